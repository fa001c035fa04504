/*
 * Parses a successful HTTP body as JSON and chooses between the two abstract callbacks by whether
 * its "code" field, read as a string, is present.
 */
package com.brirara.shopper.utils.net;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * code 为 String 类型的接口回调
 */
public abstract class MyDiceHttpCallBack extends HttpCallBack {

    private static final String TAG = "MyDiceHttpCallBack";

    public MyDiceHttpCallBack() {

    }

    @Override
    public void onSuccess(String t) {
        // A null or empty body produces no callback at all; otherwise the body is parsed again for
        // each field that is read.
        if (!TextUtils.isEmpty(t)) {
            Log.v(TAG, "onSuccess() called with: " + "t = [" + t + "]");
            if(JSON.parseObject(t).getString("code") != null) {
                onSucceed(t);
            } else {
                String code = JSON.parseObject(t).getString("code");
                String message = JSON.parseObject(t).getString("message");
                onError(code, message);
            }
        }
    }

    public abstract void onSucceed(String t);
    public abstract void onError(String code, String message);

}
