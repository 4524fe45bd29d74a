package com.jallalor.mds.sdk.vin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.scan.bean.RspDsMaintainInitialize;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.BaseRsp;
import com.jallalor.mds.sdk.vin.network.IVinService;
import com.jallalor.mds.sdk.vin.network.VinService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The diagnosis platform's calls of the SDK; the VIN library (BrandFromVin.db: the country and brand of a VIN's maker, by its WMI) and the
 * path library (VciPath.db: the vehicles' paths, the special types of the programs' functions, the
 * special functions of the programs, the libraries' versions), both in WorkPath.mDsPathDbDir.
 */
public class VinUtils {
    static final String PATH_DB = "VciPath.db";
    private static final Gson GSON = new Gson();

    static SQLiteDatabase open(String name) {
        return SQLiteDatabase.openDatabase(WorkPath.mDsPathDbDir + name, null, SQLiteDatabase.OPEN_READONLY);
    }

    /** The column's values in the rows that fit the query (? for the values). */
    static List<String> query(String db, String sql, String... values) {
        List<String> result = new ArrayList<>();
        try (SQLiteDatabase database = open(db); Cursor c = database.rawQuery(sql, values)) {
            while (c.moveToNext()) {
                result.add(c.getString(0));
            }
        }
        return result;
    }

    /** The country and brand of the maker of a VIN, or null when it isn't known. */
    public static String[] findBrandByVin(String vin) {
        if (vin == null || vin.length() < 3) {
            return null;
        }
        List<String> maker = query("BrandFromVin.db", "SELECT country || '|' || brand FROM brand_from_vin WHERE wmi=?", vin.substring(0, 3));
        return maker.isEmpty() ? null : maker.get(0).split("\\|");
    }

    /** The paths that fit the condition (? for the values), in the library's order, with the country and brand of the first. */
    public static ActivatePathList findActivatePaths(String where, String... values) {
        ActivatePathList paths = new ActivatePathList();
        String[] args = Arrays.stream(values).map(v -> v == null ? "" : v).toArray(String[]::new);
        try (SQLiteDatabase db = open(PATH_DB); Cursor c = db.query("activate_path", null, where, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                JsonObject row = new JsonObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.addProperty(c.getColumnName(i), c.getString(i));
                }
                paths.add(GSON.fromJson(row, ActivateFunctionPath.class));
            }
        }
        if (!paths.isEmpty()) {
            paths.setCountry(paths.get(0).getCountry());
            paths.setBrand(paths.get(0).getBrand());
        }
        return paths;
    }

    /** A country's and brand's paths of these ids (separated by commas). */
    public static ActivatePathList findActivatePathsByID(String ids, String country, String brand) {
        List<String> values = new ArrayList<>(Arrays.asList(country, brand));
        values.addAll(Arrays.asList(ids.split(",")));
        String marks = String.join(",", Collections.nCopies(values.size() - 2, "?"));
        return findActivatePaths("country=? AND brand=? AND id IN (" + marks + ")", values.toArray(new String[0]));
    }

    /** A country's and brand's paths whose ids begin with this one. */
    public static ActivatePathList findActivatePathsLikeID(String id, String country, String brand) {
        return findActivatePaths("country=? AND brand=? AND id LIKE ?", country, brand, id + "%");
    }

    /** The special type of a function of the programs, or null. */
    public static String findSpecialType(String functionId) {
        List<String> type = query(PATH_DB, "SELECT specialType FROM function_list WHERE functionId=?", String.valueOf(functionId));
        return type.isEmpty() ? null : type.get(0);
    }

    /** The special functions a country's and brand's programs offer. */
    public static List<String> findSpecialFunctions(String country, String brand) {
        return query(PATH_DB, "SELECT name FROM special_function WHERE country=? AND brand=?", String.valueOf(country), String.valueOf(brand));
    }

    /** Registers the device; signature is the MAC of "DEVICEINITIALIZE^sn_bluetoothAddress" under nonceStr and timestamp. */
    public static void dsMaintainInitialize(String sn, String bluetoothAddress, String pushToken, String signature, String nonceStr,
                                            long timestamp, SimpleOkHttpCallback<RspDsMaintainInitialize> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("bluetoothAddress", bluetoothAddress);
        params.put("pushToken", pushToken);
        params.put("signature", signature);
        params.put("nonceStr", nonceStr);
        params.put("timestamp", timestamp);
        VinService.getInstance().request(IVinService.METHOD_DS_MAINTAIN_INITIALIZE, params, callback);
    }

    /** Confirms the registration with the push serial number the platform pushed. */
    public static void dsMaintainConfirm(String pushSn, SimpleOkHttpCallback<BaseRsp> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pushSn", pushSn);
        VinService.getInstance().request(IVinService.METHOD_DS_MAINTAIN_CONFIRM, params, callback);
    }

    /** Sends a heartbeat of a type (0–5) with its data. */
    public static void dsMaintainHeartbeat(int type, String data, SimpleOkHttpCallback<BaseRsp> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("data", data);
        VinService.getInstance().request(IVinService.METHOD_DS_MAINTAIN_HEARTBEAT, params, callback);
    }
}
