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

    /** Whether the scan station reports what it scans (its DS-state heartbeat). */
    public boolean getOpenHeartbeatDsState() {
        return sp.getBoolean("open_heartbeat_ds_state", false);
    }

    /** The mask the DS-state reports carry. */
    public String getDsStateMask() {
        return sp.getString("ds_state_mask", "");
    }
}
