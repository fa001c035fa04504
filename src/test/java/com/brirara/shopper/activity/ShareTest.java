package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.chatschool.SelectTeamInShareActivity;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.utils.SingletonDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Sharing: a product shared from its details page to one of my groups shows up in
 * that chat. (The app keeps the chat store of the logged-in user open for the whole process, so
 * each test that reads it has a class, and a JVM, of its own.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    static final String BOOKS = "儿童绘本套装（10册）";

    @Test
    public void productSharedToMyGroupShowsInThatChat() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        openFirstProduct(run);

        run.click(R.id.title_right_iv);
        sharePanelItem(R.id.share4_rl); // 群聊
        run.waitFor(SelectTeamInShareActivity.class);
        run.waitUntil("my saved groups", () -> run.texts().contains("三年级二班"));
        assertTrue(run.texts().contains("分享到我的群聊"));
        ListView groups = run.view(R.id.selsect_friend_list);
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        run.pump();
        assertTrue(run.texts().contains("确定(1)"));
        run.screenshot("share-to-group");
        run.click(R.id.ok_btn);

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        run.waitFor(ProductDetailsActivity.class);
        run.waitUntil("the card in the group chat", () -> cards("6001", 212).size() == 1);
        MessageInfo card = cards("6001", 212).get(0);
        assertEquals(BOOKS, card.getCustomTitle());
        assertEquals("101389", card.getCustomUrl());

        run.click(R.id.title_left_iv);
        run.tab(1);
        run.waitUntil("the group in the chat list", () -> run.texts().contains("三年级二班"));
        List<String> chats = run.texts();
        int row = chats.indexOf("三年级二班");
        assertTrue(chats.toString(), row >= 0 && chats.get(row + 1).endsWith("[分享]"));
    }

    /** Home, the first product of the first floor, its details. */
    static void openFirstProduct(AppRun run) {
        run.tab(0);
        GridView goods = run.homeGoods();
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        run.waitFor(ProductDetailsActivity.class);
        run.waitUntil("the product", () -> run.texts().contains(BOOKS));
    }

    /** Taps an item of the share panel in front; the panel closes. */
    static void sharePanelItem(int id) {
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(id).performClick();
        assertFalse(panel.isShowing());
    }

    /** The share cards of a chat as the chat screen reads them. */
    static List<MessageInfo> cards(String chatId, int type) {
        List<MessageInfo> out = new ArrayList<>();
        for (MessageInfo m : SingletonDB.getInstance().db.findAllByWhere(MessageInfo.class, "ChatId='" + chatId + "'")) {
            if (m.Type == type) {
                out.add(m);
            }
        }
        return out;
    }
}
