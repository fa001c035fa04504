/*
 * Shows a paged list of items for the category whose name and id arrive in the intent. Each page
 * is loaded in two steps. First, getShopCateGoryListId returns a page of ids with paging totals;
 * those ids are appended to commlist and their count is added to num. Then getShopResourseList
 * fetches all collected items as a single page through GetAllResourceListCallBcak2, which is given
 * the adapter. Pull-to-refresh restarts at page 1 and discards earlier ids; load-more advances
 * only while HaveNext is true.
 */
package com.brirara.shopper.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.MyCategoryAdapter;
import com.brirara.shopper.bean.ShopCommList;
import com.brirara.shopper.callback.GetAllResourceListCallBcak2;
import com.brirara.shopper.utils.KJHttpUtil;

import lib.auto.log.AutoLog;
import lib.auto.widget.RefreshAndLoder;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class HaveCategoryPageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoder.OnLoadListener {
    private static final String TAG = "HaveCategoryPageActivity";
    /**
     * 1-based page of category ids; onLoad raises it before the request and onFailure lowers it
     * again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    @BindView(click = true, id = R.id.title_left_iv)
    private ImageView title_left_iv;
    @BindView(id = R.id.refresh_load_v)
    RefreshLoadAndDeffult refreshView;
    @BindView(id = R.id.refresh_load_v)
    private String shopName;
    @BindView(id = R.id.title_middle_tv)
    private TextView title_middle_tv;
    private ListView commLv;
    private MyCategoryAdapter mMyShopAdapter;
    private ShopCommList shopCommListList;
    private GetAllResourceListCallBcak2 mGetAllResourceListCallBcak;
    private ProgressDialog progressDialog;
    /**
     * Set from the last response; null before any page has loaded.
     */
    private Boolean HaveNext;
    /**
     * num is the number of ids collected across loaded pages; num2 is the size of the last page.
     */
    private int num, num2;
    private int id;
    /**
     * Comma-joined ids of every loaded page, sent as the filter of the second request.
     */
    private String commlist = "";
    private String Agent = "";


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_havecategorypage);

    }

    @Override
    public void initData() {
        super.initData();
        // Extras must be read before the title is set. Missing extras leave shopName null, id 0
        // and Agent empty.
        getIntentData();
        title_middle_tv.setText(shopName);
        title_left_iv.setVisibility(View.VISIBLE);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        // commLv must be set before shopCommBeanlist runs, since the adapter is created with it on
        // the first call.
        commLv = refreshView.getListView(0);
        commLv.setVerticalScrollBarEnabled(false);
        showProgressDialog("提示", "正在加载中...");
        System.out.println("id: " + id);
        System.out.println("Agent: " + Agent);

        if (Agent != null) {
        }

        // The first call creates mMyShopAdapter, so setAdapter on the next line receives a
        // non-null adapter.
        shopCommBeanlist("346", pageIndex, pageSize, true, refreshView, id);
        commLv.setAdapter(mMyShopAdapter);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                this.finish();
                break;
        }
    }

    public void getIntentData() {
        Intent in = getIntent();
        if (in != null) {
            Bundle myBundle = in.getExtras();
            if (myBundle != null) {
                shopName = myBundle.getString("name");
                id = myBundle.getInt("id");
                Agent = myBundle.getString("userBindAgentId");
            }
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // isLoad false makes the callback drop the ids collected so far, and pageIndex 1 resets
        // num to the first page's size.
        shopCommBeanlist("346", pageIndex, pageSize, false, refreshView, id);
    }

    @Override
    public void onLoad() {
        // HaveNext stays null until the first page has loaded
        if (HaveNext != null && HaveNext) {
            pageIndex += 1;
            shopCommBeanlist("346", pageIndex, pageSize, true, refreshView, id);
        } else {
            refreshView.closeRefreshOrLoder(1, 0);
        }
    }

    /**
     * This request returns a page of ids plus paging totals; its success handler then asks
     * getShopResourseList for everything collected so far in one page.
     */
    private void shopCommBeanlist(String aenet, final int pageIndexCommList, int pageSizeCommList, final Boolean isLoad, final RefreshLoadAndDeffult refreshView, int id) {
        if (mMyShopAdapter == null) {
            mMyShopAdapter = new MyCategoryAdapter(commLv, null, R.layout.ada_hot_category, HaveCategoryPageActivity.this);
        }

        KJHttpUtil.getShopCateGoryListId(HaveCategoryPageActivity.this, aenet, pageIndexCommList, pageSizeCommList, id, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                // pageSize here is read from the response and shadows the field.
                int pageTotalRecord = JSON.parseObject(t).getInteger("pageTotalRecord");
                int pageSize = JSON.parseObject(t).getInteger("pageSize");

                shopCommListList = JSON.parseObject(t, ShopCommList.class);
                AutoLog.v(TAG, "pageTotalRecord:  " + pageTotalRecord);
                AutoLog.v(TAG, "shopCommListList.getData():  " + shopCommListList.getData());
                AutoLog.v(TAG, "shopCommListList:  " + t);
                num2 = shopCommListList.getData().size();

                // An empty page leaves num unchanged. Page 1 sets num to its size and later pages
                // add to it: for example, 20, then 20 + 5 = 25.
                if (shopCommListList.getData().size() > 0) {
                    if (pageIndexCommList == 1) {
                        num = num2;
                    } else {
                        num += num2;
                    }
                }


                // A refresh starts the id string anew. A load keeps it and adds a separator when
                // ids are already present, so "a,b" plus a page of c,d becomes "a,b,c,d".
                if (!isLoad) {
                    commlist = "";
                } else {
                    if (commlist != "") {
                        commlist += ",";
                    }
                }
                // Example with pageTotalRecord 45 and pageSize 20: page 1 gives 25 > 0 and page 2
                // gives 5 > 0, so more pages exist. Page 3 gives -15, so HaveNext becomes false
                // and onLoad stops requesting.
                HaveNext = pageTotalRecord - (pageIndexCommList * pageSize) > 0 ? true : false;
                for (int i = 0; i < shopCommListList.getData().size(); i++) {
                    if (shopCommListList.getData().size() - 1 == i) {
                        commlist += shopCommListList.getData().get(i);
                    } else {
                        commlist += shopCommListList.getData().get(i) + ",";
                    }
                }

                AutoLog.v(TAG, "commlist:  " + commlist + "num : " + num);
                // A new callback per response carries the adapter, refresh view, HaveNext and
                // progress dialog into the second request.
                mGetAllResourceListCallBcak = new GetAllResourceListCallBcak2(mMyShopAdapter, refreshView, HaveNext, progressDialog);
                // Asking for page 1 with size num returns every collected item at once, so the
                // adapter gets the whole list rather than one page.
                KJHttpUtil.getShopResourseList(HaveCategoryPageActivity.this/*上下文*/, commlist/*往页面推送参数*/, 1/*起始页面*/, num/*每页显示数*/, mGetAllResourceListCallBcak);

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                hideProgressDialog();
                refreshView.closeRefreshOrLoder(1, -1);
                // Undoes the increment made in onLoad; a failed refresh stays on page 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

        });

    }

    /**
     * Creates an indeterminate, non-cancelable dialog on first use. Later calls update its text
     * only while it is visible, and every call ends by showing it.
     */
    public void showProgressDialog(String title, String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(HaveCategoryPageActivity.this, title, message,
                    true, false);
        } else if (progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
