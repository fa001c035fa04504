package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.backend.Backend;
import com.brirara.shopper.share.BriraraJSBridgeReady;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The flip game (翻翻乐): its list, the WeChat sign-in it needs, the H5 game and its bridges. */
@RunWith(RobolectricTestRunner.class)
public class DoubleJoyTest {

    @Before
    public void newProcess() throws Exception {
        Games.newProcess();
        WXAPIFactory.setTestAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    private static AppRun toFlipGames() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        run.tab(0);
        Games.column(run, "开心一刻");
        run.waitFor(AMomentOfFunActivity.class);
        run.click(R.id.doublejoy);
        run.waitFor(DoubleJoyActivity.class);
        run.waitUntil("the games", () -> Games.screen(run).contains("翻翻乐赢魔方|"));
        run.settle();
        return run;
    }

    private static String unionId() {
        return JSON.parseObject(Backend.userJson("10001")).getString("unionId");
    }

    /**
     * The list shows the banners, the running games and the popular ranking; a game needs the
     * WeChat sign-in: cancelled it stays on the list, granted the stand-in keeps the unionid and
     * the game's page opens for this user and game.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGameOpensOnceWeChatSignedTheUserIn() {
        AppRun run = toFlipGames();
        run.screenshot("flip-games");
        String shown = Games.screen(run);
        assertTrue(shown, shown.startsWith("翻翻乐|人气榜|翻翻乐赢魔方|翻开两张相同的卡片即可赢取三阶魔方|关注：1300|参与：120|结束日期："));
        assertFalse(shown, shown.contains("活动已结束"));
        assertEquals(2, ((ViewPager) run.view(R.id.vp)).getAdapter().getCount());

        run.tap("翻翻乐赢魔方");
        assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
        assertTrue(run.passed().contains("WXEntryActivity"));
        assertTrue(run.top() instanceof DoubleJoyActivity);
        assertEquals("", unionId());

        WXAPIFactory.setTestAnswer(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        run.tap("翻翻乐赢魔方");
        assertFalse(unionId().isEmpty());
        assertTrue(run.top() instanceof DoubleJoyActivity);

        run.tap("翻翻乐赢魔方");
        run.waitFor(DoubleJoyDetailActivity.class);
        String url = shadowOf((WebView) run.view(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/ffl/detail?hbUserId=10001&fflId=1&unionId=" + unionId()));
    }

    /** The game page's bridges: the login state goes back to the page, the other-game call closes the page, "my" goes back to the one main screen, on the Me tab. */
    @Test
    public void theGamePageCallsItsBridges() {
        AppRun run = toFlipGames();
        WXAPIFactory.setTestAnswer(BaseResp.ErrCode.ERR_OK, "wx-code-2");
        run.tap("翻翻乐赢魔方");
        run.tap("翻翻乐赢魔方");
        DoubleJoyDetailActivity detail = run.waitFor(DoubleJoyDetailActivity.class);
        WebView web = run.view(R.id.webview);

        ((BriraraJSBridgeReady) shadowOf(web).getJavascriptInterface("briraraJSBridge")).fetchUserLoginState();
        run.pump();
        assertEquals("javascript:brirara.event.emit('BriraraJSBridgeEventOnUserLoginStatSuccess',1)", shadowOf(web).getLastLoadedUrl());
        ((BriraraJSBridgeReady) shadowOf(web).getJavascriptInterface("briraraJSBridge")).openLogin();
        run.pump();
        run.waitFor(LoginActivity.class);
        run.back();
        run.waitFor(DoubleJoyDetailActivity.class);

        ((DoubleJoyDetailActivity.JSHook) shadowOf(web).getJavascriptInterface("backapp")).selectOtherActivity();
        run.pump();
        assertTrue(detail.isDestroyed());
        assertTrue(run.top() instanceof DoubleJoyActivity);

        run.tap("翻翻乐赢魔方");
        web = run.waitFor(DoubleJoyDetailActivity.class).findViewById(R.id.webview);
        ((DoubleJoyDetailActivity.JSHook) shadowOf(web).getJavascriptInterface("backapp")).my();
        run.pump();
        run.waitFor(MainActivity.class);
        assertEquals(View.VISIBLE, run.view(R.id.me_sign).getVisibility());
        assertEquals(1, java.util.Collections.frequency(run.passed(), "MainActivity"));
    }
}
