package com.applovin.sdk;

/**
 * Stand-in for AppLovin MAX's configuration handed back once the SDK is initialised (the ad SDK
 * isn't served).
 */
public class AppLovinSdkConfiguration {
}
