/*
 * Keeps one row per counted scan in a SQLite file and turns the row count into heartbeat JSON.
 * Each public method opens the database, runs one statement and closes it through
 * try-with-resources, so no connection lives between calls. addScanCount and getScanCountJson both
 * resolve the same file in the app's cache folder.
 */
package com.jallalor.mds.sdk.scan.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The day's scan counts (one row a scan, by its type), in the app's cache folder.
 */
public class ScanCountDbManager {
    public static final String DB_SUB_FILE_PATH = "ScanCount.db";
    private final String path;

    private ScanCountDbManager(String path) {
        this.path = path;
    }

    public static ScanCountDbManager getScanCountDbManager(String path) {
        return new ScanCountDbManager(path);
    }

    private SQLiteDatabase open() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(path), null);
        // Runs on every open, so a missing file or table is created before any statement and no
        // separate setup call is needed.
        db.execSQL("CREATE TABLE IF NOT EXISTS scan_count (type INTEGER, time INTEGER)");
        return db;
    }

    public static void clearScanCountData(ScanCountDbManager manager) {
        try (SQLiteDatabase db = manager.open()) {
            db.execSQL("DELETE FROM scan_count");
        }
    }

    /** Counts a scan of this type (ScanConfig.mScanType), at this time. */
    public static void addScanCount(Context context, int type) {
        ScanCountDbManager manager = getScanCountDbManager(new File(context.getCacheDir(), DB_SUB_FILE_PATH).getAbsolutePath());
        try (SQLiteDatabase db = manager.open()) {
            db.execSQL("INSERT INTO scan_count (type, time) VALUES (?, ?)", new Object[]{type, System.currentTimeMillis()});
        }
    }

    /** The detection-state heartbeat: the scans counted and the VCI's activation errors. */
    public static String getScanCountJson(Context context, int vciActiveErrorCount) {
        ScanCountDbManager manager = getScanCountDbManager(new File(context.getCacheDir(), DB_SUB_FILE_PATH).getAbsolutePath());
        try (SQLiteDatabase db = manager.open(); Cursor c = db.rawQuery("SELECT COUNT(*) FROM scan_count", null)) {
            // COUNT(*) counts every row whatever its type or time, and it always yields exactly
            // one row. An empty table therefore gives {"scanCount":0,...}.
            c.moveToFirst();
            return "{\"scanCount\":" + c.getInt(0) + ",\"vciActiveErrorCount\":" + vciActiveErrorCount + "}";
        }
    }
}
