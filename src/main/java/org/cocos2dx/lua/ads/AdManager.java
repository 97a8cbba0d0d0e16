/*
 * Base ad interface whose methods do nothing and whose getBannerHeight returns 0; subclasses
 * override what their ad network supports.
 */
package org.cocos2dx.lua.ads;

public class AdManager {
    public void loadBannerAd() {
    }

    public void showBannerAd() {
    }

    public void hideBannerAd() {
    }

    public void loadPopAd() {
    }

    public void showPopAd() {
    }

    public void loadVideoAd() {
    }

    public void showVideoAd() {
    }
    public int getBannerHeight(){
        return 0;
    }
    public void setListener(AdsListener listener) {
    }
}
