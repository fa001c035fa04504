/*
 * Starts a dice game round. On a successful reply it reads the play id and the award pool, shows
 * the pool in the given StrokeTextView, then at once requests that play's result with
 * KJHttpUtil.getResult, routing the reply to the MyDiceHttpCallBack supplied by the caller.
 * isBegin is a flag that callers can set and read; both onSuccess and onFailure clear it.
 */
package com.brirara.shopper.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.utils.ToastUtils;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.BeginGameBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.net.MyDiceHttpCallBack;
import com.brirara.shopper.view.StrokeTextView;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class BeginGameCallBack extends HttpCallBack {

    private Context context;
    private MyDiceHttpCallBack mGetResultCallback;
    private int playId = 0;
    private BeginGameBean mBeginGameBean;
    private StrokeTextView tv_awardPool;

    public BeginGameCallBack(Context context, StrokeTextView tv_awardPool, MyDiceHttpCallBack getResultCallback) {
        this.context = context;
        this.tv_awardPool = tv_awardPool;
        this.mGetResultCallback = getResultCallback;

    }

    private boolean isBegin = false;

    @Override
    public void onSuccess(String t) {
        AutoLog.e("t: " + t);
        // The flag is cleared before any checks, so even a reply without playId ends the begin
        // state.
        setBegin(false);
        //必须成功获得game 才能显示
        if (t.contains("playId") && t.contains("code")) {
            if (JSON.parseObject(t).getString("code").equals("success")) {

                //获取游戏开始信息  得到playid 和 奖金池
                String data = JSON.parseObject(t).getString("data");
                mBeginGameBean = JSON.parseObject(data, BeginGameBean.class);
                playId = mBeginGameBean.getPlayId();

                int awardPool = mBeginGameBean.getAwardPool();

                tv_awardPool.setborderTextColor(R.color.textF9dd64);
                tv_awardPool.setText(String.valueOf(awardPool));

                // playId comes from this reply, so the result request only follows a successful
                // begin; 0 is passed as the third argument.
                KJHttpUtil.getResult(context, playId, 0, mGetResultCallback);

            } else {
                ToastUtils.showLongToast("开始失败");
            }
        }

    }

    public boolean isBegin() {
        return isBegin;
    }

    public void setBegin(boolean begin) {
        isBegin = begin;
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        setBegin(false);

    }



}
