/*
 * Loads a shop's product categories into a grid and switches between the category list and an
 * empty-state page. On success the list is prefixed with a made-up "all categories" entry whose
 * commodity count is the sum of the others, and is then passed to the adapter. The page switch
 * happens only while cursorImage2 is visible, so a reply arriving while it is hidden updates the
 * data but leaves the layout alone. isConnect records whether the last reply succeeded.
 */
package com.brirara.shopper.callback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.adapter.MyGridAdapter;
import com.brirara.shopper.bean.DataBean;
import com.brirara.shopper.bean.ShopCommBean;

import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class ShopCategoryCallBack extends HttpCallBack {
    private SwipeRefreshLayoutFinal swipe_refresh;
    /**
     * After a non-empty success, holds the list as shown, with the made-up entry at index 0.
     * Callers read it through getDataBean.
     */
    private List<DataBean> DataBeans;
    private MyGridAdapter mMyGridAdapter;
    private TextView text_state;
    private LinearLayout page_home, ll_classification;
    private ImageView cursorImage2;
    DataBean dataBean;
    private Context context;
    /**
     * Boxed Boolean that starts false. It becomes true on any onSuccess and false again on
     * onFailure.
     */
    private Boolean isConnect=false;

    public ShopCategoryCallBack(Context context, MyGridAdapter mMyGridAdapter, SwipeRefreshLayoutFinal swipe_refresh, TextView text_state
            , LinearLayout page_home, LinearLayout ll_classification, ImageView cursorImage2){
        this.swipe_refresh = swipe_refresh;
        this.mMyGridAdapter = mMyGridAdapter;
        this.context = context;
        this.text_state = text_state;
        this.page_home = page_home;
        this.ll_classification = ll_classification;
        this.cursorImage2 = cursorImage2;
    }

    public List<DataBean> getDataBean(){
        return DataBeans;
    }

    public Boolean getIsConnect(){
        return isConnect;
    }

    @Override
    public void onSuccess(String t) {
        isConnect=true;
        dataBean=new DataBean();
        AutoLog.v("分类：" + t);
        // The refresh spinner is stopped before parsing, on both the success and failure paths.
        swipe_refresh.onRefreshComplete();
        ShopCommBean shopCommBean = JSON.parseObject(t, ShopCommBean.class);
        // A response without data is shown as the empty-state page.
        DataBeans = shopCommBean.getData();
        if(DataBeans!=null && DataBeans.size()>0){
            // The total is summed over the real categories. For example, counts of 4, 0 and 6 give
            // the first entry a count of 10, and the adapter receives four entries.
            int num=0;
            dataBean.setName("全部分类");
            for(int i=0;i<DataBeans.size();i++){
                num=num+DataBeans.get(i).getCommodityNum();
            }
            dataBean.setCommodityNum(num);
            // Inserted after the sum so the total counts only real categories. The list from the
            // parsed bean is changed in place.
            DataBeans.add(0,dataBean);
            mMyGridAdapter.refresh(DataBeans);
            if(cursorImage2.getVisibility() == View.VISIBLE){
                page_home.setVisibility(View.GONE);
                ll_classification.setVisibility(View.VISIBLE);
            }
        }else{
            if(cursorImage2.getVisibility() == View.VISIBLE){
                page_home.setVisibility(View.VISIBLE);
                ll_classification.setVisibility(View.GONE);
                text_state.setText("店主很懒，没有建立商品分类");
            }
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        AutoLog.v("分类错误：" + errorNo + " , " +strMsg);
        swipe_refresh.onRefreshComplete();
        // A new ShopCommBean supplies its default data, which replaces any earlier list, so
        // getDataBean no longer returns the last successful categories.
        ShopCommBean shopCommBean=new ShopCommBean();
        DataBeans = shopCommBean.getData();
        isConnect=false;
        if(cursorImage2.getVisibility() == View.VISIBLE){
            page_home.setVisibility(View.VISIBLE);
            ll_classification.setVisibility(View.GONE);
            text_state.setText("网络错误无法看到商品分类~");
        }
    }
}
