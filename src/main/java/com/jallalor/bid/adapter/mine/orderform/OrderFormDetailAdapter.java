/*
 * A ListView adapter for maintenance order rows, using the context and list fields that
 * MBaseAdapter provides. getView inflates item_lv_order_form_maintian only when no recycled view
 * is passed in. It caches the looked-up child views in a ViewHolder stored as the view's tag and
 * reuses them on later calls. Each call then formats the total price text through CommonUtils and
 * sets a button listener that shows the row position in a toast. setShopsList replaces the backing
 * list reference.
 */
package com.jallalor.bid.adapter.mine.orderform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.bid.base.MBaseAdapter;
import com.jallalor.bid.utils.CommonUtils;
import com.jallalor.bid.view.ToastView;
import com.jallalor.cly.sdk.bean.maintain.service.CarChildMaintainShops;
import com.jallalor.dcar.check.R;

import java.util.List;

public class OrderFormDetailAdapter extends MBaseAdapter<CarChildMaintainShops, ListView> {

    public OrderFormDetailAdapter(Context context, List<CarChildMaintainShops> list) {
        super(context, list);
    }

    /**
     * Only the list reference is replaced, and this method requests no redraw itself.
     */
    public void setShopsList(List<CarChildMaintainShops> shopsList) {
        this.list = shopsList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to reuse, so the layout is inflated with a null
        // parent and each child view is looked up once. setTag keeps the holder with the view,
        // which lets the else branch skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_order_form_maintian, null);
            viewHolder.tvItemShopsNameOFM = convertView.findViewById(R.id.tvItemShopsNameOFM);
            viewHolder.tvItemPayStateOFM = convertView.findViewById(R.id.tvItemPayStateOFM);
            viewHolder.tvItemVehicleOFM = convertView.findViewById(R.id.tvItemVehicleOFM);
            viewHolder.tvItemDistanceOFM = convertView.findViewById(R.id.tvItemDistanceOFM);
            viewHolder.tvItemTimeGoShopsOFM = convertView.findViewById(R.id.tvItemTimeGoShopsOFM);
            viewHolder.ivItemShopsCatgoryStateOFM = convertView.findViewById(R.id.ivItemShopsCatgoryStateOFM);
            viewHolder.tvItemDiscountsValueOFM = convertView.findViewById(R.id.tvItemDiscountsValueOFM);
            viewHolder.tvItemTotalPriceOFM = convertView.findViewById(R.id.tvItemTotalPriceOFM);
            //按钮
            viewHolder.bnItemDistaanceOFM = convertView.findViewById(R.id.bnItemDistaanceOFM);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //处理数据辅助工具
        CommonUtils.getTextDifferentString(context, viewHolder.tvItemTotalPriceOFM, "233333.00");

        // The listener is replaced on every call so a recycled button reports the current
        // position, which the anonymous class reads through the final parameter.
        viewHolder.bnItemDistaanceOFM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastView.setToast(context, "name:" + position);
            }
        });

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds child view references for one row, and only the fields assigned in getView are ever
     * set.
     */
    private class ViewHolder {
        private RelativeLayout rlProjectFirstItemOFM;
        private RelativeLayout rlProjectSecondItemOFM;
        private TextView tvItemShopsNameOFM;//商铺名称
        private TextView tvItemPayStateOFM;//支付状态
        private TextView tvItemVehicleOFM;//车系
        private TextView tvItemDistanceOFM;//商铺距离
        private TextView tvItemTimeGoShopsOFM;//商品交易时间
        private TextView ivItemShopsCatgoryStateOFM;//商铺类型标识
        private TextView tvItemDiscountsValueOFM;//折扣价格
        private TextView tvFirstProjectItemOFM;//维修项目
        private TextView tvFirstProjectPriceItemOFM;//维修项目价格
        private TextView tvFirstProjectCountItemOFM;//维修项目数量
        private TextView tvSecondProjectItemOFM;//第二个维修项目
        private TextView tvSecondProjectPriceItemOFM;//第二个维修项目的价格
        private TextView tvSecondProjectCountItemOFM;//第二个维修项目的数量
        private TextView tvItemTotalPriceOFM;
        //按钮
        private Button bnItemDistaanceOFM;
        private Button bnItemPhoneOFM;
        private Button bnItemPayOFM;
        private Button bnItemDeleteFormOFM;
    }

}
