/*
 * Parses the fortune-ranking response's "data" field into FortuneRankBean items and passes the
 * list to FortuneRankAdapter.refresh. The failure and finish handlers only defer to HttpCallBack.
 */
package com.brirara.shopper.callback;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.adapter.FortuneRankAdapter;
import com.brirara.shopper.bean.FortuneRankBean;

import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class FortuneRankCallback extends HttpCallBack {
    private List<FortuneRankBean> beans;
    private FortuneRankAdapter adapter;

    public FortuneRankCallback(FortuneRankAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(String t) {
        AutoLog.e("财富榜： " + t);
        // No key check comes before parsing; a body without "data" gives null and leaves the
        // adapter as it was.
        String bodyVal = JSON.parseObject(t).getString("data");
        if (bodyVal != null) {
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

}
