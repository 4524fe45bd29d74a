/*
 * Reads and writes Vci.db, which is opened afresh on each call with its three tables created when
 * absent: vehicle_info rows per VIN, scan_path JSON per VIN, and route_version rows with their
 * ignored flag. getRouteInfo instead reads the read-only path library through VinUtils.query, so
 * its route_version table is a different one from the one here. Only clearRouteVersionIgnoreInfo
 * is synchronized.
 */
package com.jallalor.mds.sdk.vin;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.VehicleInfoItem;
import com.jallalor.mds.sdk.vin.bean.RouteVersionInfo;
import com.jallalor.mds.sdk.vin.bean.ScanPathCacheInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The VCI's diagnosis database (Vci.db of the scan database folder): the route libraries' versions,
 * with whether the user chose to ignore their update; what each car scanned (by VIN) reported of
 * itself and the systems it was scanned by. And the versions of the path libraries on the phone.
 */
public class VciDBManager {
    private static SQLiteDatabase open() {
        File file = new File(WorkPath.mScanDbDir, "Vci.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // name is the key, so there is one row per route library; ignored starts at 0, the value
        // that clearRouteVersionIgnoreInfo resets every row to.
        db.execSQL("CREATE TABLE IF NOT EXISTS route_version (name TEXT PRIMARY KEY, version TEXT, ignored INTEGER DEFAULT 0)");
        // Has no key because a VIN has one row per item; saveVehicleInfoItemInfo deletes a VIN's
        // rows before inserting, so repeated saves do not pile up.
        db.execSQL("CREATE TABLE IF NOT EXISTS vehicle_info (vin TEXT, name TEXT, value TEXT, level TEXT)");
        // One row per VIN, so saving again replaces that VIN's path list.
        db.execSQL("CREATE TABLE IF NOT EXISTS scan_path (vin TEXT PRIMARY KEY, paths TEXT)");
        return db;
    }

    public static List<VehicleInfoItem> getVehicleItemInfoList(String vin) {
        List<VehicleInfoItem> items = new ArrayList<>();
        // Returns an empty list when the VIN has no rows.
        try (SQLiteDatabase db = open(); Cursor c = db.rawQuery("SELECT name, value, level FROM vehicle_info WHERE vin=?", new String[]{vin})) {
            while (c.moveToNext()) {
                items.add(new VehicleInfoItem(c.getString(0), c.getString(1), c.getString(2)));
            }
        }
        return items;
    }

    public static void saveVehicleInfoItemInfo(String vin, List<VehicleInfoItem> items) {
        try (SQLiteDatabase db = open()) {
            // Deleting first makes the saved list replace, rather than extend, the VIN's earlier
            // items; an empty list simply clears them.
            db.delete("vehicle_info", "vin=?", new String[]{vin});
            for (VehicleInfoItem item : items) {
                ContentValues values = new ContentValues();
                values.put("vin", vin);
                values.put("name", item.getName());
                values.put("value", item.getValue());
                values.put("level", item.getLevel());
                db.insert("vehicle_info", null, values);
            }
        }
    }

    public static void saveScanPathInfo(String vin, List<ScanPathCacheInfo> paths) {
        try (SQLiteDatabase db = open()) {
            ContentValues values = new ContentValues();
            values.put("vin", vin);
            values.put("paths", GsonUtils.toJsonStr(paths));
            // CONFLICT_REPLACE swaps the row of an already saved VIN for the new JSON.
            db.insertWithOnConflict("scan_path", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The version of a country's and brand's path library, or null. */
    public static RouteVersionInfo getRouteInfo(String country, String brand) {
        // String.valueOf turns a null country or brand into the text "null", so the query always
        // gets a string argument.
        List<String> version = VinUtils.query(VinUtils.PATH_DB, "SELECT version FROM route_version WHERE country=? AND brand=?",
                String.valueOf(country), String.valueOf(brand));
        // Only the first matching row's version is used.
        return version.isEmpty() ? null : new RouteVersionInfo(version.get(0));
    }

    public static synchronized void clearRouteVersionIgnoreInfo() {
        try (SQLiteDatabase db = open()) {
            // Has no WHERE clause, so it resets the flag on every route library at once.
            db.execSQL("UPDATE route_version SET ignored = 0");
        }
    }
}
