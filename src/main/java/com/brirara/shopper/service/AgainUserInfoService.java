/*
 * Refreshes the shared user record: onStartCommand asks for the user's info by the current bean's
 * id, and the callback either replaces the bean or shows a toast, stopping the service in both
 * cases.
 */
package com.brirara.shopper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.net.MyHttpCallBack;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * 重新获取用户信息并更新到 AppLication.userInfoBean
 */
public class AgainUserInfoService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // AppLication.userInfoBean must already be set, because its id keys the request.
        KJHttpUtil.httpgetUserInfo(this, AppLication.userInfoBean.getUserId(), callBack);
        return super.onStartCommand(intent, flags, startId);
    }


    MyHttpCallBack callBack = new MyHttpCallBack() {
        // Shows a toast and stops the service; the existing bean is kept.
        @Override
        public void onError(int errNo, String errMsg) {
            ViewInject.toast("数据获取失败");
            AgainUserInfoService.this.stopSelf();
        }

        @Override
        public void onSucceed(String t) {
            UserInfoBean userInfoBean = JSON.parseObject(t, UserInfoBean.class);
            // The reference is replaced, so code still holding the old bean object keeps the old
            // values.
            AppLication.userInfoBean = userInfoBean;
            AgainUserInfoService.this.stopSelf();
        }
    };


}
