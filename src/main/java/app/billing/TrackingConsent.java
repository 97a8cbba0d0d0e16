package app.billing;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's tracking consent, as the consent form stored it: the opt-in is given unless it is "0"
 * or not stored yet.
 */
public class TrackingConsent {
    public static boolean isConsentGiven(Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context)
                .getString("IABTCF_SpecialFeaturesOptIns", "0").equals("0");
    }
}
