/*
 * Sends analytics events to AppsFlyer through static methods that share one stored Context. Call
 * init first, because every send passes mContext to the SDK. Each method builds a new HashMap of
 * event values and logs it under a fixed event name, except logEvent, which takes the name from
 * its caller. Only logPayEvent waits for a result: on an error it resends the same purchase and
 * tracks failures in a static counter.
 */
package org.cocos2dx.lua;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import logging.DebugLogger;

import java.util.HashMap;
import java.util.Map;

public class AFManager {
    public static Context mContext;
    /**
     * Ad type codes for the adType argument of the ad methods; they are sent as plain integers
     * under af_adrev_ad_type.
     */
    public static int AD_TYPE_BANNER = 1, AD_TYPE_POP = 2, AD_TYPE_VIDEO = 3;
    private static String TAG = "AFManager";
    /**
     * Purchase send failures since the last success or give-up; onError compares it against 1.
     */
    private static int mLogPayLoseCount = 0;

    /**
     * Must run before any log method; until then every event is sent with a null Context.
     */
    public static void init(Context context) {
        mContext = context;
    }


    /**
     * 广告点击时调用。
     */
    public static void logAdClickEvent(int adType, String pid) {
        DebugLogger.log(TAG, "adShow type: " + adType + ", pid: " + pid);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_adrev_ad_type", adType);
        eventValue.put("af_adrev_placement_id", pid);
        AppsFlyerLib.getInstance().logEvent(mContext, "af_ad_click", eventValue);
    }

    //组件需要传递广告类型以及pid id
    //广告展示后调用这个接口
    public static void logAdShowEvent(int adType, String pid) {
        DebugLogger.log(TAG, "adShow type: " + adType + ", pid: " + pid);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_adrev_ad_type", adType);
        eventValue.put("af_adrev_placement_id", pid);
        AppsFlyerLib.getInstance().logEvent(mContext, "af_ad_view", eventValue);

    }


    /**
     * Takes no input and always sends start_level with level 3.
     */
    public static void logCustomTestEvent() {
        DebugLogger.log("logCustomTestEvent:", "logCustomTestEvent");
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("level", 3);
        AppsFlyerLib.getInstance().logEvent(mContext, "start_level", eventValue);
    }

    /**
     * The id is both the event name and the only key, so logEvent("tutorial", "done") sends event
     * tutorial with {tutorial: done}.
     */
    public static void logEvent(String id, String mark) {
        DebugLogger.log(TAG, "logEvent" + " id = " + id + ", mark = " + mark);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(id, mark);
        AppsFlyerLib.getInstance().logEvent(mContext, id, eventValue);
    }

    /**
     * The level is sent as a string, not a number, under af_level.
     */
    public static void logLevelEvent(String level) {
        DebugLogger.log("logTestEvent:", "logTestEvent");
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_level", level);
        AppsFlyerLib.getInstance().logEvent(mContext, "af_level_achieved", eventValue);
    }

    public static void logPayEvent(double price, String type, String id, String currency) {
        DebugLogger.log(TAG, "price =" + price + ", type = " + type + ", id = " + id + ", currency = " + currency);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", price);
        eventValue.put("af_content_type", type);
        eventValue.put("af_content_id", id);
        eventValue.put("af_currency", currency);
        // The listener captures all four parameters, so a resend repeats exactly the same purchase
        // values.
        AppsFlyerLib.getInstance().logEvent(mContext,
                "af_purchase",
                eventValue,
                new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        DebugLogger.log(TAG, "Log Pay success " + id);
                        mLogPayLoseCount = 0;
                    }

                    @Override
                    public void onError(int code, String message) {
                        DebugLogger.log(TAG, "Log Pay failed, code: " + code + ", msg: " + message + ", id:" + id
                        );
                        // Retry a limited number of times before giving up
                        if(mLogPayLoseCount > 1) {
                            // With counts 0 and 1 a resend goes out, so reaching 2 stops the
                            // resends and resets the counter for later purchases.
                            mLogPayLoseCount = 0;
                            return ;
                        }
                        // The resend goes out before the count is raised. The count is static, so
                        // failures from different purchases add to the same total until a send
                        // succeeds.
                        logPayEvent(price, type, id, currency);
                        mLogPayLoseCount++;
                    }
                });
    }
}
