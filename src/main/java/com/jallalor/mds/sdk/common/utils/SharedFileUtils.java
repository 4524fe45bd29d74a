package com.jallalor.mds.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The diagnosis SDK's saved settings, in their own SharedPreferences file.
 */
public class SharedFileUtils {
    private final SharedPreferences sp;

    public SharedFileUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("mds_share", Context.MODE_PRIVATE);
    }

    public String getLastMdsPath() {
        return sp.getString("last_mds_path", "");
    }

    public void setLastMdsPath(String path) {
        sp.edit().putString("last_mds_path", path).apply();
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
