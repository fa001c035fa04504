package com.brirara.shopper.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.backend.Backend;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.share.WebViewH5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen from the Me tab: agreements (H5), update check, clear cache; the older reply screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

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

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void openPage(int row, String path) {
        run.click(row);
        run.waitFor(WebViewH5Activity.class);
        WebView page = run.view(R.id.web_view);
        assertEquals(AppRun.HOST + path, shadowOf(page).getLastLoadedUrl());
        assertTrue(AppRun.backend(path).contains("<html"));
        run.top().finish();
        run.settle();
    }

    @Test
    public void agreementsUpdateCheckAndClearCache() throws Exception {
        run = AppRun.toMain();
        run.login("13800000001");
        run.tab(3);
        run.click(R.id.lin_setting);
        run.waitFor(SettingActivity.class);
        run.settle();
        assertTrue(run.texts().contains("(v3.2.5)"));

        openPage(R.id.rela_agreement, "/app/agreement/userService");
        openPage(R.id.after_sale_agreement, "/api/agreement/mallAfterSales");
        openPage(R.id.rela_aboutinfo, "/app/agreement/aboutus");

        run.click(R.id.rela_version);
        assertTrue(run.texts().contains("版本检查更新"));
        confirm();
        run.advance(2100);
        run.waitUntil("the answer", () -> "你的版本是最新版本，不需要更新".equals(ShadowToast.getTextOfLatestToast()));

        Backend.setVersion("3.3.0", 47, "0");
        run.click(R.id.rela_version);
        confirm();
        run.advance(2100);
        run.waitUntil("the download", () -> AppLication.loadfile != null && AppLication.loadfile.length() > 0);
        assertEquals("正在后台下载，请稍等。。。", ShadowToast.getTextOfLatestToast());
        assertTrue(run.top() instanceof SettingActivity);

        File cached = new File(Configer.FILE_PIC_PATH, "cached.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        run.click(R.id.rela_clearcache);
        assertTrue(run.texts().toString(), run.texts().stream().anyMatch(t -> t.startsWith("清除缓存(") && t.endsWith("KB)")));
        confirm();
        run.settle();
        assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
        assertTrue(!cached.exists());
        run.click(R.id.rela_clearcache);
        assertTrue(run.texts().contains("清除缓存(当前已没有缓存)"));
    }

    @Test
    public void clearsTheCacheWhenNotLoggedIn() {
        run = AppRun.toMain();
        run.tab(3);
        run.click(R.id.lin_setting);
        run.waitFor(SettingActivity.class);
        run.click(R.id.rela_clearcache);
        confirm();
        run.settle();
        assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOlderReplyScreenOpensDirectlyAndKeepsTheChoice() {
        run = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class));
        run.click(R.id.rela_leave);
        assertEquals("离开，稍后回复", AppLication.autoreply);
        assertEquals("离开，稍后回复", PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "UserLogin", "autoreplay", null));
    }
}
