package com.jallalor.mds.sdk.model;

import java.util.List;

/**
 * The identity a Toyota reports (JSON): state 1 when known, with the ids of its systems' paths.
 */
public class ToyotaIdentityInfo {
    private int state;
    private List<String> sysList;
    private String country;
    private String brand;

    public int getState() {
        return state;
    }

    public List<String> getSysList() {
        return sysList;
    }

    public String getCountry() {
        return country;
    }

    public String getBrand() {
        return brand;
    }
}
