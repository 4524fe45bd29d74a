/*
 * Keeps VCI-to-vehicle authorisation rows in an SQLite file in the scan database folder, behind
 * one shared instance whose methods are synchronized. Each call opens the file, creating the
 * folder, file and table if they are missing, does its work and closes it through
 * try-with-resources, so no connection stays open between calls. The table has no key and inserts
 * only append, so replacing the rows needs deleteVciVehicleAuthorData first, or duplicates pile
 * up.
 */
package com.jallalor.mds.sdk.vcivehicleauthordb;

import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.vcivehicleauthordb.model.VciVehicleAuthorData;

import java.io.File;
import java.util.List;

/**
 * The VCI↔vehicle authorisation table (VciVehicleAuthor.db of the scan database folder): which
 * vehicles each bound VCI is licensed to diagnose, as the last login gave them.
 */
public class DBVciVehicleAuthorManager {
    private static final DBVciVehicleAuthorManager INSTANCE = new DBVciVehicleAuthorManager();

    public static DBVciVehicleAuthorManager getInstance() {
        return INSTANCE;
    }

    private static SQLiteDatabase open() {
        File file = new File(WorkPath.mScanDbDir, "VciVehicleAuthor.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS vci_vehicle_author (vci_sn TEXT, vehicle_author_number TEXT)");
        return db;
    }

    public synchronized void deleteVciVehicleAuthorData() {
        try (SQLiteDatabase db = open()) {
            db.execSQL("DELETE FROM vci_vehicle_author");
        }
    }

    public synchronized void insertVciVehicleAuthorListData(List<VciVehicleAuthorData> list) {
        try (SQLiteDatabase db = open()) {
            for (VciVehicleAuthorData data : list) {
                // Values are bound as parameters, one statement per row and no transaction, so an
                // empty list inserts nothing.
                db.execSQL("INSERT INTO vci_vehicle_author VALUES (?, ?)", new Object[]{data.getVciSn(), data.getVehicleAuthorNumber()});
            }
        }
    }
}
