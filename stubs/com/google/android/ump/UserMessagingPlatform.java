package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

/**
 * Stand-in for Google's User Messaging Platform (the consent service can't be had here). The consent form is shown
 * later on the main looper, once while no answer is stored, and the privacy options form each time
 * it is asked for; each stores the user's answer as the real one does, under
 * IABTCF_SpecialFeaturesOptIns in the default preferences: {@link #answer}, "1" unless a test's own
 * call sets "0". {@link #formsShown} counts the forms shown.
 */
public class UserMessagingPlatform {
    public static String answer = "1";
    public static int formsShown = 0;

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!getConsentInformation(activity).canRequestAds()) showForm(activity);
            listener.onConsentFormDismissed(null);
        });
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            showForm(activity);
            listener.onConsentFormDismissed(null);
        });
    }

    private static void showForm(Activity activity) {
        formsShown++;
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(ConsentInformation.ANSWER_KEY, answer).commit();
    }
}
