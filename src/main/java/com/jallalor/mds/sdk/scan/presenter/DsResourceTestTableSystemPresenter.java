/*
 * Fetches the testable systems for a VIN, decrypts the encrypted payload and turns it into an
 * ActivatePathList for the callback. The network reply arrives in handleRspResult, and decryption
 * and parsing run on a fresh single-thread executor. Every outcome goes back through TableHandler
 * as a message, so the callback runs on the handler's thread. getReadTableSystem stores the
 * callback and the handler reads it, so a later call replaces the listener for earlier pending
 * work. Parsing also writes the scan type through a static setter on FunctionList.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.DeviceUtils;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.RspDsResourceReadTableSystem;
import com.jallalor.mds.sdk.scan.bean.TestableSysInfo;
import com.jallalor.mds.sdk.scan.bean.TestableSystem;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jinbenteng.standard.cryptography.Decryptor;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rxhttp.wrapper.param.RxHttp;

public class DsResourceTestTableSystemPresenter {

    /**
     * Format templates: decryptRspData fills the key with the device serial code and the salt with
     * the token's random string.
     */
    private static final String KEY = "JBTDSACCESS^SYSTEM^%s";
    private static final String SALT = "JBTDSACCESS^SYSTEM^SALT^%s";
    private static final String IV = "JBTRES^GXJBTDEV^";
    /**
     * Message codes: a result message carries the list in its Bundle, and a failure message
     * carries nothing.
     */
    private static final int CALLBACK_RESULT = 1;
    private static final int CALLBACK_FAILURE = 2;

    private IGetTestTableSystemCallback mCallback;
    private Handler mHandler;

    public DsResourceTestTableSystemPresenter() {
        mHandler = new TableHandler(this);
    }

    public void getReadTableSystem(String vinCode, IGetTestTableSystemCallback callback) {
        mCallback = callback;
        // No RxLife binding is applied, so the request is not cancelled with any lifecycle; both
        // success and error reach the callback only through mHandler.
        RxHttp.get(Config.PLATFORM_URL)
                .add("method", "ds.resource.testable.system")
                .add("vin", vinCode)
                .asObject(RspDsResourceReadTableSystem.class)
                .subscribe(this::handleRspResult, throwable -> mHandler.sendEmptyMessage(CALLBACK_FAILURE));
    }

    private void handleRspResult(RspDsResourceReadTableSystem rspDsResourceReadTableSystem) {
        // A success flag alone is not enough, because an empty payload is also treated as a
        // failure.
        if (rspDsResourceReadTableSystem.isSuccess()
                && !TextUtils.isEmpty(rspDsResourceReadTableSystem.getData())) {
            decryptRspData(rspDsResourceReadTableSystem.getData());
        } else {
            mHandler.sendEmptyMessage(CALLBACK_FAILURE);
        }
    }

    private void decryptRspData(String data) {
        // Decryption and JSON parsing run off the calling thread; the executor is shut down as
        // soon as the task is handed over, and it stops once that task finishes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // The key is bound to this device's serial code and the salt to the current token's
            // random string, while the IV and the trailing number are fixed.
            String dataDecrypt = Decryptor.AES.decrypt(data,
                    String.format(KEY, DeviceUtils.getDeviceSnCode()),
                    String.format(SALT, TokenInterceptor.getToken().getRandStr()),
                    IV,
                    20202);
            TestableSysInfo testableSysInfo = GsonUtils.fromJson(dataDecrypt, TestableSysInfo.class);
            if (testableSysInfo != null) {
                String country = testableSysInfo.getCountry();
                String brand = testableSysInfo.getBrand();
                String vehicleNumber = testableSysInfo.getVehicleNumber();
                List<TestableSystem> systemList = testableSysInfo.getSystems();
                // A null info object or an empty system list ends in a failure message.
                if (systemList != null && systemList.size() > 0) {
                    ActivatePathList activatePathList = new ActivatePathList();
                    // Each system becomes one path entry that shares the vehicle-level country,
                    // brand and model number; for example, three systems give three entries with
                    // the same brand, each with its own VCI path, name and code.
                    for (TestableSystem testableSystem : systemList) {
                        ActivateFunctionPath activateFunctionPath = new ActivateFunctionPath();
                        activateFunctionPath.setCountry(country);
                        activateFunctionPath.setBrand(brand);
                        activateFunctionPath.setModelNum(vehicleNumber);
                        activateFunctionPath.setActionPath(testableSystem.getVciPath());
                        activateFunctionPath.setCaption(testableSystem.getSystemName());
                        activateFunctionPath.setGroupNum(testableSystem.getSystemCode());
                        activatePathList.add(activateFunctionPath);
                    }
                    // 使用原来的字段存储扫描类型
                    FunctionList.setSpecialType(String.valueOf(testableSysInfo.getScanType()));
                    // Besides the static FunctionList value, the scan type and system code are
                    // also stored on the list itself.
                    activatePathList.setScanType(testableSysInfo.getScanType());
                    activatePathList.setSystemCode(testableSysInfo.getSystemCode());
                    Bundle bundle = new Bundle();
                    // The list crosses threads inside a Bundle under this key, which TableHandler
                    // reads back.
                    bundle.putParcelable("activate_path_list_info", activatePathList);
                    Message message = mHandler.obtainMessage();
                    message.setData(bundle);
                    message.what = CALLBACK_RESULT;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(CALLBACK_FAILURE);
                }
            } else {
                mHandler.sendEmptyMessage(CALLBACK_FAILURE);
            }
        });
        executor.shutdown();
    }

    private static class TableHandler extends BaseHandler<DsResourceTestTableSystemPresenter> {

        private final DsResourceTestTableSystemPresenter mRef = getRef();

        public TableHandler(DsResourceTestTableSystemPresenter ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CALLBACK_RESULT:
                    Bundle data = msg.peekData();
                    // peekData returns null when a message has no data, but only result messages
                    // use this code, and they always carry a Bundle.
                    ActivatePathList aInfoPathList = data.getParcelable("activate_path_list_info");
                    if (mRef.mCallback != null) {
                        mRef.mCallback.getResourceTestTableResult(aInfoPathList);
                    }
                    break;
                case CALLBACK_FAILURE:
                    if (mRef.mCallback != null) {
                        // Every failure reaches the callback with an empty message, so the cause
                        // cannot be told apart.
                        mRef.mCallback.getResourceTestTableFailure("");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
