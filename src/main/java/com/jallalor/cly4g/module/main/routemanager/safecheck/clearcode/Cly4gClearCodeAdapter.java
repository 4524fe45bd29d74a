/*
 * Shows one row per ClearCodeBean, with the system name in one text view and its fault codes in
 * the other.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.clearcode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.cly4g.bean.ClearCodeBean;
import com.jallalor.cly4g.bean.TcpDtcListData;
import com.jallalor.dcar.check.R;

import java.util.List;

/**
 * Systems with the fault codes to clear, or as they were cleared.
 */
public class Cly4gClearCodeAdapter extends RecyclerView.Adapter<Cly4gClearCodeAdapter.Holder> {
    private final Context context;
    /**
     * The caller's list, held as given; rows follow its current contents.
     */
    private final List<ClearCodeBean> list;

    public Cly4gClearCodeAdapter(Context context, List<ClearCodeBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_cly4g_system, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ClearCodeBean bean = list.get(position);
        // Joins the codes with one space between them and none at the ends: codes P0101 and U0100
        // give "P0101 U0100", and no codes give empty text.
        StringBuilder codes = new StringBuilder();
        for (TcpDtcListData dtc : bean.getDtcList()) {
            codes.append(codes.length() > 0 ? " " : "").append(dtc.getFaultCode());
        }
        holder.name.setText(bean.getSystemName());
        holder.state.setText(codes);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks the two text views up once per inflated row, so binding only sets text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvSystemName);
            state = view.findViewById(R.id.tvSystemState);
        }
    }
}
