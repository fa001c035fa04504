/*
 * Shows one product's details: it loads the product from the server, fills a three-tab pager, and
 * sets up the purchase, favorite and share controls, then reacts to login and popup results.
 * setRootView registers a close broadcast receiver. initWidget then calls getData, which reads the
 * intent and starts the detail request; its callBack hands a parsed ProductDetailsBean to
 * dataToView. detailsBean stays null until that first successful load, and every buy, share and
 * favorite click checks it first. Sharing runs in two steps: a popup click sets sharePos,
 * gainWechatUrl asks for a share link, and shareCallBack calls startShare, which reads sharePos
 * again. The three request callbacks share one progressDialog field.
 */
package com.brirara.shopper.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easefun.polyvsdk.util.ScreenTool;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.ProductDetailsBottomAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.DetailsBean;
import com.brirara.shopper.bean.ProductDetailsAttributeBean;
import com.brirara.shopper.bean.ProductDetailsBean;
import com.brirara.shopper.bean.ProductDetailsImageBean;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.fragment.ProductDetailsEvaluationFragment;
import com.brirara.shopper.fragment.ProductDetailsFragment;
import com.brirara.shopper.fragment.ProductDetailsParamsFragment;
import com.brirara.shopper.receiver.CloseActivityReceiver;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.ShareMethodUtil;
import com.brirara.shopper.utils.TimeUtil;
import com.brirara.shopper.utils.net.NetHttpCallBack;
import com.brirara.shopper.view.DetailsBuyPopup;
import com.brirara.shopper.view.DetailsSharePopup;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lib.auto.bean.H5Bean;
import lib.auto.utils.AutoDialog;
import lib.auto.view.tab.TabSliding;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 商品详情
 */
public class ProductDetailsActivity extends BaseActivity implements DetailsBuyPopup.DetailsListener {
    private static final String TAG = "ProductDetailsActivity";
    /**
     * Tab strip that dataToView binds to bottom_view_pager; initWidget removes its divider and
     * underline first.
     */
    @BindView(id = R.id.tab_change, click = false)
    private TabSliding tabSliding;
    @BindView(id = R.id.bottom_view_pager, click = false)
    private ViewPager bottom_view_pager;
    @BindView(click = true, id = R.id.title_left_iv)
    private ImageButton ib_back;
    @BindView(click = true, id = R.id.title_right_iv)
    private ImageView ib_share;
    @BindView(click = true, id = R.id.btn_buy_now)
    private Button btn_buy_now;
    @BindView(click = true, id = R.id.tv_collect_star)
    private TextView tv_collect_star;
    /**
     * Holds the cash and gold buttons, and is shown instead of btn_buy_now when the loaded product
     * has a gold amount above zero.
     */
    @BindView(id = R.id.ll_buy_two_choice, click = false)
    private LinearLayout ll_buy_two_choice;
    @BindView(click = true, id = R.id.ll_buy_cash)
    private LinearLayout ll_buy_cash;
    @BindView(id = R.id.tv_buy_name_one, click = false)
    private TextView tv_buy_name_one;
    @BindView(id = R.id.tv_buy_cash, click = false)
    private TextView tv_buy_cash;
    @BindView(click = true, id = R.id.ll_buy_gold)
    private LinearLayout ll_buy_gold;
    @BindView(id = R.id.tv_buy_name_two, click = false)
    private TextView tv_buy_name_two;
    @BindView(id = R.id.tv_buy_gold, click = false)
    private TextView tv_buy_gold;
    /**
     * Shelf notice, made visible only when the loaded product's resource status is not 1.
     */
    @BindView(id = R.id.tv_shelf_view, click = false)
    private TextView tv_shelf_view;
    /**
     * Inflated at most once, by showErrorPage.
     */
    @BindView(id = R.id.viewStub_error_page, click = false)
    private ViewStub viewStub_error_page;

    /**
     * titles and fragments are parallel lists filled together, once, in dataToView; an empty
     * titles list is how dataToView tells a first load from a reload.
     */
    private List<String> titles = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private ProductDetailsBottomAdapter bottomAdapter;

