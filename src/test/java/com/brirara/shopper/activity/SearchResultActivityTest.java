package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.chatschool.AddFriendActivity;
import com.brirara.shopper.activity.chatschool.UserInformationActivity;
import com.brirara.shopper.activity.chatschool.WXAddFriendActivity;
import com.brirara.shopper.backend.Backend;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.utils.SingletonDB;

import lib.auto.widget.RefreshLoadAndDeffult;
import lib.auto.widget.WebViewAndDeffult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Search: from Home, goods and news results with count tabs, paged 20 at a time; from the shop,
 * goods only; from Find, the news tab first; from the chat, a user looked up by phone number.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchResultActivityTest {

    @After
    public void endSession() throws Exception {
        AppRun.reset();
    }

    @Test
    public void homeSearchShowsGoodsAndNewsWithCountTabsAndPagesTheNews() {
        AppRun run = AppRun.toMain();
        for (int i = 1; i <= 22; i++) {
            Backend.publishNews(2, "读书会第" + i + "期");
        }
        run.click(R.id.search_title_cet);
        run.waitFor(SearchResultActivity.class);

        run.search(R.id.search_title_cet, "");
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(run.texts().contains("商品(0)"));

        run.search(R.id.search_title_cet, "绘本");
        run.waitUntil("the counts", () -> run.texts().contains("商品(2)"));
        run.screenshot("search");
        assertTrue(run.texts().containsAll(Arrays.asList("为您找到2个标题包含\"绘本\"的数据。", "头条(0)",
                "儿童绘本套装（10册）", "儿童绘本套装（10册 简装）")));
        run.tap("儿童绘本套装（10册）");
        run.waitFor(ProductDetailsActivity.class);
        run.backPressed();

        run.search(R.id.search_title_cet, "读书会");
        run.waitUntil("the counts", () -> run.texts().contains("头条(22)"));
        assertTrue(run.texts().containsAll(Arrays.asList("为您找到22个标题包含\"读书会\"的数据。", "商品(0)")));
        run.tap("头条(22)");
        run.frames(1000);
        View list = run.onScreen(R.id.refresh_load_v);
        assertEquals(20, rows(list));
        for (int i = 0; i < 3 && rows(list) == 20; i++) {
            run.swipeUp(list);
        }
        assertEquals(22, rows(list));
        run.swipeUp(list);
        assertTrue(run.texts().containsAll(Arrays.asList("读书会第22期", "没有更多了")));

        // A headline opens its page through JumpDirection, with the parameters added for search results.
        run.tap("读书会第22期");
        run.waitFor(ShowH5Activity.class);
        WebViewAndDeffult web = run.view(R.id.web_wv);
        String url = Shadows.shadowOf(web.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppRun.HOST + "/h5/news/n"));
        assertTrue(url, url.endsWith("?rAppId=10&SourceAppName=shopper&appid=10"));
    }

    @Test
    public void theShopSearchesGoodsOnlyAndFindPutsTheNewsFirst() {
        AppRun run = AppRun.toMain();
        run.tap("精选商品");
        run.waitFor(GoodsListActivity.class);
        run.click(R.id.goodlit_right_iv);
        run.waitFor(SearchResultActivity.class);
        run.search(R.id.search_title_cet, " ");
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        run.search(R.id.search_title_cet, "书");
        run.waitUntil("the goods", () -> run.texts().contains("卡通护脊书包"));
        assertTrue(run.texts().containsAll(Arrays.asList("书写铅笔 12 支装", "图书馆借阅电子卡", "没有更多了")));
        assertFalse(run.texts().contains("头条(0)"));
        run.search(R.id.search_title_cet, "没有这种东西");
        run.waitUntil("no result", () -> run.texts().contains("暂无搜索结果"));
        run.backPressed();
        run.backPressed();

        run.tab(2);
        run.onScreen(R.id.search_title_cet).performClick();
        run.waitFor(SearchResultActivity.class);
        run.search(R.id.search_title_cet, "阅读");
        run.waitUntil("the counts", () -> run.texts().contains("头条(1)"));
        assertTrue(run.texts().indexOf("头条(1)") < run.texts().indexOf("商品(0)"));
        assertTrue(run.texts().contains("小学阶段阅读习惯的养成"));
    }

    @Test
    public void theChatLooksUpAUserByPhoneNumber() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        run.tab(1);
        run.click(R.id.rl_find_friend);
        run.waitFor(WXAddFriendActivity.class);
        run.click(R.id.rl_telsearch);
        run.waitFor(SearchResultActivity.class);

        run.search(R.id.search_title_cet, "");
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        run.search(R.id.search_title_cet, "1380000");
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        run.search(R.id.search_title_cet, "13900000000");
        run.waitUntil("no such user", () -> run.texts().contains("该用户不存在"));

        // Not a friend: the add-friend screen; a friend (once the app holds its friend list): the profile.
        run.waitUntil("the friend list", () -> !SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "IsFriend=1").isEmpty());
        run.search(R.id.search_title_cet, "13800000004");
        run.waitFor(AddFriendActivity.class);
        run.settle();
        run.waitUntil("the texts", () -> run.texts().containsAll(Arrays.asList("赵老师", "加为好友")));
        run.backPressed();
        run.search(R.id.search_title_cet, "13800000003");
        run.waitFor(UserInformationActivity.class);
        run.settle();
        run.waitUntil("the texts", () -> run.texts().containsAll(Arrays.asList("好班昵称: 王小明", "发消息")));
    }

    private static int rows(View refreshView) {
        ListView list = ((RefreshLoadAndDeffult) refreshView).getListView(0);
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }
}
