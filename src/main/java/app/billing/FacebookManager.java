/*
 * Sends game events such as ad shows, ad clicks, finished levels and a first purchase to the
 * Facebook App Events logger, through one logger created from the given Context. Each event
 * carries at most one string parameter. enableAnalytics turns on the SDK debug output and
 * app-event logging only when tracking consent is given or debug logging is on.
 */
package app.billing;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import logging.DebugLogger;

public class FacebookManager {
    private AppEventsLogger appEventsLogger = null;
    private Context context = null;

    public FacebookManager(Context context) {
        this.context = context;
        appEventsLogger = AppEventsLogger.newLogger(context);
    }

    public void logEvent(String event) {
        appEventsLogger.logEvent(event);
    }

    /**
     * Wraps the single key and value in a Bundle; int types reach it as decimal text, e.g. ad type
     * 3 sends type="3".
     */
    public void logEventWithParam(String event, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        appEventsLogger.logEvent(event, params);
    }

    public void initialize(String key) {
        // Always passes true, so the consent and debug check decides whether SDK logging is
        // switched on.
        enableAnalytics(true);
    }

    public void activateApp() {
        logEvent("activate_app");
    }

    public void firstPurchased() {
        logEvent("first_purchased");
    }

    public void adShow(int type) {
        logEventWithParam("ad_show", "type", String.valueOf(type));
    }

    public void adClick(int type) {
        logEventWithParam("ad_click", "type", String.valueOf(type));
    }

    public void finishLevel(String level) {
        logEventWithParam("finish_level", "level", level);
    }

    /**
     * The event name is also the value's key, as AFManager.logEvent sends it.
     */
    public void logEvent(String event, String value) {
        logEventWithParam(event, event, value);
    }

    public void enableAnalytics(boolean enableAnalytics) {
        // 判断开关
        if (!TrackingConsent.isConsentGiven(this.context) && !DebugLogger.isDebugEnabled()) {
            // With no consent and debug off, the SDK settings are left as they are.
            return;
        }

        if (enableAnalytics) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }

}
