package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The small school from the Me tab: the user's classes, one class's details, switching the organisation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FmSmallSchoolTest {

    @Test
    public void listsTheClassesShowsOneAndSwitchesTheOrganisation() {
        AppRun run = AppRun.toMain();
        // 赵老师 belongs to two schools: 阳光实验学校 (346) and 星星幼儿园 (512)
        run.login("13800000004");
        FmSmallSchoolActivity school = openSchool(run);
        assertTrue(run.texts().containsAll(Arrays.asList("阳光实验学校", "切换机构", "三年级二班", "群用户4人")));

        // one class: its members, its footprints and its sessions, each in a tab
        RecyclerView classes = run.view(R.id.recycleview);
        classes.getChildAt(0).performClick();
        run.waitFor(FmSmSchoolInfoActivity.class);
        run.waitUntil("the three tabs", () -> run.texts().contains("群用户(4)"));
        assertTrue(run.texts().containsAll(Arrays.asList("三年级二班", "管理者：张老师", "群用户(4)", "课堂足迹(1)",
                "张老师", "老师", "小明妈妈", "家长", "13800000002")));
        run.screenshot("j26-school-info");
        TabLayout tabs = run.view(R.id.tablayout);
        tabs.getTabAt(1).select();
        run.settle();
        assertTrue(run.texts().containsAll(Arrays.asList("#背诵《春晓》《村居》#今天大家朗读得很整齐，回家再背诵一遍。", "来自于语文 · 古诗两首的发布")));
        tabs.getTabAt(2).select();
        run.settle();
        assertTrue(run.texts().contains("本周数学作业已发到群文件。"));
        run.click(R.id.title_left_iv);
        run.waitFor(FmSmallSchoolActivity.class);

        // switching: the dialog wants a password, and with no other school picked it only closes
        run.click(R.id.title_right_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_sure).performClick();
        run.pump();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_password)).setText("8888");
        dialog.findViewById(R.id.bt_sure).performClick();
        run.settle();
        assertFalse(dialog.isShowing());
        assertEquals("346", AppLication.orgid);

        // then the other school, a wrong password first, then the right one
        run.click(R.id.title_right_tv);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.edit_name).performClick();
        run.pump();
        RecyclerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.select_recycle);
        layout(picker);
        assertEquals(2, picker.getAdapter().getItemCount());
        picker.getChildAt(1).performClick();
        run.pump();
        assertEquals("星星幼儿园", ((android.widget.TextView) dialog.findViewById(R.id.edit_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edit_password)).setText("1234");
        dialog.findViewById(R.id.bt_sure).performClick();
        run.waitUntil("the password answer", () -> "输入的密码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals("346", AppLication.orgid);

        ((EditText) dialog.findViewById(R.id.edit_password)).setText("6666");
        dialog.findViewById(R.id.bt_sure).performClick();
        run.waitUntil("the other school's classes", () -> run.texts().contains("星星幼儿园大班"));
        assertFalse(dialog.isShowing());
        assertEquals("512", AppLication.orgid);
        assertTrue(run.texts().containsAll(Arrays.asList("星星幼儿园", "管理员：赵老师    13800000004", "群用户2人")));
        assertFalse(run.texts().contains("三年级二班"));
        assertTrue(school == run.top());
    }

    @Test
    public void aUserOutsideASchoolGetsTheHintAndNoSwitch() {
        AppRun run = AppRun.toMain();
        // a new user belongs to no school
        run.login("13800000009");
        openSchool(run);
        assertEquals(View.GONE, run.view(R.id.title_right_tv).getVisibility());
        assertEquals(0, ((RecyclerView) run.view(R.id.recycleview)).getAdapter().getItemCount());
        assertEquals("快去微校发起群聊创建班级，随时关注教师课堂教学服务哦!", ShadowToast.getTextOfLatestToast());
        assertFalse(AppLication.isSchoolUser);
    }

    private static FmSmallSchoolActivity openSchool(AppRun run) {
        run.tab(3);
        run.click(R.id.lin_mysmschool);
        FmSmallSchoolActivity school = run.waitFor(FmSmallSchoolActivity.class);
        run.waitUntil("the classes", () -> ((RecyclerView) run.view(R.id.recycleview)).getAdapter() != null);
        run.settle();
        return school;
    }

    /** Lays out a list inside a dialog window, as the screen would. */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }
}
