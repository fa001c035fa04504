package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The older order screen MyOrderActivity with FragmentConsumptionOrder: nothing starts it, it opens when started, its back goes to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    @Test
    public void olderOrderScreenListsTheOrders() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        run.top().startActivity(new Intent(run.top(), MyOrderActivity.class));
        run.waitFor(MyOrderActivity.class);
        run.settle();
        List<String> texts = run.texts();
        assertTrue(texts.contains("金币订单"));
        // this user has no gold orders
        assertTrue(AppRun.textsOf(run.currentPage(R.id.view_pager_my_order)).contains("暂无数据"));
        run.clickTextIn(run.view(R.id.tab_layout_my_order), "消费订单");
        run.settle();
        List<String> orders = AppRun.textsOf(run.currentPage(R.id.view_pager_my_order));
        assertTrue(orders.toString(), orders.contains("磁力积木 64 件"));
        // its back goes to the one main screen
        run.back();
        run.waitFor(MainActivity.class);
        assertEquals(1, java.util.Collections.frequency(run.passed(), "MainActivity"));
    }
}
