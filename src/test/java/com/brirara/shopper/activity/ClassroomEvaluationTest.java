package com.brirara.shopper.activity;

import static com.brirara.shopper.activity.GoodsListActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.chatschool.MySaveTeamActivity;
import com.brirara.shopper.activity.chatschool.SelectTeamMemberActivity;
import com.brirara.shopper.view.FlowTagLayout;
import com.brirara.shopper.view.MyRatingBar;
import com.foamtrace.photopicker.PhotoPickerActivity;

import lib.auto.widget.RefreshLoadAndDeffult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A teacher posts a class evaluation from the class footprints page of a group chat.
 * (Legacy graphics: the app compresses the photos with BitmapFactory before uploading them.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ClassroomEvaluationTest {

    @Test
    public void aTeacherPostsPhotosStudentsLabelsAndAPhrase() throws Exception {
        AppRun run = AppRun.toMain();
        // two photos on the phone
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        photo(new File(pictures, "board.png"), 0xFF3366CC);
        photo(new File(pictures, "class.png"), 0xFFCC6633);
        run.login("13800000001");
        ClassroomEvaluationActivity eval = openEvaluation(run);
        final int before = footprints().size();
        assertFalse(eval.footView.publishTv.isEnabled());

        eval.headView.classNameEt.setText("数学 · 分数");
        eval.headView.classMainEt.setText("认识分数");
        // a phrase from the common phrases
        eval.headView.tooSayTv.performClick();
        run.waitFor(TooSayActivity.class);
        run.waitUntil("the phrases", () -> run.texts().contains("请家长督促孩子按时完成作业。"));
        assertTrue(run.texts().contains("使用"));
        ListView phrases = run.view(R.id.lv);
        phrases.getChildAt(1).findViewById(R.id.user_tv).performClick();
        run.waitFor(ClassroomEvaluationActivity.class);
        assertEquals("请家长督促孩子按时完成作业。", eval.headView.classMessageEt.getText().toString());
        assertTrue(eval.footView.publishTv.isEnabled());

        // the photos, from the album
        eval.headView.gvSelectPhotos.performItemClick(eval.headView.gvSelectPhotos.getChildAt(0), 0, 0);
        popup().getContentView().findViewById(R.id.from_pic_tv).performClick();
        run.waitFor(PhotoPickerActivity.class);
        ListView album = run.shown(ListView.class);
        album.performItemClick(album.getChildAt(0), 0, 0);
        album.performItemClick(album.getChildAt(1), 1, 1);
        ViewGroup bar = (ViewGroup) ((ViewGroup) album.getParent()).getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        run.waitFor(ClassroomEvaluationActivity.class);
        assertEquals(3, eval.datas.size());
        run.waitUntil("both uploads", () -> eval.count == 0 && ClassroomEvaluationActivity.PicsHashMap.size() == 2);

        // one evaluation: two students, four hearts and a label for 积极发言
        run.click(R.id.stu_eval_rl);
        run.waitUntil("the labels", () -> run.texts().contains("积极发言"));
        run.click(R.id.notice_tv);
        run.waitFor(SelectTeamMemberActivity.class);
        run.settle();
        ListView members = run.view(R.id.selsect_friend_list);
        assertEquals(2, members.getCount()); // the teachers are not offered
        members.performItemClick(members.getChildAt(0), 0, 0);
        members.performItemClick(members.getChildAt(1), 1, 1);
        run.click(R.id.ok_btn);
        run.waitFor(ClassroomEvaluationActivity.class);
        run.settle();
        assertTrue(run.texts().contains("@小明,@小明妈妈"));
        MyRatingBar hearts = run.view(R.id.level_my_rb);
        hearts.getChildAt(3).performClick();
        FlowTagLayout labels = run.view(R.id.flow_mv);
        labels.getChildAt(0).performClick();
        run.pump();

        run.click(R.id.publish_tv);
        run.waitUntil("the answer", () -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.determine_tv).performClick();
        run.waitFor(ChatMessageActivity.class);
        run.waitUntil("the new footprint", () -> footList(run).getAdapter().getCount() == before + 1);
        assertTrue(run.texts().contains("张老师对\"数学 · 分数\"进行了课堂评价！"));

        JSONObject held = footprints().getJSONObject(0);
        assertEquals("数学 · 分数", held.getString("className"));
        assertEquals("认识分数", held.getString("classMainPoints"));
        assertEquals("请家长督促孩子按时完成作业。", held.getString("classMessage"));
        assertEquals(2, held.getString("classImgList").split(",").length);
        assertTrue(held.getString("classImgList").startsWith(AppRun.HOST + "/files/"));
        JSONObject student = JSONArray.parseArray(held.getString("personalizedEvaluation")).getJSONObject(0);
        assertEquals("10003,10002", student.getString("userIds"));
        JSONObject label = student.getJSONArray("classEvaluation").getJSONObject(0);
        assertEquals("积极发言", label.getString("typeName"));
        assertEquals(4, label.getIntValue("redHeartNum"));
        assertEquals("表现很好", label.getString("rhnComment"));
    }

    @Test
    public void publishingWantsAllThreeTextsAndEveryEvaluationAStudent() throws Exception {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        ClassroomEvaluationActivity eval = openEvaluation(run);
        eval.headView.classNameEt.setText("英语");
        eval.headView.classMainEt.setText("字母歌");
        assertFalse(eval.footView.publishTv.isEnabled());
        eval.headView.classMessageEt.setText("   ");
        assertFalse(eval.footView.publishTv.isEnabled());
        eval.headView.classMessageEt.setText("唱得很好");
        assertTrue(eval.footView.publishTv.isEnabled());
        eval.headView.classMainEt.setText("");
        assertFalse(eval.footView.publishTv.isEnabled());
        eval.headView.classMainEt.setText("字母歌");

        // an evaluation with no student: the picker asks for one, and no second evaluation is added
        run.click(R.id.stu_eval_rl);
        run.waitUntil("the labels", () -> run.texts().contains("积极发言"));
        run.click(R.id.notice_tv);
        run.waitFor(SelectTeamMemberActivity.class);
        run.settle();
        run.click(R.id.ok_btn);
        assertEquals("请选择需要@的人", ShadowToast.getTextOfLatestToast());
        run.click(R.id.btn_close);
        run.waitFor(ClassroomEvaluationActivity.class);
        run.click(R.id.stu_eval_rl);
        run.settle();
        assertEquals(1, eval.stuEvalAdapter.getCount());

        // published anyway, the evaluation without a student is left out
        run.click(R.id.publish_tv);
        run.waitUntil("the answer", () -> popup() != null && popup().isShowing());
        JSONObject held = footprints().getJSONObject(0);
        assertEquals("英语", held.getString("className"));
        assertNull(held.get("personalizedEvaluation"));
    }

    /** From the Chat tab: friends, groups, the class group, its footprints page, the add button. */
    private static ClassroomEvaluationActivity openEvaluation(AppRun run) {
        run.tab(1);
        run.click(R.id.fri_friend);
        run.waitFor(FriendActivity.class);
        run.click(R.id.new_group_layout);
        run.waitFor(MySaveTeamActivity.class);
        run.settle();
        run.top().findViewById(R.id.rl_teamitem).performClick();
        run.waitFor(ChatMessageActivity.class);
        run.settle();
        ((TabLayout) run.view(R.id.school_tab)).getTabAt(1).select();
        run.settle();
        run.click(R.id.add_foot_iv);
        ClassroomEvaluationActivity eval = run.waitFor(ClassroomEvaluationActivity.class);
        run.settle();
        return eval;
    }

    private static ListView footList(AppRun run) {
        return ((RefreshLoadAndDeffult) run.view(R.id.class_foot_lv)).getListView(0);
    }

    private static void photo(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The class group's footprints that the backend stand-in holds, newest first. */
    private static JSONArray footprints() {
        return JSON.parseObject(AppRun.backend("/api/classFoot/list?orgGroupId=6001&pageIndex=1&pageSize=50")).getJSONArray("data");
    }
}
