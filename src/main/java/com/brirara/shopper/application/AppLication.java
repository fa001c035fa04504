package com.brirara.shopper.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.utils.Utils;
import com.brirara.shopper.bean.CityListObject;
import com.brirara.shopper.bean.LogistInfoBean;
import com.brirara.shopper.bean.OrderInfoBean;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.service.IMService;
import com.brirara.shopper.session.DemoCache;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.log.preference.UserPreferences;
import com.brirara.shopper.view.NodeProgress.LogisticsData;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：保存全局状态，启动图片加载、云信、推送和消息服务
 */
public class AppLication extends Application {

    public static Context context;
    /** 当前登录用户，未登录时为 null */
    public static UserInfoBean userInfoBean;
    /** 1 已登录，0 未登录 */
    public static int isLogin = 0;
    /** 1 云信已登录，0 未登录 */
    public static int isIMLogin = 0;
    /** 云信在线状态，1 在线 */
    public static int isOnline = 1;
    /** 分享类型 */
    public static int shareType = 0;
    public static int progress_isshow = 0;
    public static int jpushIndex = 0;
    public static int jpushSysIndex = 0;
    /** 1 有新版本 */
    public static int checkindex = 0;
    /** 非 wifi 下播放视频的提示，0 提示 */
    public static int isWifi = 0;
    public static int memory = 0;
    public static boolean isPush = false;
    public static boolean isSchoolUser = false;
    public static String receiveStatus;
    public static String loginFrom = "";
    public static String orgid;
    public static String agentName;
    public static String autoreply;
    public static String downUrl;
    /** "1" 强制更新 */
    public static String upFlag = "0";
    public static File loadfile;
    public static OrderInfoBean orderInfoBean;
    public static LogistInfoBean logistInfoBean;
    public static List<LogisticsData> logisticsDatas;
    /** 答题结果 */
    public static HashMap<String, String> answerResultStaticMap = new HashMap<String, String>();
    public static HashMap<String, String> answerResultStrMap = new HashMap<String, String>();

    /** 省市区列表，由 CityListIntentService 填充 */
    private static List<CityListObject.RECORDSBean> provinceList = new ArrayList<CityListObject.RECORDSBean>();
    private static List<CityListObject.RECORDSBean> cityList = new ArrayList<CityListObject.RECORDSBean>();
    private static List<CityListObject.RECORDSBean> districtList = new ArrayList<CityListObject.RECORDSBean>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Utils.init(this);
        SingletonDB.setContext(this);
        initImageLoader();
        // 云信
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        if (config == null) {
            config = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(config);
        }
        options.statusBarNotificationConfig = config;
        NIMClient.init(this, null, options);
        // 极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // 消息服务
        startService(new Intent(this, IMService.class));
    }

    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static List<CityListObject.RECORDSBean> getProvinceList() {
        return provinceList;
    }

    public static void setProvinceList(List<CityListObject.RECORDSBean> provinceList) {
        AppLication.provinceList = provinceList;
    }

    public static List<CityListObject.RECORDSBean> getCityList() {
        return cityList;
    }

    public static void setCityList(List<CityListObject.RECORDSBean> cityList) {
        AppLication.cityList = cityList;
    }

    public static List<CityListObject.RECORDSBean> getDistrictList() {
        return districtList;
    }

    public static void setDistrictList(List<CityListObject.RECORDSBean> districtList) {
        AppLication.districtList = districtList;
    }
}
