package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.chatschool.UserInformationActivity;

import lib.auto.widget.RefreshLoadAndDeffult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.URLEncoder;
import java.util.Arrays;

/** A student's footprints, the class evaluations that name him, from his profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalFootTest {

    @Test
    public void aStudentsFootprintsNewestFirstOpenTheirEvaluation() throws Exception {
        AppRun run = AppRun.toMain();
        // 赵老师 evaluated 王小明 in another lesson, from his phone
        post("{\"orgGroupId\":\"6001\",\"userId\":\"10004\",\"className\":\"数学 · 分数\",\"classMainPoints\":\"认识分数\","
                + "\"classMessage\":\"分数的意义讲完了。\",\"classImgList\":\"\",\"personalizedEvaluation\":\"[{\\\"userIds\\\":\\\"10003\\\","
                + "\\\"atGroup\\\":\\\"@王小明\\\",\\\"classEvaluation\\\":[{\\\"typeName\\\":\\\"按时完成作业\\\",\\\"redHeartNum\\\":5,"
                + "\\\"rhnComment\\\":\\\"非常棒\\\"}]}]\"}");
        run.login("13800000001");
        PersonalFootActivity foot = openFootprints(run, 1); // 小明, 王小明's remark
        assertTrue(run.texts().containsAll(Arrays.asList("王小明", "【按时完成作业】非常棒",
                "【积极发言】【认真听讲】回答问题很积极 专注,有进步", "来自阳光实验学校的【三年级二班】", "没有更多了")));
        ListView list = ((RefreshLoadAndDeffult) run.view(R.id.per_foot_re_lo_v)).getListView(0);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue("the title is in sight", run.view(R.id.title_middle_tv).getWidth() > 0);
        run.screenshot("j26-personal-foot");

        // the older one, the 语文 lesson
        list.performItemClick(list.getChildAt(2), 2, 2);
        ClassEvalShowActivity show = run.waitFor(ClassEvalShowActivity.class);
        assertEquals("301", show.classId);
        run.waitUntil("the footprint", () -> run.texts().contains("背诵《春晓》《村居》"));
        assertFalse(foot.isFinishing());
    }

    @Test
    public void aFriendNoEvaluationNamesShowsTheEmptyState() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        openFootprints(run, 0); // 李妈妈
        assertTrue(run.texts().contains("无新数据"));
        assertFalse(run.texts().contains("来自阳光实验学校的【三年级二班】"));
    }

    /** Chat tab, friends, the friend at this position, the footprints row of the profile. */
    private static PersonalFootActivity openFootprints(AppRun run, int friend) {
        run.tab(1);
        run.click(R.id.fri_friend);
        run.waitFor(FriendActivity.class);
        run.settle();
        ListView friends = run.view(R.id.friend_list);
        friends.performItemClick(friends.getChildAt(friend), friend, friend);
        run.waitFor(UserInformationActivity.class);
        run.settle();
        run.click(R.id.relroot);
        PersonalFootActivity foot = run.waitFor(PersonalFootActivity.class);
        run.settle();
        return foot;
    }

    /** Posts a footprint to the backend stand-in as another teacher's phone does. */
    private static void post(String data) throws Exception {
        AppRun.post("/api/classFoot/add", "data=" + URLEncoder.encode(data, "UTF-8"));
    }
}
