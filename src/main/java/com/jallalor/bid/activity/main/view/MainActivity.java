/*
 * Wires every child of the entry row to onClick, opens a woken-up link when the intent carries
 * type 1, and asks VehicleHomeListPresenter for the user's vehicles. The view callbacks
 * getVehicleListSuccess and getVehicleListEmpty store the default vehicle through SharedFileUtils.
 * onClick reads that stored vehicle afresh on each tap, so the device entries act on whatever the
 * latest load saved.
 */
package com.jallalor.bid.activity.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.jallalor.bid.activity.common.FragmentCommonActivity;
import com.jallalor.bid.activity.common.webview.BaseWebViewActivity;
import com.jallalor.bid.activity.mine.vehicle.presenter.VehicleHomeListPresenter;
import com.jallalor.bid.activity.mine.vehicle.view.VehicleHomeListView;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.bid.utils.ui.LoginUtil;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly4g.activity.AddClyDeviceActivity;
import com.jallalor.cly4g.activity.BindCly4gOr2gActivity;
import com.jallalor.cly4g.activity.cly4gDevice.Cly4gDeviceNewActivity;
import com.jallalor.bid.activity.message.MessageActivity;
import com.jallalor.bid.fragment.AboutFragment;
import com.jallalor.bid.fragment.freedetection.view.GoldStoreDetectionActivity;
import com.jallalor.bid.fragment.mine.orderform.MaintainOrderHomeFragment;
import com.jallalor.common.eventbus.EventTag;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.dcar.check.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.WeakHashMap;

import io.reactivex.subjects.PublishSubject;

/**
 * The main screen: one entry for each section. Opened with type 1 and a url (a link that woke the
 * app), it shows that page. On opening with a user signed in, and on each "vehicleDefInfoUpdate",
 * it saves the user's default vehicle as the server holds it (or clears it when the user has none).
 * 车里眼 opens the dashboard of that vehicle's device, 2G (device type 1) or 4G (2), or the binding
 * screen when it has none.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, VehicleHomeListView {
    /**
     * Passed to the presenter and so on to its model; onDestroy emits DESTROY on it.
     */
    private final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();
    private VehicleHomeListPresenter vehiclePresenter;

    /**
     * A plain start with no extras, so onCreate opens no link.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * Only type 1 with a non-empty url makes onCreate open the page; BannerActivity passes 1.
     */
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
        // Every child of llMainEntries gets this listener, so a new entry needs only a view in the
        // layout and a case in onClick; a child without a case does nothing when tapped.
        ViewGroup entries = findViewById(R.id.llMainEntries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).setOnClickListener(this);
        }
        String url = getIntent().getStringExtra("awakenUrl");
        // The main screen is created first and the page opens on top of it, so pressing back on
        // the page lands here.
        if (getIntent().getIntExtra("type", 0) == 1 && !TextUtils.isEmpty(url)) {
            BaseWebViewActivity.launch(this, getString(R.string.app_name), url);
        }
        vehiclePresenter = new VehicleHomeListPresenter(this, lifecycleSubject);
        // Registered here and unregistered in onDestroy, so events reach the activity for as long
        // as it exists, not just while it is visible.
        EventBus.getDefault().register(this);
        loadVehicles();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventTag event) {
        if ("vehicleDefInfoUpdate".equals(event.getTag())) {
            loadVehicles();
        }
    }

    /**
     * When the user is signed out, nothing is requested and the stored vehicle stays as it was.
     */
    private void loadVehicles() {
        if (LoginUtil.isLoginSuccess()) {
            WeakHashMap<String, Object> params = new WeakHashMap<>(2);
            params.put("method", "ims.bid.passport.vehicle.list");
            params.put("username", SharedFileUtils.getInstance(this).getUserName());
            vehiclePresenter.getVehicleList(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Read before the switch and used only by the two device entries; it may be null, since
        // getVehicleListEmpty stores null.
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
                // Without a stored vehicle, the plate and name are sent as empty strings rather
                // than null.
                AddClyDeviceActivity.launch(this, vehicle == null ? "" : vehicle.getVehicleNum(),
                        vehicle == null ? "" : vehicle.getVehicleName(), "", "", "");
                break;
            case R.id.tvMainCly4g:
                // Only device types 1 and 2 count as having a device; any other type, or no
                // vehicle at all, opens the binding screen with the no-device-from-main action
                // code.
                if (vehicle != null && (vehicle.getDeviceType() == 1 || vehicle.getDeviceType() == 2)) {
                    Cly4gDeviceNewActivity.launch(this);
                } else {
                    startActivity(new Intent(this, BindCly4gOr2gActivity.class)
                            .putExtra("actionCode", BindCly4gOr2gActivity.ACTION_CODE_NO_BIND_CLY_FOR_MAIN));
                }
                break;
        }
    }

    @Override
    public void getVehicleListSuccess(List<VehicleListBean> vehicles) {
        VehicleListBean defaultVehicle = null;
        // If several vehicles are flagged as default, the loop keeps the last one; if none is,
        // null is stored, the same as for an empty list.
        for (VehicleListBean vehicle : vehicles) {
            if (vehicle.isDefault()) {
                defaultVehicle = vehicle;
            }
        }
        SharedFileUtils.setVehicleMessage(defaultVehicle);
    }

    @Override
    public void getVehicleListEmpty() {
        SharedFileUtils.setVehicleMessage(null);
    }
}
