/*
 * Same paging logic as the hot-product callback, but each accepted page also refreshes the shop
 * adapter. The refresh uses the whole accumulated list, paired two products per row. Callers set
 * pageIndex before a request; a reply for another page, or an empty one, is ignored. Page 1
 * replaces the list and later pages append to it. The refresh view then receives the accepted
 * page's size, 0 when nothing was accepted, or -1 on failure.
 */
package com.brirara.shopper.callback;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.adapter.FragmentShopAdapter;
import com.brirara.shopper.bean.HotProductsBean;
import com.brirara.shopper.view.HomeHeadView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;

public class HotShopProductsCallBack extends HttpCallBack{
    private static final String TAG="HotProductsCallBack";

    private FragmentShopAdapter adapter;
    RefreshLoadAndDeffult refreshView;
    public HotShopProductsCallBack(FragmentShopAdapter adapter, RefreshLoadAndDeffult refreshView) {
        this.adapter = adapter;
        this.refreshView = refreshView;
    }
    public HotShopProductsCallBack(FragmentShopAdapter adapter, RefreshLoadAndDeffult refreshView, HomeHeadView headView) {
        this.adapter = adapter;
        this.refreshView = refreshView;
    }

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
        // Substring guard: if any key is missing nothing is parsed, and the refresh view gets the
        // previous leftLen2.
        if(t.contains("page") && t.contains("result") && t.contains("count") && t.contains("size")){
            int page = Integer.parseInt(JSON.parseObject(t).getString("page"));//当前页数
            String bodyVal = JSON.parseObject(t).getString("result");
            int count = JSON.parseObject(t).getInteger("count");//后台返回的值
            int size = JSON.parseObject(t).getInteger("size");//后台返回的值
            // Example: count 7, size 5, pageIndex 1 gives 7 - 5 = 2 > 0, so a next page exists; at
            // pageIndex 2 it is -3 and isLoad is false.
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

    /** leftLen 、 leftLen2 设置，并刷新列表*/
    private void analysisReqData(String bodyVal, int page) {
        beans2 = JSON.parseArray(bodyVal, HotProductsBean.class);

        // A stale or empty page changes neither the list nor the adapter.
        if(beans2.size() > 0 && pageIndex == page){
            if (pageIndex == 1)
                beans = beans2;
            else{
                if(beans == null) beans = new ArrayList<HotProductsBean>();
                beans.addAll(beans2);
            }
            // Rows are rebuilt from the full list on every page, and pairing writes into the
            // stored beans. Example: page 1 with 3 items gives rows (0+1) and (2). Page 2 adding 3
            // more gives 6 items and rows (0+1), (2+3), (4+5), so item 2 now gains a second
            // product.
            adapter.refresh(assemblyEntity(beans));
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
        for(int i = 0; i < len; i++){
            // With an odd count, the last item becomes a single-product row and its *2 fields keep
            // whatever they held. Example: 5 items give 3 rows.
            if(i % 2 == 0 && i + 1 == len){
                hotProductsBeanList.add(beans.get(i));
            }else if(i % 2 == 0){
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
