/*
 * Drives the ad and consent facades as Lua does and checks the replies on the Lua bridge, where
 * each answer is kept as "handle:answer" in calls and each freed handle in released. FreshProcess
 * resets the static state before and after each test, so one test can run several launches in
 * sequence as separate app runs.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.applovin.mediation.MaxAd;
import com.google.android.ump.UserMessagingPlatform;

import org.cocos2dx.lua.ads.ApplovinManager;
import org.cocos2dx.lua.cmp.CmpUtility;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import admob.AdmobWrapper;

import static org.cocos2dx.lib.Cocos2dxLuaJavaBridge.calls;
import static org.cocos2dx.lib.Cocos2dxLuaJavaBridge.released;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    @After
    public void freshProcess() throws Exception {
        FreshProcess.reset();
    }

    private static void waitForAnswers() {
        // Moves the main looper's clock on two seconds, so ad answers posted with a delay run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void adsShowAndEarnOnAdmobThenOnApplovinNextLaunch() throws Exception {
        // With no launch yet, no ad manager is set, so the rewarded video answers "fail" and the
        // interstitial "failed".
        SdkManager.showRewardedVideo(2);
        SdkManager.showInterstitial(3);
        waitForAnswers();
        assertEquals(Arrays.asList("2:fail", "3:failed"), calls);

        // Each paid ad is worth 1500 micros here; the two shown ads give the 2 × 1500 = 3000
        // lifetime value checked below.
        AdmobWrapper.paidMicros = 1500;
        AppActivity activity = FreshProcess.launch();
        SdkManager.showRewardedVideo(4);
        SdkManager.showInterstitial(5);
        waitForAnswers();
        assertTrue(calls.containsAll(Arrays.asList("4:success", "5:success")));
        // The height was set to 100 by FreshProcess; 50 shows that AdMob's set-up has finished.
        assertEquals(50, SdkManager.getBannerHeight());
        assertEquals(3000, SdkManager.getAdLifetimeValue());
        SdkManager.saveAdLifetimeValue();

        FreshProcess.reset();
        // A stored is_user_russian of true makes the next launch pick ApplovinManager, as the
        // assert below checks.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_user_russian", true).commit();
        // At 0.0125 per ad, each success adds 0.0125 × 1,000,000 = 12500, so the two successful
        // ads take the saved 3000 up to 28000.
        MaxAd.revenue = 0.0125;
        FreshProcess.launch();
        assertTrue(SdkManager.mAdManager instanceof ApplovinManager);
        assertEquals(3000, SdkManager.getAdLifetimeValue());
        // With no fill, the ads already loaded still show (6 and 7), but the rewarded video after
        // them (8) fails.
        MaxAd.noFill = true;
        SdkManager.showRewardedVideo(6);
        SdkManager.showInterstitial(7);
        waitForAnswers();
        SdkManager.showRewardedVideo(8);
        waitForAnswers();
        assertTrue(calls.containsAll(Arrays.asList("6:success", "7:success", "8:fail")));
        assertEquals(28000, SdkManager.getAdLifetimeValue());
        assertEquals(50, SdkManager.getBannerHeight());
    }

    @Test
    public void consentAnswerDecidesThePrivacyOptions() throws Exception {
        // Answer "0" makes the privacy options required after launch.
        UserMessagingPlatform.answer = "0";
        FreshProcess.launch();
        assertTrue(CmpUtility.isPrivacyOptionsRequired());
        CmpUtility.showPrivacyOptionsForm(6);
        waitForAnswers();
        // Only launch's load answer on handle 1 is there; showing the form with handle 6 has put
        // nothing on the bridge yet.
        assertEquals(Arrays.asList("1:success"), calls);

        UserMessagingPlatform.answer = "1";
        CmpUtility.showPrivacyOptionsForm(7);
        waitForAnswers();
        // After the second form both handles 6 and 7 are freed, 7 carries the stored answer "1",
        // and the options are no longer required.
        assertEquals(Arrays.asList(6, 7), released);
        assertTrue(calls.contains("7:1"));
        assertFalse(CmpUtility.isPrivacyOptionsRequired());
    }
}
