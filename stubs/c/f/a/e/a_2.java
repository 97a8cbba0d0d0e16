package c.f.a.e;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shrunk UMeng game-analytics library UMengGame drives. There is no analytics
 * server here: each call is kept in events as "name:value,value" (values in the order given), in
 * the order the calls came. a(Boolean) (the debug switch) and a(boolean) (trace sleep time) are
 * kept apart.
 */
public class a_2 {
    public static final List<String> events = new ArrayList<>();
    public static Context context;

    private static void keep(String name, Object... values) {
        StringBuilder event = new StringBuilder(name);
        for (int n = 0; n < values.length; n++) event.append(n == 0 ? ":" : ",").append(values[n]);
        events.add(event.toString());
    }

    public static void a(Boolean debug) { keep("debug", debug); }
    public static void b(Context appContext) { context = appContext; }
    public static void a(boolean trace) { keep("trace_sleep_time", trace); }
    public static void b() { keep("resume"); }
    public static void a() { keep("pause"); }
    public static void c(String uid) { keep("sign_in", uid); }
    public static void d(String provider, String uid) { keep("sign_in", provider, uid); }

    public static void a(int level) { keep("player_level", level); }
    public static void d(String level) { keep("start_level", level); }
    public static void b(String level) { keep("finish_level", level); }
    public static void a(String level) { keep("fail_level", level); }

    public static void a(double money, double coin, int source) { keep("pay", money, coin, source); }
    public static void a(double money, String item, int number, double price, int source) { keep("pay", money, item, number, price, source); }
    public static void a(String item, String number, String price) { keep("buy", item, number, price); }
    public static void b(String item, String number, String price) { keep("use", item, number, price); }
    public static void a(String item, int number, double price, int source) { keep("bonus", item, number, price, source); }
    public static void a(String price, String number) { keep("bonus", price, number); }
    public static void b(String eventId, String data) { keep("event", eventId, data); }
    public static void c(String eventId, String data) { keep("event_object", eventId, data); }
    public static void a(double coinAmount, String source, double baseCurrencyAmount, int type, String targetCurrency) {
        keep("exchange", coinAmount, source, baseCurrencyAmount, type, targetCurrency);
    }

    /** The device's id and model, as far as it knows them. */
    public static String[] a(Context appContext) {
        return new String[] {Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID), Build.MODEL};
    }
}
