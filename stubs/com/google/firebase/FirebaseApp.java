package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase app set-up (Google's servers can't be had here): one app for the
 * process; remote config works only once it is set up.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    /** Returns the app, or null when there is no context to set it up with. */
    public static FirebaseApp initializeApp(Context context) {
        if (context == null) return null;
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        return instance;
    }

    public static void clearInstancesForTest() {
        instance = null;
    }
}
