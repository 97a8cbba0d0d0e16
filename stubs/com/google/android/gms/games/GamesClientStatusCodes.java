package com.google.android.gms.games;

/**
 * Stand-in for Play Games' status codes: those of saved games that the code names.
 */
public final class GamesClientStatusCodes {
    public static final int SNAPSHOT_NOT_FOUND = 26570;
    public static final int SNAPSHOT_CONTENTS_UNAVAILABLE = 26572;
    public static final int SNAPSHOT_FOLDER_UNAVAILABLE = 26575;
}
