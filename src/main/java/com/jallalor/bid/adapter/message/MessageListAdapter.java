/*
 * Shows user messages as rows of item_message_list and reports row taps to an optional listener.
 * convert sets the unread dot, loads the message image, and fills the title, time and extra text.
 * It then attaches a click handler to the row's main layout that forwards the bound item. The
 * listener is read when the tap happens, so one registered after binding still takes effect.
 */
package com.jallalor.bid.adapter.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.bid.helper.image.ImageLoader;
import com.jallalor.bid.utils.TimeUtils;
import com.jallalor.cly.sdk.bean.message.GetClyUserMessageResponse;
import com.jallalor.dcar.check.R;

import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<GetClyUserMessageResponse.MessagesBean, BaseViewHolder> {

    private OnMessageItemClickListener mOnMessageItemClickListener;


    public MessageListAdapter(List<GetClyUserMessageResponse.MessagesBean> data) {
        super(R.layout.item_message_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetClyUserMessageResponse.MessagesBean item) {

        ImageView imgLogo = helper.getView(R.id.imgLogo);
        TextView tvTitle = helper.getView(com.jallalor.ui.R.id.tvTitle);
        TextView tvTime = helper.getView(R.id.tvTime);
        TextView tvDesc = helper.getView(R.id.tvDesc);
        ImageView imgUnReadMessage = helper.getView(R.id.imgUnReadMessage);

        // The dot shows for unread messages and hides for read ones, and both branches are needed
        // because views are recycled.
        if (item.isReadMessage()) {
            imgUnReadMessage.setVisibility(View.GONE);
        } else {
            imgUnReadMessage.setVisibility(View.VISIBLE);
        }

        // Appending an empty string turns a null image into the text "null" rather than passing
        // null to load, and the placeholder and error cases both fall back to img_def.
        ImageLoader.build().load(item.getImage() + "")
                .context(getContext())
                .placeholder(R.drawable.img_def)
                .error(R.drawable.img_def)
                .into(imgLogo);

        tvTitle.setText(item.getMessageX());
        tvTime.setText(TimeUtils.longToTime(item.getCreateTime(), -1));
        tvDesc.setText(item.getAdditional());

        // A new listener is set on each bind so it captures the current item rather than one from
        // a recycled row, and with no listener registered the tap does nothing.
        helper.getView(R.id.layoutMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMessageItemClickListener != null) {
                    mOnMessageItemClickListener.onClick(item);
                }
            }
        });


    }

    public void setOnMessageItemClickListener(OnMessageItemClickListener onMessageItemClickListener) {
        this.mOnMessageItemClickListener = onMessageItemClickListener;
    }

    public interface OnMessageItemClickListener {
        void onClick(GetClyUserMessageResponse.MessagesBean item);
    }
}
