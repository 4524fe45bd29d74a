/*
 * Saves and finds each car's downloaded grade JSON and device serial in CbbDbHelper's grade table.
 * Saving replaces the car's earlier row, and a lookup returns the car's single row or null. All
 * access goes through the shared INSTANCE.
 */
package com.jallalor.cbb.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallalor.common.db.dao.city.CbbGradeDbBean;

/**
 * Each car's last downloaded grade, one a car.
 */
public class CbbGradeDbUtils {
    private static final CbbGradeDbUtils INSTANCE = new CbbGradeDbUtils();

    public static CbbGradeDbUtils getInstance() {
        return INSTANCE;
    }

    public void insert(CbbGradeDbBean bean) {
        ContentValues values = new ContentValues();
        values.put("car_seq", bean.getCarSeq());
        values.put("device_sn", bean.getDeviceSn());
        values.put("grade_json", bean.getCbbGradeJson());
        // CONFLICT_REPLACE drops the car's existing row and inserts the new one, so the device
        // serial is replaced along with the grade.
        CbbDbHelper.db().insertWithOnConflict(CbbDbHelper.GRADE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The car's grade, or null. */
    public CbbGradeDbBean searchByWhereID(String carSequence) {
        // The columns are selected in this order so that indexes 0 and 1 below are the serial and
        // the JSON; the cursor is closed when the try block ends.
        try (Cursor c = CbbDbHelper.db().query(CbbDbHelper.GRADE, new String[]{"device_sn", "grade_json"},
                "car_seq=?", new String[]{carSequence}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            CbbGradeDbBean bean = new CbbGradeDbBean();
            bean.setCarSeq(carSequence);
            bean.setDeviceSn(c.getString(0));
            bean.setCbbGradeJson(c.getString(1));
            return bean;
        }
    }
}
