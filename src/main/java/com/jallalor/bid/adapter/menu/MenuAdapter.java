/*
 * Binds a list of plain strings to rows of the item_menu layout, writing each string unchanged
 * into the row's text view.
 */
package com.jallalor.bid.adapter.menu;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.dcar.check.R;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MenuAdapter( List<String> data) {
        super(R.layout.item_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Rows are recycled, so the text is set again on every bind.
        TextView text = helper.getView(R.id.tvItemMenuDialog);
        text.setText(item);
    }
}
