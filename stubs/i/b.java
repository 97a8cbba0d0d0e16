package i;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shrunk game-analytics library AnalyticsManager drives, keyed by its API key.
 * There is no analytics server here: each call is kept in events as "name:value,value" (values in
 * the order given), in the order the calls came.
 * Its level rule: a level is accepted from 1 up; its group is "G" and the number of its ten ("G1"
 * for 1 to 10, "G2" for 11 to 20); its name is the level's number.
 */
public class b {
    public static final List<String> events = new ArrayList<>();
    public static String key;

    public b(Context context, String apiKey) {
        key = apiKey;
    }

    private static void keep(String name, Object... values) {
        StringBuilder event = new StringBuilder(name);
        for (int n = 0; n < values.length; n++) event.append(n == 0 ? ":" : ",").append(values[n]);
        events.add(event.toString());
    }

    public boolean a(int level) { return level >= 1; }
    public String b(int level) { return "G" + ((level - 1) / 10 + 1); }
    public String c(int level) { return String.valueOf(level); }

    public void e(String level) { keep("level_start", level); }
    public void g(String level) { keep("level_win", level); }
    public void c(String level) { keep("level_lose", level); }
    public void a(String level, boolean paid) { keep("level_revive", level, paid); }
    public void f(String level) { keep("level_user", level); }
    public void d(String level) { keep("level_purchase", level); }
    public void b(String level) { keep("level_item_use", level); }
    public void h(String level) { keep("user_level", level); }
    public void a(int star, String heart) { keep("level_star", star, heart); }

    public void b(String name, int num) { keep("gold_get", name, num); }
    public void a(String name, int num) { keep("gold_cost", name, num); }
    public void c(String name, int num) { keep("item_get", name, num); }
    public void d(String name, int num) { keep("item_cost", name, num); }

    public void a(String part, String name) { keep("ad_pop", part, name); }
    public void b(String part, String name) { keep("ad_video", part, name); }
    public void c(String part, String val) { keep("box_star", part, val); }
    public void g(String part, String val) { keep("sign_in", part, val); }
    public void h(String part, String val) { keep("slot", part, val); }
    public void f(String part, String val) { keep("rate", part, val); }
    public void e(String mode, String val) { keep("mode", mode, val); }

    public void a(String eventName) { keep(eventName); }
    public void d(String eventName, String val) { keep(eventName, val); }
    public void a(String eventName, String key, String val) { keep(eventName, key, val); }
    public void a(double money, String itemID, String system, String label) { keep("purchase", money, itemID, system, label); }
}
