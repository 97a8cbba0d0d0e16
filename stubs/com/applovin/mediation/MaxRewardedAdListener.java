package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's rewarded ad listener (the ad SDK isn't served).
 */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
