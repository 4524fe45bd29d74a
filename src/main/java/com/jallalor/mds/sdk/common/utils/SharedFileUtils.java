package com.jallalor.mds.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The diagnosis SDK's saved settings, in one SharedPreferences file.
 */
public class SharedFileUtils {
    private static final String FILE = "mds_share";
    private static SharedFileUtils instance;
    private final Context appContext;
    private final SharedPreferences sp;

    private SharedFileUtils(Context context) {
        appContext = context.getApplicationContext();
        sp = appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized SharedFileUtils getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new SharedFileUtils(context);
        }
        return instance;
    }

    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** The inspection station's web-service address, as the user set it. */
    public String getHuaYanServerAddress() {
        return sp.getString("huaYanServerAddress", "");
    }

    public void setTeacherLoginUserName(String name) {
        put("teacherLoginUserName", name);
    }

    public void setTeacherLoginPassword(String password) {
        put("teacherLoginPassword", password);
    }

    public void setStudentLoginUserName(String name) {
        put("studentLoginUserName", name);
    }

    public void setStudentLoginPassword(String password) {
        put("studentLoginPassword", password);
    }

    public void saveToken(String token) {
        put("token", token);
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public void saveLoginUser(String userJson) {
        put("loginUser", userJson);
    }

    public void saveUserType(String userType) {
        put("userType", userType);
    }
}
