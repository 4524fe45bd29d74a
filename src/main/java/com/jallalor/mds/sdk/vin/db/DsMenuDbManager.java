package com.jallalor.mds.sdk.vin.db;

import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.DsHomeMenu;

import java.io.File;
import java.util.List;

/**
 * The diagnosis home menu's modules, in DsMenu.db of the scan database folder.
 */
public class DsMenuDbManager {

    /** Replaces the saved menu with this one (in its order). */
    public static synchronized void saveMenuList(List<DsHomeMenu> menus) {
        if (menus == null) {
            return;
        }
        File file = new File(WorkPath.mScanDbDir, "DsMenu.db");
        file.getParentFile().mkdirs();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS ds_menu (menu TEXT)");
            db.beginTransaction();
            db.execSQL("DELETE FROM ds_menu");
            for (DsHomeMenu menu : menus) {
                db.execSQL("INSERT INTO ds_menu (menu) VALUES (?)", new Object[]{GsonUtils.toJsonStr(menu)});
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
}
