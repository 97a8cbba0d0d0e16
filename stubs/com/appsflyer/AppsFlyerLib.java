package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the AppsFlyer SDK's event logging. There is no AppsFlyer server here: each event it
 * is given is kept in events as "name:{key=value, ...}" (keys sorted). A request listener hears
 * later, on the main looper: onSuccess, or onError(failCode, ...) while a test has set failCode.
 */
public class AppsFlyerLib {
    public static final List<String> events = new ArrayList<>();
    /** 0: the service takes events; any other value: it fails each request with this code. */
    public static int failCode = 0;
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        events.add(name + ":" + new TreeMap<>(values));
    }

    public void logEvent(Context context, String name, Map<String, Object> values, AppsFlyerRequestListener listener) {
        logEvent(context, name, values);
        final int code = failCode;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == 0) listener.onSuccess();
            else listener.onError(code, "request failed");
        });
    }
}
