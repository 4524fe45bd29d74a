/*
 * Binds each ChildResponse's name into an item_identify_brand row, and swaps text and background
 * colours according to its initial field.
 */
package com.jallalor.cly4g.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.cly.sdk.bean.vehicle.ChildResponse;
import com.jallalor.dcar.check.R;

import java.util.List;

/**
 * The brands the device suggests; the chosen one (initial "YES") stands out.
 */
public class queryIdentificationRecordAdapter extends BaseQuickAdapter<ChildResponse, BaseViewHolder> {
    public queryIdentificationRecordAdapter(List<ChildResponse> data) {
        super(R.layout.item_identify_brand, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ChildResponse item) {
        // Calling equals on the constant is null-safe, so a missing initial counts as not chosen.
        // Chosen rows get white text on company_color, and the others grey text on white.
        boolean chosen = "YES".equals(item.getInitial());
        holder.setText(R.id.tvBrandName, item.getName())
                .setTextColorRes(R.id.tvBrandName, chosen ? R.color.white_1 : R.color.color_text_little_66666)
                .setBackgroundResource(R.id.tvBrandName, chosen ? R.color.company_color : R.color.white_1);
    }
}
