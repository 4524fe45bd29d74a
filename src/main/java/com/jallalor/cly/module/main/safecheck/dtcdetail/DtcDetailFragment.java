/*
 * Shows one DtcDetails taken from its arguments as a padded TextView, with the code on the first
 * line and its explanation on the second.
 */
package com.jallalor.cly.module.main.safecheck.dtcdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jallalor.cly.sdk.bean.DtcDetails;

/**
 * A fault code and its explanation (argument "dtc", a DtcDetails).
 */
public class DtcDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when no arguments were set, so the fragment must be created with
        // a "dtc" entry.
        DtcDetails dtc = (DtcDetails) requireArguments().getSerializable("dtc");
        TextView view = new TextView(getContext());
        view.setPadding(32, 32, 32, 32);
        view.setText("故障码：" + dtc.getCode() + "\n故障解析：" + dtc.getText());
        return view;
    }
}
