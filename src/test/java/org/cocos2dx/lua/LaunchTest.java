/*
 * A Robolectric test launches AppActivity through its full start lifecycle and checks the splash.
 * The splash image is shown over the content view and stays visible until
 * SplashImg.removeLaunchImage runs and the main looper drains.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import logging.DebugLogger;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheSplashUntilLuaRemovesIt() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZhiyuApplication);
        assertFalse(DebugLogger.isDebugEnabled());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is taken to be the content view's last child, so this relies on it being
        // added after any other content.
        ImageView splash = (ImageView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertTrue(splash.getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.splash_image, shadowOf(splash.getDrawable()).getCreatedFromResId());

        SplashImg.removeLaunchImage();
        // Idling the main looper runs anything removeLaunchImage posted there before the
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, splash.getVisibility());
    }
}
