/*
 * Sends Firebase Analytics events and user properties through one FirebaseAnalytics instance. The
 * constructor initializes the default FirebaseApp from the Context before fetching that instance,
 * and logs whether an app came back. Events go out with an empty bundle, a caller's bundle or one
 * string parameter.
 */
package app.billing;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import logging.DebugLogger;

public class FirebaseManager {
    private final String tag = "FireBase";
    private FirebaseAnalytics firebaseAnalytics;
    public Context context = null;
    public FirebaseManager(Context context) {
        DebugLogger.info(tag, "firebaseManage create");

        this.context = context;
        // Must run before getInstance so the default FirebaseApp exists; its return value is
        // ignored.
        checkFirebaseApp();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
    }

    private boolean checkFirebaseApp() {
        // A null result is only logged; construction still goes on to getInstance.
        if (FirebaseApp.initializeApp(context) == null) {
            DebugLogger.info(tag, "FirebaseApp initialization unsuccessful");
        } else {
            DebugLogger.info(tag, "FirebaseApp initialization successful");
        }

        return false;
    }

    public void logEvent(String eventName) {
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public void logEventBundle(String eventName, Bundle bundle) {
        firebaseAnalytics.logEvent(eventName, bundle);
    }
    public void setUserProperty(String propertyName, String value) {
        firebaseAnalytics.setUserProperty(propertyName, value);
    }

    public void logEventWithParam(String eventName, String paramName, String paramValue) {
        Bundle bundle = new Bundle();
        bundle.putString(paramName, paramValue);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public void logEventWithMark(String eventName, String mark) {
        // The event name doubles as the parameter key, e.g. ("level_up", "5") sends level_up with
        // level_up="5".
        logEventWithParam(eventName, eventName, mark);
    }
}
