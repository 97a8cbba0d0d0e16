package com.applovin.sdk;

/**
 * Stand-in for AppLovin MAX's SDK settings (the ad SDK isn't served): it keeps the mute setting.
 */
public class AppLovinSdkSettings {
    public boolean muted = false;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
