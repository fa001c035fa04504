package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.backend.Backend;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.share.WebViewH5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Balance: UserBalanceActivity from the Me tab, UserAccountRechargeActivity with the stand-in's
 * amounts (WeChat and Alipay answer unpaid), MyAccountActivity with the account log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserBalanceTest {

    @Before
    public void seed() throws Exception {
        Backend.reset();
    }

    @Test
    public void rechargeByWeChatAndAlipayStaysUnpaid() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        run.tab(3);
        run.click(R.id.rela_mybalance);
        run.waitFor(UserBalanceActivity.class);
        run.settle();
        assertEquals("¥500.00", ((TextView) run.view(R.id.tv_user_balance_content)).getText().toString());

        run.click(R.id.btn_recharge);
        run.waitFor(UserAccountRechargeActivity.class);
        run.settle();
        assertTrue(run.texts().contains("充500"));
        assertFalse(run.texts().contains("充1000"));
        run.click(R.id.rl_click_more);
        assertTrue(run.texts().contains("充2000"));
        run.tap("充1000");
        run.screenshot("j15-recharge");

        run.click(R.id.btn_account_recharge);
        run.waitUntil("the cancelled notice", () -> "微信支付已取消!".equals(ShadowToast.getTextOfLatestToast()));
        View notice = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("您取消了支付", ((TextView) notice.findViewById(R.id.shopping_message_tv)).getText().toString());
        JSONObject weChat = JSON.parseObject(Backend.stored("recharges", "orderId", "R1"));
        assertEquals(1000, weChat.getIntValue("payAmount"));
        assertEquals(1800, weChat.getIntValue("giveGold"));
        assertEquals(1, weChat.getIntValue("payType"));
        assertFalse(weChat.getBooleanValue("paid"));
        run.clickInPopup(R.id.shopping_cancel_btn);

        run.click(R.id.ll_click_collect);
        assertFalse(run.texts().contains("充1000"));
        run.tap("充100");
        run.click(R.id.li_aliyun);
        run.click(R.id.btn_account_recharge);
        run.waitUntil("the Alipay answer", () -> "支付宝支付失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(run.passed().contains("AliPayAcitvity"));
        JSONObject alipay = JSON.parseObject(Backend.stored("recharges", "orderId", "R2"));
        assertEquals(100, alipay.getIntValue("payAmount"));
        assertEquals(2, alipay.getIntValue("payType"));
        assertFalse(alipay.getBooleanValue("paid"));
        assertEquals(500.0, JSON.parseObject(Backend.userJson("10001")).getDoubleValue("cashBalance"), 0.001);
        run.clickInPopup(R.id.shopping_cancel_btn);

        run.click(R.id.title_left_iv);
        run.waitFor(UserBalanceActivity.class);
        assertEquals("¥500.00", ((TextView) run.view(R.id.tv_user_balance_content)).getText().toString());
    }

    @Test
    public void accountLogOpensFromTheChatCardCall() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        // what an account card in a chat does when tapped (FragmentSchool.openChatJustText)
        IMManager.intAccount(run.top(), "10001");
        run.pump();
        run.waitFor(MyAccountActivity.class);
        run.settle();
        assertTrue(run.texts().contains("我的账户"));
        assertTrue(run.texts().contains("+ 500.0元"));
        assertTrue(run.texts().contains("余额：500.0元"));
        run.tap("+ 500.0元");
        WebViewH5Activity page = run.waitFor(WebViewH5Activity.class);
        assertTrue(page.getIntent().getStringExtra("h5Url").endsWith("/account/detail?userInOutId=2&inOutFlag=1"));
    }

    @Test
    public void tappingTheAccountLogHeaderKeepsTheScreen() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        IMManager.intAccount(run.top(), "10001");
        run.pump();
        run.waitFor(MyAccountActivity.class);
        run.settle();
        assertTrue(run.texts().contains("+ 500.0元"));
        run.tap("收支明细");
        assertTrue(run.top() instanceof MyAccountActivity);
    }
}
