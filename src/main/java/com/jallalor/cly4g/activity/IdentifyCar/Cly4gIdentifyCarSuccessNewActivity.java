/*
 * Shows the locally saved default vehicle's name and picture as the closing screen of the 4G
 * binding flow. Its next button closes the earlier flow screens still open and starts
 * Cly4gDeviceActivity. The left button and back both post vehicleDefInfoUpdate with no vehicle and
 * close. It implements the car-identification view, but every callback has an empty body, so
 * presenter results leave the screen unchanged.
 */
package com.jallalor.cly4g.activity.IdentifyCar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly4g.activity.bindCly4g.IsBindCly4gActivity;
import com.jallalor.cly4g.activity.cly4gDevice.Cly4gDeviceActivity;
import com.jallalor.cly4g.activity.cly4gDevice.Cly4gDeviceNewActivity;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.cly4g.bean.Tcp603Data;
import com.jallalor.cly4g.bean.Tcp604Data;
import com.jallalor.common.eventbus.EventTag;
import com.jallalor.core.base.AppActivityManager;
import com.jallalor.dcar.check.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 车里眼4g识别成功界面
 *
 */
public class Cly4gIdentifyCarSuccessNewActivity extends Cly4gBaseMVPActivity<Cly4gIdentifyCarPresenter> implements ICly4gIdentifyCarView {


    private ImageView mImageCarBand;
    private TextView mVehicleInfoTv;
    /**
     * Starts the screen for a result with request code 100 and no extras; everything shown comes
     * from the saved vehicle.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, Cly4gIdentifyCarSuccessNewActivity.class);
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected Cly4gIdentifyCarPresenter createPresenter() {
        return new Cly4gIdentifyCarPresenter(this, this.lifecycleSubject);
    }

    /**
     * None of the identification callbacks below changes this screen.
     */
    @Override
    public void connectCarSuccess() {

    }

    @Override
    public void connectCarFailed(String msg) {

    }

    @Override
    public void connectCarDelay() {

    }

    @Override
    public void identifyFailedCanIn(String message) {

    }

    @Override
    public void identifySuccess() {

    }

    @Override
    public void identifyFailed(String message) {

    }

    @Override
    public void scanProgress(Tcp604Data progress) {

    }

    @Override
    public void identifyMenu(Tcp603Data menu) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cly4g_identify_car_success_new);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        setLeftBackListener(this);
        mVehicleInfoTv = findViewById(R.id.vehicle_info_tv);
        mImageCarBand = findViewById(R.id.image_car_band);

        // Only the next button gets a listener here; the left title button is wired through
        // setLeftBackListener.
        findViewById(R.id.btnNext).setOnClickListener(this);
        setTitle("绑定车里眼4G");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                // Unlike Cly4gIdentifyCarSuccessActivity, leaving this screen does not send check
                // event 13 or clear data transfer requests.
                EventBus.getDefault().post(EventTag.build("vehicleDefInfoUpdate", null));
                this.finish();
                break;
            case R.id.btnNext:
                // Cly4gDeviceActivity is absent from this loop, so any instance already open stays
                // open when the launch below runs.
                List<Activity> activityLists = AppActivityManager.getInstance().getActs();
                for (Activity activity : activityLists) {
                    if (activity instanceof IsBindCly4gActivity) {
                        activity.finish();
                    } else if (activity instanceof Cly4gIdentifyCarActivity) {
                        activity.finish();
                    } else if (activity instanceof Cly4gConnectCarActivity) {
                        activity.finish();
                    } else if (activity instanceof Cly4gDeviceNewActivity) {
                        activity.finish();
                    }
                }
                Cly4gDeviceActivity.launch(activity);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(EventTag.build("vehicleDefInfoUpdate", null));
        finish();
    }

    @Override
    protected void initData() {
        // With no saved vehicle, the text and image keep their layout defaults. Glide loads the
        // image asynchronously, tied to this activity's lifecycle.
        VehicleListBean mVehicle = SharedFileUtils.getVehicleMessage();
        if (mVehicle!=null){
            mVehicleInfoTv.setText(mVehicle.getVehicleName());
            Glide.with(this).load( mVehicle.getImage()).into(mImageCarBand);
        }
    }
}
