package com.brirara.shopper.activity;

import static com.brirara.shopper.activity.GoodsListActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.share.BriraraJSBridgeReady;

import lib.auto.widget.WebViewAndDeffult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The education supermarket: CommodityActivity as an H5 page opens it through the JS bridge
 * (types, their items, each item's H5 page), and EducationSupermarketActivity started directly
 * (slides, navigation, categories, hot recommendations).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommodityActivityTest {

    @Test
    public void pageOpensTheMallListWhoseItemsOpenTheirPages() {
        AppRun run = AppRun.toMain();
        Games.column(run, "春季阅读节");
        run.waitFor(ShowH5Activity.class);
        run.settle();
        // the page's JavaScript calls briraraJSBridge.openMallList() (no JS engine in this host)
        WebView page = ((WebViewAndDeffult) run.view(R.id.web_wv)).getWebView();
        ((BriraraJSBridgeReady) shadowOf(page).getJavascriptInterface("briraraJSBridge")).openMallList();
        CommodityActivity mall = run.waitFor(CommodityActivity.class);
        run.waitUntil("the types", () -> run.texts().contains("课程培训"));
        run.settle();
        List<String> shown = run.texts();
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("教育超市", "全部", "图书绘本", "文具用品", "益智玩具", "课程培训")));
        assertFalse(shown.contains("生活百货"));
        assertEquals(Arrays.asList("儿童绘本套装（10册）", "书写铅笔 12 支装", "磁力积木 64 件", "少儿编程体验课"), names(items(mall)));
        run.screenshot("j08-mall");

        // the "more" grid fills its last row with blanks: a blank closes it and stays on the page
        run.click(R.id.comm_more_ib);
        GridView more = popup().getContentView().findViewById(R.id.dia_gv);
        assertEquals(8, more.getAdapter().getCount());
        more.performItemClick(more.getChildAt(6), 6, 6);
        run.pump();
        assertFalse(popup().isShowing());
        assertEquals(0, ((ViewPager) run.view(R.id.comm_vp)).getCurrentItem());

        // a type: its items only
        ((ViewGroup) ((ViewGroup) run.view(R.id.comm_tabs_c)).getChildAt(0)).getChildAt(4).performClick();
        run.waitUntil("the course type", () -> items(mall) != null && names(items(mall)).equals(Arrays.asList("少儿编程体验课")));
        ListView list = items(mall);
        list.performItemClick(list.getChildAt(0), 0, 0);
        run.waitFor(ShowH5Activity.class);
        run.settle();
        assertEquals(AppRun.HOST + "/NProduct/detail?did=101417",
                shadowOf(((WebViewAndDeffult) run.view(R.id.web_wv)).getWebView()).getLastLoadedUrl().split("[?&]rAppId")[0]);
    }

    @Test
    public void educationSupermarketShowsSlidesNavigationCategoriesAndHotGoods() {
        AppRun run = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), EducationSupermarketActivity.class));
        EducationSupermarketActivity edu = run.waitFor(EducationSupermarketActivity.class);
        run.waitUntil("the hot goods", () -> run.texts().contains("书写铅笔 12 支装"));
        run.settle();
        assertEquals(2, ((ViewPager) run.view(R.id.vp)).getAdapter().getCount());
        assertEquals(View.VISIBLE, run.view(R.id.grid_one).getVisibility());
        List<String> shown = run.texts();
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("图书绘本", "文具用品", "益智玩具", "课程培训", "生活百货",
                "热门推荐", "书写铅笔 12 支装", "860人感兴趣", "三阶魔方", "430人感兴趣")));
        // the hot page lists the most wanted first
        List<String> hot = new ArrayList<>();
        for (Fragment f : edu.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("tab") == 0) {
                collectNames(f.getView(), hot);
            }
        }
        assertEquals(Arrays.asList("书写铅笔 12 支装", "三阶魔方", "儿童绘本套装（10册）", "卡通护脊书包"), hot.subList(0, 4));

        // a navigation entry opens the goods list
        ViewGroup grid = run.view(R.id.list);
        grid.getChildAt(1).findViewById(R.id.photo_linearlayout).performClick();
        run.waitFor(GoodsListActivity.class);
    }

    @Test
    public void pullingDownACategoryPageReloadsItsGoods() {
        AppRun run = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), EducationSupermarketActivity.class));
        EducationSupermarketActivity edu = run.waitFor(EducationSupermarketActivity.class);
        run.waitUntil("the hot goods", () -> run.texts().contains("书写铅笔 12 支装"));
        ((ViewPager) run.view(R.id.edu_item_pager)).setCurrentItem(2);
        run.waitUntil("the stationery page", () -> page(edu, 2) != null && goods(page(edu, 2)).equals(Arrays.asList("书写铅笔 12 支装", "卡通护脊书包")));
        int shown = ((RecyclerView) page(edu, 2).findViewById(R.id.recycler)).getAdapter().getItemCount();

        edu.getSwipeRefresh().autoRefresh();
        run.settle();
        assertEquals(shown, ((RecyclerView) page(edu, 2).findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(Arrays.asList("书写铅笔 12 支装", "卡通护脊书包"), goods(page(edu, 2)));
    }

    /** The view of the supermarket page whose category id is given. */
    private static View page(EducationSupermarketActivity edu, int categoryId) {
        for (Fragment f : edu.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("tab") == categoryId) {
                return f.getView();
            }
        }
        return null;
    }

    private static List<String> goods(View page) {
        List<String> names = new ArrayList<>();
        collectNames(page, names);
        return names;
    }

    /** The list of the type page in sight. */
    private static ListView items(CommodityActivity mall) {
        int current = ((ViewPager) mall.findViewById(R.id.comm_vp)).getCurrentItem();
        for (Fragment f : mall.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments().getInt("position") == current) {
                return (ListView) listIn(f.getView());
            }
        }
        return null;
    }

    private static View listIn(View v) {
        if (v instanceof ListView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = listIn(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.ada_comm_title_tv);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private static void collectNames(View v, List<String> out) {
        if (v.getId() == R.id.edu_goods_name) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectNames(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
