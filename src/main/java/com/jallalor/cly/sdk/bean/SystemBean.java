package com.jallalor.cly.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A vehicle system of a check report, with its fault codes (none for a normal system).
 */
public class SystemBean implements Serializable {
    private String SYSTEMNAME;
    private List<FaultcodeTranslation> falutcodeTranslations;

    public String getSYSTEMNAME() {
        return SYSTEMNAME;
    }

    public List<FaultcodeTranslation> getFaultcodeTranslations() {
        return falutcodeTranslations;
    }
}
