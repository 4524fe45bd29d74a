package com.jallalor.mds.sdk.scan.bean;

/**
 * A system that can be tested: the VCI's path to it, its name and code.
 */
public class TestableSystem {
    private String vciPath;
    private String systemName;
    private String systemCode;

    public String getVciPath() {
        return vciPath;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getSystemCode() {
        return systemCode;
    }
}
