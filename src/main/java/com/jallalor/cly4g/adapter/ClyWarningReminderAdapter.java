/*
 * Binds each ClyWarningBean's title, content and creation time into the three text views of a row
 * layout chosen by the caller.
 */
package com.jallalor.cly4g.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.cly.sdk.bean.cly.ClyWarningBean;
import com.jallalor.dcar.check.R;

import java.util.List;

/**
 * The warnings the device raised: title, content and time of each.
 */
public class ClyWarningReminderAdapter extends BaseQuickAdapter<ClyWarningBean, BaseViewHolder> {
    /**
     * The layoutResId passed in must contain tvWarnTitle, tvWarnContent and tvWarnTime, the ids
     * convert writes to.
     */
    public ClyWarningReminderAdapter(int layoutResId, List<ClyWarningBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ClyWarningBean item) {
        holder.setText(R.id.tvWarnTitle, item.getTitle())
                .setText(R.id.tvWarnContent, item.getContent())
                .setText(R.id.tvWarnTime, item.getCreateTime());
    }
}
