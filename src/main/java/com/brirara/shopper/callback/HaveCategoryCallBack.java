/*
 * Loads pages of products for a category list. Each response's "result" array is parsed into
 * HotProductsBean items and merged into beans by page, which callers read through getBeans. The
 * refresh view is then closed with the size of the last accepted page. The caller sets pageIndex
 * before each request, and a response whose "page" differs from pageIndex, or an empty page, is
 * not merged and reports 0. isLoad tells the caller whether items remain after the current page.
 * Failures close the view with -1.
 */
package com.brirara.shopper.callback;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.adapter.HaveCategoryAdapter;
import com.brirara.shopper.bean.HotProductsBean;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;

public class HaveCategoryCallBack extends HttpCallBack {

    private static final String TAG = "HotProductsCallBack";
    private HaveCategoryAdapter adapter;
    private List<HotProductsBean> beans, beans2;//对象

    private int leftLen = -2, leftLen2 = 0;//请求结果的集合大小

    private int pageIndex = 1; //页面index
    private boolean isLoad = false;

    RefreshLoadAndDeffult refreshView;

    public HaveCategoryCallBack(HaveCategoryAdapter adapter,
                                RefreshLoadAndDeffult refreshView) {
        this.adapter = adapter;
        this.refreshView = refreshView;
    }

    public List<HotProductsBean> getBeans() {
        return beans;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void onSuccess(String t) {
        AutoLog.v(TAG, "热销商品：" + t);
        if (t.contains("page") && t.contains("result") && t.contains("count") && t.contains("size")) {
            int page = Integer.parseInt(JSON.parseObject(t).getString("page"));
            String bodyVal = JSON.parseObject(t).getString("result");
            int count = JSON.parseObject(t).getInteger("count");
            int size = JSON.parseObject(t).getInteger("size");
            // Uses pageIndex, not the response's page. Example: count 45 and size 10 give true at
            // pageIndex 4 (45-40=5) and false at pageIndex 5 (45-50=-5).
            isLoad = count - pageIndex * size > 0;

            if (bodyVal != null) {
                analysisReqData(bodyVal, page);
            }
        }
        // When "result" is null or a required key is missing, leftLen2 keeps the value left by the
        // previous response.
        refreshView.closeRefreshOrLoder(1, leftLen2);// 不管是不是第一页, 都需要把该控件设置为初始状态
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        AutoLog.v(TAG, "热销商品错误：" + errorNo + " , " + strMsg);
        refreshView.closeRefreshOrLoder(1, -1);
    }

    public boolean isLoad() {
        return isLoad;
    }


    /**
     * 解析通过网络得到的字符串数据，转换为请求对象的List集合
     *
     * @param bodyVal
     * @param page
     */
    private void analysisReqData(String bodyVal, int page) {
        beans2 = JSON.parseArray(bodyVal, HotProductsBean.class);
        // 只处理与当前页码一致的结果
        if (beans2.size() > 0 && pageIndex == page) {
            if (pageIndex == 1) {
                // Page 1 replaces the list with the parsed instance, which later pages then append
                // to.
                beans = beans2;
            } else {
                if (beans == null) {
                    beans = new ArrayList<>();
                }
                beans.addAll(beans2);
            }
            leftLen = beans.size() == 0 ? 1 : beans.size();
            leftLen2 = beans2.size();
        }else
            leftLen2 = 0;

    }

}
