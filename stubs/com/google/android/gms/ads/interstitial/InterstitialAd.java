package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Stand-in for a loaded AdMob interstitial (the ad library isn't served): it keeps the paid-event
 * listener the ad network calls when the ad is shown.
 */
public class InterstitialAd {
    public OnPaidEventListener paidListener;

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }
}
