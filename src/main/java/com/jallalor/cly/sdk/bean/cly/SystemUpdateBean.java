package com.jallalor.cly.sdk.bean.cly;

/**
 * The binding's state: the device's system was updated (needReDetect), or the identified model differs from the vehicle's (consistency).
 */
public class SystemUpdateBean {
    private boolean needReDetect;
    private boolean consistency;

    public boolean isNeedReDetect() {
        return needReDetect;
    }

    public boolean isConsistency() {
        return consistency;
    }
}
