package com.google.android.ump;

import android.content.Context;

/**
 * Stand-in for Google's User Messaging Platform debug settings and their builder (the consent
 * service can't be had here).
 */
public class ConsentDebugSettings {
    public static class Builder {
        public Builder(Context context) {
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
