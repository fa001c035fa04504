package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Vouchers: ShoppingVolumeListActivity from the Me tab, its three tabs with their counts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShoppingVolumeListTest {

    @Before
    public void seed() throws Exception {
        Backend.reset();
    }

    @Test
    public void unusedUsedAndExpiredTabsWithTheirCounts() {
        AppRun run = toVouchers("13800000001");
        run.screenshot("j14-vouchers");
        assertTrue(run.texts().contains("未使用(2)"));
        assertTrue(run.texts().contains("已使用(1)"));
        assertTrue(run.texts().contains("已过期(1)"));
        List<String> unused = AppRun.textsOf(run.currentPage(R.id.vp_shopping_volume));
        assertTrue(unused.contains("满100减10"));
        assertTrue(unused.contains("书包专享券"));
        assertFalse(unused.contains("新人券"));

        // the arrow of a coupon opens its description
        View page = run.currentPage(R.id.vp_shopping_volume);
        AppRun.<View>inRow(page, "书包专享券", R.id.iv_shopping_volume_list_item_btn).performClick();
        run.pump();
        assertTrue(AppRun.textsOf(page).contains("卡通护脊书包专用"));

        run.clickTextIn(run.view(R.id.tb_shopping_volume), "已使用(1)");
        run.settle();
        List<String> used = AppRun.textsOf(run.currentPage(R.id.vp_shopping_volume));
        assertTrue(used.contains("新人券"));
        assertFalse(used.contains("满100减10"));

        run.clickTextIn(run.view(R.id.tb_shopping_volume), "已过期(1)");
        run.settle();
        List<String> expired = AppRun.textsOf(run.currentPage(R.id.vp_shopping_volume));
        assertTrue(expired.contains("限时券"));
        assertFalse(expired.contains("新人券"));
    }

    @Test
    public void userWithoutVouchersSeesNone() {
        AppRun run = toVouchers("13800000003");
        assertTrue(run.texts().contains("未使用(0)"));
        assertTrue(run.texts().contains("已使用(0)"));
        assertTrue(run.texts().contains("已过期(0)"));
        assertEquals("[您还没有购物券哦]", AppRun.textsOf(run.currentPage(R.id.vp_shopping_volume)).toString());
    }

    private static AppRun toVouchers(String phone) {
        AppRun run = AppRun.toMain();
        run.login(phone);
        run.tab(3);
        run.click(R.id.rela_vouchers);
        run.waitFor(ShoppingVolumeListActivity.class);
        run.settle();
        return run;
    }
}
