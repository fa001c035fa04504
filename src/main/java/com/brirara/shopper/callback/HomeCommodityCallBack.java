/*
 * Parses the home-page commodity response and hands the "data" array to the home adapter; when the
 * request ends, success or failure, the refresh view's animation is closed. On failure three empty
 * beans are shown instead, so the list still has entries. That placeholder list is built on the
 * first failure and reused on later ones.
 */
package com.brirara.shopper.callback;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.adapter.FragHomeAdapter;
import com.brirara.shopper.bean.HomeCommodityBean;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;

public class HomeCommodityCallBack extends HttpCallBack {

    private static final String TAG="HomeCommodityCallBack";

    private FragHomeAdapter adapter;
    RefreshLoadAndDeffult refreshView;
    public HomeCommodityCallBack(FragHomeAdapter adapter, RefreshLoadAndDeffult refreshView) {
        this.adapter = adapter;
        this.refreshView = refreshView;
    }

    @Override
    public void onSuccess(String t) {
        AutoLog.v("首页商品："+t);

        // The response may lack isSucceeded. The list is only replaced when that flag is true.
        Boolean isSucceed = JSON.parseObject(t).getBoolean("isSucceeded");
        // Boolean.TRUE.equals treats a missing (null) flag the same as false, so a null is never
        // unboxed.
        if (Boolean.TRUE.equals(isSucceed)){
            String bodyVal = JSON.parseObject(t).getString("data");
            List<HomeCommodityBean> bigList = JSON.parseArray(bodyVal, HomeCommodityBean.class);
            adapter.refresh(bigList);
        }
        // Runs even when the flag is false or absent, so the animation stops after every
        // successful response; the second argument is 1 here and -1 in onFailure.
        refreshView.closeRefreshOrLoder(1, 1);
    }
    @Override
    public void onFailure(int errorNo, String strMsg) {
        //执行刷新刷新动画关闭动作
        AutoLog.v("首页商品失败："+errorNo+" -=- "+strMsg);
        refreshView.closeRefreshOrLoder(1, -1);
        showDefaultData();
    }

    List<HomeCommodityBean> bigList;
    /*** 展示默认数据 */
    public void showDefaultData() {
        // Built lazily: the same three default beans are passed to the adapter on every later
        // failure.
        if (bigList == null) {
            bigList = new ArrayList<HomeCommodityBean>();
            for (int i = 0; i < 3; i++) {
                HomeCommodityBean bean = new HomeCommodityBean();
                bigList.add(bean);
            }
        }
        adapter.refresh(bigList);
    }

}
