/*
 * Loads paged hot-product results into a grid adapter and drives the pull-to-refresh and footer
 * loading states. The caller sets pageIndex before each request, and onPreStart puts the footer
 * into its loading state. onSuccess reads page, result, count and size from the JSON body, decides
 * whether more pages remain, and merges the rows. Page 1 replaces the held list and later pages
 * append to it; the footer is then reset or marked complete according to isLoad.
 */
package com.brirara.shopper.callback;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.adapter.MyGridHotAdapter;
import com.brirara.shopper.bean.HotProductsBean2;
import com.brirara.shopper.view.FootView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 获取热销商品
 */
public class ShopHotProductsCallBack extends HttpCallBack {

    private static final String TAG = "ShopHotProductsCallBack";
    private SwipeRefreshLayoutFinal swipe_refresh;
    private MyGridHotAdapter adapter;
    private int pageIndex = 1;
    private List<HotProductsBean2> beans;
    private List<HotProductsBean2> beans2;

    private boolean isLoad = true;
    private FootView footView;

    public ShopHotProductsCallBack(MyGridHotAdapter adapter, FootView footView, SwipeRefreshLayoutFinal swipe_refresh) {
        this.swipe_refresh = swipe_refresh;
        this.adapter = adapter;
        this.footView = footView;

    }

    public List<HotProductsBean2> getBeans() {
        return beans;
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
        footView.onLoading();
    }


    @Override
    public void onSuccess(String t) {
        AutoLog.v(TAG, "热销商品：" + t);
        swipe_refresh.onRefreshComplete();
        // All four keys are checked only as substrings. If any is missing, no rows change and
        // isLoad keeps its previous value for the footer decision below.
        if (t.contains("page") && t.contains("result") && t.contains("count") && t.contains("size")) {
            int page = Integer.parseInt(JSON.parseObject(t).getString("page"));
            String bodyVal = JSON.parseObject(t).getString("result");

            // 总条目
            int count = JSON.parseObject(t).getInteger("count");
            // 每页条数
            int size = JSON.parseObject(t).getInteger("size");

            // 判断是否还有下一页
            if (count - pageIndex * size > 0) {
                // Reached while count exceeds pageIndex * size. For example, with count 25 and
                // size 10, page 2 leaves 5 and page 3 gives -5, which sets false below.
                isLoad = true;
            } else {
                isLoad = false;
            }

            if (bodyVal != null) {
                analysisReqData(bodyVal, page);
            }
        }


        if (isLoad) {
            footView.onReset();
        } else {
            footView.onComplete();
        }

    }


    @Override
    public void onFailure(int errorNo, String strMsg) {
        AutoLog.v(TAG, "热销商品错误：" + errorNo + " , " + strMsg);
        swipe_refresh.onRefreshComplete();
        footView.onErrors();
    }

    public boolean isLoad() {
        return isLoad;
    }


    private void analysisReqData(String bodyVal, int page) {
        beans2 = JSON.parseArray(bodyVal, HotProductsBean2.class);
        // A response whose page differs from the current pageIndex is dropped, so a late reply for
        // another page cannot mix into the list. An empty page also leaves the adapter untouched.
        if (beans2.size() > 0 && pageIndex == page) {
            if (pageIndex == 1) {
                // On page 1 the freshly parsed list itself becomes the held list.
                beans = beans2;
            } else {
                if (beans == null) {
                    beans = new ArrayList<HotProductsBean2>();
                }
                beans.addAll(beans2);
            }
            adapter.refresh(beans);
        }
    }
}