    /**
     * Product passed in by the caller. Its id goes out with the detail request, and its
     * transaction type picks the share type in startShare.
     */
    private DetailsBean fromBean;
    private DetailsSharePopup sharePopup;
    private DetailsBuyPopup buyPopup;
    /**
     * Last product loaded from the server; null until the first successful response.
     */
    private ProductDetailsBean detailsBean;

    /**
     * Set from sharePos in gainWechatUrl: positions 1 and 2 give 0, and positions 3 and 4 give 1.
     */
    private int shareMode = 0;// 0为微信分享，1为好搬分享
    /**
     * Not assigned anywhere in this class, so gainWechatUrl sends its default 0.
     */
    private int orderID;// 分销订单Id<但此界面没有，则不写即可>
    private String userName;// 当前用户昵称
    private String userLoginPhone;// 当前用户登录的手机号码
    private String shareType = null;// 好搬分享类型

    private ShareMethodUtil shareMethodUtil;
    private H5Bean h5Bean;
    private SharedMessageBean sharedBean;// 好搬分享实体类

    /**
     * Share option picked, 1 to 4. It is read again after the share-link response and after a
     * return from login with request code 1111.
     */
    private int sharePos;// 分享点击哪个标识
    /**
     * Share link from the last shareCallBack response; empty when the response has no result
     * field.
     */
    private String netShareUrl;// 网络请求返回的分享链接
    /**
     * Shared by all three request callbacks; each onPreStart replaces it with a new dialog.
     */
    private ProgressDialog progressDialog;
    private CloseActivityReceiver closeReceiver;//结束界面广播
    private boolean isLogin;

    /**
     * Coupon passed with the intent, 0 when absent. It is reset to 0 when a request with code 1002
     * returns 2001.
     */
    private int couponInfoId;//优惠券Id


