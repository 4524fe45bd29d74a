/*
 * Pairs a car sequence with its last scan time, kept as plain text, through getters and setters.
 */
package com.jallalor.common.db.dao.city;

/**
 * When a car was last scanned.
 */
public class CbbScanTimeBean {
    private String carSeq;
    private String time;

    public String getCarSeq() {
        return carSeq;
    }

    public void setCarSeq(String carSeq) {
        this.carSeq = carSeq;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
