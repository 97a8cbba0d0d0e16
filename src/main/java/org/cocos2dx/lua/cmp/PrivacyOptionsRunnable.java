/*
 * Shows the UMP privacy options form and, when it closes without error, reads the stored opt-in
 * string again with "0" as the default.
 */
package org.cocos2dx.lua.cmp;

import com.google.android.ump.UserMessagingPlatform;

import logging.DebugLogger;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.SdkManager;

class PrivacyOptionsRunnable implements Runnable {
    @Override
    public void run() {
        UserMessagingPlatform.showPrivacyOptionsForm(
                CmpUtility.mActivity,
                formError -> {
                    if (formError == null) {
                        CmpUtility.IABTCF_SpecialFeaturesOptIns = CmpUtility.mPreferences.getString("IABTCF_SpecialFeaturesOptIns", "0");
                        DebugLogger.log(CmpUtility.TAG, String.format(" showPrivacyOptionsForm IABTCF_SpecialFeaturesOptIns = %s", CmpUtility.IABTCF_SpecialFeaturesOptIns));
                        // Only when the new value is not "0" does it load a rewarded video and run
                        // the Lua callback on the GL thread. Otherwise the callback handle stays
                        // stored until the next showPrivacyOptionsForm releases it.
                        if (!CmpUtility.IABTCF_SpecialFeaturesOptIns.equals("0" )) {
                            SdkManager.LoadRwardVideo();
                            Cocos2dxHelper.runOnGLThread(new LuaPrivacyCallbackRunnable());
                        }
                    }
                }
        );
    }
}
