/*
 * Wraps the AppLovin MAX SDK for one Activity: it starts the SDK, creates banner, interstitial and
 * rewarded-video wrappers when they are first needed, and turns each SDK callback into a call on
 * the AdsListener. setListener stores the listener and then starts SDK initialization, so the
 * listener is in place before onSdkInitialized can report. For each ad type, the first load call
 * only constructs the wrapper, and later load calls ask that wrapper to load. Display callbacks
 * report revenue in micros to SdkManager. The reward flag set by onUserRewarded decides the result
 * passed on when the video closes.
 */
package org.cocos2dx.lua.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;

import logging.DebugLogger;

import org.cocos2dx.lua.FileLogger;
import org.cocos2dx.lua.SdkManager;

public class ApplovinManager extends AdManager {
    public static String TAG = "ApplovinManager";

    public Activity mActivity;
    public AdsListener mListener;

    /**
     * Height from the last loaded banner's SDK size, 0 until a banner loads; getBannerHeight
     * returns it.
     */
    public int bannerHeight = 0;
    public ApplovinAdBanner    mBannerAd = null;
    public ApplovinAdPop    mPopAd = null;
    public ApplovinAdVideo  mVideoAd = null;

    /**
     * showVideoAd resets this to false and onUserRewarded sets it to true; onAdHidden passes it to
     * onVideoClosed, so a video closed before the reward reports false.
     */
    private boolean isSuccessPlayed = false;
    /**
     * When true, which is the default, the interstitial is loaded again after it is hidden or
     * after a display failure that carries an ad.
     */
    private boolean isPopAutoLoad = true;

    private String AD_BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

    private String AD_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    private String AD_VIDEO_ID = "YOUR_REWARDED_AD_UNIT_ID";

    public ApplovinManager(Activity activity){
        mActivity = activity;
    }

    /**
     * Converts the ad's revenue to micros and reports it to SdkManager and the file log; a null ad
     * or revenue of 0 or less is skipped. Example: revenue 0.125 gives 0.125 * 1000000 = 125000
     * micros. The long cast truncates, so any fraction of a micro is dropped.
     */
    private static void addApplovinRevenue(final MaxAd ad, final String adType) {
        if (ad == null)  {
            return;
        }

        final double applovinRevenue = ad.getRevenue();
        if (applovinRevenue > 0) {
            long micros = (long) (applovinRevenue * 1000000);  //转换micro
            SdkManager.addAdRevenue(micros);
            FileLogger.writeLog("[UTM][ApplovinManager] " + adType + " applovinRevenue=" + applovinRevenue + " micros=" + micros);
        }
    }

