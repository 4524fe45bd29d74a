/*
 * Collects a plate and a frame number for a vehicle whose brand and device sn arrive in the
 * intent, then runs three requests in a chain. It adds the vehicle, binds the sn to the vehicle
 * the add returns, and makes that vehicle the default. Each step starts only from the previous
 * step's success callback. One loading indicator spans the whole chain and is hidden on the first
 * failure or on the final result. On success the vehicle is saved locally, an update event is
 * posted, the bind screens close and the device dashboard opens.
 */
package com.jallalor.bid.activity.mine.vehicle.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.bid.activity.mine.vehicle.presenter.VehicleHomeListPresenter;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.sdk.bean.carinfo.AddVehicleInfoResponse;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly4g.activity.BindCly4gOr2gActivity;
import com.jallalor.cly4g.activity.IdentifyCar.Cly4gIdentifyCarSuccessActivity;
import com.jallalor.cly4g.activity.cly4gDevice.Cly4gDeviceNewActivity;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.common.eventbus.EventTag;
import com.jallalor.core.base.AppActivityManager;
import com.jallalor.dcar.check.R;

import org.greenrobot.eventbus.EventBus;

import java.util.WeakHashMap;

/**
 * Completing a new vehicle's information: with the brand the device identified and the plate and
 * frame number typed, the vehicle is added, the device bound to it and the vehicle made the default,
 * then the device's dashboard opens.
 */
public class VehiclePerfectInfoActivity extends Cly4gBaseMVPActivity<VehicleHomeListPresenter> implements VehicleHomeListView {
    private EditText mPlateNum;
    private EditText mFrameNumber;
    private String mSn;
    private VehicleListBean mVehicle;

    /**
     * type serves both as the request code the caller's result comes back under and as the value
     * echoed through addVehicleInfo.
     */
    public static void launch(Activity activity, String sn, String brandName, String brandNumber, int type) {
        Intent intent = new Intent(activity, VehiclePerfectInfoActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("brandName", brandName);
        intent.putExtra("brandNumber", brandNumber);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, type);
    }

    @Override
    protected VehicleHomeListPresenter createPresenter() {
        return new VehicleHomeListPresenter(this, lifecycleSubject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_perfect_info);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        // This activity is also the back listener, so onClick treats any view other than the save
        // button as back.
        setLeftBackListener(this);
        setTitle("完善车辆信息");
        mPlateNum = findViewById(R.id.etPlateNum);
        mFrameNumber = findViewById(R.id.etFrameNumber);
        findViewById(R.id.btnPerfectSave).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mSn = getIntent().getStringExtra("sn");
        ((TextView) findViewById(R.id.tvPerfectInfo)).setText("品牌: " + getIntent().getStringExtra("brandName")
                + "\n绑定设备: " + mSn);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btnPerfectSave) {
            finish();
            return;
        }
        String plate = mPlateNum.getText().toString().trim();
        // Both fields are trimmed, so input of only spaces counts as empty and stops with a toast
        // before any request is made.
        if (TextUtils.isEmpty(plate)) {
            showToast("请输入车牌号");
            return;
        }
        String frameNumber = mFrameNumber.getText().toString().trim();
        if (TextUtils.isEmpty(frameNumber)) {
            showToast("请输入车架号");
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>(5);
        params.put("method", "ims.bid.passport.vehicle.add");
        params.put("username", SharedFileUtils.getInstance(this).getUserName());
        params.put("vehicleNum", plate);
        params.put("frameNumber", frameNumber);
        // The brand comes from the intent, not from user input.
        params.put("brandName", getIntent().getStringExtra("brandName"));
        showLoading("");
        mvpPresenter.addVehicleInfo(params, getIntent().getIntExtra("type", 0));
    }

    /** The added vehicle gets the device, as the identification's bind does. */
    @Override
    public void addVehicleInfoSuccess(boolean updateVehicle, String vehicleName, AddVehicleInfoResponse response, int type) {
        // The add reply's data is the new vehicle. It is kept because the bind success callback
        // needs it for the default step.
        mVehicle = response.getData();
        mvpPresenter.bindDevice(mVehicle, mSn, SharedFileUtils.getInstance(this).getShopsCityId(), this);
    }

    @Override
    public void BoundCly4gSnResultSuccess(String msg) {
        // There is no hideLoading here: the indicator from the save tap stays up until the default
        // step reports.
        mvpPresenter.makeDefault(SharedFileUtils.getInstance(this).getUserName(), mVehicle);
    }

    /** As a finished bind: the bind screens close and the device's dashboard opens. */
    @Override
    public void updateDefaultVehicleResult(boolean success, String msg, VehicleListBean bean) {
        hideLoading();
        if (!success) {
            showToast(msg);
            return;
        }
        // The vehicle is saved locally and sent with the event, whereas the bind list screen posts
        // a null payload.
        SharedFileUtils.setVehicleMessage(bean);
        EventBus.getDefault().post(EventTag.build("vehicleDefInfoUpdate", bean));
        // Earlier screens of the bind flow that are still in the activity stack are finished, so
        // back from the dashboard does not return to them.
        for (Activity screen : AppActivityManager.getInstance().getActs()) {
            if (screen instanceof BindCly4gOr2gActivity || screen instanceof Cly4gIdentifyCarSuccessActivity) {
                screen.finish();
            }
        }
        Cly4gDeviceNewActivity.launch(this);
        finish();
    }

    @Override
    public void addVehicleInfoPlateExistsErrors(String errorData, int type) {
        hideLoading();
        showToast(errorData);
    }

    @Override
    public void addVehicleInfoErrors(String errorData, int type) {
        hideLoading();
        showToast(errorData);
    }

    @Override
    public void BoundCly4gSnResultErrors(String msg) {
        hideLoading();
        showToast(msg);
    }
}
