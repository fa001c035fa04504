/*
 * Builds the product category tabs for a ViewPager. The server's result array is parsed into
 * CommTypeBean items, an entry with id 0 is put at the front, and TabHelperUtil.initCommTabs wires
 * them into the TabSliding and the pager. When the reply has no result field or the request fails,
 * defShowTab builds fallback tabs from the tabs array instead. The progress dialog opened in
 * onPreStart is dismissed at the start of both onSuccess and onFailure.
 */
package com.brirara.shopper.callback;

import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.bean.CommTypeBean;
import com.brirara.shopper.utils.TabHelperUtil;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;
import lib.auto.view.tab.TabSliding;

import org.kymjs.kjframe.http.HttpCallBack;

public class CommodityCallBack extends HttpCallBack {

    private BaseActivity act;
    private ViewPager commVp;
    private TabSliding commTabsC;
    private List<CommTypeBean> commTypeBeans;
    private ProgressDialog progressDialog;
    private List<CommTypeBean> moreBeans;
    private List<CommTypeBean> titleBeans;

    private static final String TAG = "CommodityCallBack";

    @Override
    public void onPreStart() {
        super.onPreStart();
        progressDialog = AutoDialog.progressDialog(act, "加载中……");
    }

    public List<CommTypeBean> getCommTypeBeans() {
        return commTypeBeans;
    }

    /**
     * 关键词(Tab)分类默认名称
     */
    String[] tabs = new String[]{"全部", "儿童用品", "教辅用品", "益智玩具"};

    public CommodityCallBack(BaseActivity act, TabSliding commTabsC, ViewPager commVp) {
        this.act = act;
        this.commTabsC = commTabsC;
        this.commVp = commVp;
    }

    @Override
    public void onSuccess(String t) {
        AutoLog.v(TAG, "精选商品分类：" + t);

        // progressDialog is created in onPreStart, so this line assumes that call came first.
        if (progressDialog.isShowing()) progressDialog.dismiss();

        String bodyVal = JSON.parseObject(t).getString("result");
        if (bodyVal != null) {
            commTypeBeans = JSON.parseArray(bodyVal, CommTypeBean.class);
            CommTypeBean typeBean = new CommTypeBean(0, "全部");
            // The extra tab is prepended, so a server list of three categories yields four tabs
            // with id 0 first.
            commTypeBeans.add(0, typeBean);
            TabHelperUtil.initCommTabs(commTypeBeans, act.getSupportFragmentManager(), commTabsC, commVp);
        } else {
            defShowTab();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        AutoLog.v(TAG, "精选商品分类失败：" + errorNo + " , " + strMsg);

        if (progressDialog.isShowing()) progressDialog.dismiss();

        defShowTab();
    }

    public void defShowTab(){
        // A list already parsed from an earlier reply is kept; only a null or empty list is
        // replaced by the default names, each with id 0.
        if (commTypeBeans == null || commTypeBeans.size() == 0) {
            commTypeBeans = new ArrayList<CommTypeBean>();
            // The loop bound 4 matches the length of tabs.
            for (int i = 0; i < 4; i++) {
                CommTypeBean typeBean = new CommTypeBean(0, tabs[i]);
                commTypeBeans.add(typeBean);
            }
        }
        TabHelperUtil.initCommTabs(commTypeBeans, act.getSupportFragmentManager(), commTabsC, commVp);
    }

}
