package com.google.android.gms.games;

import android.content.Context;

/**
 * Stand-in for the Play Games SDK's entry point (the service is not reachable here). It only
 * remembers that the app initialised it.
 */
public class PlayGamesSdk {
    public static boolean initialized = false;

    public static void initialize(Context context) {
        initialized = true;
    }
}
