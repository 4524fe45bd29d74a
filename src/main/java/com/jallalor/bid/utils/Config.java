package com.jallalor.bid.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings of the bid service: its address, this client's number, the service numbers of its calls
 * and the messages of its result codes.
 */
public class Config {
    public static final String CLIENT_SERVER_BASE = "http://service.example:8080/bid/Service/";
    public static final String ClientNUM = "1001";
    public static final String MDS_SM_QUERY_CLIENT_VERSION_NEW = "2001";
    /** Books a free check at a shop. */
    public static final String MDS_SM_FREE_CHECK_ORDER = "3001";
    /** Books a free check again at another shop. */
    public static final String MDS_SM_FREE_CHECK_AGAIN = "3002";

    /** Result code of the bid service → the message shown for it. */
    public static Map<String, String> setNetReturnToastDtc() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("0001", "参数错误");
        map.put("0002", "用户不存在，请重新登录");
        map.put("0003", "预约时间不在门店营业时间内");
        map.put("0004", "门店不存在");
        map.put("0005", "该故障已预约");
        map.put("9999", "服务器繁忙，请稍后再试");
        return map;
    }

    /** When a throttled tap was last taken (System.currentTimeMillis). */
    public static long LastClick;
}
