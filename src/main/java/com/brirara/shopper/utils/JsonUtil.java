/*
 * Builds a JSON object that holds a list of strings under a key the caller chooses, and computes a
 * string hash. createJson returns an empty string for a null or empty list, or if building fails.
 */
package com.brirara.shopper.utils;

import java.util.List;

import lib.auto.log.AutoLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    private static final String TAG = "JsonUtil";

    public static String createJson(List<String> httpUrls, String strpara) {
        // step1. 将传入的http地址拼接成json
        if (httpUrls != null && httpUrls.size() > 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray array = new JSONArray();
                if (httpUrls != null && httpUrls.size() > 0) {
                    for (int i = 0; i < httpUrls.size(); i++) {
                        array.put(httpUrls.get(i));
                    }
                }
                // For example, the list ["a","b"] with key "urls" gives {"urls":["a","b"]}.
                jsonObject.put(strpara, array);
                AutoLog.v(TAG, "input json:" + jsonObject.toString());
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /**
     * 计算字符串的哈希值
     */
    public static String getHashCode(String ss) {
        int h = 0;
        int len = ss.length();

        for (int i = 0; i < len; i++) {
            // s[0]*31^(n-1) + s[1]*31^(n-2) + ... + s[n-1]
            h = 31 * h + ss.charAt(i);
        }
        return String.valueOf(h);
    }
}
