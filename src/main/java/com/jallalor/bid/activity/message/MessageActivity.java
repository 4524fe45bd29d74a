/*
 * Builds two lists, server messages in a pull-to-refresh SmartLayout and IM conversations, and
 * loads both once on creation; pulling to refresh reloads only the server messages. Server calls
 * go through a MineModel tied to this activity's lifecycle subject, which receives DESTROY in
 * onDestroy. Tapping a message sends a read request, and only an ok reply marks the item read and
 * redraws its row.
 */
package com.jallalor.bid.activity.message;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.bid.activity.main.model.MineModel;
import com.jallalor.bid.adapter.message.MessageHomeListAdapter;
import com.jallalor.bid.adapter.message.MessageListAdapter;
import com.jallalor.bid.base.BaseActivity;
import com.jallalor.bid.widget.SmartLayout;
import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.message.GetClyUserMessageResponse;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.dcar.check.R;
import com.jallalor.mds.im.bean.messagebid.MessageListImBean;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import io.reactivex.subjects.PublishSubject;

/**
 * The user's messages from the server (a tap marks one read) and the IM conversations.
 */
public class MessageActivity extends BaseActivity {
    private final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();
    private MineModel model;
    private SmartLayout smartLayout;
    private MessageListAdapter messageAdapter;
    private MessageHomeListAdapter conversationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.tvMainTitle)).setText(R.string.main_messages);
        findViewById(R.id.linearBack).setOnClickListener(v -> finish());
        smartLayout = findViewById(R.id.smartMessage);
        smartLayout.setOnRefreshListener(this::loadMessages);
        RecyclerView rvMessages = findViewById(R.id.rvMessageList);
        rvMessages.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageListAdapter(new ArrayList<>());
        // Both adapters start with empty lists and are filled by the load callbacks.
        messageAdapter.setOnMessageItemClickListener(this::readMessage);
        rvMessages.setAdapter(messageAdapter);
        RecyclerView rvConversations = findViewById(R.id.rvConversationList);
        rvConversations.setLayoutManager(new LinearLayoutManager(this));
        conversationAdapter = new MessageHomeListAdapter(new ArrayList<>());
        rvConversations.setAdapter(conversationAdapter);
        // The model must exist before the first load below, which uses it.
        model = new MineModel(lifecycleSubject);
        loadMessages();
        loadConversations();
    }

    private void loadMessages() {
        // Set on every load, pulled or not, so the indicator shows on the first load too.
        smartLayout.setRefreshing(true);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("method", "ims.bid.message.list");
        params.put("guid", mSharedFileUtils.getGuid());
        model.getUserMessages(params, new ModelCallBack<GetClyUserMessageResponse>() {
            @Override
            public void onErrors(String errorCode, String errorMsg) {
                smartLayout.setErrorViewTextView(errorMsg);
                smartLayout.showErrorView();
            }

            @Override
            public void onSuccess(GetClyUserMessageResponse response) {
                if (!response.isOk()) {
                    // A reply that is not ok goes through onErrors with the server's code and
                    // message, so it shows the same error view as a failed request.
                    onErrors(response.getResult_code(), response.getMessage());
                    return;
                }
                messageAdapter.setList(response.getMessages());
                // The adapter's data is tested after setList, so the empty view follows what the
                // list now holds.
                if (messageAdapter.getData().isEmpty()) {
                    smartLayout.showEmptyView();
                    smartLayout.showEmptyTextView(getString(R.string.message_empty));
                } else {
                    smartLayout.setRefreshing(false);
                    smartLayout.showNormal();
                }
            }
        });
    }

    private void readMessage(final GetClyUserMessageResponse.MessagesBean item) {
        // Already-read messages send no request, so tapping them again costs nothing.
        if (item.isReadMessage()) {
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("method", "ims.bid.message.read");
        params.put("guid", mSharedFileUtils.getGuid());
        params.put("messageId", item.getId());
        model.readUserMessage(params, new ModelCallBack<BaseBean>() {
            // A failed request is ignored; the item stays unread and the next tap tries again.
            @Override
            public void onErrors(String errorCode, String errorMsg) {
            }

            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.isOk()) {
                    // The item's flag is set first and its position is looked up when the reply
                    // arrives, then only that row is redrawn.
                    item.setReadMessage(true);
                    messageAdapter.notifyItemChanged(messageAdapter.getItemPosition(item));
                }
            }
        });
    }

    private void loadConversations() {
        // Without a logged-in IM session nothing is requested, and the conversation list stays
        // empty.
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            return;
        }
        // Asks in one call for conversations from the start (seq 0), at most 100 of them; no later
        // page is fetched.
        V2TIMManager.getInstance().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<MessageListImBean> list = new ArrayList<>();
                // Each conversation is wrapped in a MessageListImBean, keeping the order the SDK
                // returned.
                for (V2TIMConversation conversation : result.getConversationList()) {
                    list.add(new MessageListImBean(conversation));
                }
                conversationAdapter.setList(list);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Tells the model, through the subject passed to it, that the activity is ending.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
    }
}
