/*
 * Fills a weekly ranking adapter with FortuneRankBean rows taken from the data array of a JSON
 * response.
 */
package com.brirara.shopper.callback;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.adapter.WeekListRankAdapter;
import com.brirara.shopper.bean.FortuneRankBean;

import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class WeekLisrRankCallback extends HttpCallBack {

    private List<FortuneRankBean> beans;
    private WeekListRankAdapter adapter;

    public WeekLisrRankCallback(WeekListRankAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(String t) {
        AutoLog.e("周榜： " + t);
        String bodyVal = JSON.parseObject(t).getString("data");
        // Without a data field the adapter keeps its current rows; otherwise the parsed list
        // replaces them.
        if (bodyVal != null) {
            beans = JSON.parseArray(bodyVal, FortuneRankBean.class);
            adapter.refresh(beans);
        }
    }

    /**
     * Failure and finish only defer to the base class, so a failed request leaves the list
     * unchanged.
     */
    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
