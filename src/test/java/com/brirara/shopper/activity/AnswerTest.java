package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The answer quiz (答题赢奖): questions from the stand-in, the result, the gold award. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

    @Before
    public void newProcess() throws Exception {
        Games.newProcess();
    }

    private static AppRun toQuizList(String phone) {
        AppRun run = AppRun.toMain();
        if (phone != null) {
            run.login(phone);
            run.tab(0);
        }
        Games.column(run, "开心一刻");
        run.waitFor(AMomentOfFunActivity.class);
        run.click(R.id.iv_answer);
        run.waitFor(AnswerWinPrizeActivity.class);
        run.waitUntil("the quiz list", () -> Games.screen(run).contains("校园安全知识答题"));
        return run;
    }

    /** Picks option (0 = A) of question number (1-based) on its page. */
    private static void answer(AppRun run, int number, int option) {
        ViewPager pager = run.view(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView stem = page.findViewById(R.id.tv_question_stem);
            if (stem != null && stem.getText().toString().startsWith(number + ".")) {
                ListView options = page.findViewById(R.id.list_view_right_option);
                options.performItemClick(options.getChildAt(option), option, option);
                run.settle();
                return;
            }
        }
        throw new AssertionError("no question " + number);
    }

    /** All answers right: the award is taken, the prize page shows it, the stand-in adds the gold; later the result is only shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rightAnswersWinTheGoldOnce() {
        AppRun run = toQuizList("13800000003");
        assertTrue(Games.screen(run), Games.screen(run).contains("参与：0 人"));
        Games.tapRow(run, R.id.lv_center, "校园安全知识答题");
        run.waitFor(AnswerGuidanceActivity.class);
        run.waitUntil("the join answer", () -> Games.screen(run).contains("立即作答"));
        run.click(R.id.btn_immediate_participation);
        run.waitFor(AnswerProcessActivity.class);
        assertTrue(Games.screen(run), Games.screen(run).startsWith("答题拿奖1/2|答题秘籍|1.过马路应该走哪里？|人行横道|A|车行道|B|随便走|C"));

        answer(run, 1, 0);
        answer(run, 2, 1);
        assertTrue(Games.screen(run), Games.screen(run).contains("恭喜您全部答对|答对：|2题|  答错：|0题|领取金币奖励"));
        run.click(R.id.btn_answer_success_result);
        run.waitFor(ReceivePrizesActivity.class);
        run.settle();
        run.screenshot("quiz-prize");
        assertTrue(Games.screen(run), Games.screen(run).contains("20|当前共有金币：|70"));
        assertEquals(70, Games.gold("10003"));

        // back goes to the one quiz list, refreshed (the screens between close)
        run.back();
        run.waitUntil("the refreshed list", () -> Games.screen(run).contains("参与：1 人"));
        assertEquals(1, java.util.Collections.frequency(run.passed(), "AnswerWinPrizeActivity"));
        Games.tapRow(run, R.id.lv_center, "校园安全知识答题");
        run.waitFor(AnswerGuidanceActivity.class);
        run.waitUntil("the join answer", () -> Games.screen(run).contains("查看结果"));
        run.click(R.id.btn_immediate_participation);
        run.waitFor(AnswerProcessActivity.class);
        assertTrue(Games.screen(run), Games.screen(run).startsWith("答题结果"));
        assertEquals(70, Games.gold("10003"));
    }

    /** A wrong answer leaves the award locked until the user goes back and corrects it. */
    @Test
    public void aWrongAnswerLocksTheAwardUntilCorrected() {
        AppRun run = toQuizList("13800000003");
        Games.tapRow(run, R.id.lv_center, "校园安全知识答题");
        run.waitFor(AnswerGuidanceActivity.class);
        run.waitUntil("the join answer", () -> Games.screen(run).contains("立即作答"));
        run.click(R.id.btn_immediate_participation);
        run.waitFor(AnswerProcessActivity.class);
        answer(run, 1, 0);
        answer(run, 2, 0);
        assertTrue(Games.screen(run), Games.screen(run).contains("很遗憾，未能全部答对|答对：|1题|  答错：|1题|领取金币奖励"));
        assertFalse(run.view(R.id.btn_answer_error_result).isClickable());
        assertEquals(50, Games.gold("10003"));

        run.tap("2");
        answer(run, 2, 1);
        assertTrue(Games.screen(run), Games.screen(run).contains("恭喜您全部答对"));
        run.click(R.id.btn_answer_success_result);
        run.waitFor(ReceivePrizesActivity.class);
        assertEquals(70, Games.gold("10003"));
    }

    /** Joining needs a login; a quiz that has not started only says so. */
    @Test
    public void quizNeedsALoginAndItsStart() {
        AppRun run = toQuizList(null);
        Games.tapRow(run, R.id.lv_center, "校园安全知识答题");
        run.logInHere("13800000003");
        run.waitFor(AnswerWinPrizeActivity.class);
        assertFalse(run.passed().contains("AnswerGuidanceActivity"));

        ((RadioButton) run.view(R.id.rb_begin_minute)).setChecked(true);
        run.waitUntil("the coming quiz", () -> Games.screen(run).contains("古诗词挑战"));
        Games.tapRow(run, R.id.lv_center, "古诗词挑战");
        run.waitFor(AnswerGuidanceActivity.class);
        run.waitUntil("the cheats", () -> Games.screen(run).contains("敬请期待"));
        run.click(R.id.btn_immediate_participation);
        assertEquals("活动即将开始，请您继续关注!", ShadowToast.getTextOfLatestToast());
        assertFalse(run.passed().contains("AnswerProcessActivity"));
    }
}
