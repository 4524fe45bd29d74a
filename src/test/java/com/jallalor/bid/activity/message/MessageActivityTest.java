package com.jallalor.bid.activity.message;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.bid.utils.TimeUtils;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.standin.BidArea;
import com.jallalor.standin.StandInServer;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    /**
     * Forces a measure and a fixed 1000x2000 layout so the RecyclerView creates child views; with
     * no layout it has no children, and getChildAt returns null. The index is a child index, which
     * matches the adapter position only while the list is unscrolled.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesFromServerAndImConversationsAndATapReadsAMessage() {
        BidArea bid = server.area(BidArea.class);
        // m1 is unread and m2 already read, which the two unread-dot checks below rely on; m3
        // belongs to g2 and must not appear for g1.
        bid.addMessage("g1", "m1", "保养提醒", "距下次保养还有500公里", 1700000000000L, false);
        bid.addMessage("g1", "m2", "预约成功", "请按时到店", 1700000100000L, true);
        bid.addMessage("g2", "m3", "别人的消息", "", 1700000000000L, false);
        // Clears any earlier IM login, so the getLoginUser check after sign-in only passes if
        // signing in logged g1 in.
        V2TIMManager.getInstance().logout(null);
        // The send-failed status should show the conversation's fail icon, and 3 shows as the
        // unread badge; s2 has 0 unread and no last message, so its badge, time and divider stay
        // hidden.
        V2TIMMessage failed = new V2TIMMessage("到店了吗？", 1700000000L);
        failed.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
        V2TIMManager.getInstance().addConversation(new V2TIMConversation("s1", "金牌店客服", "", 3, failed));
        V2TIMManager.getInstance().addConversation(new V2TIMConversation("s2", "维修师傅", "", 0, null));

        MainActivity main = AppHost.signIn("u1", "g1");
        assertEquals("g1", V2TIMManager.getInstance().getLoginUser());
        main.findViewById(R.id.tvMainMessages).performClick();
        MessageActivity activity = AppHost.launchNext(MessageActivity.class);
        RecyclerView messages = activity.findViewById(R.id.rvMessageList);
        // Messages load asynchronously, so the test waits until the adapter holds exactly g1's two
        // messages before laying out rows.
        AppHost.waitFor(() -> messages.getAdapter().getItemCount() == 2);

        View first = row(messages, 0);
        assertEquals("保养提醒", text(first, R.id.tvTitle));
        assertEquals("距下次保养还有500公里", text(first, R.id.tvDesc));
        // The expected time comes from the same TimeUtils call with -1, so the check covers the
        // wiring rather than a fixed string.
        assertEquals(TimeUtils.longToTime(1700000000000L, -1), text(first, R.id.tvTime));
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgUnReadMessage).getVisibility());
        assertEquals(View.GONE, row(messages, 1).findViewById(R.id.imgUnReadMessage).getVisibility());

        // The click listener is on the row's layoutMain child; the wait lays the list out again on
        // each poll because the row is rebound once its read state changes.
        first.findViewById(R.id.layoutMain).performClick();
        AppHost.waitFor(() -> row(messages, 0).findViewById(R.id.imgUnReadMessage).getVisibility() == View.GONE);
        // The tap must reach the server: the first stored message now has readMessage set to true.
        assertEquals(true, bid.messages.get(0).get("readMessage"));

        RecyclerView conversations = activity.findViewById(R.id.rvConversationList);
        View chat = row(conversations, 0);
        assertEquals("金牌店客服", text(chat, R.id.tvUserName));
        assertEquals("3", text(chat, R.id.tvUnreadNum));
        assertEquals("到店了吗？", text(chat, R.id.tvNewMessageTips));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.imgSendFail).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.shapeLine).getVisibility());
        View other = row(conversations, 1);
        assertEquals(View.GONE, other.findViewById(R.id.tvUnreadNum).getVisibility());
        assertEquals("", text(other, R.id.tvTime));
        assertEquals(View.GONE, other.findViewById(R.id.shapeLine).getVisibility());
    }
}
