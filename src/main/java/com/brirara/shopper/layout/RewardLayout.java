/*
 * Drives tipping on the big-picture screen: the constructor binds views, requests the list of tip
 * amounts and shows them as tags in a FlowTagLayout. Tapping a tag starts two chained requests:
 * the first reply carries the user's gold balance, and if it covers the amount the second sends
 * the tip, whose reply marks the activity for refresh and sets the title bar's result. A short
 * balance shows a dialog that can open the gold rules page. classId and authorUserId must be set
 * through their setters before a tap, because the tip request sends them.
 */
package com.brirara.shopper.layout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ShowBigPicActivity;
import com.brirara.shopper.adapter.RewardFlowTagAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.FlowTagLayout;

import java.util.ArrayList;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class RewardLayout implements View.OnClickListener {
    @BindView(id = R.id.head_iv, click = true)
    public ImageView headIv;
    @BindView(id = R.id.reward_root_ll)
    public LinearLayout rootLl;

    private ShowBigPicActivity act;
    private String authorUserId, classId;
    private int goldBalance;//当前用户可用金币
    private ArrayList<Integer> handOverList;//已交数据
    private int howMoney;//打赏手比标记
    private RewardFlowTagAdapter rewardFlowTagAdapter;
    @BindView(id = R.id.flow_mv)
    public FlowTagLayout flowLabelMv;

    FlowTagLayout.OnTagClickListener OnLabelClick = new FlowTagLayout.OnTagClickListener() {
        @Override
        public void onItemClick(FlowTagLayout parent, View view, int position) {
            // Positions map into handOverList because the adapter was filled from that same list
            // in recordHandOverCallBack.
            howMoney = handOverList.get(position);
            // The chosen amount travels with each request and is restored into the field when
            // that request's reply arrives, so a second tap does not change it.
            KJHttpUtil.httpIsSign(act, AppLication.userInfoBean.getUserId(), withAmount(howMoney, howMoneyCallBack));
        }
    };

    HttpCallBack recordHandOverCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            AutoLog.v("#zwq#", "打赏手比成功：" + t);
            // The reply's data field holds a JSON array of integers, so {"data":[5,10,20]} yields
            // three tags for 5, 10 and 20.
            String bodyVal = JSON.parseObject(t).getString("data");
            handOverList = (ArrayList<Integer>) JSON.parseArray(bodyVal, Integer.class);
            rewardFlowTagAdapter.clearAndAddAll(handOverList);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.v("#zwq#", "打赏手比失败：" + errorNo + " -=- " + strMsg);
        }
    };

    HttpCallBack howMoneyCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            AutoLog.v("#zwq#", "查询金币成功：" + t);
            Integer balance = JSON.parseObject(t).getInteger("goldBalance");
            // A reply without goldBalance ends the flow here: no tip is sent and no dialog is
            // shown.
            if (balance == null) {
                return;
            }
            goldBalance = balance;
            AppLication.userInfoBean.setGoldBalance(goldBalance);
            // An equal balance is enough: balance 10 with amount 10 sends the tip, while balance 8
            // with amount 10 shows the shortfall dialog.
            if (goldBalance >= howMoney) {
                // The amount is sent as a string; the wrapper keeps the number in howMoney for the
                // success toast.
                KJHttpUtil.toReward(act, classId, authorUserId, AppLication.userInfoBean.getUserId(), "" + howMoney, withAmount(howMoney, toRewardCallBack));
            } else {
                AutoDialog.getCustomDialog(act, null,
                        "您的金币总计为" + goldBalance + "个，不够打赏" + howMoney + "个金币！", 0, null, "查看金币攻略", seeGoldOnClick, true, "返回", null, true);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.v("#zwq#", "查询金币失败：" + errorNo + " -=- " + strMsg);
        }
    };

    DialogInterface.OnClickListener seeGoldOnClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Bundle bundle = new Bundle();
            // The rules page URL is Configer.HTTP_HOST_HAOBAN plus a fixed path, passed to
            // WebViewH5Activity under the h5Url key.
            bundle.putString("h5Url", Configer.HTTP_HOST_HAOBAN + "/goldAccount/goldRule");
            act.showActivity(act, WebViewH5Activity.class, bundle);
        }
    };

    HttpCallBack toRewardCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            AutoLog.v("#zwq#", "去打赏成功：" + t);
            String errDesc;
            // A reply with no status key produces no toast; only the log line above records it.
            if (t.contains("status")) {
                if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                    ViewInject.toast("对方已收到您的(" + howMoney + "金币)打赏！");
                    // The flag is kept on the activity and also put in an Intent handed to the
                    // title bar with code 203, so the title bar can return it as the activity
                    // result.
                    act.isUpData = true;//父页面是否需要刷新标识
                    Intent intent = new Intent();
                    intent.putExtra("isUpData", act.isUpData);
                    act.titLayout.setRespInfo(203, intent);
                } else if (t.contains("errDesc")) {
                    errDesc = JSON.parseObject(t).getString("errDesc");
                    ViewInject.toast("" + errDesc);
                } else {
                    ViewInject.toast("打赏异常！");
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.v("#zwq#", "去打赏失败：" + errorNo + " -=- " + strMsg);
        }
    };

    public RewardLayout(ShowBigPicActivity act) {
        this.act = act;
        // Binding has to come before the adapter and listener are set, because flowLabelMv is null
        // until initBindView fills it.
        AnnotateUtil.initBindView(this, act.getWindow().getDecorView());
        KJHttpUtil.rewardHandOver(act, recordHandOverCallBack);
        rewardFlowTagAdapter = new RewardFlowTagAdapter(act);
        flowLabelMv.setAdapter(rewardFlowTagAdapter);
        flowLabelMv.setOnTagClickListener(OnLabelClick);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Both success and failure restore the amount before delegating, and the wrapped callbacks
     * read the amount only through howMoney, so the assignment must precede the delegate call.
     */
    private HttpCallBack withAmount(final int amount, final HttpCallBack callBack) {
        return new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                howMoney = amount;
                callBack.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                howMoney = amount;
                callBack.onFailure(errorNo, strMsg);
            }
        };
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public void setAuthorUserId(String authorUserId) {
        this.authorUserId = authorUserId;
    }
}
