/*
 * Shows a web page, whose URL comes from the "h5Url" intent extra, in a WebView with a title bar,
 * a loading overlay, an error overlay and a progress bar, and lets the page call back into the
 * activity through a JavaScript interface and the JSOnClickCallBackListener methods. The
 * WebViewClient and WebChromeClient callbacks set the title text, overlay visibility, title bar
 * color and right-hand icon, and after each page finishes a ready event is emitted into the page's
 * JavaScript. When the page asks for the album, a camera/album chooser collects image paths, and a
 * background thread starts compression of each one. Each compressed file is uploaded, and once the
 * number of returned URLs equals the number of paths, the URL list goes back to the page as a JSON
 * array. Back handling walks the WebView history except on certain URLs, and for pages opened from
 * the balance screen it reopens MainActivity before finishing.
 */
package com.brirara.shopper.share;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.google.gson.Gson;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.activity.MainActivity;
import com.brirara.shopper.activity.setting.SafeSettingActivity;
import com.brirara.shopper.activity.userinfo.EventBaseData;
import com.brirara.shopper.callback.interfaces.JSOnClickCallBackListener;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.luban.Luban;
import com.brirara.shopper.utils.luban.OnCompressListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AtKeyBoardUp;
import lib.auto.utils.AutoDialog;
import lib.auto.view.layout.SelectLayout;
import lib.auto.view.popup.AutoPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 描述：网页页面
 */
public class WebViewH5Activity extends BaseActivity implements JSOnClickCallBackListener{

    /**
     * Log tag passed to every AutoLog call in this class.
     */
    private static final String TAG = "WebViewH5Activity";
    @BindView(id = R.id.title_left_rl)
    private RelativeLayout mLeft_rl;
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView mIvLeftBack;

    @BindView(id = R.id.title_right_rl)
    private RelativeLayout mRight_rl;
    @BindView(id = R.id.title_right_iv, click = true)
    private ImageView mIvRightShared;

    @BindView(id = R.id.title_ll)
    private LinearLayout mLlTitle;

    @BindView(id = R.id.title_middle_tv)
    private TextView mTvTitleText;
    @BindView(id = R.id.title_middle_rl, click = true)
    private RelativeLayout title_middle_rl;

    @BindView(id = R.id.web_view)
    private WebView mWebView;

    @BindView(id = R.id.web_view_load_rl)
    private RelativeLayout mRlWvLoad;

    @BindView(id = R.id.web_view_net_error_rl)
    private RelativeLayout mRlWvNetError;

    @BindView(id = R.id.web_view_h5_activity_head_title)
    private View viewTitle;

    private WebSettings webSettings;
    /**
     * Holds this activity, assigned in setRootView; used for dialogs, Glide, toasts, intents and
     * the EventBus unregister in onDestroy.
     */
    private Context context;
    private String h5Url; //请求数据的接口地址
    /**
     * True only when the "source_type" extra equals "UserBalanceDetailsActivity"; every exit path
     * through back handling then calls rechargePageBack before finish.
     */
    private boolean isFromRechargePage;
    /**
     * Assigned only by onPageFinished for URLs containing "/user/toRedpackRecordsPage"; the right
     * icon click checks it to choose between loading the rule page and sharing.
     */
    private String PageFinishedUrl;
    /**
     * Kept in a field so the popup's own click listener, created before the popup exists, can
     * dismiss it once it is shown.
     */
    private AutoPopupWindow autoPopupWindow;
    @BindView(id = R.id.pop_bg)
    private ImageView popBg;

    @BindView(id = R.id.myProgressBar)
    private ProgressBar bar;

