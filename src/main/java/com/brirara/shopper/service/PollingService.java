package com.brirara.shopper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.brirara.shopper.application.AppLication;

/**
 * 轮询服务：已登录但云信未登录时由 PollingUtils 定时启动，每次启动重新登录云信；
 * 云信登录成功后 IMManager / AutoLoginService 停止轮询。
 */
public class PollingService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // isIMLogin 为 2 表示正在登录，不重复发起
        if (AppLication.isLogin == 1 && AppLication.isIMLogin == 0) {
            IMManager.DologinIM(this, 0, 1);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
