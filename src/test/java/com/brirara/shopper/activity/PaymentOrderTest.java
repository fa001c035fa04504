package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.backend.Backend;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Checkout: from a product's "buy now" to PaymentOrderActivity, with the address, coupon,
 * invoice and payment choices, the balance password, and the WeChat/Alipay stand-ins that answer
 * unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentOrderTest {

    private static final String BOOKS = "儿童绘本套装（10册）";

    @Before
    public void seed() throws Exception {
        Backend.reset();
        WXAPIFactory.setTestAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    @Test
    public void buyNowWithAnotherAddressCouponInvoiceAndBalance() {
        // The app has been started 9 times before: this start is the 10th, when it asks for a rating.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppStartupTimes", 0).edit().putInt("appstartupnum", 9).commit();
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        toPayment(run, BOOKS);
        assertTrue(run.texts().contains("广东省深圳市南山区科技园南区 8 栋 502"));
        assertTrue(run.texts().contains("500.00"));

        run.click(R.id.li_receiving_address);
        run.waitFor(SelectPayAddressActivity.class);
        run.settle();
        run.tap("张老师（学校）");
        run.waitFor(PaymentOrderActivity.class);
        assertTrue(run.texts().contains("广东省深圳市福田区彩田路 18 号 阳光实验学校"));

        run.click(R.id.rl_shopping_volume_btn);
        run.waitFor(CouponListActivity.class);
        run.settle();
        run.tap("满100减10");
        run.waitFor(PaymentOrderActivity.class);
        assertEquals("可购买1份商品", ((TextView) run.view(R.id.tv_shopping_volume_num)).getText().toString());

        run.click(R.id.ll_invoice_info);
        run.waitFor(InvoiceInfoActivity.class);
        run.click(R.id.invoice_company_rb);
        run.type(R.id.invoice_title_et, "阳光实验学校");
        run.type(R.id.invoice_taxpayer_et, "91440300MA5TEST01");
        run.type(R.id.invoice_email_et, "zhang@school.example");
        run.click(R.id.invoice_confirm_btn);
        run.waitFor(PaymentOrderActivity.class);

        run.click(R.id.btn_determine_payment_btn);
        typePassword(run, "123456");
        PaymentSuccessActivity success = run.waitFor(PaymentSuccessActivity.class);
        run.settle();
        run.screenshot("j10-payment-success");
        String number = ((TextView) run.view(R.id.tv_order_number)).getText().toString();
        assertEquals("¥88.00", ((TextView) run.view(R.id.tv_pay_amount)).getText().toString());
        assertEquals("余额支付", ((TextView) run.view(R.id.tv_payment_method)).getText().toString());
        assertTrue(run.texts().contains("我们会尽快为您发货！"));
        // the rate-app prompt with the stand-in's three buttons
        assertTrue(run.texts().contains("去好评"));
        assertTrue(run.texts().contains("残忍拒绝"));

        JSONObject order = JSON.parseObject(Backend.stored("orders", "OrderNumber", number));
        assertEquals(1, order.getIntValue("Status"));
        assertEquals(25, order.getIntValue("PayType"));
        assertEquals("彩田路 18 号 阳光实验学校", order.getString("Address"));
        assertEquals("满100减10", order.getString("CouponName"));
        assertEquals("阳光实验学校", order.getString("InvoiceTitle"));
        assertEquals(2, order.getIntValue("InvoiceTitleType"));
        assertEquals(3, JSON.parseObject(Backend.stored("coupons", "couponInfoId", 901)).getIntValue("status"));
        JSONObject user = JSON.parseObject(Backend.userJson("10001"));
        assertEquals(412.0, user.getDoubleValue("cashBalance"), 0.001);
        assertEquals(1010, user.getIntValue("goldBalance"));

        ShadowDialog.getLatestDialog().dismiss();
        run.click(R.id.btn_view_details);
        run.waitFor(OrderInfomationActivity.class);
        run.settle();
        assertTrue(run.texts().contains("待发货"));
        assertTrue(run.texts().contains(number));
        assertEquals("阳光实验学校", ((TextView) run.view(R.id.invoice_title)).getText().toString());
        assertTrue(success.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheMessageAndTakesNothing() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        toPayment(run, BOOKS);
        run.click(R.id.btn_determine_payment_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.id_tv_password_error).getVisibility());
        typePassword(run, "111111");
        run.settle();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.id_tv_password_error).getVisibility());
        assertTrue(run.texts().contains("支付密码错误，请重新输入"));
        assertTrue(run.top() instanceof PaymentOrderActivity);
        assertEquals(500.0, JSON.parseObject(Backend.userJson("10001")).getDoubleValue("cashBalance"), 0.001);
        // no new order: the newest order of the user is still the seed's
        assertEquals("20240301001003", JSON.parseObject(Backend.stored("orders", "UserID", "20001")).getString("OrderNumber"));
    }

    @Test
    public void noPasswordAsksToSetOneAndAlipayLeavesTheOrderUnpaid() {
        AppRun run = AppRun.toMain();
        run.login("13800000002");
        toPayment(run, BOOKS);
        // ¥200 covers ¥98: balance is chosen, but this user has no payment password
        run.click(R.id.btn_determine_payment_btn);
        View popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("请设置支付密码", ((TextView) popup.findViewById(R.id.del_shopping_title_tv)).getText().toString());
        run.clickInPopup(R.id.del_shopping_cancel_btn);

        run.click(R.id.li_aliyun);
        run.click(R.id.btn_determine_payment_btn);
        run.waitUntil("the unpaid notice", () -> run.texts().contains("订单未完成"));
        assertEquals("支付宝支付失败!", ShadowToast.getTextOfLatestToast());
        assertTrue(run.passed().contains("AliPayAcitvity"));
        assertTrue(run.texts().contains("订单未完成付款，有效期30分钟，请尽快支付。您可以在“我”-“我的订单”里取消订单或继续付款，如有金币交易，订单取消后将自动返还。"));
        JSONObject order = JSON.parseObject(Backend.stored("orders", "UserID", "20002"));
        assertEquals(0, order.getIntValue("Status"));
        assertEquals(23, order.getIntValue("PayType"));
        assertEquals(200.0, JSON.parseObject(Backend.userJson("10002")).getDoubleValue("cashBalance"), 0.001);
        run.clickInDialog(R.id.payment_error_confirm_tv);
        run.waitFor(ProductDetailsActivity.class);
    }

    /** An unpaid order paid from the order list (WeChat answering paid, as this test sets it): 继续购物 goes back to the one main screen, on Home. */
    @Test
    public void orderPaidFromTheListContinuesShoppingOnTheOneMainScreen() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        leaveUnpaid(run, BOOKS);
        run.tab(3);
        run.click(R.id.myorder_waitpay);
        run.waitFor(OrderListActivity.class);
        run.settle();
        AppRun.<View>inRow(run.currentPage(R.id.order_list_view_pager), BOOKS, R.id.btn_commodity_price_payment).performClick();
        run.waitFor(PaymentOrderActivity.class);
        run.settle();
        WXAPIFactory.setTestAnswer(BaseResp.ErrCode.ERR_OK, null);
        run.click(R.id.btn_determine_payment_btn);
        run.waitFor(PaymentSuccessActivity.class);
        run.settle();

        run.click(R.id.btn_continue_shopping);
        run.waitFor(MainActivity.class);
        assertEquals(1, java.util.Collections.frequency(run.passed(), "MainActivity"));
        assertTrue(run.texts().contains(BOOKS));
    }

    /** An order of the product left unpaid by WeChat Pay (its stand-in answers cancelled), back on the main screen. */
    static void leaveUnpaid(AppRun run, String product) {
        toPayment(run, product);
        run.click(R.id.li_wechat);
        run.click(R.id.btn_determine_payment_btn);
        run.waitUntil("the unpaid notice", () -> run.texts().contains("订单未完成"));
        run.clickInDialog(R.id.payment_error_confirm_tv);
        run.waitFor(ProductDetailsActivity.class).finish();
        run.waitFor(MainActivity.class);
    }

    /** From the Home tab: the product, "buy now", "buy now" in the popup, the payment screen. */
    static void toPayment(AppRun run, String product) {
        run.tab(0);
        run.tap(product);
        run.waitFor(ProductDetailsActivity.class);
        run.settle();
        run.click(R.id.btn_buy_now);
        run.clickInPopup(R.id.btn_buy_now);
        run.waitFor(PaymentOrderActivity.class);
        run.settle();
    }

    /** Types on the 6-digit password pad, after clearing what is there. */
    static void typePassword(AppRun run, String digits) {
        View pad = ShadowDialog.getLatestDialog().findViewById(R.id.psw_input);
        for (int i = 0; i < 6; i++) {
            key(pad, KeyEvent.KEYCODE_DEL);
        }
        for (char c : digits.toCharArray()) {
            key(pad, KeyEvent.KEYCODE_0 + (c - '0'));
        }
        run.pump();
    }

    private static void key(View v, int code) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }
}
