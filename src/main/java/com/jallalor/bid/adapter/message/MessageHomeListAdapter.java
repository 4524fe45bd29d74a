/*
 * Renders IM conversation summaries as rows of the item_conversation layout. For each item,
 * convert fills the avatar, user name, unread badge, last-message time, last-message preview and
 * send-failure icon, then hides the divider on the final row. Each visibility is set in both
 * branches because recycled row views would otherwise keep the state of an earlier item.
 */
package com.jallalor.bid.adapter.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.bid.view.CircleTransform;
import com.jallalor.cly.sdk.bean.message.GetClyUserMessageResponse;
import com.jallalor.dcar.check.R;
import com.jallalor.mds.im.bean.messagebid.MessageListImBean;
import com.squareup.picasso.Picasso;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.Date;
import java.util.List;

public class MessageHomeListAdapter extends BaseQuickAdapter<MessageListImBean, BaseViewHolder> {

    private OnMessageItemClickListener mOnMessageItemClickListener;


    public MessageHomeListAdapter(List<MessageListImBean> data) {
        super(R.layout.item_conversation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListImBean item) {
        ImageView imgHead = helper.getView(R.id.imageView);
        TextView tvUserName = helper.getView(R.id.tvUserName);
        TextView tvTime = helper.getView(R.id.tvTime);
        ImageView imgSendFail = helper.getView(R.id.imgSendFail);
        EmojiconTextView tvNewMessageTips = helper.getView(R.id.tvNewMessageTips);
        TextView tvUnreadNum = helper.getView(R.id.tvUnreadNum);
        View shapeLine = helper.getView(R.id.shapeLine);

        // An empty or null head image URL loads the bundled default face instead, and both paths
        // crop the image to a circle through CircleTransform with a white colour.
        if (TextUtils.isEmpty(item.getHeadImage())) {
            Picasso.with(getContext()).load(R.drawable.icon_user_face).placeholder(R.drawable.icon_user_face).transform(new CircleTransform(getContext(), com.jallalor.msc.R.color.white)).into(imgHead);
        } else {
            Picasso.with(getContext()).load(item.getHeadImage()).placeholder(R.drawable.icon_user_face).transform(new CircleTransform(getContext(), com.jallalor.msc.R.color.white)).into(imgHead);
        }

        tvUserName.setText(item.getUserName());
        // A count of zero hides the badge, and any other value, for example 3, shows it as the
        // text "3".
        if (item.getUnReadCount() == 0) {
            tvUnreadNum.setVisibility(View.GONE);
        } else {
            tvUnreadNum.setVisibility(View.VISIBLE);
            tvUnreadNum.setText(item.getUnReadCount() + "");
        }

        // The conversation or its last message may be null, and then the time is cleared. The
        // timestamp is multiplied by 1000 to give the milliseconds Date expects, so 1700000000
        // becomes 1700000000000.
        if (item.getV2TIMConversation() != null && item.getV2TIMConversation().getLastMessage() != null) {
            tvTime.setText(DateTimeUtil.getTimeFormatText(new Date(item.getV2TIMConversation().getLastMessage().getTimestamp() * 1000L)));
        } else {
            tvTime.setText("");
        }

        tvNewMessageTips.setText(item.getMessageLast());

        if (item.isSendSuccess()) {
            imgSendFail.setVisibility(View.GONE);
        } else {
            imgSendFail.setVisibility(View.VISIBLE);
        }

        // getItemPosition finds the item in the data list, and when that is the last index, for
        // example 4 in a list of 5, the separator is hidden.
        if (getItemPosition(item) == this.getData().size() - 1) {
            shapeLine.setVisibility(View.GONE);
        } else {
            shapeLine.setVisibility(View.VISIBLE);
        }
    }

    public void setOnMessageItemClickListener(OnMessageItemClickListener onMessageItemClickListener) {
        this.mOnMessageItemClickListener = onMessageItemClickListener;
    }

    public interface OnMessageItemClickListener {
        void onClick(GetClyUserMessageResponse.MessagesBean item);
    }


}
