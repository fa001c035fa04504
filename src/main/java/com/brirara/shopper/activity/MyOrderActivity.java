/*
 * Order screen with two tabs, gold orders and consumption orders, each a FragmentConsumptionOrder
 * paged by a ViewPager. When a user is present, initData starts a gold balance request whose
 * callback writes the balance into AppLication.userInfoBean, then builds the fragments, the tab
 * lists and the pager, in that order. The filter popup turns the chosen row into a deliveryStatus
 * and status pair and hands it to the fragment of the current tab, tracked in positionTag.
 * Switching pages sends that page's fragment an unfiltered query. onNewIntent replays the stored
 * filter. Both back paths open MainActivity and finish.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.MyOrderViewPagerAdapter;
import com.brirara.shopper.adapter.OrderPoupWindowAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.fragment.FragmentConsumptionOrder;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 我的订单
 */


public class MyOrderActivity extends BaseActivity {
    private static final String TAG = MyOrderActivity.class.getSimpleName();
    @BindView(id = R.id.title_middle_tv)
    private TextView mMiddleTitle;
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView mIvLeftBack;
    @BindView(id = R.id.tab_layout_my_order)
    private TabLayout mTabLayout;
    @BindView(id = R.id.view_pager_my_order)
    private ViewPager mViewPager;
    @BindView(id = R.id.tv_screen_consumption_order, click = true)
    TextView mTvScreen;
    @BindView(id = R.id.pop_bg)
    private ImageView popBg;

