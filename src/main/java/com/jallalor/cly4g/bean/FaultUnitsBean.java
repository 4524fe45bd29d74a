/*
 * A detection's system and its fault codes, read from JSON or built from a 768 message.
 */
package com.jallalor.cly4g.bean;

import com.jallalor.common.utils.GsonUtils;

import java.util.List;

/**
 * A system of a detection with its fault codes.
 */
public class FaultUnitsBean {
    private String systemName;
    private List<FaultCodesBean> faultCodes;

    public String getSystemName() {
        return systemName;
    }

    public List<FaultCodesBean> getFaultCodes() {
        return faultCodes;
    }

    /**
     * Converts the codes by a JSON round trip, since FaultCodesBean has TcpDtcListData's fields.
     */
    public void initWithTcp768Data(Tcp768Data data) {
        systemName = data.getSystemName();
        faultCodes = GsonUtils.fromListJson(GsonUtils.toJsonStr(data.getDtcList()), FaultCodesBean.class);
    }
}
