package com.jallalor.bid.activity.service.common.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The user's biddings of a service type ("-1": all), opened for a result under the code given: its
 * plainest form, the title.
 */
public class BidServiceHomeListActivity extends AppCompatActivity {

    public static void launch(Activity activity, String type, int code) {
        activity.startActivityForResult(new Intent(activity, BidServiceHomeListActivity.class).putExtra("type", type), code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("竞价记录");
    }
}
