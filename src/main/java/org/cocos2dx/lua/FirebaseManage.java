/*
 * Acts as a static bridge between the game and Firebase for analytics events, user properties and
 * Remote Config values. init must run first: it stores the activity, builds the FirebaseManager
 * and reads the debug flag, then loads a cached boolean from default SharedPreferences. If that
 * boolean is cached, ad setup starts at once from it. Otherwise ad setup waits for Remote Config's
 * fetchAndActivate, whose completion saves the fresh remote value and calls initAds. Logging
 * methods forward to mFireBase unless debug is on, and the getters read activated Remote Config
 * values, returning a fixed fallback when the SDK throws IllegalStateException.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.billing.FirebaseManager;
import logging.DebugLogger;

import org.cocos2dx.lua.cmp.CmpUtility;
import org.json.JSONException;
import org.json.JSONObject;

import defaults.RemoteConfigDefaults;

public class FirebaseManage {

    private static final String TAG = "FirebaseManage";
    /**
     * Created only in init; every logEventCustom variant and setUserProperty dereference it, so
     * calling them before init throws NullPointerException.
     */
    private static FirebaseManager mFireBase;
    /**
     * Used by initLoaclData for SharedPreferences, by initAds, and as the lifecycle owner of the
     * Remote Config completion listener.
     */
    private static Activity mActivity;

    private static SharedPreferences mPreferences;
    /**
     * Serves as both the SharedPreferences key and the Remote Config parameter name, so the cached
     * and the remote value stay under one name.
     */
    private static String KEY_IS_RUSSIAN = "is_user_russian";
    /**
     * Holds the cached value until Remote Config completes, then the remote value written by
     * saveLocalData; initAds reads it to choose which SDK to start.
     */
    private static Boolean mIsRussian = false;
    /**
     * Makes initAds run its body at most once per process, whichever of its two callers reaches it
     * first.
     */
    private static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Read once in init; when true, events are still written to DebugLogger but never sent to
     * Firebase.
     */
    private static boolean isDebug = false;


    public static void init(Activity activity) {
        Log.d(TAG, "create");
        mFireBase = new FirebaseManager(activity);
        mActivity = activity;
        // Read before initLoaclData so the flag is ready even if initAds or a listener fires
        // early.
        isDebug = DebugLogger.isDebugEnabled();
        // Must follow the mActivity assignment, because the preferences lookup and the Remote
        // Config listener both use the activity.
        initLoaclData();
    }

    /**
     * Starts exactly one ad or consent path, picked from mIsRussian: true calls SdkManager.init,
     * false calls CmpUtility.init.
     */
    public static void initAds() {
        // getAndSet returns the old value and marks the call in one atomic step, so two concurrent
        // callers cannot both pass. Because the flag is set on the first call, a later call after
        // Remote Config completes returns here even if mIsRussian has changed meanwhile.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        DebugLogger.log(TAG, "initAds: ");
        if (mIsRussian) SdkManager.init(mActivity, mIsRussian);
        else
            CmpUtility.init(mActivity);
    }

    /**
     * Two-phase startup: a cached value lets ads start without waiting on the network, while the
     * remote fetch always runs to refresh the cache for the next launch.
     */
    private static void initLoaclData() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // On a first launch the key is absent, so nothing starts here and ad setup waits for the
        // remote callback below.
        if (mPreferences.contains(KEY_IS_RUSSIAN)) {
            mIsRussian = mPreferences.getBoolean(KEY_IS_RUSSIAN, false);
            DebugLogger.log(TAG, "local data isRussian: " + (mIsRussian ? "true" : "false"));
            initAds();
        }
        // The callback saves first and then calls initAds, so on a first launch initAds sees the
        // value just read from Remote Config.
        initRemoteConfig(new RemoteCallBack() {
            @Override
            public void onResult() {
                FirebaseManage.saveLocalData();
                FirebaseManage.initAds();
            }
        });
    }

    /**
     * Configures Remote Config, installs the in-app defaults and starts fetchAndActivate; callback
     * runs on completion, or right away if the SDK throws IllegalStateException.
     */
    public static void initRemoteConfig(RemoteCallBack callback) {
        try {
            com.google.firebase.remoteconfig.FirebaseRemoteConfig mFirebaseRemoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
            // An empty builder keeps the SDK's default settings.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // Defaults give every key a value before any fetch succeeds, so getters return them
            // when offline.
            mFirebaseRemoteConfig.setDefaultsAsync(RemoteConfigDefaults.DEFAULTS);

            // Passing the activity scopes the listener to that activity's lifecycle in the Tasks
            // API.
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(mActivity, new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    // onComplete runs whether the fetch succeeded or failed, so the callback and
                    // user properties use whatever config is active, possibly just the defaults.
                    if (callback != null) callback.onResult();

                    //user property set for ab_charge
                    int abCharge = FirebaseManage.getFirstChargeBGroupState();
                    int abOpen = FirebaseManage.getFirstGiftAutoOpenABTest();
                    String group = "";
                    // Combines two 0/1 test values into a two-letter group, charge letter first:
                    // abCharge=1 and abOpen=0 gives "BA". Any value other than 0 or 1 matches no
                    // branch and leaves group empty.
                    if (abCharge == 0 && abOpen == 0) {
                        group = "AA";
                    } else if (abCharge == 0 && abOpen == 1) {
                        group = "AB";
                    } else if (abCharge == 1 && abOpen == 0) {
                        group = "BA";
                    } else if (abCharge == 1 && abOpen == 1) {
                        group = "BB";
                    }
                    DebugLogger.log(TAG, "User_property_pack00 = " + group);
                    // An empty group means an unexpected value, and then no user property is set.
                    if(!group.isEmpty()) setUserProperty("User_property_pack00", group);


                    //user property set for lost_honor ab
                    int LostHonorState = FirebaseManage.getLostHonorState();
                    String LostHonor = "";
                    // Only 0 and 1 map to a property value; anything else leaves LostHonor empty
                    // and skips the property.
                    if (LostHonorState == 1) {
                        LostHonor = "1";
                    } else if (LostHonorState == 0) {
                        LostHonor = "0";
                    }
                    DebugLogger.log(TAG, "User_property_ac_honor = " + LostHonor);
                    if(!LostHonor.isEmpty()) setUserProperty("User_property_ac_honor", LostHonor);
                }
            });
        } catch (IllegalStateException e) {
            DebugLogger.log(TAG, "initRemoteConfig IllegalStateException " + e.getMessage());
            // Calls the callback here too, so saveLocalData and initAds still run when Remote
            // Config cannot be set up.
            if (callback != null) callback.onResult();
        }
    }

    public interface RemoteCallBack {
        void onResult();
    }

    /**
     * Copies the activated Remote Config boolean into mIsRussian and into preferences, so the next
     * launch can start ads from the cache.
     */
    public static void saveLocalData() {
        try {
            // mPreferences is set only by initLoaclData, so before init this returns without
            // reading Remote Config.
            if (mPreferences == null) return;
            SharedPreferences.Editor editor = mPreferences.edit();
            // Overwrites mIsRussian with the remote value, which initAds then reads.
            mIsRussian = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean(KEY_IS_RUSSIAN);
            editor.putBoolean(KEY_IS_RUSSIAN, mIsRussian);
            // commit writes synchronously on the calling thread, so the value is on disk before
            // initAds runs.
            editor.commit();
            DebugLogger.log(TAG, "level_v211_ab_1 " + com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("level_v211_ab_1"));
            DebugLogger.log(TAG, "level_v211_ab_2 " + com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("level_v211_ab_2"));

            DebugLogger.log(TAG, "Remote data isUserRussian: " + (mIsRussian ? "true" : "false"));
        } catch (Exception e) {

        }
    }

    /**
     * Logs a bare event name; the debug check comes after the local log line, so debug builds
     * still show the call.
     */
    public static void logEventCustom(String id) {
        DebugLogger.log(TAG, "logEventCustom id=" + id);
        if (isDebug) return;
        mFireBase.logEvent(id);
    }

    /**
     * Passes the id and mark to FirebaseManager.logEventWithMark unchanged.
     */
    public static void logEventCustom(String id, String mark) {
        DebugLogger.log(TAG, "logEventCustom id=" + id + ",mark=" + mark);
        if (isDebug) return;
        mFireBase.logEventWithMark(id, mark);
    }

    /**
     * Sends one string parameter; the level helpers below funnel through this overload.
     */
    public static void logEventCustom(String id, String key, String value) {
        DebugLogger.log(TAG, "logEventCustom id=" + id + ", param=" + key + ", value=" + value);
        if (isDebug) return;
        mFireBase.logEventWithParam(id, key, value);
    }

    /**
     * Parses jsonStr as an object and sends each non-empty key as an int parameter under event id.
     */
    public static void logEventCustomJson(String id, String jsonStr) {
        DebugLogger.log(TAG, "logEventCustomJson id=" + id + ", jsonStr=" + jsonStr);
        if (isDebug) return;
        try {
            Bundle params = new Bundle();
            JSONObject json = new JSONObject(jsonStr);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Empty keys are skipped, so they never reach the Bundle.
                if (key == null || key.isEmpty()) continue;
                // getInt throws JSONException for a value that can't be read as an int, such as
                // "abc". The catch below then drops the whole event, including keys already added.
                params.putInt(key, json.getInt(key));
            }
            // An object with no usable keys, such as "{}", produces an empty Bundle, and then no
            // event is sent.
            if (params.size() > 0) {
                mFireBase.logEventBundle(id, params);
                DebugLogger.log(TAG, "params.toString() =" + params.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Like logEventCustomJson, but keeps each value's JSON type, mapping it to the matching Bundle
     * putter.
     */
    public static void logEventCustomJsonMixed(String id, String jsonStr) {
        DebugLogger.log(TAG, "logEventCustomJsonMixed id=" + id + ", jsonStr=" + jsonStr);
        if (isDebug) return;
        try {
            Bundle params = new Bundle();
            JSONObject json = new JSONObject(jsonStr);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key == null || key.isEmpty()) continue;
                // Values of any other type, such as nested objects, arrays or JSONObject.NULL,
                // match no branch and are left out.
                Object value = json.get(key);
                if (value instanceof Integer) {
                    params.putInt(key, (Integer) value);
                } else if (value instanceof String) {
                    params.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    params.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    params.putDouble(key, (Double) value);
                } else if (value instanceof Long) {
                    params.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    // A Float is widened and stored as a double, so Firebase receives it as a
                    // double parameter.
                    params.putDouble(key, (Float) value);
                }
            }
            // Invalid JSON goes to the catch and is never sent; valid JSON with no kept values
            // sends nothing either.
            if (params.size() > 0) {
                mFireBase.logEventBundle(id, params);
                DebugLogger.log(TAG, "params.toString() =" + params.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * UMengGame's level and item events, sent to Firebase through the log methods above, so the
     * debug switch holds for them too.
     */
    public static void setPlayerLevel(int level) {
        // The int level is sent as a string value of parameter "level".
        logEventCustom("level_up", "level", String.valueOf(level));
    }

    public static void startLevel(String level) {
        logEventCustom("level_start", "level_name", level);
    }

    public static void finishLevel(String level) {
        logEventCustom("level_finish", "level_name", level);
    }

    public static void failLevel(String level) {
        logEventCustom("level_fail", "level_name", level);
    }

    public static void buy(String item, String number, String price) {
        // Map.of throws NullPointerException for any null argument. The values are strings, so
        // after the JSON round trip they take the String branch and "number" and "price" arrive as
        // string parameters.
        logEventCustomJsonMixed("buy_item", new JSONObject(Map.of("item", item, "number", number, "price", price)).toString());
    }

    public static void use(String item, String number, String price) {
        logEventCustomJsonMixed("use_item", new JSONObject(Map.of("item", item, "number", number, "price", price)).toString());
    }

    /**
     * Parameters are sent as strings under "price" and "number", in whatever order the map yields.
     */
    public static void bonus(String price, String number) {
        logEventCustomJsonMixed("bonus", new JSONObject(Map.of("price", price, "number", number)).toString());
    }

    /**
     * Unlike the event methods, this is not skipped when debug is on, so user properties are set
     * in debug builds too.
     */
    public static void setUserProperty(String key, String value) {
        DebugLogger.log(TAG, "setUserProperty key=" + key + ", value=" + value);
        try {
            mFireBase.setUserProperty(key, value);
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "setUserProperty IllegalStateException " + e.getMessage());
        }
    }

    /**
     * Returns the raw string for any key; an IllegalStateException from the SDK yields "".
     */
    public static String getABTest(String key) {
        try {
            String abTest = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString(key);
            DebugLogger.log(TAG, "getABTest" + abTest);
            return abTest;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getABTest IllegalStateException " + e.getMessage());
            return "";
        }
    }

    /**
     * Each getter below reads one fixed key and returns a per-method fallback only when the SDK
     * throws IllegalStateException; the fallback differs between methods.
     */
    public static int getLaunchGiftAutoOpenABTest() {
        try {
            // getLong returns a long, and the int cast keeps only the low 32 bits, so a value
            // above Integer.MAX_VALUE would wrap.
            int abTest = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("v231_explore_auto_open_ab");
            DebugLogger.log(TAG, "getLaunchGiftAutoOpenABTest " + abTest);
            return abTest;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getLaunchGiftAutoOpenABTest IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    public static int getFirstGiftAutoOpenABTest() {
        try {
            int abTest = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("v231_first_charge_auto_open_ab");
            DebugLogger.log(TAG, "getFirstGiftAutoOpenABTest " + abTest);
            return abTest;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getFirstGiftAutoOpenABTest IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    /**
     * Supplies the first letter of the group computed in initRemoteConfig; its fallback of 0 maps
     * to "A".
     */
    public static int getFirstChargeBGroupState() {
        try {
            int activityFirstChargeState = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("activity_first_charge_ab_v229");
            DebugLogger.log(TAG, "getFirstChargeBGourpState " + activityFirstChargeState);
            return activityFirstChargeState;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getFirstChargeBGourpState IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    /**
     * Falls back to 1, not 0, when the SDK throws.
     */
    public static int getReviveGiftState() {
        try {
            int revivePurchaseState = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("revive_gift02_v227");
            DebugLogger.log(TAG, "getReviveGiftState " + revivePurchaseState);
            return revivePurchaseState;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getReviveGiftState IllegalStateException " + e.getMessage());
            return 1;
        }
    }

    /**
     * Also feeds the User_property_ac_honor user property set after each fetch.
     */
    public static int getLostHonorState() {
        try {
            int lostHonorState = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("activity_lost_honor_v229");
            DebugLogger.log(TAG, "getLostHonorState " + lostHonorState);
            return lostHonorState;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getLostHonorState IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    /**
     * Falls back to a count of 5 when the SDK throws.
     */
    public static int getAdReviveCount() {
        try {
            int adReviveCount = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("ad_revive_count");
            DebugLogger.log(TAG, "getAdReviveCount " + adReviveCount);
            return adReviveCount;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getAdReviveCount IllegalStateException " + e.getMessage());
            return 5;
        }
    }

    public static int displayShipPassState() {
        try {
            int displayShipPassState = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("activity_space_ship_state");
            DebugLogger.log(TAG, "displayShipPassState " + displayShipPassState);
            return displayShipPassState;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "displayCarnivalState IllegalStateException " + e.getMessage());
            return 1;
        }
    }

    public static int displayCarnivalState() {
        try {
            int displayCarnivalState = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("activity_carnival_state_209");
            DebugLogger.log(TAG, "displayCarnivalState " + displayCarnivalState);
            return displayCarnivalState;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "displayCarnivalState IllegalStateException " + e.getMessage());
            return 1;
        }
    }

    public static int displayStarMinerState() {
        try {
            int displayStarMinerState = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("activity_star_miner_state");
            DebugLogger.log(TAG, "displayStarMinerState " + displayStarMinerState);
            return displayStarMinerState;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "displayCarnivalState IllegalStateException " + e.getMessage());
            return 1;
        }
    }

    public static int getFirePowerGiftABState() {
        try {
            int displayFirePowerGiftABState = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("activity_firepower_ab_v226");
            DebugLogger.log(TAG, "getFirePowerGiftABState " + displayFirePowerGiftABState);
            return displayFirePowerGiftABState;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getFirePowerGiftABState IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    /**
     * Returns the string form of the parameter; callers get the text "false", not a boolean, on
     * failure.
     */
    public static String displayFirePowerPackage() {
        try {
            String displayFirePowerPackage = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("fire_power_state");
            DebugLogger.log(TAG, "displayFirePowerPackage " + displayFirePowerPackage);
            return displayFirePowerPackage;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "displayCarnivalState IllegalStateException " + e.getMessage());
            return "false";
        }
    }

    public static int displayLaunchGiftState() {
        try {
            int displayLaunchGiftState = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("activity_explore_pack_v226");
            DebugLogger.log(TAG, "displayLaunchGiftState " + displayLaunchGiftState);
            return displayLaunchGiftState;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "displayLaunchGiftState IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    /**
     * Same string contract as displayFirePowerPackage, with "false" as the fallback.
     */
    public static String isShowAdRevive() {
        try {
            String isShowAdRevive = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("is_show_ad_revive");
            DebugLogger.log(TAG, "isShowAdRevive " + isShowAdRevive);
            return isShowAdRevive;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "isShowAdRevive IllegalStateException " + e.getMessage());
            return "false";
        }
    }

    public static int getLaunchGiftBState() {
        try {
            int launchGiftState = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("v240_LaunchGift_state");
            DebugLogger.log(TAG, "getLaunchGiftBState " + launchGiftState);
            return launchGiftState;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getLaunchGiftBState IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    public static int getBlackFridayGiftInterfaceState() {
        try {
            int BlackFridayGiftInterface = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("v233_black_friday_state");
            DebugLogger.log(TAG, "getBlackFridayGiftInterfaceState " + BlackFridayGiftInterface);
            return BlackFridayGiftInterface;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getBlackFridayGiftInterfaceState IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    public static int getThanksgivingGiftInterfaceState() {
        try {
            int ThanksgivingGiftInterface = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("V233_thanks_given_state");
            DebugLogger.log(TAG, "getThanksgivingGiftInterfaceState " + ThanksgivingGiftInterface);
            return ThanksgivingGiftInterface;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getThanksgivingGiftInterfaceState IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    public static int getChristmasGiftInterfaceState() {
        try {
            int ChristmasGiftInterface = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("V234_christmas_state");
            DebugLogger.log(TAG, "getChristmasGiftInterfaceState " + ChristmasGiftInterface);
            return ChristmasGiftInterface;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getChristmasGiftInterfaceState IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    public static int getNewyearGiftInterfaceState() {
        try {
            int NewyearGiftInterface = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("V235_newyear_state");
            DebugLogger.log(TAG, "getNewyearGiftInterfaceState " + NewyearGiftInterface);
            return NewyearGiftInterface;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getNewyearGiftInterfaceState IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    /**
     * Falls back to 1 when the SDK throws.
     */
    public static int displayAnniversaryGiftState() {
        try {
            int AnniversaryGiftInterface = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("v232_anniversary_gift_state");
            DebugLogger.log(TAG, "displayAnniversaryGiftState " + AnniversaryGiftInterface);
            return AnniversaryGiftInterface;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "displayAnniversaryGiftState IllegalStateException " + e.getMessage());
            return 1;
        }
    }

    public static int getValentineGiftInterfaceState() {
        try {
            int ValentineGiftInterface = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("v236_valentine_state");
            DebugLogger.log(TAG, "getValentineGiftInterfaceState " + ValentineGiftInterface);
            return ValentineGiftInterface;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getValentineGiftInterfaceState IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    /**
     * Falls back to 1, unlike the neighbouring gift getters that fall back to 0.
     */
    public static int getAutumnGiftInterfaceState() {
        try {
            int AutumnGiftInterface = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("v246_autumn_state");
            DebugLogger.log(TAG, "getAutumnGiftInterfaceState " + AutumnGiftInterface);
            return AutumnGiftInterface;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getAutumnGiftInterfaceState IllegalStateException " + e.getMessage());
            return 1;
        }
    }

    public static int getHalloweenGiftInterfaceState() {
        try {
            int HalloweenGiftInterface = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("v247_HalloweenGift_state");
            DebugLogger.log(TAG, "getHalloweenGiftInterfaceState " + HalloweenGiftInterface);
            return HalloweenGiftInterface;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getHalloweenGiftInterfaceState IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    public static int getOffroadRaceState() {
        try {
            int OffroadRaceState = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("V234_offroadRace_state");
            DebugLogger.log(TAG, "getOffroadRaceState " + OffroadRaceState);
            return OffroadRaceState;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getOffroadRaceState IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    /**
     * Falls back to 1 when the SDK throws.
     */
    public static int getGemSafeInterfaceState() {
        try {
            int GemSafeStateInterface = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("v237_gemsafe_state");
            DebugLogger.log(TAG, "getGemSafeInterfaceState " + GemSafeStateInterface);
            return GemSafeStateInterface;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getGemSafeInterfaceState IllegalStateException " + e.getMessage());
            return 1;
        }
    }

    /**
     * Reads an integer key and falls back to 1 on failure.
     */
    public static int getRateInterfaceState() {
        try {
            int rateState = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("rate_v221_lv_8");
            DebugLogger.log(TAG, "getRateInterfaceState " + rateState);
            return rateState;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getRateInterfaceState IllegalStateException " + e.getMessage());
            return 1;
        }
    }

    /**
     * String twin of getRateInterfaceState under another key; it falls back to "" instead of a
     * number.
     */
    public static String getRateInterfaceState_v238() {
        try {
            String rateState = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("V238_rate_state");
            DebugLogger.log(TAG, "getRateInterfaceState_v238" + rateState);
            return rateState;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getRateInterfaceState_v238 IllegalStateException " + e.getMessage());
            return "";
        }
    }

    public static int getRankInterfaceState() {
        try {
            int RankInterface = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("v232_rank_state");
            DebugLogger.log(TAG, "getRankInterfaceState " + RankInterface);
            return RankInterface;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getRankInterfaceState IllegalStateException " + e.getMessage());
            return 0;
        }
    }

    /**
     * Falls back to 1 when the SDK throws.
     */
    public static int getRescuePackState() {
        try {
            int RescuePack = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("v233_rescue_pack_state");
            DebugLogger.log(TAG, "getRescuePackState " + RescuePack);
            return RescuePack;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "getRescuePackState IllegalStateException " + e.getMessage());
            return 1;
        }
    }

    /**
     * Falls back to 1 when the SDK throws.
     */
    public static int displayAdmobInsertABState() {
        try {
            int adminsertABstate = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("admob_insert_ab_state");
            DebugLogger.log(TAG, "displayAdmobInsertABState " + adminsertABstate);
            return adminsertABstate;
        } catch (java.lang.IllegalStateException e) {
            DebugLogger.log(TAG, "displayAdmobInsertABState IllegalStateException " + e.getMessage());
            return 1;
        }
    }


}
