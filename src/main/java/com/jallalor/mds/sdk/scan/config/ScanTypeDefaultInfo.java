package com.jallalor.mds.sdk.scan.config;

/**
 * The kinds of VIN read over OBD, each by the code a scan holds in place of the VIN while it reads,
 * with the diagnosis programs (diagnose type, function type) whose paths read it.
 */
public enum ScanTypeDefaultInfo {
    OBD_VIN_CODE("00000000000000000", "OBDII"),
    OBD_PRIVATE_VIN_CODE("11111111111111111", "PRIVATE"),
    OBD_EXTEND_VIN_CODE("22222222222222222", "EXTEND"),
    TOYOTA_IDENTITY_INFO("33333333333333333", "TOYOTA");

    private final String vds;
    private final String functionType;

    ScanTypeDefaultInfo(String vds, String functionType) {
        this.vds = vds;
        this.functionType = functionType;
    }

    public String getDiagnoseType() {
        return "DIAGNOSIS";
    }

    public String getFunctionType() {
        return functionType;
    }

    /** The kind a code stands for, or null for any other text (a VIN). */
    public static ScanTypeDefaultInfo parseVds(String vds) {
        for (ScanTypeDefaultInfo info : values()) {
            if (info.vds.equals(vds)) {
                return info;
            }
        }
        return null;
    }

    /** The kind a scan type reads the VIN by: the OBD review reads it over OBD; others have none. */
    public static ScanTypeDefaultInfo parseScanType(int scanType) {
        return scanType == ScanConfig.SCAN_TYPE_OBD_REVIEW ? OBD_VIN_CODE : null;
    }
}
