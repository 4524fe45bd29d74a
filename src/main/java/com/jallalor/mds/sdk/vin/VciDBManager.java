package com.jallalor.mds.sdk.vin;

import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.common.WorkPath;

import java.io.File;

/**
 * The VCI's diagnosis database (Vci.db of the scan database folder): the route libraries' versions,
 * with whether the user chose to ignore their update.
 */
public class VciDBManager {

    private static SQLiteDatabase open() {
        File file = new File(WorkPath.mScanDbDir, "Vci.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS route_version (name TEXT PRIMARY KEY, version TEXT, ignored INTEGER DEFAULT 0)");
        return db;
    }

    public static synchronized void clearRouteVersionIgnoreInfo() {
        try (SQLiteDatabase db = open()) {
            db.execSQL("UPDATE route_version SET ignored = 0");
        }
    }
}
