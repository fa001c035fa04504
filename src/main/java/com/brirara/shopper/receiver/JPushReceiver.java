/*
 * Handles JPush broadcasts in two steps. Every intent with extras gets the current month.day and
 * hour:minute added and is handed to JPushInfoService. When the action is a notification open, the
 * open is reported to JPush and the extra JSON decides the target. A non-empty url goes to
 * JumpDirection; otherwise the type field picks which unread counter is reset, in both preferences
 * and AppLication, before JPushInfoShowActivity opens.
 */
package com.brirara.shopper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.brirara.shopper.activity.JPushInfoShowActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.service.JPushInfoService;
import com.brirara.shopper.utils.JumpDirection;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.auto.log.AutoLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

//极光推送广播：把推送内容交给服务保存，点击通知时跳转到对应页面
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Both stamps come from one time reading, so the day and the time always agree.
        Date curDate = new Date(System.currentTimeMillis());
        SimpleDateFormat dateDay = new SimpleDateFormat("MM.dd");
        SimpleDateFormat dateTime = new SimpleDateFormat("HH:mm");
        String day = dateDay.format(curDate);
        String time = dateTime.format(curDate);
        if (bundle != null) {
            bundle.putString("day", day);
            bundle.putString("time", time);
            Intent it = new Intent(context, JPushInfoService.class);
            it.putExtras(bundle);
            context.startService(it);
        }
        // The open path reads the bundle's EXTRA_EXTRA JSON, whose url field must exist. If it is
        // missing, getString throws JSONException, which is caught and printed, and no jump
        // happens.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            AutoLog.e(JPushInterface.EXTRA_TITLE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject jsonObject = new JSONObject(extras);
                String url = jsonObject.getString("url");
                if (TextUtils.isEmpty(url)) {
                    JSONObject js = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    // type is a number stored as a string. A value of 1 resets the system counter
                    // jpushindexsys, any other value resets jpushindex, and the same value is
                    // passed on as index.
                    int type = Integer.parseInt(js.getString("type"));//type == 1系统通知
                    if (type == 1) {
                        PreferenceHelper.write(context, "UserLogin", "jpushindexsys", 0);
                        AppLication.jpushSysIndex = 0;
                    } else {
                        PreferenceHelper.write(context, "UserLogin", "jpushindex", 0);
                        AppLication.jpushIndex = 0;
                    }
                    Intent it = new Intent(context, JPushInfoShowActivity.class);
                    Bundle bun = new Bundle();
                    bun.putInt("index", type);
                    it.putExtras(bun);
                    // NEW_TASK is needed because the receiver's context is not an activity.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else {
                    JumpDirection.jumpClass(context, url, "JPushReceiver", 1);
                }
                // Runs after both branches, so jpushIndex is zeroed even after a url jump.
                AppLication.jpushIndex = 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
