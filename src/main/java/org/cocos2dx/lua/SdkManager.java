/*
 * Connects Lua game scripts to an ad backend chosen at startup (ApplovinManager or AdmobManager)
 * and sends ad results back to Lua through stored Lua function handles. init must run first. It
 * creates the manager and a listener whose onInitSuccess sets isInitSuccess and preloads banner,
 * interstitial and video ads. Until that flag is set, load calls are ignored and show calls answer
 * Lua with failure at once. Each pending Lua handle is kept in a static int, where 0 means none,
 * and every call into Lua is posted to the GL thread. The class also keeps a running ad-revenue
 * total in micros, which is loaded from and saved to SharedPreferences.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import logging.DebugLogger;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.ads.AdManager;
import org.cocos2dx.lua.ads.AdmobManager;
import org.cocos2dx.lua.ads.AdsListener;
import org.cocos2dx.lua.ads.ApplovinManager;

public class SdkManager {
    /**
     * Set only in onInitSuccess; every load and show entry point checks it before touching
     * mAdManager.
     */
    private static boolean isInitSuccess = false;
    public  static Activity mActivity;
    /**
     * Null until init runs; getBannerHeight dereferences it without a check, so it must not be
     * called before init.
     */
    public  static AdManager mAdManager = null;
    public static boolean isInitInsert = false;

    /**
     * Lua handle for video-load results. It is never released after being called, so it fires on
     * every successful load until a new registration replaces it.
     */
    private static int luaLoadVideoFuncCallback = 0;

    /**
     * Lua handle waiting for the rewarded-video outcome; it is called once, then released and
     * reset to 0.
     */
    private static int luaShowVideoFuncCallback = 0;

    /**
     * Lua handle waiting for the interstitial outcome; it is called once, then released and reset
     * to 0.
     */
    private static int luaShowInsertFuncCallback = 0;

    /**
     * Revenue total in micros; init seeds it from preferences, and only saveAdLifetimeValue writes
     * it back.
     */
    private static long mAdLifetimeValue = 0;

    private static final String AD_LTV_PREFS_KEY = "UTM_AdLifetimeValue";

    public static boolean isInitBanner = false;

    public static void init(Activity context ,boolean isApplovin) {
        mActivity = context;
        // loadAdLifetimeValue returns early while mActivity is null, so the assignment above has
        // to come first.
        loadAdLifetimeValue();
        if(isApplovin){
            mAdManager = new ApplovinManager(context);
        }else{
            mAdManager = new AdmobManager(context);
        }

        mAdManager.setListener(new AdsListener() {
            @Override
            public void onInitSuccess() {
                DebugLogger.log(TAG, "onInitSuccess");
                isInitSuccess = true;
                // Preloading all three formats here means the later show calls already have ad
                // content waiting.
                mAdManager.loadBannerAd();
                mAdManager.loadPopAd();
                mAdManager.loadVideoAd();
            }

            @Override
            public void onBannerLoaded(boolean isSuccess) {
                DebugLogger.log(TAG, "bannerAdLoadCallback: " + (isSuccess ? "true" : "false"));
            }

            @Override
            public void onBannerOpened(boolean isSuccess) {
                DebugLogger.log(TAG, "bannerAdOpenCallback" + (isSuccess ? "true" : "false"));
            }

            @Override
            public void onBannerClosed(boolean isSuccess) {
                DebugLogger.log(TAG, "bannerAdCloseCallback" + (isSuccess ? "true" : "false"));
            }

            @Override
            public void onBannerClicked() {
                DebugLogger.log(TAG, "bannerAdClickCallback");
            }

            @Override
            public void onPopLoaded(boolean isSuccess) {
                DebugLogger.log(TAG, "popAdLoadCallback: " + (isSuccess ? "true" : "false"));
            }

            @Override
            public void onPopOpened(boolean isSuccess) {
                DebugLogger.log(TAG, "popAdOpenedCallback： " + (isSuccess ? "true" : "false"));
            }

            @Override
            public void onPopClosed(boolean isSuccess) {
                // The interstitial close result is routed to showAdmobInterstitialCB, which
                // resolves the pending Lua handle.
                showAdmobInterstitialCB(isSuccess);
            }

            @Override
            public void onVideoLoaded(boolean isSuccess) {
                DebugLogger.log(TAG, "videoAdLoadCallback： " + (isSuccess ? "true" : "false"));
                // A failed load reaches no Lua code; only success is reported.
                if(isSuccess)
                {
                    // Lua functions may only be called on the GL thread, so the call is posted
                    // there.
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            if(luaLoadVideoFuncCallback != 0){
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaLoadVideoFuncCallback, "success");
                            }
                        }
                    });
                }
            }

            @Override
            public void onVideoOpened(boolean isSuccess) {
                DebugLogger.log(TAG, "popAdOpenedCallback: " + (isSuccess ? "true" : "false"));
            }

            @Override
            public void onVideoClosed(boolean isSuccess) {
                // The rewarded-video close result resolves the pending Lua handle through
                // showAdmobRewardedVideoCB.
                showAdmobRewardedVideoCB(isSuccess);
            }
        });
    }

    public static void initBanner() {
    }

    public static void initInterstitial() {
        isInitInsert = true;
    }

    public static int getBannerHeight() {
        return mAdManager.getBannerHeight();
    }

    public static void loadBanner() {
        // Before init succeeds the call is silently dropped, and the same holds for showBanner and
        // hideBanner.
        if(mAdManager != null && isInitSuccess)
            mAdManager.loadBannerAd();
    }

    public static void showBanner() {
        if(mAdManager != null && isInitSuccess)
            mAdManager.showBannerAd();
    }

    public static void hideBanner() {
        if(mAdManager != null && isInitSuccess)
            mAdManager.hideBannerAd();
    }

    /**
     * A failure is posted to the GL thread at once. A success is first delayed 100 ms through a
     * Handler and only then posted. Either way Lua gets "success" or "failed" a single time.
     */
    private static void showAdmobInterstitialCB(final boolean isSuccess) {
        if(!isSuccess)
        {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                public void run() {
                    // The handle may already be 0 if showInterstitial answered or replaced it, so
                    // it is checked again on the GL thread.
                    if (luaShowInsertFuncCallback != 0) {
                        // isSuccess is always false in this branch, so the result is always
                        // "failed".
                        String successStr = isSuccess?"success":"failed";
                        DebugLogger.log(TAG, "popAdCloseCallback 1: " + successStr);
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaShowInsertFuncCallback, successStr);
                        // Releasing the handle and zeroing it keeps the same Lua function from
                        // being called twice.
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaShowInsertFuncCallback);
                        luaShowInsertFuncCallback = 0;
                    }
                }
            });
            return;
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        Handler handler=new Handler();
        Runnable myRunnable = new Runnable() {
            public void run() {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    public void run() {
                        if (luaShowInsertFuncCallback != 0) {
                            String successStr = isSuccess?"success":"failed";
                            DebugLogger.log(TAG, "popAdCloseCallback" + ": " + successStr);
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaShowInsertFuncCallback, successStr);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaShowInsertFuncCallback);
                            luaShowInsertFuncCallback = 0;
                        }
                    }
                });
            }
        };
        handler.postDelayed(myRunnable,100);
    }

    /**
     * Both outcomes are delayed 100 ms and then run on the GL thread. Lua receives "success" or
     * "fail", which differs from the "failed" string the interstitial path sends.
     */
    public static void showAdmobRewardedVideoCB(final boolean isSuccess) {
        Handler handler = new Handler();
        Runnable myRunnable = new Runnable() {
            public void run() {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    public void run() {
                        if (luaShowVideoFuncCallback != 0) {
                            if (isSuccess) {
                                DebugLogger.log(TAG, "videoAdCloseCallback true");
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaShowVideoFuncCallback, "success");
                            } else {
                                DebugLogger.log(TAG, "videoAdCloseCallback false");
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaShowVideoFuncCallback, "fail");
                            }
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaShowVideoFuncCallback);
                            luaShowVideoFuncCallback = 0;
                        }
                    }
                });
            }
        };
        handler.postDelayed(myRunnable, 100);
    }



    /**
     * Any earlier pending handle is released without ever being called, and funCallback takes its
     * place. If the SDK is ready, the answer comes later via onPopClosed; otherwise Lua receives
     * "failed" right away.
     */
    public static void showInterstitial(final int funCallback) {
        if(luaShowInsertFuncCallback != 0)
        {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaShowInsertFuncCallback);
            luaShowInsertFuncCallback = 0;
        }
        luaShowInsertFuncCallback = funCallback;
        if(mAdManager != null && isInitSuccess){
            mAdManager.showPopAd();
            return;
        }

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                // Checked again because the handle could change before the GL thread runs this.
                if (luaShowInsertFuncCallback != 0) {
                    String failedStr = "failed";
                    DebugLogger.log(TAG, "showInterstitial failed" + ": " + failedStr);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaShowInsertFuncCallback, failedStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaShowInsertFuncCallback);
                    luaShowInsertFuncCallback = 0;
                }
            }
        });
    }


    /**
     * Works the same way as showInterstitial, but the failure string is "fail" and the answer
     * arrives via onVideoClosed.
     */
    public static void showRewardedVideo(final int funCallback) {
        if(luaShowVideoFuncCallback != 0)
        {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaShowVideoFuncCallback);
            luaShowVideoFuncCallback = 0;
        }
        luaShowVideoFuncCallback = funCallback;

        if(mAdManager != null && isInitSuccess){
            mAdManager.showVideoAd();
            return;
        }

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                if (luaShowVideoFuncCallback != 0) {
                    DebugLogger.log(TAG, "showRewardedVideo failed");
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaShowVideoFuncCallback, "fail");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaShowVideoFuncCallback);
                    luaShowVideoFuncCallback = 0;
                }
            }
        });
    }

    /**
     * The handle is stored even before init succeeds. The loadVideoAd in onInitSuccess can then
     * fire it later once a video loads.
     */
    public static void LoadRwardVideo(final int funCallback){
        if(luaLoadVideoFuncCallback != 0)
        {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaLoadVideoFuncCallback);
            luaLoadVideoFuncCallback = 0;
        }
        luaLoadVideoFuncCallback = funCallback;

        if(mAdManager != null && isInitSuccess){
            mAdManager.loadVideoAd();
        }
    }

    /**
     * Triggers a load without registering a handle; a handle registered earlier still fires on
     * success.
     */
    public static void LoadRwardVideo(){
        if(mAdManager != null && isInitSuccess){
            mAdManager.loadVideoAd();
        }
    }

    public static void LoadInterstitial(){
        if(mAdManager != null && isInitSuccess){
            mAdManager.loadPopAd();
        }
    }

    public static void addAdRevenue(long revenueMicros) {
        // Only the in-memory total changes. For example, 1,500,000 plus 250,000 gives 1,750,000,
        // which is persisted only once saveAdLifetimeValue runs.
        mAdLifetimeValue += revenueMicros;
        FileLogger.writeLog("[UTM][SdkManager] addAdRevenue micros=" + revenueMicros + " total=" + mAdLifetimeValue);
    }

    public static int getAdLifetimeValue() {
        // The cast keeps only the low 32 bits, so the result matches the total only up to
        // 2,147,483,647 micros.
        return (int)mAdLifetimeValue;
    }

    private static void loadAdLifetimeValue() {
        // Returns with the total unchanged when no activity has been set yet.
        if(mActivity == null) return;
        // The total falls back to 0 when the key has never been stored.
        android.content.SharedPreferences prefs = mActivity.getSharedPreferences("UTM", Context.MODE_PRIVATE);
        mAdLifetimeValue = prefs.getLong(AD_LTV_PREFS_KEY, 0);
        FileLogger.writeLog("[UTM][SdkManager] loadAdLifetimeValue=" + mAdLifetimeValue);
    }

    public static void saveAdLifetimeValue() {
        if(mActivity == null) return;
        android.content.SharedPreferences prefs = mActivity.getSharedPreferences("UTM", Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously and returns without waiting.
        prefs.edit().putLong(AD_LTV_PREFS_KEY, mAdLifetimeValue).apply();
        FileLogger.writeLog("[UTM][SdkManager] saveAdLifetimeValue=" + mAdLifetimeValue);
    }

    public static String TAG = "SdkManager";
}
