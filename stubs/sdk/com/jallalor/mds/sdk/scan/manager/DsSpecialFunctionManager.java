// Stand-in for the dedicated diagnosis tablet's system functions (silent install, navigation bar, app
// monitor), which only the maker's tablet firmware offers: plain, it keeps what it was asked for.
package com.jallalor.mds.sdk.scan.manager;

import android.app.Activity;
import android.content.Context;

public class DsSpecialFunctionManager {
    private static final DsSpecialFunctionManager INSTANCE = new DsSpecialFunctionManager();
    /** The last APK the tablet was asked to install silently. */
    public volatile String installedApk;
    public volatile boolean navigateBarVisible = true;
    /** The package the tablet keeps running (null: none). */
    public volatile String monitoredPackage;

    public static DsSpecialFunctionManager getInstance() {
        return INSTANCE;
    }

    public void apkInstall(Context context, String apkPath) {
        installedApk = apkPath;
    }

    public void setNavigateBarVisible(Activity activity, boolean visible) {
        navigateBarVisible = visible;
    }

    public void setAppMonitor(Activity activity, String packageName, boolean autoWakeup, boolean alone, int interval) {
        monitoredPackage = autoWakeup ? packageName : null;
    }
}
