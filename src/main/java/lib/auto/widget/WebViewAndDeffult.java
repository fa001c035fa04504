/*
 * Wraps a WebView in a RelativeLayout that stacks three children in order: a status view with an
 * icon and text, the WebView, and a thin horizontal progress bar. The status view shows until a
 * page finishes loading. A main-thread Handler swaps it back to an error state when a load passes
 * a 10-second timeout or its title reports a missing page. Clients, key handling and settings are
 * installed by initWebViewSet only after setPlayLayout supplies at least one layout. UrlState and
 * the title TextView let the host follow each page start, redirect, finish and error.
 */
package lib.auto.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import lib.auto.R;
import lib.auto.log.AutoLog;
import lib.auto.utils.DensityUtils;
import lib.auto.view.webview.MywebChromeClient;

public class WebViewAndDeffult extends RelativeLayout{



    /**
     * Delay in milliseconds between onPageStarted and the MSG_WEB_TIME_OUT check.
     */
    private final long WEB_TIME_OUT =10000;
    private final int MSG_WEB_TIME_OUT=110;
    /**
     * The ABNORMAL and TIMEOUT messages share one error display; the NORMAL message is received
     * but changes nothing.
     */
    private final int MSG_WhAT_ABNORMAL=100;
    private final int MSG_WhAT_NORMAL=200;
    private ProgressBar progressBar2;
    private WebView webView;
    private Context context;
    /**
     * Set false on each page start and true on each page finish; the timeout message reads it to
     * decide whether to show the error view.
     */
    private boolean htmlIsSuccess=false;
    private View netStateView;
    private ImageView stateIv;
    private TextView stateTv;
    private Map<String, String> extraHeaders;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so its view
     * updates run there even when messages come from a background thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            switch (msg.what){
                case MSG_WhAT_ABNORMAL:
                    stateIv.setBackgroundResource(R.mipmap.net_state_net_error);
                    stateTv.setText("服务太忙，请稍后重试");
                    netStateView.setVisibility(VISIBLE);
                    progressBar2.setVisibility(GONE);
                    break;
                case MSG_WhAT_NORMAL:
                    break;
                case MSG_WEB_TIME_OUT:
                    // Earlier delayed timeouts are not removed on a new page start, so each one
                    // reads the flag as it stands when it fires: for example, a page that finishes
                    // at 4 s is skipped by a timeout that fires at 10 s.
                    if(!htmlIsSuccess){
                        stateIv.setBackgroundResource(R.mipmap.net_state_net_error);
                        stateTv.setText("服务太忙，请稍后重试");
                        netStateView.setVisibility(VISIBLE);
                        progressBar2.setVisibility(GONE);
                    }
                    break;
            }
        }
    };
    private MywebChromeClient mywebChromeClient;
    private String userAgent,newUserAgent;
    private TextView titleTv;
    private Object jsInterFace;
    private String jsName;
    private String htmlUrl;
    private UrlState urlState;
    private String nowUrl;
    private FrameLayout playLayout;
    private LinearLayout webLayout;
    private String telUrl;
    private Class loginClass;
    private String loginMsg;

    public WebViewAndDeffult(Context context) {
        super(context);

        this.context=context;
        initView(context);
    }

    public WebViewAndDeffult(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context=context;
        initView(context);
    }

    public WebViewAndDeffult(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context=context;
        initView(context);
    }



    private void initView(Context context) {

        // Inflated without a parent, so its layout params are set by hand before it is added as
        // the bottom child.
        netStateView= LayoutInflater.from(getContext()).inflate(R.layout.item_ll_iv_tv,null);
        netStateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateIv = (ImageView) netStateView.findViewById(R.id.iv);
        stateTv = (TextView) netStateView.findViewById(R.id.tv);
        netStateView.setVisibility(VISIBLE);
        addView(netStateView);


        AutoLog.v("实例化WebView");
        webView=new WebView(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Kept INVISIBLE rather than GONE so it keeps its size while loading behind the status
        // view; onPageFinished makes it visible.
        webView.setVisibility(INVISIBLE);
        addView(webView);

        progressBar2 = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width and 2 dp high; as the last child added, it draws over the top of the WebView.
        progressBar2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 2.0F)));
        progressBar2.setVisibility(GONE);
        addView(progressBar2);

        // At construction playLayout and webLayout are both null, so this call returns at once;
        // setPlayLayout later runs the real setup.
        initWebViewSet();

    }
    public String getNowUrl(){

        return nowUrl;
    }
    public WebView getWebView(){

        return webView;
    }

    public void clearWebViewCache(Context context){   //清除webview的cookie
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
    }
    /**
     *
     * 为当前webView设置新的userAgent
     */
    public void setNewUserAgent(String newUserAgent) {

        this.newUserAgent=newUserAgent;
        initWebViewSet();
    }
    /**
     *
     * 获取当前userAgent
     */
    public String getUserAgent() {

        return userAgent;
    }
    /**
     *
     * 设置额外的请求头
     *
     * */
    public void setExtraHeaders(Map<String,String> extraHeaders) {

        this.extraHeaders=extraHeaders;

    }
    public Map<String,String> getExtraHeaders() {

        return extraHeaders;

    }

    public void synCookies(Context context, String url, String cookies) {
        /**
         * 同步cookies。
         */
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared before the new cookie string is written, then sync pushes
        // the cookie store out.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
    }

    public void setTitleTv(TextView titleTv) {
        this.titleTv=titleTv;
    }
    public void setUrlState(UrlState urlState) {
        this.urlState=urlState;
    }
    /**
     * 为webview设置js方法
     * jsInterFace js方法所在的类对象
     * jsName js方法所在类对象的别名
     * */
    @SuppressLint("JavascriptInterface")
    public void setJsInterFace(Object jsInterFace,String jsName) {
        this.jsInterFace=jsInterFace;
        this.jsName=jsName;
        webView.addJavascriptInterface(jsInterFace, jsName);

    }
    /**
     * Stored so that a chrome client rebuilt by initWebViewSet also gets it, and forwarded at once
     * if a client already exists.
     */
    public void setLoginClass(Class loginClass,String loginMsg) {
        this.loginClass=loginClass;
        this.loginMsg=loginMsg;
        if(mywebChromeClient!=null){
            mywebChromeClient.setLoginClass(loginClass,loginMsg);
        }
    }
    public void loadHtmlUrl(String htmlUrl) {
        this.htmlUrl=htmlUrl;
        if(extraHeaders!=null){
            webView.loadUrl(htmlUrl,extraHeaders);
        }else {
            webView.loadUrl(htmlUrl);
        }
    }

    /**
     * Runs the status check on a new thread and reports through the handler. getRespStatus is
     * called a second time only when the first result is not 200. A 200 or 302 sends NORMAL; any
     * other code, including 0 from a failed connection, sends ABNORMAL and shows the error view.
     */
    private void detectionUrl(final String url) {
         new Thread(new Runnable() {
             @Override
             public void run() {
                 if(getRespStatus(url)== HttpURLConnection.HTTP_OK||getRespStatus(url)==HttpURLConnection.HTTP_MOVED_TEMP){
                     handler.sendEmptyMessage(MSG_WhAT_NORMAL);
                 }else{
                     handler.sendEmptyMessage(MSG_WhAT_ABNORMAL);
                 }
             }
         }).start();

    }
    /**
     * Returns the HTTP status code with a 3-second connect timeout and caching off. An IOException
     * is printed and the method returns 0.
     */
    private int getRespStatus(String htmlUrl) {
        URL url;
        int status=0;
        HttpURLConnection conn;
        try {
            url = new URL(htmlUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setConnectTimeout(3000);
            status = conn.getResponseCode();

        } catch (IOException e) {
            e.printStackTrace();
        }

        AutoLog.v("ContentValues","H5地址："+htmlUrl+"  请求码:"+status);
        return status;
    }

    public MywebChromeClient getMywebChromeClient(){

        return mywebChromeClient;
    }
    /**
     * playLayout 视频播放时显示的界面
     * webLayout 视频不在播放时显示的界面
     * */
    public void setPlayLayout(FrameLayout playLayout,LinearLayout webLayout){
        this.playLayout=playLayout;
        this.webLayout=webLayout;
        initWebViewSet();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWebViewSet() {

        // Setup is skipped only when both layouts are null; one non-null layout is enough to go
        // on.
        if(playLayout==null&&webLayout==null){
            return;
        }
        webView.setOnKeyListener(onKey);
        webView.setWebViewClient(webViewClient);
        mywebChromeClient=new MywebChromeClient(context,progressBar2,webView,webLayout,playLayout);
        if(loginClass!=null){
            mywebChromeClient.setLoginClass(loginClass,loginMsg);
        }
        webView.setWebChromeClient(mywebChromeClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Read before the override below, so it holds the agent that was in effect before this
        // call.
        userAgent= webSettings.getUserAgentString();//浏览器userAgent
        if(newUserAgent!=null){

            webSettings.setUserAgentString(newUserAgent);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
    }

    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes BACK only on key-down and only when the WebView has history; otherwise it
            // returns false and the event goes on to the host.
            if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {

                if(webView.canGoBack()){
                    webView.goBack();
                    // getUrl is read right after goBack, which may run asynchronously, so the
                    // logged values can still show the page being left.
                    String url= webView.getUrl();
                    String originalUrl= webView.getOriginalUrl();
                    AutoLog.v("ContentValues","回退时的url:"+url+" === "+originalUrl);
                    return true;
                }
            }
            return false;
        }
    };
    WebViewClient webViewClient=new WebViewClient(){


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if(urlState!=null){
                urlState.onPageStarted(view,url,favicon);
            }
            AutoLog.v("启动H5："+url);
            progressBar2.setVisibility(VISIBLE);
            htmlIsSuccess=false;
            // Starts a 10 000 ms timer; if onPageFinished has not set htmlIsSuccess by then, the
            // handler shows the error view.
            handler.sendEmptyMessageDelayed(MSG_WEB_TIME_OUT,WEB_TIME_OUT);
            nowUrl=url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AutoLog.v("h5链接跳转地址："+url);
            if(urlState!=null){
                // The host's return value decides the navigation; with no UrlState, false lets the
                // WebView load the URL itself.
                return urlState.shouldOverrideUrlLoading(view,url);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CookieManager cookieManager = CookieManager.getInstance();
            String CookieStr = cookieManager.getCookie(url);
            AutoLog.v("webView中读取cookie:"+CookieStr);
            super.onPageFinished(view, url);
            if(urlState!=null){
                urlState.onPageFinished(view,url);
            }
            // Runs the script in the loaded page after each finish; it depends on the page
            // defining that object.
            webView.loadUrl("javascript:brirara.event.emit('BriraraJSBridgeEventOnReady');");

            htmlIsSuccess=true;

            // A finished load always reveals the WebView first; the not-found check below may hide
            // it again.
            netStateView.setVisibility(GONE);
            webView.setVisibility(VISIBLE);
            String webTitle = view.getTitle();
            AutoLog.v("ContentValues","网页加载完成,网页标题："+webTitle);
            if(titleTv!=null){
                titleTv.setText(webTitle);
            }
            // A page that finishes with the not-found title counts as a failure: the WebView is
            // hidden and the error view shown. htmlUrl is set to that URL.
            if(webTitle!=null&&webTitle.contains("找不到网页")){ //404时
                webView.setVisibility(GONE);
                handler.sendEmptyMessage(MSG_WhAT_ABNORMAL);
                htmlUrl=url;

            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if(urlState!=null){
                urlState.onReceivedError(view,request,error);
            }
            AutoLog.v("ContentValues","没有网络");
        }
    };
    /**
     * Mirrors the WebViewClient callbacks the widget handles, so the host can watch each load
     * while the widget keeps its own progress and error display.
     */
    public interface UrlState{
        void onPageStarted(WebView view, String url, Bitmap favicon);
        boolean shouldOverrideUrlLoading(WebView view, String url);
        void onPageFinished(WebView view, String url);
        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);
    }

}
