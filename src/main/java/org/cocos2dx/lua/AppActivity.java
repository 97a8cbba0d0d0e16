/*
 * Starts the game's engine activity and ties each Java facade to its lifecycle. onCreate sets the
 * facades up one after another with this activity, and resume, pause, activity results, stop and
 * destroy are passed on to the facades that take them, each time after the engine's own handling
 * in super.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.GPSaveGame.GPSavedgame;

/**
 * The app's start: the engine's activity, with each Java facade the Lua side calls set up here.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The facades are set up in this order; every one gets the same activity as its context.
        FileLogger.init(this);
        SplashImg.init(this);
        FirebaseManage.init(this);
        AnalyticsManager.init(this);
        AFManager.init(this);
        FBManager.init(this);
        UMengGame.init(this);
        BillingUtil.init(this);
        GPSavedgame.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengGame.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengGame.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both facades, whatever its request code, so each must tell its own
        // requests apart.
        FBManager.onActivityResult(requestCode, resultCode, data);
        GPSavedgame.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GPSavedgame.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Billing is released only here, after the engine's teardown; stop and pause leave it
        // connected.
        BillingUtil.onDestroy();
    }
}
