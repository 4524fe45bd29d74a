/*
 * Reads the fault system's JSON from the intent and copies its name and fault codes into a
 * Tcp768Data. That object goes to a new Cly4gDtcDetailFragment as the "dtc" argument, and the
 * fragment fills the whole content area.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.dtcdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jallalor.cly4g.bean.FaultUnitsBean;
import com.jallalor.cly4g.bean.Tcp768Data;
import com.jallalor.common.utils.GsonUtils;

/**
 * A fault system of a check (a FaultUnitsBean's JSON), shown by Cly4gDtcDetailFragment.
 */
public class Cly4gDtcDetailActivity extends AppCompatActivity {
    /**
     * Extra key shared by launch and onCreate.
     */
    private static final String FAULT_UNIT = "fault_unit_json";

    public static void launch(Activity activity, String faultUnitsBeanJson) {
        activity.startActivity(new Intent(activity, Cly4gDtcDetailActivity.class).putExtra(FAULT_UNIT, faultUnitsBeanJson));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("故障详情");
        // Runs only on first creation: after recreation the fragment manager restores the fragment
        // with its arguments, and adding one again would show a second copy.
        if (savedInstanceState == null) {
            FaultUnitsBean unit = GsonUtils.fromJson(getIntent().getStringExtra(FAULT_UNIT), FaultUnitsBean.class);
            Tcp768Data dtc = new Tcp768Data();
            dtc.setSystemName(unit.getSystemName());
            dtc.setDtcList(unit.getFaultCodes());
            Bundle args = new Bundle();
            args.putSerializable("dtc", dtc);
            Cly4gDtcDetailFragment fragment = new Cly4gDtcDetailFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