    /**
     * Handles the detail request started in httpRequest, both for the first load and for each
     * seeDetails reload.
     */
    private NetHttpCallBack callBack = new NetHttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(ProductDetailsActivity.this, "加载中……");
        }

        @Override
        public void noNet() {
            // With no network the error page appears and no result follows.
            showErrorPage();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            showErrorPage();
            Log.e("chen", "err:" + errorNo + "msg:" + strMsg);
        }

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            Log.e("chen", "商品详情：" + data);
            // Each failure branch below ends in showErrorPage. Only a non-empty body with code 0
            // and a result that parses into a ProductDetailsBean reaches dataToView; for example,
            // a body of {"code":1} shows the error page.
            if (!TextUtils.isEmpty(data)) {
                if (JSON.parseObject(data).getInteger("code") == 0) {
                    String result = JSON.parseObject(data).getString("result");
                    if (!TextUtils.isEmpty(result)) {
                        ProductDetailsBean bean = null;
                        // A parse error is swallowed and leaves bean null, which the next check
                        // turns into the error page.
                        try {
                            bean = JSON.parseObject(result, ProductDetailsBean.class);
                        } catch (Exception e) {

                        }
                        if (bean != null) {
                            dataToView(bean);
                        } else {
                            showErrorPage();
                        }
                    } else {
                        showErrorPage();
                    }
                } else {
                    showErrorPage();
                }
            } else {
                showErrorPage();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Dismisses the dialog opened in onPreStart once the request ends, whatever its
            // outcome.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * 分享
     */
    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks are ignored until a product has loaded, because every share path reads
            // detailsBean.
            if (detailsBean != null) {
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }

                // Options 1 and 2 request a share link at once. Options 3 and 4 need a login
                // first; if isLogin opens the login screen, onActivityResult resumes with the same
                // sharePos on result 111.
                switch (v.getId()) {
                    case R.id.share1_rl: // 朋友圈
                        sharePos = 1;
                        gainWechatUrl();
                        break;
                    case R.id.share2_rl: // 微信
                        sharePos = 2;
                        gainWechatUrl();
                        break;
                    case R.id.share3_rl: // 群聊
                        sharePos = 3;
                        isLogin = isLogin();
                        if (isLogin) {
                            gainWechatUrl();
                        }
                        break;
                    case R.id.share4_rl: // 客户
                        sharePos = 4;
                        isLogin = isLogin();
                        if (isLogin) {
                            gainWechatUrl();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 分享CallBack
     */
    HttpCallBack shareCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(ProductDetailsActivity.this, "加载中……");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Log.e("chen", "分享:" + t);
            // code starts at -1, so a body that is not JSON counts as a failure. A JSON body
            // without a code field reads as 0 through optInt and counts as success, and
            // netShareUrl is then empty if result is missing too.
            int code = -1;
            try {
                final JSONObject jsonObject = new JSONObject(t);
                code = jsonObject.optInt("code");
                netShareUrl = jsonObject.optString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // startShare uses the sharePos set before the request, so the popup choice and the
            // returned link stay paired.
            if (code == 0) {
                startShare();
            } else {
                ViewInject.toast("获取分享参数失败");
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            Log.e("chen", "strMsg:" + strMsg);
            ViewInject.toast("获取分享参数失败");
        }
    };

    /**
     * 添加收藏
     */
    HttpCallBack addFavoriteCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            // Closes any dialog still showing before opening a new one, so the field never loses
            // track of a visible dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = AutoDialog.progressDialog(ProductDetailsActivity.this, "加载中……");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Log.e("chen", "收藏:" + t);
            // message keeps this default only when the body is not JSON; a JSON body without a
            // message field gives an empty string.
            String result = null;
            String message = "操作失败，请重试";
            if (!TextUtils.isEmpty(t)) {
                try {
                    final JSONObject jsonObject = new JSONObject(t);
                    result = jsonObject.optString("result");
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On the string "true" the local flag is flipped rather than re-read from the
                // server. For example, a collected product sends action 2, and on "true" it
                // becomes uncollected and the button shows 收藏.
                if ("true".equals(result)) {
                    detailsBean.setCollection(!detailsBean.isCollection());
                    if (detailsBean.isCollection()) {
                        ViewInject.toast("收藏成功");
                    } else {
                        ViewInject.toast("取消收藏成功!");
                    }
                    endFavorite(detailsBean.isCollection());
                } else {
                    ViewInject.toast(message);
                }
            } else {
                ViewInject.toast("操作失败，请重试");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("操作失败，请重试");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };


    @Override
    public void setRootView() {
        super.setRootView();
        // Locks the screen to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_product_details_main);

        // The receiver is registered here and unregistered in onDestroy.
        initReceiver();
    }

    /**
     * 注册一个广播 用于当前界面 销毁的时候关掉
     */
    private void initReceiver() {
        // Finishes this activity whenever a broadcast with the action below arrives, which lets
        // other screens close it.
        closeReceiver = new CloseActivityReceiver();
        closeReceiver.setUpdataListener(new CloseActivityReceiver.UpdataListener() {
            @Override
            public void updata() {
                finish();
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brirara.shopper.close_activity");
        registerReceiver(closeReceiver, intentFilter);
    }

    /**
     * Reads the caller's input and starts the first detail request. Without a detailsBean extra,
     * no request is made and only a toast appears.
     */
    private void getData() {
        if (AppLication.userInfoBean != null) {
            userName = AppLication.userInfoBean.getNickname();// 当前用户昵称
            userLoginPhone = AppLication.userInfoBean.getMobile();// 当前用户登录的手机号码
        }
        Intent intent = getIntent();
        fromBean = (DetailsBean) intent.getSerializableExtra("detailsBean");
        couponInfoId = intent.getIntExtra("couponInfoId", 0);
        String url = intent.getStringExtra("url");
        // A url extra made only of digits replaces the id in fromBean. For example, "5821" gives
        // id 5821, while "p5821" or an absent url leaves the id as sent.
        if (!TextUtils.isEmpty(url)) {
            boolean isNum = url.matches("[0-9]+");
            if (isNum) {// 判断字符串是否是整数
                if (fromBean != null) {
                    fromBean.setId(Integer.parseInt(url));
                }
            }
        }
        if (fromBean != null) {
            httpRequest(fromBean.getId());
        } else {
            ViewInject.toast("id为空");
        }
    }

    private void httpRequest(int id) {
        Log.e("chen", "id:" + id);
        // The screen width in pixels and the current time go to KJHttpUtil.getDetailsInfo along
        // with the id; the response arrives in callBack.
        int width = DensityUtils.getScreenW(this);//屏幕宽度
        KJHttpUtil.getDetailsInfo(this, id, width, TimeUtil.getNowDatetime(), callBack);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ib_back.setVisibility(View.VISIBLE);
        ib_share.setVisibility(View.VISIBLE);
        ib_share.setImageResource(R.mipmap.prodetails_share_icon);
        tabSliding.setDrawDivider(false);//去除tab的分割线
        tabSliding.setTabOrTxt(false);
        tabSliding.setUnderlineHeight(0);
        // Called last, after the tab strip is configured, because the response fills these views.
        getData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The three buy buttons share one popup. It is built with the type of the first button
            // clicked (1, 3 or 4) and then reused with setDetailsType; all three anchor it to
            // btn_buy_now at the bottom.
            case R.id.btn_buy_now:// 立即购买
                if (detailsBean != null) {
                    if (buyPopup == null) {
                        buyPopup = new DetailsBuyPopup(this, detailsBean, 1, fromBean, couponInfoId);
                        buyPopup.setDetailsListener(this);
                    } else {
                        buyPopup.setDetailsType(1);
                    }
                    buyPopup.showAtLocation(btn_buy_now, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.ll_buy_cash:// 现金立即购买
                if (detailsBean != null) {
                    if (buyPopup == null) {
                        buyPopup = new DetailsBuyPopup(this, detailsBean, 3, fromBean, couponInfoId);
                        buyPopup.setDetailsListener(this);
                    } else {
                        buyPopup.setDetailsType(3);
                    }
                    buyPopup.showAtLocation(btn_buy_now, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.ll_buy_gold:// 金币立即购买
                if (detailsBean != null) {
                    if (buyPopup == null) {
                        buyPopup = new DetailsBuyPopup(this, detailsBean, 4, fromBean, couponInfoId);
                        buyPopup.setDetailsListener(this);
                    } else {
                        buyPopup.setDetailsType(4);
                    }
                    buyPopup.showAtLocation(btn_buy_now, Gravity.BOTTOM, 0, 0);
                }
                break;
            // Back arrow: enterMain may open the main screen first, then this activity closes.
            case R.id.title_left_iv:
                enterMain();
                finish();
                break;
            case R.id.title_right_iv:
                // Records this screen as the login origin before any share option can send the
                // user to log in.
                AppLication.loginFrom = "ProductDetailsActivity";
                if (detailsBean != null) {
                    // A new ShareMethodUtil is made each time the popup opens, while the share
                    // popup itself is built once and reused.
                    shareMethodUtil = new ShareMethodUtil(this);
                    if (sharePopup == null) {
                        sharePopup = new DetailsSharePopup(this, onclick, "old");
                    }
                    sharePopup.showAtLocation(btn_buy_now, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.tv_collect_star:
                // Favorites need a user. Without one, login opens with request code 1112, and
                // onActivityResult calls addFavorite on result 111.
                if (detailsBean != null) {
                    if (AppLication.userInfoBean == null) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivityForResult(intent, 1112);
                    } else {
                        addFavorite();
                    }
                }
                break;
        }
    }

    /**
     * 生成微信url
     */
    private void gainWechatUrl() {
        // User data is read again because the user may have logged in since getData ran.
        if (AppLication.userInfoBean != null) {
            userName = AppLication.userInfoBean.getNickname();// 当前用户昵称
            userLoginPhone = AppLication.userInfoBean.getMobile();// 当前用户登录的手机号码
        }
        // attrValue takes the value of the first attribute whose resource id equals the product's;
        // it stays empty when the list is null, empty or has no match.
        String attrValue = "";
        List<ProductDetailsAttributeBean> attrs = detailsBean.getAttributeValues();
        if (attrs != null && attrs.size() > 0) {
            for (int i = 0; i < attrs.size(); i++) {
                if (detailsBean.getResourceId() == attrs.get(i).getResourceId()) {
                    attrValue = attrs.get(i).getAttributeValue();
                    break;
                }
            }
        }
        if (sharePos == 1 || sharePos == 2) {
            shareMode = 0;
        } else {
            shareMode = 1;
        }
        try {
            // Sends the user id (or an empty string), the group and resource ids, and a local link
            // ending in ?id= plus the resource id (resource 58 gives "...?id=58"). It also sends
            // the name, attrValue, the nickname (or 匿名用户), the phone, orderID and shareMode; the
            // reply goes to shareCallBack.
            KJHttpUtil.getDetailsShareUrl(this,
                    AppLication.userInfoBean != null ? AppLication.userInfoBean
                            .getUserId() : "", Configer.HAOBAN_APP_ID,
                    getResources().getString(R.string.app_name),
                    String.valueOf(detailsBean.getGroupId()),
                    String.valueOf(detailsBean.getResourceId()), "0",
                    Configer.COMMODITY_LOCALSHAREURL + "?id="
                            + detailsBean.getResourceId(),
                    detailsBean.getName(), attrValue, userName == null ? "匿名用户"
                            : userName, userLoginPhone, orderID, shareMode,
                    null, shareCallBack);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 开始分享
     */
    private void startShare() {
        // Builds the outgoing message from detailsBean after shareCallBack has stored netShareUrl.
        switch (sharePos) {
            // 朋友圈
            case 1:
                // Positions 1 and 2 differ only in the argument to wechatShare, 0 or 1, and both
                // carry netShareUrl as the link.
                h5Bean = new H5Bean();
                h5Bean.setTitle(detailsBean.getName());
                h5Bean.setMsg(detailsBean.getRecommend());
                h5Bean.setImgUrl(detailsBean.getConverImg());
                h5Bean.setH5Url(netShareUrl);
                shareMethodUtil.setH5Bean(h5Bean);
                shareMethodUtil.wechatShare(0);
                break;
            // 微信
            case 2:
                h5Bean = new H5Bean();
                h5Bean.setTitle(detailsBean.getName());
                h5Bean.setMsg(detailsBean.getRecommend());
                h5Bean.setImgUrl(detailsBean.getConverImg());
                h5Bean.setH5Url(netShareUrl);
                shareMethodUtil.setH5Bean(h5Bean);
                shareMethodUtil.wechatShare(1);
                break;
            // 群聊
            case 3:
                sharedBean = new SharedMessageBean();
                sharedBean.setTitle(detailsBean.getName());
                sharedBean.setDesc(detailsBean.getRecommend());
                sharedBean.setImageUrl(detailsBean.getConverImg());
                // Positions 3 and 4 send through IMManager.DoShareToHB with 0 and 1. A transaction
                // type of 4 in fromBean gives share type "10002", and any other type gives
                // "10001".
                if (fromBean.getTransactionType() == 4) {
                    shareType = "10002";
                } else {
                    shareType = "10001";
                }
                // Here the link field carries the resource id, not netShareUrl.
                sharedBean.setLink(String.valueOf(detailsBean.getResourceId()));
                IMManager.DoShareToHB(this, sharedBean,
                        0, shareType);
                break;
            // 客户
            case 4:
                sharedBean = new SharedMessageBean();
                sharedBean.setTitle(detailsBean.getName());
                sharedBean.setDesc(detailsBean.getRecommend());
                sharedBean.setImageUrl(detailsBean.getConverImg());
                if (fromBean.getTransactionType() == 4) {
                    shareType = "10002";
                } else {
                    shareType = "10001";
                }
                sharedBean.setLink(String.valueOf(detailsBean.getResourceId()));
                IMManager.DoShareToHB(this, sharedBean,
                        1, shareType);
                break;
            default:
                break;
        }
    }

    /**
     * 判断当前用户是否登录，未登录时跳转登录界面
     */
    private boolean isLogin() {
        // Checks the AppLication.isLogin flag, not userInfoBean. When the flag is 0, login opens
        // with request code 1111 and false is returned, so the caller waits for onActivityResult.
        if (AppLication.isLogin == 0) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 1111);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left on a destroyed
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();

        // Pairs with registerReceiver in initReceiver.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    /**
     * 数据赋值到界面
     */
    private void dataToView(final ProductDetailsBean bean) {
        // Stored first; from here on, the buy, share and favorite clicks act on this product.
        detailsBean = bean;
        tv_buy_name_one.setText(bean.getCashButtonText());
        tv_buy_name_two.setText(bean.getGoldButtonText());
        // Tabs and fragments are built only on the first load. Reloads from seeDetails keep the
        // first product's tabs, including the evaluation fragment made with fromBean's id, and
        // only refresh the parts below this block.
        if (titles.size() == 0) {// 第一次加载数据，初始化数据
            titles.add("商品");
            titles.add("参数");
            String evaluation;
            int evaluationCount = bean.getEvaluationCount();
            // The evaluation tab title is 晒单 for 0 or less, the count in brackets for 1 to 999,
            // and 999+ for 1000 and up. For example, 42 gives 晒单(42) and 1500 gives 晒单(999+).
            if (evaluationCount > 0) {
                if (evaluationCount >= 1000) {
                    evaluation = "晒单(999+)";
                } else {
                    evaluation = "晒单(" + evaluationCount + ")";
                }
            } else {
                evaluation = "晒单";
            }
            titles.add(evaluation);
            fragments.add(ProductDetailsFragment.newInstance(bean));
            // The parameters tab gets a one-item list holding the parameter image path, with type
            // 1.
            List<ProductDetailsImageBean> currentList = new ArrayList<ProductDetailsImageBean>();
            ProductDetailsImageBean currentBean = new ProductDetailsImageBean();
            currentBean.setPath(bean.getParameterImg());
            currentBean.setType(1);
            currentList.add(currentBean);
            fragments.add(ProductDetailsParamsFragment.newInstance(1,
                    currentList));
            fragments.add(ProductDetailsEvaluationFragment.newInstance(fromBean
                    .getId()));
            bottomAdapter = new ProductDetailsBottomAdapter(
                    getSupportFragmentManager(), fragments, titles);
            bottom_view_pager.setAdapter(bottomAdapter);
            tabSliding.setViewPager(bottom_view_pager);
            // Resizes the bracketed part of the third tab title by walking the tab strip's views:
            // the first child must hold three tabs, and the third tab must have three children
            // with a TextView in the middle. The span starts at index 2, after the two-character
            // label, so in 晒单(42) it covers (42) at 13dp. Any other layout or a cast error leaves
            // the plain title.
            if (evaluationCount > 0 && tabSliding.getChildCount() > 0) {
                try {
                    ViewGroup oneLinerlayout = (ViewGroup) tabSliding.getChildAt(0);
                    if (oneLinerlayout != null && oneLinerlayout.getChildCount() == 3) {
                        ViewGroup twoLinerlayout = ((ViewGroup) oneLinerlayout.getChildAt(2));
                        if (twoLinerlayout != null && twoLinerlayout.getChildCount() == 3) {
                            TextView currentTv = ((TextView) twoLinerlayout.getChildAt(1));
                            if (currentTv != null) {
                                SpannableString goldSpannable = new SpannableString(evaluation);
                                goldSpannable.setSpan(new AbsoluteSizeSpan(13, true), 2, evaluation.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                currentTv.setText(goldSpannable);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        // A gold amount above zero switches to the two-button layout; otherwise the single buy
        // button shows the server's text.
        if (bean.getGold() > 0) {// 现金购买和金币购买
            ll_buy_two_choice.setVisibility(View.VISIBLE);
            btn_buy_now.setVisibility(View.GONE);
            // Status 0 disables a button and greys it: a disabled cash button turns #848484 and a
            // disabled gold button #9a9a9a.
            if (bean.getCashButtonStatus() == 0) {
                ll_buy_cash.setClickable(false);
                ll_buy_cash.setBackgroundColor(Color.parseColor("#848484"));
            } else {
                ll_buy_cash.setClickable(true);
            }
            String content = "";
            // Cash price text; for example, a mall price of 19.9 becomes ¥19.90.
            tv_buy_cash.setText("¥" + String.format("%s",
                    getPriceDecimal(bean.getMallPrice())));
            if (bean.getGoldButtonStatus() == 0) {
                ll_buy_gold.setClickable(false);
                ll_buy_gold.setBackgroundColor(Color.parseColor("#9a9a9a"));
            } else {
                ll_buy_gold.setClickable(true);
            }
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // A positive gold price comes first in bold, joined by a plus sign. For example, gold
            // price 9.9 with 200 gold gives ¥9.90 + 200 金, all bold with 金 at 11dp; with gold
            // price 0, only 200 金 shows.
            if (bean.getGoldPrice() > 0.0f) {
                content = "¥" + getPriceDecimal(bean.getGoldPrice());
                SpannableString goldSpannable = new SpannableString(content);
                goldSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0,
                        content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(goldSpannable);
                stringBuilder.append(" + ");
            }

            content = bean.getGold() + " 金";
            SpannableString goldSpannable = new SpannableString(content);
            goldSpannable.setSpan(new AbsoluteSizeSpan(11, true),
                    content.length() - 1, content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            goldSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0,
                    content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringBuilder.append(goldSpannable);

            tv_buy_gold.setText(stringBuilder);
        } else {// 立即购买购买
            ll_buy_two_choice.setVisibility(View.GONE);
            btn_buy_now.setVisibility(View.VISIBLE);
            // Status 0 greys and disables the single button; any other status makes it red and
            // clickable.
            if (bean.getButtonStatus() == 0) {
                btn_buy_now.setClickable(false);
                btn_buy_now.setBackgroundColor(Color.parseColor("#9a9a9a"));
            } else {
                btn_buy_now.setBackgroundColor(Color.parseColor("#f23030"));
                btn_buy_now.setClickable(true);
            }
            btn_buy_now.setText(bean.getButtonText());
        }
        // Sets the star from the server's collection flag on every load.
        endFavorite(detailsBean.isCollection());// 商品是否收藏
        // Any resource status other than 1 shows the shelf notice; nothing in this class hides it
        // again.
        if (bean.getResourceStatus() != 1) {// 商品已下架
            showShelfPage();
        }
    }

    /**
     * Called by DetailsBuyPopup. It reloads details for the given id through the same callBack;
     * attrPos is not used here.
     */
    @Override
    public void seeDetails(int id, int attrPos) {
        // 查看商品详情
        httpRequest(id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 102 finishes on RESULT_OK; 1111 and 1112 resume a share or a favorite
        // after a login that returns 111; and 1002 with 2001 drops the coupon.
        switch (requestCode) {
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            case 1111:
                if (resultCode == 111) {
                    // Each share position from 1 to 4 resumes the same way, by asking for the
                    // share link again with the kept sharePos.
                    switch (sharePos) {
                        // 朋友圈
                        case 1:
                            gainWechatUrl();
                            break;
                        // 微信
                        case 2:
                            gainWechatUrl();
                            break;
                        // 群聊
                        case 3:
                            gainWechatUrl();
                            break;
                        // 客户
                        case 4:
                            gainWechatUrl();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 1112:
                if (resultCode == 111) {
                    addFavorite();
                }
                break;
            case 1002:
                // The popup, if already built, also gets the cleared coupon id, since it received
                // couponInfoId when constructed.
                if (resultCode == 2001) {
                    couponInfoId = 0;
                    if (buyPopup != null) {
                        buyPopup.setCouponInfoId(couponInfoId);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the first tab's fragment is in full screen, back is consumed here and the activity
        // stays. Otherwise enterMain may open the main screen, and default back handling follows.
        // The cast relies on dataToView adding ProductDetailsFragment first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragments.size() > 0 && fragments.get(0) != null) {
                ProductDetailsFragment fragment = (ProductDetailsFragment) fragments.get(0);
                boolean isFull = fragment.isFullScreen();
                if (isFull) {
                    return true;
                }
            }
            enterMain();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent for this activity closes the current one rather than reloading it.
        super.onNewIntent(intent);
        finish();
    }

    /**
     * 将float型数字转换为小数点后两位的String型
     */
    public String getPriceDecimal(float num) {
        // Always gives two decimals: 3 becomes 3.00 and 12.5 becomes 12.50. Digits and separator
        // follow the default locale's format symbols.
        DecimalFormat dt = new DecimalFormat("0.00");
        return dt.format(num);
    }

    /**
     * 屏幕切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resets the status bar through ScreenTool whenever a configuration change reaches this
        // activity.
        ScreenTool.reSetStatusBar(this);
    }

    /**
     * 没有数据页面
     */
    private void showErrorPage() {
        // A ViewStub has a parent only until it is inflated, so the error view is inflated once
        // and later failures only hide the share button.
        if (viewStub_error_page.getParent() != null) {
            viewStub_error_page.inflate();
            View viewStub_no_page = findViewById(R.id.viewStub_no_page);
            ImageView iv_image = (ImageView) viewStub_no_page
                    .findViewById(R.id.iv_image);
            TextView tv_content = (TextView) viewStub_no_page
                    .findViewById(R.id.tv_content);
            iv_image.setImageResource(R.mipmap.no_new_data);
            tv_content.setText("暂无数据");
        }
        ib_share.setVisibility(View.GONE);
    }

    /**
     * 展示商品已下架页面
     */
    private void showShelfPage() {
        tv_shelf_view.setVisibility(View.VISIBLE);
    }

    /**
     * 添加或取消收藏
     */
    private void addFavorite() {
        // Sends action 2 when the product is already collected and 1 otherwise, with the product's
        // resource and group ids and the user's ids. addFavoriteCallBack flips the flag on
        // success.
        KJHttpUtil.cancleFavorite(this, detailsBean.getResourceId(), AppLication.userInfoBean.getSpUserId(),
                AppLication.userInfoBean.getMobile(), detailsBean.getGroupId(),
                detailsBean.isCollection() ? 2 : 1, addFavoriteCallBack);
    }

    /**
     * 改变收藏按钮的样式
     */
    private void endFavorite(boolean isCollection) {
        // Text and icon follow the flag: 已收藏 with the _yes star icon when collected, 收藏 with the
        // _no icon otherwise.
        if (isCollection) {
            tv_collect_star.setText("已收藏");
            Drawable top = getResources().getDrawable(
                    R.mipmap.collecte_star_icon_yes);
            tv_collect_star.setCompoundDrawablesWithIntrinsicBounds(null, top,
                    null, null);
        } else {
            tv_collect_star.setText("收藏");
            Drawable top = getResources().getDrawable(
                    R.mipmap.collecte_star_icon_no);
            tv_collect_star.setCompoundDrawablesWithIntrinsicBounds(null, top,
                    null, null);
        }
    }

    /**
     * 判断是不是从欢迎界面过来
     */
    private void enterMain() {
        // 判断是否从欢迎界面简单进入
        if (fromBean != null && "StartActivity".equals(fromBean.getFrom())) {
            // Only a product opened from StartActivity hands the user to MainActivity on leaving;
            // from any other origin nothing happens here.
            skipActivity(this, MainActivity.class);
        }
    }

}
