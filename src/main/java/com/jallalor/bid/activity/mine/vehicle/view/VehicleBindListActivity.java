/*
 * Lists the signed-in user's vehicles so that a device sn passed in the intent can be bound to one
 * of them. Tapping a row binds the sn to that vehicle through the presenter. A bind success then
 * asks for that vehicle to become the default, and a default success posts an update event and
 * finishes with RESULT_OK. An error at any step only shows a toast and leaves the list open for
 * another tap.
 */
package com.jallalor.bid.activity.mine.vehicle.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallalor.bid.activity.mine.vehicle.presenter.VehicleHomeListPresenter;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.common.eventbus.EventTag;
import com.jallalor.dcar.check.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The user's vehicles, to bind a device to one: a tap submits the binding (binding.submit) and makes
 * the vehicle the user's default.
 */
public class VehicleBindListActivity extends Cly4gBaseMVPActivity<VehicleHomeListPresenter> implements VehicleHomeListView {
    /**
     * Kept in the same order as the adapter's rows, so a tapped row's position indexes this list.
     */
    private final List<VehicleListBean> vehicles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String mSn;
    /**
     * The vehicle of the bind in flight, saved so the bind success callback knows which vehicle to
     * make the default.
     */
    private VehicleListBean mVehicle;

    /**
     * The caller gets the result under requestCode; RESULT_OK is set only after both the bind and
     * the default step succeed.
     */
    public static void launch(Activity activity, int requestCode, String sn) {
        Intent intent = new Intent(activity, VehicleBindListActivity.class);
        intent.putExtra("sn", sn);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected VehicleHomeListPresenter createPresenter() {
        return new VehicleHomeListPresenter(this, lifecycleSubject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cly4g_simple);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        setLeftBackListener(v -> finish());
        setTitle("选择绑定的车辆");
        findViewById(R.id.btnSimpleAction).setVisibility(View.GONE);
        ListView list = findViewById(R.id.lvSimple);
        adapter = new ArrayAdapter<>(this, R.layout.itme_buletooth_list, R.id.textview, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> bind(vehicles.get(position)));
    }

    @Override
    protected void initData() {
        mSn = getIntent().getStringExtra("sn");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("method", "ims.bid.passport.vehicle.list");
        params.put("username", SharedFileUtils.getInstance(this).getUserName());
        // onCreate runs initUI first, so the adapter exists before this request's reply can add
        // rows.
        mvpPresenter.getVehicleList(params);
    }

    @Override
    public void getVehicleListSuccess(List<VehicleListBean> list) {
        // Rows are appended, not replaced, each showing the vehicle name and plate separated by
        // two spaces. An empty reply reaches getVehicleListEmpty, which this screen leaves as the
        // interface's no-op, so the list stays blank.
        vehicles.addAll(list);
        for (VehicleListBean vehicle : list) {
            adapter.add(vehicle.getVehicleName() + "  " + vehicle.getVehicleNum());
        }
    }

    @Override
    public void getVehicleListErrors(String msg) {
        showToast(msg);
    }

    private void bind(VehicleListBean vehicle) {
        mVehicle = vehicle;
        // The loading indicator stays up until the bind reports back; the default step runs
        // without it.
        showLoading("");
        mvpPresenter.bindDevice(vehicle, mSn, SharedFileUtils.getInstance(this).getShopsCityId(), this);
    }

    /** The bound vehicle becomes the user's default, as the identification's bind makes it. */
    @Override
    public void BoundCly4gSnResultSuccess(String msg) {
        hideLoading();
        showToast("绑定成功");
        mvpPresenter.makeDefault(SharedFileUtils.getInstance(this).getUserName(), mVehicle);
    }

    @Override
    public void BoundCly4gSnResultErrors(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void updateDefaultVehicleResult(boolean success, String msg, VehicleListBean bean) {
        if (!success) {
            showToast(msg);
            return;
        }
        // The event carries a null payload, so listeners learn only that the default changed.
        EventBus.getDefault().post(EventTag.build("vehicleDefInfoUpdate", null));
        setResult(RESULT_OK);
        finish();
    }
}
