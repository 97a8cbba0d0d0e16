package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's ad error (the ad SDK isn't served).
 */
public interface MaxError {
}
