package com.brirara.shopper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ShowH5Activity;
import com.brirara.shopper.backend.Backend;

import lib.auto.widget.WebViewAndDeffult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The Find tab: the stand-in's channels as tabs, each a feed of articles and ads paged ten at a
 * time by pulling the list up; an item opens its link through JumpDirection.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentFindTest {

    @After
    public void endSession() throws Exception {
        AppRun.reset();
    }

    @Test
    public void findShowsTheChannelsAndPagesTheFeedAndAnArticleOpensItsPage() {
        AppRun run = AppRun.toMain();
        for (int i = 1; i <= 11; i++) {
            Backend.publishNews(2, "家庭教育第" + i + "课");
        }
        run.tab(2);
        run.waitUntil("the texts", () -> run.texts().containsAll(Arrays.asList("推荐", "教育", "亲子", "新学期如何帮孩子收心", "春季阅读节开幕")));

        run.tap("教育");
        run.frames(1000);
        run.screenshot("find");
        RecyclerView feed = run.onScreen(R.id.recycler);
        run.waitUntil("the first page", () -> items(feed) == 10);
        assertTrue(run.texts().containsAll(Arrays.asList("小学阶段阅读习惯的养成", "数学思维启蒙的五个游戏", "家庭教育第1课")));
        for (int i = 0; i < 3 && items(feed) == 10; i++) {
            run.swipeUp(feed);
        }
        assertEquals(13, items(feed));
        run.swipeUp(feed);
        assertTrue(run.texts().containsAll(Arrays.asList("家庭教育第11课", "没有更多了")));

        run.tap("家庭教育第11课");
        run.waitFor(ShowH5Activity.class);
        String url = loaded(run);
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(AppRun.HOST) + "/h5/news/n\\d+\\?appid=10"));
    }

    @Test
    public void anAdIsReportedAndALoggedInUserGoesWithTheLinks() {
        AppRun run = AppRun.toMain();
        run.tab(2);
        run.tap("春季阅读节开幕");
        run.waitFor(ShowH5Activity.class);
        assertEquals(AppRun.HOST + "/h5/activity/spring?appid=10", loaded(run));
        assertEquals(1, Backend.adClicks(AppRun.HOST + "/h5/activity/spring"));
        run.top().onBackPressed();
        run.settle();

        run.login("13800000002");
        run.tab(2);
        run.tap("新学期如何帮孩子收心");
        run.waitFor(ShowH5Activity.class);
        assertEquals(AppRun.HOST + "/h5/news/n1001?appid=10&UserID=10002&UserName=" + Uri.encode("李妈妈") + "&UserImage="
                + Uri.encode(AppRun.HOST + "/img/u10002.png") + "&phoneNumber=13800000002", loaded(run));
        // a link to another site gets none of the user's data
        assertEquals("https://example.org/a?appid=10", new FragmentFindPager().getUrl("https://example.org/a"));
    }

    private static int items(RecyclerView feed) {
        return feed.getAdapter().getItemCount() - 1; // the load-more footer
    }

    private static String loaded(AppRun run) {
        WebViewAndDeffult web = run.view(R.id.web_wv);
        return Shadows.shadowOf(web.getWebView()).getLastLoadedUrl();
    }
}
