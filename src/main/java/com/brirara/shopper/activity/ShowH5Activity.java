/*
 * Hosts a web page described by the intent's H5Bean inside a wrapped WebView and links it to
 * native features. setRootView and initData run first: the bean is read, the URL may get extra
 * query parameters, a JS bridge and the page-load listener are attached, and the page is loaded.
 * The load listener decides for each started page whether the share icon shows, turns tel: links
 * into a dial dialog and loads http(s) links itself. The share popup works through the bridge,
 * which answers via the ishareTo callback. The static bridge field and isShareToShowH5 are shared
 * with other code such as wxStartResult, and onResume and onDestroy keep that field pointing at
 * the foreground page's bridge.
 */
package com.brirara.shopper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.userinfo.EventBaseData;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.callback.interfaces.JSOnClickCallBackListener;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.share.BriraraJSBridgeReady;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.ShareMethodUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import lib.auto.bean.H5Bean;
import lib.auto.log.AutoLog;
import lib.auto.utils.AtKeyBoardUp;
import lib.auto.utils.AutoDialog;
import lib.auto.utils.AutoIntent;
import lib.auto.utils.CipherUtils;
import lib.auto.utils.DetectionUrlUtil;
import lib.auto.utils.ScreenTool;
import lib.auto.utils.StringUtils;
import lib.auto.view.layout.SelectLayout;
import lib.auto.view.popup.AutoPopupWindow;
import lib.auto.view.webview.MywebChromeClient;
import lib.auto.widget.WebViewAndDeffult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * @Name: ShowH5Activity
 * @Description: 展示H5的Activity
 */

public class ShowH5Activity extends BaseActivity implements JSOnClickCallBackListener {

    private static final String TAG = "ShowH5Activity";

    @BindView(id = R.id.title_middle_tv)
    private TextView titleTv;

    @BindView(click = true, id = R.id.title_left_rl)
    private RelativeLayout backRl;

    @BindView(id = R.id.title_left_iv)
    private ImageView backIv;

    @BindView(click = true, id = R.id.title_right_iv)
    private ImageView shareIv;

    @BindView(id = R.id.web_wv)
    private WebViewAndDeffult myWv;

    /**
     * Set to this activity in setRootView; diaOnClick and ShareLogin start activities with it, and
     * hideCustomView acts only because it is an Activity.
     */
    private Context context;
    /**
     * Starts as the bean's URL after isAddPar; onPageStarted compares each started page with it,
     * and the 1111 login result rebuilds the page from it.
     */
    private String h5Url;
    private H5Bean h5Bean;
    private WebView h5Wv;
    //web框架
    @BindView(id = R.id.web_layout)
    private LinearLayout webLayout;
    //H5视频框架
    @BindView(id = R.id.play_video_layout)
    private FrameLayout playVideo;

    //开启H5定制接口的对象
    public static BriraraJSBridgeReady briraraJSBridgeReady;
    //本页面自己的H5定制接口对象
    private BriraraJSBridgeReady myBridge;

    //h5页面关闭的时候,回到的Activity
    private String backJump;

    //分享的弹框控件
    @BindView(id = R.id.pop_bg)
    private ImageView popBg;
    private AutoPopupWindow autoPopupWindow;


    //分享工具
    private ShareMethodUtil shareMethodUtil;

    private static final String MY_APP_NAME = "HaoBan";
    /**
     * Read once when the class loads, from the application context; both user-agent strings built
     * in this class use it.
     */
    private static String MY_APP_VERSION_NAME = SystemTool.getAppVersionName(AppLication.context);
    private DetectionUrlUtil detectionUrlUtil;

    //当前页面的页面地址
    private String nowUrl;

    //定制的自定义webChromeClient对象
    private MywebChromeClient mywebChromeClient;
    /**
     * Form values of the H5Bean for which onPageStarted keeps the share icon hidden even on the
     * start page.
     */
    String[] noSharePages = new String[]{"HomeHeadView", "PicsCallBack", "StartActivity", "SpecialTitle", "ClassEvalShowHeadView", "FragmentSchool",
            "FragmentFindPager2"};
    /**
     * Form values whose URLs isAddPar passes through addPar; any other form, or a null form,
     * leaves the URL unchanged.
     */
    String[] mastAddPar = new String[]{"SearchItemFrag", "GoldGoodsFragment", "FragHomeAdapter", "CommItemFrag", "FragmentFind", "ChatMessageActivity", "CaptureActivity",
            "ImageCycleAdapter", "SpecialTitle", "HomeHeadView", "JumpDirection", "PicsCallBack"};

