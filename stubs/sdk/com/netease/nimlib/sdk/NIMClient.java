// Stand-in for the NetEase NIM SDK: the entry point. It hands out one instance of each service
// and keeps the notification settings it is given; with no IM cloud they change nothing else.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
    private static SDKOptions options;
    private static boolean notification = true;
    private static StatusBarNotificationConfig statusBarNotificationConfig;

    /** With a LoginInfo the SDK logs that account in by itself. */
    public static void init(Context context, LoginInfo info, SDKOptions sdkOptions) {
        NimStandIn.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        options = sdkOptions;
        if (sdkOptions != null) {
            statusBarNotificationConfig = sdkOptions.statusBarNotificationConfig;
        }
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
        notification = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarNotificationConfig = config;
    }
}
