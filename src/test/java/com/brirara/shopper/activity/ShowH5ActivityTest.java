package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.backend.Backend;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.share.BriraraJSBridgeReady;
import com.brirara.shopper.wxapi.WXPayEntryActivity;

import lib.auto.widget.WebViewAndDeffult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * The H5 container ShowH5Activity: the page URL it builds (login parameters and signature),
 * links routed through JumpDirection, tel: links in a dial dialog, and the briraraJSBridge object,
 * whose methods are called here as the page calls them (the page's own script is the host's).
 * Also WebViewActivity, which no route opens, started directly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowH5ActivityTest {

    private static final String SHARE_DATA = "{\"title\":\"新学期如何帮孩子收心\",\"desc\":\"开学前一周\",\"link\":\"%s\",\"imageUrl\":\"\"}";

    @After
    public void endSession() throws Exception {
        AppRun.reset();
    }

    @Test
    public void theH5PageGetsTheLoginParametersAndItsLinksAreRouted() throws Exception {
        AppRun run = AppRun.toMain();
        run.login("13800000003");
        run.tab(0);
        run.tap("春季阅读节");
        ShowH5Activity h5 = run.waitFor(ShowH5Activity.class);
        run.screenshot("show-h5");
        String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest("20003shoping_key".getBytes("UTF-8"))));
        assertEquals(AppRun.HOST + "/h5/activity/spring?rAppId=10&SourceAppName=shopper&md5Value=" + md5
                + "&rUserId=20003&RedisUserPhone=13800000003&UserID=10003&UserName=" + URLEncoder.encode("王小明", "UTF-8")
                + "&UserImage=" + AppRun.HOST + "/img/u10003.png&appid=10", page(run).getLastLoadedUrl());
        assertTrue(page(run).getJavascriptInterface("briraraJSBridge") instanceof BriraraJSBridgeReady);

        // A product link opens the product; another link loads in the page.
        linkTo(run, AppRun.HOST + "/NProduct/detail?did=101389");
        run.waitFor(ProductDetailsActivity.class);
        run.settle();
        run.waitUntil("the texts", () -> run.texts().contains("儿童绘本套装（10册）"));
        run.top().onBackPressed();
        run.settle();
        assertSame(h5, run.top());
        linkTo(run, AppRun.HOST + "/h5/activity/school");
        assertEquals(AppRun.HOST + "/h5/activity/school", page(run).getLastLoadedUrl());

        // A tel: link asks before it dials.
        linkTo(run, "tel:13800000001");
        assertTrue(run.texts().contains("是否拨打电话 138 0000 0001 ?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.settle();
        Intent dial = Shadows.shadowOf(h5).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void theBridgeAnswersThePageAndOpensWhatItAsksFor() {
        AppRun run = AppRun.toMain();
        run.tap("春季阅读节");
        run.waitFor(ShowH5Activity.class);
        BriraraJSBridgeReady bridge = bridge(run);
        pageStarted(run);

        bridge.fetchUserLoginState();
        run.settle();
        assertEquals("javascript:brirara.event.emit('BriraraJSBridgeEventOnUserLoginStatSuccess',0)", page(run).getLastLoadedUrl());

        String option = "{\"imageUrl\":\"\",\"link\":\"" + AppRun.HOST + "/h5/activity/spring\",\"title\":\"春季阅读节\"}";
        bridge.openChatSession("10001", option);
        run.settle();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

        bridge.openMallList();
        run.waitFor(CommodityActivity.class);
        run.settle();
        run.waitUntil("the texts", () -> run.texts().contains("教育超市"));
        run.top().onBackPressed();
        run.settle();

        // Payments go to the payment apps, which answer unpaid here.
        bridge.payment("alipay", "{\"orderInfo\":\"o-1\"}");
        run.settle();
        assertTrue(run.passed().contains("AliPayAcitvity"));
        bridge.payment("wxpay", "{\"partnerid\":\"1\",\"prepayid\":\"wx-1\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        run.settle();
        assertTrue(run.passed().contains(WXPayEntryActivity.class.getSimpleName()));
        assertTrue(run.top() instanceof ShowH5Activity);

        bridge.openLogin();
        run.logInHere("13800000004");
        assertTrue(run.top() instanceof ShowH5Activity);
        bridge.fetchUserLoginState();
        run.settle();
        assertEquals("javascript:brirara.event.emit('BriraraJSBridgeEventOnUserLoginStatSuccess',1)", page(run).getLastLoadedUrl());

        // Chat with the shop owner: the owner gets an IM account, and the chat with the owner opens.
        assertNull(JSON.parseObject(Backend.userJson("10001")).getString("imtoken"));
        bridge.openChatSession("10001", option);
        ChatMessageActivity chat = run.waitFor(ChatMessageActivity.class);
        assertEquals("10001", chat.ChatId);
        assertEquals(JSON.parseObject(Backend.userJson("10001")).getString("imaccid"), chat.getIntent().getStringExtra("PSId"));
        run.back();

        bridge.goBack();
        run.settle();
        assertTrue(run.top() instanceof MainActivity);
    }

    @Test
    public void theShareMenuHandsTheChosenShareToWeChatOrToTheChat() {
        AppRun run = AppRun.toMain();
        run.tab(2);
        run.tap("新学期如何帮孩子收心");
        run.waitFor(ShowH5Activity.class);
        BriraraJSBridgeReady bridge = bridge(run);
        String link = page(run).getLastLoadedUrl();
        pageStarted(run);
        View share = run.view(R.id.title_right_iv);
        assertTrue(share.isShown());

        // Fewer than four menus hide the share button.
        bridge.configMenus(new String[] {"WeChatSession"});
        run.settle();
        assertFalse(share.isShown());
        pageStarted(run);
        bridge.configMenus(new String[] {"WeChatSession", "WeChatTimeline", "IntraoralFriend", "IntraoralSession"});

        // WeChat: the app asks the page for the share data, hands it to WeChat, and tells the page
        // the answer (the stand-in cancels).
        shareMenuItem(run, R.id.share1_rl);
        assertEquals("javascript:briraraJSBridge.receiveShareData(JSON.stringify(brirara.cache['WeChatSession'].data),'WeChatSession')",
                page(run).getLastLoadedUrl());
        bridge.receiveShareData(String.format(SHARE_DATA, link), "WeChatSession");
        run.settle();
        assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:brirara.cache['WeChatSession'].failure()", page(run).getLastLoadedUrl());
        // Menus the page lists in another order: the picked item still goes by its own name.
        pageStarted(run);
        bridge.configMenus(new String[] {"IntraoralSession", "IntraoralFriend", "WeChatTimeline", "WeChatSession"});
        shareMenuItem(run, R.id.share1_rl);
        assertEquals("javascript:briraraJSBridge.receiveShareData(JSON.stringify(brirara.cache['WeChatSession'].data),'WeChatSession')",
                page(run).getLastLoadedUrl());

        // The page's own share sheet sends the chosen item back to the page.
        bridge.openShareAlert();
        run.settle();
        assertTrue(run.texts().contains("分享到"));
        run.clickInDialog(R.id.share2_rl);
        run.settle();
        assertEquals("javascript:brirara.event.emit('BriraraJSBridgeEventOnMenusClickItem','WeChatTimeline')", page(run).getLastLoadedUrl());

        // The chat's friends: a login first, then the friend list to share to.
        shareMenuItem(run, R.id.share3_rl);
        bridge.receiveShareData(String.format(SHARE_DATA, link), "IntraoralSession");
        run.logInHere("13800000001");
        SelectMemberInChatActivity select = run.waitFor(SelectMemberInChatActivity.class);
        assertTrue(run.texts().contains("分享至好班好友"));
        SharedMessageBean shared = (SharedMessageBean) select.getIntent().getSerializableExtra("ShareInfo");
        assertEquals("新学期如何帮孩子收心", shared.getTitle());
        assertEquals(link, shared.getLink());
    }

    @Test
    public void aLinkedPageThatDoesNotComeShowsTheErrorState() {
        AppRun run = AppRun.toMain();
        run.tap("春季阅读节");
        run.waitFor(ShowH5Activity.class);
        WebViewAndDeffult web = run.view(R.id.web_wv);
        pageStarted(run);
        page(run).getWebViewClient().onPageFinished(web.getWebView(), page(run).getLastLoadedUrl());
        run.settle();
        assertFalse(AppRun.textsOf(web).contains("服务太忙，请稍后重试"));

        linkTo(run, AppRun.HOST + "/h5/activity/school");
        pageStarted(run);
        run.advance(10000);
        assertTrue(AppRun.textsOf(web).contains("服务太忙，请稍后重试"));
    }

    @Test
    public void webViewActivityLoadsTheUrlItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", AppRun.HOST + "/h5/activity/spring");
        AppRun run = AppRun.open(intent);
        WebView web = run.view(R.id.webview);
        assertEquals(AppRun.HOST + "/h5/activity/spring", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    private static ShadowWebView page(AppRun run) {
        WebViewAndDeffult web = run.view(R.id.web_wv);
        return Shadows.shadowOf(web.getWebView());
    }

    private static BriraraJSBridgeReady bridge(AppRun run) {
        return (BriraraJSBridgeReady) page(run).getJavascriptInterface("briraraJSBridge");
    }

    /** What the WebView reports when the page it was given starts loading. */
    private static void pageStarted(AppRun run) {
        WebViewAndDeffult web = run.view(R.id.web_wv);
        page(run).getWebViewClient().onPageStarted(web.getWebView(), page(run).getLastLoadedUrl(), null);
        run.settle();
    }

    /** A link the user taps in the page. */
    private static void linkTo(AppRun run, String url) {
        WebViewAndDeffult web = run.view(R.id.web_wv);
        page(run).getWebViewClient().shouldOverrideUrlLoading(web.getWebView(), url);
        run.settle();
    }

    private static void shareMenuItem(AppRun run, int item) {
        run.click(R.id.title_right_iv);
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(item).performClick();
        run.settle();
    }
}
