/*
 * Settings screen for a signed-in shopper. It shows the app version and mirrors and changes the
 * push-notification switch. It opens the address, payment-password and web-agreement pages, clears
 * cached files, checks for a newer build and logs the user out. KJFrame binds the annotated views
 * and routes clicks on those marked click=true to widgetClick, which SwitchFragmentTab dispatches
 * by view id. Session state is read from and written to static fields of AppLication and the
 * "UserLogin" preference file, which other screens share. Cache cleanup, the version check and the
 * user-info fetch each report back through a main-thread Handler or an HTTP callback that also
 * closes the progress dialog opened before the work.
 */
package com.brirara.shopper.activity.setting;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.utils.CleanUtils;
import com.blankj.utilcode.utils.FileUtils;
import com.blankj.utilcode.utils.Utils;
import com.suke.widget.SwitchButton;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.AddressManagementActivity;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.activity.LogoutHelper;
import com.brirara.shopper.activity.MainActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.databale.DBHelper;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.service.LoadApkService;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.net.MyHttpCallBack;

import java.io.File;
import java.util.List;

import lib.auto.log.AutoLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class SettingActivity extends BaseActivity{

    private Context context;
    private static final String TAG = "SettingActivity";
    /**
     * Static, so one wifi-chooser dialog is shared by every instance of this screen; showWifiChose
     * replaces it, and the outside-tap listener dismisses whatever it holds at that moment.
     */
    private static Dialog dialog;

    //当前app版本
    private String oliVersion;
    /**
     * Filled by initData: versionshow holds versionName for the title text, while oliVersion above
     * holds versionCode as a string and is what callBack compares against the server's version.
     */
    private String versionshow;
    private String url;
    private DBHelper db;
    private String userId;
    private String imagePath;
    private String path ;
    /**
     * Icon URL captured when the cleanup dialog opens; the handler writes it back into the shared
     * user bean once cleanup finishes.
     */
    private String clearimagepath ;
    private int WIFI_INDEX = 0;
    /**
     * 0 until the first cleanup on this screen completes, then 1 for the rest of the screen's
     * life: from then on the dialog title shows the no-cache text instead of a measured size, and
     * the completion toast is not repeated.
     */
    private int isclear = 0;

    //声明标题栏控件
    @BindView(id = R.id.title_left_back_tv)
    private TextView tv_title_left;
    @BindView(id = R.id.title_middle_tv)
    private TextView tv_title_middle;
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView img_title_left;
    @BindView(id = R.id.title_right_iv)
    private ImageView img_title_right;

    @BindView(id = R.id.rela_version_textshow)
    private TextView tv_versionshow;

    //跳转到地址管理
    @BindView(id = R.id.rela_addressmanage, click = true)
    private RelativeLayout rela_addressmanager;
    @BindView(id = R.id.img_addressmanage, click = true)
    private ImageView img_addressmanager;

    //跳转到安全设置
    @BindView(id = R.id.rela_safeset, click = true)
    private RelativeLayout rela_safeset;
    @BindView(id = R.id.img_safeset, click = true)
    private ImageView img_safeset;

    //跳转到用户协议
    @BindView(id = R.id.rela_agreement, click = true)
    private RelativeLayout rela_agreement;
    @BindView(id = R.id.img_agreement, click = true)
    private ImageView img_agreement;

    //售后协议
    @BindView(id = R.id.after_sale_agreement, click = true)
    private RelativeLayout mRlAfterSaleAgreement;

    @BindView(id = R.id.rela_version, click = true)
    private RelativeLayout rela_version;
    @BindView(id = R.id.img_version, click = true)
    private TextView tv_version;

    @BindView(id = R.id.rela_aboutinfo, click = true)
    private RelativeLayout rela_aboutinfo;
    @BindView(id = R.id.img_aboutinfo, click = true)
    private ImageView img_aboutinfo;

    @BindView(id = R.id.rela_exit, click = true)
    private Button rela_exit;
    private ProgressDialog pd;
    @BindView(id = R.id.tv_wifi, click = true)
    private TextView tv_wifi;
    @BindView(id = R.id.rela_wifi, click = true)
    private RelativeLayout rela_wifi;
    @BindView(id = R.id.tog_infopush)
    private SwitchButton tog;
    @BindView(id = R.id.rela_clearcache, click = true)
    private RelativeLayout rela_clearcache;
    //设置支付密码
    @BindView(id = R.id.tv_rela_safeset)
    private TextView mTvRelaSafeset;

    /**
     * Sets context and ctxbase to this activity so later dialogs, preference writes and HTTP calls
     * have a context; Utils.init gives the utility library its context before clearache uses
     * CleanUtils and FileUtils.
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_setting);
        context = this;
        ctxbase = this;
        Utils.init(context);
        db = new DBHelper(context);
    }


    @Override
    public void initData() {
        super.initData();

        PackageManager packageManager = getPackageManager();

        String s = null;
        String ve = null;
        // Reads this package's own PackageInfo; on NameNotFoundException both strings stay null.
        try {
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
            s = String.valueOf(info.versionCode);
            ve = String.valueOf(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        oliVersion = s;
        versionshow = ve;

        // Must come after the two assignments above, because setTitleData prints versionshow.
        setTitleData();

        // userId is set only when a user is cached; otherwise it stays null and initWidget passes
        // it unchanged to the user-info request.
        if(AppLication.userInfoBean != null){
            userId = AppLication.userInfoBean.getUserId();
        }
    }

    /**
     * 设置标题
     */
    private void setTitleData() {
        img_title_left.setVisibility(View.VISIBLE);
        tv_title_left.setVisibility(View.GONE);
        tv_title_middle.setVisibility(View.VISIBLE);
        tv_title_middle.setText(R.string.set_activity_middle);
        img_title_right.setVisibility(View.INVISIBLE);
        img_title_right.setImageResource(R.drawable.img_title_right_two);

        // checkindex is a shared flag that this screen only reads: 0 shows the no-new-version
        // text, and any other value shows the please-update text.
        if (AppLication.checkindex == 0) {
            tv_version.setText("暂无新版本");
        } else {
            tv_version.setText("当前有新版本，请更新");
        }
        // With versionName 2.1.0 the label reads (v2.1.0).
        tv_versionshow.setText("(v" + versionshow + ")");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The switch starts from IMManager's stored notification setting. The listener is attached
        // after setChecked, so this initial state does not fire it.
        Boolean aBoolean = IMManager.GetMsgNotification();
        if (aBoolean){
            tog.setChecked(true);
        }else{
            tog.setChecked(false);
        }
        tog.setShadowEffect(true);
        tog.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // A change is refused with a retry toast unless both the IM login flag and the
                // online flag are nonzero. Otherwise the new state goes to IMManager and is saved
                // as isPush in the UserLogin preferences, so it survives restarts.
                if (AppLication.isIMLogin == 0 ||AppLication.isOnline == 0){
                    ViewInject.toast("网络延缓，请稍后再试");
                }else{
                    boolean checked = tog.isChecked();
                    if(checked){
                        AutoLog.d(TAG,"true");
                        IMManager.SetMsgNotification(true);
                        PreferenceHelper.write(context,"UserLogin","isPush",true);
                        ViewInject.toast("当前你选择接受推送消息");
                    }else{
                        AutoLog.d(TAG,"false");
                        IMManager.SetMsgNotification(false);
                        PreferenceHelper.write(context,"UserLogin","isPush",false);
                        ViewInject.toast("当前你选择不接受推送消息");
                    }
                }

            }
        });
        // Fetches the user record only to pick the payment-password label; userInfoCallBack shows
        // a progress dialog while the request runs.
        KJHttpUtil.httpgetUserInfo(context, userId, userInfoCallBack);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Views bound with click=true are routed here by the framework; the id decides the action,
        // and ids not matched below do nothing.
        SwitchFragmentTab(v.getId());
    }
    private void SwitchFragmentTab(int id) {
        Bundle bundle = new Bundle();
        // Address management opens only when a user is cached; otherwise the tap is silently
        // ignored.
        if (id == R.id.rela_addressmanage || id == R.id.img_addressmanage) {//地址管理
            if (AppLication.userInfoBean != null) {
                AutoLog.v(TAG, "收货管理：" + AppLication.userInfoBean.getUserId());
                Intent intent = new Intent(this, AddressManagementActivity.class);
                startActivity(intent);
            }
        }
        else if (id == R.id.rela_safeset || id == R.id.img_safeset) {//设置支付密码
            intent(SetPaymentPasswordActivity.class);

        }else if (id == R.id.rela_agreement || id == R.id.img_agreement) {//用户服务协议
            // The three web pages follow one pattern: url is a configured host plus a fixed path,
            // it is put under the h5Url key, and WebViewH5Activity starts with that bundle. The
            // after-sales page uses a different host constant.
            url = Configer.HTTP_HOST_HAOBAN + "/agreement/userService";
            bundle.putString("h5Url", url);
            intentH5(bundle);
        } else if (id == R.id.after_sale_agreement) {
            url = Configer.HTTP_HOST_HAOBAN_HBAPI + "/agreement/mallAfterSales";
            bundle.putString("h5Url", url);
            intentH5(bundle);
        } else if (id == R.id.rela_version || id == R.id.img_version) {//检查更新
            checkVersion();
        } else if (id == R.id.rela_aboutinfo || id == R.id.img_aboutinfo) {//关于我们
            url = Configer.HTTP_HOST_HAOBAN + "/agreement/aboutus";
            bundle.putString("h5Url", url);
            intentH5(bundle);

        }else if(id == R.id.rela_clearcache){//清除缓存
            clearache();
        }else if(id == R.id.rela_exit){//退出登录
            isexit();
        }
        else if(id == R.id.title_left_iv){
            // The left title icon is bound with click=true, so the back arrow also arrives through
            // widgetClick.
            finish();
        }
    }
    /**
     * Overrides the base helper to start the given activity from this screen's context, with no
     * extras.
     */
    @Override
    public void intent(Class aClass) {
        Intent intent = new Intent(context,aClass);
        startActivity(intent);
    }

    /**
     * Shows a confirm dialog titled with the size of FILE_MAIN_PATH. Confirming cleans
     * FILE_PIC_PATH and the app's internal cache on a worker thread, then sends message 1 so the
     * progress dialog is closed on the main thread.
     */
    private void clearache() {
        final File f = new File(Configer.FILE_PIC_PATH);
        final File file = new File(Configer.FILE_MAIN_PATH);
        // Captured now so the handler can restore this icon URL into the shared user bean after
        // cleanup.
        clearimagepath = AppLication.userInfoBean != null ? AppLication.userInfoBean.getIconImg() : null;
        String fileSize;
        // After one cleanup (isclear 1), the size is not measured again and the title shows the
        // no-cache text instead.
        if (isclear == 0){
            fileSize = FileUtils.getDirSize(file);
        }else{
            fileSize ="当前已没有缓存";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.setTitle("清除缓存"+"("+fileSize+")");
        builder.setNegativeButton("不清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("清除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                    startProgressDialog("正在清理，请等待...",context);
                    // File deletion runs off the main thread. The worker touches no views and
                    // signals completion only through handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CleanUtils.cleanCustomCache(f);
                            CleanUtils.cleanInternalCache();
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Created on the main thread as a field initializer, so handleMessage runs on the main looper;
     * only what 1, sent by the cleanup thread, is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                stopProgressDialog();
                // Sets the icon to imagePath for the log line, then back to the value captured in
                // clearache, so the bean ends up with the icon it had when the dialog opened.
                if (AppLication.userInfoBean != null) {
                    AppLication.userInfoBean.setIconImg(imagePath);
                    AutoLog.d("FragmentMe", AppLication.userInfoBean.toString());
                    AppLication.userInfoBean.setIconImg(clearimagepath);
                }
                // The done toast shows once; setting isclear here switches clearache to its
                // no-cache title.
                if(isclear == 0){
                    ViewInject.toast("清理完毕");
                    isclear = 1;
                }
            }
        }
    };
    private void intentH5(Bundle bundle) {
        Intent intent = new Intent(context, WebViewH5Activity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * wifi选择设置弹出框
     */
    private void showWifiChose() {
        // Builds a full-screen dialog whose two radio buttons are preselected from
        // AppLication.isWifi (0 means wifi, any other value 4g). Tapping the outer layout
        // dismisses it; tapping a button calls select with index 0 or 3.
        View v = LayoutInflater.from(context).inflate(R.layout.item_selectdialog, null);
        dialog = new Dialog(context, R.style.ErWeiMaDialog);
        RelativeLayout linmain = (RelativeLayout) v.findViewById(R.id.all);
        final LinearLayout main = (LinearLayout) v.findViewById(R.id.main);
        final RadioButton radio_wifi = (RadioButton) v.findViewById(R.id.select_one);
        final RadioButton radio_4gwifi = (RadioButton) v.findViewById(R.id.select_four);
        if(AppLication.isWifi == 0){
            radio_wifi.setChecked(true);
            radio_4gwifi.setChecked(false);
        }else{
            radio_4gwifi.setChecked(true);
            radio_wifi.setChecked(false);
        }


        linmain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }

        });
        radio_wifi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                select(radio_wifi, main, 0);
            }
        });

        radio_4gwifi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                select(radio_4gwifi, main, 3);
            }
        });


        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // MATCH_PARENT on both sides makes the outer layout fill the window, so its click listener
        // catches taps around the panel.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        dialog.setContentView(v, params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Every child of main is cast to RadioButton and unchecked, so main must hold only radio
     * buttons; then the tapped one is checked. Index 0 stores isWifi 0 with the wifi label, and
     * index 3 stores 1 with the 4g label, both in memory and in UserLogin preferences. Any other
     * index changes only the checks.
     */
    private void select(RadioButton radio_wifi,
                        LinearLayout main, int index) {
        // select index 选中了第几个
        int count = main.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) main.getChildAt(i);
            radioButton.setChecked(false);
        }
        radio_wifi.setChecked(true);

        switch (index) {
            case 0:
                tv_wifi.setText("wifi");
                AppLication.isWifi = 0;
                PreferenceHelper.write(context,"UserLogin","isWifi",0);
                break;
            case 3:
                tv_wifi.setText("4g移动网络");
                PreferenceHelper.write(context,"UserLogin","isWifi",1);
                AppLication.isWifi = 1;
                break;
        }
    }

    /**
     * Asks for confirmation. Only the positive button logs out; the other button and cancelling do
     * nothing.
     */
    private void isexit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.setTitle("确定要退出么");
        builder.setNegativeButton("不退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The logout notice is sent first, while the session fields are still intact;
                // infoboxcallback does nothing with the reply beyond the base class.
                KJHttpUtil.infoBoxContact(context, infoboxcallback);
                // Clears the shared session fields and stores a null login flag, so other screens
                // see a logged-out state before MainActivity starts.
                AppLication.orgid = null;
                AppLication.agentName = null;
                AppLication.isLogin = 0;
                AppLication.isIMLogin = 0;
                PreferenceHelper.write(context, "UserLogin", "islogin", null);
                PreferenceHelper.write(context, "UserLogin", "carsh", true);
                //		清除用户数据
                AppLication.userInfoBean = null;
                //删除欢迎信息
                LogoutHelper.delwelcomemsg();
                LogoutHelper.logout(context);
                Intent it = new Intent(context, MainActivity.class);
                startActivity(it);
                finish();
                // Runs after finish(), which only schedules the close, so this preference write
                // still happens.
                PreferenceHelper.write(SettingActivity.this, "Find", "find", true);

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // 退出登录时的接口回调
    HttpCallBack infoboxcallback = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
        }

    };

    /**
     * If LoadApkService is already running, only a toast appears. Otherwise a confirm dialog
     * offers the check. Confirming shows a progress dialog, waits 2000 ms, closes the dialog and
     * posts the current versionName to the update endpoint with callBack.
     */
    private void checkVersion() {
        ActivityManager mActivityManager;
        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> activityRecentTasks = mActivityManager.getRunningServices(30);

        boolean reslust = isServiceRunning(this,"com.brirara.shopper.service.LoadApkService");
        if (reslust){
            ViewInject.toast("下载已在后台进行，请等待......");
        }else{

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });
            builder.setTitle("版本检查更新");
            builder.setNegativeButton("不检查", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setPositiveButton("检查更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startProgressDialog("正在检查", context);
                    // The click runs on the main thread, so this Handler binds to the main looper
                    // and the delayed Runnable may touch the progress dialog.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            stopProgressDialog();
                            // 获取版本号
                            PackageManager packageManager = getPackageManager();

                            String s = null;
                            try {
                                PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
                                s = String.valueOf(info.versionName);

                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            //判断版本更新
                            KJHttpUtil.postUpdataVersion(context, s, callBack);
                        }
                    }, 2000);
                }
            });
            android.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }

    }

    /**
     * Parses version and downloadUrl from the reply and compares them numerically with oliVersion,
     * the versionCode. Example: with versionCode 12 and server version 13, 12 >= 13 is false and
     * LoadApkService starts; a server version of 12 or lower gives the up-to-date toast. A missing
     * key throws JSONException and shows the failure toast.
     */
    HttpCallBack callBack = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            stopProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(t);
                final String version = jsonObject.getString("version");
                final String downUrl = jsonObject.getString("downloadUrl");
                AutoLog.d(TAG, version + "   " + oliVersion);
                if (Double.parseDouble(oliVersion) >= Double.parseDouble(version)) {
                    stopProgressDialog();
                    ViewInject.toast("你的版本是最新版本，不需要更新");
                } else {
                    Intent it = new Intent(context, LoadApkService.class);
                    // The download URL is passed through the shared static field before the
                    // service starts, since the intent carries no extras.
                    AppLication.downUrl = downUrl;
                    ViewInject.toast("正在后台下载，请稍等。。。");
                    startService(it);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ViewInject.toast("检查更新失败，请稍后再试");
            }
        }
    };

    /**
     * 功能描述：判断服务是否开启
     *
     * @return true 代表正在运行，false 代表服务没有正在运行
     */

    public static boolean isServiceRunning(Context mContext, String className) {
        // Scans up to 200 running services and needs an exact full class-name match. An empty list
        // returns false at once; otherwise the loop stops at the first match.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(200);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 获取当前用户信息接口回调类
     */
    MyHttpCallBack userInfoCallBack = new MyHttpCallBack() {

        // Opens the progress dialog before the request; onFinish below closes it.
        @Override
        public void onPreStart() {
            super.onPreStart();
            startProgressDialog("正在加载中...",context);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.v(TAG, "服务器错误！" + errorNo +","+strMsg);
        }

        @Override
        public void onError(int code, String message) {
            ViewInject.toast("数据获取失败");
        }

        @Override
        public void onSucceed(String t) {
            // 响应中含支付密码字段，不写入日志
            AutoLog.v(TAG, "获取用户信息接口JSON");
            // fastjson maps the reply onto UserInfoBean. Only whether payPwd is non-null matters
            // here: it chooses between the reset label and the set label. A null bean leaves the
            // label unchanged.
            UserInfoBean userInfoBean = JSON.parseObject(t, UserInfoBean.class);
            if (userInfoBean != null) {
                if (userInfoBean.getPayPwd() != null) {
                    mTvRelaSafeset.setText("重置支付密码");
                }else {
                    mTvRelaSafeset.setText("设置支付密码");
                }
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            stopProgressDialog();
        }
    };
}
