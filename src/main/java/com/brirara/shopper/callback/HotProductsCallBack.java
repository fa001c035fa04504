/*
 * Handles paged hot-product responses. Each success reads page, result, count and size, decides
 * from them whether a next page exists, and merges the page into the list held in beans. Callers
 * set pageIndex before a request. A reply whose page differs from pageIndex is ignored, page 1
 * replaces the list, and later pages are appended. When loading ends, the refresh view gets
 * leftLen2, which is the size of the last accepted page or 0; on failure it gets -1. Callers read
 * the results through getBeans and isLoad.
 */
package com.brirara.shopper.callback;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.adapter.FragHomeAdapter;
import com.brirara.shopper.bean.HotProductsBean;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;

public class HotProductsCallBack extends HttpCallBack{
    private static final String TAG="HotProductsCallBack";

    private FragHomeAdapter adapter;
    RefreshLoadAndDeffult refreshView;
    public HotProductsCallBack(FragHomeAdapter adapter, RefreshLoadAndDeffult refreshView) {
        this.adapter = adapter;
        this.refreshView = refreshView;
    }

    /**
     * beans holds every accepted product so far; beans2 holds only the most recently parsed page.
     */
    private List<HotProductsBean> beans, beans2;
    public List<HotProductsBean> getBeans() {
        return beans;
    }
    private int pageIndex = 1;//当前页
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    public int getPageIndex() {
        return pageIndex;
    }

    /** 在analysisReqData中设置：leftLen为已加载总数，leftLen2为本页数量 */
    private int leftLen = -2, leftLen2 = 0;
    /** 设置isLoad，在onSuccess中判断，根据后台数据判断是否有下一页 */
    private boolean isLoad = false;

    @Override
    public void onSuccess(String t) {
        AutoLog.v("HotProductsCallBack", "热销商品：" + t);
        // A plain substring check guards the parse; if any key is absent nothing is parsed and
        // leftLen2 keeps its previous value.
        if(t.contains("page") && t.contains("result") && t.contains("count") && t.contains("size")){
            int page = Integer.parseInt(JSON.parseObject(t).getString("page"));//当前页数
            String bodyVal = JSON.parseObject(t).getString("result");
            int count = JSON.parseObject(t).getInteger("count");//后台返回的值
            int size = JSON.parseObject(t).getInteger("size");//后台返回的值
            // Uses the requested pageIndex, not the returned page. Example: count 25, size 10,
            // pageIndex 2 gives 25 - 20 = 5 > 0, so more exist; at pageIndex 3 it gives -5, so
            // isLoad becomes false.
            isLoad = count - pageIndex * size > 0;
            if (bodyVal != null){
                analysisReqData(bodyVal, page);
            }
        }
        refreshView.closeRefreshOrLoder(1, leftLen2);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        AutoLog.v("HotProductsCallBack", "热销商品错误："+errorNo+" , "+strMsg);
        refreshView.closeRefreshOrLoder(1,-1);
    }

    public boolean isLoad() {
        return isLoad;
    }

    /** leftLen 、 leftLen2 设置*/
    private void analysisReqData(String bodyVal, int page) {
        beans2 = JSON.parseArray(bodyVal, HotProductsBean.class);

        // An empty page, or one answering a different page than pageIndex, is dropped and reported
        // to the refresh view as 0 items.
        if(beans2.size() > 0 && pageIndex == page){
            // Page 1 stores the parsed list itself, so later pages are appended onto that same
            // list object.
            if (pageIndex == 1)
                beans = beans2;
            else{
                if(beans == null) beans = new ArrayList<HotProductsBean>();
                beans.addAll(beans2);
            }
            // leftLen records the total loaded so far and leftLen2 this page's count.
            leftLen = beans.size() == 0 ? 1 : beans.size();
            leftLen2 = beans2.size();
        }else {
            leftLen2 = 0;
        }
    }

    /*** 组建实体：相邻两个商品合并为一个，第二个商品的值放入 *2 字段 */
    private List<HotProductsBean> assemblyEntity(List<HotProductsBean> beans){
        List<HotProductsBean> hotProductsBeanList = new ArrayList<HotProductsBean>();

        int len = beans.size();
        // Pairs neighbours: each even index with a following item copies that item's fields into
        // its *2 fields and is added. With an odd count, the last item has no partner and is left
        // out. Example: five items give two entries, 0 with 1 and 2 with 3. The beans passed in
        // are changed in place.
        for(int i = 0; i < len; i++){
            if(i % 2 == 0 && i + 1 < len ){
                beans.get(i).setId2(beans.get(i + 1).getId());
                beans.get(i).setType2(beans.get(i + 1).getType());
                beans.get(i).setName2(beans.get(i + 1).getName());
                beans.get(i).setRecommend2(beans.get(i + 1).getRecommend());
                beans.get(i).setPrice2(beans.get(i + 1).getPrice());
                beans.get(i).setChangePrice2(beans.get(i + 1).getChangePrice());
                beans.get(i).setGold2(beans.get(i + 1).getGold());
                beans.get(i).setImg2(beans.get(i + 1).getImg());
                beans.get(i).setQrUrl2(beans.get(i + 1).getQrUrl());
                beans.get(i).setHotCount2(beans.get(i + 1).getHotCount());
                beans.get(i).setMarketPrice2(beans.get(i + 1).getMarketPrice());
                beans.get(i).setStockCount2(beans.get(i + 1).getStockCount());

                hotProductsBeanList.add(beans.get(i));
            }
        }
        return hotProductsBeanList;
    }

}
