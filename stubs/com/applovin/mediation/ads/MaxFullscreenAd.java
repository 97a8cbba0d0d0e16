package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's full-screen ads (the ad SDK isn't served): a load answers later on
 * the main looper (failing while MaxAd.noFill is set); showing a ready ad displays it, then hides
 * it.
 */
abstract class MaxFullscreenAd {
    final Handler main = new Handler(Looper.getMainLooper());
    MaxAdListener listener;
    MaxAd ad;

    public void loadAd() {
        main.post(() -> {
            if (MaxAd.noFill) {
                listener.onAdLoadFailed(null, new MaxError() {});
                return;
            }
            ad = new MaxAd(null);
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        main.post(() -> {
            listener.onAdDisplayed(shown);
            whileShown(shown);
            listener.onAdHidden(shown);
        });
    }

    void whileShown(MaxAd shown) {
    }
}
