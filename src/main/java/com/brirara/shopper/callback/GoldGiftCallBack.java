/*
 * Handles a gold gift response. When pageTotalRecord is above zero, goldCount is added to the
 * in-memory user's gold balance. If "data" is present, a dialog also lists the gifts. goldDia
 * turns each GoldGiftBean's name and amount into a DiaWinningBean row, builds the layout with
 * SelectLayout.downCloseView and opens it with AutoDialog.gridDialog. The dialog is stored so the
 * click listener can dismiss it. The close button only dismisses the dialog, while the submit
 * button dismisses it and opens GoldMallActivity. Failures are only logged.
 */
package com.brirara.shopper.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.GoldMallActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.GoldGiftBean;

import java.util.ArrayList;
import java.util.List;

import lib.auto.bean.DiaWinningBean;
import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;
import lib.auto.utils.AutoIntent;
import lib.auto.view.layout.SelectLayout;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * description： 金币礼包
 */
public class GoldGiftCallBack extends HttpCallBack {
    private Context context;
    /**
     * Stays null until gridDialog returns; the listener checks for null, so clicks that arrive
     * earlier do nothing.
     */
    private Dialog dialog = null;


    public GoldGiftCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String t) {
        AutoLog.v("金币礼包：" + t);
        // The substring checks screen the body before it is parsed, and the body is then parsed
        // again for each field it reads.
        if (t != null && t.contains("data") && t.contains("goldCount") && t.contains("pageTotalRecord")) {
            String pageTotalRecordStr = JSON.parseObject(t).getString("pageTotalRecord");
            if (pageTotalRecordStr != null) {
                int pageTotalRecord = JSON.parseObject(t).getInteger("pageTotalRecord");
                // A count of 0 or less leaves the balance unchanged and shows no dialog.
                if (pageTotalRecord > 0) {
                    String bodyVal = JSON.parseObject(t).getString("data");
                    int goldCount = JSON.parseObject(t).getInteger("goldCount");
                    // The balance is credited before "data" is checked, so a null "data" still
                    // adds goldCount but shows no dialog. Example: a balance of 100 with goldCount
                    // 20 becomes 120.
                    AppLication.userInfoBean.setGoldBalance(AppLication.userInfoBean.getGoldBalance() + goldCount);
                    if (bodyVal != null) {
                        List<GoldGiftBean> goldGiftBeens = JSON.parseArray(bodyVal, GoldGiftBean.class);
                        goldDia(goldGiftBeens, goldCount);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        AutoLog.v("金币礼包错误：" + errorNo + " , " + strMsg);
    }

    /**
     * 金币礼包 dialog
     */
    public void goldDia(List<GoldGiftBean> goldGiftBeens, int goldCount) {
        List<DiaWinningBean> list = new ArrayList<>();
        for (int i = 0, len = goldGiftBeens.size(); i < len; i++) {
            GoldGiftBean bean = goldGiftBeens.get(i);
            list.add(new DiaWinningBean(bean.getName(), bean.getAmount(), "http://"));
        }
        // context must be an Activity, or the cast throws a ClassCastException.
        View layout = SelectLayout.downCloseView((Activity) context,
                "恭喜您获得" + goldCount + "金币", "已存入您的金币账户", list,
                "更多信息请在金币记录页面查看",
                "去金币商城逛逛", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            switch (v.getId()) {
                                case R.id.dia_down_close_iv:
                                    // 关闭
                                    dialog.dismiss();
                                    break;
                                case R.id.dia_submit_btn:
                                    // 去商城
                                    dialog.dismiss();
                                    AutoIntent.bundleIntent(context, GoldMallActivity.class, null);
                                    break;
                            }
                        }
                    }
                });
        // The field is assigned after the listener is built; the listener reads it only at click
        // time, so it sees this dialog.
        dialog = AutoDialog.gridDialog((Activity) context, layout, 0.95f, 0.5f);
    }

}