    private PopupWindow popupWindow;
    private List<Fragment> mFragments;
    private List<String> tabTitles;
    private FragmentManager fragmentManager;
    private MyOrderViewPagerAdapter myOrderViewPagerAdapter;
    private FragmentConsumptionOrder goldOrderFragment;
    private FragmentConsumptionOrder consumptionOrderFragment;
    public static final String CONSUMPTION_ORDER_TEXT = "消费订单";
    public static final String GOLD_ORDER_TEXT = "金币订单";
    private Context context;
    private ListView lv_group;
    private View view;
    /**
     * Index of the selected page, matching the tab order in initTab: 0 is gold orders, 1 is
     * consumption orders. Set by onPageSelected.
     */
    private int positionTag = 0;
    /**
     * Delivery filter from the popup; -1 means no delivery filter. Page switches do not reset it,
     * so onNewIntent replays the last popup choice.
     */
    private int deliveryStatus = -1;
    /**
     * Derived from the popup row: 0 for row 1, -1 for row 0, 1 for rows 2 to 6.
     */
    private int status = -1;
    private List<String> poupWindowTitleList;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_my_order);
        // Kept for the HTTP call, the popup adapter and the window service lookup.
        context = this;
    }

    @Override
    public void initData() {
        AutoLog.v("Tag", "initData:" + positionTag + "," + deliveryStatus + "," + status);
        super.initData();
        mMiddleTitle.setText(R.string.my_order_text);
        mIvLeftBack.setVisibility(View.VISIBLE);
        // Without user info nothing below runs, so both fragments stay null and onNewIntent
        // returns early.
        if (AppLication.userInfoBean != null) {

            // Runs alongside the UI setup below; goldBalanceCallBack shows a progress dialog until
            // the request ends.
            KJHttpUtil.httpIsSign(context, AppLication.userInfoBean.getUserId(), goldBalanceCallBack);

            // Order matters: initTab adds the fragment references created here, and initViewPager
            // needs the filled lists.
            initFragment();
            initTab();
            initViewPager();
            mViewPager.addOnPageChangeListener(new MyViewPagerOnPageChangeListener());
        }
    }

    private void initViewPager() {
        fragmentManager = getSupportFragmentManager();
        myOrderViewPagerAdapter = new MyOrderViewPagerAdapter(mViewPager, fragmentManager, mFragments, tabTitles);
        mViewPager.setAdapter(myOrderViewPagerAdapter);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initTab() {
        // Reuses or creates the lists so a repeated call does not add duplicate tabs.
        if (tabTitles != null) {
            tabTitles.clear();
        } else {
            tabTitles = new ArrayList<>();
        }
        if (mFragments != null) {
            mFragments.clear();
        } else {
            mFragments = new ArrayList<>();
        }
        // Titles and fragments are added in matching order; this order defines the meaning of
        // positionTag.
        tabTitles.add(GOLD_ORDER_TEXT);
        tabTitles.add(CONSUMPTION_ORDER_TEXT);
        mFragments.add(goldOrderFragment);
        mFragments.add(consumptionOrderFragment);
        // Posted so it runs on a later pass of the UI thread, after initViewPager has created the
        // tabs through setupWithViewPager.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setIndicator(mTabLayout, 58, 58);
            }
        });
    }

    private void initFragment() {
        goldOrderFragment = FragmentConsumptionOrder.newInstance(GOLD_ORDER_TEXT);
        consumptionOrderFragment = FragmentConsumptionOrder.newInstance(CONSUMPTION_ORDER_TEXT);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_iv:
                backFragment();
                finish();
                break;
            case R.id.tv_screen_consumption_order:
                showWindow(v);
                break;
        }
    }

    /**
     * Builds the popup, its list and adapter once on first use and reuses them on later clicks.
     */
    private void showWindow(View parent) {

        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // 引入窗口配置文件
            view = layoutInflater.inflate(R.layout.order_poupwindow_adapter_view, null);
            lv_group = (ListView) view.findViewById(R.id.lvGroup);
            // 筛选条件列表
            poupWindowTitleList = new ArrayList<>();
            // Row order fixes the positions mapped to filter codes in the item click handler.
            poupWindowTitleList.add("全部");
            poupWindowTitleList.add("待付款");
            poupWindowTitleList.add("待发货");
            poupWindowTitleList.add("准备发货");
            poupWindowTitleList.add("已发货");
            poupWindowTitleList.add("已完成");
            poupWindowTitleList.add("未核销");
            OrderPoupWindowAdapter orderPoupWindowAdapter = new OrderPoupWindowAdapter(context, poupWindowTitleList);
            lv_group.setAdapter(orderPoupWindowAdapter);
            // 创建PopupWindow对象
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // 点其他地方消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // xPos is only logged; the popup is shown with a zero offset from the anchor.
        int xPos = wm.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        AutoLog.i("Tag", "xPos:" + xPos);
        popupWindow.showAsDropDown(parent, 0, 0);
        // Set on every show, replacing the previous listener on the same list.
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // flag picks status: 1 gives 0, 2 gives -1, and the untouched -1 gives 1. Example:
                // row 3 sets deliveryStatus 6, leaves flag at -1, so status becomes 1; row 0 gives
                // deliveryStatus -1 and status -1.
                int flag = -1;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (position == 1) {
                    deliveryStatus = -1;
                    flag = 1;
                } else if (position == 2) {
                    deliveryStatus = 2;
                } else if (position == 3) {
                    deliveryStatus = 6;
                } else if (position == 4) {
                    deliveryStatus = 3;
                } else if (position == 5) {
                    deliveryStatus = 4;
                } else if (position == 6) {
                    deliveryStatus = 5;
                } else {
                    deliveryStatus = -1;
                    flag = 2;
                }
                if (flag == 1) {
                    status = 0;
                } else if (flag == 2) {
                    status = -1;
                } else {
                    status = 1;
                }

                // The filter goes only to the fragment of the visible tab; setRefresh(true) comes
                // before the new query states.
                if (positionTag == 0) {
                    goldOrderFragment.setRefresh(true);
                    goldOrderFragment.upDateQueryStates(positionTag, deliveryStatus, status);
                } else if (positionTag == 1) {
                    consumptionOrderFragment.setRefresh(true);
                    consumptionOrderFragment.upDateQueryStates(positionTag, deliveryStatus, status);
                }
                getWindow();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the title back button and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backFragment();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AutoLog.v("Tag", "onNewIntent:" + positionTag + "," + deliveryStatus + "," + status);
        // Both are null when initData skipped setup because no user info was present.
        if (goldOrderFragment == null || consumptionOrderFragment == null) {
            return;
        }
        // Re-sends the stored filter with a refresh to the current tab's fragment.
        if (positionTag == 0) {
            goldOrderFragment.setRefresh(true);
            goldOrderFragment.upDateQueryStates(positionTag, deliveryStatus, status);
        } else if (positionTag == 1) {
            consumptionOrderFragment.setRefresh(true);
            consumptionOrderFragment.upDateQueryStates(positionTag, deliveryStatus, status);
        }
    }

    /**
     * 返回主界面
     */
    private void backFragment() {
        // Opens MainActivity with tabIndex 4 as an extra. Callers finish this activity right
        // after.
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", 4);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    class MyViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The new page's fragment is queried with -1, -1 and without setRefresh. The stored
            // deliveryStatus and status keep their last popup values.
            positionTag = position;
            AutoLog.v("Tag", "1页面切换：" + position);
            if (position == 0) {
                goldOrderFragment.upDateQueryStates(position, -1, -1);
            } else if (position == 1) {
                consumptionOrderFragment.upDateQueryStates(position, -1, -1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    //查询金币余额接口
    HttpCallBack goldBalanceCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            startProgressDialog("正在加载中...", context);
        }

        @Override
        public void onSuccess(String t) {
            // Parses only when the response text contains the key. The Integer from getInteger is
            // unboxed into an int.
            if (t.contains("goldBalance")) {
                int goldBalances = JSON.parseObject(t).getInteger("goldBalance");
                AutoLog.v("Tag", "金币发生变化： " + goldBalances);
                // Writes into the shared user info, which initData checked was non-null before
                // sending the request.
                AppLication.userInfoBean.setGoldBalance(goldBalances);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            stopProgressDialog();
        }
    };

}
