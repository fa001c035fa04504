package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.service.IMManager;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The member picker (SelectMemberInChatActivity) by its types: 0 a new group with no one
 * picked, 1 invited into a group from its settings, 3 a share sent to friends (2 and a picked new
 * group run in UserInformationActivityTest and ChatMessageChageInfoTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectMemberInChatActivityTest {

    @Test
    public void refusesAnEmptyGroupInvitesIntoAGroupAndSharesToAFriend() throws Exception {
        AppRun run = AppRun.toMain();
        run.login("13800000002");
        MsgService.receive("hb_10001", MessageBuilder.createTextMessage("6002", SessionTypeEnum.Team, "大家好"));
        run.settle();
        run.tab(1);

        // type 0 with no one picked
        run.click(R.id.fri_plus);
        run.click(R.id.plus_ql);
        run.waitFor(SelectMemberInChatActivity.class);
        run.waitForTexts("发起群聊");
        run.click(R.id.ok_btn);
        assertEquals("请选择邀请入群的人", ShadowToast.getTextOfLatestToast());
        run.click(R.id.btn_cancel);

        // type 1: the settings' add tile of her group (she owns 6002), a friend invited
        run.waitFor(MainActivity.class);
        run.tap("家长交流群");
        run.waitFor(ChatMessageActivity.class);
        run.click(R.id.titlebar_teaminfo);
        run.waitFor(ChatMessageChageInfo.class);
        GridView tiles = run.view(R.id.gridview);
        tiles.getChildAt(tiles.getChildCount() - 2).findViewById(R.id.image_item_headportrait).performClick();
        run.waitFor(SelectMemberInChatActivity.class);
        run.waitForTexts("邀请入群");
        run.tap("赵老师");
        run.click(R.id.ok_btn);
        run.waitUntil("赵老师 invited at the stand-in", () -> JSON.parseObject(AppRun.backend("/im/Group/MemberInfo?userId=10002&tid=6002"))
                .toJSONString().contains("\"userId\":\"10004\""));
        while (!(run.top() instanceof MainActivity)) {
            run.back();
        }

        // type 3: a product shared to friends (the share menus open it this way)
        SharedMessageBean product = new SharedMessageBean();
        product.setTitle("儿童绘本套装（10册）");
        product.setDesc("春季阅读节");
        product.setLink("101389");
        IMManager.DoShareToHB(run.top(), product, 0, "10001");
        run.waitFor(SelectMemberInChatActivity.class);
        run.waitForTexts("分享至好班好友");
        run.tap("张老师");
        run.click(R.id.ok_btn);
        run.waitFor(MainActivity.class);
        run.settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // the one-to-one chat with him now ends with the share
        run.waitForTexts("张老师");
        assertTrue(run.texts().get(run.texts().indexOf("张老师") + 1).endsWith("[分享]"));
    }
}
