/*
 * Drives vehicle identification and Bluetooth connection through the shared DataTransfer4GPlugin
 * instance. startIdentifyCar registers onMessage before sending the identify event, so replies
 * that arrive during the send already reach it. onMessage parses each message by its type and
 * forwards it to the view. connectBluetooth reports its outcome through a lambda that maps result
 * codes to success, delay or a failure text. Both callbacks return early when mView is null.
 */
package com.jallalor.cly4g.activity.IdentifyCar;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallalor.cly4g.bean.Tcp603Data;
import com.jallalor.cly4g.bean.Tcp604Data;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;

import io.reactivex.subjects.PublishSubject;

/**
 * Identification of the vehicle by the 4G device: it asks the device to identify the vehicle and
 * hands on its progress (604), the options it asks to choose (603) and its result (605: 1 identified,
 * 2 not exactly but the vehicle can be entered, else failed). It also (re)connects the device.
 */
public class Cly4gIdentifyCarPresenter extends BasePresenter<ICly4gIdentifyCarView, Cly4gIdentifyCarModule> {
    public Cly4gIdentifyCarPresenter(ICly4gIdentifyCarView view, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(view, lifecycleSubject);
    }

    @Override
    public Cly4gIdentifyCarModule createModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return new Cly4gIdentifyCarModule(lifecycleSubject);
    }

    public void startIdentifyCar(String vehicleInfoJson) {
        DataTransfer4GPlugin plugin = DataTransfer4GPlugin.getInstance();
        // Setting the callback replaces whatever handler was registered on the plugin before.
        plugin.setMessageCallback(this::onMessage);
        plugin.sendCheckEvent(DataTransfer4GPlugin.EVENT_IDENTIFY, vehicleInfoJson);
    }

    private void onMessage(int type, String json) {
        // Messages can arrive after the view is detached; they are dropped then.
        if (mView == null) {
            return;
        }
        switch (type) {
            case DataTransfer4GPlugin.MSG_PROGRESS:
                mView.scanProgress(GsonUtils.fromJson(json, Tcp604Data.class));
                break;
            case DataTransfer4GPlugin.MSG_OPTION_SELECTOR:
                mView.identifyMenu(GsonUtils.fromJson(json, Tcp603Data.class));
                break;
            case DataTransfer4GPlugin.MSG_IDENTIFY_RESULT:
                // The result is read field by field: status must be present, and a missing message
                // becomes an empty string.
                JsonObject result = JsonParser.parseString(json).getAsJsonObject();
                int status = result.get("status").getAsInt();
                String message = result.has("message") ? result.get("message").getAsString() : "";
                // For example, status 2 with a message calls identifyFailedCanIn with that
                // message. Any status other than 1 or 2 counts as failed.
                if (status == 1) {
                    mView.identifySuccess();
                } else if (status == 2) {
                    mView.identifyFailedCanIn(message);
                } else {
                    mView.identifyFailed(message);
                }
                break;
            default:
                break;
        }
    }

    /** Connects as the connect screen does: BLE or classic as bleDeviceInit decides. */
    public void connectBluetooth(String sn, Context context) {
        DataTransfer4GPlugin plugin = DataTransfer4GPlugin.getInstance();
        boolean ble = plugin.bleDeviceInit(context);
        plugin.connectBluetooth(sn, context, false, ble, (code, reason) -> {
            // A null code is ignored, as is any code not listed below.
            if (mView == null || code == null) {
                return;
            }
            switch (code) {
                case DataTransfer4GPlugin.CODE_CONNECTED:
                    mView.connectCarSuccess();
                    break;
                case DataTransfer4GPlugin.CODE_FAILED:
                    mView.connectCarFailed("蓝牙连接失败");
                    break;
                // Not found and busy are reported as a delay, not as a failure.
                case DataTransfer4GPlugin.CODE_NOT_FOUND:
                case DataTransfer4GPlugin.CODE_BUSY:
                    mView.connectCarDelay();
                    break;
                case DataTransfer4GPlugin.CODE_TIMEOUT:
                    mView.connectCarFailed("蓝牙连接超时，请确认车里眼终端是否已经上电");
                    break;
                default:
                    break;
            }
        });
    }
}
