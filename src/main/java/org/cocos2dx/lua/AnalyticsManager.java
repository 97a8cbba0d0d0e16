/*
 * Static facade that turns game events into calls on one shared analytics object built by init.
 * Most methods take an AnalyticsConfig code and switch it to a matching method of b, often adding
 * a shared constant from i.h.b to tell open, close and similar actions apart. A code no switch
 * lists is only written to DebugLogger and is not sent. init must run before any logging call that
 * reaches mZyAnalytics. Custom events go through logEventCustom; its two- and three-argument forms
 * send nothing while DebugLogger.isDebugEnabled() is true.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;

import i.b;
import logging.DebugLogger;

public class AnalyticsManager  {

    /**
     * Every DebugLogger message here reads Tag when it is logged, so changing this public field
     * affects all later messages.
     */
    public static  String Tag = "Flurry";

    private static String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    /**
     * Null until init runs; a logging call that reaches it before then throws
     * NullPointerException.
     */
    private static b mZyAnalytics;

    public static Context mContext;

    /**
     * Each call builds a new instance and replaces the previous one for all later calls.
     */
    public static void init(Activity context) {
        mZyAnalytics = new b(context, FLURRY_API_KEY);
    }

    /**
     * Any code without a case here only produces the error log line; LEVEL_REVIVE is the one case
     * that passes an extra argument, false.
     */
    public static void logEventLevel(int type, String level) {
        switch (type) {
            case AnalyticsConfig.LEVEL_START: {
                mZyAnalytics.e(level);
                break;
            }
            case AnalyticsConfig.LEVEL_WIN: {
                mZyAnalytics.g(level);
                break;
            }
            case AnalyticsConfig.LEVEL_LOSE: {
                mZyAnalytics.c(level);
                break;
            }
            case AnalyticsConfig.LEVEL_REVIVE: {
                mZyAnalytics.a(level,false);
                break;
            }
            case AnalyticsConfig.LEVEL_USER: {
                mZyAnalytics.f(level);
                break;
            }
            case AnalyticsConfig.LEVEL_PURCHASE: {
                mZyAnalytics.d(level);
                break;
            }
            case AnalyticsConfig.LEVEL_ITEM_USE: {
                mZyAnalytics.b(level);
                break;
            }
            case AnalyticsConfig.LEVEL_USER_LEVEL: {
                mZyAnalytics.h(level);
                break;
            }
            default:DebugLogger.log(Tag,"logEventLevel error type = " + type); break;
        }
    }

    /**
     * The debug log runs before parsing, so it still appears when val is not a number.
     */
    public static void logEventLevel(String levelName, String val) {

        DebugLogger.log(Tag,"logEventLevel id="+ levelName +", level=" + val);

        // Integer.valueOf throws NumberFormatException for text such as "abc" or for null, so
        // nothing is sent in that case.
        int level = Integer.valueOf(val);
        // When this check returns false for the level, the method ends and no event is sent.
        if (!mZyAnalytics.a(level)) return;

        String group = mZyAnalytics.b(level);
        String name = mZyAnalytics.c(level);


        // For levelName "mode" and val "12", the event is "mode_" plus the group and the key is
        // i.h.b.a plus "_" plus the name. It goes through the three-argument logEventCustom, so
        // debug mode blocks it and AFManager never receives it.
        logEventCustom(levelName + "_" + group, i.h.b.a + "_" +name, val);


    }

    public static void logEventResource(int type, String resName, int num) {
        switch (type) {
            case AnalyticsConfig.RESOURCE_GOLD_GET: {
                mZyAnalytics.b(resName,num);
                break;
            }
            case AnalyticsConfig.RESOURCE_GOLD_COST: {
                mZyAnalytics.a(resName,num);
                break;
            }
            case AnalyticsConfig.RESOURCE_ITEM_GET: {
                mZyAnalytics.c(resName,num);
                break;
            }
            case AnalyticsConfig.RESOURCE_ITEM_COST: {
                mZyAnalytics.d(resName,num);
                break;
            }
            default:DebugLogger.log(Tag,"logEventResource error type = " + type); break;
        }
    }

    /**
     * Pop-up codes use the two-argument a and video codes use b; both get e, c or d for open,
     * success or fail.
     */
    public static void logEventAd(int type, String name) {
        switch (type) {
            case AnalyticsConfig.AD_POP_OPEN: {
                mZyAnalytics.a(i.h.b.e,name);
                break;
            }
            case AnalyticsConfig.AD_POP_SUCCESS: {
                mZyAnalytics.a(i.h.b.c,name);
                break;
            }
            case AnalyticsConfig.AD_POP_FAIL: {
                mZyAnalytics.a(i.h.b.d,name);
                break;
            }
            case AnalyticsConfig.AD_VIDEO_OPEN: {
                mZyAnalytics.b(i.h.b.e,name);
                break;
            }
            case AnalyticsConfig.AD_VIDEO_SUCCESS: {
                mZyAnalytics.b(i.h.b.c,name);
                break;
            }
            case AnalyticsConfig.AD_VIDEO_FAIL: {
                mZyAnalytics.b(i.h.b.d,name);
                break;
            }
            default:DebugLogger.log(Tag, "logEventAd error type = " + type); break;
        }
    }

    /**
     * The one-argument form always sends "count" as the value.
     */
    public static void logEventBoxStar(int type) {
        logEventBoxStar(type,"count");
    }

    /**
     * OPEN, CLOSE, FREE and VIDEO become e, f, g and h. Sign-in and slot follow the same mapping
     * but call g and h instead of c.
     */
    public static void logEventBoxStar(int type, String val) {
        switch (type) {
            case AnalyticsConfig.OPEN: {
                mZyAnalytics.c(i.h.b.e,val);
                break;
            }
            case AnalyticsConfig.CLOSE: {
                mZyAnalytics.c(i.h.b.f,val);
                break;
            }
            case AnalyticsConfig.FREE: {
                mZyAnalytics.c(i.h.b.g,val);
                break;
            }
            case AnalyticsConfig.VIDEO: {
                mZyAnalytics.c(i.h.b.h,val);
                break;
            }
            default:DebugLogger.log(Tag,"logEventBoxStar error type = " + type);break;
        }
    }

    public static void logEventSignIn(int type) {
        logEventSignIn(type,"count");
    }

    public static void logEventSignIn(int type, String val) {
        switch (type) {
            case AnalyticsConfig.OPEN: {
                mZyAnalytics.g(i.h.b.e,val);
                break;
            }
            case AnalyticsConfig.CLOSE: {
                mZyAnalytics.g(i.h.b.f,val);
                break;
            }
            case AnalyticsConfig.FREE: {
                mZyAnalytics.g(i.h.b.g,val);
                break;
            }
            case AnalyticsConfig.VIDEO: {
                mZyAnalytics.g(i.h.b.h,val);
                break;
            }
            default:DebugLogger.log(Tag,"logEventSignIn error type = " + type); break;
        }
    }

    public static void logEventSlot(int type) {
        logEventSlot(type,"count");
    }
    public static void logEventSlot(int type, String val) {
        switch (type) {
            case AnalyticsConfig.OPEN: {
                mZyAnalytics.h(i.h.b.e,val);
                break;
            }
            case AnalyticsConfig.CLOSE: {
                mZyAnalytics.h(i.h.b.f,val);
                break;
            }
            case AnalyticsConfig.FREE: {
                mZyAnalytics.h(i.h.b.g,val);
                break;
            }
            case AnalyticsConfig.VIDEO: {
                mZyAnalytics.h(i.h.b.h,val);
                break;
            }
            default:DebugLogger.log(Tag,"logEventSlot error type = " + type); break;
        }
    }

    /**
     * Passed straight through, with no debug check and no AFManager call.
     */
    public static void logEventMode(String modeName, String val) {
        mZyAnalytics.e(modeName,val);
    }

    public static void logEventRate(int type) {
        logEventRate(type,"count");
    }

    /**
     * Only OPEN and CLOSE have cases; FREE or VIDEO falls to the error log.
     */
    public static void logEventRate(int type, String val) {
        switch (type) {
            case AnalyticsConfig.OPEN: {
                mZyAnalytics.f(i.h.b.e,val);
                break;
            }
            case AnalyticsConfig.CLOSE: {
                mZyAnalytics.f(i.h.b.f,val);
                break;
            }
            default:DebugLogger.log(Tag,"logEventRate error type = " + type); break;
        }
    }

    public static void logEventLevelStar(int star, String heart) {
        mZyAnalytics.a(star,heart);
    }

    /**
     * Ratings outside 1 to 5, such as 0 or 6, are dropped without any log; a rating of 4 is sent
     * as the text "4".
     */
    public static void logEventRateStarSubmit(int star, String name) {
        if (star > 0 && star <=5) {
            mZyAnalytics.f(String.valueOf(star),name);
        }
    }

    /**
     * Unlike the overloads below, this one is not stopped by DebugLogger.isDebugEnabled() and never reaches AFManager.
     */
    public static void logEventCustom(String eventName) {
        mZyAnalytics.a(eventName);
    }


    public static void logEventCustom(String eventName, String val) {

        // This logs even in debug mode, so the line appears although nothing is sent.
        DebugLogger.log(Tag,"onCustomEvent id="+eventName+", value=" + val);

        // When DebugLogger.isDebugEnabled() is true, nothing is sent to either mZyAnalytics or AFManager.
        if (DebugLogger.isDebugEnabled()) return;

        // An empty value, or one equal to the name such as ("shop","shop"), sends only the name. A
        // null val throws here before anything is sent.
        if (val.isEmpty() || eventName.equals(val)) {
            mZyAnalytics.a(eventName);
        }
        else {
            mZyAnalytics.d(eventName, val);
        }


        // AFManager receives the original pair in both branches, even when val is empty.
        AFManager.logEvent(eventName, val);

    }

    /**
     * Unlike the two-argument form, this one never reaches AFManager.
     */
    public static void logEventCustom(String eventName, String key, String val) {

        DebugLogger.log(Tag,"onCustomEvent id="+eventName+", p="+key+", value=" + val);

        if (DebugLogger.isDebugEnabled())
            return;

        mZyAnalytics.a(eventName,key,val);
    }


    /**
     * Forwarded unchanged, with no debug check and no check on money.
     */
    public static void logEventPurchase(double money, String itemID, String system, String label) {
        mZyAnalytics.a(money,itemID,system,label);
    }
}
