package com.jallalor.bid.activity.mine.report.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The records of a kind (5: the 4G device's detections) for a vehicle, under the title given: its
 * plainest form, the vehicle's VIN.
 */
public class FaultReportActivity extends AppCompatActivity {

    public static void launch(Activity activity, int type, String vin, String title) {
        activity.startActivity(new Intent(activity, FaultReportActivity.class)
                .putExtra("type", type).putExtra("vin", vin).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        view.setText("VIN：" + getIntent().getStringExtra("vin"));
        setContentView(view);
    }
}
