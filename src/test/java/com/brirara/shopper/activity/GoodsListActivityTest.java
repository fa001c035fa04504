package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.ProductDetailsRecycleAdapter;
import com.brirara.shopper.fragment.ProductDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The goods list: from the Home column to the categories, the goods of a category, the
 * all-categories popup, a product page with its three tabs, and sharing it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsListActivityTest {

    @Test
    public void columnListsCategoriesAndTheirGoodsThatOpenTheProduct() {
        AppRun run = AppRun.toMain();
        GoodsListActivity list = openGoodsList(run);
        assertTrue(run.texts().containsAll(Arrays.asList("教育超市", "全部", "图书绘本", "文具用品", "益智玩具", "课程培训", "生活百货")));
        // "全部": every product on sale with a cash price (9 in the stand-in), one page of 15
        assertEquals(9, goods(list).getAdapter().getItemCount() - 1);
        // pushed up to its end, the page holds all the stand-in counts: no page 2, the footer says so
        for (int i = 0; i < 6; i++) {
            dragUp(run, goods(list));
        }
        assertTrue(run.texts().toString(), run.texts().contains("加载完成"));

        // the all-categories popup lists the same tabs; a pick turns the pager to it
        run.click(R.id.secondgood_title_more);
        List<String> titles = AppRun.textsOf(popup().getContentView());
        assertEquals(Arrays.asList("全部", "图书绘本", "文具用品", "益智玩具", "课程培训", "生活百货"), titles);
        GridView grid = popup().getContentView().findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        run.settle();
        assertFalse(popup().isShowing());
        assertEquals(2, ((ViewPager) run.view(R.id.secondgood_item_pager)).getCurrentItem());
        assertEquals(Arrays.asList("书写铅笔 12 支装", "卡通护脊书包"), names(goods(list)));

        item(goods(list), "书写铅笔 12 支装").findViewById(R.id.edu_secondgoods_image).performClick();
        ProductDetailsActivity details = run.waitFor(ProductDetailsActivity.class);
        run.settle();
        List<String> shown = run.texts();
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("商品", "参数", "晒单(1)", "书写铅笔 12 支装",
                "HB 六角杆，不易断", "¥15.80", "150 金", "860 人感兴趣     剩余200件", "现金购买", "金币购买", "收藏")));
        run.screenshot("j07-product");

        // pictures and the video: the video stand-in reports prepared, the cover and its play button show, nothing plays
        ProductDetailsFragment pictures = (ProductDetailsFragment) details.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = pictures.getView().findViewById(R.id.recycle_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        ProductDetailsRecycleAdapter adapter = (ProductDetailsRecycleAdapter) rows.getAdapter();
        assertFalse(adapter.currentVideoView.isPlaying());
        assertEquals(View.VISIBLE, ((View) adapter.currentVideoView.getParent()).findViewById(R.id.rl_include).getVisibility());

        // parameters: the product's parameter picture
        ((ViewPager) run.view(R.id.bottom_view_pager)).setCurrentItem(1);
        run.settle();
        RecyclerView params = details.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycle_view);
        assertEquals(1, params.getAdapter().getItemCount());

        // reviews: the statistics and the one review of the stand-in
        ((ViewPager) run.view(R.id.bottom_view_pager)).setCurrentItem(2);
        run.settle();
        shown = run.texts();
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("全部评价\n1", "好评\n0", "中评\n0", "差评\n1", "有图\n0",
                "李妈妈", "笔芯偏软，削的时候容易断。")));

        // share to WeChat: the share link comes from the stand-in, WeChat (stand-in) answers cancelled
        run.click(R.id.title_right_iv);
        assertTrue(AppRun.textsOf(popup().getContentView()).containsAll(Arrays.asList("微信", "朋友圈", "群聊")));
        popup().getContentView().findViewById(R.id.share2_rl).performClick();
        run.settle();
        assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
        assertTrue(run.passed().contains("WXEntryActivity"));
        assertTrue(run.top() instanceof ProductDetailsActivity);

        // a pull-to-refresh that finds no network ends its spinner
        list.getSwipeRefresh().setRefreshing(true);
        list.callBack.onFailure(-1, "Network is unreachable");
        assertFalse(list.getSwipeRefresh().isRefreshing());
    }

    /** Home, the column "精选商品", the goods list with its categories loaded. */
    static GoodsListActivity openGoodsList(AppRun run) {
        run.tab(0);
        Games.column(run, "精选商品");
        GoodsListActivity list = run.waitFor(GoodsListActivity.class);
        run.waitUntil("the goods", () -> goods(list) != null && goods(list).getAdapter().getItemCount() > 1);
        run.settle();
        return list;
    }

    /** A finger pushing the list up by most of its height, let go without a fling. */
    static void dragUp(AppRun run, View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float from = v.getHeight() * 0.9f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 100, android.view.MotionEvent.ACTION_MOVE,
                    x, from - i * v.getHeight() * 0.08f, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP,
                x, from - v.getHeight() * 0.8f, 0));
        run.advance(300);
    }

    /** The goods of the category page in sight. */
    static RecyclerView goods(GoodsListActivity list) {
        int current = ((ViewPager) list.findViewById(R.id.secondgood_item_pager)).getCurrentItem();
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments().getInt("position") == current) {
                return f.getView().findViewById(R.id.recycler);
            }
        }
        return null;
    }

    static List<String> names(RecyclerView goods) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < goods.getChildCount(); i++) {
            TextView name = goods.getChildAt(i).findViewById(R.id.edu_secondgoods_name);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    static View item(RecyclerView goods, String name) {
        for (int i = 0; i < goods.getChildCount(); i++) {
            TextView t = goods.getChildAt(i).findViewById(R.id.edu_secondgoods_name);
            if (t != null && name.equals(t.getText().toString())) {
                return goods.getChildAt(i);
            }
        }
        throw new AssertionError("no " + name + " in " + names(goods));
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
