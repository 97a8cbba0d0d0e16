/*
 * Exercises GPSavedgame's Google Play cloud saves as Lua calls them. A save answers "handle:true"
 * or "handle:false" on the bridge and a load answers the saved text. SnapshotsClient's saves map
 * shows what was written, and GamesSignInClient's flags decide whether sign-in works. The picker
 * is started for a result, and its results are delivered to the activity, which passes them to
 * GPSavedgame.onActivityResult. The dialog checks show that the wait dialog is closed at the end
 * of each path.
 */
package org.cocos2dx.lua.GPSaveGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.time.Duration;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        // Signed out at first, but sign-in succeeds when asked because playerRefuses is false.
        GamesSignInClient.signedIn = false;
        GamesSignInClient.playerRefuses = false;
        SnapshotsClient.saves.clear();
        SnapshotsClient.conflicts.clear();
        SnapshotsClient.opened.clear();
        SnapshotsClient.offline = false;
        Cocos2dxLuaJavaBridge.calls.clear();
        Cocos2dxLuaJavaBridge.released.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void idle() {
        // One second of looper time, so the sign-in and snapshot tasks finish before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String savedText(String name) throws Exception {
        return new String(SnapshotsClient.saves.get(name).getSnapshotContents().readFully());
    }

    private static String onlySaveName() {
        // Every save made through GPSavedgame goes to one snapshot, so exactly one name must be
        // stored.
        assertEquals(1, SnapshotsClient.saves.size());
        return SnapshotsClient.saves.keySet().iterator().next();
    }

    @Test
    public void saveThenLoadAndRefusedSignIn() throws Exception {
        // Both saves go to the same snapshot, so the load answers the second one's text, level 12.
        GPSavedgame.saveToGooglePlay("{\"level\":11}", 1);
        idle();
        GPSavedgame.saveToGooglePlay("{\"level\":12}", 2);
        idle();
        GPSavedgame.loadFromGooglePlay(3);
        idle();
        assertEquals("{\"level\":12}", savedText(onlySaveName()));
        GPSavedgame.saveToGooglePlay("{\"level\":13}", 4);
        idle();

        // Signed out and refusing, the save answers false and the load answers 0, and the stored
        // data stays at level 13.
        GamesSignInClient.signedIn = false;
        GamesSignInClient.playerRefuses = true;
        GPSavedgame.saveToGooglePlay("{\"level\":14}", 5);
        idle();
        GPSavedgame.loadFromGooglePlay(6);
        idle();
        assertEquals(Arrays.asList("1:true", "2:true", "3:{\"level\":12}", "4:true", "5:false", "6:0"),
                Cocos2dxLuaJavaBridge.calls);
        assertEquals("{\"level\":13}", savedText(onlySaveName()));
    }

    @Test
    public void pickerLoadsAPickedSaveSavesANewOneAndReportsACancel() throws Exception {
        GPSavedgame.saveToGooglePlay("{\"level\":1}", 1);
        idle();
        String current = onlySaveName();
        // A second snapshot, tabletSave, beside the one GPSavedgame wrote.
        SnapshotMetadata tablet = new SnapshotMetadata("tabletSave", "", 1000);
        SnapshotsClient.saves.put("tabletSave", new Snapshot(tablet, new SnapshotContents("{\"level\":7}".getBytes())));
        GPSavedgame.showSnapshots(true, true);
        idle();
        // The picker's intent is kept so that results can be sent back to it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;

        // Picking tabletSave loads its level 7; choosing a new save then writes that data to a new
        // snapshotTemp- snapshot, while the first save keeps level 1.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_METADATA", tablet));
        idle();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_NEW", true));
        idle();
        assertEquals(3, SnapshotsClient.saves.size());
        String created = null;
        for (String name : SnapshotsClient.saves.keySet()) {
            if (!name.equals(current) && !name.equals("tabletSave")) created = name;
        }
        assertTrue(created.startsWith("snapshotTemp-"));
        assertEquals("{\"level\":7}", savedText(created));
        assertEquals("{\"level\":1}", savedText(current));

        // The save started just before the cancelled picker result answers false on its handle 2.
        GPSavedgame.saveToGooglePlay("{\"level\":8}", 2);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(Arrays.asList("1:true", "2:false"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void offlineSaveAndPickedLoadEndTheirWait() throws Exception {
        // Offline, the save answers false and the wait dialog is closed again.
        SnapshotsClient.offline = true;
        GPSavedgame.saveToGooglePlay("{\"level\":1}", 1);
        idle();
        assertEquals(Arrays.asList("1:false"), Cocos2dxLuaJavaBridge.calls);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Picking a save while offline also ends with the dialog closed.
        GPSavedgame.showSnapshots(false, false);
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("com.google.android.gms.games.SNAPSHOT_METADATA", new SnapshotMetadata("phoneSave", "", 1000)));
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveThroughAConflictWritesTheNewData() throws Exception {
        GPSavedgame.saveToGooglePlay("{\"level\":1}", 1);
        idle();
        String name = onlySaveName();

        // A conflicting server copy at level 5, one minute (60000 ms) newer: the save still writes
        // level 2, clears the conflict and answers true.
        SnapshotsClient.makeConflict(name, "{\"level\":5}".getBytes(), System.currentTimeMillis() + 60000);
        GPSavedgame.saveToGooglePlay("{\"level\":2}", 2);
        idle();
        assertEquals("{\"level\":2}", savedText(name));
        assertTrue(SnapshotsClient.conflicts.isEmpty());
        assertEquals(Arrays.asList("1:true", "2:true"), Cocos2dxLuaJavaBridge.calls);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A conflict with time 0, then a pick of the same snapshot, so the conflict path on load
        // also ends with the dialog closed.
        SnapshotsClient.makeConflict(name, "{\"level\":6}".getBytes(), 0);
        GPSavedgame.showSnapshots(false, false);
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("com.google.android.gms.games.SNAPSHOT_METADATA", SnapshotsClient.saves.get(name).getMetadata()));
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
