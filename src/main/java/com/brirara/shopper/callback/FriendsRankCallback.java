/*
 * Parses the friend-ranking response's "data" field into FortuneRankBean items and passes them to
 * FriendsRankAdapter. The failure and finish handlers only defer to HttpCallBack.
 */
package com.brirara.shopper.callback;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.adapter.FriendsRankAdapter;
import com.brirara.shopper.bean.FortuneRankBean;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class FriendsRankCallback extends HttpCallBack {
    private int pageIndex = 1;
    private List<FortuneRankBean> beans;
    private List<FortuneRankBean> beans2;

    private boolean isLoad = false;
    private FriendsRankAdapter adapter;

    public FriendsRankCallback(FriendsRankAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(String t) {
        AutoLog.e("好友榜： " + t);
        String bodyVal = JSON.parseObject(t).getString("data");
        if (bodyVal != null) {
            // beans is replaced on every response with a non-null "data" value, so the adapter is
            // given only the latest list and nothing is kept from earlier responses. A body
            // without "data" leaves both beans and the adapter unchanged.
            beans = JSON.parseArray(bodyVal, FortuneRankBean.class);
            adapter.refresh(beans);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    public boolean isLoad() {
        return isLoad;
    }

    private void analysisReqData(String bodyVal, int page) {
        beans2 = JSON.parseArray(bodyVal, FortuneRankBean.class);
        if(beans2.size()>0 && pageIndex==page){
            if(pageIndex==1){
                beans = beans2;
            }else{
                if (beans == null) {
                    beans = new ArrayList<>();
                }
                beans.addAll(beans2);
            }
            adapter.refresh(beans);
        }
    }

}
