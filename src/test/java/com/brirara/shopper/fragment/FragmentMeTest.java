package com.brirara.shopper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.setting.SettingActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

/** The Me tab's counts of orders by state, evaluations and coupons, read again on return; a new user's default avatar. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMeTest {

    private AppRun run;

    @Before
    public void freshApp() throws Exception {
        AppRun.reset();
    }

    @After
    public void letLastAnswersLand() {
        if (run != null) {
            run.settle();
        }
    }

    private static String badge(AppRun run, int id) {
        TextView t = run.view(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    @Test
    public void countsFollowTheOrdersOnTheStandIn() {
        run = AppRun.toMain();
        run.login("13800000001");
        run.tab(3);
        // 10001: order 003 waits for shipping, 002 is shipped, 2 goods wait for a review, 2 coupons unused.
        assertEquals("", badge(run, R.id.tv_waitpayIndex));
        assertEquals("1", badge(run, R.id.tv_waitshipIndex));
        assertEquals("1", badge(run, R.id.tv_waitgoodsIndex));
        assertEquals("2", badge(run, R.id.tv_evaluacenterIndex));
        assertEquals("2", ((TextView) run.view(R.id.tv_myvouchers)).getText().toString());

        Backend.deliver("20240301001003");
        run.click(R.id.lin_setting);
        run.waitFor(SettingActivity.class);
        run.top().finish();
        run.settle();
        assertEquals("", badge(run, R.id.tv_waitshipIndex));
        assertEquals("2", badge(run, R.id.tv_waitgoodsIndex));
    }

    /** A new user gets the app's default name and avatar; the stand-in serves that avatar as a picture. */
    @Test
    public void aNewUserShowsTheDefaultAvatar() throws Exception {
        run = AppRun.toMain();
        run.login("13800000019");
        run.tab(3);
        assertTrue(run.texts().toString(), run.texts().contains("匿名用户"));
        assertEquals("image/png", new URL(AppLication.userInfoBean.getIconImg()).openConnection().getContentType());
    }
}
