package com.jallalor.mds.sdk.vin;

import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.scan.bean.RspDsMaintainInitialize;
import com.jallalor.mds.sdk.vin.bean.BaseRsp;
import com.jallalor.mds.sdk.vin.network.IVinService;
import com.jallalor.mds.sdk.vin.network.VinService;

import java.util.HashMap;
import java.util.Map;

/**
 * The diagnosis platform's calls of the SDK.
 */
public class VinUtils {

    /** Registers the device; signature is the MAC of "DEVICEINITIALIZE^sn_bluetoothAddress" under nonceStr and timestamp. */
    public static void dsMaintainInitialize(String sn, String bluetoothAddress, String pushToken, String signature, String nonceStr,
                                            long timestamp, SimpleOkHttpCallback<RspDsMaintainInitialize> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("bluetoothAddress", bluetoothAddress);
        params.put("pushToken", pushToken);
        params.put("signature", signature);
        params.put("nonceStr", nonceStr);
        params.put("timestamp", timestamp);
        VinService.getInstance().request(IVinService.METHOD_DS_MAINTAIN_INITIALIZE, params, callback);
    }

    /** Confirms the registration with the push serial number the platform pushed. */
    public static void dsMaintainConfirm(String pushSn, SimpleOkHttpCallback<BaseRsp> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pushSn", pushSn);
        VinService.getInstance().request(IVinService.METHOD_DS_MAINTAIN_CONFIRM, params, callback);
    }

    /** Sends a heartbeat of a type (0–5) with its data. */
    public static void dsMaintainHeartbeat(int type, String data, SimpleOkHttpCallback<BaseRsp> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("data", data);
        VinService.getInstance().request(IVinService.METHOD_DS_MAINTAIN_HEARTBEAT, params, callback);
    }
}
