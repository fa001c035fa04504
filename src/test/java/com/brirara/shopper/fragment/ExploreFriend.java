package com.brirara.shopper.fragment;

import static org.robolectric.Shadows.shadowOf;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import android.content.Intent;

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
public class ExploreFriend {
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

    @Test
    public void explore() throws Exception {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        step("request", run, () -> {
            CustomNotification n = new CustomNotification();
            n.setContent("{\"type\":\"801\",\"content\":\"{\\\"userId\\\":\\\"10004\\\",\\\"name\\\":\\\"赵老师\\\",\\\"avatar\\\":\\\"\\\",\\\"desc\\\":\\\"我是赵老师\\\"}\"}");
            MsgService.receive(n); run.settle(); run.tab(1); });
        step("friends", run, () -> { run.click(R.id.fri_friend); run.settle(); });
        step("new friends", run, () -> { run.click(R.id.new_friend_layout); run.settle(); });
        step("accept", run, () -> { ExploreChat.dump(run.view(R.id.list_new), " "); run.click(R.id.btn_item_add); run.settle(); System.out.println("FR " + get("/im/Friend/List?userId=10001")); });
        step("back", run, () -> run.back());
        step("open 李妈妈", run, () -> { run.tap("李妈妈"); });
        step("remark", run, () -> { run.click(R.id.relbeizhu); run.settle(); });
        step("remark save", run, () -> { run.type(R.id.edittext, "小明的妈妈"); run.click(R.id.btn_save); run.settle(); System.out.println("FR " + get("/im/Friend/List?userId=10001")); });
        step("message", run, () -> { run.click(R.id.begin_chat); run.settle(); });
        step("send", run, () -> { run.type(R.id.et_id, "您好"); run.click(R.id.tv_send_msg); run.settle(); });
        step("p2p info", run, () -> { run.click(R.id.titlebar_userinfo); run.settle(); });
        step("p2p top", run, () -> { run.click(R.id.sb_ontop); run.settle(); System.out.println("TOP " + get("/api/chat/top/list?userId=10001")); });
        step("p2p add", run, () -> { run.click(R.id.img_p2p_add); run.settle(); });
        step("p2p pick", run, () -> { run.tap("小明"); run.click(R.id.ok_btn); run.settle(); System.out.println("TEAMS " + get("/im/Group/List?userId=10001")); });
        step("back2", run, () -> { run.back(); run.back(); run.back(); });
        step("qr", run, () -> { run.top().startActivity(new Intent(run.top(), com.brirara.shopper.activity.chatschool.UserQrActivity.class)); run.settle(); });
    }
}
