/*
 * Loads paged product-search results into a category grid adapter and switches between the result
 * list and a no-results view. The caller sets pageIndex before each request. onSuccess closes the
 * progress dialog, reads Info, TotalCount and PageSize, computes isLoad, toggles the two views,
 * merges the rows and then closes the refresh view. onFailure shows the error text as a long toast
 * and closes the refresh view the same way as an unrecognised body.
 */
package com.brirara.shopper.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.utils.ToastUtils;
import com.brirara.shopper.adapter.MyCategoryAdapter;
import com.brirara.shopper.bean.AllResourceListBean;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 商品搜索列表
 */
public class ShopSeachListCallBack extends HttpCallBack {

    private int pageIndex = 1;
    private List<AllResourceListBean> beans;
    private List<AllResourceListBean> beans2;
    private boolean isLoad = true;
    private ProgressDialog progressDialog;
    private MyCategoryAdapter mMyGridAdapter;
    private Context context;
    /**
     * Shown when the search has results; its refresh or load state is closed after every response.
     */
    RefreshLoadAndDeffult refreshView;
    /**
     * Empty-state view shown in place of refreshView when TotalCount is 0.
     */
    RefreshLoadAndDeffult no_search_shop;

    public ShopSeachListCallBack(Context context, RefreshLoadAndDeffult refreshView, MyCategoryAdapter mMyGridAdapter, RefreshLoadAndDeffult no_search_shop, ProgressDialog progressDialog) {
        super();
        this.progressDialog = progressDialog;
        this.mMyGridAdapter = mMyGridAdapter;
        this.context = context;
        this.refreshView = refreshView;
        this.no_search_shop = no_search_shop;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void onSuccess(String t) {
        AutoLog.v("ShopSeachListCallBack", t);
        // The dialog is optional and may already be dismissed, so both conditions are checked.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The keys are matched only as substrings. Without all three, nothing is updated and the
        // refresh view is closed as on failure.
        if (t.contains("Info") && t.contains("TotalCount") && t.contains("PageSize")) {
            String bodyVal = JSON.parseObject(t).getString("Info");
            // 总条目
            int count = JSON.parseObject(t).getInteger("TotalCount");
            // 每页条数
            int size = JSON.parseObject(t).getInteger("PageSize");
            // 判断是否还有下一页
            if (count - pageIndex * size > 0) {
                // More pages remain while TotalCount exceeds pageIndex * PageSize. For example, 12
                // results at 10 per page give 2 on page 1 and -8 on page 2.
                isLoad = true;
            } else {
                isLoad = false;
            }

            // Visibility depends on TotalCount alone, so it changes even when Info is absent.
            if (count == 0) {
                refreshView.setVisibility(View.GONE);
                no_search_shop.setVisibility(View.VISIBLE);
            } else {
                refreshView.setVisibility(View.VISIBLE);
                no_search_shop.setVisibility(View.GONE);
            }

            if (bodyVal != null) {
                analysisReqData(bodyVal);
            }

            AutoLog.v("ShopSeachListCallBack", "isLoad: " + isLoad);

            if (isLoad) {
                // The second argument is 1 while more pages remain and 0 on the last page. It is
                // -1 after a failure or an unrecognised body.
                refreshView.closeRefreshOrLoder(1, 1);
            } else {
                refreshView.closeRefreshOrLoder(1, 0);
            }
        } else {
            refreshView.closeRefreshOrLoder(1, -1);
        }
    }

    public boolean isLoad() {
        return isLoad;
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        AutoLog.e("ShopSeachListCallBack", strMsg);
        ToastUtils.showLongToast(strMsg);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        refreshView.closeRefreshOrLoder(1, -1);
    }

    // 解析、加载数据
    private void analysisReqData(String bodyVal) {
        beans2 = JSON.parseArray(bodyVal, AllResourceListBean.class);
        // An empty page leaves the held list and the adapter as they were. Page 1 replaces the
        // list with the parsed one; other pages append, creating the list first if none is held.
        if (beans2.size() > 0) {
            if (pageIndex == 1) {
                beans = new ArrayList<AllResourceListBean>();
                beans.clear();
                beans = beans2;
            } else {
                if (beans == null) {
                    beans = new ArrayList<AllResourceListBean>();
                }
                beans.addAll(beans2);
            }
            mMyGridAdapter.refresh(beans);
        }

    }
}
