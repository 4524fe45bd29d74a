package com.jallalor.cly.sdk.bean.entity;

import com.jallalor.bid.utils.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * A free check to book at a shop: who books it, for which fault.
 */
public class RepairFreeCheck {
    private final String guid;
    private final String userName;
    private final String faultId;

    public RepairFreeCheck(String guid, String userName, String faultId) {
        this.guid = guid;
        this.userName = userName;
        this.faultId = faultId;
    }

    /** The form of the bid service's booking call, without the shop and the time. */
    public Map<String, Object> getStringObjectMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("customerno", Config.ClientNUM);
        map.put("serviceno", Config.MDS_SM_FREE_CHECK_ORDER);
        map.put("guid", guid);
        map.put("user_name", userName);
        map.put("fault_id", faultId == null ? "" : faultId);
        return map;
    }
}
