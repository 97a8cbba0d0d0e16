package admob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import admobcallback.AdmobListener;

/**
 * Stand-in for the AdMob wrapper library (the maker's library, not served): a plain ad network
 * that answers later on the main looper. Once built it reports init_success; loads succeed; a
 * shown ad opens, fires its paid event with {@link #paidMicros} (set by a test's own call, none by
 * default) and closes, true for a loaded ad (the video's reward earned), false when none is loaded.
 */
public class AdmobWrapper {
    public static long paidMicros = 0;
    public static boolean bannerShown = false;

    private final AdmobListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAd pop;
    private RewardedAd video;

    public AdmobWrapper(Activity activity, AdmobListener listener) {
        this.listener = listener;
        main.post(listener::init_success);
    }

    public void setTestMode(boolean testMode) {
    }

    public void initBanner(String adUnitId) {
    }

    public void initInterstitial(String adUnitId) {
    }

    public void initVideo(String adUnitId) {
    }

    public AdSize getAdSize() {
        return AdSize.BANNER;
    }

    public void loadBanner() {
        main.post(() -> listener.banner_loaded(true));
    }

    public void showBanner() {
        bannerShown = true;
    }

    public void hideBanner() {
        bannerShown = false;
    }

    public void loadPop() {
        main.post(() -> {
            pop = new InterstitialAd();
            listener.pop_loaded(true);
            listener.onInterstitialAdLoaded(pop);
        });
    }

    public void showPop() {
        main.post(() -> {
            if (pop == null) {
                listener.pop_closed(false);
                return;
            }
            listener.pop_opened();
            if (paidMicros > 0 && pop.paidListener != null) pop.paidListener.onPaidEvent(new AdValue(paidMicros));
            pop = null;
            listener.pop_closed(true);
        });
    }

    public void loadVideo() {
        main.post(() -> {
            video = new RewardedAd();
            listener.video_loaded(true);
            listener.onRewardedAdLoaded(video);
        });
    }

    public void showVideo() {
        main.post(() -> {
            if (video == null) {
                listener.video_closed(false);
                return;
            }
            listener.video_opened(true);
            if (paidMicros > 0 && video.paidListener != null) video.paidListener.onPaidEvent(new AdValue(paidMicros));
            video = null;
            listener.video_closed(true);
        });
    }
}
