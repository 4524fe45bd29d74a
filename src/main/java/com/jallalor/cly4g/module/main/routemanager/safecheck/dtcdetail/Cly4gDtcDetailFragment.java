/*
 * Builds one text from the "dtc" argument, a header line with the system name and then a block per
 * fault code. It shows that text in a scrollable text view made in code, with no layout file.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.dtcdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jallalor.cly4g.bean.Tcp768Data;
import com.jallalor.cly4g.bean.TcpDtcListData;

/**
 * A fault system's codes (argument "dtc", a Tcp768Data): each code, its explanation and its time.
 */
public class Cly4gDtcDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Tcp768Data dtc = (Tcp768Data) requireArguments().getSerializable("dtc");
        StringBuilder text = new StringBuilder("故障系统：").append(dtc.getSystemName()).append("\n");
        // A null code list leaves only the header line.
        if (dtc.getDtcList() != null) {
            for (TcpDtcListData code : dtc.getDtcList()) {
                text.append("\n故障码：").append(code.getFaultCode())
                        .append("\n故障解析：").append(code.getDescription())
                        .append("\n时间：").append(code.getTime()).append("\n");
            }
        }
        TextView view = new TextView(getContext());
        // Padding is in pixels, 32 on every side.
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        // Wrapped in a ScrollView so long code lists can be scrolled.
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(view);
        return scroll;
    }
}
