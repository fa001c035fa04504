package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.fragment.FragmentChat;
import com.brirara.shopper.fragment.FragmentFind;
import com.brirara.shopper.fragment.FragmentHome;
import com.brirara.shopper.fragment.FragmentMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen, its four tabs, the tabIndex extra, the first-run overlay. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Each tab opens its fragment, and the fragment shows what the stand-in holds. */
    @Test
    public void eachTabOpensItsFragmentWithTheStandInsContent() {
        AppRun run = AppRun.toMain();
        assertTrue(run.texts().containsAll(java.util.Arrays.asList("首页", "聊天", "发现", "我的")));
        assertShown(run, FragmentHome.class);
        run.homeGoods();
        assertTrue(run.texts().contains("儿童绘本套装（10册）"));
        run.tab(1);
        assertShown(run, FragmentChat.class);
        run.tab(2);
        assertShown(run, FragmentFind.class);
        assertTrue(run.texts().contains("春季阅读节开幕"));
        run.tab(3);
        assertShown(run, FragmentMe.class);
        assertTrue(run.texts().contains("登录/注册"));
    }

    /** The tabIndex extra opens the given tab on the one main screen (it takes the new intent); the first-run overlay shows once. */
    @Test
    public void tabIndexOpensItsTabAndTheOverlayShowsOnce() {
        AppRun run = AppRun.toMain();
        Activity main = run.top();
        run.dialogWith(R.id.close_diolog_iv).findViewById(R.id.close_diolog_iv).performClick();
        run.top().startActivity(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabIndex", 3));
        run.pump();
        assertSame(main, run.top());
        assertShown(run, FragmentMe.class);
        assertFalse(run.texts().contains("去看看"));
    }

    /** The overlay's button leads to the fun hub with its guide. */
    @Test
    public void overlayLeadsToTheFunHub() {
        AppRun run = AppRun.toMain();
        run.dialogWith(R.id.btn).findViewById(R.id.btn).performClick();
        run.pump();
        AMomentOfFunActivity fun = run.waitFor(AMomentOfFunActivity.class);
        assertTrue(fun.getIntent().getBooleanExtra("isShowGuide", false));
    }

    private static void assertShown(AppRun run, Class<? extends Fragment> cls) {
        int shown = 0;
        for (Fragment f : run.top().getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals(cls, f.getClass());
                shown++;
            }
        }
        assertEquals(1, shown);
    }
}
