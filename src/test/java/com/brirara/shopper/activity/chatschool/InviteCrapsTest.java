package com.brirara.shopper.activity.chatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.AMomentOfFunActivity;
import com.brirara.shopper.activity.DiceActivity;
import com.brirara.shopper.activity.DiceRoomActivity;
import com.brirara.shopper.activity.Games;
import com.brirara.shopper.session.GuessAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The host of a dice room invites a friend, who gets the room's card in a chat. */
@RunWith(RobolectricTestRunner.class)
public class InviteCrapsTest {

    @Before
    public void newProcess() throws Exception {
        Games.newProcess();
    }

    @Test
    public void hostInvitesAFriendPickedInTheSearch() {
        AppRun run = AppRun.toMain();
        run.login("13800000002");
        run.tab(0);
        Games.column(run, "开心一刻");
        run.waitFor(AMomentOfFunActivity.class);
        run.click(R.id.iv_dice);
        run.waitFor(DiceActivity.class);
        run.waitUntil("the gold levels", () -> ((RecyclerView) run.view(R.id.home_recyc2)).getAdapter().getItemCount() == 3);
        ((RecyclerView) run.view(R.id.home_recyc2)).getChildAt(0).performClick();
        run.waitFor(DiceRoomActivity.class);
        run.settle();
        String roomId = ((TextView) run.view(R.id.title_middle_tv)).getText().toString().substring(2);
        final List<IMMessage> sent = new ArrayList<>();
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage m) {
                if (m.getStatus() == MsgStatusEnum.success) {
                    sent.add(m);
                }
            }
        }, true);

        run.click(R.id.iv_Invitation);
        run.waitFor(InviteCrapsActivity.class);
        run.settle();
        run.click(R.id.btn_ok);
        assertEquals("请先选择聊天后再邀请！", ShadowToast.getTextOfLatestToast());

        run.click(R.id.rl_search);
        run.waitFor(InviteSearchCrapsActivity.class);
        Games.tapRow(run, R.id.list_fri, "张老师");
        assertEquals("完成(1)", ((TextView) run.view(R.id.btn_ok)).getText().toString());
        run.click(R.id.btn_ok);
        run.waitFor(InviteCrapsActivity.class);
        assertEquals("完成(1)", ((TextView) run.view(R.id.btn_ok)).getText().toString());
        run.click(R.id.btn_ok);
        run.settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(run.top() instanceof DiceRoomActivity);

        assertEquals(1, sent.size());
        assertEquals("hb_10001", sent.get(0).getSessionId());
        GuessAttachment card = (GuessAttachment) sent.get(0).getAttachment();
        assertEquals(roomId + ",10", card.geturl());
        assertEquals("10004", card.gettype());
    }
}
