package lib.auto.view.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * WebView 的 WebChromeClient：
 * 加载进度显示在 progressBar 上；网页视频全屏时，视频放进 playLayout 并隐藏 webLayout（横屏），
 * 退出全屏时恢复；网页弹出的提示等于 loginMsg 时打开登录界面 loginClass。
 */
public class MywebChromeClient extends WebChromeClient {

    private Context context;
    private ProgressBar progressBar;
    private WebView webView;
    private LinearLayout webLayout;
    private FrameLayout playLayout;
    private View customView;
    private CustomViewCallback customViewCallback;
    private int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private Class loginClass;
    private String loginMsg;

    /**
     * @param webLayout  视频不在全屏播放时显示的界面
     * @param playLayout 视频全屏播放时显示的界面
     */
    public MywebChromeClient(Context context, ProgressBar progressBar, WebView webView, LinearLayout webLayout, FrameLayout playLayout) {
        this.context = context;
        this.progressBar = progressBar;
        this.webView = webView;
        this.webLayout = webLayout;
        this.playLayout = playLayout;
    }

    /**
     * 网页提示 loginMsg 时跳转到 loginClass
     */
    public void setLoginClass(Class loginClass, String loginMsg) {
        this.loginClass = loginClass;
        this.loginMsg = loginMsg;
    }

    /**
     * 是否正在全屏播放视频
     */
    public boolean inCustomView() {
        return customView != null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        webLayout.setVisibility(View.GONE);
        playLayout.addView(view);
        playLayout.setVisibility(View.VISIBLE);
        if (context instanceof Activity) {
            originalOrientation = ((Activity) context).getRequestedOrientation();
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        playLayout.removeView(customView);
        playLayout.setVisibility(View.GONE);
        webLayout.setVisibility(View.VISIBLE);
        customView = null;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(originalOrientation);
        }
        webView.requestFocus();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (loginClass != null && message != null && message.equals(loginMsg)) {
            result.confirm();
            context.startActivity(new Intent(context, loginClass));
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }
}