    /**
     * Registers with EventBus here and unregisters in onDestroy; context is also set here so later
     * callbacks can use it.
     */
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_web_view_h5);
        AtKeyBoardUp.assistActivity(this);
        context = this;
        EventBus.getDefault().register(this);

    }

    /**
     * With no extras nothing is loaded and no message appears; with extras but no "h5Url" a toast
     * is shown instead.
     */
    @Override
    public void initData() {
        setTitle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if(bundle.getString("source_type")!= null && "UserBalanceDetailsActivity".equals(bundle.getString("source_type"))){
                isFromRechargePage = true;
            }
            h5Url = bundle.getString("h5Url");
            if (h5Url != null) {
                // Pages whose URL contains "EnrollInfo" hide the native header.
                if ( h5Url.contains("EnrollInfo")) {
                    viewTitle.setVisibility(View.GONE);
                } else {
                    viewTitle.setVisibility(View.VISIBLE);
                }
                // The null check configures the settings only the first time a URL is handled.
                if (webSettings == null) {
                    //支持javascript
                    webSettings = mWebView.getSettings();
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setJavaScriptEnabled(true);
                    //是否允许访问文件权限
                    webSettings.setAllowFileAccess(true);
                    // 图片显示
                    webSettings.setBlockNetworkImage(false);
                    //开启缓存
                    saveCacheData(webSettings);
                }

                //让 JavaScript 可以调用客户端
                mWebView.addJavascriptInterface(new BriraraJSBridgeReady(mWebView), "briraraJSBridge");
                // The JavaScript interface is added before the clients are set and the URL is
                // loaded, so the first page already sees it.
                mWebView.requestFocus();
                // Clients are attached before loadUrl so the first load's callbacks reach them.
                mWebView.setWebViewClient(webViewClient);
                mWebView.setWebChromeClient(webChromeClient);
                mWebView.loadUrl(h5Url);
            } else {
                ViewInject.toast("数据异常！");
            }
        }
    }

    /**
     * DOM and database storage are enabled for every page, but only URLs containing
     * "hbapi/receive/list?userId" switch to LOAD_NO_CACHE; others keep the WebView's default cache
     * mode. Reads h5Url, so it must run after initData assigns it.
     */
    private void saveCacheData(WebSettings webSettings){
        //开启本地DOM存储
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

       if(h5Url.contains("hbapi/receive/list?userId")){
           // 不使用缓存
           webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
       }
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AutoLog.v(TAG, "shouldOverrideUrlLoading:" + url);
            if (url.startsWith("tel:")) {
                return false;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            AutoLog.v(TAG, "onReceivedError：" + errorCode + "," + description + "," + failingUrl);
            // Hides the page and shows the error overlay; only onPageFinished makes the web view
            // visible again.
            mWebView.setVisibility(View.INVISIBLE);
            mRlWvLoad.setVisibility(View.GONE);
            mRlWvNetError.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AutoLog.v(TAG, "onPageStarted, url:" + url);
            // Placeholder title until onReceivedTitle or onPageFinished replaces it; hiding the
            // error overlay here clears it on the next load.
            mTvTitleText.setText("加载中...");
            mRlWvLoad.setVisibility(View.VISIBLE);
            mRlWvNetError.setVisibility(View.GONE);
                    // The red-packet records page gets an orange title bar; every other page
                    // resets it to the default color, so the color follows each navigation.
                    if(url.contains("/user/toRedpackRecordsPage")){
                    mLlTitle.setBackgroundColor(getResources().getColor(R.color.color_ff5b00));           //改变标题栏背景色
                }else {
                    mLlTitle.setBackgroundColor(getResources().getColor(R.color.text0abffa));           //改变标题栏背景色
                }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AutoLog.v(TAG, "onPageFinished");
            // Title is taken from the page once loading ends, overriding the placeholder.
            mTvTitleText.setText(view.getTitle());
            mRlWvLoad.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            // 发射事件 触发web页面tsingda.event.on('BriraraJSBridgeEventOnReady', function(evt) {});
            mWebView.loadUrl("javascript:brirara.event.emit('BriraraJSBridgeEventOnReady');");
           // Only the red-packet records page shows the right icon, loaded through Glide; on any
           // other page it is hidden.
           if(url.contains("/user/toRedpackRecordsPage")){  //我的红包

               PageFinishedUrl = url;
                Glide.with(context).load(R.mipmap.my_red_envelopes).into(mIvRightShared);
                mIvRightShared.setVisibility(View.VISIBLE);
            } else {
                mIvRightShared.setVisibility(View.GONE);
            }
        }
    };


    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            AutoLog.e(TAG, "onReceivedTitle, title:" + title);
            mTvTitleText.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar hides; any lower value shows it again if hidden, so a later
            // navigation brings it back.
            if(newProgress==100){
                bar.setVisibility(View.GONE);
            }else{
                if (View.GONE == bar.getVisibility()) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // A message containing the no-payment-password text opens SafeSettingActivity instead
            // of a dialog. Either way the result is confirmed and true is returned, so the WebView
            // shows no alert of its own and the script continues at once.
            if (message.contains("还没有设置支付密码")) {
                Intent intent = new Intent(context, SafeSettingActivity.class);
                startActivity(intent);
            } else {
                AutoLog.e(TAG, "onJsAlert, message:" + message + "," + url);
                AutoDialog.dialog(context, message, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
            result.confirm();
            return true;
        }
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AutoLog.v(TAG, "onJsConfirm：" + message);
            // Only the confirm-receipt message gets the custom popup; returning true means the
            // result is resolved later by the popup click. The close icon cancels and the confirm
            // button confirms. Any other confirm falls back to the default handling.
            if(message.contains("你确定已收到商品了吗？")){
              View popView = SelectLayout.confirmView(WebViewH5Activity.this, "确认收货", message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // autoPopupWindow is assigned below before the popup is shown, so it is
                        // set by the time any click arrives.
                        autoPopupWindow.dismiss();
                        switch (v.getId()) {
                            case R.id.shopping_close_iv:
                                AutoLog.v(TAG, "onJsConfirm：点击了取消");
                                result.cancel();
                                break;
                            case R.id.shopping_confirm_tv:
                                AutoLog.v(TAG, "onJsConfirm：点击了确定");
                                result.confirm();
                                break;
                            default:
                                break;
                        }
                    }
                });
                autoPopupWindow = new AutoPopupWindow(WebViewH5Activity.this, popView, R.style.popup_anim_style,popBg);
                autoPopupWindow.showAtLocation(mWebView, Gravity.CENTER, 0, 0);

                // android:fillAfter="true" 是保留了最后一帧的状态，动画执行完view 是显示的最后一帧的状态的，而android:fillBefore="true" 是保留第一帧的状态，也就是动画执行前view 的状态
                Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.popshow_bg_anim);
                // The background image is shown with its fade-in animation alongside the popup.
                popBg.setVisibility(View.VISIBLE);
                popBg.setAnimation(inAnim);
                return true;
            }
            return super.onJsConfirm(view, url, message, result);
        }
    };


    /**
     * 设置顶部数据
     */
    private void setTitle() {
        // Only makes the back icon and title visible; the text is set by the page callbacks.
        mIvLeftBack.setVisibility(View.VISIBLE);
        mTvTitleText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBaseData event) {
    }

    /**
     * Back icon: on the receive-list or ClientCenter/Index URLs the activity finishes directly,
     * otherwise it steps back in history. With no history it finishes, reopening MainActivity
     * first for pages from the balance screen. Right icon: either loads the rule page or shares.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_iv:
                if (mWebView != null&&(mWebView.getUrl().contains("hbapi/receive/list?userId") || mWebView.getUrl().contains("ClientCenter/Index"))) {
                    finish();
                } else if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    if (isFromRechargePage) {
                        rechargePageBack();
                    }
                    finish();
                }
                break;
            case R.id.title_right_iv:
                if(PageFinishedUrl!=null && PageFinishedUrl.contains("/user/toRedpackRecordsPage")){
                    //规则说明
                    mWebView.loadUrl(Configer.HTTP_HOST_HAOBAN_HBAPI+"/agreement/cashRedpackExplain");
                } else {
                    //分享
                    BriraraJSBridgeReady bridgeReady = new BriraraJSBridgeReady(mWebView);
                    // Sharing goes through a new bridge instance bound to the same web view.
                    bridgeReady.sharePre();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled. Back with history finishes on ClientCenter/Index and goes
        // back elsewhere, except on the receive-list URL, which falls through to super.onKeyDown.
        // Back without history finishes, routing through rechargePageBack when flagged. Other keys
        // also go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //监听返回键
            if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                if (mWebView.getUrl().contains("ClientCenter/Index")) {
                    finish();
                    return true;
                } else if (!mWebView.getUrl().contains("hbapi/receive/list?userId")) {
                    mWebView.goBack();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isFromRechargePage) {
                    rechargePageBack();
                }
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // context is this activity, the same object registered in setRootView.
        EventBus.getDefault().unregister(context);
    }
    /**
     * 描述：从充值页面过来的 回退到首页
     */
    private void rechargePageBack() {
        // Opens MainActivity with "tabIndex" 4 in its extras; the caller finishes this activity
        // right after.
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", 4);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /***** 以下H5交互回调**/

    @Override
    public void onClickJSOpenAlbumCallBackListener(int maxSelectedCount) {
        // maxSelectedCount comes from the page and caps both the chooser text and the picker
        // selection.
        startGetHeadImage(maxSelectedCount);
    }

    @Override
    public void onClickJSCloseActivityCallBackListener(){
        finish();
    }

    @Override
    public void onClickJSAddSignUpInfoCallBackListener(String countJson){
        // count stays 0 when no JSON is given; otherwise it is read from the "count" key and
        // posted through EventBus before the page closes.
        int count = 0;
        if(countJson!=null){
          JSONObject jsonObject = JSON.parseObject(countJson);
          count = jsonObject.getInteger("count");
        }
        EventBus.getDefault().post(new EventBaseData(count, "WebViewH5Activity",45));
        finish();  //结束当前页面
    }

    /**
     * 开启拍照和图片提示框
     */
    private Dialog dialog;

    /**
     * 开启拍照和图片
     *
     * @param maxSelectedCount
     */
    private void startGetHeadImage(final int maxSelectedCount) {

        // Builds a full-screen chooser dialog. The remaining count shown is maxSelectedCount minus
        // datas.size(), e.g. 9 and an empty list give "您还可以选择9张".
        dialog = new Dialog(context, R.style.MyDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.item_evaluationimg, null);
        final LinearLayout lin = (LinearLayout) v.findViewById(R.id.lin_main);
        final View view = lin;
        // Animates the panel to translationY 0 over 500 ms.
        view.animate().translationY(0).setDuration(500);
        //照相
        Button bt_photo = (Button) v.findViewById(R.id.bt_photo);
        //相册
        Button bt_img = (Button) v.findViewById(R.id.bt_imgs);
        //完成
        Button bt_finish = (Button) v.findViewById(R.id.bt_finish);
        TextView tv = (TextView) v.findViewById(R.id.evaluationimgsele_textnum);
        tv.setText("您还可以选择" + (maxSelectedCount - datas.size()) + "张");
        bt_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The chooser is closed before the camera starts, so it is not left behind the
                // capture screen.
                dialog.dismiss();
                openCamera();
            }
        });
        bt_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same for the album: the dialog is dismissed before the picker opens.
                dialog.dismiss();
                openPhoto(maxSelectedCount);
            }
        });
        bt_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finish slides the panel down by its height plus 500 px (a 600 px panel moves
                // 1100 px) over 500 ms, and dismisses the dialog only in onAnimationEnd.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", lin.getHeight() + 500);
                animator.setDuration(500);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            }
        });
        // Fresh layout params with both dimensions MATCH_PARENT make the dialog window cover the
        // screen.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(v, layoutParams);
        dialog.show();
    }
    /**
     * This code tags the album picker request; camera capture and the camera permission request
     * both use the literal 1.
     */
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * Replaced in full on each picker or camera result, then read by the upload thread.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Created lazily and kept so onActivityResult can read the path of the photo just taken.
     */
    private ImageCaptureManager captureManager; // 相机拍照处理类
    /**
     * 启动Camera
     */
    public void openCamera() {
        //检查权限(NEED_PERMISSION)6.0系统需要授权
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Requests the permission with code 1 and returns; onRequestPermissionsResult calls
            // openCamera again if it is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        try {
            if (captureManager == null) {
                captureManager = new ImageCaptureManager(this);
            }
            Intent intent = captureManager.dispatchTakePictureIntent(); // 发送拍照请求
            // Request code 1 matches the camera case in onActivityResult.
            startActivityForResult(intent, 1);
        } catch (IOException e) {
            // An IOException from preparing the capture intent shows the no-camera toast instead
            // of starting the camera.
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries only for request 1 when the first result is a grant; a denial does nothing
        // further.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /**
     * 选择图片操作
     */
    public void openPhoto(int maxSelectedCount) {

        // Multi-select picker with a camera entry, capped at maxSelectedCount, with no paths
        // preselected.
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        intent.setMaxTotal(maxSelectedCount); // 最多选择照片数量

        intent.setSelectedPaths(null); // 已选中的照片地址， 用于回显选中状态

        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A captured photo is added to the gallery and uploaded as a one-item list; a
                    // null path skips the upload.
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();

                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(captureManager.getCurrentPhotoPath());
                        loadAdpater(paths, 2);
                    }
                    break;
                case REQUEST_CAMERA_CODE:
                    // The picker returns its selection under "select_result".
                    loadAdpater(data.getStringArrayListExtra("select_result"), 1);
                    break;
                case REQUEST_PREVIEW_CODE:
                    loadAdpater(data.getStringArrayListExtra("preview_result"), 3);
                    break;
            }
        }
    }

    /**
     * Every index value replaces imagePaths with the new paths. imgDatas is reset to an empty
     * list, then a background thread sets imgsIndex to the path count and compresses each file.
     * For example, 3 paths give imgsIndex 3, and the page is notified after the third upload
     * succeeds.
     */
    private void loadAdpater(ArrayList<String> paths,int index) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }

        if (index==1||index==3) {// 调用相册
            imagePaths.clear();
            imagePaths.addAll(paths);
        } else if (index==2) { // 调用相机拍照
            imagePaths.clear();
            imagePaths.addAll(paths);
        }
        AutoLog.d(TAG,imagePaths.toString());
        // A fresh list keeps URLs from an earlier selection out of this round's count.
        imgDatas= new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no paths, imgsIndex keeps its previous value and nothing is compressed or
                // uploaded.
                if (imagePaths != null && imagePaths.size() > 0) {
                    imgsIndex = imagePaths.size();
                    for(int i=0;i<imgsIndex;i++){
                        File file = new File(imagePaths.get(i));
                        compressbitmap(file);
                    }
                }
            }
        }).start();
    }
    /**
     * Only read for the remaining-count text in the chooser.
     */
    private List<String> datas = new ArrayList<>();
    /**
     * Target count that filecall compares the uploaded URL list against.
     */
    private int imgsIndex = 0;  //上传图片的index
    /**
     * Uploaded image URLs, appended by filecall in the order the uploads complete.
     */
    private  List<String> imgDatas= new ArrayList<>();

    //压缩图片
    private void compressbitmap(File file) {
        try {
            Luban.with(context)
                    .load(file)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            if (file == null) {
                                ViewInject.toast(context, "上传出错");
                                if(dialog!=null){
                                    dialog.dismiss();
                                }
                            } else {
                                KJHttpUtil.httpFilesend(context,file,filecall);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ViewInject.toast(context, "上传出错");
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                        }
                    }).launch();
        }catch (Exception e){
            ViewInject.toast(context, "上传出错");
            if(dialog!=null){
                dialog.dismiss();
            }
        }
    }

    /**
     * Each successful upload reads "videoUrl" from the JSON response, prefixes
     * Configer.HTTP_HOST_FILE and appends the result to imgDatas.
     */
    HttpCallBack filecall = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            if (t != null) {
                JSONObject jsonObject = JSON.parseObject(t);
                String s = jsonObject.getString("videoUrl");
                String imagepath = Configer.HTTP_HOST_FILE+s;
                imgDatas.add(imagepath);
                AutoLog.d("WebViewH5Activity图片：",imgDatas.toString()+" "+imgDatas.size()+"  "+imgsIndex);
                // With 2 images, imgsIndex is 2: the first success leaves the size at 1 and sends
                // nothing, and the second reaches 2 and notifies the page.
                if(imgDatas.size()==imgsIndex) {
                    String[] data = imgDatas.toArray(new String[imgDatas.size()]);
                    Gson gson = new Gson();
                    String jsonObj = gson.toJson(data);
                    AutoLog.d("WebViewH5Activity图片json：",jsonObj.toString());
                    // Gson writes the URLs as a JSON array, which is embedded in single quotes and
                    // parsed by JSON.parse in the page as the album-success event payload.
                    mWebView.loadUrl("javascript:brirara.event.emit('BriraraJSBridgeEventOnOpenAlbumSuccess',JSON.parse(' "+jsonObj+" '));");
                }
            } else {
                // A null response closes the chooser and the progress dialog and asks the user to
                // pick again.
                dialog.dismiss();
                stopProgressDialog();
                AutoLog.e("运行到此处", "3fail");
                ViewInject.toast("选择失败，请检查你的网络，重新选择");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A network failure closes the progress dialog, shows a toast and closes the chooser.
            stopProgressDialog();
            ViewInject.toast("网络访问失败，请检查网络后重新选择");
            dialog.dismiss(); //关闭弹窗
        }
    };

}
