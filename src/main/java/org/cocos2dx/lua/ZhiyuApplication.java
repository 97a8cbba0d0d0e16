/*
 * Application class with multidex support that turns off both debug logging and file logging as
 * the process starts.
 */
package org.cocos2dx.lua;

import androidx.multidex.MultiDexApplication;

import logging.DebugLogger;

public class ZhiyuApplication extends MultiDexApplication {
    private String TAG = ZhiyuApplication.class.getSimpleName();
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLogger.setEnabled(false);
        FileLogger.setEnabled(false);
    }
}
