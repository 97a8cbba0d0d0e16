package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppLovin MAX's banner view (the ad SDK isn't served): a real view; a load answers
 * later on the main looper with a banner ad of the format's size.
 */
public class MaxAdView extends FrameLayout {
    public final Map<String, Object> extras = new HashMap<>();
    public boolean autoRefresh = true;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extras.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        extras.put(key, value);
    }

    public MaxAdFormat getAdFormat() {
        return MaxAdFormat.BANNER;
    }

    public void loadAd() {
        MaxAd ad = new MaxAd(getAdFormat().getAdaptiveSize(getContext()));
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(ad));
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void destroy() {
        listener = null;
    }
}
