/*
 * Only a description; Play Games' change also sets played time, progress.
 */
package com.google.android.gms.games.snapshot;

/**
 * Stand-in for the metadata changes committed with a Play Games saved game.
 */
public class SnapshotMetadataChange {
    private final String description;

    private SnapshotMetadataChange(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public static class Builder {
        private String description;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description);
        }
    }
}
