/*
 * Callbacks for init, banner, pop and video events; each boolean tells whether that step
 * succeeded, and AdmobManager passes false when it has no wrapper.
 */
package org.cocos2dx.lua.ads;

public interface AdsListener {
  void onInitSuccess();

  void onBannerOpened(boolean success);

  void onBannerClosed(boolean success);

  void onBannerLoaded(boolean success);

  void onBannerClicked();

  void onPopLoaded(boolean success);

  void onPopOpened(boolean success);

  void onPopClosed(boolean success);

  void onVideoLoaded(boolean success);

  void onVideoOpened(boolean success);

  void onVideoClosed(boolean success);
}
