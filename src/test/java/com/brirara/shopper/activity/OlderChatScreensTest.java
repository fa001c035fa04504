package com.brirara.shopper.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.activity.chatschool.SelectGroupInShareActivity;
import com.brirara.shopper.bean.SharedMessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The older chat screens that nothing starts: they build and open when started directly. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderChatScreensTest {

    @Test
    public void openWhenStartedDirectly() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        open(run, new Intent(run.top(), NewGroupActivity.class), "群聊");
        open(run, new Intent(run.top(), SelectFriendInChatActivity.class).putExtra("TYPE", 0), "发起群聊");
        SharedMessageBean share = new SharedMessageBean();
        share.setTitle("儿童绘本套装（10册）");
        open(run, new Intent(run.top(), SelectGroupInShareActivity.class).putExtra("ShareInfo", share).putExtra("ShareType", "10001"),
                "分享到我的群聊");
        open(run, new Intent(run.top(), TestActivity.class), null);
    }

    private static void open(AppRun run, Intent intent, String title) {
        Activity from = run.top();
        from.startActivity(intent);
        run.settle();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(run.top().getClass().getName()));
        if (title != null) {
            assertTrue(run.texts().toString(), run.texts().contains(title));
        }
        run.back();
    }
}
