/*
 * Switches a list between two tabs chosen by the shared DataModule position: tab 0 installs the
 * common-phrase adapter and fetches its items over HTTP, while any other tab installs the history
 * adapter and loads saved history from the local database. Both paths end by refreshing whatever
 * adapter DataModule currently holds, so initAda1 or initAda2 must run before the data arrives.
 */
package com.brirara.shopper.module;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.bean.HistorySayBean;
import com.brirara.shopper.bean.TooSayBean;
import com.brirara.shopper.layout.ListLayout;
import com.brirara.shopper.utils.KJHttpUtil;

import java.util.ArrayList;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class ControlModule {
    private DataModule dataModule;
    private ListLayout listLayout;

    private Activity act;

    public ControlModule(Activity act, DataModule dataModule,
                         ListLayout listLayout) {
        this.act = act;
        this.dataModule = dataModule;
        this.listLayout = listLayout;
    }

    /**
     * The adapter is rebuilt on every call, so dataModule.position must already hold the wanted
     * tab.
     */
    public void tabChangeAda() {
        if (dataModule.position == 0) {
            dataModule.initAda1(listLayout);
            KJHttpUtil.getTooSay(act, callBack);
        } else {
            dataModule.initAda2(listLayout);
            // Rows come back with the newest id first, so index 0 holds the highest id.
            ArrayList<HistorySayBean> historySayBeenList = (ArrayList<HistorySayBean>) dataModule.kjdb.findAll(HistorySayBean.class, "id desc");
            // With 50 or more rows, the database keeps only the ids above that maximum minus 50.
            // For a maximum of 120, ids up to 70 are deleted and 71 to 120 remain.
            if (historySayBeenList.size() >= 50) {
                int maxIndex = historySayBeenList.get(0).getId();
                dataModule.kjdb.deleteByWhere(HistorySayBean.class, "id <= " + (maxIndex - 50));
                // The in-memory list is cut to its first 50 rows, matching the rows that stay
                // stored.
                while (historySayBeenList.size() > 50) {
                    historySayBeenList.remove(historySayBeenList.size() - 1);
                }
            }
            dataModule.adapter.refresh(historySayBeenList);
        }
    }

    /**
     * Handles the phrase request by parsing the reply's data field as a TooSayBean array. A reply
     * without that field leaves the list as it was.
     */
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            AutoLog.v("#zwq#", "常用语成功：" + t);
            String bodyVal = JSON.parseObject(t).getString("data");
            if (bodyVal != null) {
                ArrayList<TooSayBean> beans = (ArrayList<TooSayBean>) JSON.parseArray(bodyVal, TooSayBean.class);
                dataModule.adapter.refresh(beans);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            AutoLog.v("#zwq#", "常用语失败！" + errorNo + "-=-" + strMsg);
        }
    };
}
