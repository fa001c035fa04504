/*
 * Shows goods in a pager with one page per category. initData binds the tab strip and pager to an
 * adapter built over the shared tabs list, then requests the category list; pull-to-refresh
 * repeats that request through the same callback. The callback rebuilds tabs and titles in place
 * and puts an all-category entry first. It updates the views only when the raw response differs
 * from the last one applied, and then tells the adapter which category the current page shows. The
 * more button opens a popup over titles that moves the pager to the chosen category.
 */
package com.brirara.shopper.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.brirara.shopper.adapter.SecondGoodPagerItemAdapter;
import com.brirara.shopper.bean.CommTypeBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.SecondGoodListCategoryMorePopup;

import java.util.ArrayList;
import java.util.List;

import lib.auto.utils.AutoDialog;
import lib.auto.utils.AutoIntent;
import lib.auto.view.popup.AutoPopupWindow;
import lib.auto.view.tab.TabSliding;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class GoodsListActivity extends BaseActivity implements SecondGoodPagerItemAdapter.FragmentListener {
    private static final String TAG = "GoodsListActivity";
    @BindView(id = R.id.secondgood_tabs_g)
    private TabSliding goldTansG;
    @BindView(id = R.id.secondgood_item_pager)
    private ViewPager secondgoodItemPager;
    @BindView(id = R.id.comm_tabs_c)
    private TabSliding commTabsC;
    @BindView(id = R.id.title_left_iv)
    private ImageView backIv;
    @BindView(click = true, id = R.id.title_left_rl)
    private RelativeLayout backRl;
    @BindView(id = R.id.title_middle_tv)
    private TextView titleTv;
    @BindView(click = true, id = R.id.comm_more_ib)
    private ImageButton commMoreIb;
    @BindView(click = true, id = R.id.goodlit_right_iv)
    ImageView goodlit_right_iv;
    private List<String> list;
    private List<CommTypeBean> moreBeans;
    /**
     * Rebuilt on every more-button click from the current titles.
     */
    private SecondGoodListCategoryMorePopup popup;
    /**
     * Shared by reference with the pager adapter, so the callback clears and refills this same
     * list instead of replacing it; titles is filled from it in the same order.
     */
    private List<CommTypeBean> tabs = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    SecondGoodPagerItemAdapter adapter;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayoutFinal swipeRefresh;
    @BindView(id = R.id.secondgood_list_layout)
    LinearLayout secondgodScroll;
    @BindView(click = true, id = R.id.secondgood_title_more)
    ImageView secondgood_title_more;
    private int currentItem = 0;
    private Context context;
    private AutoPopupWindow autoPopupWindow;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_secondgood_list);
        // context is the Activity itself; the callback uses it to build the progress dialog and
        // the requests use it as their context.
        ctxbase = this;
        context = this;
    }

    @Override
    public void initWidget() {
        titleTv.setText("教育超市");
        backIv.setVisibility(View.VISIBLE);

        goodlit_right_iv.setVisibility(View.VISIBLE);
        goodlit_right_iv.setImageResource(R.mipmap.goodlist_search);
        goodlit_right_iv.setOnClickListener(this);
        secondgood_title_more.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.title_left_rl:
                finish();
                break;
            case R.id.goodlit_right_iv://搜索
                Bundle bundle = new Bundle();
                // The "from" entry names this activity for SearchResultActivity.
                bundle.putString("from", "GoodsListActivity");
                AutoIntent.bundleIntent(this, SearchResultActivity.class, bundle);
                break;
            case R.id.secondgood_title_more:
                // Opens the category popup from titles already loaded; no network request is made
                // on this path.
                requestGoodListCategoryData();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

        // The adapter must exist before the request goes out, since onSuccess calls
        // adapter.notifyDataSetChanged and adapter.update.
        setAdapter();
        //请求二级页面分类的标题接口

        KJHttpUtil.httpSecondGoodListCategoryReq(context, callBack);


        //刷新事件接口
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                KJHttpUtil.httpSecondGoodListCategoryReq(context, callBack);
            }
        });
    }

    /**
     * Turns off the strip's divider and sets its tab mode, gives the pager an adapter over tabs,
     * and binds the strip to the pager. tabs is still empty here and is filled later by the
     * callback.
     */
    public void setAdapter() {
        goldTansG.setDrawDivider(false);
        goldTansG.setTabOrTxt(false);

        adapter = new SecondGoodPagerItemAdapter(getSupportFragmentManager(), tabs);
        secondgoodItemPager.setAdapter(adapter);

        goldTansG.setViewPager(secondgoodItemPager);

    }

    public SwipeRefreshLayoutFinal getSwipeRefresh() {
        return swipeRefresh;
    }

    @Override
    public void onFragmentClickListener(int item, int curId) {
        adapter.update(item, curId);
    }

    /**
     * TabString1 holds the latest raw response and TabString2 the last one applied to the views;
     * isFirst limits the progress dialog to the first request.
     */
    private String TabString1, TabString2;
    private boolean isFirst = true;
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            // Only the first request shows the dialog; pull-to-refresh requests rely on the swipe
            // indicator instead.
            if (isFirst) {
                progressDialog = AutoDialog.progressDialog(context, "加载中……");
                isFirst = false;
            }
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            TabString1 = t;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String result = null;
            // The branch is picked by substring. A body containing "result" is parsed as JSON and
            // its result field read as a CommTypeBean array; otherwise a "message" field is shown
            // as a toast, and with neither a no-data toast appears.
            if (t.contains("result")) {
                result = JSON.parseObject(t).getString("result");
                List<CommTypeBean> tabs1 = JSON.parseArray(result, CommTypeBean.class);
                tabs.clear();
                titles.clear();
                // Entry 0 is the all-category tab with category id 0, so page 0 maps to id 0 and
                // the server's categories start at page 1.
                tabs.add(new CommTypeBean(0, "全部"));
                tabs.addAll(tabs1);
                for (CommTypeBean commTypeBean : tabs) {
                    titles.add(commTypeBean.getCategoryName());
                }

                // Example: on the first response TabString2 is null, so the views are notified,
                // the pager returns to page 0 and the refresh completes. A later identical
                // response skips this block, and the pager keeps its page.
                if (!TabString1.equals(TabString2)) {
                    TabString2 = TabString1;
                    goldTansG.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                    //刷新数据后重置显示项
                    secondgoodItemPager.setCurrentItem(0);
                    goldTansG.setUnderlineHeight(0);
                    swipeRefresh.onRefreshComplete();
                }
                // Whichever branch ran, the adapter is told the category of the page now shown.
                // The page index is checked against the pager count before tabs is indexed.
                currentItem = secondgoodItemPager.getCurrentItem();
                if (secondgoodItemPager.getAdapter().getCount() > currentItem) {
                    onFragmentClickListener(currentItem, tabs.get(currentItem).getCategoryId());
                }
            } else if (t.contains("message")) {
                ViewInject.toast(JSON.parseObject(t).getString("message"));
            } else {
                ViewInject.toast("暂无数据");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Ends the swipe indicator so a failed refresh stops spinning.
            swipeRefresh.onRefreshComplete();
            ViewInject.toast("请检查网络");
        }

        @Override
        public void onFinish() {
            // Dismissing here as well closes the dialog on either outcome.
            super.onFinish();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    private ProgressDialog progressDialog;

    /**
     * Returns the dialog created by the callback; it is null until the first request starts.
     */
    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * POPUP
     */
    private void requestGoodListCategoryData() {
        // A new popup is built on each click over titles. Because titles was filled from tabs in
        // order, a list position equals the tab index the pager adapter was built on, so it can go
        // straight to setCurrentItem.
        popup = new SecondGoodListCategoryMorePopup
                (GoodsListActivity.this, titles, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The popup field is assigned before any click can arrive, so dismiss acts
                        // on this same popup.
                        popup.dismiss();
                        secondgoodItemPager.setCurrentItem(position);

                    }
                });

        popup.showPopupWindow(secondgood_title_more, R.mipmap.tab_more);


    }

}
