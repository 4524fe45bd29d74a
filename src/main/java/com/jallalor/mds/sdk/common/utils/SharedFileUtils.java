/*
 * Keeps the SDK's settings as keys in the private preferences file "mds_share". Every instance
 * opens it through the application context, so instances made anywhere (DeviceUtils makes one per
 * call) share the same store. Each setter commits with apply(), which updates the values in memory
 * at once and writes the disk in the background. Each getter returns a fixed default when its key
 * was never stored.
 */
package com.jallalor.mds.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The diagnosis SDK's saved settings, in their own SharedPreferences file.
 */
public class SharedFileUtils {
    private final SharedPreferences sp;

    public SharedFileUtils(Context context) {
        // Taking the application context keeps the preferences from holding on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences("mds_share", Context.MODE_PRIVATE);
    }

    public String getLastMdsPath() {
        // "" means no path was saved yet.
        return sp.getString("last_mds_path", "");
    }

    public void setLastMdsPath(String path) {
        sp.edit().putString("last_mds_path", path).apply();
    }

    /**
     * Used by the string setters; apply() returns before the disk write, so a process killed right
     * after may lose the value.
     */
    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** The inspection station's web-service address, as the user set it. */
    public String getHuaYanServerAddress() {
        // No setter in this class stores this key, so through this class it reads "".
        return sp.getString("huaYanServerAddress", "");
    }

    /**
     * Teacher and student credentials use separate keys, so saving one role never overwrites the
     * other's.
     */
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

