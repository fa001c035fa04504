package com.brirara.shopper.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.JPushBean;
import com.brirara.shopper.databale.JPushDBHelper;

import java.util.List;

import lib.auto.log.AutoLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class JPushInfoService extends Service {
    private String TAG = "JPushInfoService";
    private JPushDBHelper db;
    private JPushBean jPushBean;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        db = new JPushDBHelper(this);
        jPushBean = new JPushBean();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            //推送的标题
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            //附加字段
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            //消息id
            String netid = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            // 推送的内容
            String h5bean = bundle.getString(JPushInterface.EXTRA_BIG_TEXT);
            //时间
            String satime = bundle.getString("time");
            //日期
            String day = bundle.getString("day");

            if (netid != null) {
                // 转义单引号，避免拼接条件被破坏
                List<JPushBean> jPushBeenlist = db.getDaoByWhere(JPushBean.class, "jpushid='" + netid.replace("'", "''") + "'");
                if (jPushBeenlist != null && jPushBeenlist.size() != 0) {
                    AutoLog.d(TAG, "未知错误" + db.getDao(JPushBean.class).toString());
                } else {
                    try {
                        if (!TextUtils.isEmpty(extras)) {
                            JSONObject extrasJson = new JSONObject(extras);
                            if (AppLication.isLogin == 1) {
                                if (TextUtils.isEmpty(AppLication.userInfoBean.getUserId())) {
                                    jPushBean.setUserid("jpushid");
                                } else {
                                    jPushBean.setUserid(AppLication.userInfoBean.getUserId());
                                }
                            } else {
                                jPushBean.setUserid("jpushid");
                            }
                            jPushBean.setImg(extrasJson.getString("img"));
                            jPushBean.setUrl(extrasJson.getString("url"));
                            jPushBean.setType(extrasJson.getString("type"));
                            jPushBean.setContect(extrasJson.getString("content"));
                            if (extrasJson.getString("type").equals("2"))//如果等于2代表是营销消息
                            {
                                AppLication.jpushIndex = 1;
                                PreferenceHelper.write(JPushInfoService.this, "UserLogin", "jpushindex", 1);
                            } else if (extrasJson.getString("type").equals("1"))//如果等于1代表是系统消息
                            {
                                AppLication.jpushSysIndex = 1;
                                PreferenceHelper.write(JPushInfoService.this, "UserLogin", "jpushindexsys", 1);
                            }

                            jPushBean.setSengTime(extrasJson.getString("SengTime"));
                            jPushBean.setNoticeid(extrasJson.getString("noticeid"));
                            jPushBean.setGroupname(extrasJson.getString("groupname"));
                            jPushBean.setGroupsubname(extrasJson.getString("groupsubname"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jPushBean.setJpushid(netid);
                    jPushBean.setDay(day);
                    jPushBean.setTime(satime);
                    jPushBean.setTitle(title);
                    jPushBean.setH5bean(h5bean);
                    AutoLog.d("测试推送一下jPushbean", jPushBean.toString());
                    boolean loginSetData = db.loginSetData(jPushBean);
                    if (loginSetData) {
                        Intent it = new Intent();
                        Bundle bunle = new Bundle();
                        it.setAction("com.jpushinfo");
                        bunle.putSerializable("data", jPushBean);
                        it.putExtras(bunle);
                        sendBroadcast(it);
                    } else {
                        AutoLog.d("测试推送", "false");
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
