package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Stand-in for AppLovin MAX (the ad SDK isn't served): an ad shown or loaded. Its revenue is {@link
 * #revenue}, set by a test's own call (0 by default); while {@link #noFill} is set, no load fills.
 */
public class MaxAd {
    public static double revenue = 0;
    public static boolean noFill = false;

    private final AppLovinSdkUtils.Size size;

    public MaxAd(AppLovinSdkUtils.Size size) {
        this.size = size;
    }

    public double getRevenue() {
        return revenue;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }
}
