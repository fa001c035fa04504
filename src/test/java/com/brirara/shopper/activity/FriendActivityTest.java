package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.chatschool.MySaveTeamActivity;
import com.brirara.shopper.activity.chatschool.NewFriendActivity;
import com.brirara.shopper.activity.chatschool.SelectByAgencyActivity;
import com.brirara.shopper.activity.chatschool.SubAgencyUserActivity;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.utils.SingletonDB;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** The friend list (FriendActivity from the Chat tab), a new friend's request, agencies and saved groups. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendActivityTest {

    @Test
    public void listsFriendsByLetterAcceptsARequestAndOpensAgenciesAndSavedGroups() throws Exception {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        run.tab(1);
        run.click(R.id.fri_friend);
        run.waitFor(FriendActivity.class);
        // friends under their letters (a remark before the nickname), and the agency's users
        run.waitForTexts("按机构选择", "王小明", "赵老师");
        List<String> texts = run.texts();
        assertEquals(Arrays.asList("L", "李妈妈", "X", "小明"), texts.subList(texts.indexOf("群聊") + 1, texts.indexOf("群聊") + 5));
        run.screenshot("j25-friends");

        // the IM cloud brings 赵老师's request; it is accepted
        CustomNotification request = new CustomNotification();
        request.setContent("{\"type\":\"801\",\"content\":\"{\\\"userId\\\":\\\"10004\\\",\\\"name\\\":\\\"赵老师\\\","
                + "\\\"avatar\\\":\\\"\\\",\\\"desc\\\":\\\"我是赵老师\\\"}\"}");
        MsgService.receive(request);
        run.settle();
        run.click(R.id.new_friend_layout);
        run.waitFor(NewFriendActivity.class);
        run.waitForTexts("赵老师", "我是赵老师", "同意");
        run.tap("同意");
        run.waitForTexts("已添加");
        assertTrue(friendsOf("10001").contains("10004"));
        run.back();
        run.waitFor(FriendActivity.class);
        run.waitUntil("赵老师 under Z", () -> run.texts().subList(run.texts().indexOf("小明") + 1, run.texts().indexOf("小明") + 3)
                .equals(Arrays.asList("Z", "赵老师")));
        // 赵老师 changes the name: the friend's row takes it
        CustomNotification renamed = new CustomNotification();
        renamed.setContent("{\"type\":\"807\",\"content\":\"{\\\"userId\\\":\\\"10004\\\",\\\"name\\\":\\\"赵主任\\\",\\\"avatar\\\":\\\"\\\"}\"}");
        MsgService.receive(renamed);
        run.settle();
        assertEquals("赵主任", SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='10004'").get(0).NickName);

        // an agency's users
        run.tap("按机构选择");
        run.waitFor(SelectByAgencyActivity.class);
        run.tap("阳光实验学校");
        run.waitFor(SubAgencyUserActivity.class);
        run.waitForTexts("阳光实验学校", "李妈妈", "王小明", "赵老师");
        run.back();
        run.back();

        // the saved groups
        run.waitFor(FriendActivity.class);
        run.click(R.id.new_group_layout);
        run.waitFor(MySaveTeamActivity.class);
        run.settle();
        run.waitForTexts("三年级二班");
        run.tap("三年级二班");
        run.waitFor(ChatMessageActivity.class);
        run.settle();
        run.waitForTexts("三年级二班(4)");
    }

    private static List<String> friendsOf(String userId) {
        JSONObject answer = JSON.parseObject(AppRun.backend("/im/Friend/List?userId=" + userId));
        return answer.getJSONArray("info").stream().map(f -> ((JSONObject) f).getString("UserId")).collect(java.util.stream.Collectors.toList());
    }
}
