package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.chatschool.ChatMsgChageName;
import com.brirara.shopper.activity.chatschool.ExchangeManagerActivity;
import com.brirara.shopper.activity.chatschool.JoinGroupActivity;
import com.brirara.shopper.activity.chatschool.QcodeTeamRequestActivity;
import com.brirara.shopper.activity.chatschool.SelectByAgencyActivity;
import com.brirara.shopper.activity.chatschool.SelectTeamMemberActivity;
import com.brirara.shopper.activity.chatschool.SetChangeNameActivity;
import com.brirara.shopper.activity.chatschool.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import lib.auto.widget.WebViewAndDeffult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Group settings (ChatMessageChageInfo) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatMessageChageInfoTest {

    @Test
    public void pinsSavesRenamesSetsMyNicknameAndShowsTheQrCode() throws Exception {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        MsgService.receive("hb_10004", MessageBuilder.createTextMessage("6001", SessionTypeEnum.Team, "作业已布置"));
        run.settle();
        run.tab(1);
        run.tap("三年级二班");
        run.waitFor(ChatMessageActivity.class);
        run.click(R.id.titlebar_teaminfo);
        run.waitFor(ChatMessageChageInfo.class);
        run.waitForTexts("张老师", "小明妈妈", "小明", "赵老师", "查看所有群成员(4)", "三年级二班");
        run.screenshot("j24-group-settings");

        // pinned and saved (as the stand-in had them): both switched off
        run.click(R.id.prov_ontop);
        run.click(R.id.prov_savelist);
        run.waitUntil("unpinned and unsaved at the stand-in", () -> backend("/api/chat/top/list?userId=10001").getString("data").isEmpty()
                && backend("/im/Group/IsSave?userId=10001&tid=6001").getIntValue("info") == 0);

        // rename
        run.click(R.id.chatname_chage);
        run.waitFor(ChatMsgChageName.class);
        run.type(R.id.et_reset_name, "三年级二班家长群");
        run.click(R.id.btn_save);
        run.waitFor(ChatMessageChageInfo.class);
        assertEquals("三年级二班家长群", backend("/im/Group/MemberInfo?tid=6001&userId=10001").getJSONObject("info").getString("Title"));

        // my nickname in the group
        run.click(R.id.rl_mycard);
        run.waitFor(SetChangeNameActivity.class);
        run.type(R.id.edittext, "班主任张老师");
        run.click(R.id.btn_save);
        run.waitFor(ChatMessageChageInfo.class);
        run.waitForTexts("班主任张老师");
        assertEquals("班主任张老师", TeamDataCache.getInstance().getIMTeamNickDisplayName("6001", "hb_10001"));

        // the group's QR code
        run.click(R.id.qcode_layout);
        run.waitFor(QcodeChatActivity.class);
        run.settle();
        run.waitForTexts("三年级二班家长群(4人)", "管理员:张老师", "扫一扫上面的二维码，加入群聊");
        // a real code of the text that the scanner takes
        Bitmap code = ((BitmapDrawable) ((ImageView) run.view(R.id.qcode_img)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals("http://www.shop.example/group/info/{6001}", new MultiFormatReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
    }

    @Test
    public void newGroupGetsAgencyTeacherMembersAndApprovalsThenChangesOwnerAndLeaves() throws Exception {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        run.tab(1);
        // a new group from the plus menu, with two friends
        run.click(R.id.fri_plus);
        run.click(R.id.plus_ql);
        run.waitFor(SelectMemberInChatActivity.class);
        run.tap("李妈妈");
        run.tap("小明");
        run.click(R.id.ok_btn);
        ChatMessageActivity chat = run.waitFor(ChatMessageActivity.class);
        String tid = chat.ChatId;
        assertEquals(Arrays.asList("10001", "10002", "10003"), members(tid));
        run.click(R.id.titlebar_teaminfo);
        run.waitFor(ChatMessageChageInfo.class);

        // the agency it belongs to
        run.click(R.id.rl_gpagent);
        run.waitFor(SelectByAgencyActivity.class);
        run.tap("阳光实验学校");
        run.clickInPopup(R.id.btn_yes);
        run.waitFor(ChatMessageChageInfo.class);
        assertEquals("346", backend("/im/Group/MemberInfo?tid=" + tid + "&userId=10001").getJSONObject("info").getString("orgId"));

        // a teacher of the group
        run.click(R.id.rl_gptea);
        run.waitFor(SelectTeamMemberActivity.class);
        run.tap("李妈妈");
        run.click(R.id.ok_btn);
        run.waitFor(ChatMessageChageInfo.class);
        assertEquals("群教师设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend("/api/team/teachers?tid=" + tid + "&userId=10001").toJSONString().contains("10002"));

        // a member removed with the delete tile
        GridView tiles = run.view(R.id.gridview);
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.image_item_headportrait).performClick();
        run.waitFor(SelectTeamMemberActivity.class);
        run.tap("小明");
        run.click(R.id.ok_btn);
        run.waitFor(ChatMessageChageInfo.class);
        assertEquals(Arrays.asList("10001", "10002"), members(tid));

        // an application to join (the IM cloud brings it), approved
        MsgService.receive(new SystemMessage(SystemMessageType.ApplyJoinTeam, "hb_10004", tid, "我是赵老师"));
        run.settle();
        run.waitForTexts("1人申请加入");
        run.click(R.id.chat_setting_apply_layout);
        run.waitFor(JoinGroupActivity.class);
        run.waitForTexts("我是赵老师");
        run.tap("同意");
        run.waitUntil("赵老师 in the group", () -> members(tid).equals(Arrays.asList("10001", "10002", "10004")));
        run.back();

        // the owner may not leave while others are in the group
        run.waitFor(ChatMessageChageInfo.class);
        run.click(R.id.exit_layout);
        run.clickInDialog(R.id.exit_ok);
        run.settle();
        assertEquals("请先在群管理中移交管理员，再退出群聊！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("10001", "10002", "10004"), members(tid));

        // so the ownership goes to another member first
        run.click(R.id.rl_setmanage);
        run.waitFor(ExchangeManagerActivity.class);
        run.tap("李妈妈");
        run.clickInPopup(R.id.btn_yes);
        run.waitFor(ChatMessageChageInfo.class);
        assertEquals("群主转让成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10002", ownerOf(tid));

        // now a member, the user may leave
        run.click(R.id.exit_layout);
        run.clickInDialog(R.id.exit_ok);
        run.waitFor(MainActivity.class);
        assertEquals(Arrays.asList("10002", "10004"), members(tid));
    }

    @Test
    public void joinsByTheQrCodeAndDissolvesAGroupLeftAlone() throws Exception {
        AppRun run = AppRun.toMain();
        run.login("13800000003");
        run.tab(1);
        // a wrong code first, a web link, then the group's QR code typed in place of a camera scan
        run.click(R.id.fri_plus);
        run.click(R.id.plus_sys);
        run.waitFor(CaptureActivity.class);
        run.type(R.id.capture_code_et, "班级群6002");
        run.click(R.id.capture_confirm_btn);
        assertEquals("无法识别该二维码", ShadowToast.getTextOfLatestToast());
        run.type(R.id.capture_code_et, AppRun.HOST + "/h5/activity/school");
        run.click(R.id.capture_confirm_btn);
        run.waitFor(ShowH5Activity.class);
        WebViewAndDeffult web = run.view(R.id.web_wv);
        assertTrue(Shadows.shadowOf(web.getWebView()).getLastLoadedUrl().startsWith(AppRun.HOST + "/h5/activity/school?rAppId=10&"));
        run.back();
        run.click(R.id.fri_plus);
        run.click(R.id.plus_sys);
        run.waitFor(CaptureActivity.class);
        run.type(R.id.capture_code_et, "http://www.shop.example/group/info/{6002}");
        run.click(R.id.capture_confirm_btn);
        run.waitFor(QcodeChatActivity.class);
        run.settle();
        run.waitForTexts("家长交流群(2人)", "加入该群聊");
        run.click(R.id.submit);
        run.waitFor(QcodeTeamRequestActivity.class);
        run.type(R.id.edittext, "我是小明");
        run.click(R.id.team_request);
        run.settle();
        assertEquals("你加入了该群聊", ShadowToast.getTextOfLatestToast());
        assertTrue(TeamDataCache.getInstance().getTeamById("6002") != null);
        // the group service keeps the new member, and so the IM cloud after its next call
        assertEquals(Arrays.asList("10001", "10002", "10003"), members("6002"));
        assertTrue(NIMClient.getService(TeamService.class).queryTeamMemberBlock("6002", "hb_10003") != null);
        run.back();
        run.back();

        // a group with the one friend, who is then removed: leaving dissolves it
        run.waitFor(MainActivity.class);
        run.click(R.id.fri_plus);
        run.click(R.id.plus_ql);
        run.waitFor(SelectMemberInChatActivity.class);
        run.tap("张老师");
        run.click(R.id.ok_btn);
        String tid = run.waitFor(ChatMessageActivity.class).ChatId;
        run.click(R.id.titlebar_teaminfo);
        run.waitFor(ChatMessageChageInfo.class);
        GridView tiles = run.view(R.id.gridview);
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.image_item_headportrait).performClick();
        run.waitFor(SelectTeamMemberActivity.class);
        run.tap("张老师");
        run.click(R.id.ok_btn);
        run.waitFor(ChatMessageChageInfo.class);
        run.waitForTexts("解散群聊");
        run.click(R.id.exit_layout);
        run.clickInDialog(R.id.exit_ok);
        run.waitFor(MainActivity.class);
        assertNull(backend("/im/Group/MemberInfo?tid=" + tid + "&userId=10003").get("info"));
    }

    @Test
    public void leavingTheTeacherPickerWithoutAChoiceKeepsTheSettings() throws Exception {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        MsgService.receive("hb_10004", MessageBuilder.createTextMessage("6001", SessionTypeEnum.Team, "作业已布置"));
        run.settle();
        run.tab(1);
        run.tap("赵老师:作业已布置"); // the row of group 6001, whatever its title
        run.waitFor(ChatMessageActivity.class);
        run.click(R.id.titlebar_teaminfo);
        run.waitFor(ChatMessageChageInfo.class);
        run.waitForTexts("查看所有群成员(4)");
        run.click(R.id.rl_gptea);
        run.waitFor(SelectTeamMemberActivity.class);
        // the system back (a gesture) finishes the picker with no result intent
        run.backPressed();
        run.waitFor(ChatMessageChageInfo.class);
        run.waitForTexts("查看所有群成员(4)");
    }

    /** The user ids of the group's members, as the backend stand-in holds them. */
    private static List<String> members(String tid) {
        List<String> ids = new ArrayList<>();
        for (Object m : backend("/im/Group/MemberInfo?tid=" + tid + "&userId=10001").getJSONObject("info").getJSONArray("Members")) {
            ids.add(((JSONObject) m).getString("userId"));
        }
        ids.sort(null);
        return ids;
    }

    private static String ownerOf(String tid) {
        for (Object m : backend("/im/Group/MemberInfo?tid=" + tid + "&userId=10001").getJSONObject("info").getJSONArray("Members")) {
            if (((JSONObject) m).getIntValue("MemberRole") == 2) {
                return ((JSONObject) m).getString("userId");
            }
        }
        return null;
    }

    /** What the backend stand-in answers on one of its paths. */
    private static JSONObject backend(String path) {
        return JSON.parseObject(AppRun.backend(path));
    }
}
