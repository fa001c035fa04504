package com.brirara.shopper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ChatMessageActivity;
import com.brirara.shopper.activity.LoginActivity;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.utils.SingletonDB;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The Chat tab's list of sessions, an incoming message and its unread mark. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentChatTest {

    @Test
    public void listsTheStoredSessionsAndAnIncomingMessageWithItsSender() throws Exception {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        // the IM cloud brings the official account's welcome and a message in each of two groups
        MsgService.receive("sys_10000", MessageBuilder.createTextMessage("hb_10001", SessionTypeEnum.P2P, "欢迎登录好班"));
        MsgService.receive("hb_10002", MessageBuilder.createTextMessage("6002", SessionTypeEnum.Team, "家长们好"));
        MsgService.receive("hb_10004", MessageBuilder.createTextMessage("6001", SessionTypeEnum.Team, "作业已布置"));
        run.settle();
        assertTrue("the Chat tab's unread mark", unreadMark(run).getVisibility() == View.VISIBLE);

        run.tab(1);
        ListView list = run.view(R.id.coach_list);
        // the group pinned at the stand-in first, then the official chat, then the other group
        assertEquals("6001", ((HBChatInfo) list.getItemAtPosition(0)).TId);
        assertEquals("10000", ((HBChatInfo) list.getItemAtPosition(1)).TId);
        assertEquals("6002", ((HBChatInfo) list.getItemAtPosition(2)).TId);
        assertEquals("6001", AppRun.backend("/api/chat/top/list?userId=10001").replaceAll(".*\"data\":\"([^\"]*)\".*", "$1"));
        run.waitForTexts("三年级二班", "赵老师:作业已布置", "好班", "家长交流群", "李妈妈:家长们好");
        run.screenshot("j24-chat-tab");

        list.performItemClick(list.getChildAt(0), 0, 0);
        run.waitFor(ChatMessageActivity.class);
        run.settle();
        run.waitForTexts("三年级二班(4)", "作业已布置");
        // while the chat is open, another message from the same account
        MsgService.receive("hb_10004", MessageBuilder.createTextMessage("6001", SessionTypeEnum.Team, "明天见"));
        run.settle();
        ListView messages = run.view(R.id.message_list);
        View last = messages.getChildAt(messages.getChildCount() - 1);
        assertEquals("明天见", ((TextView) last.findViewById(R.id.chat_item_layout_content)).getText().toString());
        assertEquals("赵老师", ((TextView) last.findViewById(R.id.chat_item_name)).getText().toString());
    }

    @Test
    public void asksForLoginAndKeepsTheOfficialChat() {
        AppRun run = AppRun.toMain();
        // no login: the tab offers the login button instead of the list
        run.tab(1);
        assertEquals(View.VISIBLE, run.view(R.id.cycle_login_fl).getVisibility());
        assertEquals(View.GONE, run.view(R.id.coach_list).getVisibility());
        run.click(R.id.chat_login_btn);
        run.waitFor(LoginActivity.class);
        run.back();

        run.login("13800000001");
        MsgService.receive("sys_10000", MessageBuilder.createTextMessage("hb_10001", SessionTypeEnum.P2P, "欢迎登录好班"));
        MsgService.receive("hb_10002", MessageBuilder.createTextMessage("6002", SessionTypeEnum.Team, "家长们好"));
        run.settle();
        run.tab(1);
        ListView list = run.view(R.id.coach_list);
        assertEquals("10000", ((HBChatInfo) list.getItemAtPosition(0)).TId);

        // a long press on the official chat offers nothing; on a group it offers to delete it
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_yes).performClick();
        run.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(run.texts().contains("家长交流群"));
        assertEquals(0, SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, "TId='6002'").size());
    }

    /** The red dot of the Chat tab in the main screen's tab bar. */
    private static View unreadMark(AppRun run) {
        ViewGroup item = (ViewGroup) run.top().getWindow().getDecorView().findViewWithTag("itemTag1");
        return item.getChildAt(2);
    }
}
