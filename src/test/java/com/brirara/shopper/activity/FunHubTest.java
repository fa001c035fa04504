package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The fun hub (开心一刻) and the ways into it. */
@RunWith(RobolectricTestRunner.class)
public class FunHubTest {

    @Before
    public void newProcess() throws Exception {
        Games.newProcess();
    }

    /** Home's 开心一刻 column opens the hub, which leads to the dice, the quiz and the flip game. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeColumnOpensTheHubAndItsGames() {
        AppRun run = AppRun.toMain();
        Games.column(run, "开心一刻");
        run.waitFor(AMomentOfFunActivity.class);
        assertEquals("摇骰子|答题赢奖|翻翻乐|充值金币", Games.screen(run));
        run.screenshot("fun-hub");

        run.click(R.id.iv_dice);
        run.waitFor(DiceActivity.class);
        run.waitUntil("the gold levels", () -> ((RecyclerView) run.view(R.id.home_recyc1)).getAdapter().getItemCount() == 3);
        run.backPressed();

        run.click(R.id.iv_answer);
        run.waitFor(AnswerWinPrizeActivity.class);
        run.waitUntil("the quiz list", () -> Games.screen(run).contains("校园安全知识答题"));
        run.backPressed();

        run.click(R.id.doublejoy);
        run.waitFor(DoubleJoyActivity.class);
        run.waitUntil("the flip games", () -> Games.screen(run).contains("翻翻乐赢魔方|"));
        run.backPressed();
        assertTrue(run.top() instanceof AMomentOfFunActivity);
    }

    /** Charging gold needs a login; once logged in there, the recharge screen opens. */
    @Test
    public void chargeGoldAsksForLoginThenOpensRecharge() {
        AppRun run = AppRun.toMain();
        Games.column(run, "开心一刻");
        run.waitFor(AMomentOfFunActivity.class);
        run.click(R.id.iv_charger_gold);
        run.logInHere("13800000002");
        run.waitFor(UserAccountRechargeActivity.class);
    }

    /** On the first start the main screen's overlay leads to the hub, whose own guide leads to the flip game; once only. */
    @Test
    public void firstStartOverlayLeadsThroughTheHubToTheFlipGame() {
        AppRun run = AppRun.toMain();
        Games.focus(run);
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(Games.screen(run), overlay.isShowing() && Games.screen(run).endsWith("|去看看"));
        overlay.findViewById(R.id.btn).performClick();
        run.pump();
        run.waitFor(AMomentOfFunActivity.class);

        Games.focus(run);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(Games.screen(run), guide != overlay && guide.isShowing() && Games.screen(run).endsWith("|我知道了"));
        guide.findViewById(R.id.btn).performClick();
        run.pump();
        run.waitFor(DoubleJoyActivity.class);

        run.backPressed();
        run.backPressed();
        Games.focus(run);
        assertTrue(run.top() + " " + run.passed(), run.top() instanceof MainActivity);
        assertFalse(Games.screen(run), Games.screen(run).contains("去看看"));
    }
}
