package com.jallalor.bid.activity.mine.vehicle.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallalor.bid.activity.mine.vehicle.model.VehicleHomeListModel;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListResponse;
import com.jallalor.cly.sdk.retrofit.callback.HttpCallBack;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.cly4g.activity.bindCly4g.Cly4gBindModule;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.cly4g.bean.RspCly4gBindDevice;
import com.jallalor.common.evenbus.EvenTag;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.vcidevice.utils.PinUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The user's vehicles, to bind a device to one: a tap submits the binding (binding.submit) and makes
 * the vehicle the user's default.
 */
public class VehicleBindListActivity extends Cly4gBaseMVPActivity<BasePresenter> {
    private final List<VehicleListBean> vehicles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String mSn;

    public static void launch(Activity activity, int requestCode, String sn) {
        Intent intent = new Intent(activity, VehicleBindListActivity.class);
        intent.putExtra("sn", sn);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cly4g_simple);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        setLeftBackListener(v -> finish());
        setTitle("选择绑定的车辆");
        findViewById(R.id.btnSimpleAction).setVisibility(View.GONE);
        ListView list = findViewById(R.id.lvSimple);
        adapter = new ArrayAdapter<>(this, R.layout.itme_buletooth_list, R.id.textview, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> bind(vehicles.get(position)));
    }

    @Override
    protected void initData() {
        mSn = getIntent().getStringExtra("sn");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("method", "ims.bid.passport.vehicle.list");
        params.put("username", SharedFileUtils.getInstance(this).getUserName());
        new VehicleHomeListModel(lifecycleSubject).getVehicleList(params, new HttpCallBack<VehicleListResponse>() {
            @Override
            public void onErrors(String code, String msg) {
                showToast(msg);
            }

            @Override
            public void onResponse(VehicleListResponse response) {
                if (response.getData() != null) {
                    vehicles.addAll(response.getData());
                    for (VehicleListBean vehicle : vehicles) {
                        adapter.add(vehicle.getVehicleName() + "  " + vehicle.getVehicleNum());
                    }
                }
            }
        });
    }

    private void bind(VehicleListBean vehicle) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("method", "binding.submit");
        params.put("vehicleNumber", vehicle.getVehicleNum());
        params.put("carSequence", vehicle.getCarSequence());
        params.put("deviceId", mSn);
        params.put("checkCode", PinUtil.parsePin(mSn));
        params.put("cityCode", SharedFileUtils.getInstance(this).getShopsCityId());
        showLoading("");
        new Cly4gBindModule(lifecycleSubject).post(params, this, new ModelCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                hideLoading();
                RspCly4gBindDevice rsp = GsonUtils.fromJson(body, RspCly4gBindDevice.class);
                if (rsp != null && rsp.isSuccess()) {
                    showToast("绑定成功");
                    makeDefault(vehicle);
                } else {
                    showToast(rsp == null ? "无响应数据，请重试" : rsp.message);
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                hideLoading();
                showToast(msg);
            }
        });
    }

    /** The bound vehicle becomes the user's default, as the identification's bind makes it. */
    private void makeDefault(VehicleListBean vehicle) {
        WeakHashMap<String, Object> params = new WeakHashMap<>(3);
        params.put("method", "ims.bid.passport.vehicle.default.update");
        params.put("username", SharedFileUtils.getInstance(this).getUserName());
        params.put("frameNumber", vehicle.getFrameNumber());
        new VehicleHomeListModel(lifecycleSubject).updateDefaultVehicle(params, new HttpCallBack<BaseBean>() {
            @Override
            public void onErrors(String code, String msg) {
                showToast(msg);
            }

            @Override
            public void onResponse(BaseBean response) {
                if (!response.isOk()) {
                    showToast(response.getMessage());
                    return;
                }
                EventBus.getDefault().post(EvenTag.build("vehicleDefInfoUpdate", null));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
