/*
 * Checks FileLogger's file on a launched AppActivity: while enabled, each line is appended with a
 * newline to logs/game_log.txt, a file larger than 5 MB is moved to a timestamped backup before
 * the next write, and clearLog empties the file but keeps it. Writing is turned off after each
 * test, so the other test finds it disabled.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {
    private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    @After
    public void disable() {
        FileLogger.setEnabled(false);
    }

    @Test
    public void writeAppendsRotatesPastFiveMegabytesAndClears() throws Exception {
        FileLogger.setEnabled(true);
        FileLogger.writeLog("first");
        FileLogger.writeLog("second");
        File log = new File(FileLogger.getLogFilePath());
        assertEquals("game_log.txt", log.getName());
        assertEquals("logs", log.getParentFile().getName());
        assertEquals("first\nsecond\n", new String(Files.readAllBytes(log.toPath())));

        try (RandomAccessFile big = new RandomAccessFile(log, "rw")) {
            // The file is now 5 × 1024 × 1024 + 1 = 5242881 bytes, one byte past the limit.
            big.setLength(5 * 1024 * 1024 + 1);
        }
        // This write first moves the full file aside, so the log then holds only the new line.
        FileLogger.writeLog("after rotation");
        assertEquals("after rotation\n", new String(Files.readAllBytes(log.toPath())));
        // A backup is named game_log_ plus an eight-digit date and a six-digit time, and keeps the
        // old file's full length.
        File[] backups = log.getParentFile().listFiles((dir, name) -> name.matches("game_log_\\d{8}_\\d{6}\\.txt"));
        assertEquals(1, backups.length);
        assertEquals(5 * 1024 * 1024 + 1, backups[0].length());

        // The file still exists after clearing, with size 0.
        FileLogger.clearLog();
        assertTrue(FileLogger.isLogFileExists());
        assertEquals(0, FileLogger.getLogFileSize());
    }

    @Test
    public void disabledWriteCreatesNothing() {
        // Disabled, a write does not even create the log file.
        FileLogger.writeLog("dropped");
        File dir = activity.getExternalFilesDir("logs");
        assertFalse(new File(dir, "game_log.txt").exists());
    }
}
