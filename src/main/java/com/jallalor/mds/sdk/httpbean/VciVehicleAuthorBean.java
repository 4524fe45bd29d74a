package com.jallalor.mds.sdk.httpbean;

import java.util.List;

/**
 * The vehicles' authorisation numbers a VCI is licensed for.
 */
public class VciVehicleAuthorBean {
    private String vcisn;
    private List<String> content;

    public String getVcisn() {
        return vcisn;
    }

    public List<String> getContent() {
        return content;
    }
}
