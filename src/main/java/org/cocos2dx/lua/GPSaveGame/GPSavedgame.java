/*
 * Bridges a Cocos2d-x Lua game to Google Play Games Saved Games, storing one string of game data
 * in a snapshot and reading it back. Lua calls saveToGooglePlay or loadFromGooglePlay with a
 * function id. startSave then initialises the SDK once, checks sign-in (asking the player to sign
 * in if needed), obtains the SnapshotsClient and runs saveSnapshot or loadSnapshot. Snapshot
 * opens, writes and closes mostly go through SnapshotCoordinator, and results reach Lua through
 * onDownloadCallback or onuploadCallback, which run the Lua call on the GL thread and release the
 * function after one call. All state is static and shared: the activity and context from init, the
 * client, the progress dialog, the pending data string and the two callback ids, while
 * onActivityResult handles picker, select, load and save results.
 */
package org.cocos2dx.lua.GPSaveGame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.GamesClientStatusCodes;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import logging.DebugLogger;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

import org.cocos2dx.lua.R;

/**
 * Every member is static, so init must be called with the game's Activity before any other entry
 * point is used.
 */
public class GPSavedgame {
    private static final String TAG = "GPSavedgame";

    /**
     * Set by init from the same object as mContext; used for UI-thread work, launching the picker
     * and getting Play Games clients.
     */
    private static Activity mActivity = null;
    private static Context mContext = null;
    private static GamesSignInClient mGoogleSignInClient;
    /**
     * Guards PlayGamesSdk.initialize in startSave so the SDK is initialised once per process.
     */
    private static Boolean isInit = false;
    /**
     * Null until a sign-in check in startSave succeeds, and cleared again by onDisconnected; the
     * snapshot opens, reads, writes and closes here use it.
     */
    private static SnapshotsClient mSnapshotsClient;
    /**
     * One shared dialog: showProgressDialog creates it on first use, and closeProgressDialog
     * dismisses it and resets it to null so the next show builds a new one.
     */
    private static ProgressDialog mLoadingDialog;

    /**
     * Holds the text to upload, set by saveToGooglePlay and written by writeSnapshot; a load
     * overwrites it with the downloaded text.
     */
    private static String mSaveGameData;

    /**
     * Request codes that onActivityResult branches on; showSnapshots launches the picker with
     * RC_LIST_SAVED_GAMES.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LIST_SAVED_GAMES = 9002;
    private static final int RC_SELECT_SNAPSHOT = 9003;
    private static final int RC_SAVE_SNAPSHOT = 9004;
    private static final int RC_LOAD_SNAPSHOT = 9005;

    // Unique name of the snapshot that is read from / written to Saved Games.
    private static String currentSaveName = "snapshotBrickBreaker";

    /**
     * Read by onDisconnected to decide which Lua callback receives the failure report.
     */
    private static int actionType = 0; // 0 = download 1= upload;
    /**
     * Lua function ids for the pending upload and download, where 0 means none is pending; each is
     * released and reset to 0 after being called once.
     */
    private static int uploadFuncCallback = 0;
    private static int downloadFuncCallback = 0;

