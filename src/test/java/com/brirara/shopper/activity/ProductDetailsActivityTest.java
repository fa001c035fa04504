package com.brirara.shopper.activity;

import static com.brirara.shopper.activity.GoodsListActivityTest.goods;
import static com.brirara.shopper.activity.GoodsListActivityTest.item;
import static com.brirara.shopper.activity.GoodsListActivityTest.openGoodsList;
import static com.brirara.shopper.activity.GoodsListActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.backend.Backend;
import com.brirara.shopper.fragment.FragmentCollectNews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The product page's actions: the favourite toggle (login first, kept by the stand-in, shown
 * in My favourites), buy now (login first, attributes, sold out), cash or gold with the daily
 * quota the stand-in keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

    /** The tests of a class share one process: each starts as a new process of the app would, the stand-in at its seed. */
    @Before
    public void newProcess() throws Exception {
        AppRun.reset();
    }

    @Test
    public void favouriteAsksForLoginThenTogglesAndShowsInMyFavourites() throws Exception {
        AppRun run = AppRun.toMain();
        openProduct(run, 2, "书写铅笔 12 支装");
        run.click(R.id.tv_collect_star);
        run.logInHere("13800000002");
        run.waitUntil("the favourite", () -> "已收藏".equals(star(run)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(favourites("20002").contains("101398"));

        run.click(R.id.tv_collect_star);
        run.waitUntil("the favourite off", () -> "收藏".equals(star(run)));
        assertEquals("取消收藏成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(favourites("20002").contains("101398"));

        run.click(R.id.tv_collect_star);
        run.waitUntil("the favourite again", () -> "已收藏".equals(star(run)));
        run.click(R.id.title_left_iv);
        run.top().finish();
        run.waitFor(MainActivity.class);
        run.tab(3);
        run.click(R.id.lin_mycollection);
        run.waitFor(MyCollectActivity.class);
        run.waitUntil("my favourites", () -> run.texts().contains("书写铅笔 12 支装"));
        // The news tab's answer (none for this user) lands while its screen is up, not in the next test.
        run.waitUntil("no favourite news", () -> ((MyCollectActivity) run.top()).getSupportFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof FragmentCollectNews && f.getView() != null
                        && f.getView().findViewById(R.id.img_nodata).getVisibility() == View.VISIBLE));
    }

    @Test
    public void buyNowAsksForLoginThenTakesTheChosenAttributeToCheckout() {
        AppRun run = AppRun.toMain();
        // sold out: the button says so and buys nothing
        openProduct(run, 5, "儿童保温水杯");
        TextView soldOut = run.view(R.id.btn_buy_now);
        assertEquals("已售罄", soldOut.getText().toString());
        assertFalse(soldOut.isClickable());
        run.click(R.id.title_left_iv);

        openProduct(run, 1, "儿童绘本套装（10册）");
        run.click(R.id.btn_buy_now);
        List<String> buy = AppRun.textsOf(popup().getContentView());
        assertTrue(buy.toString(), buy.containsAll(java.util.Arrays.asList("商城价", "¥98.00", "剩余50件", "精装", "简装", "1")));
        popup().getContentView().findViewById(R.id.btn_buy_now).performClick();
        run.logInHere("13800000001");
        run.waitFor(ProductDetailsActivity.class);

        // the other edition: its price and stock come from the stand-in
        tag(popup().getContentView(), "简装").performClick();
        run.waitUntil("the other edition", () -> AppRun.textsOf(popup().getContentView()).contains("¥68.00"));
        assertTrue(AppRun.textsOf(popup().getContentView()).contains("剩余30件"));
        popup().getContentView().findViewById(R.id.btn_buy_now).performClick();
        run.waitFor(PaymentOrderActivity.class);
        run.settle();
        List<String> checkout = run.texts();
        assertTrue(checkout.toString(), checkout.containsAll(java.util.Arrays.asList("订单支付", "儿童绘本套装（10册 简装）", "简装", "X1")));
    }

    @Test
    public void goldBuyKeepsToTheDailyQuotaOfTheStandIn() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        openProduct(run, 2, "书写铅笔 12 支装");

        // cash: the shop price, no quota
        run.click(R.id.ll_buy_cash);
        List<String> cash = AppRun.textsOf(popup().getContentView());
        assertTrue(cash.toString(), cash.contains("¥15.80") && !cash.contains("此商品每人每天仅能购买2份"));
        popup().dismiss();

        // gold: 150 gold each, at most 2 a day
        run.click(R.id.ll_buy_gold);
        View buy = popup().getContentView();
        assertTrue(AppRun.textsOf(buy).containsAll(java.util.Arrays.asList("兑换价", "150 金", "此商品每人每天仅能购买2份")));
        buy.findViewById(R.id.btn_add).performClick();
        buy.findViewById(R.id.btn_add).performClick();
        assertEquals("此商品限购2份/人/天,请不要贪多哦~", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) buy.findViewById(R.id.tv_num)).getText().toString());
        buy.findViewById(R.id.btn_buy_now).performClick();
        run.waitFor(PaymentOrderActivity.class);
        run.settle();
        assertTrue(run.texts().contains("300 金币"));
        run.click(R.id.btn_determine_payment_btn);
        run.waitFor(PaymentSuccessActivity.class);
        assertEquals(700, JSON.parseObject(Backend.userJson("10001")).getIntValue("goldBalance"));

        // the same day again: the stand-in counts the 2 bought, nothing more goes to checkout
        run.top().finish();
        run.waitFor(GoodsListActivity.class);
        openProduct(run, 2, "书写铅笔 12 支装");
        run.click(R.id.ll_buy_gold);
        View again = popup().getContentView();
        again.findViewById(R.id.btn_buy_now).performClick();
        run.waitUntil("the quota answer", () -> "此商品限购2份/人/天，请明天再来~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.findViewById(R.id.btn_buy_now).isClickable());
        assertTrue(run.top() instanceof ProductDetailsActivity);
    }

    /** From the main screen or the goods list: the category tab, then the product's picture. */
    static ProductDetailsActivity openProduct(AppRun run, int tab, String name) {
        GoodsListActivity list = run.top() instanceof GoodsListActivity ? (GoodsListActivity) run.top() : openGoodsList(run);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.secondgood_tabs_g)).getChildAt(0);
        tabs.getChildAt(tab).performClick();
        run.waitUntil(name, () -> ((ViewPager) list.findViewById(R.id.secondgood_item_pager)).getCurrentItem() == tab
                && goods(list) != null && GoodsListActivityTest.names(goods(list)).contains(name));
        item(goods(list), name).findViewById(R.id.edu_secondgoods_image).performClick();
        ProductDetailsActivity details = run.waitFor(ProductDetailsActivity.class);
        run.waitUntil("the product", () -> run.texts().contains(name));
        return details;
    }

    private static String star(AppRun run) {
        return ((TextView) run.view(R.id.tv_collect_star)).getText().toString();
    }

    private static View tag(View popup, String text) {
        ViewGroup flow = popup.findViewById(R.id.flowLayout);
        for (int i = 0; i < flow.getChildCount(); i++) {
            View child = flow.getChildAt(i);
            if (AppRun.textsOf(child).contains(text)) {
                return child;
            }
        }
        throw new AssertionError("no " + text + " in " + AppRun.textsOf(flow));
    }

    /** The product ids the stand-in keeps as favourites of the user. */
    private static String favourites(String spUserId) {
        JSONObject answer = JSON.parseObject(AppRun.backend("/shop/favorite/list?spUserId=" + spUserId));
        StringBuilder ids = new StringBuilder();
        for (Object o : answer.getJSONArray("result")) {
            ids.append(((JSONObject) o).getString("ResourceID")).append(' ');
        }
        return ids.toString();
    }
}
