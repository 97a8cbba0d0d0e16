package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Stand-in for the Facebook SDK's app events logger. There is no Facebook server here: each event
 * is kept in events as "name" or "name:{key=value, ...}" (keys sorted), and written to the log
 * while the SDK's debug logging of app events is on.
 */
public class AppEventsLogger {
    public static final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name) {
        keep(name);
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        for (String key : params.keySet()) values.put(key, params.get(key));
        keep(name + ":" + values);
    }

    private static void keep(String event) {
        events.add(event);
        if (FacebookSdk.debugEnabled && FacebookSdk.loggingBehaviors.contains(LoggingBehavior.APP_EVENTS)) {
            Log.d("AppEvents", event);
        }
    }
}
