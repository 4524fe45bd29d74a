package com.jallalor.cly4g.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One system's result of a check (the 4G device's message 768): its fault codes, none (null) for
 * a normal system. Status 1: the system could not be read.
 */
public class Tcp768Data implements Serializable {
    private String systemName;
    private List<? extends TcpDtcListData> dtcList;
    private int status;

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public List<? extends TcpDtcListData> getDtcList() {
        return dtcList;
    }

    public void setDtcList(List<? extends TcpDtcListData> dtcList) {
        this.dtcList = dtcList;
    }

    public int getStatus() {
        return status;
    }
}
