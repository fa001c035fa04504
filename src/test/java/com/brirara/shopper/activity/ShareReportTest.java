package com.brirara.shopper.activity;

import static com.brirara.shopper.activity.ShareTest.cards;
import static com.brirara.shopper.activity.ShareTest.sharePanelItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.backend.Backend;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * ShareCallBackService reports a finished share of the dice game to the backend: nothing for
 * a share that WeChat cancelled, one for a finished WeChat share, one per friend for an in-app
 * share, whose cards reach each friend's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareReportTest {

    @After
    public void wechatAnswersAsBefore() {
        WXAPIFactory.setTestAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    @Test
    public void onlyFinishedDiceSharesAreReported() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        run.tab(0);
        Games.column(run, "开心一刻");
        run.waitFor(AMomentOfFunActivity.class);
        run.click(R.id.iv_dice);
        run.waitFor(DiceActivity.class);

        diceShare(run, R.id.share1_rl); // 微信, cancelled by the stand-in
        run.waitUntil("WeChat's answer", () -> "发送取消".equals(ShadowToast.getTextOfLatestToast()));
        run.settle();
        assertEquals(0, AppLication.shareType);
        assertEquals(0, Backend.shareCount("10001"));

        WXAPIFactory.setTestAnswer(BaseResp.ErrCode.ERR_OK, null);
        diceShare(run, R.id.share2_rl); // 朋友圈, finished
        run.waitUntil("the share report", () -> Backend.shareCount("10001") == 1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        diceShare(run, R.id.share3_rl); // 好友
        run.waitFor(SelectMemberInChatActivity.class);
        run.waitUntil("my friends", () -> run.texts().contains("小明"));
        List<ListView> lists = run.shown(R.id.selsect_friend_list);
        ListView friends = lists.get(lists.size() - 1);
        assertEquals(2, friends.getCount());
        for (int i = 0; i < 2; i++) {
            friends.performItemClick(friends.getChildAt(i), i, i);
        }
        run.pump();
        assertTrue(run.texts().contains("确定(2)"));
        run.click(R.id.ok_btn);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        run.waitUntil("the report of two shares", () -> Backend.shareCount("10001") == 3);
        run.waitUntil("the game cards", () -> cards("10002", 215).size() == 1 && cards("10003", 215).size() == 1);
        assertEquals("摇骰子赢金币", cards("10002", 215).get(0).getCustomTitle());
    }

    /** The dice screen's menu, its share item, then an item of the share panel. */
    private static void diceShare(AppRun run, int item) {
        run.click(R.id.dice_setting);
        AppRun.findText(run.view(R.id.expand), "分享").performClick();
        sharePanelItem(item);
        run.settle();
    }
}
