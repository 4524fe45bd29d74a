package com.jallalor.cly.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The average speeds of one day of the bound device; date is the day asked for.
 */
public class Speeds extends BaseBean {
    private List<Speed> SPEEDDATA;
    private String date;

    /** One average speed (km/h) and its time. */
    public static class Speed implements Serializable {
        private String TIME;
        private float SPEED;

        public String getTIME() {
            return TIME;
        }

        public float getSPEED() {
            return SPEED;
        }
    }

    public List<Speed> getSPEEDDATA() {
        return SPEEDDATA;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
