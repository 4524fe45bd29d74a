package com.jallalor.cly4g.module.main.routemanager.safecheck.clearcode;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarPresenter;
import com.jallalor.cly4g.activity.connectCar.ICly4gConnectCarView;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;

import io.reactivex.subjects.PublishSubject;

/**
 * Connects to the 4G device as the connect screen does, then asks it to clear fault codes (event
 * 15) and hands on its answer (770): each system with its clear status, and the new report's id.
 */
public class Cly4gClearCodePresenter extends Cly4gConnectCarPresenter {

    public interface View extends ICly4gConnectCarView {
        void clearCodeResult(String systemsJson, String reportId);
    }

    public Cly4gClearCodePresenter(View view, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(view, lifecycleSubject);
    }

    /** systemsJson: the systems with their fault codes. False when no device is connected. */
    public boolean clearCodes(String systemsJson) {
        DataTransfer4GPlugin plugin = DataTransfer4GPlugin.getInstance();
        plugin.setMessageCallback((type, json) -> {
            if (type == DataTransfer4GPlugin.MSG_CLEAR_RESULT && mView != null) {
                JsonObject result = JsonParser.parseString(json).getAsJsonObject();
                ((View) mView).clearCodeResult(result.get("systems").toString(), result.get("reportId").getAsString());
            }
        });
        JsonObject event = new JsonObject();
        event.add("systems", JsonParser.parseString(systemsJson));
        return plugin.sendCheckEvent(DataTransfer4GPlugin.EVENT_CLEAR, event.toString());
    }
}
