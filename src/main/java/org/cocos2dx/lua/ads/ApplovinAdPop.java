/*
 * Wraps a MAX interstitial that is created and first loaded on the UI thread from the constructor.
 * loadAd and showAd post their work to the UI thread and are skipped while interstitialAd is still
 * null. When showAd finds no ready ad, it starts a reload and calls onAdDisplayFailed with a null
 * ad and a null error, so the listener must accept nulls there.
 */
package org.cocos2dx.lua.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class ApplovinAdPop{

  private Activity mActivity;
  private MaxInterstitialAd interstitialAd;
  private String AD_POP_Id;
  private String TAG = "ApplovinAdPop";
  private MaxAdListener mListener;

  public ApplovinAdPop(Activity activity, String adUnitId, MaxAdListener listener) {
    this.mActivity = activity;
    AD_POP_Id = adUnitId;
    this.mListener =  listener;
    // Create interstitial
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        createInterstitialAd();
      }
    });

  }

  void createInterstitialAd()
  {
    interstitialAd = new MaxInterstitialAd( AD_POP_Id, mActivity );
    interstitialAd.setListener(mListener);
    interstitialAd.loadAd();
  }

  public void loadAd() {
    if(this.interstitialAd != null){
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          interstitialAd.loadAd();
        }
      });
    }
  }

  public void showAd() {
    if(this.interstitialAd != null){
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if ( interstitialAd.isReady() )
          {
            interstitialAd.showAd();
          }else{
            interstitialAd.loadAd();
            mListener.onAdDisplayFailed(null, null);
          }

        }
      });
    }
  }
}
