/*
 * Generic list callback that parses the reply's data array into objects of the class given at
 * construction and passes them to the AutoAdapter's refresh. user and explain only label the log
 * lines; when they are null, an empty tag and a default label are used.
 */
package com.brirara.shopper.callback;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import lib.auto.adapter.AutoAdapter;
import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class CurrencyCallBack extends HttpCallBack {
    private AutoAdapter adapter;
    private Class cla;
    private String user;
    private String explain;

    /**
     * (解析类, adapter, 请求者, 请求说明)
     */
    public CurrencyCallBack(Class cla, AutoAdapter adapter, String user, String explain) {
        this.cla = cla;
        this.adapter = adapter;
        this.user = user;
        this.explain = explain;
    }

    public CurrencyCallBack(AutoAdapter adapter) {
        this.adapter = adapter;
    }

    public CurrencyCallBack() {
    }

    @Override
    public void onSuccess(String t) {
        AutoLog.v("#" + (user == null ? "" : user) + "#", (explain == null ? "联网请求" : explain) + "成功：" + t);
        String bodyVal = JSON.parseObject(t).getString("data");
        if (bodyVal != null) {
            // The element type comes from cla; for example, with cla set to CategoryBean.class,
            // each entry in data becomes a CategoryBean.
            ArrayList beans = (ArrayList) JSON.parseArray(bodyVal, cla);
            adapter.refresh(beans);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        AutoLog.v("#" + (user == null ? "" : user) + "#",
                (explain == null ? "联网请求" : explain) + "失败！" + errorNo + "-=-" + strMsg);
    }
}
