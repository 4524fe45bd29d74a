package com.jallalor.cly4g.bean;

import java.io.Serializable;

/**
 * A fault code the 4G device read in a system (message 768): the code, its description and when
 * the app received it.
 */
public class TcpDtcListData implements Serializable {
    private String faultCode;
    private String description;
    private String time;

    public String getFaultCode() {
        return faultCode;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
