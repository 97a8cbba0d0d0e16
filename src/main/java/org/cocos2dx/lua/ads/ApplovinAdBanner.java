/*
 * Wraps an AppLovin MAX banner view that is attached to the activity's content root. The
 * constructor posts the view's creation to the UI thread; the banner starts hidden with
 * auto-refresh stopped. showAd makes it visible and resumes refresh, and hideAd reverses both,
 * each posted to the UI thread. loadAd and destroyAd act on the calling thread. While the posted
 * creation has not run, adView is null and all four calls do nothing. Ad events go straight to the
 * listener passed in.
 */
package org.cocos2dx.lua.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

public class ApplovinAdBanner{

  private Activity mActivity;
  private MaxAdView adView;
  private String AD_BANNER_Id;
  private String TAG = "ApplovinAdPop";
  private MaxAdViewAdListener mListener;

  public ApplovinAdBanner(Activity activity, String adUnitId, MaxAdViewAdListener listener) {
    this.mActivity = activity;
    AD_BANNER_Id = adUnitId;
    this.mListener =  listener;
    // Create banner
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        createBannerAd();
      }
    });

  }
  private void createBannerAd()
  {

    adView = new MaxAdView(AD_BANNER_Id, mActivity );
    adView.setListener(mListener);

    // The adaptive banner height comes in dp and is converted to pixels for the layout height,
    // while the width fills the parent.
    int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
    int height = AppLovinSdkUtils.dpToPx(mActivity, heightDp);

    adView.setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, height));
    adView.setExtraParameter( "adaptive_banner", "true" );
    adView.setLocalExtraParameter("adaptive_banner_width", 400);// 设置banner-width
    adView.getAdFormat().getAdaptiveSize(400, mActivity).getHeight();

    adView.setBackgroundColor(Color.WHITE);
    ViewGroup rootView = mActivity.findViewById(android.R.id.content);
    // The view is attached and starts loading, then is hidden with refresh stopped, so the first
    // ad loads out of sight and waits for showAd.
    rootView.addView(adView);
    // Load the ad
    adView.loadAd();
    adView.setVisibility(View.GONE);
    adView.stopAutoRefresh();
  }

  public void loadAd() {
    if(this.adView != null){
      this.adView.loadAd();
    }
  }
  public void showAd() {
    if(this.adView != null){
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          adView.setVisibility(View.VISIBLE);
          adView.startAutoRefresh();
        }
      });
    }
  }
  public void hideAd() {
    if(this.adView != null){
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          adView.setVisibility(View.GONE);
          adView.stopAutoRefresh();
        }
      });
    }
  }
  public void destroyAd() {
    if(this.adView != null){
      this.adView.destroy();
    }
  }
}
