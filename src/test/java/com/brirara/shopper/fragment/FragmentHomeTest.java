package com.brirara.shopper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.AMomentOfFunActivity;
import com.brirara.shopper.activity.Games;
import com.brirara.shopper.activity.GoldMallActivity;
import com.brirara.shopper.activity.GoodsListActivity;
import com.brirara.shopper.activity.JPUshInfoActivity;
import com.brirara.shopper.activity.LoginActivity;
import com.brirara.shopper.activity.MainActivity;
import com.brirara.shopper.activity.ProductDetailsActivity;
import com.brirara.shopper.activity.SearchResultActivity;
import com.brirara.shopper.activity.ShowH5Activity;
import com.brirara.shopper.activity.SignActivity;
import com.brirara.shopper.activity.chatschool.CaptureActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.backend.Backend;

import lib.auto.widget.WebViewAndDeffult;
import lib.auto.widget.cycle.IndianaCycleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Home tab: the stand-in's banner, special ads, columns and recommended goods; a click on
 * an ad opens its link through JumpDirection and is reported; each column opens the screen of its
 * jump type; the gold gift of a new user; the message bell and the scan button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentHomeTest {

    @After
    public void endSession() throws Exception {
        AppRun.reset();
    }

    @Test
    public void homeShowsTheStandInsContentAndItsAdsOpenTheirLinks() {
        AppRun run = AppRun.toMain();
        run.screenshot("home");
        run.waitUntil("the texts", () -> run.texts().containsAll(java.util.Arrays.asList("金币商城", "精选商品", "开心一刻", "每日签到",
                "春季阅读节", "发现", "儿童绘本套装（10册）", "卡通护脊书包", "磁力积木 64 件")));

        // The banner's first page is the ad for 101400, a product id: JumpDirection opens its details.
        bannerPage(run).performClick();
        run.waitFor(ProductDetailsActivity.class);
        run.settle();
        run.waitUntil("the texts", () -> run.texts().contains("卡通护脊书包"));
        assertEquals(1, Backend.adClicks("ad-4-1"));
        run.backPressed();

        run.click(R.id.special_iv1);
        run.waitFor(ProductDetailsActivity.class);
        run.settle();
        run.waitUntil("the texts", () -> run.texts().contains("书写铅笔 12 支装"));
        assertEquals(1, Backend.adClicks("ad-5-1"));
        run.backPressed();

        run.click(R.id.special_iv2);
        run.waitFor(ProductDetailsActivity.class);
        run.settle();
        run.waitUntil("the texts", () -> run.texts().contains("磁力积木 64 件"));
        assertEquals(1, Backend.adClicks("ad-7-1"));
        run.backPressed();

        run.click(R.id.search_tit_iv);
        run.waitFor(JPUshInfoActivity.class);
        assertTrue(run.texts().contains("消息中心"));
        run.backPressed();

        // FragmentHome hides the scan button (GONE in initTitleView); its click still opens the scanner.
        run.click(R.id.title_left_iv);
        run.waitFor(CaptureActivity.class);
        run.backPressed();

        run.click(R.id.search_title_cet);
        run.waitFor(SearchResultActivity.class);
    }

    @Test
    public void eachColumnOpensTheScreenOfItsJumpTypeAndSignInNeedsALogin() {
        AppRun run = AppRun.toMain();
        run.waitUntil("the stand-in's columns", () -> run.texts().contains("发现"));
        assertEquals(GoldMallActivity.class, column(run, "金币商城").getClass());
        run.backPressed();
        assertEquals(GoodsListActivity.class, column(run, "精选商品").getClass());
        run.backPressed();
        assertEquals(AMomentOfFunActivity.class, column(run, "开心一刻").getClass());
        run.backPressed();
        // Sign-in without a login: the login screen instead.
        assertEquals(LoginActivity.class, column(run, "每日签到").getClass());
        run.backPressed();

        // Type 1, H5: the link, with the parameters ShowH5Activity adds for links from the Home head.
        column(run, "春季阅读节");
        WebViewAndDeffult web = run.view(R.id.web_wv);
        assertEquals(AppRun.HOST + "/h5/activity/spring?rAppId=10&SourceAppName=shopper&appid=10",
                Shadows.shadowOf(web.getWebView()).getLastLoadedUrl());
        run.backPressed();

        // Type 100: the Find tab of the main screen.
        assertTrue(column(run, "发现") instanceof MainActivity);
        run.waitUntil("the texts", () -> run.texts().containsAll(java.util.Arrays.asList("推荐", "教育", "亲子", "新学期如何帮孩子收心")));

        run.tab(0);
        run.login("13800000001");
        run.tab(0);
        assertEquals(SignActivity.class, column(run, "每日签到").getClass());
    }

    @Test
    public void aNewUserGetsTheGoldGiftOnceAtTheNextStart() {
        AppRun run = AppRun.toMain();
        run.login("13800000003");
        assertEquals(50, Games.gold("10003"));

        // The next start signs the user in again and the Home tab asks for the gift.
        AppRun second = startAgain();
        second.waitUntil("the texts", () -> second.texts().containsAll(java.util.Arrays.asList("恭喜您获得100金币", "新人签到礼", "新人游戏礼")));
        assertEquals(150, Games.gold("10003"));
        assertEquals(150, AppLication.userInfoBean.getGoldBalance());
        second.clickInDialog(R.id.dia_submit_btn);
        second.waitFor(GoldMallActivity.class);

        AppRun third = startAgain();
        assertFalse(third.texts().contains("恭喜您获得100金币"));
        assertEquals(150, Games.gold("10003"));
    }

    private static AppRun startAgain() {
        AppRun run = AppRun.launch();
        run.advance(6000);
        run.waitFor(MainActivity.class);
        run.settle();
        return run;
    }

    /** Clicks the column with this name in the Home grid and returns the screen in front after it. */
    private static Activity column(AppRun run, String name) {
        Games.column(run, name);
        run.settle();
        return run.top();
    }

    /** The page of the banner that is in sight. */
    private static View bannerPage(AppRun run) {
        IndianaCycleView cycle = run.view(R.id.home_img_cycle_cv);
        ViewPager pager = pager(cycle);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner page in sight");
    }

    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
