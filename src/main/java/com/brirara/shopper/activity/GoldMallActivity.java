/*
 * Runs the gold mall screen: a header that switches between a logged-out panel and a logged-in
 * panel, a sliding tab strip bound to a ViewPager of category pages, and pull-to-refresh. initData
 * builds the pager adapter over the shared tabs list and then requests the category list. The
 * shared callBack rebuilds tabs and titles, redraws the tabs only when the response text has
 * changed, and asks the adapter to load the current page. onResume and pull-to-refresh call
 * refreshGold, which picks the header panel from the login flag and fetches the live balance.
 * Leaving the screen reopens MainActivity first when it was opened from a recharge entry.
 */
package com.brirara.shopper.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.GoldPagerItemAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CommTypeBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.TabMorePopup;
import com.brirara.shopper.widget.NestedScrollLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;
import lib.auto.utils.DensityUtils;
import lib.auto.view.tab.TabSliding;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * Implements GoldPagerItemAdapter.FragmentListener so that page loads go through
 * onFragmentClickListener into adapter.update.
 */
public class GoldMallActivity extends BaseActivity implements GoldPagerItemAdapter.FragmentListener {
    private static final String TAG = "GoldMallActivity";
    @BindView(id = R.id.tv_gold_num)
    private TextView tvNum;
    @BindView(click = true, id = R.id.gold_recording)
    private LinearLayout goldRecording;

    @BindView(click = true, id = R.id.im_sign)
    private ImageButton imSign;

    @BindView(click = true, id = R.id.gold_login_btn)
    private ImageButton goldLoginBtn;

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayoutFinal swipeRefresh;

    @BindView(click = true, id = R.id.title_left_iv)
    private ImageView mIvLeftBack;
    @BindView(id = R.id.title_middle_tv)
    private TextView mMiddleTitle;
    @BindView(click = true, id = R.id.title_right_iv)
    private ImageView title_right_iv;

    @BindView(id = R.id.gold_mall_layout)
    private NestedScrollLayout layout;
    @BindView(id = R.id.gold_item_pager)
    private ViewPager goldItemPager;
    @BindView(click = true, id = R.id.gold_title_more)
    private ImageView goldTitleMore;
    @BindView(click = true, id = R.id.gold_title)
    private LinearLayout gold;

    @BindView(id = R.id.gold_tabs_g)
    private TabSliding goldTansG;

    /**
     * Read from the isSign extra in initData; when true, the sign button finishes this screen
     * instead of opening SignActivity.
     */
    private boolean isSign;

    @BindView(id = R.id.gold_logged_iv)
    private ImageView gold_logged_iv;
    @BindView(id = R.id.gold_login_iv)
    private ImageView gold_login_iv;

    /**
     * Labels kept in the same order as tabs, so a position picked in TabMorePopup is also the
     * pager page index.
     */
    private ArrayList<String> titles = new ArrayList();
    /**
     * The same list instance is passed to GoldPagerItemAdapter in setAdapter, and callBack clears
     * and refills it in place rather than replacing it.
     */
    private List<CommTypeBean> tabs = new ArrayList();
    private Context context;
    private GoldPagerItemAdapter adapter;
    /**
     * Pager position read after each category response and used to pick the category id handed to
     * the adapter.
     */
    private int currentItem = 0;
    /**
     * TabString1 holds the raw text of the latest response and TabString2 the last text applied to
     * the views; comparing them skips the redraw and page reset when a refresh returns identical
     * text.
     */
    private String TabString1;
    private String TabString2;
    /**
     * A tap on tab text scrolls the outer layout down by the current header height from getHeight
     * plus 10 px.
     */
    TabSliding.IonTextClick ionTextClick = new TabSliding.IonTextClick() {
        @Override
        public void onClick(int position) {
            layout.scrollTo(0, getHeight() + 10);
        }
    };
    private ProgressDialog progressDialog;
    private TabMorePopup popup;
    @BindView(id = R.id.gold_login)
    private RelativeLayout goldLogin;
    @BindView(id = R.id.gold_logged)
    private RelativeLayout goldLogged;
    /**
     * Only the first request creates the progress dialog; later requests made through callBack
     * show none.
     */
    private boolean isFirst = true;
    //是否是从充值入口打开的，即在UserBalanceDetailsActivity或ReceivePrizesActivity中打开的
    private boolean isFromRechargePage;

