/*
 * Shows the signed-in user's coupons as a paged list for one of three tabs, fetched through
 * KJHttpUtil.getUserCoupons and drawn by a RecyclerView. The tab index in position is turned into
 * a status code, and that code is sent with the current page number. The shared callback fills
 * mData, the same list the adapter draws. A page-1 result replaces the list and later pages are
 * appended. A failed or offline request rolls page back so the next load-more asks for the same
 * page again. initData must run before update, lazyLoad or the callback, since they use the
 * adapters and bound views it sets up.
 */
package com.brirara.shopper.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ShoppingVolumeListActivity;
import com.brirara.shopper.adapter.ShoppingVolumeListRecyclerViewAdapter;
import com.brirara.shopper.bean.UserCouponsBean;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.RefreshFootShoppingVolumeView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

public class FragmentShoppingVolumeList extends LazyLoadFragment
        implements OnLoadMoreListener, ShoppingVolumeListRecyclerViewAdapter.BtnListener {
    /**
     * The adapter is built on this same list instance, so rows change only by clearing or
     * appending here and then notifying both adapters.
     */
    private List<UserCouponsBean.ResultBean> mData = new ArrayList<>();
    private ShoppingVolumeListActivity activity;
    /**
     * Tab index: 0, 1 and 2 choose the status sent in getHttp, and the value is also handed to the
     * list adapter when it is built.
     */
    private int position;
    private LuRecyclerViewAdapter luRecyclerViewAdapter;
    private ShoppingVolumeListRecyclerViewAdapter adapter;
    @BindView(id = R.id.no_net)
    private View mNoNet;
    @BindView(id = R.id.no_new_data)
    private View mNoNewData;
    @BindView(id = R.id.status_desc_label)
    private TextView mTvNoNetTopText;
    @BindView(id = R.id.tv_err)
    private TextView mTvNoNetBText;
    @BindView(id = R.id.abnormal_state_text)
    private TextView mNoDataText;
    @BindView(id = R.id.recycler)
    private LuRecyclerView mLuRecyclerView;
    /**
     * The swipe layout belongs to the host activity rather than this layout, so every use checks
     * it for null.
     */
    private SwipeRefreshLayoutFinal mSwipe;

    /**
     * count is the server's total for the tab, page is the 1-based page to request next, and
     * status stays -1 until getHttp maps a known position.
     */
    private int count = 0;
    private int page = 1;
    private int status = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, because getArguments would otherwise
        // return nothing to read.
        position = getArguments().getInt("position");
    }

    public static FragmentShoppingVolumeList newInstance(String tab, int position) {
        FragmentShoppingVolumeList fragment = new FragmentShoppingVolumeList();
        Bundle bundle = new Bundle();
        bundle.putString("tabs", tab);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_shopping_volume;
    }

    @Override
    protected void initData() {
        super.initData();
        // The cast requires the host to be ShoppingVolumeListActivity, which also provides the
        // shared swipe layout.
        activity = (ShoppingVolumeListActivity) getActivity();
        mSwipe = activity.getSuperActivitySwipe();
        setAdapter();
        mLuRecyclerView.setOnLoadMoreListener(this);
        adapter.setOnBtnListener(this);
    }

    private void setAdapter() {
        mLuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLuRecyclerView.setLoadMoreFooter(new RefreshFootShoppingVolumeView(mLuRecyclerView));
        adapter = new ShoppingVolumeListRecyclerViewAdapter(getActivity(), mData, position);
        // The wrapper adds the load-more footer around the item adapter, which is why onFinish
        // notifies both.
        luRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        mLuRecyclerView.setAdapter(luRecyclerViewAdapter);
    }

    @Override
    protected void lazyLoad() {
        // When the host's swipe layout is idle, an automatic refresh is started; otherwise the
        // request is sent directly.
        if (mSwipe != null && !mSwipe.isRefreshing()) {
            mSwipe.autoRefresh();
        } else {
            getHttp();
        }
    }

    /**
     * Switching tabs restarts at page 1 and re-enables load-more, so the page-1 response clears
     * rows left over from the previous tab.
     */
    public void update(int position) {
        mLuRecyclerView.setRefreshing(true);
        mLuRecyclerView.setNoMore(false);
        page = 1;
        this.position = position;
        getHttp();
    }

    @Override
    public void onLoadMore() {
        // For example, count 25 with 20 rows loaded moves on to the next page, while count 20 with
        // 20 rows marks the list as finished.
        if (count > mData.size()) {
            page++;
            getHttp();
        } else {
            mLuRecyclerView.setNoMore(true);
        }
    }

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            mLuRecyclerView.setVisibility(View.VISIBLE);
            mNoNet.setVisibility(View.GONE);
            mNoNewData.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            AutoLog.v("ShoppingVolumeListActivity", t);
            UserCouponsBean userCouponsBean = JSON.parseObject(t, UserCouponsBean.class);
            if (userCouponsBean != null && userCouponsBean.getCode() == 0) { // 请求成功
                // page is taken back from the response, so later load-more steps continue from the
                // page the server reports.
                count = userCouponsBean.getCount();
                page = userCouponsBean.getPage();
                if (userCouponsBean.getResult() != null && userCouponsBean.getResult().size() != 0) {
                    if (page == 1) {
                        mData.clear();
                    }
                    mData.addAll(userCouponsBean.getResult());
                } else {
                    // Only an empty first page shows the empty-state view; an empty later page
                    // leaves the rows already shown in place.
                    if (page == 1) {
                        mData.clear();
                        mLuRecyclerView.setVisibility(View.GONE);
                        mNoNet.setVisibility(View.GONE);
                        mNoNewData.setVisibility(View.VISIBLE);
                        mNoDataText.setText("您还没有购物券哦");
                    }
                }
            } else {
                // A null parse or a non-zero code keeps the current rows, and a page above 1 is
                // stepped back so it can be requested again.
                ViewInject.toast(userCouponsBean == null ? "数据异常！" : userCouponsBean.getMessage());
                if (page > 1) {
                    page--;
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (page > 1) {
                page--;
            }
            // A message containing "NoConnection" gets the network wording; every other failure is
            // reported as a server error.
            if (strMsg.contains("NoConnection"))
                ViewInject.toast("网络出现状况:" + strMsg);
            else
                ViewInject.toast("服务器错误！" + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Clears both the swipe and load-more indicators and redraws both adapters once a
            // request is done.
            if (mSwipe != null && mSwipe.isRefreshing()) {
                mSwipe.onRefreshComplete();
            }
            mLuRecyclerView.refreshComplete(10);
            adapter.notifyDataSetChanged();
            luRecyclerViewAdapter.notifyDataSetChanged();
        }
    };


    public void getHttp() {
        // Positions 0, 1 and 2 map to status 2, 3 and 4; any other position keeps the previous
        // status.
        switch (position) {
            case 0:
                status = 2;
                break;
            case 1:
                status = 3;
                break;
            case 2:
                status = 4;
                break;
        }
        // Offline, no request is sent, so the callback never runs and its cleanup is done here
        // instead.
        if (SystemTool.checkNet(getContext())) {
            KJHttpUtil.getUserCoupons(getContext(), status, page, callBack);
        } else {
            if (mSwipe != null && mSwipe.isRefreshing())
                mSwipe.onRefreshComplete();
            if (page == 1) {
                mLuRecyclerView.setVisibility(View.GONE);
                mNoNet.setVisibility(View.VISIBLE);
                mTvNoNetTopText.setText("网络异常，请检查您的网络");
                mTvNoNetBText.setText("下拉刷新");
                mNoNewData.setVisibility(View.GONE);
            } else {
                ViewInject.toast("网络异常,请检查网络！");
                // onLoadMore already advanced page, so it is stepped back to retry the same page
                // later.
                page--;
                mLuRecyclerView.refreshComplete(10);
            }
        }
    }

    @Override
    public void btnOnclick(int id, int position) {
        switch (id) {
            case R.id.rl_btn:
                JumpDirection.jumpClass(getContext(), mData.get(position).getResourceId(), mData.get(position).getCouponInfoId(), "ShoppingVolumeListActivity", 1);
                break;
            default:
                break;
        }
    }
}
