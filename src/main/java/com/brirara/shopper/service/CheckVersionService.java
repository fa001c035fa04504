/*
 * Checks in the background whether a newer app build is available. onHandleIntent sends the
 * installed versionName to the server; the callback stores the download URL and update flag on
 * AppLication and sets AppLication.checkindex to 0 when the installed versionCode is at least the
 * server's version, else 1.
 */
package com.brirara.shopper.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.utils.KJHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class CheckVersionService extends IntentService {
    public CheckVersionService() {
        super("CheckVersionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PackageManager packageManager = getPackageManager();
        PackageInfo info = null;
        String version = null;
        try {
            info = packageManager.getPackageInfo(getPackageName(), 0);
            // versionName is sent, while the reply is compared with versionCode; version stays
            // null if the lookup fails.
            version = String.valueOf(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The request uses the application context rather than the service.
        KJHttpUtil.postUpdataVersion(AppLication.context, version, callBack);
    }

    HttpCallBack callBack = new HttpCallBack() {


        @Override
        public void onSuccess(String t) {
            try {
                JSONObject jsonObject = new JSONObject(t);
                // version is read first, so a reply without it throws before downUrl or upFlag are
                // stored.
                String version = jsonObject.getString("version");
                AppLication.downUrl = jsonObject.getString("downloadUrl");
                AppLication.upFlag = jsonObject.getString("upFlag");
                PackageManager packageManager = getPackageManager();
                String oliVersion = null;
                PackageInfo info = null;
                try {
                    info = packageManager.getPackageInfo(getPackageName(), 0);
                    oliVersion = String.valueOf(info.versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if(oliVersion != null){

                    // Both values are compared as numbers: versionCode 12 against server "11"
                    // gives 12.0 >= 11.0, so 0; against "13" it gives 1.
                    if (Double.parseDouble(oliVersion) >= Double.parseDouble(version)) {
                        //已安装的版本不低于服务端版本
                        AppLication.checkindex = 0;
                    } else {
                        //已安装的版本低于服务端版本
                        AppLication.checkindex = 1;
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // On failure every AppLication field keeps its previous value.
            super.onFailure(errorNo, strMsg);
        }


    };
}
