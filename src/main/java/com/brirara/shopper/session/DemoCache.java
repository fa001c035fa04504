package com.brirara.shopper.session;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信相关的缓存：当前登录的云信账号、默认的状态栏通知配置
 */
public class DemoCache {

    private static String account;

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    /**
     * 默认的状态栏通知配置（用户未设置过时使用）
     */
    public static StatusBarNotificationConfig getNotificationConfig() {
        return new StatusBarNotificationConfig();
    }
}
