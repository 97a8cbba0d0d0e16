package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.ads.AdmobManager;
import org.cocos2dx.lua.cmp.CmpUtility;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import admob.AdmobWrapper;

/**
 * Tests share one JVM: this puts the facades' static state back as a new process has it and
 * empties the stand-ins' kept state (before and after each test, so no Lua handle is left for
 * another class's launch), then launches the app as Android does.
 */
class FreshProcess {
    static void reset() throws Exception {
        for (Class<?> c : new Class<?>[] {FirebaseManage.class, CmpUtility.class}) {
            ((AtomicBoolean) field(c, "isMobileAdsInitializeCalled").get(null)).set(false);
        }
        field(FirebaseManage.class, "mIsRussian").set(null, false);
        field(SdkManager.class, "isInitSuccess").set(null, false);
        for (String f : new String[] {"luaLoadVideoFuncCallback", "luaShowVideoFuncCallback", "luaShowInsertFuncCallback"}) {
            field(SdkManager.class, f).set(null, 0);
        }
        SdkManager.mAdManager = null;
        AdmobManager.mBannerHeight = 100;
        FirebaseApp.clearInstancesForTest();
        FirebaseRemoteConfig.server.clear();
        FirebaseAnalytics.events.clear();
        FirebaseAnalytics.userProperties.clear();
        AdmobWrapper.paidMicros = 0;
        MaxAd.revenue = 0;
        MaxAd.noFill = false;
        UserMessagingPlatform.answer = "1";
        Cocos2dxLuaJavaBridge.calls.clear();
        Cocos2dxLuaJavaBridge.released.clear();
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Launches AppActivity and runs the main looper (the consent form is answered a second later)
     * until Lua's load callback 1 got "success" and the ads' set-up is done (AdMob's runs on a
     * background thread and sets the banner height last).
     */
    static AppActivity launch() throws InterruptedException {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        SdkManager.LoadRwardVideo(1);
        for (int i = 0; i < 500 && !(Cocos2dxLuaJavaBridge.calls.contains("1:success") && SdkManager.getBannerHeight() != 100); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return activity;
    }
}
