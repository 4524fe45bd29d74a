package com.jallalor.mds.sdk.bid.cbbbean;

import java.io.Serializable;

/**
 * The OBD box (CBB) bound to a car: its serial number.
 */
public class CbbDeviceInfoBean implements Serializable {
    private String deviceSn;

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }
}
