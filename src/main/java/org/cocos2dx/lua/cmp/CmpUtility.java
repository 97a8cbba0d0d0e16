/*
 * Runs the consent flow from Google's User Messaging Platform and starts the ad SDKs once consent
 * allows ads. init stores the activity, requests a consent info update, and reads the stored
 * IABTCF_SpecialFeaturesOptIns value. When the update succeeds, the consent form is loaded and
 * shown if it is required. Each place where canRequestAds is true calls initializeMobileAdsSdk,
 * and an AtomicBoolean limits that to a single SdkManager.init on a background thread.
 * showPrivacyOptionsForm keeps one Lua callback handle in a static field, which the runnables in
 * this package later read and release.
 */
package org.cocos2dx.lua.cmp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

import logging.DebugLogger;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.SdkManager;

public class CmpUtility {
    static String TAG = "CmpUtility";

    static Activity mActivity;
    /**
     * Stored TCF special-features opt-in string; a value of exactly "0" is one of the two
     * conditions that make isPrivacyOptionsRequired true.
     */
    static String IABTCF_SpecialFeaturesOptIns = "";
    static SharedPreferences mPreferences = null;
    /**
     * Lua function handle kept for the privacy options form; 0 means no handle is held.
     */
    static int luaShowPrivacyOptionsFuncCallback = 0;

    private static ConsentInformation consentInformation;
    /**
     * Shared by every call site, so the ad SDK is started at most once, whichever thread gets
     * there first.
     */
    private static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    public static void init(Activity activity)
    {
        mActivity = activity;
        updateConsentInformation();

        mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        IABTCF_SpecialFeaturesOptIns = mPreferences.getString("IABTCF_SpecialFeaturesOptIns", "");
        DebugLogger.log(TAG, String.format("IABTCF_SpecialFeaturesOptIns = %s", IABTCF_SpecialFeaturesOptIns));
    }

    private static void  initializeMobileAdsSdk() {
        // getAndSet returns the old value, so only the first caller sees false and goes on.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        DebugLogger.log(TAG, "initializeMobileAdsSdk =");
        new Thread(new Runnable() {
            @Override
            public void run() {
                SdkManager.init(mActivity, false);
            }
        }).start();
    }

    /**
     * Returns false before init has created consentInformation. Otherwise it is true only when the
     * opt-in string is exactly "0" and UMP reports privacy options as required.
     */
    public static boolean isPrivacyOptionsRequired() {
        if (consentInformation == null) {
            return false;
        }
        return IABTCF_SpecialFeaturesOptIns.equals("0") &&
                consentInformation.getPrivacyOptionsRequirementStatus() ==
                        ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    // Loads a consent form. Must be called on the main thread.
    private static void loadForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(mActivity,
                loadAndShowError -> {
                    if (loadAndShowError != null) {
                        // Form showed or not, continue to initialize even if there is an error.
                        DebugLogger.error(TAG, String.format("%s: %s",
                                loadAndShowError.getErrorCode(),
                                loadAndShowError.getMessage()));
                    }

                    // The form may have changed the stored value, so it is read again, with "0" as
                    // the default.
                    IABTCF_SpecialFeaturesOptIns = mPreferences.getString("IABTCF_SpecialFeaturesOptIns", "0");

                    // Checked again after the form closes, since the user's choice may now allow
                    // ads.
                    if (consentInformation.canRequestAds()) {
                        DebugLogger.log(TAG, "loadForm initializeMobileAdsSdk 1=");
                        initializeMobileAdsSdk();
                    }
                }
        );
        if (consentInformation.canRequestAds()) {
            DebugLogger.log(TAG, "loadForm initializeMobileAdsSdk 0=");
            // The consent information state was cached.
            initializeMobileAdsSdk();
        }
    }

    /**
     * Clears only the UMP state; the cached opt-in string and the started-SDK flag keep their
     * values.
     */
    public static void reset() {
        if (consentInformation != null) {
            // Clears previous state.
            consentInformation.reset();
        }
    }

    private static void updateConsentInformation() {
        ConsentDebugSettings debugSettings =
                new ConsentDebugSettings.Builder(mActivity)
                        .build();

        // Set tag for under age of consent.
        // Here false means users are not under age
        // of consent.
        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .setConsentDebugSettings(debugSettings)
                        .build();

        // Create a ConsentInformation object.
        consentInformation =
                UserMessagingPlatform.getConsentInformation(mActivity);

        // Request an update.
        consentInformation.requestConsentInfoUpdate(
                mActivity,
                params,
                () -> { loadForm();},
                requestConsentError -> {
                    // An update error is only logged; the canRequestAds check that follows can
                    // still start the SDK from cached consent.
                    DebugLogger.error(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });
        // Runs right after the request is sent, before its result arrives, so consent stored from
        // an earlier session starts the SDK without waiting.
        if (consentInformation.canRequestAds()) {
            DebugLogger.log(TAG, "loadForm initializeMobileAdsSdk 0=");
            // The consent information state was cached.
            initializeMobileAdsSdk();
        }
    }

    /**
     * Releases any earlier Lua callback before it stores the new one, so at most one handle is
     * held; the form is then shown on the UI thread.
     */
    public static void showPrivacyOptionsForm(int callback) {
        if (luaShowPrivacyOptionsFuncCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaShowPrivacyOptionsFuncCallback);
            luaShowPrivacyOptionsFuncCallback = 0;
        }

        luaShowPrivacyOptionsFuncCallback = callback;
        mActivity.runOnUiThread(new PrivacyOptionsRunnable());
    }
}
