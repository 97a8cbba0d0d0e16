package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Stand-in for a loaded AdMob rewarded ad (the ad library isn't served): it keeps the paid-event
 * listener the ad network calls when the ad is shown.
 */
public class RewardedAd {
    public OnPaidEventListener paidListener;

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }
}
