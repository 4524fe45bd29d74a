/*
 * startAutoScan registers onMessage as the plugin's message callback, then sends a check event
 * built from the vehicle JSON plus checkType. The replies then arrive at onMessage one by one.
 * Each message is parsed by its type and routed to a view method, and messages that arrive after
 * the view is gone are dropped. connectBluetooth builds a temporary Cly4gConnectCarPresenter whose
 * view passes its three connection outcomes on to this view.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.all.checking;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallalor.cly.model.IModel;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarPresenter;
import com.jallalor.cly4g.activity.connectCar.ICly4gConnectCarView;
import com.jallalor.cly4g.bean.Tcp604Data;
import com.jallalor.cly4g.bean.Tcp768Data;
import com.jallalor.cly4g.bean.VehicleInfo4G;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.core.mvp.base.AbsPresenter;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;

import io.reactivex.subjects.PublishSubject;

/**
 * Asks the connected 4G device for a check and hands its messages to the view: progress (604),
 * each system (768) and the report (769). Connecting again goes as on the connect screen.
 */
public class Cly4gAllCheckingPresenter extends AbsPresenter<ICly4gAllCheckingContract.IView, IModel>
        implements ICly4gAllCheckingContract.IPresenter {

    public Cly4gAllCheckingPresenter(IModel model) {
        super(model);
    }

    @Override
    public void startAutoScan(String checkType, String vehicleInfoJson) {
        DataTransfer4GPlugin plugin = DataTransfer4GPlugin.getInstance();
        // The callback is registered before sending, so that no reply can arrive before it is in
        // place.
        plugin.setMessageCallback(this::onMessage);
        // The vehicle JSON must be an object, or parsing throws. checkType is added to it and
        // overwrites any field of that name.
        JsonObject event = JsonParser.parseString(vehicleInfoJson).getAsJsonObject();
        event.addProperty("checkType", checkType);
        // A false return is taken to mean the connection was lost.
        if (!plugin.sendCheckEvent(DataTransfer4GPlugin.EVENT_CHECK, event.toString())) {
            getIView().scanFailed("车辆连接已断开，请重新连接");
        }
    }

    private void onMessage(int type, String json) {
        ICly4gAllCheckingContract.IView view = getIView();
        if (view == null) {
            return;
        }
        if (type == DataTransfer4GPlugin.MSG_PROGRESS) {
            view.scanProgress(GsonUtils.fromJson(json, Tcp604Data.class));
        } else if (type == DataTransfer4GPlugin.MSG_SYSTEM_RESULT) {
            Tcp768Data data = GsonUtils.fromJson(json, Tcp768Data.class);
            // Status 1 means the system could not be read, so it goes to the unchecked view; every
            // other status, normal or faulty, goes to updateView.
            if (data.getStatus() == 1) {
                view.updateUnCheckView(data);
            } else {
                view.updateView(data);
            }
        } else if (type == DataTransfer4GPlugin.MSG_REPORT) {
            // The report message carries the report's uuid, and checkFinish receives only that.
            view.checkFinish(JsonParser.parseString(json).getAsJsonObject().get("uuid").getAsString());
        }
    }

    @Override
    public void connectBluetooth(String sn, Context context) {
        new Cly4gConnectCarPresenter(new ICly4gConnectCarView() {
            // Vehicle info results are ignored here; only the connection outcomes are passed on.
            @Override
            public void getVehicleInfoSuccess(VehicleInfo4G bean) {
            }

            @Override
            public void getVehicleInfoFailed(String message) {
            }

            @Override
            public void connectCarDelay() {
                getIView().connectCarDelay();
            }

            @Override
            public void connectCarFailed(String message) {
                getIView().connectCarFailed(message);
            }

            @Override
            public void connectCarSuccess() {
                getIView().connectCarSuccess();
            }
        }, PublishSubject.create()).connectBluetooth(sn, context);
    }
}
