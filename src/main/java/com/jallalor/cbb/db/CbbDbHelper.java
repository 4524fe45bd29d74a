/*
 * Holds two tables keyed by the car's sequence, so each car has at most one grade row and one
 * scan-time row. db() hands out a writable database from a single helper built on the application
 * context. The schema is version 1, and onUpgrade does nothing.
 */
package com.jallalor.cbb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallalor.cly.base.JBTApplication;

/**
 * The box's local database: each car's downloaded grade and its last scan time.
 */
class CbbDbHelper extends SQLiteOpenHelper {
    static final String GRADE = "cbb_grade";
    static final String SCAN_TIME = "cbb_scan_time";
    private static CbbDbHelper instance;
    private final Context context;

    private CbbDbHelper(Context context) {
        super(context, "cbb.db", null, 1);
        this.context = context;
    }

    static synchronized SQLiteDatabase db() {
        Context app = JBTApplication.getAppContext();
        // The helper is rebuilt when there is none yet or when the application context differs
        // from the one it holds; synchronized so that concurrent first calls build only one.
        if (instance == null || instance.context != app) {
            instance = new CbbDbHelper(app);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The car_seq primary keys are what let the CONFLICT_REPLACE inserts keep a single row per
        // car.
        db.execSQL("CREATE TABLE " + GRADE + " (car_seq TEXT PRIMARY KEY, device_sn TEXT, grade_json TEXT)");
        db.execSQL("CREATE TABLE " + SCAN_TIME + " (car_seq TEXT PRIMARY KEY, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
