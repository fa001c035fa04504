package com.brirara.shopper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ChatMessageActivity;
import com.brirara.shopper.activity.ClassEvalShowActivity;
import com.brirara.shopper.activity.FriendActivity;
import com.brirara.shopper.activity.chatschool.MySaveTeamActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import lib.auto.widget.RefreshLoadAndDeffult;

import java.net.URLEncoder;
import java.util.Arrays;

/** The class footprints page (课堂足迹) of a group chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentRootTest {

    @Test
    public void aTeacherSeesTheClassFootprintsNewestFirstAndOpensOne() throws Exception {
        AppRun run = AppRun.toMain();
        // 赵老师, the group's other teacher, posted a footprint from his phone
        String classId = post("{\"orgGroupId\":\"6001\",\"userId\":\"10004\",\"className\":\"数学 · 分数\","
                + "\"classMainPoints\":\"认识分数\",\"classMessage\":\"分数的意义讲完了。\",\"classImgList\":\"\"}");
        run.login("13800000001");
        run.tab(1);
        run.click(R.id.fri_friend);
        run.waitFor(FriendActivity.class);
        run.click(R.id.new_group_layout);
        run.waitFor(MySaveTeamActivity.class);
        run.settle();
        run.top().findViewById(R.id.rl_teamitem).performClick();
        run.waitFor(ChatMessageActivity.class);
        run.settle();
        TabLayout tabs = run.view(R.id.school_tab);
        tabs.getTabAt(1).select();
        run.settle();

        ListView list = ((RefreshLoadAndDeffult) run.view(R.id.class_foot_lv)).getListView(0);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(run.texts().containsAll(Arrays.asList("赵老师", "赵老师对\"数学 · 分数\"进行了课堂评价！", "分数的意义讲完了。",
                "张老师", "张老师对\"语文 · 古诗两首\"进行了课堂评价！", "今天大家朗读得很整齐，回家再背诵一遍。")));
        // the owner is a teacher of the group: the add button shows
        assertEquals(View.VISIBLE, run.view(R.id.add_foot_iv).getVisibility());
        run.screenshot("j26-class-foot");

        list.performItemClick(list.getChildAt(0), 0, 0);
        ClassEvalShowActivity show = run.waitFor(ClassEvalShowActivity.class);
        assertEquals(classId, show.classId);
        run.waitUntil("the footprint", () -> run.texts().contains("分数的意义讲完了。"));
    }

    @Test
    public void aParentSeesTheFootprintsButCannotAddOne() {
        AppRun run = AppRun.toMain();
        run.login("13800000002");
        // a message in the class group brings it to the Chat tab
        MsgService.receive("hb_10001", MessageBuilder.createTextMessage("6001", SessionTypeEnum.Team, "明天交作业"));
        run.settle();
        run.tab(1);
        ListView chats = run.view(R.id.coach_list);
        chats.performItemClick(chats.getChildAt(0), 0, 0);
        run.waitFor(ChatMessageActivity.class);
        run.settle();
        TabLayout tabs = run.view(R.id.school_tab);
        tabs.getTabAt(1).select();
        run.settle();
        assertTrue(run.texts().contains("今天大家朗读得很整齐，回家再背诵一遍。"));
        assertEquals(View.GONE, run.view(R.id.add_foot_iv).getVisibility());
    }

    /** Posts a footprint to the backend stand-in as another teacher's phone does; returns its classId. */
    private static String post(String data) throws Exception {
        String answer = AppRun.post("/api/classFoot/add", "data=" + URLEncoder.encode(data, "UTF-8"));
        return answer.replaceAll(".*\"data\":\"([^\"]*)\".*", "$1");
    }
}