    /**
     * One callback serves both the first load in initData and every pull-to-refresh, so all of its
     * state (TabString2, isFirst, tabs) carries over between requests.
     */
    HttpCallBack callBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
            if (isFirst) {
                // The dialog is kept in a field so that onFailure, onKeyDown and getProgressDialog
                // callers can dismiss it.
                progressDialog = AutoDialog.progressDialog(context, "加载中……");
                progressDialog.setCancelable(true);
                isFirst = false;
            }

        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            AutoLog.e(TAG, t);
            TabString1 = t;
            // The body is classified by substring: "result" is checked first and "message" second,
            // so a body containing both is handled as a category list.
            if (t.contains("result")) {
                String body = JSON.parseObject(t).getString("result");
                List<CommTypeBean> array = JSON.parseArray(body, CommTypeBean.class);
                tabs.clear();
                titles.clear();

                // A synthetic category with id 0 is put first, so there is always one more tab
                // than the server returned; for example, 3 categories from the server give 4 tabs
                // and 4 titles.
                tabs.add(new CommTypeBean(0, "全部"));
                tabs.addAll(array);
                for (CommTypeBean typeBean : tabs) {
                    titles.add(typeBean.getCategoryName());
                }
                // Only changed text triggers the tab and adapter redraw, the jump back to page 0
                // and the end of the refresh indicator.
                if (!TabString1.equals(TabString2)) {
                    TabString2 = TabString1;
                    goldTansG.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                    goldItemPager.setCurrentItem(0);
                    swipeRefresh.onRefreshComplete();
                }
                currentItem = goldItemPager.getCurrentItem();
                // The count check keeps currentItem below the adapter's page count before it is
                // used as an index into tabs; the page's category id is then passed on so the
                // adapter loads that page.
                if (goldItemPager.getAdapter().getCount() > currentItem)
                    onFragmentClickListener(currentItem, tabs.get(currentItem).getCategoryId());

            } else if (t.contains("message")) {
                String message = JSON.parseObject(t).getString("message");
                ViewInject.toast(message);
            } else {
                ViewInject.toast("暂无数据");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // On failure the first-load dialog, if showing, is dismissed and the refresh indicator
            // is stopped before the toast appears.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            swipeRefresh.onRefreshComplete();
            ViewInject.toast("请检查网络");
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_gold_mall);
        context = this;
        //判断是否是从充值入口打开的
        Bundle bundle = getIntent().getExtras();
        // The source_type extra marks a recharge entry when it equals either of the two activity
        // names; any other value or no extras leaves isFromRechargePage false.
        if (bundle != null && bundle.getString("source_type") != null){
            if("UserBalanceDetailsActivity".equals(bundle.getString("source_type")) || "ReceivePrizesActivity".equals(bundle.getString("source_type"))){
                isFromRechargePage = true;
            }
        }
    }

    private void setTitle() {
        mIvLeftBack.setVisibility(View.VISIBLE);
        mMiddleTitle.setTextSize(15);
        mMiddleTitle.setVisibility(View.VISIBLE);
        mMiddleTitle.setText("金币专区");
        title_right_iv.setVisibility(View.VISIBLE);
        title_right_iv.setImageResource(R.mipmap.gold_rule_pic);
        goldRecording.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.mipmap.gold_shop_pic);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to 10 by 13 dp
        // converted to pixels.
        drawable.setBounds(0, 0, DensityUtils.dip2px(this, 10), DensityUtils.dip2px(this, 13));
        tvNum.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the header reflects a login made in LoginActivity and a balance
        // changed elsewhere.
        refreshGold();
    }

    private void setHeaderBackground() {
        gold_logged_iv.setImageBitmap(readBitMap(context, R.mipmap.gold_shop_bg_1));
        gold_login_iv.setImageBitmap(readBitMap(context, R.mipmap.gold_shop_login_bg_1));
    }

    /**
     * Decodes a resource as RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888,
     * with the purgeable options set. The stream is closed in finally even if decoding throws, and
     * a close failure is only logged. BitmapFactory returns null if the data can't be decoded.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                AutoLog.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        setTitle();
        setHeaderBackground();
        isSign = getIntent().getBooleanExtra("isSign", false);
        // Pull-to-refresh is enabled only while the vertical scroll offset is below 20 px, so a
        // downward drag starts a refresh only near the top.
        layout.setOnScrollListener(new NestedScrollLayout.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                if (t < 20) swipeRefresh.setEnabled(true);
                else swipeRefresh.setEnabled(false);
            }
        });
        // The adapter must exist before the request, because callBack calls
        // adapter.notifyDataSetChanged and goldItemPager.getAdapter().
        setAdapter();
        KJHttpUtil.httpGoldListCategoryReq(context, 1, 2, callBack);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads both the category list, through the shared callBack, and the
                // header balance.
                KJHttpUtil.httpGoldListCategoryReq(context, 1, 2, callBack);
                refreshGold();
                AutoLog.d("下拉", currentItem);
            }
        });
    }

    /**
     * Configures the tab strip, creates the adapter over tabs, and binds the strip to the pager
     * only after the pager has its adapter.
     */
    public void setAdapter() {
        goldTansG.setDrawDivider(false);
        goldTansG.setTabOrTxt(false);
        goldTansG.setUnderlineHeight(0);
        adapter = new GoldPagerItemAdapter(getSupportFragmentManager(), tabs);
        goldItemPager.setAdapter(adapter);
        goldTansG.setViewPager(goldItemPager);
        goldTansG.setShouldExpand(false);
        goldTansG.setIonTextClick(ionTextClick);
    }

    @Override
    public void widgetClick(View v) {
        // A single bundle is created per click and is filled only by the cases that open
        // WebViewH5Activity.
        Bundle bundle = new Bundle();
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.gold_login_btn:
                Intent it = new Intent(aty, LoginActivity.class);
                // onActivityResult checks only the result code, not this request code.
                startActivityForResult(it, 178);
                break;
            case R.id.gold_recording:
                // isLogin == 0 is treated as logged out here and in refreshGold.
                if (AppLication.isLogin == 0) {
                    showActivity(aty, LoginActivity.class);
                } else {
                    // The record page URL is the configured host plus the path and the current
                    // user id.
                    bundle.putString("h5Url", Configer.HTTP_HOST_HAOBAN + "/goldAccount/goldRecord?userId=" + AppLication.userInfoBean.getUserId());
                    showActivity(aty, WebViewH5Activity.class, bundle);
                }

                break;
            case R.id.title_left_iv:
                // From a recharge entry, MainActivity is started first and then this screen
                // finishes.
                if(isFromRechargePage){
                    //处理从充值入口进来时，返回需重新打开首页
                    rechargePageBack();
                }
                finish();
                break;
            case R.id.title_right_iv:
                bundle.putString("h5Url", Configer.HTTP_HOST_HAOBAN + "/goldAccount/goldRule");
                showActivity(aty, WebViewH5Activity.class, bundle);
                break;
            case R.id.im_sign://isSign为true代表从签到页进入，返回上一个页面即可
                if (isSign) {
                    finish();
                } else {
                    Intent intent = new Intent(aty, SignActivity.class);
                    intent.putExtra("isGold", true);
                    startActivity(intent);
                }
                break;
            case R.id.gold_title_more:
                // The icon is switched to the orange version and the header is scrolled away
                // before the popup opens under the icon.
                goldTitleMore.setImageResource(R.mipmap.tab_more_orange);
                layout.scrollTo(0, getHeight() + 10);
                popup = new TabMorePopup(this, titles, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The popup position is used directly as the pager page, which relies on
                        // titles and tabs sharing the same order.
                        goldItemPager.setCurrentItem(position);
                        popup.dismiss();
                    }
                });
                popup.showPopupWindow(goldTitleMore, R.mipmap.tab_more_orange);

                break;

        }
    }

    /**
     * UNSPECIFIED specs measure each panel at its natural height, regardless of the current
     * scroll. The logged-in panel is measured whenever the login panel is not VISIBLE, including
     * INVISIBLE.
     */
    private int getHeight() {// 测量当前显示的顶部视图（未登录或已登录）未滚动时的高度
        int height = 0;
        if (goldLogin.getVisibility() == View.VISIBLE) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            goldLogin.measure(w, h);
            height = goldLogin.getMeasuredHeight();
        } else {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            goldLogged.measure(w, h);
            height = goldLogged.getMeasuredHeight();
        }

        return height;
    }

    /**
     * Receives a page index and a category id and forwards both to adapter.update.
     */
    @Override
    public void onFragmentClickListener(int item, int i) {
        adapter.update(item, i);
    }

    /**
     * Exposes the refresh layout and the first-load dialog so that other code can stop the
     * indicator or dismiss the dialog.
     */
    public SwipeRefreshLayoutFinal getSwipeRefresh() {
        return swipeRefresh;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * The cached balance is shown first. The httpIsSign response then supplies the current
     * goldBalance, which is written back to the shared user bean and the text view.
     */
    private void refreshGold() {
        if (AppLication.isLogin == 0) {
            goldLogin.setVisibility(View.VISIBLE);
            goldLogged.setVisibility(View.GONE);
        } else {
            tvNum.setText("" + AppLication.userInfoBean.getGoldBalance());
            goldLogin.setVisibility(View.GONE);
            goldLogged.setVisibility(View.VISIBLE);
            tvNum.setText("" + AppLication.userInfoBean.getGoldBalance());
            KJHttpUtil.httpIsSign(this, AppLication.userInfoBean.getUserId(), new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    AutoLog.d(TAG, "onSuccess() called with: t = [" + t + "]");
                    if (t.contains("goldBalance")) {
                        // The record entry, hidden in setTitle, appears only after a response
                        // containing goldBalance.
                        goldRecording.setVisibility(View.VISIBLE);
                        int goldBalance = JSON.parseObject(t).getInteger("goldBalance");
                        AppLication.userInfoBean.setGoldBalance(goldBalance);
                        tvNum.setText(goldBalance + "");
                    } else if (t.contains("message")) {
                        ViewInject.toast(JSON.parseObject(t).getString("message"));
                    } else {
                        ViewInject.toast("暂无数据");
                    }
                }

            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 111 from any started activity opens SignActivity with isGold set.
        if (resultCode == 111) {
            Intent intent = new Intent(aty, SignActivity.class);
            intent.putExtra("isGold", true);
            startActivity(intent);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back dismisses any showing dialog, does the recharge-entry redirect, finishes, and
            // returns true so the default back handling does not also run.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if(isFromRechargePage){
                //处理从充值入口进来时，返回需重新打开首页
                rechargePageBack();
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 从充值入口进来时，退出需跳转到首页的处理
     */
    private void rechargePageBack(){
        // tabIndex 0 is passed in the extras to MainActivity.
        Intent intent= new Intent(context, MainActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("tabIndex",0);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