    // 初始化
    public void init(){

        // The SDK key and the activity go into the initialization configuration, and "max" selects
        // MAX as the mediation provider.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", mActivity)
                .setMediationProvider("max")
                .build();

        AppLovinSdk sdk = AppLovinSdk.getInstance(mActivity);
        // onSdkInitialized calls mListener without a null check, so the listener must already be
        // set; setListener meets this by assigning it before it calls init.
        sdk.initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                DebugLogger.log(TAG, "onInitSuccess");
                mListener.onInitSuccess();
            }
        });
        // Ads play muted; this setting is applied right after initialize is called, not inside its
        // callback.
        sdk.getSettings().setMuted(true);
    }

    public void setListener(AdsListener listener) {
        mListener = listener;
        // Each call runs init again, so setting a new listener also repeats SDK initialization.
        init();
    }

    public void setPopAdAutoLoad(boolean isAutoLoad) {
        isPopAutoLoad = isAutoLoad;
    }

    // 初始化插屏广告
    public void initPopAd() {
        // Maps interstitial events to the pop callbacks: a load success or failure goes to
        // onPopLoaded, a display goes to onPopOpened and records revenue, and a hide goes to
        // onPopClosed(true).
        mPopAd = new ApplovinAdPop(mActivity, AD_INTERSTITIAL_ID, new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                DebugLogger.log(TAG, "pop onAdLoaded");
                if (null != mListener) {
                    mListener.onPopLoaded(true);
                }
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                DebugLogger.log(TAG, "pop onAdDisplayed");
                if (null != mListener) {
                    mListener.onPopOpened(true);
                }
                addApplovinRevenue(ad, "interstitial");
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                DebugLogger.log(TAG, "pop onAdHidden");

                if (null != mListener) {
                    mListener.onPopClosed(true);
                }
                // Reloads so that the next showPopAd has an ad ready, unless setPopAdAutoLoad
                // turned this off.
                if (isPopAutoLoad) {
                    mPopAd.loadAd();
                }
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                DebugLogger.log(TAG, "pop onAdClicked");
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                DebugLogger.log(TAG, "pop onAdLoadFailed");

                if (null != mListener) {
                    mListener.onPopLoaded(false);
                }
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                DebugLogger.log(TAG, "pop onAdDisplayFailed");

                // With no ad object, the failure is reported as a failed close. With an ad, it is
                // reported as a failed open, and the interstitial reloads if auto load is on.
                if (ad == null) {
                    if (null != mListener)
                        mListener.onPopClosed(false);
                }
                else{
                    if (null != mListener) {
                        mListener.onPopOpened(false);
                    }
                    if (isPopAutoLoad) {
                        mPopAd.loadAd();
                    }
                }
            }
        });
    }

    /**
     * Same pattern for all three ad types: the first call only constructs the wrapper, and later
     * calls ask it to load.
     */
    public void  loadPopAd() {
        if (null == mPopAd) {
            initPopAd();
        }
        else {
            mPopAd.loadAd();
        }
    }

    /**
     * Without a wrapper, the caller still gets onPopClosed(false), so it is not left waiting for a
     * close.
     */
    public void showPopAd() {
        if (null != mPopAd) {
            mPopAd.showAd();
        }
        else {
            if (null != mListener) {
                mListener.onPopClosed(false);
            }
        }
    }

    // 初始化激励视频广告
    public void initVideoAd(){
        // Maps rewarded-video events to the video callbacks; the reward itself only sets
        // isSuccessPlayed, which is reported when the video closes.
        mVideoAd = new ApplovinAdVideo(mActivity, AD_VIDEO_ID, new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                DebugLogger.log(TAG, "video onAdLoaded");
                if (null != mListener) {
                    mListener.onVideoLoaded(true);
                }
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
                DebugLogger.log(TAG, "video onAdDisplayed");
                if (null != mListener) {
                    mListener.onVideoOpened(true);
                }
                addApplovinRevenue(maxAd, "video");
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                DebugLogger.log(TAG, "video onAdHidden");

                if (null != mListener) {
                    // Reports whether onUserRewarded fired since the last showVideoAd.
                    mListener.onVideoClosed(isSuccessPlayed);
                }
                // The rewarded ad reloads after every close; setPopAdAutoLoad only affects
                // interstitials.
                mVideoAd.loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError maxError) {
                DebugLogger.log(TAG, "video onAdLoadFailed");

                if (null != mListener) {
                    mListener.onVideoLoaded(false);
                }
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
                DebugLogger.log(TAG, "video onAdDisplayFailed");

                // A display failure reports both a failed open and an unrewarded close, then loads
                // a new ad.
                if (null != mListener) {
                    mListener.onVideoOpened(false);
                    mListener.onVideoClosed(false);
                }
                mVideoAd.loadAd();
            }

            @Override
            public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
                DebugLogger.log(TAG, "video onUserRewarded");
                isSuccessPlayed = true;
            }
        });
    }

    public void  loadVideoAd() {
        if (null == mVideoAd) {
            initVideoAd();
        }
        else {
            mVideoAd.loadAd();
        }
    }

    public void showVideoAd() {
        if (null != mVideoAd) {
            // Cleared before showing, so a reward from an earlier video does not carry over.
            isSuccessPlayed = false;
            mVideoAd.showAd();
        }
        else {
            if (null != mListener) {
                mListener.onVideoClosed(false);
            }
        }
    }

    // 初始化Banner
    public void initBannerAd(){

        // Maps banner events to the banner callbacks, records the loaded height, and reports
        // revenue when the banner is displayed.
        mBannerAd = new ApplovinAdBanner(mActivity, AD_BANNER_UNIT_ID, new MaxAdViewAdListener(){
            @Override
            public void onAdExpanded(final MaxAd maxAd) {
                DebugLogger.log(TAG, "banner onAdExpanded");
            }

            @Override
            public void onAdCollapsed(final MaxAd maxAd) {
                DebugLogger.log(TAG, "banner onAdCollapsed");
            }

            @Override
            public void onAdLoaded(final MaxAd maxAd) {

                final AppLovinSdkUtils.Size adSize = maxAd.getSize();
                final int bannerWidth = adSize.getWidth();

                // Stored for getBannerHeight; the width is only logged.
                bannerHeight = adSize.getHeight();
                DebugLogger.log(TAG, "banner loaded success, bannerWidth=" + bannerWidth + ", bannerHeight=" + bannerHeight);
                if (null != mListener) {
                    mListener.onBannerLoaded(true);
                }
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
                DebugLogger.log(TAG, "banner onAdDisplayed");

                if (null != mListener) {
                    mListener.onBannerOpened(true);
                }
                addApplovinRevenue(maxAd, "banner");
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                DebugLogger.log(TAG, "banner onAdHidden");

                if (null != mListener) {
                    mListener.onBannerClosed(true);
                }
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {
                DebugLogger.log(TAG, "banner onAdClicked");

                if (null != mListener) {
                    mListener.onBannerClicked();
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError maxError) {
                DebugLogger.log(TAG, "banner onAdLoadFailed");

                if (null != mListener) {
                    mListener.onBannerLoaded(false);
                }
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
                DebugLogger.log(TAG, "banner onAdDisplayFailed");

                if (null != mListener) {
                    mListener.onBannerOpened(false);
                }
            }
        });

    }

    public void loadBannerAd() {
        if (null == mBannerAd) {
            initBannerAd();
        }

        else {
            mBannerAd.loadAd();
        }
    }

    @Override
    public int getBannerHeight() {
        return bannerHeight;
    }

    /**
     * Does nothing until loadBannerAd has created the banner; hideBannerAd follows the same rule.
     */
    public void showBannerAd() {
        if (null != mBannerAd) {
            mBannerAd.showAd();
        }
    }

    public void hideBannerAd() {
        if (null != mBannerAd) {
            mBannerAd.hideAd();
        }
    }
}
