package com.facebook;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the shrunk Facebook SDK's settings: W(boolean) switches the SDK's own debug logging,
 * j(behavior) adds what it logs. Kept in static fields so a run can show them.
 */
public class FacebookSdk {
    public static boolean debugEnabled;
    public static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    public static void W(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void j(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }
}
