package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase remote config's settings and their builder (the stand-in has no server, so
 * there is nothing to set).
 */
public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
