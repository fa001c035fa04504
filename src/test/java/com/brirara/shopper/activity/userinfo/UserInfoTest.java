package com.brirara.shopper.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.userinfo.imageutils.CropImageActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The profile screen from the Me tab's head: nickname, age, sex, identity, city, avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private AppRun run;

    @Before
    public void freshApp() throws Exception {
        AppRun.reset();
    }

    @After
    public void letLastAnswersLand() {
        if (run != null) {
            run.settle();
        }
    }

    private void toProfile() {
        run = AppRun.toMain();
        run.login("13800000001");
        run.tab(3);
        run.click(R.id.frag_me_imghead);
        run.waitFor(UserInfoActivity.class);
    }

    private static JSONObject stored() {
        return JSON.parseObject(Backend.userJson("10001"));
    }

    private static void edit(AppRun run, int row, String text) {
        run.click(row);
        run.waitFor(AllInfoActivity.class);
        run.type(R.id.edit_userinfoset, text);
        run.click(R.id.bt_userinfoset);
    }

    private static void pick(AppRun run, int list, int position) {
        ((ListView) run.view(list)).performItemClick(null, position, position);
        run.pump();
    }

    @Test
    public void changesAreKeptByTheStandInAndShownAgain() {
        toProfile();
        assertTrue(run.texts().containsAll(Arrays.asList("张老师", "女", "32", "家长", "广东省-深圳市-南山区", "13800000001")));

        edit(run, R.id.lin_nickname, "张大老师");
        run.waitFor(UserInfoActivity.class);
        edit(run, R.id.lin_age, "36");
        run.waitFor(UserInfoActivity.class);
        run.click(R.id.lin_sex);
        run.waitFor(SexActivity.class);
        run.click(R.id.lin_man);
        run.waitFor(UserInfoActivity.class);
        run.click(R.id.lin_identity);
        run.waitFor(IdentityActivity.class);
        run.click(R.id.rela_student);
        run.waitFor(UserInfoActivity.class);
        run.click(R.id.lin_city);
        run.waitFor(CityActivity.class);
        pick(run, R.id.province_list, 1); // 北京市
        pick(run, R.id.city_list, 0);
        pick(run, R.id.district_list, 0);
        run.waitFor(UserInfoActivity.class);
        run.settle();
        assertTrue(run.texts().containsAll(Arrays.asList("张大老师", "男", "36", "学生", "北京市-北京市-东城区")));

        JSONObject u = stored();
        assertEquals("张大老师", u.getString("nickname"));
        assertEquals(36, u.getIntValue("age"));
        assertEquals(1, u.getIntValue("gender"));
        assertEquals(2, u.getIntValue("identity"));
        assertEquals("110101", u.getString("areaCode3"));

        run.top().finish();
        run.settle();
        assertTrue(run.texts().contains("张大老师"));
        run.click(R.id.frag_me_imghead);
        run.waitFor(UserInfoActivity.class);
        run.settle();
        assertTrue(run.texts().containsAll(Arrays.asList("张大老师", "男", "36", "学生", "北京市-北京市-东城区")));
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedAndUploadedToTheStandIn() throws Exception {
        File picture = new File(System.getProperty("java.io.tmpdir"), "gallery-" + System.nanoTime() + ".png");
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        toProfile();
        run.click(R.id.lin_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_imgs).performClick();
        run.pump();
        // The gallery is another app: it answers the pick with the chosen picture.
        shadowOf(run.top()).callOnActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        run.waitFor(CropImageActivity.class);
        run.click(R.id.crop_image_confirm_btn);
        run.waitFor(UserInfoActivity.class);
        run.waitUntil("the upload", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        String icon = stored().getString("iconImg");
        assertEquals(icon, AppLication.userInfoBean.getIconImg());
        assertTrue(icon, icon.startsWith(AppRun.HOST + "/files/"));
        assertTrue(AppRun.backend(icon.substring(AppRun.HOST.length())).length() > 100);
    }

    @Test
    public void emptyOrOutOfRangeNicknameAndAgeAreRefused() {
        toProfile();
        edit(run, R.id.lin_nickname, "");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        run.type(R.id.edit_userinfoset, "一二三四五六七八九十一二三四五六七八九");
        run.click(R.id.bt_userinfoset);
        assertEquals("输入18个以内的中英文字符", ShadowToast.getTextOfLatestToast());
        assertTrue(run.top() instanceof AllInfoActivity);
        run.top().finish();
        run.settle();

        for (String age : new String[]{"7", "101", "12345"}) {
            edit(run, R.id.lin_age, age);
            assertEquals("请输入8-100的数字", ShadowToast.getTextOfLatestToast());
            run.top().finish();
            run.settle();
        }
        edit(run, R.id.lin_age, "");
        assertEquals("您还没有填写呢！", ShadowToast.getTextOfLatestToast());

        JSONObject u = stored();
        assertEquals("张老师", u.getString("nickname"));
        assertEquals(32, u.getIntValue("age"));
    }
}
