/*
 * Gets a device serial in one of three ways: typed, scanned with the HMS scan kit, or picked from
 * Bluetooth devices found nearby. It then hands the serial to Cly4gConnectCarActivity or
 * VehicleBindListActivity. initData reads actionCode from the intent. actionCode decides whether
 * the vehicle-binding button is shown and is forwarded to the connect screen. initBluetooth starts
 * discovery through BluetoothConnect and a Timer that posts message 1001 every second to a
 * main-thread Handler. That Handler filters the found device names into mBluetoothNames, which
 * backs the list. Tapping a row copies its name into the serial field. onDestroy cancels the timer
 * so that the ticks stop with the screen.
 */
package com.jallalor.cly4g.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jallalor.bid.activity.common.FragmentCommonActivity;
import com.jallalor.bid.activity.mine.vehicle.view.VehicleBindListActivity;
import com.jallalor.bid.fragment.ShopsFragment;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.core.appui.BaseActivity;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.vcidevice.utils.PinUtil;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.common.utils.ClickState;
import com.ruffian.library.widget.RTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BindCly4gOr2gActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public LinearLayout leftBack;
    private TextView tvTitle;
    private ImageView mIvTip;

    private Boolean is4GCly = true; // true 车里眼4g false 车里眼2g
    private ImageView image_drop;
    private ListView mBluetoothListView;
    private ArrayAdapter mBluetoothNameAdapter;
    private ArrayList<String> mBluetoothNames = new ArrayList<>();
    private BluetoothConnect mBluetoothConnect;
    private Timer bluetoothTimer;

    private LayoutInflater mInflater;


    private EditText editDeviceSn;
    private ImageView mImageScanSn;
    private RTextView mBtnBindDevice;
    private RTextView mTvBindVehicle;
    private TextView mBtnBuyCly;

    public static final int CAMERA_REQ_CODE = 111;
    public static final int DECODE = 1;//解码
    private static final int REQUEST_CODE_SCAN_ONE = 0X01;

    /**
     * ACTION_CODE_NO_CAR is the code AddClyDeviceActivity sends. Only
     * ACTION_CODE_NO_BIND_CLY_FOR_MAIN changes this screen's layout.
     */
    public static final int ACTION_CODE_HAVE_CAR = 1002;

    public static final int ACTION_CODE_NO_CAR = 1003;
    public static final int ACTION_CODE_NO_BIND_CLY_FOR_MAIN = 1004; //从首页-绑定车里眼
    /**
     * Holds 0 when the intent carries no actionCode. It is passed unchanged to
     * Cly4gConnectCarActivity.
     */
    private int actionCode;

    private TimerTask timerTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_4g_2g_device);
        mInflater = LayoutInflater.from(this);
        initUI();
        initData();

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops the once-a-second messages, so the handler is no longer fed
        // after the activity is destroyed.
        if (bluetoothTimer!=null){
            bluetoothTimer.cancel();
            bluetoothTimer = null;
        }
        if (timerTask!=null){
            timerTask=null;
        }
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        mBtnBindDevice = findViewById(R.id.btnBindDevice);
        mTvBindVehicle = findViewById(R.id.tvBindVehicle);
        image_drop = findViewById(R.id.image_drop);
        tvTitle =  findViewById(R.id.tv_top_title);
        tvTitle.setText(getString(R.string.cbb_cly_bind_title));
        editDeviceSn = findViewById(R.id.edit_input_sn);
        mImageScanSn = findViewById(R.id.image_scan_sn);
        mBluetoothListView = findViewById(R.id.buletooth_listview);
        mBtnBuyCly = findViewById(R.id.btnBuyCly);
        mIvTip = findViewById(R.id.ivTip);
        leftBack = findViewById(R.id.layout_left);

        // Glide is tied to this activity, so the banner load follows the activity's lifecycle.
        Glide.with(this).load(R.drawable.banner_for_cly).into(mIvTip);

        setListener();

    }

    @Override
    protected void initData() {
        // Any value other than 1004, including the default 0, hides the vehicle-binding button.
        actionCode = getIntent().getIntExtra("actionCode",0);
        if (actionCode == ACTION_CODE_NO_BIND_CLY_FOR_MAIN){
            mTvBindVehicle.setVisibility(View.VISIBLE);
        }else {
            mTvBindVehicle.setVisibility(View.GONE);
        }
        initBluetooth();
    }

    @Override
    protected void setListener() {
        mTvBindVehicle.setOnClickListener(this);
        mBtnBindDevice.setOnClickListener(this);
        mImageScanSn.setOnClickListener(this);
        mBtnBuyCly.setOnClickListener(this);
        leftBack.setOnClickListener(this);
        image_drop.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    try {
                        // The found-device list is read again on every tick. The contains check
                        // keeps each name in mBluetoothNames only once.
                        List<BluetoothDevice> list = mBluetoothConnect.getFoundDevices();
                        for (int i = 0; i < list.size(); i++) {
                            BluetoothDevice bluetoothDevice = list.get(i);
                            // Appending "" turns a null name into the 4-character string "null".
                            // That string fails both length checks below, so devices without a
                            // name are skipped.
                            String bluetoothName = bluetoothDevice.getName() + "";
                            if (!mBluetoothNames.contains(bluetoothName)) {
                                // A 12-character name is kept only with the given prefix, while
                                // any 16-character name is kept. A 10-character name, for example,
                                // is never listed.
                                if (bluetoothName.length() == 12 && bluetoothName.startsWith("502203")) {
                                    mBluetoothNames.add(bluetoothName);
                                } else if (bluetoothName.length() == 16) {
                                    mBluetoothNames.add(bluetoothName);
                                }
                            }
                            mBluetoothNameAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        Log.e("TAG", "获取蓝牙列表:" + e.toString());
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The timer is scheduled with no delay before the adapter exists. The first message is handled
     * only after onCreate returns on the main thread, and by then mBluetoothNameAdapter has been
     * assigned.
     */
    private void initBluetooth() {
        try {
            // The same BluetoothConnect object is kept in mBluetoothConnect, and the handler reads
            // found devices from it.
            mBluetoothConnect = BluetoothConnect.getInstance().setAppContext(this).startDiscovery();
            bluetoothTimer = new Timer();
            timerTask = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 1001;
                    handler.sendMessage(message);
                }
            };
            // Delay 0 and period 1000 ms: the first message is sent at once, then one each second,
            // until onDestroy cancels the timer.
            bluetoothTimer.schedule(timerTask, 0, 1000);
        } catch (Exception e) {
            Log.e("4G车里眼","蓝牙失败"+e.toString());
        }

        // The adapter holds mBluetoothNames itself, so the names the handler adds show up after
        // notifyDataSetChanged.
        mBluetoothNameAdapter = new ArrayAdapter(this, R.layout.itme_buletooth_list, R.id.textview, mBluetoothNames);
        mBluetoothListView.setAdapter(mBluetoothNameAdapter);
        mBluetoothListView.setOnItemClickListener(this);
        mBluetoothNameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        if (ClickState.clickState(v, 1000) != 1) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.image_scan_sn:
                requestPermission(CAMERA_REQ_CODE,DECODE);
                break;
            case R.id.btnBindDevice:
                // checkParameter returns true when the serial is empty. That return means stop,
                // and the user has already been shown a toast.
                if (checkParameter()) {
                    return;
                }
                String sn = editDeviceSn.getText().toString();
                // The check code is derived from the serial with PinUtil.parsePin. actionCode is
                // forwarded so the connect screen knows which flow it came from.
                Cly4gConnectCarActivity.launch(activity,sn,PinUtil.parsePin(sn),actionCode);
                break;
            case R.id.tvBindVehicle:
                if (checkParameter()) {
                    return;
                }
                // Passes the raw serial typed or picked here to the vehicle list screen.
                VehicleBindListActivity.launch(activity, 13,editDeviceSn.getText().toString());
                break;

            case R.id.btnBuyCly:
                // The shop fragment gets a bundle with "devicebuy" set to 0 and is shown inside
                // FragmentCommonActivity.
                ShopsFragment shopsFragment = new ShopsFragment();
                Bundle mBundle = new Bundle();
                mBundle.putInt("devicebuy", 0);
                shopsFragment.onGetBundle(mBundle);
                FragmentCommonActivity.launch(activity, shopsFragment, false);
                break;
            case R.id.image_drop:
                // INVISIBLE hides the list but keeps its space in the layout. The arrow icon is
                // swapped to match the list's state.
                if (mBluetoothListView.getVisibility() == View.VISIBLE) {
                    mBluetoothListView.setVisibility(View.INVISIBLE);
                    image_drop.setImageResource(R.drawable.cly4g_safecheck_down);
                } else {
                    mBluetoothListView.setVisibility(View.VISIBLE);
                    image_drop.setImageResource(R.drawable.cly4g_safecheck_up);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position indexes mBluetoothNames, the same list the adapter shows, so the tapped
            // row's name is copied. The catch covers a position that is no longer in the list.
            editDeviceSn.setText(mBluetoothNames.get(position));
        } catch (Exception e) {
            Log.e("TAG", "点击出错: " + e.toString());
        }
    }

    /**
     * Returns true, after a toast, when the serial field is empty. Otherwise it returns false, and
     * the caller goes on.
     */
    private boolean checkParameter() {
        if (TextUtils.isEmpty(editDeviceSn.getText().toString())) {
            showToast("请输入设备sn号");
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, the same as the back button in the title bar.
        finish();
    }

    private void requestPermission(int requestCode, int type) {
        ActivityCompat.requestPermissions(this,
                new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"},
                requestCode
        );

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both permissions must have an answer. Fewer than two results leaves the scan unstarted.
        if (permissions == null || grantResults == null || grantResults.length < 2) {
            return;
        }
        // Indexes 0 and 1 follow the order of the permission array in requestPermission. Both must
        // be granted before the scan opens.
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

        // A cancelled scan or an empty result leaves the serial field unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
            if (hmsScan != null) {
                Toast.makeText(this, hmsScan.originalValue, Toast.LENGTH_SHORT).show();
                // Replaces whatever was typed or picked from the Bluetooth list with the scanned
                // value, then puts the cursor at the end.
                editDeviceSn.setText(hmsScan.originalValue);
                editDeviceSn.setSelection(editDeviceSn.getText().toString().length());
            }
        }

    }

}
