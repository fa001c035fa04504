package com.brirara.shopper.fragment;

import static org.robolectric.Shadows.shadowOf;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ExploreSet {
    static String get(String path) throws Exception {
        try (InputStream in = new URL(AppRun.HOST + path).openStream()) { return new String(in.readAllBytes(), "UTF-8"); }
    }
    interface Step { void run() throws Exception; }
    static void step(String name, AppRun run, Step s) {
        try { s.run(); } catch (Throwable e) { System.out.println("FAIL " + name + ": " + e); e.printStackTrace(System.out); }
        System.out.println("== " + name + " " + (run.top() == null ? null : run.top().getClass().getSimpleName()) + " " + (run.top() == null ? "" : run.texts()) + " toast=" + ShadowToast.getTextOfLatestToast());
    }
    static void yes(AppRun run) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_yes).performClick();
        run.settle();
    }
    static void pick(AppRun run, int listId, String... names) {
        ListView l = run.view(listId);
        for (String n : names) {
            for (int i = 0; i < l.getChildCount(); i++) {
                if (AppRunTexts.of(l.getChildAt(i)).contains(n)) { l.performItemClick(l.getChildAt(i), i + l.getFirstVisiblePosition(), i); break; }
            }
        }
        run.settle();
    }

    @Test
    public void explore() throws Exception {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        run.tab(1);
        step("plus", run, () -> { run.click(R.id.fri_plus); run.click(R.id.plus_ql); run.settle(); });
        step("pick", run, () -> { run.tap("李妈妈"); run.tap("小明"); });
        step("create", run, () -> { run.click(R.id.ok_btn); run.settle(); System.out.println("TEAMS " + get("/im/Group/List?userId=10001")); System.out.println("PASSED " + run.passed()); });
        step("settings", run, () -> { run.click(R.id.titlebar_teaminfo); run.settle(); });
        step("agency", run, () -> { run.click(R.id.rl_gpagent); run.settle(); });
        step("agency pick", run, () -> { run.tap("阳光实验学校"); });
        step("agency yes", run, () -> { yes(run); });
        step("agency back", run, () -> { if (!(run.top() instanceof com.brirara.shopper.activity.ChatMessageChageInfo)) run.click(R.id.back_rl); run.settle(); });
        step("teacher", run, () -> { run.click(R.id.rl_gptea); run.settle(); });
        step("teacher pick", run, () -> { run.tap("李妈妈"); run.click(R.id.ok_btn); run.settle(); System.out.println("TEA " + get("/api/team/teachers?tid=6004&userId=10001")); });
        step("delete tile", run, () -> { android.widget.GridView g = run.view(R.id.gridview); g.getChildAt(g.getChildCount() - 1).findViewById(R.id.image_item_headportrait).performClick(); run.settle(); });
        step("delete pick", run, () -> { run.tap("小明"); run.click(R.id.ok_btn); run.settle(); System.out.println("MEM " + get("/im/Group/MemberInfo?tid=6011&userId=10001")); });
        step("apply", run, () -> { MsgService.receive(new SystemMessage(SystemMessageType.ApplyJoinTeam, "hb_10004", "6011", "我是赵老师")); run.settle(); });
        step("joins", run, () -> { run.click(R.id.chat_setting_apply_layout); run.settle(); });
        step("back", run, () -> run.back());
        step("exit owner", run, () -> { run.click(R.id.exit_layout); android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog(); d.findViewById(R.id.exit_ok).performClick(); run.settle(); });
        step("approve", run, () -> { ExploreChat.dump(run.view(R.id.list_new), " "); run.tap("同意"); System.out.println("MEM2 " + get("/im/Group/MemberInfo?tid=6011&userId=10001")); });
    }
}
