/*
 * Binds each Tcp768Data to item_cly4g_system, showing the system name and a state text chosen by
 * the adapter's kind.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.all.checking;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.cly4g.bean.Tcp768Data;
import com.jallalor.dcar.check.R;

import java.util.List;

/**
 * The systems of a running check: kind -1 lists faults (with their code count), 1 the others.
 */
public class Cly4gAllCheckingAdapter extends BaseQuickAdapter<Tcp768Data, BaseViewHolder> {
    private final int kind;

    public Cly4gAllCheckingAdapter(List<Tcp768Data> data, int kind) {
        super(R.layout.item_cly4g_system, data);
        this.kind = kind;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Tcp768Data item) {
        holder.setText(R.id.tvSystemName, item.getSystemName());
        // With kind -1 the state is the fault count, so three codes show as 3个故障码. With any other
        // kind, status 1 shows 未检测 and every other status shows 正常.
        holder.setText(R.id.tvSystemState, kind == -1 ? item.getDtcList().size() + "个故障码"
                : item.getStatus() == 1 ? "未检测" : "正常");
    }
}
