/*
 * Presents two device-binding choices for a vehicle and forwards the vehicle data it was started
 * with to the chosen flow. launch packs five strings into the intent extras and starts this screen
 * with request code 100. onCreate sets the layout, then initUI finds the views and registers
 * clicks, then initData reads vehicleNum and vehicleName and shows both bind actions in their
 * unbound state. A click on either row opens BindCly4gOr2gActivity or AddCarAndBindCbbActivity,
 * copying the full set of incoming extras into the new intent.
 */
package com.jallalor.cly4g.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cbb.activity.AddCarAndBindCbbActivity;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.core.appui.BaseActivity;
import com.jallalor.dcar.check.R;

public class AddClyDeviceActivity extends BaseActivity implements View.OnClickListener {

    private VehicleListBean mVehicleListBean = null;

    private ConstraintLayout mLayoutTitleTop;
    private LinearLayout mLayoutLeft;
    private ImageView mImageTopLeft;
    private TextView mTvTopLeft;
    private TextView mTvTopTitle;
    private TextView mTvTopRight;
    private ImageView mIvCly;
    private TextView mTvCLY;
    private TextView mTvTip;
    private TextView mTvBindCly;
    private TextView mTvClySn;
    private ImageView mIvCbb;
    private TextView mTvCbb;
    private TextView mTvBindCbb;
    private TextView mTvCbbSn;
    private String mVehicleNum;
    private String mVehicleName;
    private SharedFileUtils sharedFileUtils;
    private RelativeLayout mRlCly;
    private RelativeLayout mRlCbb;

    /**
     * Stores all five values under fixed keys. Only vehicleNum and vehicleName are read here, but
     * the whole bundle is forwarded in onClick, so plateNum, mileage and buyingTime still reach
     * the next screens.
     */
    public static void launch(Activity activity, String vehicleNum, String vehicleName,
                              String licensePlateNumber,
                              String mileage,
                              String buyingTime
    ) {
        Intent intent = new Intent(activity, AddClyDeviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("vehicleNum", vehicleNum);
        bundle.putString("vehicleName", vehicleName);
        bundle.putString("plateNum", licensePlateNumber);
        bundle.putString("mileage", mileage);
        bundle.putString("buyingTime", buyingTime);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_device_cly);
        // initUI must run first because initData writes into the view fields that initUI assigns.
        // In the other order those fields are null and initData throws.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        mLayoutTitleTop = findViewById(R.id.layout_title_top);
        mLayoutLeft = findViewById(R.id.layout_left);
        mLayoutLeft.setOnClickListener(this);
        mImageTopLeft = findViewById(R.id.image_top_left);
        mTvTopLeft = findViewById(R.id.tv_top_left);
        mTvTopTitle = findViewById(R.id.tv_top_title);
        mTvTopRight = findViewById(R.id.tv_top_right);
        mIvCly = findViewById(R.id.ivCly);
        mTvCLY = findViewById(R.id.tvCLY);
        mTvTip = findViewById(R.id.tvTip);
        mTvBindCly = findViewById(R.id.tvBindCly);
        mTvBindCly.setOnClickListener(this);
        mTvClySn = findViewById(R.id.tvClySn);
        mIvCbb = findViewById(R.id.ivCbb);
        mTvCbb = findViewById(R.id.tvCbb);
        mTvBindCbb = findViewById(R.id.tvBindCbb);
        mTvBindCbb.setOnClickListener(this);
        mTvCbbSn = findViewById(R.id.tvCbbSn);
        mRlCly = findViewById(R.id.rlCly);
        mRlCly.setOnClickListener(this);
        mRlCbb = findViewById(R.id.rlCbb);
        mRlCbb.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText("添加设备");
        // Requires the activity to have been started with extras, as launch does. getExtras()
        // returns null otherwise, and this call would throw.
        mVehicleNum = getIntent().getExtras().getString("vehicleNum");
        mVehicleName = getIntent().getExtras().getString("vehicleName");
        mTvBindCly.setVisibility(View.VISIBLE);
        // Each bind action starts visible with its SN label hidden, so the screen always opens
        // showing both devices as unbound.
        mTvClySn.setVisibility(View.GONE);

        mTvBindCbb.setVisibility(View.VISIBLE);
        mTvCbbSn.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.tvBindCly:
            // The text and the whole row lead to the same flow. ACTION_CODE_NO_CAR makes
            // BindCly4gOr2gActivity hide its vehicle-binding button, because that screen shows the
            // button only for ACTION_CODE_NO_BIND_CLY_FOR_MAIN.
            case R.id.rlCly:
                intent = new Intent(activity, BindCly4gOr2gActivity.class);
                intent.putExtra("actionCode", BindCly4gOr2gActivity.ACTION_CODE_NO_CAR);
                // Copies every incoming extra, including the three that are not read here, so the
                // next screen gets the same vehicle data.
                intent.putExtras(getIntent().getExtras());
                startActivityForResult(intent, 100);
                break;
            case R.id.tvBindCbb:
            case R.id.rlCbb:
                intent = new Intent(activity, AddCarAndBindCbbActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result from either child screen goes only to the superclass and is not inspected
        // here.
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
