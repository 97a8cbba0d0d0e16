/*
 * A Robolectric test of FirebaseManage's remote-config getters. Before any launch they give
 * built-in fallbacks. After a launch against stubbed server values they return those values, set
 * analytics user properties, store a shared preference and select the AppLovin ad manager.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.cocos2dx.lua.ads.ApplovinManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.google.firebase.analytics.FirebaseAnalytics.userProperties;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * Resetting both before and after keeps static state from this test out of any other test.
     */
    @Before
    @After
    public void freshProcess() throws Exception {
        FreshProcess.reset();
    }

    @Test
    public void gettersGiveFetchedValuesOverDefaultsAndFallBackBeforeInit() throws Exception {
        // Nothing has launched yet, so these are the fallback values used before init.
        assertEquals(5, FirebaseManage.getAdReviveCount());
        assertEquals("false", FirebaseManage.displayFirePowerPackage());

        FirebaseRemoteConfig.server.put("activity_first_charge_ab_v229", "1");
        FirebaseRemoteConfig.server.put("ad_revive_count", "3");
        FirebaseRemoteConfig.server.put("is_user_russian", "true");
        // The server values are put before launching, so the launch can see them.
        AppActivity activity = FreshProcess.launch();
        assertEquals(3, FirebaseManage.getAdReviveCount());
        assertEquals(1, FirebaseManage.getRescuePackState());
        assertEquals("false", FirebaseManage.isShowAdRevive());
        assertEquals("BA", userProperties.get("User_property_pack00"));
        assertEquals("0", userProperties.get("User_property_ac_honor"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_user_russian", false));
        assertTrue(SdkManager.mAdManager instanceof ApplovinManager);
    }
}
