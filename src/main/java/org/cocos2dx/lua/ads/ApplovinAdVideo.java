/*
 * Wraps a MAX rewarded ad for the given unit id, set up and first loaded on the UI thread from the
 * constructor. loadAd and showAd post their work to the UI thread and are skipped while rewardedAd
 * is still null, which is the case before the posted setup has run. Load, display and reward
 * events reach the listener supplied at construction, including the display failure reported when
 * showAd finds no ready ad.
 */
package org.cocos2dx.lua.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public class ApplovinAdVideo  {

  private Activity mActivity;
  private MaxRewardedAd rewardedAd;
  private String AD_VIDEO_Id;
  private String TAG = "ApplovinAdVideo";
  private MaxRewardedAdListener mListener;

  public ApplovinAdVideo(Activity activity, String adUnitId, MaxRewardedAdListener listener) {
    this.mActivity = activity;
    AD_VIDEO_Id = adUnitId;
    this.mListener =  listener;
    // Create rewarded ad
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        createRewardedAd();
      }
    });
  }

  void createRewardedAd()
  {
    // The ad comes from the getInstance factory rather than a constructor; its listener and first
    // load are set right after.
    rewardedAd = MaxRewardedAd.getInstance( AD_VIDEO_Id, mActivity);
    rewardedAd.setListener(mListener);
    rewardedAd.loadAd();
  }

  public void loadAd() {
    if(this.rewardedAd != null){
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          rewardedAd.loadAd();
        }
      });
    }
  }

  public void showAd() {
    if(this.rewardedAd != null){
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // If the ad is not ready, a reload starts and, as for the pop, the listener gets
          // onAdDisplayFailed with a null ad and a null error.
          if ( rewardedAd.isReady() )
          {
            rewardedAd.showAd();
          }else{
            rewardedAd.loadAd();
            mListener.onAdDisplayFailed(null, null);
          }
        }
      });
    }
  }
}
