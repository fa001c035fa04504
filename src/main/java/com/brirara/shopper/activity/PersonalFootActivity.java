/*
 * Shows a paged list of another user's footprint records, with that user taken from the intent
 * extras, under a header holding their avatar and name. initData wires the refresh/load widget to
 * this activity, adds the header to its list and requests page 1. Pull-to-refresh goes back to
 * page 1, while load-more advances pageIndex only when the last response reported more pages. Both
 * route through the shared callBack, which replaces the list on page 1 or appends otherwise, then
 * tells the widget how to close its indicator. Tapping a row opens the class evaluations for that
 * row's classId.
 */
package com.brirara.shopper.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.PerFootAdapter;
import com.brirara.shopper.bean.PerFootBean;
import com.brirara.shopper.layout.TitleLayout;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.PerFootHeadView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoIntent;
import lib.auto.widget.RefreshAndLoder;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 类描述：个人足迹
 */
public class PersonalFootActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoder.OnLoadListener {

    public TitleLayout titLayout;
    @BindView(id = R.id.per_foot_re_lo_v)
    private RefreshLoadAndDeffult refreshLoadV;
    private ListView lv;
    private PerFootAdapter perFootAdapter;
    public PerFootHeadView headView;

    private String seeUserId;
    private String seeUserName;
    private String seeUserHeadImg;

    /**
     * beans holds every row loaded so far and backs the adapter; beans2 holds only the most recent
     * page.
     */
    List<PerFootBean> beans;
    List<PerFootBean> beans2;

    /**
     * len is the total number of loaded rows and len2 the size of the last page. Both are passed
     * back to the widget when it closes its indicator.
     */
    private int len = 1;
    private int len2 = 1;
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set by callBack to true when the reported pageCount exceeds the current pageIndex; onLoad
     * requests another page only while it is true.
     */
    private boolean isLoad = false;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_personal_foot);
    }

    @Override
    public void initData() {

        getIntentData();
        initTitLayout();

        refreshLoadV.isEnabledRefresh(true);
        refreshLoadV.isEnabledLoad(true);
        refreshLoadV.setOnRefreshListener(this);
        refreshLoadV.setOnLoadListener(this);
        /* 获取RefreshLoadAndDeffult中的ListView */
        lv = refreshLoadV.getListView(0);
        headView = new PerFootHeadView(this);
        // 往listview中加入view
        lv.addHeaderView(headView.creatHeadView());
        headView.initView("", seeUserHeadImg, seeUserName);
        // Starts with no rows; callBack fills it through refresh.
        perFootAdapter = new PerFootAdapter(lv, null);
        lv.setAdapter(perFootAdapter);
        lv.setOnItemClickListener(onItemClick);

        // 获取数据
        KJHttpUtil.selectPerFoot(this, seeUserId, 2, pageIndex, pageSize, refreshLoadV, len, callBack);
    }

    private void initTitLayout() {
        titLayout = new TitleLayout(this);
        titLayout.MiddleTv.setText(seeUserName);
        titLayout.leftIv.setVisibility(View.VISIBLE);
    }

    public void getIntentData() {
        seeUserId = getIntent().getStringExtra("seeUserId");
        seeUserName = getIntent().getStringExtra("seeUserName");
        seeUserHeadImg = getIntent().getStringExtra("seeUserHeadImg");
    }

    /**
     * 条目点击跳转
     */
    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header, so position 1 maps to beans[0]; positions beyond the
            // loaded rows are ignored.
            if (position > 0 && position <= beans.size()) {
                // 跳过头部视图
                int _position = position - 1;
                Bundle bundle = new Bundle();
                bundle.putString("classId", beans.get(_position).getClassId());
                AutoIntent.bundleIntent(PersonalFootActivity.this, ClassEvalShowActivity.class, bundle);

            }
        }

    };

    /* 下拉刷新 */
    @Override
    public void onRefresh() {
        // Resetting to page 1 makes callBack replace the list instead of appending to it.
        pageIndex = 1;
        KJHttpUtil.selectPerFoot(this, seeUserId, 2, pageIndex, pageSize, refreshLoadV, len, callBack);

    }

    /* 上拉加载 */
    @Override
    public void onLoad() {
        if (isLoad) {
            // 加载更多的东西
            pageIndex++;
            KJHttpUtil.selectPerFoot(this, seeUserId, 2, pageIndex, pageSize, refreshLoadV, len, callBack);
        } else {
            // With no more pages, the load indicator is closed at once without a request.
            refreshLoadV.closeRefreshOrLoder(len, 0);
        }

    }

    /**
     * initData_HttpCallBack
     * <p/>
     * 初始化数据_HTTP回调
     */
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {

            AutoLog.v("个人足迹：" + t);
            if (null != t) {

                String bodyVal = JSON.parseObject(t).getString("data");
                // Decides whether more pages remain. With pageCount 3, page 2 sets isLoad true,
                // and page 3 sets it false.
                int pageCount = JSON.parseObject(t).getInteger("pageCount");
                if (pageCount > pageIndex) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }

                if (null != bodyVal) {
                    beans2 = JSON.parseArray(bodyVal, PerFootBean.class);
                    // Page 1 replaces the list, and later pages are appended; the list is created
                    // first if no page 1 ever arrived.
                    if (pageIndex == 1) {
                        beans = beans2;
                    } else {
                        if (beans == null) {
                            beans = new ArrayList<PerFootBean>();
                        }
                        beans.addAll(beans2);
                    }
                    perFootAdapter.refresh(beans);
                    len = beans.size();
                    len2 = beans2.size();
                }
                if (isLoad) {
                    refreshLoadV.closeRefreshOrLoder(1, len2);
                } else {
                    refreshLoadV.closeRefreshOrLoder(len, 0);
                }
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            AutoLog.v("个人足迹失败：" + errorNo + "-=-" + strMsg);
            // Undoes the onLoad increment so the next load retries the same page; page 1 is never
            // taken below 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            refreshLoadV.closeRefreshOrLoder(1, -1);
        }

    };


}
