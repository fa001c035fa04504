/*
 * Lists hot activities with pull-to-refresh and load-more, which send the same request through one
 * shared callback. The callback replaces the list on page 1, appends on later pages, and refreshes
 * the adapter. It advances pageIndex only when a page returned rows, so load-more requests
 * whatever pageIndex currently holds. The list and page sizes it records are passed to
 * closeRefreshOrLoder to end the refresh or load.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.HotActAdapter;
import com.brirara.shopper.bean.HotActBean;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.KJHttpUtil;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.widget.RefreshAndLoder;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 热门活动
 */
public class HotActActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoder.OnLoadListener {
    private static final String TAG = "HotActActivity";


    @BindView(id = R.id.title_left_iv)
    private ImageView backIv;
    @BindView(click = true, id = R.id.title_left_rl)
    private RelativeLayout backRl;
    @BindView(id = R.id.title_middle_tv)
    private TextView titleTv;
    @BindView(id = R.id.hot_act_refresh_load_def)
    RefreshLoadAndDeffult refreshView;
    private ListView hotActLv;
    private HotActAdapter adapter;


    /**
     * len and len2 hold the total list size and the last page size after a success and go to
     * closeRefreshOrLoder; len is also sent with each request.
     */
    private int len = -2;
    private int len2 = 0;
    /**
     * Next page to request; only a non-empty response advances it.
     */
    private int pageIndex = 1;

    private Context context;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_hot_act);
        context = this;
        ctxbase = this;
    }

    @Override
    public void initData() {
        titleTv.setText("热门活动");
        backIv.setVisibility(View.VISIBLE);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        hotActLv = refreshView.getListView(0);
        KJHttpUtil.httpHotActReq(context, pageIndex + "", callBack, refreshView, len);
        adapter = new HotActAdapter(hotActLv, null);
        hotActLv.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_rl:
                finish();
                break;
        }
    }


    @Override
    public void onRefresh() {
        pageIndex = 1;
        KJHttpUtil.httpHotActReq(context, pageIndex + "", callBack, refreshView, len);
    }

    @Override
    public void onLoad() {
        // pageIndex is not raised here; the callback already advanced it after the last non-empty
        // page.
        KJHttpUtil.httpHotActReq(context, pageIndex + "", callBack, refreshView, len);
    }

    List<HotActBean> beans;
    List<HotActBean> beans2;
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            AutoLog.v(TAG, "热门活动：" + t);
            String body = HttpHelp.getBody(t);
            if (body != null) {
                beans2 = JSON.parseArray(body, HotActBean.class);
                // Page 1 replaces the list with the parsed one. Later pages append, creating the
                // list first if no earlier page arrived.
                if (pageIndex == 1) {
                    beans = beans2;
                } else {
                    if (beans == null) {
                        beans = new ArrayList<>();
                    }
                    beans.addAll(beans2);
                }
                adapter.refresh(beans);
                // Example: page 1 returns 10 rows, so pageIndex becomes 2 and len 10. If page 2
                // then returns none, pageIndex stays 2 and len2 is 0.
                if (beans2.size() > 0) {
                    pageIndex++;
                }
                len = beans.size();
                len2 = beans2.size();
            }

            // When the body is null, the previous len and len2 are reported unchanged.
            refreshView.closeRefreshOrLoder(len, len2);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            AutoLog.v(TAG, "热门活动错误：" + errorNo + " , " + strMsg);
            // A total of -1 is passed when nothing has loaded yet.
            refreshView.closeRefreshOrLoder(beans == null ? -1 : beans.size(), -1);
        }
    };
}
