/*
 * Keeps the session, the saved vehicle, the located cities and the user's settings in one private
 * SharedPreferences file. There is one shared instance built on the application context. Static
 * accessors reach it through app(), and instance accessors need getInstance first. Objects are
 * kept as Gson JSON strings. Every write uses apply, so a later read on this instance sees the
 * value at once while the disk write happens in the background.
 */
package com.jallalor.bid.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jallalor.cly.base.JBTApplication;
import com.jallalor.cly.sdk.bean.LoginInfo;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly.sdk.bean.message.ImUserSignBean;
import com.jallalor.mds.sdk.vin.network.interceptor.Cly4GCommonParam;

/**
 * The app's saved settings and session, in one SharedPreferences file.
 */
public class SharedFileUtils {
    private static final String FILE = "jbt_share";
    /**
     * The cached instance. getInstance replaces it when a different application context is passed.
     */
    private static SharedFileUtils instance;
    private final Context appContext;
    private final SharedPreferences sp;

    private SharedFileUtils(Context context) {
        // The application context is kept rather than the caller's, so the cached instance does
        // not hold an activity.
        appContext = context.getApplicationContext();
        sp = appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized SharedFileUtils getInstance(Context context) {
        // Compares by identity, so the instance is rebuilt only when the application context is a
        // different object.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new SharedFileUtils(context);
        }
        return instance;
    }

    /**
     * The static accessors use the context from JBTApplication, so they need no caller context.
     */
    private static SharedFileUtils app() {
        return getInstance(JBTApplication.getAppContext());
    }

    public static String getToken() {
        // An empty string means no session; LoginUtil.isLoginSuccess treats that as signed out.
        return app().sp.getString("token", "");
    }

    public static void setToken(String token) {
        app().sp.edit().putString("token", token).apply();
    }

    public static LoginInfo getUserInfo() {
        String json = app().sp.getString("userInfo", null);
        // With nothing saved this gives an empty LoginInfo, never null.
        return json == null ? new LoginInfo() : new Gson().fromJson(json, LoginInfo.class);
    }

    public static void setUserInfo(LoginInfo info) {
        app().sp.edit().putString("userInfo", new Gson().toJson(info)).apply();
    }

    /** The saved (default) vehicle, or null. */
    public static VehicleListBean getVehicleMessage() {
        String json = app().sp.getString("vehicleMessage", null);
        // Unlike getUserInfo, this returns null when nothing is saved.
        return json == null ? null : new Gson().fromJson(json, VehicleListBean.class);
    }

    /** Saves the default vehicle (null clears it); its car sequence becomes the 4G requests' common parameter. */
    public static void setVehicleMessage(VehicleListBean vehicle) {
        // Putting a null string removes the key, so after a clear getVehicleMessage returns null.
        app().sp.edit().putString("vehicleMessage", vehicle == null ? null : new Gson().toJson(vehicle)).apply();
        // The common parameter is set in memory only. A missing vehicle or car sequence leaves it
        // as an empty string.
        Cly4GCommonParam.mCarSequence = vehicle == null || vehicle.getCarSequence() == null ? "" : vehicle.getCarSequence();
    }

    public String getShopsCityId() {
        return sp.getString("shopsCityId", "");
    }

    public String getShopsCity() {
        return sp.getString("shopsCity", "");
    }

    /** The located city (its name and code) for the shops and the oil prices. */
    public void setShopsCity(String city, String cityId) {
        // Both keys go in one edit, so the city name and its code are written together.
        sp.edit().putString("shopsCity", city).putString("shopsCityId", cityId).apply();
    }

    /** The time of the device's last check that the app saw. */
    public String getDiagCheckTime() {
        return sp.getString("diagCheckTime", "");
    }

    public String getUserName() {
        return sp.getString("userName", "");
    }

    public void setUserName(String userName) {
        sp.edit().putString("userName", userName).apply();
    }

    public String getPWD() {
        return sp.getString("pwd", "");
    }

    public boolean getAgreeUserAndPolicy() {
        return sp.getBoolean("agreeUserAndPolicy", false);
    }

    public void setAgreeUserAndPolicy(boolean agree) {
        sp.edit().putBoolean("agreeUserAndPolicy", agree).apply();
    }

    public String getMineCity() {
        return sp.getString("mineCity", "");
    }

    /** "lat,lon" */
    public String getMineAddressLatLon() {
        // Empty string when no location has been saved by setMineLocation.
        return sp.getString("mineAddressLatLon", "");
    }

    /** Where the user is: the city and "lat,lon". */
    public void setMineLocation(String city, String latLon) {
        // latLon is kept as it is given, and getMineAddressLatLon expects it as "lat,lon".
        sp.edit().putString("mineCity", city).putString("mineAddressLatLon", latLon).apply();
    }

    public ImUserSignBean getIMSign() {
        String json = sp.getString("imSign", null);
        // Null when no signature has been saved.
        return json == null ? null : new Gson().fromJson(json, ImUserSignBean.class);
    }

    public void setIMSign(ImUserSignBean sign) {
        sp.edit().putString("imSign", new Gson().toJson(sign)).apply();
    }

    public String getGuid() {
        return sp.getString("guid", "");
    }

    public void setGuid(String guid) {
        sp.edit().putString("guid", guid).apply();
    }

    public void setTokenDialogShowing(boolean showing) {
        sp.edit().putBoolean("tokenDialogShowing", showing).apply();
    }

    public void setFirstLocation(boolean first) {
        sp.edit().putBoolean("firstLocation", first).apply();
    }

    public void setFirstMaintainShow(boolean first) {
        sp.edit().putBoolean("firstMaintainShow", first).apply();
    }
}
