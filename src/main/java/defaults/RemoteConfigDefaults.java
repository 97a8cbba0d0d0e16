/*
 * Holds the remote config fallbacks in one static map, filled once when the class loads, and each
 * entry applies until a fetched value replaces it. The values come in three Java types (Boolean,
 * String and Integer), and each key keeps the type it is put with here, so whatever reads a key
 * must read it as that type.
 */
package defaults;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's remote config defaults: one entry for each key FirebaseManage reads, with the value its
 * getter falls back to. They apply until a fetched value replaces them.
 */
public class RemoteConfigDefaults {
    /**
     * A plain public HashMap with no guard against change: any later put changes the fallback
     * every reader sees from then on.
     */
    public static final Map<String, Object> DEFAULTS = new HashMap<>();

    static {
        // AdsTest stores true under this same name in the default shared preferences to make the
        // next launch use ApplovinManager.
        DEFAULTS.put("is_user_russian", false);
        DEFAULTS.put("level_v211_ab_1", "");
        DEFAULTS.put("level_v211_ab_2", "");
        DEFAULTS.put("v231_explore_auto_open_ab", 0);
        DEFAULTS.put("v231_first_charge_auto_open_ab", 0);
        DEFAULTS.put("activity_first_charge_ab_v229", 0);
        DEFAULTS.put("revive_gift02_v227", 1);
        DEFAULTS.put("activity_lost_honor_v229", 0);
        DEFAULTS.put("ad_revive_count", 5);
        DEFAULTS.put("activity_space_ship_state", 1);
        DEFAULTS.put("activity_carnival_state_209", 1);
        DEFAULTS.put("activity_star_miner_state", 1);
        DEFAULTS.put("activity_firepower_ab_v226", 0);
        // Kept as the text "false" and not as a Boolean, as is_show_ad_revive below is, so it is
        // read back as a String.
        DEFAULTS.put("fire_power_state", "false");
        DEFAULTS.put("activity_explore_pack_v226", 0);
        DEFAULTS.put("is_show_ad_revive", "false");
        DEFAULTS.put("v240_LaunchGift_state", 0);
        DEFAULTS.put("v233_black_friday_state", 0);
        DEFAULTS.put("V233_thanks_given_state", 0);
        DEFAULTS.put("V234_christmas_state", 0);
        DEFAULTS.put("V235_newyear_state", 0);
        DEFAULTS.put("v232_anniversary_gift_state", 1);
        DEFAULTS.put("v236_valentine_state", 0);
        DEFAULTS.put("v246_autumn_state", 1);
        DEFAULTS.put("v247_HalloweenGift_state", 0);
        DEFAULTS.put("V234_offroadRace_state", 0);
        DEFAULTS.put("v237_gemsafe_state", 1);
        DEFAULTS.put("rate_v221_lv_8", 1);
        DEFAULTS.put("V238_rate_state", "");
        DEFAULTS.put("v232_rank_state", 0);
        DEFAULTS.put("v233_rescue_pack_state", 1);
        DEFAULTS.put("admob_insert_ab_state", 1);
    }
}
