package com.brirara.shopper.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.webkit.WebView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.MainActivity;
import com.foamtrace.photopicker.PhotoPickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The H5 container WebViewH5Activity (customer centre, agreements, records): it loads the URL
 * it is given and adds the briraraJSBridge object, whose album, share and back calls are made here
 * as the page makes them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewH5ActivityTest {

    @After
    public void endSession() throws Exception {
        AppRun.reset();
    }

    @Test
    public void theCustomerCentreLoadsAndThePageGetsAPhotoFromTheAlbum() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "class-photo.png");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 160, 90));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        AppRun run = AppRun.toMain();
        run.login("13800000002");
        run.tap("客户中心");
        run.waitFor(WebViewH5Activity.class);
        String url = page(run).getLastLoadedUrl();
        assertTrue(url, url.matches(Pattern.quote(AppRun.HOST) + "/signup/ClientCenter/Index\\?AppUserId=10002&RedisUserPhone=13800000002&time=\\d+"));
        BriraraJSBridgeReady bridge = (BriraraJSBridgeReady) page(run).getJavascriptInterface("briraraJSBridge");

        bridge.openAlbum(2);
        run.settle();
        assertTrue(run.texts().contains("您还可以选择2张"));
        run.clickInDialog(R.id.bt_imgs);
        run.waitFor(PhotoPickerActivity.class);
        run.tap(photo.getAbsolutePath());
        run.tap("完成(1/2)");
        run.waitUntil("the page told of the upload", () -> page(run).getLastLoadedUrl().contains("BriraraJSBridgeEventOnOpenAlbumSuccess"));

        // The page gets the address of the uploaded photo, and the stand-in serves the photo there.
        Matcher sent = Pattern.compile("JSON\\.parse\\(' \\[\"(.+)\"\\] '\\)").matcher(page(run).getLastLoadedUrl());
        assertTrue(page(run).getLastLoadedUrl(), sent.find());
        assertTrue(sent.group(1), sent.group(1).startsWith(AppRun.HOST + "/files/"));
        HttpURLConnection served = (HttpURLConnection) new URL(sent.group(1)).openConnection();
        assertEquals(200, served.getResponseCode());
        try (InputStream in = served.getInputStream()) {
            assertTrue(in.read(new byte[64]) > 0);
        }
    }

    @Test
    public void thePageSharesToWeChatAndClosesItsScreen() {
        AppRun run = AppRun.toMain();
        run.login("13800000002");
        run.tap("客户中心");
        WebViewH5Activity screen = run.waitFor(WebViewH5Activity.class);
        BriraraJSBridgeReady bridge = (BriraraJSBridgeReady) page(run).getJavascriptInterface("briraraJSBridge");

        // WeChat friends and moments; the stand-in answers cancelled.
        bridge.friend("客户中心", "常见问题", "", AppRun.HOST + "/signup/ClientCenter/Index");
        run.settle();
        assertTrue(run.passed().contains("WXEntryActivity"));
        assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        bridge.moments("客户中心", "常见问题", "", AppRun.HOST + "/signup/ClientCenter/Index");
        run.settle();
        assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
        assertTrue(run.top() == screen);

        // goBack with the page's count closes the screen.
        bridge.goBack("{\"count\":3}");
        run.settle();
        assertTrue(screen.isFinishing());
        assertTrue(run.top() instanceof MainActivity);
    }

    private static ShadowWebView page(AppRun run) {
        WebView web = run.view(R.id.web_view);
        return Shadows.shadowOf(web);
    }
}
