package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launch, guide, start ad, update check. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** A later start shows the stand-in's start ad with "跳过" counting down from 4; a skip goes on at once; a tap on the ad opens its product. */
    @Test
    public void laterStartShowsTheStartAdAndItsSkipCountdown() {
        AppRun.toMain();
        AppRun run = AppRun.launch();
        run.advance(2000);
        run.waitUntil("the start ad", () -> run.view(R.id.init_btn).getVisibility() == View.VISIBLE);
        Button skip = run.view(R.id.init_btn);
        assertEquals(View.VISIBLE, run.view(R.id.init_img).getVisibility());
        assertEquals("跳过(4)", skip.getText().toString());
        run.advance(1000);
        assertEquals("跳过(3)", skip.getText().toString());
        run.click(R.id.init_btn);
        assertTrue(run.top() instanceof MainActivity);

        AppRun later = AppRun.launch();
        later.advance(2000);
        later.waitUntil("the start ad", () -> later.view(R.id.init_btn).getVisibility() == View.VISIBLE);
        later.click(R.id.init_img);
        later.waitFor(ProductDetailsActivity.class);
        later.settle();
        assertTrue(later.texts().toString(), later.texts().contains("儿童绘本套装（10册）"));
    }

    /** The first start shows the four guide pages and no ad; a later one shows no guide and goes on by itself. */
    @Test
    public void onlyTheFirstStartShowsTheGuide() {
        AppRun first = AppRun.launch();
        first.advance(2500);
        assertEquals(4, ((ViewGroup) first.view(R.id.app_boot_mv)).getChildCount());
        assertEquals(View.GONE, first.view(R.id.init_btn).getVisibility());
        assertFalse("the city list loads from its asset", AppLication.getProvinceList().isEmpty());

        AppRun later = AppRun.launch();
        later.advance(2500);
        assertEquals(0, ((ViewGroup) later.view(R.id.app_boot_mv)).getChildCount());
        later.advance(3000);
        assertTrue(later.top() instanceof MainActivity);
    }

    /** A newer version on the stand-in brings up the update dialog; with upFlag "1" declining closes the app. */
    @Test
    public void declinedForcedUpdateClosesTheApp() throws Exception {
        Backend.start();
        Backend.setVersion("3.3.0", 47, "1");
        AppRun run = AppRun.toMain();
        assertTrue(run.texts().contains("发现新版本"));
        MainActivity main = (MainActivity) run.top();
        run.dialogWith(R.id.version_but_no).findViewById(R.id.version_but_no).performClick();
        assertTrue(main.isFinishing());
    }

    /** Without upFlag "1" declining only closes the dialog. */
    @Test
    public void declinedOptionalUpdateKeepsTheApp() throws Exception {
        Backend.start();
        Backend.setVersion("3.3.0", 47, "0");
        AppRun run = AppRun.toMain();
        MainActivity main = (MainActivity) run.top();
        run.dialogWith(R.id.version_but_no).findViewById(R.id.version_but_no).performClick();
        assertFalse(main.isFinishing());
    }
}
