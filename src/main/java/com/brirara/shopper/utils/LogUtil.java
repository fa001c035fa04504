package com.brirara.shopper.utils;

import com.brirara.shopper.utils.log.LogUtils;

/**
 * 错误日志
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void e(String msg) {
        LogUtils.e(TAG, msg);
    }
}
