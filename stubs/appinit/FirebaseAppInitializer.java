package appinit;

import android.content.Context;

/**
 * Stand-in for the Firebase app set-up (Google's servers can't be had here). The app is the
 * application the context belongs to; remote config works only once it is set up.
 */
public class FirebaseAppInitializer {
    public static Context app;

    /** Returns the app, or null when there is no context to set it up with. */
    public static Context initializeApp(Context context) {
        if (context == null) return null;
        app = context.getApplicationContext();
        return app;
    }
}
