package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.backend.Backend;
import com.brirara.shopper.view.SignBtnView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The daily gold sign-in, the day-7 golden egg and the gold mall. */
@RunWith(RobolectricTestRunner.class)
public class GoldTest {

    @Before
    public void newProcess() throws Exception {
        Games.newProcess();
    }

    /** A user signs in from the Me tab: the day's gold is kept, the streak grows, a second tap is refused. */
    @Test
    public void signInFromTheMeTabAddsTheDaysGoldOnce() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        Backend.signedUpToYesterday("10001", 2);
        run.tab(3);
        run.click(R.id.me_sign);
        run.waitFor(SignActivity.class);
        run.settle();

        run.click(R.id.sign_btn_3);
        run.settle();
        String shown = Games.screen(run);
        assertTrue(shown, shown.contains("恭喜您获得15金币"));
        assertTrue(shown, shown.contains("连续签到3天啦"));
        assertTrue(shown, shown.contains("当前共有金币：1015"));
        assertEquals(1015, Games.gold("10001"));
        assertEquals(SignBtnView.SIGNED, ((SignBtnView) run.view(R.id.sign_btn_3)).getSignType());

        run.click(R.id.signed_close_1);
        run.click(R.id.sign_btn_3);
        assertEquals("今天已经签过到了", ShadowToast.getTextOfLatestToast());
        assertEquals(1015, Games.gold("10001"));
    }

    /** On day 7 the sign-in opens the golden egg; smashing it shows its prize, which the stand-in keeps. */
    @Test
    public void daySevenSignsInAndSmashesTheGoldenEgg() {
        AppRun run = AppRun.toMain();
        run.login("13800000004");
        Backend.signedUpToYesterday("10004", 6);
        run.tab(0);
        Games.column(run, "每日签到");
        run.waitFor(SignActivity.class);
        run.settle();
        assertEquals(View.GONE, run.view(R.id.sign_btn_7_lock).getVisibility());

        run.click(R.id.sign_btn_7);
        run.settle();
        assertTrue(Games.screen(run), Games.screen(run).contains("已连续签到7天~"));
        assertEquals(850, Games.gold("10004"));

        run.click(R.id.sign_wow_gold_1);
        run.settle();
        Games.runUntil(run, "the egg's prize", () -> run.view(R.id.signed_wow_layout_3).getVisibility() == View.VISIBLE);
        int prize = Games.gold("10004") - 850;
        assertTrue("prize " + prize, prize >= 20 && prize <= 100);
        assertTrue(Games.screen(run), Games.screen(run).contains("恭喜您获得" + prize + "金币\n当前共有金币：" + (850 + prize)));
        assertFalse(run.view(R.id.sign_btn_7).isEnabled());
    }

    /** The sign-in needs a login; only today's day can be signed, a later day is locked. */
    @Test
    public void signInNeedsALoginAndOnlyTodaysDayOpens() {
        AppRun run = AppRun.toMain();
        Games.column(run, "每日签到");
        run.logInHere("13800000002");
        assertFalse(run.passed().contains("SignActivity"));

        run.tab(0);
        Games.column(run, "每日签到");
        run.waitFor(SignActivity.class);
        run.settle();
        run.click(R.id.sign_btn_2);
        assertEquals("还不能签到哦~", ShadowToast.getTextOfLatestToast());
        run.click(R.id.sign_btn_7);
        assertEquals("还不能签到哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(300, Games.gold("10002"));
    }

    /** The gold mall shows the user's gold and the gold goods of each category tab; its sign-in returns to it. */
    @Test
    public void goldMallListsTheGoodsOfEachCategoryAndSignsIn() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        run.tab(3);
        run.click(R.id.me_goldearea);
        run.waitFor(GoldMallActivity.class);
        run.settle();
        String all = Games.screen(run);
        assertTrue(all, all.contains("1000"));
        assertTrue(all, all.contains("全部|文具用品|益智玩具"));
        assertTrue(all, all.contains("书写铅笔 12 支装") && all.contains("三阶魔方"));

        run.tap("益智玩具");
        String toys = Games.page(run, R.id.gold_item_pager);
        assertTrue(toys, toys.contains("三阶魔方"));
        assertFalse(toys, toys.contains("书写铅笔 12 支装"));

        run.click(R.id.im_sign);
        run.waitFor(SignActivity.class);
        run.settle();
        run.click(R.id.sign_btn_1);
        run.settle();
        run.click(R.id.sign_wow_gold_1);
        run.waitFor(GoldMallActivity.class);
        run.settle();
        assertEquals(1, run.passed().stream().filter("GoldMallActivity"::equals).count());
        assertTrue(Games.screen(run), Games.screen(run).startsWith("金币专区|1005|"));
    }
}
