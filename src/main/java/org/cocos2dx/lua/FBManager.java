/*
 * Static facade that lets game code send analytics events through a FacebookManager, which init
 * builds and initializes with the key from DebugLogger.getKey(). Most log methods write a debug
 * line and then pass their arguments unchanged to the matching FacebookManager method.
 * handDeepLink and logPurchased only write to the debug log. All state is the single static
 * FacebookManager reference, so every caller shares one instance once init has run.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;

import logging.DebugLogger;
import app.billing.FacebookManager;

/**
 * Thin wrapper over FacebookManager. Every forwarding call is a no-op until init has set
 * mFaceBookEvent.
 */
public class FBManager{

    private static String Tag = "FBManager";
    /**
     * Only init assigns this field. The null checks below let analytics calls made before init be
     * dropped instead of throwing.
     */
    private static FacebookManager mFaceBookEvent;

    /**
     * Each call builds and initializes a new FacebookManager and replaces the reference held
     * before.
     */
    static public void init(final Activity activity) {
        mFaceBookEvent  = new FacebookManager(activity);
        mFaceBookEvent.initialize(DebugLogger.getKey());
    }

    static public void handDeepLink() {
        DebugLogger.log(Tag, "handDeepLink");
    }

    static public void logActiveApp() {
        if (mFaceBookEvent != null) {
            mFaceBookEvent.activateApp();
        }
    }

    static public void logFirstPurchased() {
        DebugLogger.log(Tag, "logFirstPurchased ");
        if (mFaceBookEvent != null) {
            mFaceBookEvent.firstPurchased();
        }
    }

    /**
     * The ad type integer is not interpreted here and is passed through unchanged.
     */
    static public void logAdShow(int type) {
        if (mFaceBookEvent != null) {
            mFaceBookEvent.adShow(type);
        }
    }

    static public void logAdClick(int type) {
        if (mFaceBookEvent != null) {
            mFaceBookEvent.adClick(type);
        }
    }

    static public void logPurchased(String id, String type, String price, String valueStr, long valueLevel) {
        // The string is built only for the debug log and is not forwarded to FacebookManager.
        String content = "{\"id\": \"" + id + "\", \"price\": \"" + price + "\", \"type\": \"" + type + "\"}";
        DebugLogger.log(Tag, "content= " + content);
    }

    static public void logFinishLevel(String level) {
        DebugLogger.log(Tag, "logFinishLevel: " + level);
        if (mFaceBookEvent != null) {
            mFaceBookEvent.finishLevel(level);
        }
    }

    static public void logCustomEvent(String event) {
        DebugLogger.log(Tag, "logCustomEvent:" + event);
        if (mFaceBookEvent != null) {
            mFaceBookEvent.logEvent(event);
        }
    }

    /**
     * This overload passes the value string along with the event name to
     * FacebookManager.logEvent(event, value).
     */
    static public void logCustomEvent(String event,String value) {
        DebugLogger.log(Tag, "logCustomEvent:" + event+", value:"+value);
        if (mFaceBookEvent != null) {
            mFaceBookEvent.logEvent(event,value);
        }
    }

    static public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
