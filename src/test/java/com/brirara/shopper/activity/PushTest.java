package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.JPushBean;
import com.brirara.shopper.databale.JPushDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Push: a JPush broadcast with the extras JPush sends reaches JPushReceiver, JPushInfoService
 * stores it and lights the red dots, the message centre lists it, and a tap on it opens its list
 * or its link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {

    private static final String RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private static final String OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String SYSTEM = extras("1", "", "今晚维护");
    private static final String EVENT = extras("2", AppRun.HOST + "/NProduct/detail?id=101389", "绘本八折");

    /** The job: two pushes light the dots on Home and Me, the message centre lists each kind, a tap follows the link. */
    @Test
    public void pushesLightTheDotsAndTheMessageCentreListsThem() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        run.tab(0);
        ImageView inbox = run.view(R.id.search_tit_iv);
        assertEquals(R.mipmap.infobox_no, shadowOf(inbox.getDrawable()).getCreatedFromResId());

        push(RECEIVED, "m1", "系统维护通知", SYSTEM);
        push(RECEIVED, "m2", "春季活动", EVENT);
        run.settle();
        assertEquals(R.mipmap.infobox_is, shadowOf(inbox.getDrawable()).getCreatedFromResId());
        List<JPushBean> stored = new JPushDBHelper(RuntimeEnvironment.getApplication()).getDao(JPushBean.class);
        assertEquals(2, stored.size());
        assertEquals("10001", stored.get(0).getUserid());
        run.tab(3);
        assertEquals(View.VISIBLE, run.view(R.id.img_messageIndex).getVisibility());

        run.tab(0);
        run.click(R.id.search_tit_iv);
        run.waitFor(JPUshInfoActivity.class);
        assertEquals(View.VISIBLE, run.view(R.id.jpush_sys_dot).getVisibility());
        assertEquals(View.VISIBLE, run.view(R.id.jpush_act_dot).getVisibility());
        run.click(R.id.jpush_sys_ll);
        run.waitFor(JPushInfoShowActivity.class);
        List<String> texts = run.texts();
        assertTrue(texts.toString(), texts.contains("系统消息") && texts.contains("系统维护通知")
                && texts.contains("今晚维护") && !texts.contains("春季活动"));
        run.screenshot("push-system-messages");
        run.click(R.id.title_left_iv);
        run.waitFor(JPUshInfoActivity.class);
        assertEquals(View.GONE, run.view(R.id.jpush_sys_dot).getVisibility());
        assertEquals(View.VISIBLE, run.view(R.id.jpush_act_dot).getVisibility());

        run.click(R.id.jpush_act_ll);
        run.waitFor(JPushInfoShowActivity.class);
        assertTrue(run.texts().contains("春季活动"));
        RecyclerView list = run.view(R.id.recycleview);
        list.getChildAt(0).performClick();
        run.waitFor(ProductDetailsActivity.class);
        run.waitUntil("the product", () -> run.texts().contains("儿童绘本套装（10册）"));
    }

    /**
     * A tap on a notification: without a link it opens the list of its kind and clears that dot;
     * with a link it opens the page (from the receiver, so in a task of its own).
     */
    @Test
    public void tappingANotificationOpensItsListOrItsLink() {
        AppRun run = AppRun.toMain();
        push(RECEIVED, "m1", "系统维护通知", SYSTEM);
        run.settle();
        assertEquals(1, AppLication.jpushSysIndex);

        push(OPENED, "m1", "系统维护通知", SYSTEM);
        run.waitFor(JPushInfoShowActivity.class);
        assertTrue(run.texts().contains("系统维护通知"));
        assertEquals(0, AppLication.jpushSysIndex);
        assertEquals(0, PreferenceHelper.readInt(RuntimeEnvironment.getApplication(), "UserLogin", "jpushindexsys", 9));

        push(OPENED, "m2", "春季活动", EVENT);
        run.waitFor(ProductDetailsActivity.class);
        run.waitUntil("the product", () -> run.texts().contains("儿童绘本套装（10册）"));
    }

    /**
     * An empty list says so and fills when a push arrives; a repeated message id is stored once
     * and a push without an id is not stored.
     */
    @Test
    public void aListFillsOnceAndSkipsRepeatsAndIdlessPushes() {
        AppRun run = AppRun.toMain();
        run.click(R.id.search_tit_iv);
        run.waitFor(JPUshInfoActivity.class);
        run.click(R.id.jpush_sys_ll);
        run.waitFor(JPushInfoShowActivity.class);
        assertTrue(run.texts().contains("暂无消息"));

        push(RECEIVED, "m1", "系统维护通知", SYSTEM);
        push(RECEIVED, "m1", "系统维护通知", SYSTEM);
        push(RECEIVED, null, "无编号", SYSTEM);
        run.settle();
        List<String> texts = run.texts();
        assertTrue(texts.toString(), !texts.contains("暂无消息") && !texts.contains("无编号"));
        assertEquals(1, texts.stream().filter("系统维护通知"::equals).count());
        assertEquals(1, new JPushDBHelper(RuntimeEnvironment.getApplication()).getDao(JPushBean.class).size());
    }

    /** What JPush broadcasts to the app for a notification. */
    private static void push(String action, String msgId, String title, String extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        intent.addCategory(app.getPackageName());
        intent.putExtra("cn.jpush.android.MSG_ID", msgId);
        intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        intent.putExtra("cn.jpush.android.EXTRA", extras);
        intent.putExtra("cn.jpush.android.BIG_TEXT", title);
        app.sendBroadcast(intent);
    }

    /** The extras the app's push server sets: type 1 system, 2 events. */
    private static String extras(String type, String url, String content) {
        return "{\"img\":\"\",\"url\":\"" + url + "\",\"type\":\"" + type + "\",\"content\":\"" + content
                + "\",\"SengTime\":\"2024-03-01 10:00\",\"noticeid\":\"1\",\"groupname\":\"\",\"groupsubname\":\"\"}";
    }
}
