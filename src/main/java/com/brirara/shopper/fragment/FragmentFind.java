/*
 * Shows a discovery page as tabs over a ViewPager, one tab per category fetched from the server.
 * initData sets up the tab strip, sends the category request and registers a broadcast receiver. A
 * successful reply refills lt and titles and binds a new FindListPagerAdapter to the pager and
 * tabs. A failure enables pull-to-refresh so the user can retry, which calls getHttp again. The
 * receiver only logs the "com.jpushinfo" action and is unregistered in onDestroy.
 */
package com.brirara.shopper.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.alibaba.fastjson.JSON;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.activity.SearchResultActivity;
import com.brirara.shopper.adapter.FindListPagerAdapter;
import com.brirara.shopper.bean.FindCategoryBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.ProgressUtils;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoIntent;
import lib.auto.view.tab.TabSliding;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * desc 发现页
 */
public class FragmentFind extends KJFragment {
    private static final String TAG = "FragmentFind";
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayoutFinal swipeRefresh;
    @BindView(id = R.id.find_tab)
    private TabSliding findTab;
    @BindView(id = R.id.pager)
    private ViewPager pager;
    private FindListPagerAdapter adapter;
    private ArrayList<String> titles = new ArrayList<>();
    private List<FindCategoryBean> lt = new ArrayList<>();
    /**
     * click = true sends taps on this view to widgetClick.
     */
    @BindView(click = true, id = R.id.search_title_cet)
    private TextView searchTitleEt;
    private BaseActivity mActivity;
    private ProgressUtils progressUtils;
    @BindView(id = R.id.loading_progressBar)
    CircleProgressBar progressBar;
    /**
     * Host activity saved in onAttach, before initData hands it to ProgressUtils.
     */
    private Activity activity;
    private ProgressDialog progressDialog;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AutoLog.v("Tag测试", "inflaterView");
        // The host must be a BaseActivity, or this cast throws.
        mActivity = (BaseActivity) getActivity();
        // Created here so it exists before initData registers it and before onDestroy unregisters
        // it.
        receiver = new MyReceiver();
        return layoutInflater.inflate(R.layout.frag_find_page, null);
    }

    @Override
    protected void initData() {
        super.initData();
        AutoLog.v("Tag测试", "initData");
        findTab.setTabOrTxt(false);
        findTab.setDrawDivider(false);
        findTab.setUnderlineHeight(0);
        findTab.setShouldExpand(false);
        progressUtils = new ProgressUtils(progressBar, activity);
        // Pull-to-refresh stays off after a successful load and is switched on only in onFailure,
        // as a retry path.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHttp();//请求接口  刷新数据
            }
        });
        getHttp();
        // Registered on the activity; onDestroy removes the same receiver instance.
        registerBroadcastReceiver();

    }

    /**
     * Tapping the search box opens SearchResultActivity and passes "from" so it knows the caller.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.search_title_cet:
                Bundle bundle = new Bundle();
                bundle.putString("from", "FragmentFind");
                AutoIntent.bundleIntent(getActivity(), SearchResultActivity.class, bundle);
                break;

        }
    }

    /**
     * Builds a new pager adapter over lt using the activity's fragment manager, then attaches the
     * tab strip to the pager.
     */
    private void setAdapter() {
        adapter = new FindListPagerAdapter(mActivity.getSupportFragmentManager(), mActivity, lt);
        pager.setAdapter(adapter);
        findTab.setViewPager(pager);
    }

    private void getHttp() {
        Log.d(TAG, "getHttp() called");
        KJHttpUtil.httpFindCategory(mActivity, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                AutoLog.v("Tag", "onPreStart：");
                Log.d(TAG, "onPreStart() called");
                progressUtils.showLoading();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                AutoLog.v("Tag", "onSuccess：" + t);
                // Stops the refresh spinner when this reply came from a pull-to-refresh.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.onRefreshComplete();
                }

                swipeRefresh.setEnabled(false);


                if (t != null) {
                    Log.d(TAG, "onSuccess() called with: t = [" + t + "]");
                    // The reply must include a boolean "Succeed"; it is unboxed here.
                    boolean Succeed = JSON.parseObject(t).getBoolean("Succeed");
                    if (Succeed) {
                        String list = JSON.parseObject(t).getString("List");
                        if (!TextUtils.isEmpty(list)) {
                            // lt is cleared first so a refresh replaces the categories instead of
                            // adding to them.
                            lt.clear();
                            List<FindCategoryBean> been = JSON.parseArray(list, FindCategoryBean.class);
                            lt.addAll(been);
                            // One title is added per category name, in server order.
                            for (int i = 0; i < lt.size(); i++) {
                                titles.add(lt.get(i).getName());
                            }
                            setAdapter();
                        }
                    } else {
                        // Shows the server's "Message" when the text appears anywhere in the
                        // reply, otherwise a generic no-data toast.
                        if (t.contains("Message")) {
                            String message = JSON.parseObject(t).getString("Message");
                            ViewInject.toast(message);
                        } else {
                            ViewInject.toast("暂无数据");

                        }
                    }

                } else {
                    ViewInject.toast("暂无数据");

                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                AutoLog.v("Tag", "failure");
                // A message containing "NoConnection" is shown to the user with a network prefix;
                // any other failure shows the generic text.
                if (strMsg.contains("NoConnection")) {
                    ViewInject.toast("网络出现状况:" + strMsg);
                } else {
                    ViewInject.toast("暂无数据");
                }
                // Enabling pull-to-refresh gives the user a way to send the request again.
                swipeRefresh.setEnabled(true);


            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.d(TAG, "onFinish() called");
                progressUtils.closeLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initData registered on the same activity.
        getActivity().unregisterReceiver(receiver);


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AutoLog.v("Tag测试", "onHiddenChanged:" + hidden);
        if (!hidden) {
            // When shown again, the categories are fetched only if none were loaded and the views
            // are already bound.
            if (lt.size() == 0 && pager != null) {
                getHttp();
            }
        } else {
            // Hiding the page closes any loading indicator still shown.
            if (progressUtils != null) {
                progressUtils.closeLoading();
            }
        }
    }


    // =============测试=================

    private MyReceiver receiver;


    /**
     * Listens only for the "com.jpushinfo" action.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jpushinfo");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again before logging that the broadcast arrived.
            if (intent.getAction().equals("com.jpushinfo")) {
                AutoLog.d("测试推送success  接收成功 ");

            }
        }
    }

}
