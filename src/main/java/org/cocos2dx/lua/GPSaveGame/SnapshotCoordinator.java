package org.cocos2dx.lua.GPSaveGame;

import android.content.Intent;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.DebugLogger;

/**
 * Keeps a snapshot from being opened while it is still open or closing. GPSavedgame's snapshot
 * calls go through here to the SnapshotsClient, and the unique names that are open are tracked
 * from the open until its close completes. Used on the main thread only.
 */
public class SnapshotCoordinator {
    private static final String TAG = "SnapshotCoordinator";
    private static final SnapshotCoordinator theInstance = new SnapshotCoordinator();

    private final Set<String> openNames = new HashSet<>();
    private final Map<String, List<TaskCompletionSource<Void>>> closeWaiters = new HashMap<>();

    public static SnapshotCoordinator getInstance() {
        return theInstance;
    }

    /**
     * Completes at once when the name is not open, otherwise when its close completes.
     */
    public Task<Void> waitForClosed(String name) {
        if (!openNames.contains(name)) {
            return Tasks.forResult(null);
        }
        DebugLogger.debug(TAG, "waitForClosed(): " + name + " is still open");
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (!closeWaiters.containsKey(name)) {
            closeWaiters.put(name, new ArrayList<TaskCompletionSource<Void>>());
        }
        closeWaiters.get(name).add(source);
        return source.getTask();
    }

    public Task<DataOrConflict<Snapshot>> open(SnapshotsClient client, SnapshotMetadata metadata) {
        return opening(metadata.getUniqueName(), client.open(metadata));
    }

    public Task<DataOrConflict<Snapshot>> open(SnapshotsClient client, String name, boolean createIfNotFound) {
        return opening(name, client.open(name, createIfNotFound));
    }

    public Task<DataOrConflict<Snapshot>> resolveConflict(SnapshotsClient client, String conflictId, Snapshot snapshot) {
        return client.resolveConflict(conflictId, snapshot).addOnSuccessListener(result -> {
            if (!result.isConflict()) {
                openNames.add(result.getData().getMetadata().getUniqueName());
            }
        });
    }

    /**
     * An open that ended in an unresolved conflict holds no snapshot, so there is nothing to close.
     */
    public Task<Void> discardAndClose(SnapshotsClient client, Snapshot snapshot) {
        if (snapshot == null) {
            return Tasks.forResult(null);
        }
        final String name = snapshot.getMetadata().getUniqueName();
        return client.discardAndClose(snapshot).addOnCompleteListener(task -> closed(name));
    }

    public Task<SnapshotMetadata> commitAndClose(SnapshotsClient client, Snapshot snapshot,
                                                 SnapshotMetadataChange change) {
        final String name = snapshot.getMetadata().getUniqueName();
        return client.commitAndClose(snapshot, change).addOnCompleteListener(task -> closed(name));
    }

    public Task<Intent> getSelectSnapshotIntent(SnapshotsClient client, String title, boolean allowAddButton,
                                                boolean allowDelete, int maxSnapshots) {
        return client.getSelectSnapshotIntent(title, allowAddButton, allowDelete, maxSnapshots);
    }

    /**
     * The name is open from the call; a failed open or a conflict leaves nothing open.
     */
    private Task<DataOrConflict<Snapshot>> opening(final String name, Task<DataOrConflict<Snapshot>> task) {
        openNames.add(name);
        return task.addOnCompleteListener(openTask -> {
            if (!openTask.isSuccessful() || openTask.getResult().isConflict()) {
                closed(name);
            }
        });
    }

    private void closed(String name) {
        openNames.remove(name);
        List<TaskCompletionSource<Void>> waiters = closeWaiters.remove(name);
        if (waiters != null) {
            for (TaskCompletionSource<Void> waiter : waiters) {
                waiter.setResult(null);
            }
        }
    }
}
