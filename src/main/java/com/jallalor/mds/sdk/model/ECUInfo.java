package com.jallalor.mds.sdk.model;

/**
 * An item of an ECU's information: its id and its value.
 */
public class ECUInfo {
    private String strId;
    private String strInformation;

    public ECUInfo(String strId, String strInformation) {
        this.strId = strId;
        this.strInformation = strInformation;
    }

    public String getStrId() {
        return strId;
    }

    public String getStrInformation() {
        return strInformation;
    }
}
