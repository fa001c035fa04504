/*
 * Reads the code and message fields from a successful response's JSON body into local variables.
 */
package com.brirara.shopper.callback;

import com.alibaba.fastjson.JSON;

import org.kymjs.kjframe.http.HttpCallBack;

public class VoiceCallback extends HttpCallBack {

    @Override
    public void onSuccess(String t) {
        String voice_code = JSON.parseObject(t).getString("code");
        String voice_message = JSON.parseObject(t).getString("message");

    }
}
