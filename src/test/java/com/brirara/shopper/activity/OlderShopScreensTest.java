package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.fragment.FragmentShop;
import com.brirara.shopper.view.ShopHeadView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The older shop screens that nothing in the app starts: opened directly, each shows the
 * stand-in's data; the shop fragment in the main screen's frame shows its login form, then the shop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderShopScreensTest {

    /** The tests of a class share one process: each starts with what a new process of the app holds. */
    @Before
    public void newProcess() throws Exception {
        AppRun.reset();
        FragmentShop.hotProductsCallBack = null;
    }

    @Test
    public void hotActivitiesCategoryPageAndShopSearchShowTheStandInsData() {
        AppRun run = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HotActActivity.class));
        run.waitUntil("the activities", () -> run.texts().containsAll(Arrays.asList("热门活动", "春季亲子阅读节", "开学文具季")));

        AppRun category = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HaveCategoryPageActivity.class)
                .putExtra("name", "图书绘本").putExtra("id", 1));
        category.waitUntil("the category's goods", () -> category.texts().containsAll(Arrays.asList("图书绘本",
                "儿童绘本套装（10册）", "￥ 98.0", "儿童绘本套装（10册 简装）", "￥ 68.0")));
        assertTrue(!category.texts().contains("书写铅笔 12 支装"));

        AppRun search = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ShopSearchViewActivity.class));
        search.settle();
        search.click(R.id.search_tit_iv);
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        search.type(R.id.search_title_cet, "绘本");
        search.click(R.id.search_tit_iv);
        search.waitUntil("the results", () -> search.texts().containsAll(Arrays.asList("儿童绘本套装（10册）", "儿童绘本套装（10册 简装）")));
        assertEquals(View.VISIBLE, search.view(R.id.Have_search_shop).getVisibility());
        search.screenshot("j09-search");
    }

    @Test
    public void shopFragmentAsksForLoginThenShowsTheAgencyShop() {
        AppRun run = AppRun.toMain();
        MainActivity main = (MainActivity) run.top();
        FragmentShop shop = new FragmentShop();
        main.changeFragment(main.getMoreTabMenu().getFL_ID(), shop);
        run.settle();
        assertEquals(View.VISIBLE, run.view(R.id.fl_login_shop).getVisibility());
        run.type(R.id.edt_login_user_phone, "1380000000");
        run.click(R.id.lin_loginphone);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // logged in from the Me tab, the shop (which watches the login) shows the agency's shop
        run.login("13800000002");
        main.changeFragment(main.getMoreTabMenu().getFL_ID(), shop);
        run.advance(400);
        run.waitUntil("the shop", () -> run.texts().contains("书写铅笔 12 支装"));
        run.settle();
        assertEquals(View.GONE, run.view(R.id.fl_login_shop).getVisibility());
        assertTrue(run.texts().toString(), run.texts().containsAll(Arrays.asList("微超市", "阳光实验学校", "热门商品",
                "书写铅笔 12 支装", "￥15.80", "三阶魔方", "￥19.90")));
        run.screenshot("j09-shop");
        run.click(R.id.shop_watch_all);
        run.waitFor(GoodsListActivity.class);

        // the older head view: the same agency from the stand-in
        ShopHeadView head = new ShopHeadView(main);
        View view = head.creatHeadView();
        head.httpRequest();
        run.waitUntil("the head", () -> AppRun.textsOf(view).contains("阳光实验学校"));
    }
}
