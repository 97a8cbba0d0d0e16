package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's paid-event listener (the ad library isn't served).
 */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
