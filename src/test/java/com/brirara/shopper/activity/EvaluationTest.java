package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.backend.Backend;
import com.foamtrace.photopicker.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Evaluation: the evaluation centre from the Me tab, EvaluationActivity on a received order
 * (hearts, text checked by the stand-in, photos through the picker), EvaluaSuccessActivity and
 * EvaluationShowActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvaluationTest {

    @Before
    public void seed() throws Exception {
        Backend.reset();
    }

    @Test
    public void receivedOrderIsEvaluatedWithTwoPhotosAndShown() throws Exception {
        File red = photo("red.png", 0xffff0000);
        File green = photo("green.png", 0xff00ff00);
        AppRun run = toEvaluation("13800000002");
        assertTrue(run.texts().contains("添加图片，晒出你的好物"));

        run.click(R.id.imgheart_four);
        run.type(R.id.edit_connect, "书写工整，孩子很喜欢");
        RecyclerView photos = run.view(R.id.recycleview);
        photos.getChildAt(0).performClick();
        run.pump();
        run.clickInDialog(R.id.bt_imgs);
        run.waitFor(PhotoPickerActivity.class);
        run.tap(red.getAbsolutePath());
        run.tap(green.getAbsolutePath());
        run.tap("完成(2/9)");
        run.waitFor(EvaluationActivity.class);
        run.settle();
        assertEquals(3, photos.getAdapter().getItemCount());
        run.screenshot("j12-evaluation");

        run.click(R.id.bt_release);
        run.waitFor(EvaluaSuccessActivity.class);
        run.settle();
        assertTrue(run.texts().contains("评价成功"));
        assertTrue(run.texts().contains("获得 10 金币"));
        JSONObject eva = JSON.parseObject(Backend.stored("evaluations", "spUserId", "20002"));
        assertEquals("书写工整，孩子很喜欢", eva.getString("baskOrderContent"));
        assertEquals(4, eva.getIntValue("baskOrderSatisfaction"));
        assertEquals("20240301001004", eva.getString("orderNumber"));
        assertEquals(2, eva.getJSONArray("baskOrderImage").size());
        assertEquals(1, JSON.parseObject(Backend.stored("orders", "OrderNumber", "20240301001004")).getIntValue("IsEvaluate"));
        assertEquals(310, JSON.parseObject(Backend.userJson("10002")).getIntValue("goldBalance"));

        // "完成" goes back to the one evaluation centre, where the order is now evaluated
        run.click(R.id.title_right_tv);
        run.waitFor(EvaluaCentetActivity.class);
        run.settle();
        assertEquals(1, java.util.Collections.frequency(run.passed(), "EvaluaCentetActivity"));
        assertTrue(run.texts().contains("待评价\n0"));
        assertTrue(run.texts().contains("已评价\n2"));
        run.clickTextIn(run.view(R.id.tablayout), "已评价\n2");
        run.settle();
        run.tap("查看评价");
        run.waitFor(EvaluationShowActivity.class);
        run.settle();
        assertTrue(run.texts().contains("书写工整，孩子很喜欢"));
        assertTrue(run.texts().contains("好"));
        assertTrue(run.texts().contains("李妈妈"));
        assertEquals(View.VISIBLE, run.view(R.id.nine_view).getVisibility());
    }

    @Test
    public void heartsTextAndWordsAreChecked() {
        AppRun run = toEvaluation("13800000002");
        run.click(R.id.bt_release);
        assertEquals("请选择满意度", ShadowToast.getTextOfLatestToast());

        run.click(R.id.imgheart_two);
        assertTrue(run.texts().contains("差"));
        run.click(R.id.bt_release);
        assertTrue(run.texts().contains("评论字数不能少于1个字"));
        run.clickInDialog(R.id.tv_sure);

        run.type(R.id.edit_connect, "卖家是骗子");
        run.click(R.id.bt_release);
        run.waitUntil("the word check", () -> "你的评论里包含敏感词汇，请改正".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(run.top() instanceof EvaluationActivity);
        assertEquals(0, JSON.parseObject(Backend.stored("orders", "OrderNumber", "20240301001004")).getIntValue("IsEvaluate"));
        assertEquals("503", JSON.parseObject(Backend.stored("evaluations", "spUserId", "20002")).getString("id"));
    }

    /** Logs in, opens the evaluation centre from the Me tab and the form of the order to evaluate. */
    private static AppRun toEvaluation(String phone) {
        AppRun run = AppRun.toMain();
        run.login(phone);
        run.tab(3);
        run.click(R.id.myorder_evaluacenter);
        run.waitFor(EvaluaCentetActivity.class);
        run.settle();
        assertTrue(run.texts().contains("待评价\n1"));
        assertTrue(run.texts().contains("已评价\n1"));
        assertTrue(run.texts().contains("书写铅笔 12 支装"));
        run.tap("评价晒单");
        run.waitFor(EvaluationActivity.class);
        run.settle();
        return run;
    }

    /** A picture on the device, where the picker finds it. */
    private static File photo(String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
