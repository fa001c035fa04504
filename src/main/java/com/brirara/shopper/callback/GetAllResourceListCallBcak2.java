/*
 * Loads pages of a resource list into a category grid and drives a RefreshLoadAndDeffult view's
 * refresh and load states. The caller sets pageIndex before each request. Page 1 replaces the
 * accumulated list, and later pages are appended to it; the whole list then goes to
 * MyCategoryAdapter.refresh. On success, loading is enabled, the progress dialog is hidden and the
 * view is closed with a status taken from HaveNext. On failure, the view is closed with -1 for
 * both arguments, the dialog is hidden and loading is disabled.
 */
package com.brirara.shopper.callback;

import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.adapter.MyCategoryAdapter;
import com.brirara.shopper.bean.AllResourceListBean;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 资源列表Call 另：GetAllResourceListCallBcak
 */
public class GetAllResourceListCallBcak2 extends HttpCallBack {

    RefreshLoadAndDeffult refreshView;
    private MyCategoryAdapter mMyGridAdapter;
    private List<AllResourceListBean> beans, beans2;//对象

    private int pageIndex = 1; //页面index
    /**
     * Set only in the constructor, so the "no more data" state reflects what the caller passed,
     * not anything read from the response.
     */
    private Boolean HaveNext;
    private ProgressDialog progressDialog;

    public GetAllResourceListCallBcak2(MyCategoryAdapter mMyGridAdapter,
                                       RefreshLoadAndDeffult refreshView, Boolean HaveNext,ProgressDialog progressDialog) {
        this.refreshView = refreshView;
        this.mMyGridAdapter = mMyGridAdapter;
        this.HaveNext = HaveNext;
        this.progressDialog = progressDialog;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        AutoLog.v("GetAllResourceListCallBcak 2  ", t);
        refreshView.isEnabledLoad(true);
        hideProgressDialog();
        // The three keys are only checked as substrings; TotalCount and PageSize are never read. A
        // body missing any of them closes the view with -1 as the second argument.
        if (t.contains("Info") && t.contains("TotalCount") && t.contains("PageSize")) {
            String bodyVal = JSON.parseObject(t).getString("Info");
            if (bodyVal != null) {
                analysisReqData(bodyVal);
            }
            if (HaveNext) {
                refreshView.closeRefreshOrLoder(1, 1);// 不管是不是第一页, 都需要把该控件设置为初始状态
            } else {
                refreshView.closeRefreshOrLoder(1, 0);// 显示一下没有更多数据的状态即可
            }
        } else {
            refreshView.closeRefreshOrLoder(1, -1);
        }

    }

    @Override
    public void onFailure(int errorNo, String strMsg) {

        super.onFailure(errorNo, strMsg);
        refreshView.closeRefreshOrLoder(-1, -1);
        AutoLog.v("GetAllResourceListCallBcak 2  ", strMsg);
        hideProgressDialog();
        refreshView.isEnabledLoad(false);

    }


    /**
     * 解析通过网络得到的字符串数据，转换为请求对象的List集合
     *
     * @param bodyVal
     */
    private void analysisReqData(String bodyVal) {
        beans2 = JSON.parseArray(bodyVal, AllResourceListBean.class);
        // An empty page changes nothing, and the adapter keeps its previous list. Example: with
        // pageIndex 2, 10 items already held and 10 received, beans holds 20 and the adapter gets
        // all 20.
        if (beans2.size() > 0) {
            if (pageIndex == 1) {
                // beans becomes the parsed list itself, so later pages are appended into that same
                // instance.
                beans = beans2;
            } else {
                if (beans == null) {
                    beans = new ArrayList<>();
                }
                beans.addAll(beans2);
            }
            mMyGridAdapter.refresh(beans);
        }
    }

    /**
     * Does nothing when no dialog was passed or the dialog is not showing. Both onSuccess and
     * onFailure call it, and callers can also call it directly.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
