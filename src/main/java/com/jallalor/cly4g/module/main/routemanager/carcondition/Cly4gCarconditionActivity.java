/*
 * Hosts the trip record fragment under a spinner with two items, this month and this year. On
 * first creation it adds the fragment with position 0 and this month's period. After recreation it
 * finds the existing fragment and reads the position back from its arguments. Picking a different
 * spinner item asks the fragment to load that period.
 */
package com.jallalor.cly4g.module.main.routemanager.carcondition;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.jallalor.common.utils.DateUtils;
import com.jallalor.dcar.check.R;

/**
 * The 4G device's trip record ("车辆出行记录"): this month's, or this year's when the spinner says so.
 */
public class Cly4gCarconditionActivity extends AppCompatActivity {
    private Cly4gCarconditionFragment fragment;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("车辆出行记录");
        setContentView(R.layout.activity_carcondition);
        if (savedInstanceState == null) {
            fragment = new Cly4gCarconditionFragment();
            Bundle args = new Bundle();
            args.putInt("currentPosition", 0);
            args.putString("timeHistory", period(0));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.flCarcondition, fragment).commitNow();
        } else {
            fragment = (Cly4gCarconditionFragment) getSupportFragmentManager().findFragmentById(R.id.flCarcondition);
            // Reads the position from the fragment's arguments so that the spinner below starts on
            // it.
            position = fragment.getArguments().getInt("currentPosition");
        }
        Spinner spinner = findViewById(R.id.spCarcondition);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"本月", "本年"}));
        spinner.setSelection(position);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selected, long id) {
                // The spinner also reports its initial selection; comparing with position keeps
                // that report, or a repeated pick, from sending a second request.
                if (selected != position) {
                    position = selected;
                    fragment.requestHistoryData(selected, period(selected));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** This month ("yyyy-MM") or this year ("yyyy"). */
    private static String period(int position) {
        // Expects getDate to start with yyyy-MM: cutting to 7 characters keeps the year and month,
        // and cutting to 4 keeps the year. Any position other than 0 counts as year.
        return DateUtils.getDate().substring(0, position == 0 ? 7 : 4);
    }
}
