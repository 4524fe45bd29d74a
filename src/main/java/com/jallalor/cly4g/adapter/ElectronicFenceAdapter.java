/*
 * Lists fence items in a generic one-text row, labelling each with a fixed prefix and its 1-based
 * position; no field of the item is read.
 */
package com.jallalor.cly4g.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.cly4g.bean.electronic.ElectronicFenceBean;
import com.jallalor.dcar.check.R;

import java.util.List;

/**
 * The electronic fences (prototype rows).
 */
public class ElectronicFenceAdapter extends BaseQuickAdapter<ElectronicFenceBean, BaseViewHolder> {
    public ElectronicFenceAdapter(List<ElectronicFenceBean> data) {
        super(R.layout.itme_buletooth_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ElectronicFenceBean item) {
        // The position comes from looking the item up in the adapter's data, so the third item is
        // labelled 3.
        holder.setText(R.id.textview, "电子围栏 " + (getItemPosition(item) + 1));
    }
}
