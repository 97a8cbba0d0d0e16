/*
 * Checks where each analytics facade's events end up: AnalyticsManager, UMengGame, AFManager and
 * FBManager are called as Lua would call them, and the event lists kept by the receiving library
 * classes are compared with the expected lines. Every test launches AppActivity first so onCreate
 * sets up the facades, and the lists are cleared before each test, not on launch.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import logging.DebugLogger;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

    @Before
    public void reset() {
        i.b.events.clear();
        AppsFlyerLib.events.clear();
        AppsFlyerLib.failCode = 0;
        AppEventsLogger.events.clear();
        FacebookSdk.loggingBehaviors.clear();
    }

    private static void launch() {
        // setup() runs create, start and resume, so UMengGame.onResume is called as well.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void gameEventsReachTheLibraryAndCustomOnesAlsoAppsFlyer() {
        launch();
        AnalyticsManager.logEventLevel(AnalyticsConfig.LEVEL_START, "5");
        AnalyticsManager.logEventAd(AnalyticsConfig.AD_VIDEO_OPEN, "revive");
        AnalyticsManager.logEventCustom("share", "wechat");
        AnalyticsManager.logEventLevel("stage", "12");
        AnalyticsManager.logEventLevel("stage", "0");
        AnalyticsManager.logEventResource(AnalyticsConfig.RESOURCE_ITEM_COST, "hammer", 2);
        // Six calls give five events: a "stage" level becomes stage_G2 with "level_12,12", stage
        // "0" sends nothing, and only the custom share event also reaches AppsFlyer.
        List<String> sent = Arrays.asList("level_start:5", "ad_video:open,revive", "share:wechat", "stage_G2:level_12,12",
                "item_cost:hammer,2");
        assertEquals(sent, i.b.events);
        assertEquals(Arrays.asList("share:{share=wechat}"), AppsFlyerLib.events);

        // While debug logging is on, no event reaches either list, so both still hold what they
        // held before.
        DebugLogger.setEnabled(true);
        AnalyticsManager.logEventCustom("share", "line");
        AnalyticsManager.logEventLevel("stage", "3");
        DebugLogger.setEnabled(false);
        assertEquals(sent, i.b.events);
        assertEquals(1, AppsFlyerLib.events.size());
    }

    @Test
    public void umengLevelAndBuyEventsAlsoReachFirebaseButPayDoesNot() {
        launch();
        // Launch already logged a resume; it is cleared along with Firebase's list so that only
        // the calls below are counted.
        assertTrue(c.f.a.e.a_2.events.contains("resume"));
        c.f.a.e.a_2.events.clear();
        FirebaseAnalytics.events.clear();
        UMengGame.startLevel("3");
        UMengGame.finishLevel("3");
        UMengGame.buy("hammer", "2", "50");
        UMengGame.pay(0.99, 100, 1);
        assertEquals(Arrays.asList("start_level:3", "finish_level:3", "buy:hammer,2,50", "pay:0.99,100.0,1"), c.f.a.e.a_2.events);
        // Of the four UMeng calls, only the level and buy ones also reach Firebase; pay does not.
        // Buy arrives as buy_item with its item and price.
        assertEquals(3, FirebaseAnalytics.events.size());
        assertEquals("level_start", FirebaseAnalytics.events.get(0).getKey());
        assertEquals("3", FirebaseAnalytics.events.get(1).getValue().getString("level_name"));
        assertEquals("buy_item", FirebaseAnalytics.events.get(2).getKey());
        assertEquals("hammer", FirebaseAnalytics.events.get(2).getValue().getString("item"));
        assertEquals("50", FirebaseAnalytics.events.get(2).getValue().getString("price"));
    }

    @Test
    public void aFailedPayEventIsSentThreeTimesInAllThenTheCountStartsAgain() {
        launch();
        // A successful pay event is sent once, with revenue, content type, content id and currency
        // as its parameters.
        AFManager.logPayEvent(1.99, "gems", "gems_100", "USD");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("af_purchase:{af_content_id=gems_100, af_content_type=gems, af_currency=USD, af_revenue=1.99}"),
                AppsFlyerLib.events);

        // With every send failing with 503, one pay event is sent three times in all, so the list
        // grows from 1 to 1 + 3 = 4.
        AppsFlyerLib.failCode = 503;
        AFManager.logPayEvent(4.99, "coins", "coins_500", "USD");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, AppsFlyerLib.events.size());
        // A second failing call gets three sends too, 4 + 3 = 7, so the retry count starts again
        // for each event; its last send equals the first failed one.
        AFManager.logPayEvent(4.99, "coins", "coins_500", "USD");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, AppsFlyerLib.events.size());
        assertEquals(AppsFlyerLib.events.get(1), AppsFlyerLib.events.get(6));
    }

    @Test
    public void facebookEventsReachAppEvents() {
        launch();
        // A level event carries the level under "level", a custom event with a value carries it
        // under the event's own name, and one without a value has no parameters.
        FBManager.logFinishLevel("7");
        FBManager.logCustomEvent("share", "wechat");
        FBManager.logCustomEvent("rate");
        assertEquals(Arrays.asList("finish_level:{level=7}", "share:{share=wechat}", "rate"), AppEventsLogger.events);
    }

    @Test
    public void facebookAppEventLoggingWaitsForTheStoredConsent() {
        launch();
        // No IABTCF_SpecialFeaturesOptIns value is stored yet, so launch does not turn on
        // APP_EVENTS logging.
        assertFalse(FacebookSdk.loggingBehaviors.contains(LoggingBehavior.APP_EVENTS));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IABTCF_SpecialFeaturesOptIns", "1").commit();
        // The stored consent is read on launch, so only this second launch, after "1" is stored,
        // turns the logging on.
        launch();
        assertTrue(FacebookSdk.loggingBehaviors.contains(LoggingBehavior.APP_EVENTS));
    }
}
