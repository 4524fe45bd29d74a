/*
 * Centres a map on the car's position and marks it with a car icon, or shows a toast when there is
 * no position. onCreate sets the layout before initUI finds the map view, and initData uses that
 * view, so this order is needed. The screen has no presenter.
 */
package com.jallalor.cly4g.module.main.carlocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.jallalor.bid.share.BaiduInfo;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.dcar.check.R;

/**
 * Where the car is: the map centred on its last known position (kept by the dashboard), marked.
 */
public class Cly4gCarLocationActivity extends Cly4gBaseMVPActivity<BasePresenter> {
    private TextureMapView mapView;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, Cly4gCarLocationActivity.class));
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this screen sends no requests.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cly4g_car_location);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        setLeftBackListener(this);
        setTitle("车辆位置");
        mapView = findViewById(R.id.mapViewCarLocation);
    }

    @Override
    protected void initData() {
        BaiduMap map = mapView.getMap();
        BaiduInfo.setPercent(map, 16F);
        // The marker uses the map status target read after getStartCenter, and a null target is
        // taken to mean there is no known position.
        BaiduInfo.getStartCenter(map, this, 1);
        if (map.getMapStatus().target != null) {
            map.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car))
                    .position(map.getMapStatus().target));
        } else {
            showToast("暂无车辆位置");
        }
    }

    @Override
    public void onClick(View v) {
        // Every click routed here closes the screen, including the left back control registered in
        // initUI.
        finish();
    }
}
