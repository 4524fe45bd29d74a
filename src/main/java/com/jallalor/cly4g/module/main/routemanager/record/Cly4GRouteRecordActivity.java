/*
 * Requests statistic.list.get for the stored vehicle's carSequence and lists each returned trip as
 * two lines of text. Both failure paths, a request error and a reply whose result is false, end in
 * show(null), which puts 暂无数据 in the content text instead of a list. The page starts with empty
 * content, so nothing is shown until the reply arrives.
 */
package com.jallalor.cly4g.module.main.routemanager.record;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.cly.utils.ConvertUtils;
import com.jallalor.cly4g.activity.electronic.module.ElectronicFenceRecordModule;
import com.jallalor.cly4g.base.Cly4gSimpleActivity;
import com.jallalor.cly4g.bean.TravelCycleStatistics;
import com.jallalor.cly4g.bean.route.RspTravelCycleStatisticsNew;
import com.jallalor.dcar.check.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The car's trip records, from the server: each trip's time, distance and fuel per 100 km.
 */
public class Cly4GRouteRecordActivity extends Cly4gSimpleActivity {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, Cly4GRouteRecordActivity.class));
    }

    @Override
    protected String getPageTitle() {
        return "行程记录";
    }

    @Override
    protected CharSequence getContent() {
        return "";
    }

    @Override
    protected void initData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("method", "statistic.list.get");
        // The car is the vehicle currently saved through SharedFileUtils.
        params.put("carSequence", SharedFileUtils.getVehicleMessage().getCarSequence());
        new ElectronicFenceRecordModule(lifecycleSubject).getRouteRecord4G(params, this, new ModelCallBack<RspTravelCycleStatisticsNew>() {
            @Override
            public void onErrors(String errorCode, String errorMsg) {
                showToast(errorMsg);
                show(null);
            }

            @Override
            public void onSuccess(RspTravelCycleStatisticsNew rsp) {
                show(rsp.isSuccess() ? rsp.getData() : null);
            }
        });
    }

    private void show(List<TravelCycleStatistics> trips) {
        // A null list and an empty list both count as no data, and in that case the ListView gets
        // no adapter.
        if (trips == null || trips.isEmpty()) {
            ((TextView) findViewById(R.id.tvSimpleContent)).setText("暂无数据");
            return;
        }
        List<String> rows = new ArrayList<>();
        for (TravelCycleStatistics trip : trips) {
            // Each row has the begin and end times on its first line. The second line has the
            // mileage as received, then the fuel per 100 km scaled to two decimals by
            // ConvertUtils.doubleScale.
            rows.add(trip.getBeginTime() + "  -  " + trip.getEndTime() + "\n" + trip.getMileage() + "km    "
                    + ConvertUtils.doubleScale(trip.getFuelConsume100(), 2) + "L/100km");
        }
        ((ListView) findViewById(R.id.lvSimple)).setAdapter(new ArrayAdapter<>(this, R.layout.itme_buletooth_list, R.id.textview, rows));
    }
}
