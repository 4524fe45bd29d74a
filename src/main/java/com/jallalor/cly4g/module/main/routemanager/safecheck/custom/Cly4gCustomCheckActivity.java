/*
 * Loads the stored vehicle, asks the presenter for its model's systems and lists their names as
 * multiple-choice rows. The start button gathers the ticked names into the vehicle's JSON under
 * "systems". It then opens the connect screen with the vehicle's SN, the PIN derived from it,
 * check type "2" and the checking action code. With nothing ticked it only shows a prompt. A
 * failed system-list request is shown as a toast.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.custom;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.base.BaseActivity;
import com.jallalor.cly.model.OkHttpModel;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.cly4g.bean.Cly4gCarSystemList;
import com.jallalor.cly4g.module.main.routemanager.safecheck.all.Cly4gAllCheckPresenter;
import com.jallalor.cly4g.module.main.routemanager.safecheck.all.ICly4gAllCheckContract;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.vcidevice.utils.PinUtil;

import java.util.List;

/**
 * The custom check: the systems of the car's model to tick, then the check of those (type "2") once
 * the connect screen has connected to the device.
 */
public class Cly4gCustomCheckActivity extends BaseActivity<ICly4gAllCheckContract.IPresenter> implements ICly4gAllCheckContract.IView {
    private VehicleListBean mVehicle;
    private ListView mSystems;

    @Override
    public ICly4gAllCheckContract.IPresenter providerPresenter() {
        return new Cly4gAllCheckPresenter(OkHttpModel.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("定制检测");
        setContentView(R.layout.activity_cly4g_custom_check);
        mSystems = findViewById(R.id.lvCarSystem);
        mVehicle = SharedFileUtils.getVehicleMessage();
        findViewById(R.id.btnStartCustomCheck).setOnClickListener(v -> startCheck());
        // The answer comes back through getCarSystemListSuccess or getCarSystemListFailed.
        getIPresenter().getCarSystemList(mVehicle.getCarModelId(), mVehicle.getEngineNumber(), this);
    }

    @Override
    public void getCarSystemListSuccess(List<Cly4gCarSystemList> list) {
        // Rows hold only the names, so the ticked names, not the system objects, are what reach
        // the check.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        for (Cly4gCarSystemList system : list) {
            adapter.add(system.getSystemName());
        }
        mSystems.setAdapter(adapter);
    }

    @Override
    public void getCarSystemListFailed(String msg) {
        showToast(msg);
    }

    private void startCheck() {
        JsonArray systems = new JsonArray();
        SparseBooleanArray checked = mSystems.getCheckedItemPositions();
        // The array can hold positions whose value is false (unticked), so only true entries are
        // taken; keyAt gives the row position.
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                systems.add((String) mSystems.getItemAtPosition(checked.keyAt(i)));
            }
        }
        if (systems.size() == 0) {
            showToast("请选择要检测的系统");
            return;
        }
        // Round-trips the vehicle through JSON to get an editable object, then adds the names:
        // ticked "ABS" and "SRS" give {...,"systems":["ABS","SRS"]}.
        JsonObject vehicleInfo = JsonParser.parseString(GsonUtils.toJsonStr(mVehicle)).getAsJsonObject();
        vehicleInfo.add("systems", systems);
        Cly4gConnectCarActivity.launch(this, mVehicle.getSn(), PinUtil.parsePin(mVehicle.getSn()), "2",
                vehicleInfo.toString(), Cly4gConnectCarActivity.ACTION_CODE_CHECKING);
    }
}
