package com.brirara.shopper.utils.log.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirara.shopper.application.AppLication;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信消息提醒设置：提醒开关和状态栏通知配置
 */
public class UserPreferences {

    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_CONFIG = "status_bar_config";

    /** 消息提醒开关，默认打开 */
    public static Boolean getNotificationToggle() {
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setNotificationToggle(Boolean on) {
        getSharedPreferences().edit().putBoolean(KEY_NOTIFICATION_TOGGLE, on).commit();
    }

    /** 状态栏通知配置，没有保存过时为 null */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_CONFIG, null);
        return json == null ? null : new Gson().fromJson(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_CONFIG, new Gson().toJson(config)).commit();
    }

    static SharedPreferences getSharedPreferences() {
        return AppLication.context.getSharedPreferences("nim_user", Context.MODE_PRIVATE);
    }
}