    /**
     * 设置布局文件
     */
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_show_h5);
        // Unregistered first thing in onDestroy; the class's empty @Subscribe method onEvent is
        // what lets EventBus accept this registration.
        EventBus.getDefault().register(this);
        AtKeyBoardUp.assistActivity(this);
        context = ShowH5Activity.this;
        ctxbase = context;
    }

    /**
     * 处理相关的逻辑
     */
    @Override
    public void initData() {
        // getIntentData must run before initWebView, which reads h5Bean; without a bean nothing is
        // loaded.
        titleTv.setText("详情");
        backIv.setVisibility(View.VISIBLE);
        // The share icon starts hidden; onPageStarted shows it only for the start page.
        shareIv.setVisibility(View.GONE);
        //设置分享按钮的图片
        shareIv.setImageResource(R.mipmap.h5_share);

        //获取传递过来的数据
        getIntentData();

        //判断页面加载
        initWebView();

    }

    /**
     * 获取意图的数据方法,拿到H5实体和返回时跳转的页面
     */
    public void getIntentData() {
        // Leaves h5Bean and backJump null when the intent or its extras are missing; initWebView
        // then loads nothing and back handling just finishes.
        Intent in = getIntent();
        if (in != null) {
            Bundle myBundle = in.getExtras();
            if (myBundle != null) {
                h5Bean = (H5Bean) myBundle.getSerializable("H5Bean");
                backJump = myBundle.getString("backJump");
                AutoLog.v("传递的H5实体：" + h5Bean);
            }
        }
    }

    /**
     * 配置H5页面的WebView并加载页面
     */
    private void initWebView() {
        //获取封装的webView
        // WebView的基本配置，加载页面，配置接口的相关数据-------------
        h5Wv = myWv.getWebView();

        myWv.setTitleTv(titleTv);
        myWv.setPlayLayout(playVideo,webLayout);
        if (h5Bean != null) {

            h5Url = h5Bean.getH5Url();
            //拼接url
            h5Url = isAddPar(h5Url);
            // A bridge exists only when there is a URL to load; otherwise myBridge stays null and
            // onResume sets the static bridge field to null.
            if (!StringUtils.isEmpty(h5Url)) {
                myBridge = new BriraraJSBridgeReady(h5Wv, shareIv);  //设置H5定制协议，可以加载配置到WebView
                briraraJSBridgeReady = myBridge;
                // Pages reach the bridge as the JavaScript object named briraraJSBridge. ishareTo
                // and urlState are instance fields set during construction, so they already exist
                // here though declared further down.
                myWv.setJsInterFace(briraraJSBridgeReady, "briraraJSBridge");
                briraraJSBridgeReady.setIshareTo(ishareTo);
                // The user agent built next reads name/version (Linux; Android release;
                // manufacturer Build/id) name/version, e.g. App/2.1 (Linux; Android 10; acme
                // Build/QP1A) App/2.1 for app name App and version 2.1.
                myWv.setUrlState(urlState);
                //设置新的UserAgent
                myWv.setNewUserAgent(String.format("%s/%s (Linux; Android %s; %s Build/%s)",
                        MY_APP_NAME, MY_APP_VERSION_NAME, android.os.Build.VERSION.RELEASE,
                        android.os.Build.MANUFACTURER, android.os.Build.ID) + " " + MY_APP_NAME + "/" + MY_APP_VERSION_NAME);
                myWv.loadHtmlUrl(h5Url);
            }
        }
        // Fetched even when no page was loaded, because both back paths call inCustomView on it.
        mywebChromeClient = myWv.getMywebChromeClient();
    }

    /*
    * 定义自己特有的监听逻辑
    * webView加载的监听
    * */
    WebViewAndDeffult.UrlState urlState = new WebViewAndDeffult.UrlState() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //去掉参数后比较页面地址，决定是否显示分享按钮
            String h5urlHost = h5Url;
            if (h5urlHost.contains("?")) {
                h5urlHost = h5urlHost.split("\\?")[0];
            }
            String loadUrl = URLDecoder.decode(url);
            if (loadUrl.contains("?")) {
                loadUrl = loadUrl.split("\\?")[0];
            }
            // The icon shows only on the start page and never under the shop host's answer/share
            // path; a null form shows it for every source, otherwise a form listed in noSharePages
            // hides it.
            if (h5urlHost.equals(loadUrl) && !h5urlHost.contains(Configer.HTTP_HOST_SHOPCATEGORY + "/answer/share")) {
                if (ShowH5Activity.this.h5Bean.getForm() == null) {//没有传入form来源的全部显示
                    shareIv.setVisibility(View.VISIBLE);
                } else {
                    boolean isShare = true;
                    for (String item : noSharePages) {
                        if (ShowH5Activity.this.h5Bean.getForm().equals(item)) {
                            isShare = false;
                            break;
                        }
                    }
                    if (isShare) {
                        shareIv.setVisibility(View.VISIBLE);
                    } else {
                        shareIv.setVisibility(View.GONE);
                    }
                }
            } else {
                shareIv.setVisibility(View.GONE);
            }
            // Each started page becomes nowUrl, which the 888 login result later reloads with user
            // parameters.
            nowUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.e("chen", "hou:" + url);
            // Native routing gets the first chance; when JumpDirection.jumpClass returns true,
            // nothing more is done with the URL here.
            boolean is = JumpDirection.jumpClass(aty, url, "ShowH5Activity", 1);
            if (is) {
                AutoLog.v("该url已被原生规则拦截！");
            } else {
                // Links to Content/Index or Content/ContentVideo are dropped unless they carry
                // ContentId; those that pass get isAddPar applied just below.
                if ((!url.contains("/Content/Index") && !url.contains("/Content/ContentVideo")) || url.contains("ContentId")) {//过滤跳转特殊页面
                    nowUrl = url;
                    if (nowUrl.contains("Content/ContentVideo") || nowUrl.contains("Content/Index")) {
                        nowUrl = isAddPar(url);
                    }
                    Log.e("chen", "hou:" + nowUrl);
                    // tel: links open a confirmation dialog; telUrl is stored for diaOnClick,
                    // which runs only after the user taps, so setting it after the dialog is shown
                    // is in time.
                    if (url.startsWith("tel:")) {
                        AutoLog.v(TAG, "h5中电话链接：" + url);
                        String hint = url.replace("tel:", "");
                        hint = StringUtils.SplitPhone(hint);
                        AutoDialog.dialog(context, "是否拨打电话 " + hint + " ?", "拨打", diaOnClick);
                        telUrl = url;
                    } else if (nowUrl.startsWith("http:") ||
                        nowUrl.startsWith("https:")) {
                        // Only http and https targets are loaded, with the wrapper's extra headers
                        // when it has any; other schemes are neither loaded nor handed to the
                        // system.
                        if (myWv.getExtraHeaders() != null) {
                            view.loadUrl(nowUrl, myWv.getExtraHeaders());
                        } else {
                            view.loadUrl(nowUrl);
                        }
                    }
                }
            }
            // Returning true for every URL means the WebView never navigates on its own; all
            // loading goes through the loadUrl calls above.
            return true;
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        }
    };

    private String telUrl;
    /**
     * Holds the itype for a retry after login: share3 sets 0 and share4 sets 1, matching what
     * ishareTo passes to ShareLogin for bridge types 3 and 2.
     */
    private int ibtnnum;

    /*
    * H5分享回调，按类型执行原生分享
    * */
    BriraraJSBridgeReady.IshareTo ishareTo = new BriraraJSBridgeReady.IshareTo() {
        @Override
        public void share(int i, H5Bean h5Bean) {
            AutoLog.v("调用原生分享：" + i + "==" + h5Bean);
            // Cases 0 and 1 use shareMethodUtil, which onclick creates before asking the bridge to
            // share; cases 2 and 3 go to ShareLogin with itype 1 and 0; any other number does
            // nothing.
            switch (i) {
                case 0:
                    shareMethodUtil.setH5Bean(h5Bean);
                    shareMethodUtil.wechatShare(0);
                    break;
                case 1:
                    shareMethodUtil.setH5Bean(h5Bean);
                    shareMethodUtil.wechatShare(1);
                    break;
                case 2:
                    ShareLogin(1, h5Bean);
                    break;
                case 3:
                    ShareLogin(0, h5Bean);
                    break;
            }
        }
    };
    DialogInterface.OnClickListener diaOnClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            // Opens the stored tel: URI with ACTION_VIEW, which shows the dialer with the number
            // rather than placing the call.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(telUrl));
            context.startActivity(intent);
        }
    };

    /*
    * 点击监听
    * */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            // The title back button follows the same order as the hardware back key in onKeyDown.
            case R.id.title_left_rl:
                rollbackProcessing();
                break;
            case R.id.title_right_iv:
                shareTo();
                break;
            default:
                break;
        }
    }

    /**
     * 分享弹框中各分享项的点击事件
     */
    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            //调用H5的分享接口，H5通过回调通知原生分享
            briraraJSBridgeReady.isAuto();

            // The bridge's isAuto runs before the popup closes, and the menu check below reads the
            // bridge's menus after that call.
            autoPopupWindow.dismiss();
            // 调用分享
            if (briraraJSBridgeReady.getMenus() != null && briraraJSBridgeReady.getMenus().length > 0) {//h5有返回值
                // Lets wxStartResult report the outcome to the page once; it is set only when the
                // page supplied at least one menu entry.
                isShareToShowH5 = true;
                shareMethodUtil = new ShareMethodUtil(context);
                switch (view.getId()) {

                    case R.id.share1_rl:

                        briraraJSBridgeReady.setShareTo(0);

                        break;
                    case R.id.share2_rl:

                        // Each row needs enough menu entries: share2 needs at least 2, share3 at
                        // least 3, share4 at least 4; with fewer, nothing is sent to the bridge.
                        if (briraraJSBridgeReady.getMenus().length > 1) {
                            briraraJSBridgeReady.setShareTo(1);
                        }

                        break;
                    case R.id.share3_rl:

                        if (briraraJSBridgeReady.getMenus().length > 2) {
                            // Bridge type 3 reaches ishareTo as ShareLogin(0); ibtnnum keeps that
                            // 0 for a retry after login.
                            briraraJSBridgeReady.setShareTo(3);
                            ibtnnum = 0;

                        }

                        break;
                    case R.id.share4_rl:
                        if (briraraJSBridgeReady.getMenus().length > 3) {
                            // Bridge type 2 reaches ishareTo as ShareLogin(1); ibtnnum keeps that
                            // 1 for a retry after login.
                            briraraJSBridgeReady.setShareTo(2);
                            ibtnnum = 1;

                        }
                        break;
                }
            }
        }
    };

    /**
     * Receives results from the DetectionUrlUtil made in onActivityResult: what 1 carries a cookie
     * string synced into the WebView for that util's URL, what 0 only logs a status code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String cookieVal = (String) msg.obj;
                    AutoLog.v("登录后http请求详情状的cookie：" + msg.obj);
                    myWv.synCookies(context, detectionUrlUtil.getHtmlUrl(), cookieVal);
                    break;
                case 0:
                    AutoLog.v("登录后http请求详情状态码：" + msg.obj);
                    break;
            }
        }
    };

    /**
     * Builds the popup through SelectLayout from four names and icons with onclick as the row
     * listener, shows it bottom-centred anchored to backRl, and animates the popBg overlay in.
     */
    private void shareTo() {
        /*
         * 展示列表数据
         */
        //数据源
        final String[] shareNames = {"微信", "朋友圈", "好班好友", "好班群聊",};
        //Demo数组图
        final int[] shareImgs = {R.mipmap.share_wx, R.mipmap.share_wxpy, R.mipmap.share_chat, R.mipmap.share_friends};

        /**
         * 根据数据源自定义展示布局
         */
        final View view = SelectLayout.shareView(this, "推荐给", shareNames, shareImgs, "取消分享", onclick);

        // PopupWindow浮动下拉框布局
        autoPopupWindow = new AutoPopupWindow(this, view, R.style.popup_anim_style, popBg);
        autoPopupWindow.showAtLocation(backRl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //用到动画
        Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.popshow_bg_anim);
        popBg.setVisibility(View.VISIBLE);
        popBg.setAnimation(inAnim);
    }

    /**
     * Static so wxStartResult can read it without an instance; set in onclick, cleared by
     * wxStartResult and by a finished ShareLogin.
     */
    public static boolean isShareToShowH5 = false;

    /**
     * 自定义处理返回的逻辑
     */
    private void rollbackProcessing() {

        //如果是视频，获取WebChromeClient的方法，执行回退的逻辑方法
        if (mywebChromeClient.inCustomView()) {
            // Fullscreen video is closed before anything else, so the first back only leaves
            // fullscreen.
            hideCustomView();
        } else if (h5Wv.canGoBack()) {
            h5Wv.goBack();
        } else {
            // With no video and no web history left, the page closes; backJump equal to main opens
            // MainActivity first, any other value or null just finishes.
            if (backJump != null) {
                if (backJump.equals("main")) {
                    showActivity(ShowH5Activity.this, MainActivity.class);
                }
            }
            finish();
        }

    }

    /**
     * 全屏的相关方法,隐藏自定义视图的方法(视频全屏播放按返回页面被放大的问题)
     */
    public void hideCustomView() {
        // Hides the fullscreen custom view and locks the screen back to portrait.
        if (context instanceof Activity) {
            mywebChromeClient.onHideCustomView();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /*
    *监听屏幕旋转
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged() called with: newConfig = [" + newConfig + "]");
        // Each configuration change delivered here resets the status bar through ScreenTool.
        ScreenTool.reSetStatusBar(this);
    }


    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKey() called with: keyCode = [" + keyCode + "], event = [" + event + "]");

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The key is consumed for the video and history cases; when the page finishes, it
            // still goes on to the superclass.
            if (mywebChromeClient.inCustomView()) {
                hideCustomView();
                return true;
            } else if (h5Wv.canGoBack()) {
                h5Wv.goBack();
                return true;
            } else {
                if (backJump != null) {
                    if (backJump.equals("main")) {
                        showActivity(ShowH5Activity.this, MainActivity.class);
                    }
                }
                finish();

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void ShareLogin(int itype, H5Bean h5Bean) {
        // isLogin 0 means logged out: login starts with request 666, and onActivityResult retries
        // with ibtnnum and the bridge's bean when it returns 111.
        if (AppLication.isLogin == 0) {
            Intent intent = new Intent(context, LoginActivity.class);
            ((ShowH5Activity) context).startActivityForResult(intent, 666);
        } else {
            // The bean's title, image, message and URL form the shared message; after IMManager
            // gets it with type itype, success goes to the page and the share flag is cleared so
            // wxStartResult will not report again.
            SharedMessageBean beant = new SharedMessageBean();
            beant.setTitle(h5Bean.getTitle());
            beant.setImageUrl(h5Bean.getImgUrl());
            beant.setDesc(h5Bean.getMsg());
            beant.setLink(h5Bean.getH5Url());
            IMManager.DoShareToHB(this, beant, itype, "10002");
            briraraJSBridgeReady.shareResult(true);
            isShareToShowH5 = false;
        }
    }

    /**
     * 页面跳转回来界面操作
     */
    @Override
    protected void onResume() {
        // resumeTimers resumes JavaScript timers for all WebViews in the process; the static
        // bridge is then pointed back at this page's bridge so callbacks reach the page now in
        // front.
        h5Wv.onResume();
        h5Wv.resumeTimers();
        briraraJSBridgeReady = myBridge;
        super.onResume();
        AutoLog.v("Tag", "---------------------web:onResume");
    }

    /**
     * 界面暂停操作
     */
    @Override
    protected void onPause() {
        h5Wv.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("chen", "requestcode:" + requestCode);
        // For 888 with 111, nowUrl gets user parameters through addPar and is probed by
        // DetectionUrlUtil with the same user agent as the WebView; handler then syncs the cookie
        // it reports.
        if (requestCode == 888 && resultCode == 111) {

            nowUrl = addPar(nowUrl);
            AutoLog.v("h5页面登录后url:" + nowUrl);
            detectionUrlUtil = new DetectionUrlUtil(nowUrl, handler, 5000);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("User-Agent", String.format("%s/%s (Linux; Android %s; %s Build/%s)",
                    MY_APP_NAME, MY_APP_VERSION_NAME, android.os.Build.VERSION.RELEASE,
                    android.os.Build.MANUFACTURER, android.os.Build.ID) + " " + MY_APP_NAME + "/" + MY_APP_VERSION_NAME);
            detectionUrlUtil.detectionUrl(hashMap, true);
        } else if (requestCode == 666 && resultCode == 111) {
            // For 666 with 111, the in-app share that needed login is retried with the remembered
            // type and the bridge's current bean.
            ShareLogin(ibtnnum, briraraJSBridgeReady.getH5Bean());
        } else if (requestCode ==1111 && resultCode == 111 && AppLication.isLogin==1) {
             // For 1111 with 111 while logged in, this page finishes and a new one opens on
             // getUrl(h5Url), keeping the original form value.
             finish();
            Bundle bundle = new Bundle();
            H5Bean h5Bean1 = new H5Bean(getUrl(h5Url),h5Bean.getForm());
            bundle.putSerializable("H5Bean", h5Bean1);
            AutoIntent.bundleIntent(this, ShowH5Activity.class, bundle);
        }
    }

    public String getUrl(String url) {
        String urlp = url;
        if (urlp.contains("?")) {
            urlp += "&";
        } else {
            urlp += "?";
        }
        urlp += "appid=" + Configer.HAOBAN_APP_ID;
        if (AppLication.isLogin == 1 && DoubleJoyDetailActivity.isAppPage(urlp)) {
            urlp += "&UserID=" + AppLication.userInfoBean.getUserId() + "&UserName=" + URLEncoder.encode(AppLication.userInfoBean.getNickname()) +
                    "&UserImage=" + AppLication.userInfoBean.getIconImg();
        }
        return urlp;
    }

    /**
     * Drops empty query pairs: a?x=1&y=&z=2 keeps x=1 and z=2 and returns a?x=1&z=2; an empty item
     * also goes, so a? returns a with no ?.
     */
    private String filterNullPar(String url) {
        if (url.contains("?")) {
            String[] uImage = url.split("\\?", -1);
            StringBuffer urlsb = new StringBuffer(uImage[0]);
            if (url.contains("&")) {
                String[] items = uImage[1].split("&");
                for (String item : items) {
                    if (item.indexOf("=") != item.length() - 1) {
                        urlsb.append("&" + item);
                    }
                }
            } else {
                if (uImage[1].indexOf("=") != uImage[1].length() - 1) {
                    urlsb.append("&" + uImage[1]);
                }
            }
            // Each kept pair was prefixed with &, so the first & is turned into ?.
            url = urlsb.toString().trim().replaceFirst("&", "?");
        }
        return url;
    }

    /**
     * eventbus接收事件，主线程回调
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBaseData event) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cleared only while it still points at this page's bridge, so closing an older page does
        // not detach the bridge of the page in front.
        if (briraraJSBridgeReady == myBridge) {
            briraraJSBridgeReady = null;
        }

        super.onDestroy();
        // The WebView is detached from its wrapper and emptied before destroy.
        myWv.removeView(h5Wv);
        h5Wv.removeAllViews();
        h5Wv.destroy();
    }

    /**
     * Applies addPar at most once, on the first mastAddPar entry equal to the bean's form; h5Bean
     * must be non-null here.
     */
    public String isAddPar(String url) {
        for (int z = 0, len = mastAddPar.length; z < len; z++) {
            if (h5Bean.getForm() != null && h5Bean.getForm().equals(mastAddPar[z])) {
                url = addPar(url);
                AutoLog.v("给来自 " + h5Bean.getForm() + " 的连接拼接参数：" + url);
                break;
            } else {
                continue;
            }
        }
        return url;
    }

    /**
     * After filterNullPar, each parameter is appended only when its name is not already in s; the
     * checks are substring tests on s, not on the growing buffer.
     */
    private String addPar(String h5Url) {
        String s = filterNullPar(h5Url);
        StringBuffer sb = new StringBuffer(s);
        // et=2 and eg=2 are added only for pages opened from GoldGoodsFragment.
        if (!s.contains("et=") && "GoldGoodsFragment".equals(h5Bean.getForm())) {
            sb.append("&et=2");
        }
        if (!s.contains("rAppId=")) {
            sb.append("&" + "rAppId=" + Configer.HAOBAN_APP_ID);
        }
        if (!s.contains("SourceAppName=")) {
            sb.append("&" + "SourceAppName=" + URLEncoder.encode(Configer.HAO_BAN_OBJ_NAME));
        }

        if (!s.contains("eg=") && "GoldGoodsFragment".equals(h5Bean.getForm())) {
            sb.append("&" + "eg=2");
        }

        // 手机号、用户 id 和签名只带给本应用的页面
        if (AppLication.isLogin == 1 && AppLication.userInfoBean != null && DoubleJoyDetailActivity.isAppPage(s)) {

            // md5Value is CipherUtils.md5Big over the sp user id joined with Configer.SHOPING_KEY;
            // it and rUserId are added together, and only when rUserId is absent.
            if (AppLication.userInfoBean.getUserId() != null) {
                if (!s.contains("rUserId")) {
                    String md5Value = CipherUtils.md5Big(AppLication.userInfoBean.getSpUserId()+Configer.SHOPING_KEY);
                    sb.append("&" + "md5Value=" + md5Value +"&" + "rUserId=" + AppLication.userInfoBean.getSpUserId());
                }
            }

            if (AppLication.userInfoBean.getMobile() != null) {
                if (!s.contains("RedisUserPhone")) {
                    sb.append("&" + "RedisUserPhone=" + AppLication.userInfoBean.getMobile());
                }
            }
            if (!s.contains("UserID=")) {
                sb.append("&" + "UserID=" + AppLication.userInfoBean.getUserId());
            }

            if (!s.contains("UserName=")) {
                sb.append("&" + "UserName=" + URLEncoder.encode(AppLication.userInfoBean.getNickname()));
            }
            if (!s.contains("UserImage=")) {
                sb.append("&" + "UserImage=" + AppLication.userInfoBean.getIconImg());
            }
        }
        if (!s.contains("appid=")) {
            sb.append("&" + "appid=" + Configer.HAOBAN_APP_ID);
        }
        String s1 = sb.toString().trim();
        if (!s1.contains("?")) {
            s1 = s1.replaceFirst("&", "?");
        }
        return s1;
    }

    /**
     * Acts only when a bridge exists and a share started from this page is pending; the flag is
     * cleared first so each share reports once.
     */
    public static void wxStartResult(int result) {
        if (briraraJSBridgeReady != null) {
            if (isShareToShowH5) {
                isShareToShowH5 = false;
                if (result == 0) {
                    Log.e(TAG, "wxStartResult: "+AppLication.loginFrom );
                    // Result 0 counts as success, anything else as failure; loginFrom equal to
                    // DoubleJoyDetailActivity or LoginActivity selects the two-argument
                    // shareResult with 0, other values the one-argument form.
                    if (AppLication.loginFrom.equals("DoubleJoyDetailActivity") || AppLication.loginFrom.equals("LoginActivity")){
                        briraraJSBridgeReady.shareResult(true, 0);
                    } else {
                        briraraJSBridgeReady.shareResult(true);
                    }

                } else {
                    if (AppLication.loginFrom.equals("DoubleJoyDetailActivity") || AppLication.loginFrom.equals("LoginActivity")){
                        briraraJSBridgeReady.shareResult(false, 0);
                    } else {
                        briraraJSBridgeReady.shareResult(false);
                    }
                }
            }
        }
    }

    @Override
    public void onClickJSOpenAlbumCallBackListener(int maxSelectedCount) {

    }

    @Override
    public void onClickJSCloseActivityCallBackListener() {
        // Lets the page close this activity through the JS callback.
        finish();

    }

    @Override
    public void onClickJSAddSignUpInfoCallBackListener(String countJson) {

    }
}
