/*
 * Binds a device serial to a vehicle through the presenter, with the serial either typed or read
 * by the HMS scan kit. launch passes vehicleNumber and carSequence, and initData reads them back.
 * The Next button is enabled only for serials longer than four characters. A tap on Next builds a
 * request map and hands it to Cly4gBindDevicePresenter. The IBindCly4gDeviceView callbacks then
 * finish the flow: on success the screen posts an EventBus update, opens Cly4gConnectCarActivity,
 * returns result 100 and closes; on failure it shows the message. Scanning first requests camera
 * and storage permission and starts the scan only when both are granted.
 */
package com.jallalor.cly4g.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jallalor.cly4g.activity.bindCly4g.Cly4gBindDevicePresenter;
import com.jallalor.cly4g.activity.bindCly4g.IBindCly4gDeviceView;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.common.eventbus.EventTag;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.vcidevice.utils.PinUtil;
import com.jallalor.mds.sdk.common.utils.ClickState;
import com.ruffian.library.widget.RTextView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class BindCly4gActivity extends Cly4gBaseMVPActivity<Cly4gBindDevicePresenter> implements IBindCly4gDeviceView {
    /**
     * Bundle keys shared by launch and initData; both sides must use the same strings.
     */
    private static final String VEHICLE_NUMBER = "vehicleNumber";
    private static final String CAR_SEQUENCE = "carSequence";
    private EditText editDeviceSn;
    private ImageView mImageScanSn;
    private RTextView mBtnNext;
    private String mVehicleNumber;
    private String mCarSequence;

    public static final int DECODE = 1;//解码
    public static final int CAMERA_REQ_CODE = 111;
    /**
     * Request code for the scan. onActivityResult compares against it so that only scan results
     * are read as HmsScan.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 0X01;

    public static void launch(Activity activity,String vehicleNumber,String carSequence) {
        Intent intent = new Intent(activity, BindCly4gActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(VEHICLE_NUMBER,vehicleNumber);
        bundle.putString(CAR_SEQUENCE,carSequence);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected Cly4gBindDevicePresenter createPresenter() {
        return new Cly4gBindDevicePresenter(this,lifecycleSubject);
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
        setTitle("绑定车里眼4G");
        editDeviceSn = findViewById(R.id.edit_input_sn);
        mImageScanSn = findViewById(R.id.image_scan_sn);
        mBtnNext = findViewById(R.id.btnNext);
        mImageScanSn.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        editDeviceSn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Length 5 or more enables Next. For example, "1234" leaves it disabled and
                // "12345" enables it. Both the clickable and the enabled state are set so that
                // they stay in step.
                mBtnNext.setClickable(s.length() > 4);
                mBtnNext.setEnabled(s.length() > 4);
            }
        });
    }

    @Override
    protected void initData() {
        // Without extras both fields stay null. The Next handler then stops with a toast instead
        // of sending a request.
        if (getIntent().getExtras() != null){
            mVehicleNumber = getIntent().getExtras().getString(VEHICLE_NUMBER);
            mCarSequence = getIntent().getExtras().getString(CAR_SEQUENCE);
        }
    }

    @Override
    public void bindDeviceSuccess() {
        // Ends the loading indicator shown before the bind request in onClick.
        hideLoading();
        EventBus.getDefault().post(EventTag.build("vehicleDefInfoUpdate", null));
        // The serial is read again from the input, and its check code is recomputed with the same
        // PinUtil.parsePin used for the request. The trailing true is passed through to the
        // connect screen.
        Cly4gConnectCarActivity.launch(this, editDeviceSn.getText().toString(),PinUtil.parsePin(editDeviceSn.getText().toString())
                ,mVehicleNumber,mCarSequence,true);
        // Sets result code 100 with the original intent before finish, so the caller that used
        // request code 100 receives it.
        setResult(100, getIntent());
        finish();
    }

    @Override
    public void bindDeviceFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onClick(View v) {
        // Only a return value of 1 from ClickState.clickState, called with 1000, lets the click
        // through. Any other value drops the tap.
        if (ClickState.clickState(v, 1000) != 1) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.image_scan_sn:
                requestPermission(CAMERA_REQ_CODE, DECODE);
                break;

            case R.id.btnNext:
                // Both vehicle values are required by the request below. If either is empty,
                // nothing is sent and the user is told to go back and retry.
                if (TextUtils.isEmpty(mCarSequence) || TextUtils.isEmpty(mVehicleNumber)){
                    ToastUtil.toastLongMessage("获取车辆信息无效，请返回重试");
                    return;
                }
                showLoading("");
                String sn = editDeviceSn.getText().toString();
                // The request map contains the method name "user.bind.device", the vehicle
                // identifiers, the raw serial and a check code derived from that serial by
                // PinUtil.parsePin.
                WeakHashMap<String, Object> params = new WeakHashMap<>();
                params.put("method", "user.bind.device");
                params.put("carSequence", mCarSequence);
                params.put("sn", sn);
                params.put("checkCode", PinUtil.parsePin(sn));
                params.put("vehicleNumber", mVehicleNumber);

                // The result arrives through bindDeviceSuccess or bindDeviceFail, and each of them
                // hides the loading shown above.
                mvpPresenter.bindDevice(params,this);
                break;
        }
    }

    private void requestPermission(int requestCode, int type) {
        // The two permissions are requested in a fixed order, and onRequestPermissionsResult reads
        // grantResults in that same order.
        ActivityCompat.requestPermissions(this,
                new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"},
                requestCode
        );

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Two permissions were requested, so fewer than two results means there is no complete
        // answer, and nothing happens.
        if (permissions == null || grantResults == null || grantResults.length < 2) {
            return;
        }
        // The scan starts only when both camera and storage permission are granted and the request
        // code is CAMERA_REQ_CODE. If either is denied, the tap has no effect.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == CAMERA_REQ_CODE) {
                // start scan
                ScanUtil.startScan(this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().create());

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan or a result without data is ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
            if (hmsScan != null) {
                Toast.makeText(this, hmsScan.originalValue, Toast.LENGTH_SHORT).show();
                // setText triggers afterTextChanged, so the Next button's state follows the
                // scanned value's length. The selection then moves the cursor to the end.
                editDeviceSn.setText(hmsScan.originalValue);
                editDeviceSn.setSelection(editDeviceSn.getText().toString().length());
            }
        }
    }
}
