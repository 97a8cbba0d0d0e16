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

    public FacebookManager(Context cotext) {
        this.context = cotext;
        appEventsLogger = AppEventsLogger.newLogger(cotext);
    }

    public void logEvent(String event) {
        appEventsLogger.logEvent(event);
    }

    public void logEventWithParam(String event, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        appEventsLogger.logEvent(event, params);
    }

    public void enableAnalytics(boolean enableAnalytics) {
        // 判断开关
        if (!TrackingConsent.isConsentGiven(this.context) && !DebugLogger.isDebugEnabled()) {
            return;
        }

        if (enableAnalytics) {
            FacebookSdk.W(true);
            FacebookSdk.j(LoggingBehavior.APP_EVENTS);
        }
    }

}
