package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.RewardRecordBean;
import com.brirara.shopper.view.FlowTagLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** One class evaluation with its student evaluations, its pictures and its gold rewards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassEvalShowTest {

    @Test
    public void aParentReadsTheEvaluationAndRewardsItHereAndOnThePicture() {
        AppRun run = AppRun.toMain();
        run.login("13800000002");
        ClassEvalShowActivity show = openFootprint(run);
        assertTrue(run.texts().containsAll(Arrays.asList("张老师对\"语文 · 古诗两首\"进行了课堂评价", "张老师",
                "阳光实验学校", "背诵《春晓》《村居》", "今天大家朗读得很整齐，回家再背诵一遍。")));
        assertTrue("the title is in sight", run.view(R.id.title_middle_tv).getWidth() > 0);
        run.screenshot("j26-class-eval-show");
        shows(run, show, "the evaluations and amounts", () -> run.texts().containsAll(Arrays.asList("学生评价", "王小明",
                "积极发言", "回答问题很积极", "认真听讲", "专注,有进步", "1金币", "5金币", "10金币", "50金币")));
        ListView records = recordList(show);
        run.waitUntil("the records", () -> records.getAdapter().getCount() == 1);
        RewardRecordBean first = (RewardRecordBean) records.getAdapter().getItem(0);
        assertEquals("李妈妈", first.getUserName());
        assertEquals("10", first.getGoldNum());

        // 10 gold to the author
        rewardTags(run).getChildAt(2).performClick();
        run.waitUntil("the reward", () -> "对方已收到您的(10金币)打赏！".equals(ShadowToast.getTextOfLatestToast()));
        toBottom(run, show);
        run.waitUntil("the new record", () -> recordList(show).getAdapter().getCount() == 2);
        assertEquals(290, Games.gold("10002"));
        assertEquals(1010, Games.gold("10001"));

        // a picture, big, and 50 gold from there; back on the evaluation the records are reloaded
        show.bodyView.showLv.setSelection(0);
        run.settle();
        ViewGroup pictures = run.view(R.id.pics_ll);
        pictures.getChildAt(1).performClick();
        run.waitFor(ShowBigPicActivity.class);
        run.settle();
        assertTrue(run.texts().containsAll(Arrays.asList("2/2", "保存", "50金币")));
        assertTrue("the title is in sight", run.view(R.id.title_middle_tv).getWidth() > 0);
        FlowTagLayout bigTags = run.view(R.id.flow_mv);
        bigTags.getChildAt(3).performClick();
        run.waitUntil("the reward", () -> "对方已收到您的(50金币)打赏！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(240, Games.gold("10002"));
        assertEquals(1060, Games.gold("10001"));
        run.back();
        run.waitFor(ClassEvalShowActivity.class);
        toBottom(run, show);
        run.waitUntil("the reloaded records", () -> recordList(show).getAdapter().getCount() == 3);
        assertEquals("50", ((RewardRecordBean) recordList(show).getAdapter().getItem(0)).getGoldNum());
    }

    @Test
    public void notEnoughGoldGivesTheAppsNoticeAndNothingIsPaid() {
        AppRun run = AppRun.toMain();
        // 王小明 has 50 gold
        run.login("13800000003");
        ClassEvalShowActivity show = openFootprint(run);
        shows(run, show, "the amounts", () -> run.texts().contains("50金币"));
        rewardTags(run).getChildAt(3).performClick();
        run.waitUntil("the reward", () -> "对方已收到您的(50金币)打赏！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Games.gold("10003"));
        int author = Games.gold("10001");

        rewardTags(run).getChildAt(1).performClick();
        run.waitUntil("the notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的金币总计为0个，不够打赏5个金币！", shadowOf(notice).getMessage().toString());
        assertEquals("查看金币攻略", notice.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(0, Games.gold("10003"));
        assertEquals(author, Games.gold("10001"));
    }

    /** Me tab, the small school, the class, its footprints tab, the footprint. */
    private static ClassEvalShowActivity openFootprint(AppRun run) {
        run.tab(3);
        run.click(R.id.lin_mysmschool);
        run.waitFor(FmSmallSchoolActivity.class);
        run.waitUntil("the classes", () -> run.texts().contains("三年级二班"));
        ((RecyclerView) run.view(R.id.recycleview)).getChildAt(0).performClick();
        run.waitFor(FmSmSchoolInfoActivity.class);
        run.waitUntil("the tabs", () -> run.texts().contains("课堂足迹(1)"));
        ((TabLayout) run.view(R.id.tablayout)).getTabAt(1).select();
        run.settle();
        View row = run.top().getWindow().getDecorView().findViewById(R.id.tv_contect);
        ((View) row.getParent()).performClick();
        ClassEvalShowActivity show = run.waitFor(ClassEvalShowActivity.class);
        run.waitUntil("the footprint", () -> run.texts().contains("背诵《春晓》《村居》"));
        return show;
    }

    /** Scrolls to the foot of the evaluation and lets the screen draw what has arrived. */
    private static void toBottom(AppRun run, ClassEvalShowActivity show) {
        run.settle();
        show.bodyView.showLv.setSelection(show.bodyView.showLv.getCount() - 1);
        run.advance(300);
    }

    /** Waits for the foot of the evaluation to show what is wanted, letting the app's clock run. */
    private static void shows(AppRun run, ClassEvalShowActivity show, String what, BooleanSupplier wanted) {
        run.waitUntil(what, () -> {
            toBottom(run, show);
            return wanted.getAsBoolean();
        });
    }

    /** The list of reward records at the foot of the evaluation. */
    private static ListView recordList(ClassEvalShowActivity show) {
        ListView list = show.bodyView.showLv;
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View records = list.getChildAt(i).findViewById(R.id.auto_my_lv);
            if (records != null && records.getParent() != null && list.getChildAt(i).findViewById(R.id.flow_mv) != null) {
                return (ListView) records;
            }
        }
        throw new AssertionError("no reward records in sight");
    }

    /** The row of reward amounts at the foot of the evaluation. */
    private static FlowTagLayout rewardTags(AppRun run) {
        FlowTagLayout tags = find(run.top().getWindow().getDecorView());
        if (tags == null) {
            throw new AssertionError("no reward amounts on " + run.texts());
        }
        return tags;
    }

    private static FlowTagLayout find(View v) {
        if (v instanceof FlowTagLayout && ((FlowTagLayout) v).getChildCount() > 0
                && "1金币".equals(((TextView) ((FlowTagLayout) v).getChildAt(0).findViewById(R.id.item_tag_tv)).getText().toString())) {
            return (FlowTagLayout) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FlowTagLayout f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
