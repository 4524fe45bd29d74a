package com.jallalor.cly4g.bean;

import java.util.List;

/**
 * The 4G device's latest detection of its vehicle: when, and its fault and normal systems.
 */
public class DetectLatestResult {
    private String detectedTime;
    private String reportId;
    private List<FaultUnitsBean> faultUnits;
    private List<FaultUnitsBean> normalUnits;

    public String getDetectedTime() {
        return detectedTime;
    }

    /** The uuid of the detection's report. */
    public String getReportId() {
        return reportId;
    }

    public List<FaultUnitsBean> getFaultUnits() {
        return faultUnits;
    }

    public List<FaultUnitsBean> getNormalUnits() {
        return normalUnits;
    }
}
