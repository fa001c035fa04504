/*
 * Logs the user into the NetEase IM service (NIMClient) in the background and reports each outcome
 * through broadcasts and the shared AppLication flags isIMLogin, isLogin and progress_isshow.
 * DologinIM opens the per-user message database, then asks the server for an IM token, sending a
 * nickname and avatar that fall back to defaults when empty. getTokenCallBack stores the token
 * data on the shared user bean and calls loginIMServer. On IM success, notifications and caches
 * are set up, old CoachChatInfo rows move into HBChatInfo, and the profile is pushed to the
 * server. State lives in static fields read by the callbacks, so context must be set by DologinIM
 * before any broadcast goes out.
 */
package com.brirara.shopper.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CoachChatInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.bean.MorePopBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.session.DemoCache;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.PollingUtils;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.log.preference.Preferences;
import com.brirara.shopper.utils.log.preference.UserPreferences;

import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class AutoLoginService extends IntentService {
    private static final String TAG = "AutoLoginService";
    /**
     * Static context used by every broadcast and HTTP call in this class; it is set in
     * onHandleIntent and DologinIM, and the Send methods fail with a null pointer if it is still
     * null.
     */
    private static Context context;

    /**
     * Value of the "itype" extra; stays 0 when the intent is null or has no such extra.
     */
    private int mitype;
    private static KJHttp kjh;

    public static void intent(Class cls) {
        // Only resets the shared login flag to 0; nothing is started here.
        AppLication.isLogin = 0;
    }

    public AutoLoginService() {
        super("AutoLoginService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread; the service itself becomes the static context.
        context = this;
        if (intent != null) {
            mitype = intent.getIntExtra("itype", 0);
        }
        DologinIM(context, mitype);
    }

    public static void DologinIM(Context ctx, int istart) {
        try {
            // 2 marks an IM login in progress; error paths set it to 0 and a successful IM login
            // sets it to 1.
            AppLication.isIMLogin = 2;
            context = ctx;
            //打开数据库工具类
            try {
                // The database is named after the user id, so each user gets a separate store, and
                // SingletonDB holds it for every later query here. Version 5 is paired with an
                // empty upgrade listener, so a version change leaves existing tables untouched. A
                // null user bean throws here and lands in the catch below.
                SingletonDB
                        .getInstance().db = KJDB.create(ctx,
                        Configer.FILE_MAIN_PATH + "/MSG", AppLication.userInfoBean.getUserId() + "",
                        false, 5, new KJDB.DbUpdateListener() {
                            @Override
                            public void onUpgrade(SQLiteDatabase db, int oldVersion,
                                                  int newVersion) {
                            }
                        });
                PreferenceHelper.write(ctx, "IMfirst", "user", AppLication.userInfoBean.getUserId());
                if (!StringUtils.isEmpty(AppLication.userInfoBean.getUserId())) {
                    PreferenceHelper.write(ctx, "IMfirst", "user", AppLication.userInfoBean.getUserId());
                }
            } catch (Exception e) {
                // Reports the failure and stops: without the message database the IM login
                // can't store anything.
                AppLication.isIMLogin = 0;
                AppLication.isLogin = 1;
                AppLication.progress_isshow = 0;
                SendLoginErrBroadcast();
                AutoLog.v(TAG, "获取IM账号信息失败！");
                e.printStackTrace();
                return;
            }
            // Kept in a static so getTokenCallBack, which has no access to this call's arguments,
            // can pass it on to loginIMServer.
            miInNum = istart;
            String strinName;
            String iconUrl;
            // An empty nickname is replaced by a fixed anonymous name; doUpdateIMInfo applies the
            // same default.
            if (StringUtils.isEmpty(AppLication.userInfoBean.getNickname())) {
                strinName = "匿名用户";
            } else {
                strinName = AppLication.userInfoBean.getNickname();
            }

            // An empty avatar falls back to avatar/default.png on the file host.
            if (StringUtils.isEmpty(AppLication.userInfoBean.getIconImg())) {
                iconUrl = Configer.HTTP_HOST_FILE + "avatar/default.png";
            } else {
                iconUrl = AppLication.userInfoBean.getIconImg();
            }

            // The reply arrives later in getTokenCallBack; this method returns before the login
            // finishes.
            KJHttpUtil.httpgetUserToken(context, AppLication.userInfoBean.getUserId(), strinName, iconUrl, getTokenCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and shared by every DologinIM call; it reads the static context and miInNum at reply
     * time.
     */
    static HttpCallBack getTokenCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            AutoLog.v(TAG, "云信自行登录(服务)：" + t);
            String IMbodyVal = HttpHelp.getIMBody(t);
            // A null result from HttpHelp.getIMBody is treated as a failed token request.
            if (IMbodyVal != null) {
                String imtoken = JSON.parseObject(IMbodyVal).getString("token").toString();
                String imaccid = JSON.parseObject(IMbodyVal).getString("accid").toString();
                int imflag = JSON.parseObject(IMbodyVal).getInteger("flag");
                AppLication.userInfoBean.setImaccid(imaccid);
                AppLication.userInfoBean.setImname("");
                AppLication.userInfoBean.setImtoken(imtoken);
                // The IM app id comes from manifest meta-data and may be null (see readAppID).
                AppLication.userInfoBean.setImappleid(readAppID(context));
                AppLication.userInfoBean.setImflag(imflag);
                loginIMServer(context, imaccid, imtoken, miInNum);
            } else {
                // Resets the flags the same way as the database-failure path in DologinIM, so
                // listeners see type 16 in both cases.
                AppLication.isIMLogin = 0;
                SendLoginErrBroadcast();
                AppLication.isLogin = 1;
                AppLication.progress_isshow = 0;
                JSON.parseObject(t).getString("desc");
                AutoLog.v(TAG, "获取IM账号信息失败！");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // Clears any pending login future and hides the progress indicator before the flags
            // are reset.
            onLoginDone();
            AppLication.isLogin = 1;
            AppLication.isIMLogin = 0;
            SendLoginErrBroadcast();
            AutoLog.e(TAG, "IM登录失败0:" + errorNo + ", strMsg:" + strMsg);
        }
    };


    /**
     * imphone is the accid returned by the token request, not necessarily a phone number.
     */
    private static void loginIMServer(Context ctx, String imphone, String imtoken, int istart) {
        final String account = imphone;
        final String token = imtoken;
        // 登录
        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                AutoLog.i(TAG, "login success");
                onLoginDone();
                // 更新 DemoCache
                DemoCache.setAccount(account);
                // 保存用户登录信息
                saveLoginInfo(account, token);
                // 开启消息提醒
                NIMClient.toggleNotification(true);
                DemoCache.setAccount(account);
                // initNotificationConfig applies the user's saved notification toggle, so it
                // overrides the unconditional enable two lines above.
                initNotificationConfig();
                // 构建缓存
                DataCacheManager.buildDataCacheAsync();
                // 构建图片缓存
                NimUIKit.getImageLoaderKit().buildImageCache();
                if (UserPreferences.getStatusConfig() == null) {
                    UserPreferences.setStatusConfig(DemoCache.getNotificationConfig());
                }
                NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());
                //处理迁移至新的表中
                List<CoachChatInfo> mtmpDatas = SingletonDB
                        .getInstance().db.findAll(CoachChatInfo.class, "Weight desc,CreatTime desc ");
                for (int i = 0; i < mtmpDatas.size(); i++) {
                    HBChatInfo ss = new HBChatInfo();
                    ss.AccId = mtmpDatas.get(i).AccId;
                    ss.TId = mtmpDatas.get(i).TId;
                    ss.Title = mtmpDatas.get(i).Title;
                    ss.AccId = mtmpDatas.get(i).AccId;
                    ss.Count = mtmpDatas.get(i).Count;
                    ss.JoinMode = mtmpDatas.get(i).JoinMode;
                    ss.CreatTime = mtmpDatas.get(i).CreatTime;
                    ss.OwnerName = mtmpDatas.get(i).OwnerName;
                    ss.ChatIcon = mtmpDatas.get(i).ChatIcon;
                    ss.QrCodeImg = mtmpDatas.get(i).QrCodeImg;
                    ss.LastContent = mtmpDatas.get(i).LastContent;
                    ss.UnMessage = mtmpDatas.get(i).UnMessage;
                    ss.Members = mtmpDatas.get(i).Members;
                    ss.ChatNameAlias = mtmpDatas.get(i).ChatNameAlias;
                    ss.ContentNum = mtmpDatas.get(i).ContentNum;
                    ss.Pid = mtmpDatas.get(i).Pid;
                    ss.Weight = mtmpDatas.get(i).Weight;

                    ss.memlist = mtmpDatas.get(i).memlist;
                    ss.kicking = mtmpDatas.get(i).kicking;
                    SingletonDB
                            .getInstance().db.save(ss);
                }
                // The empty condition applies the delete to the whole CoachChatInfo table.
                if (SingletonDB.getInstance().db != null) {
                    SingletonDB
                            .getInstance().db.deleteByWhere(CoachChatInfo.class, "");
                }
                // The flags are set only after the migration, so listeners reading them see the
                // migrated HBChatInfo data.
                AppLication.isIMLogin = 1;
                AppLication.isLogin = 1;
                // Polling is no longer needed once the IM connection is up.
                PollingUtils.stopPollingService(ctx, PollingService.class);
                // Listeners get type 7 with openid 1, then 14, then 15, in that order.
                SendOpenBroadcast(1);
                SendLoginBroadcast();
                SendIMLoginBroadcast();
                AutoLog.v(TAG, "云信手动登录成功！");
                // Drops the stored chat with the base account, then sends the current nickname and
                // avatar to the server.
                AutoLoginService.BaseDelMsg(); //删除基础账号的会话
                AutoLoginService.doUpdateIMInfo(AppLication.userInfoBean.getUserId(), AppLication.userInfoBean.getNickname(), AppLication.userInfoBean.getIconImg()); //更新云信昵称和头像

            }

            @Override
            public void onFailed(int code) {

                // Unlike the token-request error paths, isIMLogin is not changed here.
                onLoginDone();
                AppLication.isLogin = 1;
                SendLoginErrBroadcast();
            }

            @Override
            public void onException(Throwable exception) {

                AppLication.isLogin = 1;
                SendLoginErrBroadcast();
                onLoginDone();
            }
        });
    }

    /**
     * Ends any login attempt; it is also called when the greeting request fails.
     */
    private static void onLoginDone() {
        loginRequest = null;
        AppLication.progress_isshow = 0;
    }

    private static void saveLoginInfo(final String account, final String token) {
        // Persists the IM credentials through Preferences after a successful login.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    private static void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // On first use there is no saved status-bar config, so the default from DemoCache is saved
        // and applied.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }


    /**
     * Start type passed to DologinIM, read back in getTokenCallBack.
     */
    static private int miInNum;

    /**
     * Every broadcast in this class uses the same action and differs only by the "type" extra: 15
     * IM login done, 14 login done, 16 login error, 7 open (with "openid"), 12 nickname and avatar
     * update. The empty Bundle adds no extras.
     */
    static void SendIMLoginBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 15);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    static void SendLoginBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 14);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    static void SendLoginErrBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 16);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * itype travels as the "openid" extra next to type 7.
     */
    static void SendOpenBroadcast(int itype) {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 7);
        intent.putExtra("openid", itype);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Non-null only while an IM login request is pending.
     */
    private static AbortableFuture<LoginInfo> loginRequest;

    /**
     * Removes every HBChatInfo row whose TId is the base account; database errors are only
     * printed.
     */
    public static void BaseDelMsg() {
        try {
            SingletonDB
                    .getInstance().db.deleteByWhere(HBChatInfo.class, "TId=" + sqlLiteral(Configer.IM_BASEUSERID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 基础功能：判断是否有问候
     */
    public static void BaseChatOnCheck() {
        // Set to true once a stored base-account message contains the welcome text. The greeting
        // request below is sent only when it stays false.
        boolean bchek = false;
        //先将好友、群数量清零
        try {
            // SQLite compares column names case-insensitively, so "Userid" here and "UserId" in
            // the update address the same column.
            List<MorePopBean> infolist = SingletonDB
                    .getInstance().db.findAllByWhere(MorePopBean.class,"Userid=" + sqlLiteral(AppLication.userInfoBean.getUserId()));
            // Only the first matching row has its friend and group counts reset.
            if (infolist.size() > 0) {
                infolist.get(0).IFriendNum = 0;
                infolist.get(0).IGroupNum = 0;
                SingletonDB
                        .getInstance().db.update(infolist.get(0), "UserId=" + sqlLiteral(AppLication.userInfoBean.getUserId()));
            }else {
                // With no row for this user, one is created with zero counts and Itype 0.
                MorePopBean popinfo = new MorePopBean();
                popinfo.IGroupNum = 0;
                popinfo.IFriendNum = 0;
                popinfo.UserId = AppLication.userInfoBean.getUserId();
                popinfo.Itype = 0;
                SingletonDB
                        .getInstance().db.save(popinfo);
            }
            // 检查基础账号的消息中是否已有欢迎语
            List<MessageInfo> listmsg = SingletonDB
                    .getInstance().db.findAllByWhere(MessageInfo.class, "UserId=" + sqlLiteral(Configer.IM_BASEUSERID));
            if (listmsg.size() > 0) {
                for (int i = 0; i < listmsg.size(); i++) {
                    // A message with null Msg throws here; the catch then leaves bchek as it was,
                    // so the greeting can still be requested.
                    String ss = listmsg.get(i).Msg.toString();
                    ss = ss.trim();
                    // Only plain spaces are removed, so the match still succeeds when spaces were
                    // inserted inside the welcome text.
                    ss = ss.replaceAll(" ", "");
                    if (ss.contains("欢迎登录好班".toString())) {
                        bchek = true;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept in a separate try so a database failure above does not stop the request.
        try {
            // The request needs a user bean and a completed IM login (isIMLogin 1).
            if (!bchek && AppLication.userInfoBean != null && AppLication.isIMLogin == 1) {
                KJHttpUtil.httpgetLoingMSG(context, getLoginMSGCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取登录问候语的回调
    static HttpCallBack getLoginMSGCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();


        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            String code = JSON.parseObject(t).getString("code");
            // A missing code counts as a failure; in every case the result is only logged.
            if (code == null || !code.equals("200")) {
                AutoLog.v(TAG, "获取发送登录信息失败！");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // Also clears loginRequest and the progress flag, even though this request is not the
            // IM login.
            onLoginDone();
            AutoLog.v(TAG, "获取发送登录信息失败！");
        }
    };

    //更新云信资料

    private static String strUpName;
    /**
     * strUpName and strUpIcon hold the values last sent so updatImInfoCallBack can write them
     * locally; a second call before the first reply overwrites them.
     */
    private static String strUpIcon;

    public static void doUpdateIMInfo(String struserid, String strname, String stricon) {
        // Uses the same anonymous name and default avatar as DologinIM.
        strUpName = StringUtils.isEmpty(strname) ? "匿名用户" : strname;
        strUpIcon = StringUtils.isEmpty(stricon) ? Configer.HTTP_HOST_FILE + "avatar/default.png" : stricon;
        KJHttpUtil.httpsetUpdateIMInfo(context, strUpName, strUpIcon, updatImInfoCallBack);
    }


    static HttpCallBack updatImInfoCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // On code "200" the local messages take the new name and avatar; any other code shows
            // the server's desc as a toast.
            if (JSON.parseObject(t).getString("code").equals("200")) {
                UpdateMessagePhoto(strUpName, strUpIcon);
            } else {
                ViewInject.toast(JSON.parseObject(t).getString("desc"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A network failure leaves local messages unchanged.
            super.onFailure(errorNo, strMsg);
        }
    };

    //更新本地消息中的昵称和头像
    private static void UpdateMessagePhoto(String sname, String sicon) {

        // Values from doUpdateIMInfo are never empty because defaults are applied there, so this
        // check passes for that caller.
        if (!StringUtils.isEmpty(sname) || !StringUtils.isEmpty(sicon)) {
            List<MessageInfo> msglist = SingletonDB.
                    getInstance().db.findAllByWhere(MessageInfo.class, "UserId=" + sqlLiteral(AppLication.userInfoBean.getUserId()));
            // Messages with neither GUID nor IMUUID get the new values in memory but are not
            // saved.
            if (msglist.size() > 0) {
                for (int i = 0; i < msglist.size(); i++) {
                    msglist.get(i).setHeadPortrait(sicon);
                    msglist.get(i).setMarkName(sname);
                    if (!StringUtils.isEmpty(msglist.get(i).GUID)) {
                        SingletonDB
                                .getInstance().db.update(msglist.get(i), "UserId=" +
                                sqlLiteral(AppLication.userInfoBean.getUserId()) + " AND GUID=" + sqlLiteral(msglist.get(i).GUID.toString()));
                    } else if (!StringUtils.isEmpty(msglist.get(i).IMUUID)) {
                        SingletonDB
                                .getInstance().db.update(msglist.get(i), "UserId=" +
                                sqlLiteral(AppLication.userInfoBean.getUserId()) + " AND IMUUID=" + sqlLiteral(msglist.get(i).IMUUID.toString()));
                    }
                }
                // The broadcast goes out only when at least one message row exists for the user.
                SetNickHead(AppLication.userInfoBean.getUserId(), sname, sicon);
            }
        }

    }

    /**
     * Converts the value with String.valueOf and wraps it in single quotes, doubling any quote
     * inside; O'Neil becomes 'O''Neil', and null becomes 'null'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Type 12 broadcast carrying the user id, nickname and avatar for listeners to refresh.
     */
    private static void SetNickHead(String strid, String strnick, String strhead) {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 12);
        intent.putExtra("userid", strid);
        intent.putExtra("nick", strnick);
        intent.putExtra("head", strhead);
        context.sendBroadcast(intent);
    }

    /**
     * Returns the "com.netease.nim.appID" manifest meta-data value; any exception, including
     * missing meta-data, yields null.
     */
    public static String readAppID(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                return appInfo.metaData.getString("com.netease.nim.appID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
