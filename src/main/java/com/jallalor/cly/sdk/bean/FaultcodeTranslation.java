package com.jallalor.cly.sdk.bean;

import java.io.Serializable;

/**
 * A fault code and what it means.
 */
public class FaultcodeTranslation implements Serializable {
    private String FAULTCODE;
    private String TEXT;

    public String getFAULTCODE() {
        return FAULTCODE;
    }

    public String getTEXT() {
        return TEXT;
    }
}
