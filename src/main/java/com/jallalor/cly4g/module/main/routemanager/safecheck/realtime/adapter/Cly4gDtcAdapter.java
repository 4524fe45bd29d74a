/*
 * Backs a ListView with fault systems. setDatas and setDetectedTime only replace fields, so the
 * caller must call notifyDataSetChanged afterwards for the list to redraw.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.realtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallalor.cly4g.bean.FaultUnitsBean;
import com.jallalor.dcar.check.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The systems of a detection: each with its fault code count, or the detection time for a normal one.
 */
public class Cly4gDtcAdapter extends BaseAdapter {
    private final Context context;
    private List<FaultUnitsBean> datas = new ArrayList<>();
    private String detectedTime;

    public Cly4gDtcAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<FaultUnitsBean> datas) {
        // A null list is replaced by an empty one, so getCount never fails and gives 0.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setDetectedTime(String detectedTime) {
        this.detectedTime = detectedTime;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates a new row otherwise.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_cly4g_system, parent, false);
        // Status text: a system with 3 codes shows "3个故障码"; with no codes or null codes it shows
        // the detection time if set, else "正常".
        FaultUnitsBean unit = datas.get(position);
        ((TextView) view.findViewById(R.id.tvSystemName)).setText(unit.getSystemName());
        ((TextView) view.findViewById(R.id.tvSystemState)).setText(unit.getFaultCodes() != null && !unit.getFaultCodes().isEmpty()
                ? unit.getFaultCodes().size() + "个故障码" : detectedTime != null ? detectedTime : "正常");
        return view;
    }
}
