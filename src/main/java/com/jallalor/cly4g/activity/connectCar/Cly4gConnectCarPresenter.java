/*
 * Mediates between the connect screen, the network model and the Bluetooth plugin. Vehicle-info
 * responses are parsed from JSON and turned into a single success or failure call on the view,
 * with a fallback message when the body is empty or parses to null. Connection attempts pick the
 * BLE or classic transport from the plugin's BLE init result. Plugin status codes become view
 * calls, where not-found and busy ask the view to schedule another attempt.
 */
package com.jallalor.cly4g.activity.connectCar;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.cly4g.bean.RspGetVehicleInfo;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.common.utils.TextUtils;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;

import io.reactivex.subjects.PublishSubject;

import java.util.Map;

public class Cly4gConnectCarPresenter extends BasePresenter<ICly4gConnectCarView, Cly4gConnectCarModule> {

    public Cly4gConnectCarPresenter(ICly4gConnectCarView view, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(view, lifecycleSubject);
    }

    @Override
    public Cly4gConnectCarModule createModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return new Cly4gConnectCarModule(lifecycleSubject);
    }

    public void getVehicleInfo(Map<String, Object> updateParam, LifecycleOwner owner) {
        mModel.getVehicleInfo(updateParam, owner, new ModelCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Example: an empty body or a null parse result gives the no-data message, while a
                // parsed response whose isSuccess is false passes on its own message field.
                if (!TextUtils.isEmpty(s)) {
                    RspGetVehicleInfo rspGetVehicleInfo = GsonUtils.fromJson(s, RspGetVehicleInfo.class);
                    if (rspGetVehicleInfo != null && rspGetVehicleInfo.isSuccess()) {
                        mView.getVehicleInfoSuccess(rspGetVehicleInfo.getData());
                    } else if (rspGetVehicleInfo != null) {
                        mView.getVehicleInfoFailed(rspGetVehicleInfo.message);
                    } else {
                        mView.getVehicleInfoFailed("无响应数据，请重试");
                    }
                } else {
                    mView.getVehicleInfoFailed("无响应数据，请重试");
                }

            }

            @Override
            public void onErrors(String code, String message) {
                // Module errors arrive here already reduced to the generic network message and
                // code -9999, and only the message is forwarded.
                mView.getVehicleInfoFailed(message);
            }
        });

    }

    /**
     * The result of bleDeviceInit picks the transport and is also passed on as the flag argument,
     * so it is true on the BLE path and false on the classic one.
     */
    public void connectBluetooth(String sn, Context context) {

        boolean blueBleFlag = DataTransfer4GPlugin.getInstance().bleDeviceInit(context);//初始化ble蓝牙

        if (blueBleFlag) {
            connectBluetoothBle(sn, blueBleFlag, context);
        } else {
            connectBluetoothClassic(sn, blueBleFlag, context);
        }
    }

    /**
     * Used when BLE init returns false; the serial number is the connection target for the plugin.
     */
    private void connectBluetoothClassic(String sn, boolean blueBleFlag, Context context) {
        //开始连接
        DataTransfer4GPlugin.getInstance().connectBluetooth(sn, context, false, blueBleFlag,
                (code, reason) -> {
                    // Null or unlisted codes are ignored, so loading stays visible until a listed
                    // code arrives. CODE_BUSY is handled exactly like CODE_NOT_FOUND. The BLE callback
                    // below has identical handling, so keep both in step.
                    if (code != null) {
                        switch (code) {
                            case DataTransfer4GPlugin.CODE_CONNECTED://连接成功
                                mView.connectCarSuccess();
                                break;
                            case DataTransfer4GPlugin.CODE_FAILED://连接失败
                                mView.connectCarFailed("蓝牙连接失败");
                                break;
                            case DataTransfer4GPlugin.CODE_NOT_FOUND://retry
                            case DataTransfer4GPlugin.CODE_BUSY:
                                // The view waits five seconds and calls connectBluetooth again,
                                // re-running BLE init and transport selection.
                                mView.connectCarDelay();
                                break;
                            case DataTransfer4GPlugin.CODE_TIMEOUT:
                                mView.connectCarFailed("蓝牙连接超时，请确认车里眼终端是否已经上电");
                                break;
                        }
                    }
                });
    }

    /**
     * Used when BLE init succeeded; its status handling mirrors the classic path, so the view
     * cannot tell which transport connected.
     */
    private void connectBluetoothBle(String sn, boolean blueBleFlag, Context context) {
        //开始连接
        DataTransfer4GPlugin.getInstance().connectBluetoothBle(sn, context, false, blueBleFlag,
                (code, reason) -> {
                    if (code != null) {
                        switch (code) {
                            case DataTransfer4GPlugin.CODE_CONNECTED://连接成功
                                mView.connectCarSuccess();
                                break;
                            case DataTransfer4GPlugin.CODE_FAILED://连接失败
                                mView.connectCarFailed("蓝牙连接失败");
                                break;
                            case DataTransfer4GPlugin.CODE_NOT_FOUND://retry
                            case DataTransfer4GPlugin.CODE_BUSY:
                                // Same retry request as on the classic path: a five-second delay,
                                // then a fresh connectBluetooth call.
                                mView.connectCarDelay();
                                break;
                            case DataTransfer4GPlugin.CODE_TIMEOUT:
                                mView.connectCarFailed("蓝牙连接超时，请确认车里眼终端是否已经上电");
                                break;
                        }
                    }
                });
    }

}
