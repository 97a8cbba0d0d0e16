package logging;

import android.util.Log;

/**
 * The app's one debug logger. Lines reach android.util.Log only while it is enabled, and the same
 * switch tells the facades that this is a debug run.
 */
public class DebugLogger {
    private static boolean sEnabled = true;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return sEnabled;
    }

    /**
     * There is no real key in the project; this is a placeholder like the code's other keys.
     */
    public static String getKey() {
        return "YOUR_FACEBOOK_APP_KEY";
    }

    public static void log(String tag, String message) {
        if (sEnabled) Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        if (sEnabled) Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        if (sEnabled) Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        if (sEnabled) Log.e(tag, message);
    }
}
