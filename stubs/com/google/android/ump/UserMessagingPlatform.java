package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

/**
 * Stand-in for Google's User Messaging Platform (the consent service can't be had here). The
 * consent form is shown once while no answer is stored, and the privacy options form each time it
 * is asked for; the user answers a second later, on the main looper, and the answer is stored as
 * the real one does, under IABTCF_SpecialFeaturesOptIns in the default preferences: {@link
 * #answer}, "1" unless a test's own call sets "0". {@link #formsShown} counts the forms shown.
 */
public class UserMessagingPlatform {
    public static String answer = "1";
    public static int formsShown = 0;
    private static final long USER_ANSWER_MILLIS = 1000;

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        boolean required = !getConsentInformation(activity).canRequestAds();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (required) showForm(activity);
            listener.onConsentFormDismissed(null);
        }, required ? USER_ANSWER_MILLIS : 0);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            showForm(activity);
            listener.onConsentFormDismissed(null);
        }, USER_ANSWER_MILLIS);
    }

    private static void showForm(Activity activity) {
        formsShown++;
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(ConsentInformation.ANSWER_KEY, answer).commit();
    }
}
