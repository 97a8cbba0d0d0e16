package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's paid-event value (the ad library isn't served): the revenue in micros.
 */
public class AdValue {
    private final long valueMicros;

    public AdValue(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
