/*
 * Binds a device, by the serial number typed in, to the vehicle saved in SharedFileUtils and then
 * opens StartScanActivity. The vehicle is read once in onCreate. A tap on btnNext checks the
 * input, the vehicle and the network, then sends the serial number, car sequence and token through
 * CbbStartScanModel. Only a response that isOk passes the vehicle and a device with just its SN
 * on, and this screen finishes.
 */
package com.jallalor.cbb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cbb.activity.startScan.CbbStartScanModel;
import com.jallalor.cbb.activity.startScan.StartScanActivity;
import com.jallalor.cbb.base.CbbBaseMVPActivity;
import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly.sdk.retrofit.callback.HttpCallBack;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.dcar.check.R;
import com.jallalor.mds.sdk.bid.cbbbean.CbbDeviceInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a box (by its serial number) to the user's current car, then opens the box's screen for
 * them.
 */
public class AddCarAndBindCbbActivity extends CbbBaseMVPActivity<BasePresenter> {
    private EditText mEditSn;
    private VehicleListBean mVehicle;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; the request goes straight through CbbStartScanModel.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_cly4g_sn);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        setLeftBackListener(this);
        setTitle("绑定车宝宝");
        mEditSn = findViewById(R.id.edit_input_sn);
        // The scan icon is hidden, so the serial number can only be typed.
        findViewById(R.id.image_scan_sn).setVisibility(View.GONE);
        View bind = findViewById(R.id.btnNext);
        bind.setEnabled(true);
        bind.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Null when no vehicle is saved; bind then stops with a toast.
        mVehicle = SharedFileUtils.getVehicleMessage();
    }

    @Override
    public void onClick(View v) {
        // layout_left is the back control, wired by setLeftBackListener(this).
        if (v.getId() == R.id.layout_left) {
            finish();
        } else if (v.getId() == R.id.btnNext) {
            bind(mEditSn.getText().toString().trim());
        }
    }

    private void bind(String sn) {
        // Checks run in order: empty SN, missing vehicle, no network. Only then is the loading
        // dialog shown, so an early return never leaves it open.
        if (TextUtils.isEmpty(sn)) {
            showToast("请输入设备sn号");
            return;
        }
        if (mVehicle == null) {
            showToast("未获取到车辆信息");
            return;
        }
        if (!isConnectNetWork()) {
            return;
        }
        showLoading("正在绑定……");
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSN", sn);
        params.put("carSequence", mVehicle.getCarSequence());
        params.put("token", SharedFileUtils.getToken());
        // lifecycleSubject ties the request to this activity's lifecycle.
        new CbbStartScanModel(lifecycleSubject).bindDevice(params, new HttpCallBack<BaseBean>() {
            @Override
            public void onErrors(String errorCode, String errorMsg) {
                // Both callbacks hide the loading dialog before anything else.
                hideLoading();
                showToast(errorMsg);
            }

            @Override
            public void onResponse(BaseBean response) {
                hideLoading();
                // A response that arrived but was refused shows the server's message and keeps the
                // user on this screen.
                if (!response.isOk()) {
                    showToast(response.getMessage());
                    return;
                }
                // The device passed on carries only the serial number that was typed.
                CbbDeviceInfoBean device = new CbbDeviceInfoBean();
                device.setDeviceSn(sn);
                Bundle bundle = new Bundle();
                bundle.putSerializable("VehicleInfo", mVehicle);
                bundle.putSerializable("DeviceInfo", device);
                // start_scan is set to "bind" for the screen that opens next.
                bundle.putString("start_scan", "bind");
                startActivity(new Intent(AddCarAndBindCbbActivity.this, StartScanActivity.class).putExtras(bundle));
                // Finishes so Back from the scan screen does not return here.
                finish();
            }
        });
    }
}
