/*
 * Appends text lines to a single log file and renames it to a timestamped backup once it grows
 * past 5 MB. All state is static and shared. init stores the Context and resolves logFile through
 * initLogFile. writeLog re-runs that resolution whenever logFile is null or isInitialized is
 * false, so a write before init only warns and returns. backupLogFile renames the file and points
 * logFile back at the plain name, which the next append recreates. The query methods only read
 * logFile and report "", 0 or false until it is set.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件日志管理器
 * 将 Android 的日志写入到文件中，方便在设备上查看和调试
 * 日志文件位置: 外部存储可用时为应用外部文件目录下的 logs/game_log.txt，否则为应用内部 files/logs/game_log.txt
 */
public class FileLogger {
    /**
     * Only writeLog checks this flag; clearLog and the query methods work whether or not it is
     * set.
     */
    private static boolean sEnabled = true;
    private static final String TAG = "FileLogger";
    private static final String LOG_FILE_NAME = "game_log.txt";
    /**
     * This is 5,242,880 bytes. Both checks use a strict greater-than before appending, so the file
     * can pass the limit by one message before it is rotated.
     */
    private static final long MAX_LOG_SIZE = 5 * 1024 * 1024; // 5MB 最大日志文件大小
    private static Context context;
    private static File logFile;
    /**
     * writeLog clears this after an IOException, so the next call resolves the directory again and
     * repeats the oversize check on init.
     */
    private static boolean isInitialized = false;

    public static void init(Context ctx) {
        context = ctx;
        Log.d(TAG, "initLogFile");
        initLogFile();
    }

