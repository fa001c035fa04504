/*
 * Opens the detail page for one item in a WebView, with the user id, item id and unionId from the
 * launching intent added as query parameters. A custom WebViewClient keeps same-host http or https
 * links inside the WebView, sends other links to the system, and sets the title from the finished
 * URL. Pages can call back through two JavaScript interfaces. The bridge object is also published
 * in a static field of ShowH5Activity, which onDestroy clears only while it still holds this
 * screen's instance.
 */
package com.brirara.shopper.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.callback.interfaces.JSOnClickCallBackListener;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.share.BriraraJSBridgeReady;
import com.brirara.shopper.utils.ShareMethodUtil;

import lib.auto.bean.H5Bean;

import org.kymjs.kjframe.ui.BindView;

@SuppressLint("SetJavaScriptEnabled")
public class DoubleJoyDetailActivity extends BaseActivity implements
		JSOnClickCallBackListener {
	public static final String TAG = "DoubleJoyDetailActivity";

	@BindView(id = R.id.title_middle_tv)
	TextView title;

	@BindView(click = true, id = R.id.ib_back)
	ImageButton title_left_iv;

	@BindView(id = R.id.webview)
	private WebView webView;

	private H5Bean h5Bean;

	/**
	 * 分享
	 */
	private ShareMethodUtil shareMethodUtil;

	private BriraraJSBridgeReady sharedBridgeReady;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.doublejoy_detail);
	}

	@Override
	public void initData() {
		super.initData();
		shareMethodUtil = new ShareMethodUtil(this);

		ShowH5Activity.isShareToShowH5 = true;

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Replaces the default user agent with the OS release, manufacturer and build id, followed
		// by " HaoBan/" and the app version.
		webView.getSettings().setUserAgentString(
				String.format("(Linux; " + "Android %s; %s Build/%s)",
						Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID)
						+ " HaoBan" + "/" + getVersionName());
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());
		String url = Configer.DOUBLE_JOYDETAIL + "?hbUserId="
				+ AppLication.userInfoBean.getUserId() + "&fflId="
				+ getIntent().getExtras().getString("fflid") + "&unionId="
				+ getIntent().getExtras().getString("unioid");
		Log.e(TAG, "initData: " + url);
		webView.loadUrl(url);
		WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isAppPage(url)) {
					webView.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Log.e(TAG, "shouldOverrideUrlLoading: " + url);
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e(TAG, "onPageFinished: " + url);
				// Any URL containing "historyhelp" gets the history-help title; every other page
				// gets the default title.
				if (url.contains("historyhelp")) {
					title.setText("历史帮忙");
				} else {
					title.setText("翻翻乐");
				}

			}

		};

		AppLication.loginFrom = "DoubleJoyDetailActivity";
		webView.setWebViewClient(wvc);
		sharedBridgeReady = new BriraraJSBridgeReady(webView);
		ShowH5Activity.briraraJSBridgeReady = sharedBridgeReady;
		webView.addJavascriptInterface(new JSHook(), "backapp");
		webView.addJavascriptInterface(new BriraraJSBridgeReady(webView),
				"briraraJSBridge");
	}

	@Override
	protected void onDestroy() {
		// Another screen may have replaced the static bridge since this one set it, so it is
		// cleared only when it still points to this instance.
		if (sharedBridgeReady != null
				&& ShowH5Activity.briraraJSBridgeReady == sharedBridgeReady) {
			ShowH5Activity.briraraJSBridgeReady = null;
		}
		sharedBridgeReady = null;
		super.onDestroy();
	}

	/**
	 * True only for an http or https URL whose host matches the host of Configer.DOUBLE_JOYDETAIL,
	 * ignoring case; a null URL, a mailto: link or another host gives false.
	 */
	public static boolean isAppPage(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		String baseHost = Uri.parse(Configer.DOUBLE_JOYDETAIL).getHost();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& baseHost != null && baseHost.equalsIgnoreCase(target.getHost());
	}

	@Override
	public void onClickJSOpenAlbumCallBackListener(int maxSelectedCount) {

	}

	@Override
	public void onClickJSCloseActivityCallBackListener() {

	}

	@Override
	public void onClickJSAddSignUpInfoCallBackListener(String countJson) {

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ib_back:
			// Back first walks the WebView history and leaves the screen only when there is no
			// earlier page.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	public class JSHook {

		@JavascriptInterface
		public void selectOtherActivity() {
			finish();
		}
		
		@JavascriptInterface
		public void my(){
			Intent intent = new Intent(DoubleJoyDetailActivity.this,
					MainActivity.class);
			Bundle bundle = new Bundle();
			// Tab index 3 is passed to MainActivity so it opens on that tab.
			bundle.putInt("tabIndex", 3);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

}
