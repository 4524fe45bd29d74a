/*
 * Lists service order filters by their module description. The entry whose description equals the
 * orderName given at construction gets the company colour, and the rest keep the default dark text
 * colour.
 */
package com.jallalor.bid.adapter.order;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.bid.activity.service.common.view.ServiceOrderFilter;
import com.jallalor.common.utils.TextUtils;
import com.jallalor.dcar.check.R;

import java.util.List;

public class OrderFilterAdapter extends BaseQuickAdapter<ServiceOrderFilter, BaseViewHolder> {

    private String orderName;

    public OrderFilterAdapter(List<ServiceOrderFilter> data, String orderName) {
        super(R.layout.item_filter_order, data);
        this.orderName = orderName;

    }


    @Override
    protected void convert(BaseViewHolder helper, ServiceOrderFilter item) {
        ((TextView) helper.getView(R.id.tvOrderFilter)).setText(item.getServiceModuleDesc());

        // An empty orderName highlights nothing. Otherwise the match is exact and case-sensitive,
        // so "Wash" does not match "wash".
        if (TextUtils.isEmpty(orderName)) {
            ((TextView) helper.getView(R.id.tvOrderFilter)).setTextColor(getContext().getResources().getColor(com.jallalor.ui.R.color.color_text_little_black));
        } else {
            // Every branch sets a colour so that a recycled row loses an earlier highlight.
            if (orderName.equals(item.getServiceModuleDesc())) {
                ((TextView) helper.getView(R.id.tvOrderFilter)).setTextColor(getContext().getResources().getColor(R.color.company_color));
            } else {
                ((TextView) helper.getView(R.id.tvOrderFilter)).setTextColor(getContext().getResources().getColor(com.jallalor.ui.R.color.color_text_little_black));
            }
        }
    }
}
