/*
 * Extracts the payload from JSON response strings in several server formats. Each method reads a
 * status field and returns the payload field as a string only when the status equals "200". A
 * missing payload becomes the string "null", while any other status gives Java null, so callers
 * can tell an empty success from a failure.
 */
package com.brirara.shopper.utils;

import com.alibaba.fastjson.JSON;

import lib.auto.log.AutoLog;

public class HttpHelp {
    private static final String TAG = "HttpHelp";
    public static final String DATA_NULL = "null";

    // Get身体
    public static String getBody(String t) {
        String body = null;// 返回结果
        String state = JSON.parseObject(t).getString("state");
        if (state != null && state.equals("200")) {
            body = JSON.parseObject(t).getString("body");
            // Payloads shorter than three characters, such as "[]" or "{}", also count as empty.
            if (body == null || (body != null && body.length() < 3))
                body = DATA_NULL;
        }
        return body;
    }

    // Get身体
    public static String getIMBody(String t) {
        String body = null;// 返回结果
        String state = JSON.parseObject(t).getString("code");
        if (state != null && state.equals("200")) {
            body = JSON.parseObject(t).getString("info");
            if (body == null)
                body = DATA_NULL;
        } else {
            // Unlike getIMTMBody, this method logs the raw response when the code is not 200.
            AutoLog.v(TAG, "t:" + t);
        }
        return body;
    }

    // Get身体
    public static String getIMTMBody(String t) {
        String body = null;// 返回结果
        String state = JSON.parseObject(t).getString("code");
        if (state != null && state.equals("200")) {
            body = JSON.parseObject(t).getString("info");
            if (body == null)
                body = DATA_NULL;
        }
        return body;
    }

    // Get身体(MM格式)
    public static String getMMBody(String t) {
        String body = null;// 返回结果
        String state = JSON.parseObject(t).getString("State");
        if (state != null && state.equals("200")) {
            body = JSON.parseObject(t).getString("Body");
            if (body == null || (body != null && body.length() < 3))
                body = DATA_NULL;
        }
        return body;
    }

}
