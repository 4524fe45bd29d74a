package com.jallalor.bid.activity.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jallalor.bid.activity.common.FragmentCommonActivity;
import com.jallalor.bid.activity.common.webview.BaseWebViewActivity;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly4g.activity.AddClyDeviceActivity;
import com.jallalor.cly4g.activity.cly4gDevice.Cly4gDeviceNewActivity;
import com.jallalor.bid.activity.message.MessageActivity;
import com.jallalor.bid.fragment.AboutFragment;
import com.jallalor.bid.fragment.freedetection.view.GoldStoreDetectionActivity;
import com.jallalor.bid.fragment.mine.orderform.MaintainOrderHomeFragment;
import com.jallalor.dcar.check.R;

/**
 * The main screen: one entry for each section. Opened with type 1 and a url (a link that woke the
 * app), it shows that page.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public static void launch(Activity activity, int type, String url) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("awakenUrl", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewGroup entries = findViewById(R.id.llMainEntries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).setOnClickListener(this);
        }
        String url = getIntent().getStringExtra("awakenUrl");
        if (getIntent().getIntExtra("type", 0) == 1 && !TextUtils.isEmpty(url)) {
            BaseWebViewActivity.launch(this, getString(R.string.app_name), url);
        }
    }

    @Override
    public void onClick(View v) {
        VehicleListBean vehicle = SharedFileUtils.getVehicleMessage();
        switch (v.getId()) {
            case R.id.tvMainAbout:
                FragmentCommonActivity.launch(this, new AboutFragment(), false);
                break;
            case R.id.tvMainOrders:
                FragmentCommonActivity.launch(this, new MaintainOrderHomeFragment(), false);
                break;
            case R.id.tvMainMessages:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.tvMainFreeCheck:
                startActivity(new Intent(this, GoldStoreDetectionActivity.class));
                break;
            case R.id.tvMainAddDevice:
                if (vehicle == null) {
                    Toast.makeText(this, "未获取到车辆信息", Toast.LENGTH_SHORT).show();
                } else {
                    AddClyDeviceActivity.launch(this, vehicle.getVehicleNum(), vehicle.getVehicleName(), "", "", "");
                }
                break;
            case R.id.tvMainCly4g:
                if (vehicle != null && vehicle.getDeviceType() == 2) {
                    Cly4gDeviceNewActivity.launch(this);
                } else {
                    Toast.makeText(this, "请先绑定车里眼4G", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
