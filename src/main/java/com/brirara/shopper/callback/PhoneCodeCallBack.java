/*
 * Reports the outcome of a verification-code request. onError and onFailure both log and toast
 * their code and message, while onSucceed only logs the body, so nothing is shown to the user on
 * success.
 */
package com.brirara.shopper.callback;

import com.brirara.shopper.utils.net.MyHttpCallBack;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.ui.ViewInject;

public class PhoneCodeCallBack extends MyHttpCallBack{
    @Override
    public void onError(int code, String message) {
        AutoLog.v("shop", "验证码获取失败："  + message);
        ViewInject.toast("验证码获取失败！" + code + message);
    }

    @Override
    public void onSucceed(String t) {
        AutoLog.v("shop", "phoneCodeCallBack = ：" + t);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        AutoLog.v("shop", "验证码获取失败：" + errorNo + " , " + strMsg);
        ViewInject.toast("服务器错误！" + errorNo + strMsg);
    }
}
