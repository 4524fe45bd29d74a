/*
 * launch packs type, vin and title into the intent. onCreate shows a bare ListView, asks the model
 * for the check records of that type and vehicle, and on reply either fills the list or swaps the
 * whole content for an empty-state text. The subscription is kept so onDestroy can drop it if the
 * activity ends first.
 */
package com.jallalor.bid.activity.mine.report.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.bid.activity.set.view.SelfDiagnosisReportActivity;
import com.jallalor.bid.base.BaseActivity;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly.subscriber.HttpSubscriber;
import com.jallalor.core.rxjava.RxUtils;
import com.jallalor.dcar.check.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The records of a kind (5: the 4G device's detections) for a vehicle, under the title given: the
 * server's, newest first, each opening its report.
 */
public class FaultReportActivity extends BaseActivity {
    private Subscription loading;

    public static void launch(Activity activity, int type, String vin, String title) {
        activity.startActivity(new Intent(activity, FaultReportActivity.class)
                .putExtra("type", type).putExtra("vin", vin).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ListView list = new ListView(this);
        setContentView(list);
        // A missing type extra is read as 0; the HttpSubscriber is given this activity and a
        // loading text.
        loading = getModel().getCheckRecords(getIntent().getIntExtra("type", 0), getIntent().getStringExtra("vin"))
                .compose(RxUtils.<List<CheckRecord>>transformer1())
                .subscribe(new HttpSubscriber<List<CheckRecord>>(this, "正在加载...") {
                    @Override
                    public void onNext(List<CheckRecord> records) {
                        // Null and empty results both end here; replacing the content view drops
                        // the ListView for the rest of this activity's life.
                        if (records == null || records.isEmpty()) {
                            TextView empty = new TextView(FaultReportActivity.this);
                            empty.setPadding(32, 32, 32, 32);
                            empty.setText("暂无检测记录");
                            setContentView(empty);
                            return;
                        }
                        List<String> rows = new ArrayList<>();
                        for (CheckRecord record : records) {
                            // Each row is the record's time, two spaces, and one of two labels
                            // chosen by isCustomCheck.
                            rows.add(record.getTIME() + "  " + (record.isCustomCheck() ? "定制检测" : "全车检测"));
                        }
                        list.setAdapter(new ArrayAdapter<>(FaultReportActivity.this, R.layout.itme_buletooth_list, R.id.textview, rows));
                        // The click listener uses the same records list the rows came from, so a
                        // row's position picks its record; 40013 is passed to the report screen as
                        // is.
                        list.setOnItemClickListener((parent, view, position, id) ->
                                SelfDiagnosisReportActivity.launch(FaultReportActivity.this, 40013, records.get(position)));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (loading != null) {
            loading.unsubscribe();
        }
        super.onDestroy();
    }
}
