/*
 * Keeps all saved games in static fields, so the state lasts for the process and every client
 * shares it. Each request's work runs in a task posted to the main looper. Returned snapshots are
 * byte copies, written back only by commitAndClose or resolveConflict.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Play Games saved games (the server is not reachable here). Saves are kept per unique
 * name for the process in saves; every call answers later on the main looper. A conflict arises
 * only from makeConflict, and its id is the save's name. An opened save can't be opened again
 * until it is committed or discarded; while offline (set by a test's own call) no open succeeds.
 */
public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MANUAL = -1;
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    public static boolean offline = false;
    public static final Set<String> opened = new HashSet<>();

    public static final Map<String, Snapshot> saves = new HashMap<>();
    /** Another device's version of a save, met by the next open of that name. */
    public static final Map<String, Snapshot> conflicts = new HashMap<>();

    public static void makeConflict(String name, byte[] bytes, long lastModifiedTimestamp) {
        conflicts.put(name, new Snapshot(new SnapshotMetadata(name, "", lastModifiedTimestamp),
                new SnapshotContents(bytes)));
    }

    public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata) {
        return open(metadata.getUniqueName(), false, RESOLUTION_POLICY_MANUAL);
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
        return open(fileName, createIfNotFound, RESOLUTION_POLICY_MANUAL);
    }

    /** Any policy but the manual one keeps the most recently modified version. */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        return PlayGames.later(() -> {
            if (offline || opened.contains(fileName)) {
                throw new ApiException(new Status(offline ? CommonStatusCodes.NETWORK_ERROR : GamesClientStatusCodes.SNAPSHOT_CONTENTS_UNAVAILABLE));
            }
            Snapshot saved = saves.get(fileName);
            Snapshot other = conflicts.get(fileName);
            if (other != null && conflictPolicy == RESOLUTION_POLICY_MANUAL) {
                return new DataOrConflict<>(null, new SnapshotConflict(fileName, copy(saved), copy(other)));
            }
            if (other != null) {
                conflicts.remove(fileName);
                if (other.getMetadata().getLastModifiedTimestamp() > saved.getMetadata().getLastModifiedTimestamp()) {
                    saves.put(fileName, saved = other);
                }
            }
            if (saved == null) {
                if (!createIfNotFound) {
                    throw new ApiException(new Status(GamesClientStatusCodes.SNAPSHOT_NOT_FOUND));
                }
                saved = new Snapshot(new SnapshotMetadata(fileName, "", System.currentTimeMillis()),
                        new SnapshotContents(new byte[0]));
                saves.put(fileName, saved);
            }
            opened.add(fileName);
            return new DataOrConflict<>(copy(saved), null);
        });
    }

    /**
     * Always answers with data. Play Games may answer with a further conflict, but this stub drops
     * the pending version and leaves the name opened until a commit or discard.
     */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        return PlayGames.later(() -> {
            Snapshot resolved = copy(snapshot);
            conflicts.remove(conflictId);
            saves.put(resolved.getMetadata().getUniqueName(), resolved);
            opened.add(resolved.getMetadata().getUniqueName());
            return new DataOrConflict<>(copy(resolved), null);
        });
    }

    /**
     * Play Games keeps metadata fields the change leaves unset. This stub instead always replaces
     * the description with the change's, which is null if none was set, and stamps the save with
     * the device clock.
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        return PlayGames.later(() -> {
            SnapshotContents contents = new SnapshotContents(snapshot.getSnapshotContents().readFully());
            String name = snapshot.getMetadata().getUniqueName();
            SnapshotMetadata metadata = new SnapshotMetadata(name, change.getDescription(), System.currentTimeMillis());
            saves.put(name, new Snapshot(metadata, contents));
            opened.remove(name);
            return metadata;
        });
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return PlayGames.later(() -> {
            opened.remove(snapshot.getMetadata().getUniqueName());
            return null;
        });
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete,
                                                int maxSnapshots) {
        return PlayGames.later(() -> new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("title", title)
                .putExtra("allowAddButton", allowAddButton)
                .putExtra("allowDelete", allowDelete)
                .putExtra("maxSnapshots", maxSnapshots));
    }

    private static Snapshot copy(Snapshot snapshot) throws IOException {
        return new Snapshot(snapshot.getMetadata(), new SnapshotContents(snapshot.getSnapshotContents().readFully()));
    }

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public T getData() {
            return data;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {
        private final String conflictId;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }
}
