// Stand-in for the NetEase NIM SDK: the entry point. It hands out one instance of each service;
// with no IM cloud the notification settings it is given change nothing.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    /** With a LoginInfo the SDK logs that account in by itself. */
    public static void init(Context context, LoginInfo info, SDKOptions sdkOptions) {
        NimStandIn.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no NIM service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    public static void toggleNotification(boolean on) {
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }
}
