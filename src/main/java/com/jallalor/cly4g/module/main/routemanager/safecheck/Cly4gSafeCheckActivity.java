/*
 * Shows the latest-detection fragment with two buttons under it. The full check button opens the
 * connect screen with the stored vehicle's sn, the pin parsed from that sn, check type 1, the
 * vehicle as JSON and the checking action code. The custom button opens Cly4gCustomCheckActivity.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.cly4g.module.main.routemanager.safecheck.custom.Cly4gCustomCheckActivity;
import com.jallalor.cly4g.module.main.routemanager.safecheck.realtime.Cly4gRealTimeCheckFragment;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.vcidevice.utils.PinUtil;

/**
 * The 4G device's safe check: its latest detection (Cly4gRealTimeCheckFragment), and a full or a
 * custom check of the car, each run once the connect screen has connected to the device.
 */
public class Cly4gSafeCheckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cly4g_safe_check);
        Cly4gRealTimeCheckFragment fragment = new Cly4gRealTimeCheckFragment();
        setTitle(fragment.getTitle());
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding it again would stack a second copy. The title still comes
        // from a new instance on each creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flSafeCheck, fragment).commit();
        }
        findViewById(R.id.btnAllCheck).setOnClickListener(v -> {
            VehicleListBean vehicle = SharedFileUtils.getVehicleMessage();
            Cly4gConnectCarActivity.launch(this, vehicle.getSn(), PinUtil.parsePin(vehicle.getSn()), "1",
                    GsonUtils.toJsonStr(vehicle), Cly4gConnectCarActivity.ACTION_CODE_CHECKING);
        });
        findViewById(R.id.btnCustomCheck).setOnClickListener(v -> startActivity(new Intent(this, Cly4gCustomCheckActivity.class)));
    }
}