    private static void initLogFile() {
        Log.d(TAG, "initLogFile");
        if (context == null) {
            Log.w(TAG, "context is null, skip initLogFile");
            return;
        }
        try {
            File logDir;
            // The choice is made again on every initLogFile call, so a later re-init can switch
            // logFile between external and internal storage.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                logDir = context.getExternalFilesDir("logs");
            } else {
                logDir = new File(context.getFilesDir(), "logs");
            }

            // 确保目录存在
            if (!logDir.exists()) {
                boolean created = logDir.mkdirs();
                Log.d(TAG, "Log directory created: " + created);
            }

            // 创建日志文件
            logFile = new File(logDir, LOG_FILE_NAME);

            // 初始化时检查：如果日志文件已经太大，需要备份（只在首次初始化时检查一次）
            if (!isInitialized && logFile.exists() && logFile.length() > MAX_LOG_SIZE) {
                Log.d(TAG, "Log file size on init: " + logFile.length() + " bytes, backing up...");
                backupLogFile();
            }

            isInitialized = true;
            Log.d(TAG, "Log file initialized: " + logFile.getAbsolutePath());
            Log.d(TAG, "Current file size: " + (logFile.exists() ? logFile.length() : 0) + " bytes");
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize log file", e);
        }
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    /**
     * 写入日志到文件
     *
     * @param message 日志消息
     */
    public synchronized static void writeLog(String message) {
        if (!sEnabled) {
            return;
        }

        Log.d(TAG, "writeLog:" + message);

        // Lazy initialization also covers recovery: after a write error clears isInitialized, this
        // path rebuilds logFile.
        if (logFile == null || !isInitialized) {
            Log.d(TAG, "writeLog 1");
            initLogFile();
        }

        if (logFile == null) {
            Log.w(TAG, "logFile still null after init, skip writeLog");
            return;
        }

        FileWriter fileWriter = null;
        try {
            Log.d(TAG, "writeLog 2");
            // 确保文件存在
            if (!logFile.exists()) {
                // The result only matters for logging, because the append-mode FileWriter below
                // would create a missing file anyway.
                boolean created = logFile.createNewFile();
                Log.d(TAG, "Created new log file: " + created);
            }

            // 检查文件大小（在打开 FileWriter 之前检查）
            long fileSize = logFile.length();
            // For example, a file of 5,242,881 bytes is renamed first, and this message becomes
            // the first line of a fresh game_log.txt.
            if (fileSize > MAX_LOG_SIZE) {
                Log.d(TAG, "File size " + fileSize + " exceeds limit, backing up...");
                backupLogFile();
            }

            // 追加模式写入
            fileWriter = new FileWriter(logFile, true);

            // 写入日志
            fileWriter.write(message + "\n");
            fileWriter.flush();

            // 调试：打印写入成功信息
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                // Math.min keeps substring in range when the message is shorter than 50
                // characters.
                Log.v(TAG, "Log written: " + message.substring(0, Math.min(50, message.length())) + "...");
            }

        } catch (IOException e) {

            Log.e(TAG, "Failed to write log to file: " + e.getMessage());
            // 尝试重新初始化
            isInitialized = false;
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to close FileWriter", e);
                }
            }
        }
    }

    /**
     * 备份当前日志文件并创建新文件
     */
    private static void backupLogFile() {
        try {
            if (logFile != null && logFile.exists()) {
                // 生成备份文件名：game_log_yyyyMMdd_HHmmss.txt
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                String timestamp = sdf.format(new Date());
                // The backup stays in the same directory as the live log, so it is not found
                // through getLogFilePath.
                File backupFile = new File(logFile.getParent(), "game_log_" + timestamp + ".txt");

                // 重命名当前日志文件
                if (logFile.renameTo(backupFile)) {
                    Log.d(TAG, "Log file backed up to: " + backupFile.getName());
                    // 创建新的日志文件
                    logFile = new File(logFile.getParent(), LOG_FILE_NAME);
                } else {
                    Log.w(TAG, "Failed to rename log file for backup");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to backup log file", e);
        }
    }

    /**
     * 刷新文件状态，用于调试
     */
    public static void refreshFileStatus() {
        if (logFile != null) {
            Log.d(TAG, "File status - Exists: " + logFile.exists() +
                    ", Size: " + (logFile.exists() ? logFile.length() : 0) + " bytes");
        }
    }

    /**
     * 获取日志文件路径
     *
     * @return 日志文件路径
     */
    public static String getLogFilePath() {
        // Returns an empty string before logFile has been resolved, meaning init has not run or
        // the context was null.
        return logFile != null ? logFile.getAbsolutePath() : "";
    }

    /**
     * 获取日志文件大小
     *
     * @return 文件大小（字节）
     */
    public static long getLogFileSize() {
        return logFile != null && logFile.exists() ? logFile.length() : 0;
    }

    /**
     * 清空日志文件
     */
    public static void clearLog() {
        // Opening with append set to false truncates the file to zero bytes. Nothing happens when
        // the file does not exist yet. This method is not synchronized with writeLog.
        FileWriter fileWriter = null;
        try {
            if (logFile != null && logFile.exists()) {
                fileWriter = new FileWriter(logFile, false);
                fileWriter.write("");
                fileWriter.flush();
                Log.d(TAG, "Log file cleared");
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to clear log file", e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to close FileWriter after clear", e);
                }
            }
        }
    }

    /**
     * 获取日志文件信息
     *
     * @return 日志文件信息字符串
     */
    public static String getLogFileInfo() {
        // Canread and canWrite are only reported here; writeLog does not consult them before
        // writing.
        if (logFile == null) {
            return "LogFile not initialized";
        }
        return "Path: " + logFile.getAbsolutePath() + "\n" +
                "Exists: " + logFile.exists() + "\n" +
                "Size: " + (logFile.exists() ? logFile.length() : 0) + " bytes\n" +
                "Readable: " + logFile.canRead() + "\n" +
                "Writable: " + logFile.canWrite() + "\n";
    }

    /**
     * 检查日志文件是否存在
     *
     * @return 文件是否存在
     */
    public static boolean isLogFileExists() {
        return logFile != null && logFile.exists();
    }
}
