package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.session.GuessAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The dice game (开心大比拼): matching, friend rooms, the chat card, rankings. */
@RunWith(RobolectricTestRunner.class)
public class DiceTest {

    @Before
    public void newProcess() throws Exception {
        Games.newProcess();
    }

    private static AppRun toDice(String phone) {
        AppRun run = AppRun.toMain();
        run.login(phone);
        run.tab(0);
        Games.column(run, "开心一刻");
        run.waitFor(AMomentOfFunActivity.class);
        run.click(R.id.iv_dice);
        run.waitFor(DiceActivity.class);
        run.waitUntil("the gold levels", () -> ((RecyclerView) run.view(R.id.home_recyc1)).getAdapter().getItemCount() == 3);
        run.settle();
        return run;
    }

    /** A random match: the countdown, the room with both players' dice, the result; the stake moves in the stand-in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void matchedGameShowsTheResultAndMovesTheStake() {
        AppRun run = toDice("13800000002");
        assertEquals("300", ((TextView) run.view(R.id.tv_gold_num)).getText().toString());
        ((RecyclerView) run.view(R.id.home_recyc1)).getChildAt(0).performClick();
        run.settle();
        assertTrue(Games.screen(run), Games.screen(run).contains("正在匹配房间"));

        run.advance(4000);
        run.waitFor(DiceRoomActivity.class);
        Games.runUntil(run, "the result", () -> Games.screen(run).contains("再来一局（10金币）？"));
        run.screenshot("dice-match");
        String shown = Games.screen(run);
        assertTrue(shown, shown.contains("随机匹配") && shown.contains("李妈妈") && shown.contains("点"));
        TextView name = (TextView) AppRun.findText(run.view(R.id.result_lv), "李妈妈");
        View row = (View) name.getParent();
        assertTrue(name.getWidth() > name.getPaint().measureText("李妈妈") && row.findViewById(R.id.tv_amount).getRight() <= row.getWidth());
        boolean won = shown.contains("恭喜您赢了！");
        assertTrue(shown, won || shown.contains("很遗憾，您输了"));
        assertEquals(won ? 310 : 290, Games.gold("10002"));

        run.tap("再来一局");
        run.waitFor(DiceActivity.class);
        assertTrue(Games.screen(run), Games.screen(run).contains("正在匹配房间"));
        run.advance(4000);
        run.waitFor(DiceRoomActivity.class);
        assertEquals(2, run.passed().stream().filter("DiceRoomActivity"::equals).count());
    }

    /**
     * A friend room: the host waits for a ready player, the game runs, the winner takes the pool;
     * the host then sends the other player away.
     */
    @Test
    public void friendRoomPlaysWithAReadyPlayerAndTheHostSendsHimAway() {
        AppRun run = toDice("13800000002");
        ((RecyclerView) run.view(R.id.home_recyc2)).getChildAt(0).performClick();
        run.waitFor(DiceRoomActivity.class);
        run.settle();
        String roomId = ((TextView) run.view(R.id.title_middle_tv)).getText().toString().substring(2);
        assertEquals(View.VISIBLE, run.view(R.id.ll_owner_btn).getVisibility());
        GridView seats = run.view(R.id.grid);
        assertEquals(1, seats.getCount());

        Games.asOtherPlayer("/dice/joinRoom", "userId=10001&roomId=" + roomId);
        Games.roomNotice(run, "901");
        assertEquals(2, seats.getCount());
        run.click(R.id.iv_start);
        assertEquals("玩家未准备", ShadowToast.getTextOfLatestToast());

        Games.asOtherPlayer("/dice/ready", "userId=10001&roomId=" + roomId);
        Games.roomNotice(run, "904");
        run.click(R.id.iv_start);
        Games.runUntil(run, "the result", () -> run.view(R.id.rela_result_lv).getVisibility() == View.VISIBLE);
        String shown = Games.screen(run);
        assertTrue(shown, shown.contains("李妈妈") && shown.contains("张老师"));
        int host = Games.gold("10002");
        assertTrue("host " + host, host == 310 || host == 290);
        assertEquals(1000 - (host - 300), Games.gold("10001"));

        Games.runUntil(run, "the room again", () -> run.view(R.id.grid).getVisibility() == View.VISIBLE);
        run.click(R.id.iv_close);
        seats.getChildAt(1).findViewById(R.id.room_close).performClick();
        run.settle();
        String users = Games.asOtherPlayer("/dice/roomUsers", "userId=10002&roomId=" + roomId);
        assertEquals(1, JSON.parseObject(users).getJSONArray("data").size());
        Games.roomNotice(run, "901");
        assertEquals(1, seats.getCount());
    }