    /**
     * Passing null removes the key, so getToken then returns "".
     */
    public void saveToken(String token) {
        put("token", token);
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public void saveLoginUser(String userJson) {
        put("loginUser", userJson);
    }

    public void setGuid(String guid) {
        put("guid", guid);
    }

    public void setCipherCode(String cipherCode) {
        put("cipherCode", cipherCode);
    }

    public void setLoginPassword(String password) {
        put("loginPassword", password);
    }

    public void setRememberPasswordStatus(boolean remember) {
        sp.edit().putBoolean("rememberPassword", remember).apply();
    }

    public void setVciCount(int count) {
        sp.edit().putInt("vciCount", count).apply();
    }

    public void saveUserType(String userType) {
        put("userType", userType);
    }

    /** The device was registered with the platform (its initialize confirmed). */
    public boolean getScanIsInitialized() {
        // Nothing in this class clears the flag, so once setScanIsInitialized runs it stays true.
        return sp.getBoolean("scan_is_initialized", false);
    }

    /**
     * Takes no argument, so it can only mark the device registered.
     */
    public void setScanIsInitialized() {
        sp.edit().putBoolean("scan_is_initialized", true).apply();
    }

    public void setLoginUserName(String loginUserName) {
        // This key is separate from loginUser, the JSON that saveLoginUser stores.
        sp.edit().putString("login_user_name", loginUserName).apply();
    }

    /** The serial number the platform gave this device. */
    public String getScanDeviceSn() {
        // DeviceUtils.getDeviceSnCode reads this only while its in-memory mDSDeviceSn is empty; ""
        // means none was saved.
        return sp.getString("scan_device_sn", "");
    }

    public void saveScanDeviceSn(String scanDeviceSn) {
        sp.edit().putString("scan_device_sn", scanDeviceSn).apply();
    }

    /** The VCIs bound to the user, as JSON. */
    public String getUserBandVciList() {
        return sp.getString("user_band_vci_list", "");
    }

    public void saveUserBandVciList(String userBandVciList) {
        sp.edit().putString("user_band_vci_list", userBandVciList).apply();
    }

    /** The interval of the auto-upgrade check, in seconds (0 none). */
    public int getRegularReportTime() {
        // A never-saved interval also reads 0, so it counts as no check.
        return sp.getInt("regular_report_time", 0);
    }

    public void saveRegularReportTime(int regularReportTime) {
        sp.edit().putInt("regular_report_time", regularReportTime).apply();
    }

    public void saveScanningWaitInfoJson(String scanningWaitInfoJson) {
        sp.edit().putString("scanning_wait_info_json", scanningWaitInfoJson).apply();
    }

    /** The heartbeats' intervals in seconds (0 or less: not sent). */
    public int getDsGpsCheckDuring() {
        return sp.getInt("ds_gps_check_during", 0);
    }

    public void saveDsGpsCheckDuring(int dsGpsCheckDuring) {
        sp.edit().putInt("ds_gps_check_during", dsGpsCheckDuring).apply();
    }

    /**
     * Each interval has its own key, so saving one leaves the others at their stored values or 0.
     */
    public int getDetectionStateCheckDuring() {
        return sp.getInt("detection_state_check_during", 0);
    }

    public void saveDetectionStateCheckDuring(int detectionStateCheckDuring) {
        sp.edit().putInt("detection_state_check_during", detectionStateCheckDuring).apply();
    }

    public int getRunningTimeCheckDuring() {
        return sp.getInt("running_time_check_during", 0);
    }

    public void saveRunningTimeCheckDuring(int runningTimeCheckDuring) {
        sp.edit().putInt("running_time_check_during", runningTimeCheckDuring).apply();
    }

    public int getHeartbeatDsAppDuring() {
        return sp.getInt("heartbeat_ds_app_during", 0);
    }

    public void saveHeartbeatDsAppDuring(int heartbeatDsAppDuring) {
        sp.edit().putInt("heartbeat_ds_app_during", heartbeatDsAppDuring).apply();
    }

    /**
     * Defaults to false, so heartbeats stay off until saveOpenHeartbeatDsState(true) is called.
     */
    public boolean getOpenHeartbeatDsState() {
        return sp.getBoolean("open_heartbeat_ds_state", false);
    }

    public void saveOpenHeartbeatDsState(boolean openHeartbeatDsState) {
        sp.edit().putBoolean("open_heartbeat_ds_state", openHeartbeatDsState).apply();
    }

    public void saveScanVipQrCode(String scanVipQrCode) {
        sp.edit().putString("scan_vip_qr_code", scanVipQrCode).apply();
    }

    public void saveDsBaseQrCodeListJson(String dsBaseQrCodeListJson) {
        sp.edit().putString("ds_base_qr_code_list_json", dsBaseQrCodeListJson).apply();
    }

    public void saveHasApkNewVersion(boolean hasApkNewVersion) {
        sp.edit().putBoolean("has_apk_new_version", hasApkNewVersion).apply();
    }

    /** The tablet runs this app alone (its navigation bar hidden). */
    public boolean getAlineSystem() {
        return sp.getBoolean("aline_system", false);
    }

    public void saveAlineSystem(boolean alineSystem) {
        sp.edit().putBoolean("aline_system", alineSystem).apply();
    }

    public boolean getAutoWakeup() {
        return sp.getBoolean("auto_wakeup", false);
    }

    public void saveAutoWakeup(boolean autoWakeup) {
        sp.edit().putBoolean("auto_wakeup", autoWakeup).apply();
    }

    /** When the day's scan counts began (ms). */
    public long getScanCountFirstTime() {
        // 0L means the start was never saved.
        return sp.getLong("scan_count_first_time", 0L);
    }

    public void saveScanCountFirstTime(long scanCountFirstTime) {
        sp.edit().putLong("scan_count_first_time", scanCountFirstTime).apply();
    }

    public void saveDsGpsInfo(String dsGpsInfo) {
        sp.edit().putString("ds_gps_info", dsGpsInfo).apply();
    }

    /**
     * 0L until an ignore time is saved.
     */
    public long getDsUpdateIgnoreTime() {
        return sp.getLong("ds_update_ignore_time", 0L);
    }

    public void saveDsUpdateIgnoreTime(long dsUpdateIgnoreTime) {
        sp.edit().putLong("ds_update_ignore_time", dsUpdateIgnoreTime).apply();
    }

    /** The MD5 and version of the app downloaded last. */
    public void saveDownloadApkVerify(String downloadApkVerify) {
        // The verify string and the version number go under two keys, so they match only when both
        // setters are called.
        sp.edit().putString("download_apk_verify", downloadApkVerify).apply();
    }

    public void saveDownloadApkVersion(int downloadApkVersion) {
        sp.edit().putInt("download_apk_version", downloadApkVersion).apply();
    }

    /** This device's own Bluetooth address. */
    public String getBluetoothAddress() {
        // BluetoothAddUtil returns this before touching the adapter whenever it is non-empty, and
        // writes only non-empty addresses here.
        return sp.getString("bluetooth_address", "");
    }

    public void saveBluetoothAddress(String bluetoothAddress) {
        sp.edit().putString("bluetooth_address", bluetoothAddress).apply();
    }

    /** The diagnosis states seen since the last finished check (set by the diagnosis screens). */
    public String getDsStateMask() {
        return sp.getString("ds_state_mask", "");
    }

    public void resetDsStateMask() {
        // Writes "" rather than removing the key, which reads the same as a mask never set.
        sp.edit().putString("ds_state_mask", "").apply();
    }

    public int getVciActiveErrorCount() {
        // No setter here, so through this class it reads 0.
        return sp.getInt("vci_active_error_count", 0);
    }

    /** Diagnosis resources and the app are upgraded by themselves (on unless turned off). */
    public boolean getDsAutoUpgrade() {
        // Unlike the other boolean getters here, which default to false, this defaults to true, so
        // upgrades stay on until false is saved.
        return sp.getBoolean("ds_auto_upgrade", true);
    }
}
