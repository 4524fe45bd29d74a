package com.jallalor.common.db.dao.city;

/**
 * A car's diagnostic resources as last downloaded (the grade's JSON), with the box they were for.
 */
public class CbbGradeDbBean {
    private String carSeq;
    private String deviceSn;
    private String cbbGradeJson;

    public String getCarSeq() {
        return carSeq;
    }

    public void setCarSeq(String carSeq) {
        this.carSeq = carSeq;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getCbbGradeJson() {
        return cbbGradeJson;
    }

    public void setCbbGradeJson(String cbbGradeJson) {
        this.cbbGradeJson = cbbGradeJson;
    }
}
