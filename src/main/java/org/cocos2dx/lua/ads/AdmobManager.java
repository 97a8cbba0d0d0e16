/*
 * Adapts an AdMob wrapper to the AdManager calls and reports its events to an AdsListener. Calling
 * setListener stores the listener and then runs init, which builds the wrapper, registers the
 * banner, interstitial and video units, mutes ad audio and records the banner height. Until then
 * mAdmob is null, so the load calls do nothing and the show calls for pop and video report a
 * failed close instead. Paid events from loaded interstitial and rewarded ads are added to
 * SdkManager's revenue. The wrapper and activity are static fields, so every instance uses the
 * most recently set ones.
 */
package org.cocos2dx.lua.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import admob.AdmobWrapper;
import logging.DebugLogger;

import org.cocos2dx.lua.FileLogger;
import org.cocos2dx.lua.SdkManager;

import admobcallback.AdmobListener;

public class AdmobManager extends AdManager{
  private static boolean isInitSuccess  = false;
  private static AdmobWrapper mAdmob;
  private static String APP_ID = "YOUR_ADMOB_APP_ID";
  private static String AD_BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
  private static String AD_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
  private static String AD_VIDEO_ID = "YOUR_REWARDED_AD_UNIT_ID";
  public static boolean isInitBanner = false;
  public static boolean isInitInsert = false;
  public static Activity mActivity;
  public static String TAG  = "AdmobManager";
  public AdsListener mListener;
  public static int mBannerHeight = 100;

  /**
   * The activity goes into a static field, so init and its UI-thread posts use whichever instance
   * was constructed last.
   */
  public AdmobManager(Activity activity) {
    mActivity = activity;
  }
  public static void initBanner(){
  }
  public static void initInterstitial(){
    isInitInsert = true;
  }

  public static void initAdmob(){

  }
  @Override
  public void loadBannerAd() {
    if(mAdmob != null)
      mAdmob.loadBanner();
  }

  @Override
  public void showBannerAd() {
    if(mAdmob != null)
      mAdmob.showBanner();
  }

  @Override
  public void hideBannerAd() {
    if(mAdmob != null)
      mAdmob.hideBanner();
  }

  @Override
  public void loadPopAd() {
    if(mAdmob != null)
      mAdmob.loadPop();
  }

  /**
   * With no wrapper yet, the listener still receives onPopClosed(false) rather than no callback at
   * all.
   */
  @Override
  public void showPopAd() {
    if(mAdmob != null)
      mAdmob.showPop();
    else{
      if(mListener != null){
        mListener.onPopClosed(false);
      }
    }
  }

  @Override
  public void loadVideoAd() {
    if(mAdmob != null)
      mAdmob.loadVideo();
  }

  /**
   * Like showPopAd, a missing wrapper becomes onVideoClosed(false).
   */
  @Override
  public void showVideoAd() {
    if(mAdmob != null)
      mAdmob.showVideo();
    else{
      if(mListener != null){
        mListener.onVideoClosed(false);
      }
    }
  }
  public int getBannerHeight(){
    return mBannerHeight;
  }
  /**
   * The listener is stored before init because the wrapper's callbacks call mListener without a
   * null check; each call builds a new wrapper that replaces the static one.
   */
  @Override
  public void setListener(AdsListener listener) {
    this.mListener = listener;
    init();
  }
  public void init(){
    // Each callback below logs and passes its status to the matching AdsListener method unchanged,
    // except clicks, which are not logged.
    mAdmob = new AdmobWrapper(mActivity, new AdmobListener() {
      @Override
      public void init_success() {
        DebugLogger.log(TAG, "initSuccessCallback");
        mListener.onInitSuccess();
      }

      @Override
      public void banner_opened() {
        DebugLogger.log(TAG, "bannerAdOpenCallback");
        mListener.onBannerOpened(true);
      }

      @Override
      public void banner_closed() {
        DebugLogger.log(TAG, "bannerAdCloseCallback");
        mListener.onBannerClosed(true);
      }

      @Override
      public void banner_clicked() {
        mListener.onBannerClicked();
      }

      @Override
      public void banner_loaded(boolean status) {
        DebugLogger.log(TAG, "bannerAdLoadCallback: " + (status ? "true" : "false"));
        mListener.onBannerLoaded(status);
      }

      @Override
      public void pop_loaded(boolean status) {
        DebugLogger.log(TAG, "popAdLoadCallback: " + (status ? "true" : "false"));
        mListener.onPopLoaded(status);
      }

      @Override
      public void pop_opened() {
        DebugLogger.log(TAG, "popAdOpenedCallback ");
        mListener.onPopOpened(true);
      }

      @Override
      public void pop_closed(boolean status) {
        DebugLogger.log(TAG, "popAdCloseCallback: " + (status ? "true" : "false"));
        mListener.onPopClosed(status);
      }

      @Override
      public void video_loaded(boolean status) {
        DebugLogger.log(TAG, "videoAdLoadCallback: " + (status ? "true" : "false"));
        mListener.onVideoLoaded(status);
      }

      @Override
      public void video_opened(boolean status) {
        DebugLogger.log(TAG, "videoAdOpenedCallback: " + (status ? "true" : "false"));
        mListener.onVideoOpened(status);
      }

      @Override
      public void video_closed(boolean status) {
        DebugLogger.log(TAG, "videoAdCloseCallback: " + (status ? "true" : "false"));
        mListener.onVideoClosed(status);
      }

      // Hooks paid events on each loaded interstitial so that every paid impression adds its
      // micros value to SdkManager and writes a file log line; a null ad is ignored.
      @Override
      public void onInterstitialAdLoaded(InterstitialAd interstitialAd) {
        if(interstitialAd == null ) return;
        interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
          @Override
          public void onPaidEvent(AdValue adValue) {
            SdkManager.addAdRevenue(adValue.getValueMicros());
            FileLogger.writeLog("[UTM][AdmobManager] interstitial adRevenue="+adValue.getValueMicros());
          }
        });
      }

      // The same revenue hook is attached to rewarded ads.
      @Override
      public void onRewardedAdLoaded(RewardedAd rewardedAd) {
        if(rewardedAd == null ) return;
        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
          @Override
          public void onPaidEvent(AdValue adValue) {
            SdkManager.addAdRevenue(adValue.getValueMicros());
            FileLogger.writeLog("[UTM][AdmobManager] video adRevenue="+adValue.getValueMicros());
          }
        });
      }
    });
    // Test mode follows whether debug logging is enabled.
    mAdmob.setTestMode(DebugLogger.isDebugEnabled());
    // Only the banner setup is posted to the UI thread; the interstitial and video setup below run
    // on the calling thread, so when called off the UI thread they can run before the banner is
    // set up.
    mActivity.runOnUiThread(new Runnable() {
      @Override
        public void run() {
          mAdmob.initBanner(AD_BANNER_UNIT_ID);
        }
      });
      mAdmob.initInterstitial(AD_INTERSTITIAL_ID);
      mAdmob.initVideo(AD_VIDEO_ID);
      
      // Ad audio is silenced for the whole app by setting the volume to zero and also muting it.
      MobileAds.setAppVolume(0.0F);
      MobileAds.setAppMuted(true);
    AdSize adSize = mAdmob.getAdSize();
    // Replaces the default height of 100 that getBannerHeight returned before init.
    mBannerHeight = adSize.getHeight();
  }

}