    /**
     * Posts to the UI thread because the dialog must be touched there; the early return means
     * calling it before init does nothing.
     */
    private static void closeProgressDialog() {
        DebugLogger.debug(TAG, "closeProgressDialog");
        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
            }
        });
    }

    /**
     * Formats the details, the status code and the exception into the errorFormat string, logs it,
     * and logs one more line for three snapshot status codes. Status stays 0 for exceptions that
     * are not ApiException, so none of the specific branches match for them. It only logs: no
     * dialog is shown and Lua is not notified.
     */
    private static void handleException(Exception exception, String details) {
        int status = 0;

        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            status = apiException.getStatusCode();
        }

        String errorString = mContext.getString(R.string.errorFormat, details, status, exception);
        
        DebugLogger.info(TAG,"handleException = " + errorString);

        if (status == GamesClientStatusCodes.SNAPSHOT_NOT_FOUND) {
            Log.i(TAG, "Error: Snapshot not found");
        } else if (status == GamesClientStatusCodes.SNAPSHOT_CONTENTS_UNAVAILABLE) {
            DebugLogger.info(TAG,"Error: Snapshot contents unavailable");
        } else if (status == GamesClientStatusCodes.SNAPSHOT_FOLDER_UNAVAILABLE) {
            DebugLogger.info(TAG, "Error: Snapshot folder unavailable");
        }
    }

    /**
     * The cast throws ClassCastException for any Context that is not an Activity, and later
     * methods use mActivity without null checks.
     */
    public static void init(Context context) {
        mContext = context;
        mActivity = (Activity) mContext;

        DebugLogger.debug(TAG, "GPSavedgame init()");
    }

    /**
     * Any older download callback still pending is released without being called, so only the
     * latest Lua function receives the result.
     */
    public static void loadFromGooglePlay(int funcid) {
        if (downloadFuncCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(downloadFuncCallback);
            downloadFuncCallback = 0;
        }

        downloadFuncCallback = funcid;
        // Marks the action as a download, so a failed sign-in reports through onDownloadCallback.
        actionType = 0;
        DebugLogger.debug(TAG, "loadFromGooglePlayFunc()");
        startSave(false);
    }

    /**
     * Opens the snapshot picked in the saved-games UI and passes its text to Lua through
     * readSavedGame; the progress dialog shown here is closed on both the success and the failure
     * path.
     */
    private static void loadFromSnapshot(SnapshotMetadata snapshotMetadata) {
        showProgressDialog();

        // Open the saved game described by the metadata.
        waitForClosedAndOpen(snapshotMetadata)
                .addOnSuccessListener(new OnSuccessListener<DataOrConflict<Snapshot>>() {
                    @Override
                    public void onSuccess(DataOrConflict<Snapshot> result) {
                        Snapshot snapshot = result.getData();
                        // getData is null when the open returned an unresolved conflict; then
                        // nothing is read and no download callback is sent from this method.
                        if (snapshot == null) {
                            Log.w(TAG, "Conflict was not resolved automatically, waiting for user to resolve.");
                        } else {
                            // There was no conflict, or the SnapshotsClient was able to automatically
                            // resolve it for you using the ResolutionPolicy passed to open()
                            // Parse the data from the Snapshot
                            try {
                                readSavedGame(snapshot);
                                DebugLogger.info(TAG, "Snapshot loaded.");
                            } catch (IOException e) {
                                Log.e(TAG, "Error while reading snapshot contents: " + e.getMessage());
                            }
                        }

                        // Always call discardAndClose to ensure the SnapshotContents are freed
                        SnapshotCoordinator.getInstance().discardAndClose(mSnapshotsClient, snapshot)
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        handleException(e, "There was a problem discarding the snapshot!");
                                    }
                                });

                        closeProgressDialog();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // An open failure has already been logged through handleException inside
                        // waitForClosedAndOpen, so this listener only closes the dialog.
                        closeProgressDialog();
                    }
                });
    }

    /**
     * Reads the snapshot named currentSaveName directly through the SnapshotsClient; the true
     * argument creates it when absent. RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED lets the client
     * settle a conflict between copies by keeping the newest one, so the continuation receives
     * data instead of a conflict.
     */
    private static void loadSnapshot() {
        // Display a progress dialog
        DebugLogger.debug(TAG, "loadSnapshotFunc()");
        showProgressDialog();
        final String fileName = currentSaveName;

        // Open the last saved game by name.
        mSnapshotsClient.open(fileName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "loadSnapshotFunc() Error while opening Snapshot.", e);
                        // Reports the failure to Lua as the string "0" through onDownloadCallback.
                        onDownloadCallback(false, "");
                    }
                }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
            @Override
            public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                Snapshot snapshot = task.getResult().getData();

                // Opening the snapshot was a success and any conflicts have been resolved.
                if (snapshot != null) {
                    try {
                        // Extract the raw data from the snapshot.
                        byte[] saveGameDataBytes = snapshot.getSnapshotContents().readFully();
                        // Decoded with the platform default charset, the same one writeSnapshot
                        // uses to encode mSaveGameData, so the text round-trips unchanged.
                        mSaveGameData = new String(saveGameDataBytes);

                        DebugLogger.debug(TAG, "readSavedGame() 1");
                        // Lua receives the text before the snapshot is closed in finally; the
                        // returned bytes become the result of the continuation task.
                        onDownloadCallback(true, mSaveGameData);
                        return saveGameDataBytes;
                    } catch (IOException e) {
                        Log.e(TAG, "loadSnapshotFunc() Error while reading Snapshot.", e);
                        onDownloadCallback(false, "");
                    } finally {
                        // Always call discardAndClose to ensure the SnapshotContents are freed
                        SnapshotCoordinator.getInstance().discardAndClose(mSnapshotsClient, snapshot);
                    }
                }
                return null;
            }
        }).addOnCompleteListener(new OnCompleteListener<byte[]>() {
            @Override
            public void onComplete(@NonNull Task<byte[]> task) {
                // Dismiss progress dialog when complete.
                closeProgressDialog();
            }
        });
    }

    /**
     * Receives the Activity's results and branches on the request code. The RC_LIST_SAVED_GAMES
     * branch handles the picker opened by showSnapshots. The select, load and save branches read
     * the "snapshotmeta", "conflictId" and "retrycount" extras, then load, save or resolve a
     * conflict.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        DebugLogger.debug(TAG, "onActivityResult(): requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Since we have multiple clients, it's wise to check which client initiated the request when
        // we get a result in onActivityResult.

        if (requestCode == RC_SIGN_IN) {
            DebugLogger.debug(TAG, "onActivityResult():  loginSuccess");
        } else if (requestCode == RC_LIST_SAVED_GAMES) {
            DebugLogger.debug(TAG, "onActivityResult():  5");
            // Cancelling the picker is reported to Lua as a failed upload.
            if (resultCode != Activity.RESULT_OK) {
                DebugLogger.debug(TAG, "onActivityResult():  list saved game cancel");
                onuploadCallback(false);
                // User canceled
                return;
            }

            if (intent != null) {
                DebugLogger.debug(TAG, "onActivityResult():  6");
                if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                    DebugLogger.debug(TAG, "onActivityResult():  7");
                    // Load a snapshot.
                    SnapshotMetadata snapshotMetadata =
                            intent.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
                    // Because currentSaveName is shared, later saves and loads that open by name
                    // also use this snapshot.
                    currentSaveName = snapshotMetadata.getUniqueName();

                    // Load the game data from the Snapshot
                    loadFromSnapshot(snapshotMetadata);
                } else if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
                    DebugLogger.debug(TAG, "onActivityResult():  8");
                    // Create a new snapshot named with a unique string
                    currentSaveName = "snapshotTemp-" + Long.toString(System.currentTimeMillis());

                    // Create the new snapshot
                    saveSnapshot(null);

                }
            }
        }
        else if (requestCode == RC_SELECT_SNAPSHOT) {
            DebugLogger.debug(TAG, "Selected a snapshot!");
            if (resultCode == Activity.RESULT_OK) {
                // Load a snapshot.
                DebugLogger.debug(TAG, "onActivityResult():  9");
                if (intent != null && intent.hasExtra("snapshotmeta")) {
                    DebugLogger.debug(TAG, "onActivityResult():  10");
                    SnapshotMetadata snapshotMetadata = intent.getParcelableExtra("snapshotmeta");
                    currentSaveName = snapshotMetadata.getUniqueName();

                    // Load the game data from the Snapshot
                    DebugLogger.debug(TAG, "ok - loading " + currentSaveName);
                    loadFromSnapshot(snapshotMetadata);
                } else {
                    // Expected to get snapshot metadata, but there was none
                    Log.w(TAG, "Expected snapshot metadata but found none.");
                }
            }
        }
        else if (requestCode == RC_LOAD_SNAPSHOT) {
            // Reload the snapshot from the server if necessary
            DebugLogger.debug(TAG, "Loading a snapshot resultCode = " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                // reload the snapshot

                DebugLogger.debug(TAG, "onActivityResult():  11");
                if (intent != null) {
                    if (intent.hasExtra("snapshotmeta")) {
                        String conflictId = intent.getStringExtra("conflictId");
                        // Defaults to 50 when the intent carries no retrycount extra; the value is
                        // passed on to resolveSnapshotConflict.
                        int retryCount = intent.getIntExtra("retrycount", 50);
                        SnapshotMetadata snapshotMetadata = intent.getParcelableExtra("snapshotmeta");
                        // Without a conflict id this is a plain load; otherwise the conflict is
                        // resolved, and the returned task is not used here.
                        if (conflictId == null) {
                            // Load the game data from the Snapshot
                            loadFromSnapshot(snapshotMetadata);

                        } else {
                            DebugLogger.debug(TAG, "resolving " + snapshotMetadata);
                            resolveSnapshotConflict(requestCode, conflictId, retryCount, snapshotMetadata);
                        }
                    }
                }
            }
        }
        else if (requestCode == RC_SAVE_SNAPSHOT) {
            // we are writing a snapshot
            DebugLogger.debug(TAG, "onActivityResult():  12");
            if (resultCode == Activity.RESULT_OK) {
                // Check if the result contains a conflict
                DebugLogger.debug(TAG, "onActivityResult():  13");
                if (intent != null) {
                    if (intent.hasExtra("snapshotmeta")) {
                        String conflictId = intent.getStringExtra("conflictId");
                        int retryCount = intent.getIntExtra("retrycount", 50);
                        SnapshotMetadata snapshotMetadata = intent.getParcelableExtra("snapshotmeta");
                        // Without a conflict id the snapshot described by the metadata is written
                        // with the current mSaveGameData.
                        if (conflictId == null) {
                            DebugLogger.debug(TAG, "onActivityResult():  14");
                            saveSnapshot(snapshotMetadata);
                        } else {
                            // There was a conflict
                            DebugLogger.debug(TAG, "resolving " + snapshotMetadata);
                            resolveSnapshotConflict(requestCode, conflictId, retryCount, snapshotMetadata);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called when interactive sign-in fails. It drops the client, which startSave sets again after
     * the next successful sign-in. It then closes the dialog and reports failure to the action
     * recorded in actionType.
     */
    private static void onDisconnected() {
        DebugLogger.debug(TAG, "onDisconnected()");
        mSnapshotsClient = null;
        closeProgressDialog();
        if (actionType == 0) {
            onDownloadCallback(false, "");
        } else {
            onuploadCallback(false);
        }
    }

    /**
     * Maps the outcome to one string. On failure it sends "0" whatever data holds; on success it
     * sends data unchanged, e.g. {"coins":5}. After 100 ms it hands the Lua call to runOnGLThread.
     * The no-argument Handler binds to the calling thread's Looper, so the caller needs one, as
     * the main thread where these Task listeners run has.
     */
    public static void onDownloadCallback(final boolean success, String data) {
        final JSONObject errorInfo = new JSONObject();
        String result = "";
        if (success == false) {
            result = "0";
        } else {
            result = data;
        }
        final String finalResult = result;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The id is read when the Runnable runs, not when it is posted; with no
                        // pending function (0) the result is dropped.
                        if (downloadFuncCallback != 0) {
                            DebugLogger.debug(TAG, "downloadFuncCallback call luafunc" + finalResult);
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(downloadFuncCallback, finalResult);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(downloadFuncCallback);
                            downloadFuncCallback = 0;
                        }
                    }
                });

            }
        },100);
    }

    /**
     * Dismisses the dialog when the Activity stops; pending tasks and Lua callbacks are left to
     * finish.
     */
    public static void onStop(){
        DebugLogger.debug(TAG, "GPSavedgame onStop()");
        closeProgressDialog();
    }
    /**
     * Sends "true" or "false" as text to the upload Lua function, with the same 100 ms delay,
     * GL-thread call and single-use release as onDownloadCallback.
     */
    public static void onuploadCallback(final boolean success) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadFuncCallback != 0) {
                            DebugLogger.debug(TAG, "" + success);
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(uploadFuncCallback, "" + success);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(uploadFuncCallback);
                            uploadFuncCallback = 0;
                        }
                    }
                });

            }
        },100);
    }

    /**
     * Returns the snapshot when the open had no conflict and null when it had one; requestCode and
     * retryCount do not change the result. Its one caller uses the value only in a log line.
     */
    private static Snapshot processOpenDataOrConflict(int requestCode,
                                                      DataOrConflict<Snapshot> result,
                                                      int retryCount) {

        if (!result.isConflict()) {
            // There was no conflict, so return the result of the source.

            return result.getData();
        }

        DebugLogger.info(TAG, "Open resulted in a conflict!");

        SnapshotsClient.SnapshotConflict conflict = result.getConflict();

        Snapshot snapshot = conflict.getSnapshot();
        Snapshot conflictSnapshot = conflict.getConflictingSnapshot();

        List<Snapshot> snapshotList = new ArrayList<>(2);
        snapshotList.add(snapshot);
        snapshotList.add(conflictSnapshot);

        return null;
    }

    /**
     * Reads every byte, keeps the text in mSaveGameData and sends it to Lua as a successful
     * download; an IOException propagates to loadFromSnapshot, which logs it.
     */
    private static void readSavedGame(Snapshot snapshot) throws IOException {
        byte[] saveGameDataBytes = snapshot.getSnapshotContents().readFully();
        mSaveGameData = new String(saveGameDataBytes);
        DebugLogger.debug(TAG, "readSavedGame() 1");
        onDownloadCallback(true, mSaveGameData);
    }

    /**
     * Reopens the snapshot described by the metadata, then asks SnapshotCoordinator to resolve
     * conflictId with the reopened data, and logs the outcome. Both callers in onActivityResult
     * ignore the returned task, and nothing here reports to Lua or closes the dialog.
     */
    private static Task<SnapshotsClient.DataOrConflict<Snapshot>> resolveSnapshotConflict(final int requestCode, final String conflictId,
                                                                                   final int retryCount, SnapshotMetadata snapshotMetadata) {
        DebugLogger.info(TAG, "Resolving conflict retry count = " + retryCount + " conflictid = " + conflictId);

        return waitForClosedAndOpen(snapshotMetadata)
                .continueWithTask(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<SnapshotsClient.DataOrConflict<Snapshot>>>() {
                    @Override
                    public Task<SnapshotsClient.DataOrConflict<Snapshot>> then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
                            throws Exception {
                        SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();
                        Snapshot snapshot = result.getData();
                        return SnapshotCoordinator.getInstance()
                                .resolveConflict(mSnapshotsClient, conflictId, snapshot)
                                .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                                    @Override
                                    public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {

                                        if (task.isSuccessful()) {
                                            DebugLogger.debug(TAG, "resolved snapshot conflict - snapshot is " + processOpenDataOrConflict(requestCode, task.getResult(), retryCount));

                                        } else {
                                            handleException(task.getException(), "There was a problem opening a file for resolving the conflict!");
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * A null metadata, or one without a unique name, saves under currentSaveName. Lua is told the
     * result when the write completes or the open fails; a conflict is resolved first, then
     * written.
     */
    private static void saveSnapshot(SnapshotMetadata metadata) {
        DebugLogger.debug(TAG, "saveSnapshotFun()");

        // The single listener below handles this open and also, through onComplete(task) further
        // down, the result of any conflict resolution.
        Task<DataOrConflict<Snapshot>> task = waitForClosedAndOpen(metadata);
        task.addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                DebugLogger.debug(TAG, "saveSnapshotFun() 1");
                // A failed open or a failed resolution closes the dialog and reports a failed
                // upload to Lua.
                if (!task.isSuccessful()) {
                    handleException(task.getException(), "SnapshotsClient DataOrConflict failed ");
                    closeProgressDialog();
                    onuploadCallback(false);
                    return;
                }

                DataOrConflict<Snapshot> result = task.getResult();
                if (result.isConflict()) {

                    SnapshotsClient.SnapshotConflict conflict = result.getConflict();
                    Snapshot snapshot = conflict.getSnapshot();
                    Snapshot conflictingSnapshot = conflict.getConflictingSnapshot();

                    // Resolve the conflict with the most recently modified snapshot.
                    Snapshot resolvedSnapshot = null;

                    // For example, timestamps 1000 and 2000 pick conflictingSnapshot, while equal
                    // timestamps keep snapshot.
                    if (snapshot.getMetadata().getLastModifiedTimestamp() <
                            conflictingSnapshot.getMetadata().getLastModifiedTimestamp()) {
                        resolvedSnapshot = conflictingSnapshot;
                    } else {
                        resolvedSnapshot = snapshot;
                    }

                    // The resolution's result comes back to this listener: it is written, fails or
                    // is another conflict.
                    PlayGames.getSnapshotsClient(mActivity).resolveConflict(conflict.getConflictId(), resolvedSnapshot)
                            .continueWithTask(new Continuation<DataOrConflict<Snapshot>, Task<Boolean>>() {
                                @Override
                                public Task<Boolean> then(@NonNull Task<DataOrConflict<Snapshot>> task) throws Exception {
                                    DebugLogger.debug(TAG, "saveSnapshotFun() conflict resolved");
                                    // Feeds the resolution task back into the outer onComplete, so
                                    // a further conflict is resolved again by timestamp and a
                                    // resolved snapshot goes on to be written.
                                    onComplete(task);
                                    return null;
                                }
                            });
                    return;
                }

                Snapshot snapshot = result.getData();

                // Now we can write to file
                if (snapshot == null) {
                    DebugLogger.debug(TAG, "saveSnapshotFun() 2");

                    return;
                }

                DebugLogger.debug(TAG, "Writing data to snapshot: " + snapshot.getMetadata().getUniqueName());
                // The dialog closes and Lua hears the outcome only after commitAndClose finishes,
                // whether or not it succeeded.
                writeSnapshot(snapshot)
                        .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                            @Override
                            public void onComplete(@NonNull Task<SnapshotMetadata> task) {
                                DebugLogger.debug(TAG, "saveSnapshotFun() 3");
                                closeProgressDialog();
                                if (task.isSuccessful()) {
                                    Log.i(TAG, "Snapshot saved!");
                                    onuploadCallback(true);
                                } else {
                                    DebugLogger.debug(TAG, "saveSnapshotFun() 4");
                                    onuploadCallback(false);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Lua's upload entry point. An older pending upload callback is released without being called.
     * The text is kept in mSaveGameData for writeSnapshot, and actionType 1 sends a sign-in
     * failure to onuploadCallback.
     */
    public static void saveToGooglePlay(String dataJsonString, int funcid) {
        if (uploadFuncCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(uploadFuncCallback);
            uploadFuncCallback = 0;
        }
        uploadFuncCallback = funcid;
        actionType = 1;
        mSaveGameData = dataJsonString;
        DebugLogger.debug(TAG, "saveToGooglePlay(): dataJsonString=" + dataJsonString);
        startSave(true);
    }

    /**
     * Falls back to the defaultError string for null or empty text, then shows an alert whose
     * single OK button only dismisses it; because it builds the dialog directly, it must be called
     * on the UI thread.
     */
    private static void showErrorMessage(String errorMessage) {
        if (errorMessage == null || errorMessage.isEmpty()) {
            errorMessage = mContext.getString(R.string.defaultError);
        }
        DebugLogger.debug(TAG, "GPSavedgame showErrorMessage(): message=" + errorMessage);

        new AlertDialog.Builder(mContext)
                .setMessage(errorMessage)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Reuses an existing dialog, so repeated calls show a single dialog; creation and show happen
     * on the UI thread. mActivity is not null-checked here, so init must run first.
     */
    private static void showProgressDialog() {
        DebugLogger.debug(TAG, "showProgressDialog");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog == null) {
                    mLoadingDialog = new ProgressDialog(mContext);
                    mLoadingDialog.setMessage(mContext.getString(R.string.loadingMessage));
                }

                mLoadingDialog.show();
            }
        });
    }

    /**
     * Opens the saved-games picker titled "My Saves" with at most 5 entries and optional add and
     * delete buttons. The choice returns through onActivityResult with RC_LIST_SAVED_GAMES. It
     * uses mSnapshotsClient, so a sign-in through startSave must already have set it; a failed
     * intent task is only logged.
     */
    public static void showSnapshots(boolean allowAddButton, boolean allowDelete) {
        DebugLogger.debug(TAG, "showSnapshotsfun");
        int maxNumberOfSavedGamesToShow = 5;

        Task<Intent> intentTask = SnapshotCoordinator.getInstance().getSelectSnapshotIntent(mSnapshotsClient, "My Saves", allowAddButton, allowDelete, maxNumberOfSavedGamesToShow);
        intentTask.addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(@NonNull Task<Intent> task) {
                DebugLogger.debug(TAG, "showSnapshotsfun 1");
                if (task.isSuccessful()) {
                    DebugLogger.debug(TAG, "showSnapshotsfun 2");
                    mActivity.startActivityForResult(task.getResult(), RC_LIST_SAVED_GAMES);
                } else {
                    DebugLogger.debug(TAG, "showSnapshotsfun 3");
                }
            }
        });
    }

    /**
     * The save flag picks saveSnapshot(null) or loadSnapshot once the player is authenticated. A
     * failed or negative isAuthenticated check leads to an interactive signIn, and only if that
     * also fails does onDisconnected report the failure.
     */
    private static void startSave(final boolean save) {
        if (!isInit) {
            isInit = true;

            PlayGamesSdk.initialize(mContext);
        }

        // The dialog shown here is closed later by the save or load chain, or by onDisconnected.
        showProgressDialog();
        mGoogleSignInClient = PlayGames.getGamesSignInClient(mActivity);

        mGoogleSignInClient.isAuthenticated().addOnCompleteListener(isAuthenticatedTask -> {
            // A failed check task counts as not authenticated rather than as an error, and falls
            // through to signIn.
            boolean isAuthenticated =
                    (isAuthenticatedTask.isSuccessful() &&
                            isAuthenticatedTask.getResult().isAuthenticated());

            if (isAuthenticated) {
                // Continue with Play Games Services
                DebugLogger.debug(TAG, "PlayGames isAuthenticated login: success");
                mSnapshotsClient = PlayGames.getSnapshotsClient(mActivity);
                if (save) {
                    saveSnapshot(null);
                } else {
                    loadSnapshot();
                }
            } else {
                // Not authenticated yet: ask the player to sign in.
                DebugLogger.debug(TAG, "PlayGames isAuthenticated login: failed");

                mGoogleSignInClient.signIn().addOnCompleteListener(signInTask -> {
                    boolean isAuth = (signInTask.isSuccessful() &&
                            signInTask.getResult().isAuthenticated());
                    if (isAuth) {
                        mSnapshotsClient = PlayGames.getSnapshotsClient(mActivity);
                        if (save) {
                            saveSnapshot(null);
                        } else {
                            loadSnapshot();
                        }
                    } else {
                        onDisconnected();
                    }
                });
            }
        });
    }

    /**
     * Uses the metadata's unique name when the metadata and its name are both non-null, else
     * currentSaveName. E.g. saveSnapshot(null) gives open false and fileName
     * "snapshotBrickBreaker" until onActivityResult changes currentSaveName. It waits for
     * SnapshotCoordinator to report that name closed, then opens by metadata or by name. Failures
     * at either stage go to handleException, and the open's task is returned.
     */
    private static Task<SnapshotsClient.DataOrConflict<Snapshot>> waitForClosedAndOpen(SnapshotMetadata metadata) {
        final boolean open = metadata != null && metadata.getUniqueName() != null;

        if (open) {
            DebugLogger.info(TAG, "Opening snapshot using metadata: " + metadata);
        } else {
            DebugLogger.info(TAG, "Opening snapshot using currentSaveName: " + currentSaveName);
        }
        final String fileName = open ? metadata.getUniqueName() : currentSaveName;

        // Waiting for the close is done as a continueWithTask because we do not
        // care if the waitForClose completes successfully.
        return SnapshotCoordinator.getInstance().waitForClosed(fileName)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        handleException(e, "There was a problem waiting for the file to close!");
                    }
                })
                .continueWithTask(new Continuation<Void, Task<SnapshotsClient.DataOrConflict<Snapshot>>>() {
                    @Override
                    public Task<SnapshotsClient.DataOrConflict<Snapshot>> then(@NonNull Task<Void> task)
                            throws Exception {
                        return (open ? SnapshotCoordinator.getInstance().open(mSnapshotsClient, metadata) :
                                SnapshotCoordinator.getInstance().open(mSnapshotsClient, fileName, true))
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        handleException(e, open ? mContext.getString(R.string.openWithMetadataError) :
                                                mContext.getString(R.string.openWithNameError));
                                    }
                                });
                    }
                });
    }

    /**
     * Replaces the contents with mSaveGameData encoded in the default charset, and sets the
     * description to the current time. It then commits and closes through SnapshotCoordinator,
     * whose task completes with the committed metadata. mSaveGameData must be non-null, or
     * getBytes throws NullPointerException.
     */
    private static Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot) {
        // Write the data to the snapshot

        snapshot.getSnapshotContents().writeBytes(mSaveGameData.getBytes());

        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setDescription("Modified data at: " + Calendar.getInstance().getTime())
                .build();

        return SnapshotCoordinator.getInstance().commitAndClose(mSnapshotsClient, snapshot, metadataChange);
    }

}