    /** A dice card that a friend sent in a chat takes the user into that room as a player, who gets ready. */
    @Test
    public void diceCardInAChatJoinsTheRoom() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        String created = Games.asOtherPlayer("/dice/createRoom", "userId=10002&goldNum=10");
        int roomId = JSON.parseObject(created).getJSONArray("data").getJSONObject(0).getIntValue("roomId");
        GuessAttachment card = new GuessAttachment("我在开心大比拼中创建了房间" + roomId + "，来与我拼拼手气可好？",
                "友谊第一输赢第二，" + roomId + "等你拼手气。", null, roomId + ",10", "10004");
        MsgService.receive("hb_10002", MessageBuilder.createCustomMessage("hb_10001", SessionTypeEnum.P2P, "[邀请]邀请您一起游戏", card));
        run.settle();

        run.tab(1);
        Games.tapRow(run, R.id.coach_list, "李妈妈");
        run.waitUntil("the chat", () -> run.top().findViewById(R.id.message_list) != null);
        run.settle();
        run.tap(card.gettitle());
        run.waitFor(DiceRoomActivity.class);
        run.settle();
        assertEquals(View.VISIBLE, run.view(R.id.ll_no_owner_btn).getVisibility());
        assertEquals(2, ((GridView) run.view(R.id.grid)).getCount());

        run.click(R.id.iv_no_ready);
        run.settle();
        String users = Games.asOtherPlayer("/dice/roomUsers", "userId=10002&roomId=" + roomId);
        assertEquals("1", JSON.parseObject(users).getJSONArray("data").getJSONObject(0).getString("readyStatus"));
    }

    /** Playing needs a login and enough gold: too little gold gives the recharge dialog; a gone room is told. */
    @Test
    public void playingNeedsALoginAndEnoughGold() throws InterruptedException {
        AppRun run = AppRun.toMain();
        Games.column(run, "开心一刻");
        run.waitFor(AMomentOfFunActivity.class);
        run.click(R.id.iv_dice);
        run.waitFor(DiceActivity.class);
        run.waitUntil("the gold levels", () -> ((RecyclerView) run.view(R.id.home_recyc1)).getAdapter().getItemCount() == 3);
        ((RecyclerView) run.view(R.id.home_recyc1)).getChildAt(0).performClick();
        run.logInHere("13800000003");

        run.waitFor(DiceActivity.class);
        ((RecyclerView) run.view(R.id.home_recyc1)).getChildAt(2).performClick();
        run.settle();
        assertTrue(Games.screen(run), Games.screen(run).contains("您的金币不足，是否去充值？"));
        run.tap("去充值");
        run.waitFor(UserAccountRechargeActivity.class);
        run.backPressed();

        Thread.sleep(1100); // DiceActivity takes one tap a second by the wall clock
        ((RecyclerView) run.view(R.id.home_recyc2)).getChildAt(2).performClick();
        run.settle();
        assertTrue(Games.screen(run), Games.screen(run).contains("您的金币不足，是否去充值？"));
        assertFalse(run.passed().contains("DiceRoomActivity"));
        assertEquals(50, Games.gold("10003"));
    }

    /** The rankings: fortune by gold, the week's winners, and the user's friends only. */
    @Test
    public void rankingsShowFortuneWeekAndFriends() {
        AppRun run = toDice("13800000002");
        Games.asOtherPlayer("/dice/match", "userId=10004&goldNum=50");
        run.click(R.id.iv_ranking);
        run.waitFor(DicerankingRActivity.class);
        run.settle();
        String fortune = Games.screen(run);
        assertTrue(fortune, fortune.contains("王小明|50"));
        assertTrue(AppRun.findText(run.view(R.id.lv_container), "王小明").getWidth() > 0);

        run.click(R.id.rela_week);
        run.settle();
        String week = Games.screen(run);
        assertTrue(week, week.contains("张老师|50") || week.contains("赵老师|50"));
        assertFalse(week, week.contains("王小明"));

        run.click(R.id.rela_friend);
        run.settle();
        String friends = Games.screen(run);
        assertTrue(friends, friends.contains("张老师") && friends.contains("赵老师") && friends.contains("李妈妈"));
        assertFalse(friends, friends.contains("王小明"));
    }
}
