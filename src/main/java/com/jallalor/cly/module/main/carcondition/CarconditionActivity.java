/*
 * Adds every SpinnerFragment to one container and uses a spinner to choose which one is visible.
 * All fragments stay added, and a selection shows the chosen one and hides the rest. The fragments
 * list supplies both the spinner titles and the show/hide loop, so its order maps spinner
 * positions to fragments.
 */
package com.jallalor.cly.module.main.carcondition;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jallalor.cly.base.SpinnerFragment;
import com.jallalor.cly.module.main.carcondition.avgspeed.AvgSpeedFragment;
import com.jallalor.cly.module.main.carcondition.battery.BatteryFragment;
import com.jallalor.dcar.check.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The car condition of a device other than a 4G one: the average speed and the battery screens,
 * chosen by their titles in the spinner.
 */
public class CarconditionActivity extends AppCompatActivity {
    private final List<SpinnerFragment<?>> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carcondition);
        // On first creation both fragments are added in order and the second one is hidden.
        // commitNow applies this at once, before the spinner reports its first selection.
        if (savedInstanceState == null) {
            fragments.add(new AvgSpeedFragment());
            fragments.add(new BatteryFragment());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (SpinnerFragment<?> fragment : fragments) {
                transaction.add(R.id.flCarcondition, fragment);
            }
            transaction.hide(fragments.get(1)).commitNow();
        } else {
            // After recreation the fragment manager has already restored the fragments, so they
            // are collected from it instead of being created again. The list order then follows
            // the manager's order, and every restored fragment must be a SpinnerFragment.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragments.add((SpinnerFragment<?>) fragment);
            }
        }
        List<CharSequence> titles = new ArrayList<>();
        for (SpinnerFragment<?> fragment : fragments) {
            titles.add(fragment.getTitle());
        }
        Spinner spinner = findViewById(R.id.spCarcondition);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, titles));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // For example, position 1 shows BatteryFragment and hides AvgSpeedFragment. The
                // spinner also reports its starting position 0 once laid out, which shows the
                // first fragment.
                for (int i = 0; i < fragments.size(); i++) {
                    if (i == position) {
                        transaction.show(fragments.get(i));
                    } else {
                        transaction.hide(fragments.get(i));
                    }
                }
                transaction.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
