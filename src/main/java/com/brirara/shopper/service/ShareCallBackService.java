package com.brirara.shopper.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.utils.KJHttpUtil;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.SystemTool;

public class ShareCallBackService extends IntentService {

    private static final String TAG = "ShareCallBackService";

    public static void startShareCallBack(Context context, int type, int count) {
        Intent intent = new Intent(context, ShareCallBackService.class);
        intent.putExtra("type", type);
        intent.putExtra("count", count);
        context.startService(intent);
    }

    public ShareCallBackService() {
        super(TAG);
        Log.i(TAG, "=>ShareCallBackService");
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "=>onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "=>onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "IntentService 线程：" + Thread.currentThread().getId());
        if (SystemTool.checkNet(getApplicationContext())) {
            KJHttpUtil.getShareCallBack(getApplicationContext(), intent.getIntExtra("type", 0), intent.getIntExtra("count", 1), callBack);
        } else {
            if (AppLication.shareType != 0) {
                AppLication.shareType = 0;
            }
        }
    }

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            AutoLog.v(TAG, t);
            if ("success".equals(JSON.parseObject(t).getString("code"))) {
                AutoLog.v(TAG, "分享统计成功！");
            } else AutoLog.v(TAG, "分享统计失败！" + JSON.parseObject(t).getString("message"));
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.v(TAG, "分享统计服务器错误！");
        }

        @Override
        public void onFinish() {
            super.onFinish();

            if (AppLication.shareType != 0) {
                AppLication.shareType = 0;
            }
        }
    };
}
