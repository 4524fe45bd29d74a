/*
 * Lists the faults handed in as JSON and, on the clear button, asks the presenter to clear them
 * through the 4G device. When no device is connected, it connects over Bluetooth with the stored
 * vehicle's SN and retries the clear once the connection succeeds. A delay answer retries the
 * connection after five seconds. The device's answer picks the success or the failure screen, and
 * this screen then closes.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.clearcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.base.JBTApplication;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.cly4g.bean.ClearCodeBean;
import com.jallalor.cly4g.bean.VehicleInfo4G;
import com.jallalor.cly4g.module.main.routemanager.safecheck.clearcode.result.Cly4gClearCodeFailureActivity;
import com.jallalor.cly4g.module.main.routemanager.safecheck.clearcode.result.Cly4gClearCodeSuccessActivity;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;

import java.util.List;

/**
 * The faults a check found, cleared through the 4G device (connecting again when the check has let
 * it go); then the result: every system cleared, or some not.
 */
public class Cly4gClearCodeActivity extends Cly4gBaseMVPActivity<Cly4gClearCodePresenter> implements Cly4gClearCodePresenter.View {
    private static final String FAULT_LIST = "fault_list_json";
    private final Handler handler = new Handler();
    /**
     * The raw JSON from the intent, kept as text so the same systems are sent to clearCodes on the
     * first try and on the retry after connecting.
     */
    private String mFaultJson;

    public static void launch(Activity activity, String faultListJson) {
        activity.startActivity(new Intent(activity, Cly4gClearCodeActivity.class).putExtra(FAULT_LIST, faultListJson));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cly4g_clear_code);
        initUI();
        initData();
    }

    @Override
    protected Cly4gClearCodePresenter createPresenter() {
        return new Cly4gClearCodePresenter(this, lifecycleSubject);
    }

    @Override
    protected void initUI() {
        setTitle("清除故障码");
        setLeftBackListener(v -> finish());
        findViewById(R.id.btnClearCode).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mFaultJson = getIntent().getStringExtra(FAULT_LIST);
        List<ClearCodeBean> faults = GsonUtils.fromListJson(mFaultJson, ClearCodeBean.class);
        RecyclerView list = findViewById(R.id.rvClearCode);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new Cly4gClearCodeAdapter(this, faults));
    }

    /**
     * Only the clear button gets this listener, so every click here is a clear request.
     */
    @Override
    public void onClick(View v) {
        showLoading("正在清除故障码");
        // False means no device is connected; the loading dialog stays up while the connection is
        // made, and connectCarSuccess retries.
        if (!mvpPresenter.clearCodes(mFaultJson)) {
            mvpPresenter.connectBluetooth(SharedFileUtils.getVehicleMessage().getSn(), JBTApplication.getAppContext());
        }
    }

    @Override
    public void connectCarSuccess() {
        // If the clear still cannot be sent after connecting, it ends as a connection failure,
        // which hides the loading dialog.
        if (!mvpPresenter.clearCodes(mFaultJson)) {
            connectCarFailed("蓝牙连接失败");
        }
    }

    @Override
    public void connectCarFailed(String message) {
        hideLoading();
        showToast(message);
    }

    @Override
    public void connectCarDelay() {
        // Retries the connection after 5000 ms; onDestroy drops this pending retry.
        handler.postDelayed(() -> mvpPresenter.connectBluetooth(SharedFileUtils.getVehicleMessage().getSn(),
                JBTApplication.getAppContext()), 5000);
    }

    @Override
    public void clearCodeResult(String systemsJson, String reportId) {
        hideLoading();
        DataTransfer4GPlugin.getInstance().finish();
        boolean allCleared = true;
        // Counts as cleared only if every system reports status 2; for example, statuses 2, 2, 1
        // open the failure screen. An empty list keeps allCleared true and opens the success
        // screen.
        for (ClearCodeBean bean : GsonUtils.fromListJson(systemsJson, ClearCodeBean.class)) {
            allCleared &= bean.getClearStatus() == 2;
        }
        if (allCleared) {
            Cly4gClearCodeSuccessActivity.launch(this, systemsJson, reportId);
        } else {
            Cly4gClearCodeFailureActivity.launch(this, systemsJson, reportId);
        }
        finish();
    }

    @Override
    public void getVehicleInfoSuccess(VehicleInfo4G bean) {
    }

    @Override
    public void getVehicleInfoFailed(String message) {
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed reconnect so it cannot run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
