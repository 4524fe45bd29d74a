/*
 * Saves and finds each car's last scan time in CbbDbHelper's scan-time table. An insert replaces
 * the car's earlier time, and a lookup gives that row or null when the car was never recorded.
 */
package com.jallalor.cbb.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallalor.common.db.dao.city.CbbScanTimeBean;

/**
 * When each car was last scanned, one a car.
 */
public class CbbScanTimeDbUtils {
    private static final CbbScanTimeDbUtils INSTANCE = new CbbScanTimeDbUtils();

    public static CbbScanTimeDbUtils getInstance() {
        return INSTANCE;
    }

    public void insert(CbbScanTimeBean bean) {
        ContentValues values = new ContentValues();
        values.put("car_seq", bean.getCarSeq());
        values.put("time", bean.getTime());
        // Because of the replace on the car_seq key, ScanProgressActivity's insert after each scan
        // overwrites the car's previous time.
        CbbDbHelper.db().insertWithOnConflict(CbbDbHelper.SCAN_TIME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The car's last scan, or null. */
    public CbbScanTimeBean searchByWhereID(String carSequence) {
        // Only the time column is read; the car sequence comes from the argument.
        try (Cursor c = CbbDbHelper.db().query(CbbDbHelper.SCAN_TIME, new String[]{"time"},
                "car_seq=?", new String[]{carSequence}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            CbbScanTimeBean bean = new CbbScanTimeBean();
            bean.setCarSeq(carSequence);
            bean.setTime(c.getString(0));
            return bean;
        }
    }
}
