package com.brirara.shopper.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.utils.FileUtils;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.LoadApkActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.KJHttpUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class LoadApkService extends Service
{
    private Notification notification;	    //通知栏通知
    private static final String TAG = "LoadApkService";
    private String path;//保存安装包的文件位置
    private NotificationManager manager;		//notification  的管理器
    private int porgress = 0;	  //用来控制通知栏 更新下载进度
    private NotificationCompat.Builder builder;
    private Intent it;
    private Bundle bundle;

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        //实例化通知栏构建器
        builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("正在下载");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker("新消息");
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());//设置创建时间
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        it = new Intent();
        bundle = new Bundle();
        String	url	= AppLication.downUrl;
        if (!TextUtils.isEmpty(url))
        {
            path = Configer.FILE_MAIN_PATH + getApkName();
            KJHttpUtil.upAPK(path,url, filecallback);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 获取文件名带扩展
     */
    public String getApkName()
    {

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".apk";
    }


    /**
     *下载 的 解析 ，回调接口
     */
    HttpCallBack	filecallback	= new HttpCallBack()
    {

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onSuccess(byte[] t)
        {
            //下载完成取消通知
            manager.cancel(1);
            File file = FileUtils.getFileByPath(path);
            AppLication.loadfile = file;
            builder.setContentText("下载完成");
            builder.setContentTitle("下载完成");
            notification = builder.build();
            //启动通知栏；
            manager.notify(1, notification);
            Intent it = new Intent(LoadApkService.this, LoadApkActivity.class);
            TaskStackBuilder bulder = TaskStackBuilder.create(LoadApkService.this);
            bulder.addParentStack(LoadApkActivity.class);
            bulder.addNextIntent(it);
            PendingIntent pendingIntent = bulder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            installApk(file);
            stopSelf();
        }

        @Override
        public void onPreStart()
        {
            handler.sendEmptyMessage(1);
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onLoading(long count, long current)
        {
            super.onLoading(count, current);
            porgress = (int) (Double.valueOf("" + current) / Double.valueOf("" + count) * 100);
            bundle.putInt("progress", porgress);
            it.setAction("com.loadversion");
            it.putExtras(bundle);
            sendBroadcast(it);
        }

        @Override
        public void onFailure(int errorNo, String strMsg)
        {
            AutoLog.d(TAG, "失败" + strMsg);
        }

    };
    /**
     * 进度接口
     */
    Handler handler = new Handler()
    {

        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    if (porgress < 100)
                    {

                        builder.setProgress(100, porgress, false);
                        notification = builder.build();
                        manager.notify(1, notification);
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    else
                    {
                        builder.setProgress(100, porgress, false);
                        notification = builder.build();
                        manager.notify(1, notification);
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }

                    break;

                default:
                    break;
            }

        }

        ;
    };

    /***  安装应用的程序 */
    protected void installApk(File file)
    {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        String type;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //Android 6.0 以下
            type = "application/vnd.android.package-archive";
        } else {
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            type = myMime.getMimeTypeFromExtension(com.blankj.utilcode.utils.FileUtils.getFileExtension(file));
        }
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(Uri.fromFile(file), type);
        startActivity(installIntent);
    }

}
