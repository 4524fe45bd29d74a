/*
 * Keeps each offered app version as JSON in a row keyed by its version code. Each call opens the
 * SQLite file, creating the folder and table when they are absent, and closes it when the call
 * ends. Both public methods are synchronized on the class, so a read and a write never overlap.
 */
package com.jallalor.mds.sdk.vin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vin.bean.ApkUpdateInfo;

import java.io.File;

/**
 * The app versions the platform offered, by version code, in DsAppVersion.db of the scan database
 * folder.
 */
public class DsAppVersionDbManager {

    private static SQLiteDatabase open() {
        File file = new File(WorkPath.mScanDbDir, "DsAppVersion.db");
        // The scan database folder has to exist before SQLite can create the file inside it.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS app_version (version INTEGER PRIMARY KEY, info TEXT)");
        return db;
    }

    public static synchronized void saveDsAppVersion(ApkUpdateInfo info) {
        if (info == null) {
            return;
        }
        try (SQLiteDatabase db = open()) {
            // INSERT OR REPLACE keeps one row per version code: saving the same code twice
            // overwrites the earlier JSON.
            db.execSQL("INSERT OR REPLACE INTO app_version (version, info) VALUES (?, ?)", new Object[]{info.getVersion(), GsonUtils.toJsonStr(info)});
        }
    }

    public static synchronized ApkUpdateInfo getAppVersionInfo(int version) {
        try (SQLiteDatabase db = open(); Cursor c = db.rawQuery("SELECT info FROM app_version WHERE version = ?", new String[]{String.valueOf(version)})) {
            // Null when no row has that code.
            return c.moveToFirst() ? GsonUtils.fromJson(c.getString(0), ApkUpdateInfo.class) : null;
        }
    }
}
