package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The jigsaw list and the older screens that no route (or only the flip game) leads to. */
@RunWith(RobolectricTestRunner.class)
public class JigsawTest {

    @Before
    public void newProcess() throws Exception {
        Games.newProcess();
    }

    /** The jigsaw screen, started directly, lists its 20 offers with their tags; the list scrolls to the last. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void jigsawListsItsOffers() {
        AppRun run = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), JigsawActivity.class));
        run.settle();
        run.screenshot("jigsaw");
        assertTrue(Games.screen(run), Games.screen(run).startsWith("拼图有礼|玩拼图 领脉动|夺顶替夺顶替地1瓶600ML 装|200金|0|2017-10-31"));
        ListView list = run.view(R.id.lv);
        assertEquals(20, list.getCount());
        View first = list.getChildAt(0);
        assertEquals(View.GONE, first.findViewById(R.id.tag_iv).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.receive_iv).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tag_iv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.receive_iv).getVisibility());

        list.setSelection(19);
        run.advance(500);
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("19", AppRun.textsOf(last).get(3));
        assertEquals(View.VISIBLE, last.findViewById(R.id.tag_iv).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.receive_iv).getVisibility());
    }

    /** The older sign-in screen, started directly, signs in once and shows tomorrow's reward. */
    @Test
    public void olderSignInScreenSignsInOnce() {
        AppRun main = AppRun.toMain();
        main.login("13800000002");
        AppRun run = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), GoldSignActivity.class));
        run.settle();
        assertTrue(Games.screen(run), Games.screen(run).startsWith("签到|您当前已有可用金币 300 枚，金币可以在金币商城兑换商品哦！|今天签到可获得 5 金币|点我签到"));

        run.click(R.id.sign_tv);
        run.settle();
        assertTrue(Games.screen(run), Games.screen(run).startsWith("签到|您当前已有可用金币 305 枚，金币可以在金币商城兑换商品哦！|明日签到可获得 10 金币|已签到"));
        assertFalse(run.view(R.id.sign_tv).isEnabled());
        assertEquals(305, Games.gold("10002"));

        run.click(R.id.gold_mall_btn);
        run.waitFor(GoldMallActivity.class);
    }

    /** The popular ranking opens from the flip game's 人气榜 and its back arrow closes it. */
    @Test
    public void rankingListOpensFromTheFlipGame() {
        AppRun run = AppRun.toMain();
        Games.column(run, "开心一刻");
        run.waitFor(AMomentOfFunActivity.class);
        run.click(R.id.doublejoy);
        run.waitFor(DoubleJoyActivity.class);
        run.waitUntil("人气榜", () -> run.view(R.id.title_doublejoy).getVisibility() == View.VISIBLE);
        run.click(R.id.title_doublejoy);
        run.waitFor(RankingListActivity.class);
        assertEquals("翻翻乐|人气榜", Games.screen(run));
        run.click(R.id.title_left_iv);
        run.waitFor(DoubleJoyActivity.class);
    }
}
