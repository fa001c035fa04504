/*
 * HTTP callback that reads the brand introduction and the activity rules from a server reply and
 * passes both to the AnswerGuidanceView that the constructor casts its Context to. The view is
 * updated only when the code is "success"; otherwise, or on a network failure, a toast is shown.
 */
package com.brirara.shopper.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.bean.AnswerBookBean;
import com.brirara.shopper.view.AnswerGuidanceView;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;

public class AnswerCheatsCallBack extends HttpCallBack{

    private AnswerGuidanceView iView;
    private Context mContext;
    public AnswerCheatsCallBack(Context context) {
        super();
        iView = (AnswerGuidanceView) context;
        mContext = context;
    }

    @Override
    public void onPreStart() {
        super.onPreStart();

    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        AutoLog.v("Tag", "背景：" + t);
        // The code check and the mapping into AnswerBookBean parse the same string separately.
        if ("success".equals(JSON.parseObject(t).getString("code"))) {
            AnswerBookBean answerBookBean = JSON.parseObject(t, AnswerBookBean.class);
            if (answerBookBean != null) {
                // getData() must be non-null here, since both fields are read from it.
                iView.upDateAnswerBook(answerBookBean.getData().getBrandIntroduce(), answerBookBean.getData().getActivityRule());
            } else {
                ViewInject.toast("数据错误！");
            }
        } else {
            ViewInject.toast("数据错误！");
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);

        ViewInject.toast("服务器错误！" + strMsg);

        AutoLog.v("Tag", "背景失败！");
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
