package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Orders: OrderListActivity from the Me tab's order counts, paying and cancelling an unpaid
 * order, confirming receipt, the order detail and its logistics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderListTest {

    @Before
    public void seed() throws Exception {
        Backend.reset();
    }

    @Test
    public void unpaidOrderIsPaidAgainThenCancelled() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        PaymentOrderTest.leaveUnpaid(run, "儿童绘本套装（10册）");
        String number = JSON.parseObject(Backend.stored("orders", "UserID", "20001")).getString("OrderNumber");

        run.tab(3);
        assertEquals("1", text(run, R.id.tv_waitpayIndex));
        run.click(R.id.myorder_waitpay);
        run.waitFor(OrderListActivity.class);
        run.settle();
        View page = run.currentPage(R.id.order_list_view_pager);
        assertTrue(AppRun.textsOf(page).contains("待付款"));
        assertTrue(AppRun.textsOf(page).contains("儿童绘本套装（10册）"));
        AppRun.<View>inRow(page, "儿童绘本套装（10册）", R.id.btn_commodity_price_payment).performClick();
        run.waitFor(PaymentOrderActivity.class);
        run.settle();
        assertTrue(run.texts().contains("微信支付"));
        run.click(R.id.btn_determine_payment_btn);
        run.waitFor(OrderInfomationActivity.class);
        run.settle();
        run.screenshot("j11-order-unpaid");
        assertTrue(run.texts().contains("待付款"));
        assertTrue(run.texts().contains(number));
        assertTrue(run.texts().contains("29分后自动取消") || run.texts().contains("30分后自动取消"));
        assertEquals(0, order(number).getIntValue("Status"));

        // cancel answered "no" on the detail: nothing changes
        run.click(R.id.order_looklogistice);
        run.clickInPopup(R.id.del_shopping_cancel_btn);
        assertEquals(0, order(number).getIntValue("Status"));

        // back to the one list (it refreshes), cancelled there with "yes" (the signed request)
        run.click(R.id.title_left_iv);
        run.waitFor(OrderListActivity.class);
        run.settle();
        assertEquals(1, Collections.frequency(run.passed(), "OrderListActivity"));
        run.clickTextIn(run.view(R.id.order_list_tab), "待付款");
        run.settle();
        page = run.currentPage(R.id.order_list_view_pager);
        AppRun.<View>inRow(page, "儿童绘本套装（10册）", R.id.btn_commodity_price_cancel).performClick();
        run.pump();
        run.clickInPopup(R.id.del_shopping_confirm_btn);
        run.waitUntil("the emptied list", () -> AppRun.textsOf(run.currentPage(R.id.order_list_view_pager)).contains("暂无数据"));
        assertEquals("取消订单成功！正在刷新列表...", ShadowToast.getTextOfLatestToast());
        assertEquals(2, order(number).getIntValue("Status"));

        run.clickTextIn(run.view(R.id.order_list_tab), "全部");
        run.settle();
        run.clickTextIn(run.currentPage(R.id.order_list_view_pager), "儿童绘本套装（10册）");
        run.waitFor(OrderInfomationActivity.class);
        run.settle();
        assertTrue(run.texts().contains("已取消"));
        assertTrue(run.texts().contains(number));

        // the list's back goes to the one main screen
        run.back();
        run.waitFor(OrderListActivity.class);
        run.back();
        run.waitFor(MainActivity.class);
        assertEquals(1, Collections.frequency(run.passed(), "MainActivity"));
    }

    @Test
    public void shippedOrderIsReceivedAndItsLogisticsShown() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        run.tab(3);
        assertEquals("1", text(run, R.id.tv_waitgoodsIndex));
        run.click(R.id.myorder_waitgoods);
        run.waitFor(OrderListActivity.class);
        run.settle();
        View page = run.currentPage(R.id.order_list_view_pager);
        assertTrue(AppRun.textsOf(page).contains("已发货"));
        AppRun.<View>inRow(page, "卡通护脊书包", R.id.btn_commodity_confirm_receipt).performClick();
        run.pump();
        run.clickInPopup(R.id.shopping_confirm_btn);
        run.waitUntil("the emptied list", () -> AppRun.textsOf(run.currentPage(R.id.order_list_view_pager)).contains("暂无数据"));
        assertEquals(4, order("20240301001002").getIntValue("DeliveryStatus"));

        run.clickTextIn(run.view(R.id.order_list_tab), "已完成");
        run.settle();
        page = run.currentPage(R.id.order_list_view_pager);
        assertTrue(AppRun.textsOf(page).contains("卡通护脊书包"));
        run.clickTextIn(page, "卡通护脊书包");
        run.waitFor(OrderInfomationActivity.class);
        run.settle();
        assertTrue(run.texts().contains("已完成"));
        assertTrue(run.texts().contains("SF1000001002"));
        assertTrue(run.texts().contains("评价晒单"));

        run.click(R.id.order_looklogistice);
        run.waitFor(LogisticsActivity.class);
        run.settle();
        run.screenshot("j11-logistics");
        assertTrue(run.texts().contains("顺丰速运"));
        assertEquals(3, AppLication.logisticsDatas.size());
        assertEquals("已签收，感谢使用", AppLication.logisticsDatas.get(0).getContext());
        run.click(R.id.title_left_iv);
        run.waitFor(OrderInfomationActivity.class);

        run.click(R.id.order_evaluation);
        run.waitFor(EvaluationActivity.class);
        run.settle();
        assertTrue(run.texts().contains("评价晒单"));
    }

    private static JSONObject order(String number) {
        return JSON.parseObject(Backend.stored("orders", "OrderNumber", number));
    }

    private static String text(AppRun run, int id) {
        return ((android.widget.TextView) run.view(id)).getText().toString();
    }
}
