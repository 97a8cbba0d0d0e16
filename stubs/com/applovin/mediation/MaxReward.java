package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's reward (the ad SDK isn't served).
 */
public class MaxReward {
}
