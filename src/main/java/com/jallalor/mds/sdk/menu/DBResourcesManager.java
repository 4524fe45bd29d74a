package com.jallalor.mds.sdk.menu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The menu databases of the diagnosis resources (<key>.db of the resource database folder): a
 * resource's menus by floor, each with the menus under it, saved once its menu XML was read.
 */
public class DBResourcesManager {
    public static final int FIRST_FLOOR_MENU = 1;
    private static final DBResourcesManager INSTANCE = new DBResourcesManager();
    private File mFile;

    public static DBResourcesManager getInstance() {
        return INSTANCE;
    }

    private static SQLiteDatabase open(File file) {
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS vehicle_menu (floor INTEGER, menu TEXT)");
        return db;
    }

    /** Opens a resource's menu database; false when its menu was not saved yet. */
    public synchronized boolean init(String key, boolean debugState) {
        mFile = new File(WorkPath.mDsResourceDbDir, key + ".db");
        return mFile.exists();
    }

    /** The menus of a floor of the database init opened. */
    public synchronized List<VehicleMenu> getVehicleMenu(int floor) {
        List<VehicleMenu> menus = new ArrayList<>();
        try (SQLiteDatabase db = open(mFile);
             Cursor c = db.rawQuery("SELECT menu FROM vehicle_menu WHERE floor=? ORDER BY rowid", new String[]{String.valueOf(floor)})) {
            while (c.moveToNext()) {
                menus.add(GsonUtils.fromJson(c.getString(0), VehicleMenu.class));
            }
        }
        return menus;
    }

    /** Saves a resource's first-floor menus. */
    public synchronized void saveVehicleMenu(String key, List<VehicleMenu> menus) {
        try (SQLiteDatabase db = open(new File(WorkPath.mDsResourceDbDir, key + ".db"))) {
            for (VehicleMenu menu : menus) {
                db.execSQL("INSERT INTO vehicle_menu VALUES (?, ?)", new Object[]{FIRST_FLOOR_MENU, GsonUtils.toJsonStr(menu)});
            }
        }
    }
}
