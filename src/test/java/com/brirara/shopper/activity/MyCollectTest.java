package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The favourites from the Me tab: goods and news from the stand-in, a good removed. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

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

    private static JSONArray storedGoods() {
        return JSON.parseObject(AppRun.backend("/shop/favorite/list?spUserId=20001&pageNum=1&pageSize=10")).getJSONArray("result");
    }

    @Test
    public void listsGoodsAndNewsAndRemovesAGood() {
        run = AppRun.toMain();
        run.login("13800000001");
        // A second favourite, made as a user does: a good on the Home tab, its star.
        run.tab(0);
        run.homeGoods().performItemClick(null, 0, 0);
        run.waitFor(ProductDetailsActivity.class);
        run.settle();
        run.click(R.id.tv_collect_star);
        run.waitUntil("the star", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        run.top().finish();
        run.settle();

        run.tab(3);
        run.click(R.id.lin_mycollection);
        run.waitFor(MyCollectActivity.class);
        run.settle();
        assertTrue(run.texts().containsAll(Arrays.asList("收藏商品", "收藏头条", "儿童绘本套装（10册）", "卡通护脊书包",
                "小学阶段阅读习惯的养成", "周末亲子手工：纸杯小动物")));
        assertEquals(2, storedGoods().size());

        RecyclerView goods = run.shown(RecyclerView.class);
        assertEquals(2, goods.getAdapter().getItemCount());
        goods.getChildAt(1).performLongClick();
        run.pump();
        assertTrue(run.texts().contains("确定取消收藏吗？"));
        run.clickInDialog(R.id.tv_yes);
        run.waitUntil("the removal", () -> "取消收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!run.texts().contains("卡通护脊书包"));
        assertEquals(1, goods.getAdapter().getItemCount());
        JSONArray left = storedGoods();
        assertEquals(1, left.size());
        assertEquals("儿童绘本套装（10册）", left.getJSONObject(0).getString("ResourceTitle"));
    }
}
