package com.brirara.shopper.activity;

import static com.brirara.shopper.activity.ShareTest.openFirstProduct;
import static com.brirara.shopper.activity.ShareTest.sharePanelItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.chatschool.SelectTeamInShareActivity;
import com.brirara.shopper.share.BriraraJSBridgeReady;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import lib.auto.widget.WebViewAndDeffult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The share channels and the checks they rest on: an order's share to WeChat (and no WeChat),
 * a group share that waits for a login and needs a group, an H5 page's share, the in-app targets
 * of the payment success screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareChannelsTest {

    @After
    public void wechatAsBefore() {
        WXAPIFactory.setTestWXAppInstalled(true);
    }

    /** An order's share goes through the share link and texts to WeChat, and only when WeChat is installed. */
    @Test
    public void orderShareReachesWeChatOnlyWhenInstalled() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        run.click(R.id.rela_myorder);
        run.waitFor(OrderListActivity.class);
        run.waitUntil("a paid order", () -> !run.shown(R.id.btn_commodity_price_shard).isEmpty());

        run.shown(R.id.btn_commodity_price_shard).get(0).performClick();
        sharePanelItem(R.id.share1_rl); // 微信
        run.waitUntil("WeChat", () -> run.passed().contains("WXEntryActivity"));
        run.waitUntil("WeChat's answer", () -> "发送取消".equals(ShadowToast.getTextOfLatestToast()));
        run.waitFor(OrderListActivity.class);

        WXAPIFactory.setTestWXAppInstalled(false);
        run.shown(R.id.btn_commodity_price_shard).get(0).performClick();
        sharePanelItem(R.id.share2_rl); // 朋友圈
        run.waitUntil("the answer", () -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        run.settle();
        assertEquals(1, run.passed().stream().filter("WXEntryActivity"::equals).count());
    }

    /**
     * Sharing to a group needs a login: the share waits for the login screen and then goes on;
     * confirming with no group picked sends nothing, and cancel leaves without sending.
     */
    @Test
    public void groupShareWaitsForLoginAndNeedsAGroup() {
        final List<IMMessage> sent = new ArrayList<>();
        Observer<IMMessage> sending = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
                sent.add(message);
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(sending, true);
        AppRun run = AppRun.toMain();
        openFirstProduct(run);
        run.click(R.id.title_right_iv);
        sharePanelItem(R.id.share4_rl); // 群聊
        run.logInHere("13800000001");
        run.waitFor(SelectTeamInShareActivity.class);
        run.waitUntil("my saved groups", () -> run.texts().contains("三年级二班"));

        ShadowToast.reset();
        run.click(R.id.ok_btn);
        assertTrue(run.top() instanceof SelectTeamInShareActivity);
        assertNull(ShadowToast.getTextOfLatestToast());
        run.click(R.id.btn_cancel);
        run.waitFor(ProductDetailsActivity.class);
        run.settle();
        assertTrue(sent.toString(), sent.isEmpty());
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(sending, false);
    }

    /**
     * An H5 page names its share targets; the panel's WeChat item asks the page for what to
     * share and hands the page's answer to WeChat. A page naming fewer than four targets hides
     * the share button.
     */
    @Test
    public void h5PageSharesWhatThePageHandsOver() {
        AppRun run = AppRun.toMain();
        Games.column(run, "春季阅读节");
        run.waitFor(ShowH5Activity.class);
        WebView web = ((WebViewAndDeffult) run.view(R.id.web_wv)).getWebView();
        // The page's script calls the bridge the app gave it.
        BriraraJSBridgeReady bridge = (BriraraJSBridgeReady) shadowOf(web).getJavascriptInterface("briraraJSBridge");

        bridge.configMenus(new String[] {"WeChatSession", "WeChatTimeline", "IntraoralFriend", "IntraoralSession"});
        run.pump();
        run.click(R.id.title_right_iv);
        sharePanelItem(R.id.share1_rl); // 微信
        run.pump();
        String asked = shadowOf(web).getLastLoadedUrl();
        assertTrue(asked, asked.contains("receiveShareData") && asked.contains("'WeChatSession'"));
        bridge.receiveShareData("{\"title\":\"春季阅读节\",\"desc\":\"好书八折\",\"link\":\"" + AppRun.HOST
                + "/h5/activity/spring\",\"imageUrl\":\"\"}", "WeChatSession");
        run.waitUntil("WeChat", () -> run.passed().contains("WXEntryActivity"));
        run.waitUntil("WeChat's answer", () -> "发送取消".equals(ShadowToast.getTextOfLatestToast()));

        bridge.configMenus(new String[] {"WeChatSession", "WeChatTimeline"});
        run.pump();
        assertEquals(View.GONE, run.view(R.id.title_right_iv).getVisibility());
    }

    /**
     * The payment success screen names the in-app targets as they open: 好班好友 my friends,
     * 好班群聊 my groups.
     */
    @Test
    public void paymentSuccessNamesTheInAppTargets() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        openFirstProduct(run);
        run.click(R.id.btn_buy_now);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_buy_now).performClick();
        run.waitFor(PaymentOrderActivity.class);
        run.settle();
        run.click(R.id.li_yue);
        run.click(R.id.btn_determine_payment_btn);
        PaymentOrderTest.typePassword(run, "123456");
        run.waitFor(PaymentSuccessActivity.class);

        assertEquals("好班好友", label(run, R.id.ll_hbbl));
        run.click(R.id.ll_hbbl);
        run.waitFor(SelectMemberInChatActivity.class);
        assertTrue(run.texts().contains("分享至好班好友"));
        run.click(R.id.btn_cancel);
        run.waitFor(PaymentSuccessActivity.class);

        assertEquals("好班群聊", label(run, R.id.ll_hbhy));
        run.click(R.id.ll_hbhy);
        run.waitFor(SelectTeamInShareActivity.class);
        assertTrue(run.texts().contains("分享到我的群聊"));
    }

    private static String label(AppRun run, int id) {
        return ((TextView) ((ViewGroup) run.view(id)).getChildAt(0)).getText().toString();
    }
}
