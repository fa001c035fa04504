/*
 * Parses a successful HTTP body as JSON. A body with no integer "code" field goes to onSucceed,
 * and one that carries a code goes to onError with that code and its "message" field.
 */
package com.brirara.shopper.utils.net;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * code 为 int 类型的接口回调
 */
public abstract class MyHttpCallBack extends HttpCallBack {

    private static final String TAG = "MyHttpCallBack";

    public MyHttpCallBack() {

    }

    @Override
    public void onSuccess(String t) {
        // A null or empty body triggers neither callback.
        if (!TextUtils.isEmpty(t)) {
            Log.v(TAG, "onSuccess() called with: " + "t = [" + t + "]");
            if(JSON.parseObject(t).getInteger("code") == null) {
                onSucceed(t);
            } else {
                // The earlier check guarantees a non-null Integer to unbox here.
                int code = JSON.parseObject(t).getInteger("code");
                String message = JSON.parseObject(t).getString("message");
                onError(code, message);
            }
        }
    }

    public abstract void onSucceed(String t);
    public abstract void onError(int code, String message);

}
