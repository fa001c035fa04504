package com.brirara.shopper.utils;

import android.content.Context;
import android.widget.Button;

import com.brirara.shopper.R;
import com.brirara.shopper.utils.net.MyHttpCallBack;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * 获取短信验证码
 */
public class Yanzhengma {

    /**
     * 发送短信验证码请求，按钮开始倒计时
     *
     * @param millis 倒计时毫秒数
     * @param status 1 登录，2 绑定手机，3 支付密码
     */
    public void getYanzhengma(Context context, String phone, long millis, int status, Button button, MyHttpCallBack callBack) {
        ButtonTimeCount time = new ButtonTimeCount(millis, button, context);
        time.start();
        ViewInject.toast(context.getString(R.string.login_activity_verification_code));
        // type 1 短信，2 语音
        KJHttpUtil.phoneCodeRequest(context, phone, 1, status, callBack);
    }
}
