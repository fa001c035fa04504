/*
 * Loads the address passed in the "url" extra into a WebView, with JavaScript enabled and a
 * single-column layout. The back key first steps back through the WebView history and closes the
 * screen only when there is no page to go back to.
 */
package com.brirara.shopper.activity;

import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirara.shopper.R;

import org.kymjs.kjframe.ui.BindView;

public class WebViewActivity extends BaseActivity {

    @BindView(id = R.id.webview)
    private WebView webView;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void initData() {
        super.initData();


        // The caller must put the address under the key "url".
        String url = getIntent().getExtras().getString("url");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 点击返回按钮的时候判断有没有上一页

        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

            webView.goBack(); // goBack()表示返回上一页
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
