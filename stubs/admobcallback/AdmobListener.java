package admobcallback;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Stand-in for the AdMob wrapper library's callbacks (the maker's library, not served).
 */
public interface AdmobListener {
    void init_success();

    void banner_opened();

    void banner_closed();

    void banner_clicked();

    void banner_loaded(boolean status);

    void pop_loaded(boolean status);

    void pop_opened();

    void pop_closed(boolean status);

    void video_loaded(boolean status);

    void video_opened(boolean status);

    void video_closed(boolean status);

    void onInterstitialAdLoaded(InterstitialAd interstitialAd);

    void onRewardedAdLoaded(RewardedAd rewardedAd);
}
