package com.jallalor.cly4g.bean;

import java.util.List;

/**
 * A system whose fault codes the 4G device was asked to clear, and how it went: 2 cleared, 3 not.
 */
public class ClearCodeBean {
    private String systemName;
    private List<TcpDtcListData> dtcList;
    private int clearStatus;

    public String getSystemName() {
        return systemName;
    }

    public List<TcpDtcListData> getDtcList() {
        return dtcList;
    }

    public int getClearStatus() {
        return clearStatus;
    }
}
