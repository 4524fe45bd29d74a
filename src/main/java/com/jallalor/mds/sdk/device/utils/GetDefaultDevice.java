package com.jallalor.mds.sdk.device.utils;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.List;

public class GetDefaultDevice {

    /** The default VCI of a list: the one marked default, else the first; null for none. */
    public static VciDevice getDefaultDevice(List<VciDevice> devices) {
        if (devices == null || devices.isEmpty()) {
            return null;
        }
        for (VciDevice device : devices) {
            if (device != null && device.getIsdefault() == 1) {
                return device;
            }
        }
        return devices.get(0);
    }

    /** The default of the VCIs the user has bound, as the settings hold them. */
    public static VciDevice getDefaultDevice(SharedFileUtils sharedFileUtils) {
        List<VciDevice> devices = GsonUtils.fromJson(sharedFileUtils.getUserBandVciList(), new TypeToken<List<VciDevice>>() {
        }.getType());
        return getDefaultDevice(devices);
    }
}
