package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's global settings (the ad library isn't served): it keeps the ad audio
 * settings it was given.
 */
public class MobileAds {
    public static float appVolume = 1.0F;
    public static boolean appMuted = false;

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
