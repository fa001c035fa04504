/*
 * Shows a paged, pull-to-refresh list of coupons usable for one resource id passed in the
 * launching intent, lets the user pick one, and hands the pick back to the caller. initData reads
 * resourceId and couponInfoId, wires the adapters and listeners, and starts the first refresh.
 * onRefresh and onLoadMore set page and call getHttp, which either sends the request through the
 * shared callBack or shows the offline state. The callback overwrites count and page from the
 * response, fills mData and marks the preselected coupon. The title back icon, the back key and a
 * coupon tap all go through closeAct, which returns couponInfoId with result code 1122.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.CouponListRecyclerViewAdapter;
import com.brirara.shopper.bean.CouponListBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.RefreshFootShoppingVolumeView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 获取指定商品资源的可用优惠券列表
 */
public class CouponListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, CouponListRecyclerViewAdapter.BtnListener {
    private static final String TAG = CouponListActivity.class.getSimpleName();
    private Context mContext;
    @BindView(id = R.id.title_middle_tv)
    private TextView mMiddleTitle;
    @BindView(click = true, id = R.id.title_left_iv)
    private ImageView mIvLeftBack;
    @BindView(id = R.id.recycler)
    private LuRecyclerView mLuRecyclerView;
    @BindView(id = R.id.no_net)
    private View mNoNet;//网络异常

    @BindView(id = R.id.no_new_data)
    private View mNoNewData;//暂无数据

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayoutFinal mSwipe;

    @BindView(id = R.id.abnormal_state_text)
    private TextView mNoDataText;//暂无优惠券
    private CouponListRecyclerViewAdapter adapter;
    private LuRecyclerViewAdapter luRecyclerViewAdapter;
    private List<CouponListBean.ResultBean> mData = new ArrayList<>();

    private int page = 1;//页数
    /**
     * Total coupon count reported by the server; onLoadMore compares it with mData.size() to
     * decide whether another page exists.
     */
    private int count = 0;
    private int resourceId;//商品资源id
    /**
     * Starts as the coupon preselected by the caller, stays 0 if the extra is missing, and is
     * replaced when a row is tapped.
     */
    private int couponInfoId;//优惠券id

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_coupon_list);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;
        mMiddleTitle.setText(R.string.used_coupon_title);
        mIvLeftBack.setVisibility(View.VISIBLE);
        // setAdapter runs before the bundle is read, so the adapter is built with couponInfoId
        // still 0; the preselection reaches it later through setCouponId in onSuccess.
        setAdapter();
        mSwipe.setOnRefreshListener(this);
        mLuRecyclerView.setOnLoadMoreListener(this);
        adapter.setOnBtnListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            resourceId = bundle.getInt("resourceId", 0);
            couponInfoId = bundle.getInt("couponInfoId", 0);
            // With a missing or zero resourceId no request is made and the list stays empty.
            if (resourceId != 0) {
                mSwipe.setOnRefreshListener(this);//调用一次刷新
                onRefresh();
            }
        }
    }

    private void setAdapter() {
        mLuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mLuRecyclerView.setLoadMoreFooter(new RefreshFootShoppingVolumeView(mLuRecyclerView));
        adapter = new CouponListRecyclerViewAdapter(mContext, mData, couponInfoId);
        luRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        mLuRecyclerView.setAdapter(luRecyclerViewAdapter);
    }

    /**
     * 控件的click事件回调 复写可获取指定id
     *
     * @param v 被点击的控件
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_iv:
                closeAct();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getHttp();
    }

    @Override
    public void onLoadMore() {
        // For example, count 25 with 20 items loaded asks for the next page; once all 25 are
        // loaded the footer is switched to its no-more state.
        if (count > mData.size()) {
            page++;
            getHttp();
        } else {
            mLuRecyclerView.setNoMore(true);
        }
    }

    public void getHttp() {
        if (SystemTool.checkNet(mContext)) {
            KJHttpUtil.getUserResourceCoupons(mContext, resourceId, page, callBack);
        } else {
            if (mSwipe.isRefreshing()) {
                mSwipe.onRefreshComplete();
            }
            // Offline on the first page replaces the list with the no-network view. On a later
            // page the list stays, a toast is shown and page is stepped back so the next load-more
            // retries the same page.
            if (page == 1) {
                mLuRecyclerView.setVisibility(View.GONE);
                mNoNet.setVisibility(View.VISIBLE);
                mNoNewData.setVisibility(View.GONE);
            } else {
                ViewInject.toast("网络异常,请检查网络！");
                page--;
                mLuRecyclerView.refreshComplete(10);
            }
        }
    }

    HttpCallBack callBack = new HttpCallBack() {//优惠券列表
        @Override
        public void onPreStart() {
            super.onPreStart();
            // Each request first shows the list again and hides both empty-state views, clearing
            // any earlier no-network or no-data screen.
            mLuRecyclerView.setVisibility(View.VISIBLE);
            mNoNet.setVisibility(View.GONE);
            mNoNewData.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            AutoLog.v(TAG, response);
            CouponListBean couponListBean = JSON.parseObject(response, CouponListBean.class);
            if (couponListBean != null && couponListBean.getCode() == 0) {
                count = couponListBean.getCount();
                // page takes the server's value, so the clear below depends on what the server
                // reports rather than on what was requested.
                page = couponListBean.getPage();
                if (couponListBean.getResult() != null && couponListBean.getResult().size() != 0) {
                    if (page == 1) {
                        mData.clear();
                    }
                    mData.addAll(couponListBean.getResult());
                    //循环遍历相同id便选中
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).getCouponInfoId() == couponInfoId) {
                            adapter.setCouponId(couponInfoId);
                            break;
                        }
                    }
                } else {
                    // An empty later page leaves the items already shown in place.
                    if (page == 1) {
                        mLuRecyclerView.setVisibility(View.GONE);
                        mNoNet.setVisibility(View.GONE);
                        mNoNewData.setVisibility(View.VISIBLE);
                        mNoDataText.setText(R.string.no_coupon_text);
                    }
                }
            } else {
                // A null parse result or a non-zero code only shows a toast and leaves mData
                // unchanged.
                ViewInject.toast(couponListBean == null ? "数据异常！" : couponListBean.getMessage());
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // Messages containing NoConnection are reported as a network problem, all others as a
            // server error.
            if (strMsg.contains("NoConnection")) {
                ViewInject.toast("网络出现状况:" + strMsg);
            } else {
                ViewInject.toast("服务器错误！" + strMsg);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Stops both the swipe spinner and the load-more footer, then redraws both the inner
            // adapter and the wrapper that adds the footer.
            if (mSwipe != null && mSwipe.isRefreshing()) {
                mSwipe.onRefreshComplete();
            }
            mLuRecyclerView.refreshComplete(10);
            adapter.notifyDataSetChanged();
            luRecyclerViewAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void btnOnclick(int id, int position) {
        switch (id) {
            case R.id.rl_btn://改变选中
                // A tap takes that row's coupon id and closes at once, so this is the id returned
                // to the caller.
                couponInfoId = mData.get(position).getCouponInfoId();
                adapter.setCouponId(couponInfoId);
                closeAct();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns true after closeAct so the default back handling does not also
        // finish the activity; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeAct();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void closeAct() {
        Intent intent = new Intent();
        intent.putExtra("resultCouponId", couponInfoId);
        // The caller reads resultCouponId under result code 1122; after a plain back press it is
        // still the original preselected id, or 0.
        setResult(1122, intent);
        finish();
    }
}
