package com.brirara.shopper.activity.chatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ChatMessageActivity;
import com.brirara.shopper.activity.FriendActivity;
import com.brirara.shopper.activity.MainActivity;
import com.brirara.shopper.activity.SelectMemberInChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * A friend's profile (UserInformationActivity: remark, message, delete) and the user's own
 * QR code; the one-to-one chat's settings (P2pUserInfoActivity: pin, a group from the chat).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInformationActivityTest {

    @Test
    public void setsARemarkChatsPinsMakesAGroupAndDeletesAFriend() throws Exception {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        run.tab(1);
        run.click(R.id.fri_friend);
        run.waitFor(FriendActivity.class);
        run.tap("李妈妈");
        run.waitFor(UserInformationActivity.class);
        run.settle();

        // a remark
        run.click(R.id.relbeizhu);
        run.waitFor(UserMarkEditActivity.class);
        run.type(R.id.edittext, "小明的妈妈");
        run.click(R.id.btn_save);
        run.waitFor(UserInformationActivity.class);
        run.waitForTexts("小明的妈妈", "好班昵称: 李妈妈");
        assertEquals("小明的妈妈", friend("10001", "10002").getString("Mark"));

        // a message to her, then the chat's settings
        run.click(R.id.begin_chat);
        run.waitFor(ChatMessageActivity.class);
        run.type(R.id.et_id, "您好");
        run.click(R.id.tv_send_msg);
        run.waitForTexts("小明的妈妈", "您好");
        run.click(R.id.titlebar_userinfo);
        run.waitFor(P2pUserInfoActivity.class);
        run.screenshot("j24-p2p-settings");
        run.click(R.id.sb_ontop);
        run.waitUntil("pinned at the stand-in", () -> "hb_10002".equals(backend("/api/chat/top/list?userId=10001").getString("data")));
        // a group from this chat: she is picked already, one more friend is added
        run.click(R.id.img_p2p_add);
        run.waitFor(SelectMemberInChatActivity.class);
        run.waitForTexts("确定(1)");
        run.tap("小明");
        run.click(R.id.ok_btn);
        // the group's chat (not the one-to-one chat below, whose id is her user id)
        run.waitUntil("the new group's chat", () -> run.top() instanceof ChatMessageActivity
                && !"10002".equals(((ChatMessageActivity) run.top()).ChatId));
        String tid = ((ChatMessageActivity) run.top()).ChatId;
        assertEquals(3, backend("/im/Group/MemberInfo?userId=10001&tid=" + tid).getJSONObject("info").getIntValue("Count"));
        while (!(run.top() instanceof MainActivity)) {
            run.back();
        }

        // deleting a friend from the profile's menu
        run.click(R.id.fri_friend);
        run.waitFor(FriendActivity.class);
        run.tap("小明");
        run.waitFor(UserInformationActivity.class);
        run.click(R.id.titlebar_userdel);
        run.waitFor(ChatPlusActivity.class);
        run.tap("从通讯录删除");
        run.clickInDialog(R.id.exit_ok);
        run.waitUntil("小明 no longer a friend at the stand-in", () -> friend("10001", "10003") == null);
    }

    @Test
    public void showsTheUsersQrCodeWhichOpensTheProfile() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        // no screen of the app opens it: started directly
        run.top().startActivity(new Intent(run.top(), UserQrActivity.class));
        run.waitFor(UserQrActivity.class);
        run.waitForTexts("二维码", "张老师", "扫一扫上面的二维码，加我为好友");
        ImageView code = (ImageView) run.view(R.id.qr_iv);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        run.back();
        // the Me tab's 二维码: a dialog over the screen in front
        run.tab(3);
        run.click(R.id.me_ercode);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((ContextWrapper) dialog.getContext()).getBaseContext() instanceof MainActivity);
        dialog.dismiss();

        // its text, scanned: one's own profile; a friend's: the profile; someone else's: add friend
        run.tab(1);
        scan(run, "http://www.shop.example/user/info/{10001}");
        run.waitFor(UserInformationActivity.class);
        run.back();
        scan(run, "http://www.shop.example/user/info/{10002}");
        run.waitFor(UserInformationActivity.class);
        run.waitUntil("her profile", () -> run.texts().contains("好班昵称: 李妈妈"));
        run.back();
        scan(run, "http://www.shop.example/user/info/{10004}");
        run.waitFor(AddFriendActivity.class);
        assertFalse(run.texts().contains("发消息"));
    }

    private static void scan(AppRun run, String code) {
        run.click(R.id.fri_plus);
        run.click(R.id.plus_sys);
        run.waitFor(CaptureActivity.class);
        run.type(R.id.capture_code_et, code);
        run.click(R.id.capture_confirm_btn);
    }

    /** The friend row the backend stand-in holds for the pair, or null. */
    private static JSONObject friend(String userId, String friendId) {
        for (Object f : backend("/im/Friend/List?userId=" + userId).getJSONArray("info")) {
            if (friendId.equals(((JSONObject) f).getString("UserId"))) {
                return (JSONObject) f;
            }
        }
        return null;
    }

    private static JSONObject backend(String path) {
        return JSON.parseObject(AppRun.backend(path));
    }
}
