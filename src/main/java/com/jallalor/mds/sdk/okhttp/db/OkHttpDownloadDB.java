/*
 * Persists each download's Progress as Gson JSON keyed by its url. Every method opens the database
 * file, runs one statement and closes it. All methods are synchronized on the single instance, so
 * their statements don't interleave.
 */
package com.jallalor.mds.sdk.okhttp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.io.File;

/**
 * The downloads' saved state (their Progress, by address), in OkHttpDownload.db of the scan
 * download database folder.
 */
public class OkHttpDownloadDB {
    private static final OkHttpDownloadDB INSTANCE = new OkHttpDownloadDB();

    public static OkHttpDownloadDB getInstance() {
        return INSTANCE;
    }

    private SQLiteDatabase open() {
        File file = new File(WorkPath.mScanDownloadDbDir, "OkHttpDownload.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // url is the primary key, so there is at most one row per address.
        db.execSQL("CREATE TABLE IF NOT EXISTS download (url TEXT PRIMARY KEY, progress TEXT)");
        return db;
    }

    public synchronized Progress get(String url) {
        try (SQLiteDatabase db = open(); Cursor c = db.rawQuery("SELECT progress FROM download WHERE url = ?", new String[]{url})) {
            // Returns null when the url has no row.
            return c.moveToFirst() ? GsonUtils.fromJson(c.getString(0), Progress.class) : null;
        }
    }

    public synchronized void save(Progress progress) {
        try (SQLiteDatabase db = open()) {
            // Replaces any row with the same url, so repeated saves on each status change keep
            // only the latest Progress.
            db.execSQL("INSERT OR REPLACE INTO download (url, progress) VALUES (?, ?)", new Object[]{progress.url, GsonUtils.toJsonStr(progress)});
        }
    }

    public synchronized void delete(String url) {
        try (SQLiteDatabase db = open()) {
            // Deleting a url that has no row changes nothing.
            db.execSQL("DELETE FROM download WHERE url = ?", new Object[]{url});
        }
    }
}
