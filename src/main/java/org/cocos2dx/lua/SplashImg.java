/*
 * Covers the Cocos2dx activity with a full-scaled splash image at startup and hides it on request.
 * init stores the context and adds the image, so it must run before removeLaunchImage. Both
 * methods cast the context to Cocos2dxActivity. The hide step runs on the UI thread, so it can be
 * called from any thread.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SplashImg {
    private static ImageView mWelcome;
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
        createLaunchImage();
    }

    public static void removeLaunchImage() {
        ((Cocos2dxActivity)mContext).runOnUiThread(new Runnable() {
            public void run() {
                // The null check covers a removal request that arrives before createLaunchImage
                // has run.
                if (SplashImg.mWelcome != null)
                    SplashImg.mWelcome.setVisibility(View.GONE);
            }
        });
    }

    public static void createLaunchImage() {
        mWelcome = new ImageView(mContext);
        mWelcome.setImageResource(R.drawable.splash_image);
        mWelcome.setScaleType(ImageView.ScaleType.FIT_XY);
        mWelcome.setContentDescription("this is a splash img");
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1024, 1024);
        ((Cocos2dxActivity)mContext).addContentView(mWelcome, params);
    }
}
