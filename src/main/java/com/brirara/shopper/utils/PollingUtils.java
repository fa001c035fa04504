package com.brirara.shopper.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 用 AlarmManager 定时启动轮询服务
 */
public class PollingUtils {

    /**
     * 每 seconds 秒启动一次 cls
     */
    public static void startPollingService(Context context, int seconds, Class<?> cls) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), seconds * 1000L, pendingIntent(context, cls));
    }

    public static void stopPollingService(Context context, Class<?> cls) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent(context, cls));
    }

    private static PendingIntent pendingIntent(Context context, Class<?> cls) {
        return PendingIntent.getService(context, 0, new Intent(context, cls), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
