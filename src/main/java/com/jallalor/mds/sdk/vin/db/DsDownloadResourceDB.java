/*
 * Keeps one row per download tag: the Progress as JSON plus an ignored flag. Every public method
 * opens the database through open() and closes it again with try-with-resources. The methods are
 * static synchronized, so calls through this class run one at a time.
 */
package com.jallalor.mds.sdk.vin.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The diagnosis resources downloaded and not yet installed (their Progress, by name), with whether
 * the user chose to ignore their update, in DsDownloadResource.db of the scan database folder.
 */
public class DsDownloadResourceDB {

    /**
     * Runs on every call. mkdirs comes first because the database file cannot be created in a
     * missing folder, and CREATE TABLE IF NOT EXISTS makes the very first call work.
     */
    private static SQLiteDatabase open() {
        File file = new File(WorkPath.mScanDbDir, "DsDownloadResource.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS resource (tag TEXT PRIMARY KEY, progress TEXT, ignored INTEGER DEFAULT 0)");
        return db;
    }

    /**
     * Gives one Progress per row, in no set order since there is no ORDER BY, or an empty list
     * when nothing is saved.
     */
    public static synchronized List<Progress> getDsDownloadProgressList() {
        List<Progress> list = new ArrayList<>();
        try (SQLiteDatabase db = open(); Cursor c = db.rawQuery("SELECT progress FROM resource", null)) {
            while (c.moveToNext()) {
                list.add(GsonUtils.fromJson(c.getString(0), Progress.class));
            }
        }
        return list;
    }

    public static synchronized void saveDsDownloadProgress(Progress progress) {
        try (SQLiteDatabase db = open()) {
            // REPLACE swaps out the row with the same tag, and the subquery carries its old
            // ignored flag over. For a new tag the subquery gives NULL, which is stored as given
            // instead of the column default.
            db.execSQL("INSERT OR REPLACE INTO resource (tag, progress, ignored) VALUES (?, ?, "
                    + "(SELECT ignored FROM resource WHERE tag = ?))", new Object[]{progress.tag, GsonUtils.toJsonStr(progress), progress.tag});
        }
    }

    public static synchronized void clearDsDiagnoseResourceIgnoreInfo() {
        try (SQLiteDatabase db = open()) {
            // Resets the flag on every row, so each resource whose update was ignored is offered
            // again.
            db.execSQL("UPDATE resource SET ignored = 0");
        }
    }
}
