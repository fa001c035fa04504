/*
 * Shows coupon lists in a tabbed pager under one pull-to-refresh layout. initData loads default
 * tab titles from a string array, binds the pager adapter and tabs, then asks
 * ShoppingVolumeListCallBack for title data. refreshTitleView, the view-interface method that
 * takes fetched titles, replaces them only when they differ. A pull refresh, or a return from the
 * background through onRestart, reloads the titles and updates only the page now on screen.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.androidkun.xtablayout.XTabLayout;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.ShoppingVolumeViewPagerFragmentAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.callback.ShoppingVolumeListCallBack;
import com.brirara.shopper.callback.interfaces.IShoppingVolumeListActView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 功能描述：购物券列表页
 */
public class ShoppingVolumeListActivity extends BaseActivity implements
        IShoppingVolumeListActView, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ShoppingVolumeListActivity.class.getSimpleName();

    @BindView(id = R.id.title_middle_tv)
    private TextView mMiddleTitle;

    @BindView(click = true, id = R.id.title_left_iv)
    private ImageView mIvLeftBack;

    @BindView(id = R.id.tb_shopping_volume)
    private XTabLayout mTabSliding;

    @BindView(id = R.id.vp_shopping_volume)
    private ViewPager mViewPager;

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayoutFinal mSwipe;

    private Context mContext;
    private String[] titleStr;
    private List<String> tabTitles;
    private ShoppingVolumeViewPagerFragmentAdapter adapter;

    private ShoppingVolumeListCallBack shoppingVolumeListCallBack;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_shopping_volume_list);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;
        mMiddleTitle.setText(R.string.text_shopping_volume);
        mIvLeftBack.setVisibility(View.VISIBLE);

        // Built before netTitleData runs, since that method calls it.
        shoppingVolumeListCallBack = new ShoppingVolumeListCallBack(mContext);
        titleStr = getResources().getStringArray(R.array.shopping_volume_list);

        mSwipe.setOnRefreshListener(this);

        initTab();
        initViewAdapter();
        netTitleData();
    }

    /**
     * 初始化标题文字
     */
    private void initTab() {
        if (tabTitles != null) {
            tabTitles.clear();
        } else {
            tabTitles = new ArrayList<String>();
        }

        // Arrays.asList gives a fixed-size list backed by titleStr, replacing the list cleared or
        // created just above.
        tabTitles = Arrays.asList(titleStr);
    }

    /**
     * 初始化适配器
     */
    private void initViewAdapter() {
        adapter = new ShoppingVolumeViewPagerFragmentAdapter(getSupportFragmentManager(), tabTitles);
        mViewPager.setAdapter(adapter);
        // Three tabs are visible at a time; their titles come from the adapter built with
        // tabTitles.
        mTabSliding.setxTabDisplayNum(3);
        mTabSliding.setupWithViewPager(mViewPager);
        mTabSliding.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
        }
    }

    /**
     * 返回父布局刷新器
     * @return
     */
    public SwipeRefreshLayoutFinal getSuperActivitySwipe(){
        return this.mSwipe;
    }


    /**
     * 通过网络获取服务器数据后，更新Tab标题
     * @param result
     * @param isEquals
     */
    @Override
    public void refreshTitleView(String[] result,boolean isEquals) {
        //需要更新Tab文字
        if(!isEquals) {
            // Titles are rewritten only when isEquals is false; tab i gets result[i], so result
            // needs an existing tab for each entry.
            titleStr = result;
            tabTitles = Arrays.asList(result);
            for (int i = 0; i < tabTitles.size(); i++) {
                mTabSliding.getTabAt(i).setText(tabTitles.get(i));
            }
        }
    }

    /**
     * 下拉SwipeRefreshLayoutFinal 监听
     */
    @Override
    public void onRefresh() {
        //三个Tab更新数据
        netTitleData();
        // Only the page currently shown is updated, chosen by its index in the pager.
        netViewPageData();
    }

    /**
     * 获取Tab标题文字
     */
    private void netTitleData(){
        // Reads userInfoBean without a null check, so a logged-in user is required; the current
        // titles and the swipe layout go to the callback with the user id.
        shoppingVolumeListCallBack.getUserCouponStatic(AppLication.userInfoBean.getSpUserId(),mSwipe,titleStr);
    }

    /**
     * 更新当前显示的ViewPage
     */
    private void netViewPageData(){
        adapter.update(mViewPager.getCurrentItem());
    }

    /**
     * 应用程序从后台回来时更新接口数据
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Triggers the swipe layout's refresh when the activity returns from the background.
        mSwipe.autoRefresh();
    }

}
