/*
 * Drives a review prompt from server settings. determineIsStartUp stores the caller's Context and
 * requests the settings, and selectCallBack keeps the entries whose display flag is 1. Once the
 * stored startup count reaches the interval, it opens the prompt dialog. Row 0 of that dialog
 * scans market packages through InstalledAPPs and getFilterInstallMarkets, then opens either the
 * single market found or the market-choice dialog; rows 1 and 2 open the entry's URL in
 * WebViewH5Activity. The fields context, btnInfoList and appInfos are shared across these steps,
 * so getFilterInstallMarkets must run before signRule or any appInfos lookup.
 */
package com.brirara.shopper.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.utils.ToastUtils;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.GuideAppListViewAdapter;
import com.brirara.shopper.adapter.JumpAdapter;
import com.brirara.shopper.bean.AppInfo;
import com.brirara.shopper.bean.JumpEvaluateAppBean;
import com.brirara.shopper.share.WebViewH5Activity;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Singleton that loads the review-prompt settings, decides from a stored startup count whether to
 * show the prompt, and sends the user to an app market or an H5 page. It keeps the last Context
 * passed to determineIsStartUp, until that Activity is destroyed, and uses it for every later
 * dialog and intent.
 */
public class JumpEvaluateAppUtils {
    //单例模式
    private static volatile JumpEvaluateAppUtils instance = null;

    private ProgressDialog progressDialog;
    private Dialog signRuleDialog, startUpAppDialog;
    /**
     * Replaced on every determineIsStartUp call and read by the dialogs and intents below;
     * releaseCallbacks sets it to null when that Activity is destroyed.
     */
    private Context context;

    /**
     * Only the destroy hook acts: when the stored Activity dies it drops the Context and dialog
     * references and unregisters itself, so the singleton no longer holds that Activity.
     */
    private final Application.ActivityLifecycleCallbacks releaseCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Identity check, so destroying any other Activity leaves the stored state untouched.
            if (activity == context) {
                context = null;
                progressDialog = null;
                signRuleDialog = null;
                startUpAppDialog = null;
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    };

    //记录按钮信息
    private List<JumpEvaluateAppBean.HbSettingCommentListBean> btnInfoList;
    /**
     * Filled by getFilterInstallMarkets in the same order as the list it returns, so index i here
     * matches index i there; scanningAppUtils and the market dialog read it by position.
     */
    private List<AppInfo> appInfos;

    private JumpEvaluateAppUtils() {
    }

    /**
     * Double-checked locking; the volatile field lets other threads see the instance once one
     * thread has published it.
     */
    public static JumpEvaluateAppUtils getInstance() {
        if (instance == null) {
            synchronized (JumpEvaluateAppUtils.class) {
                if (instance == null) {
                    instance = new JumpEvaluateAppUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Call this from an Activity so the lifecycle hook is attached; a non-Activity Context still
     * sends the request, but startUpAppDialogWindow then shows nothing.
     */
    public void determineIsStartUp(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            Application app = ((Activity) context).getApplication();
            // Unregistering first stops the same callback from being registered twice when this
            // runs again from the same Activity.
            app.unregisterActivityLifecycleCallbacks(releaseCallbacks);
            app.registerActivityLifecycleCallbacks(releaseCallbacks);
        }
        if (btnInfoList == null) {
            btnInfoList = new ArrayList<>();
        }
        // Cleared before each request so entries from an earlier response are not shown again.
        btnInfoList.clear();
        KJHttpUtil.getSelectHbSettingComment(context, selectCallBack);
    }

    HttpCallBack selectCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            // Uses the field, so the progress dialog belongs to the Context passed most recently
            // to determineIsStartUp.
            progressDialog = AutoDialog.progressDialog(context, "加载中……");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // context is null if the Activity was destroyed while the request ran, and the
            // response is then ignored.
            if (t != null && context != null) {
                JumpEvaluateAppBean jumpEvaluateAppBean = JSON.parseObject(t, JumpEvaluateAppBean.class);
                if (jumpEvaluateAppBean != null && jumpEvaluateAppBean.getHbSettingCommentList() != null && jumpEvaluateAppBean.getHbSettingCommentList().size() > 0) {
                    int startupCommentInterval = 0;
                    //获取启动评价间隔次数
                    if (jumpEvaluateAppBean.getStartupCommentInterval() == null) {
                        // A missing interval defaults to 10; a non-numeric string makes
                        // Integer.valueOf throw NumberFormatException.
                        startupCommentInterval = 10;
                    } else {
                        startupCommentInterval = Integer.valueOf(jumpEvaluateAppBean.getStartupCommentInterval());
                    }
                    for (int i = 0; i < jumpEvaluateAppBean.getHbSettingCommentList().size(); i++) {
                        // Entries are kept in response order, and their positions later choose the
                        // action in startUpAppDialogWindow.
                        if (jumpEvaluateAppBean.getHbSettingCommentList().get(i).getDisplayFlag() == 1) {
                            btnInfoList.add(jumpEvaluateAppBean.getHbSettingCommentList().get(i));
                        }
                    }
                    //设置界面出现逻辑
                    if (startupCommentInterval != 0) {
                        // An interval of 0 turns the prompt off; values below 5 or above 100000
                        // fall back to 10, so 3 becomes 10 while 50 is kept.
                        if (startupCommentInterval < 5 || startupCommentInterval > 100000) {
                            startupCommentInterval = 10;
                        }
                        // The count is read from the AppStartupTimes preferences and defaults to
                        // 0; with an interval of 10, a stored count of 10 or more opens the
                        // prompt.
                        int appstartupnum = PreferenceHelper.readInt(context, "AppStartupTimes", "appstartupnum", 0);
                        if (appstartupnum >= startupCommentInterval) {
                            startUpAppDialogWindow();
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Dismisses the dialog created in onPreStart; the isShowing check skips one that is
            // already closed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Shows a toast when none of the listed markets is installed, opens the only one directly, or
     * builds and shows the choice dialog when there are several.
     */
    public void scanningAppUtils() {
        ArrayList<String> apps = InstalledAPPs();
        ArrayList<String> markets = getFilterInstallMarkets(apps);
        for (int i = 0; i < markets.size(); i++) {
            AutoLog.e(markets.get(i));
        }
        if (markets.size() < 0 || markets.size() == 0) {
            ToastUtils.showLongToast("未检测到第三方应用市场~");
        } else if (markets.size() == 1) {
            // appInfos holds the same packages as markets, so index 0 is the one market found; the
            // requested details page is this app's own package.
            launchAppDetail(context, context.getPackageName(), appInfos.get(0).getPackageName());
        } else if (markets.size() > 1) {
            signRule(context);
            signRuleDialog.show();
        }
    }

    /**
     * Returns an empty list without a Context; otherwise returns four fixed market packages
     * followed by every package that resolves the market category, so a name can appear twice.
     */
    public ArrayList<String> InstalledAPPs() {
        ArrayList<String> pkgs = new ArrayList<>();
        if (context == null)
            return pkgs;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        // These fixed names are added before the query result is checked, so they are returned
        // even when nothing resolves.
        pkgs.add("com.huawei.appmarket");
        pkgs.add("com.xiaomi.market");
        pkgs.add("com.oppo.market");
        pkgs.add("com.bbk.appstore");
        if (infos == null || infos.size() == 0) {
            return pkgs;
        }

        int size = infos.size();
        for (int i = 0; i < size; i++) {
            String pkgName = "";
            try {
                ActivityInfo activityInfo = infos.get(i).activityInfo;
                pkgName = activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            pkgs.add(pkgName);
        }
        return pkgs;
    }

    /**
     * For each candidate, in input order, scans the installed packages, and on an exact match
     * records the label, icon, package and version into appInfos and the name into the result;
     * candidates that are not installed are dropped. appInfos is replaced on every call, and the
     * early return leaves it empty.
     */
    public ArrayList<String> getFilterInstallMarkets(ArrayList<String> pkgs) {
        appInfos = new ArrayList<>();
        appInfos.clear();
        ArrayList<String> appList = new ArrayList<>();
        if (context == null || pkgs == null || pkgs.size() == 0) {
            return appList;
        }

        List<PackageInfo> installedPkgs = context.getPackageManager().getInstalledPackages(0);
        int li = installedPkgs.size();
        int lj = pkgs.size();
        for (int j = 0; j < lj; j++) {
            String checkPkg = pkgs.get(j);
            for (int i = 0; i < li; i++) {
                String installPkg = "";
                PackageInfo packageInfo = installedPkgs.get(i);
                try {
                    installPkg = packageInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(installPkg)) {
                    continue;
                }
                if (installPkg.equals(checkPkg)) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppName(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                    appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(context.getPackageManager()));
                    appInfo.setPackageName(packageInfo.packageName);
                    appInfo.setVersionCode(packageInfo.versionCode);
                    appInfo.setVersionName(packageInfo.versionName);
                    AutoLog.e(appInfo.toString());
                    appInfos.add(appInfo);
                    appList.add(installPkg);
                    // Stops at the first installed match, so each candidate adds at most one
                    // entry, but a candidate listed twice is added twice.
                    break;
                }
            }
        }
        return appList;
    }

    /**
     * Opens the market details URI for appPkg, limited to marketPkg when one is given; an empty
     * appPkg does nothing. appisstartup=false is written only after startActivity succeeds; any
     * exception, such as no activity matching, is printed and skips that write.
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets the launch work from a non-Activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            PreferenceHelper.write(context,"AppStartupTimes", "appisstartup" , false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the package's details through an http URL in the named Samsung store activity; if that
     * activity is missing, the exception is caught and printed.
     */
    public static void goToSamsungappsMarket(Context context, String packageName) {
        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName);
        Intent goToMarket = new Intent();
        goToMarket.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        goToMarket.setData(uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用市场选择Dialog
     */
    @TargetApi(12)
    public void signRule(Context context) {
        // Builds the market-choice dialog but does not show it, since the caller calls show; the
        // list is backed by appInfos, so getFilterInstallMarkets must have filled it first.
        signRuleDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.appinfo_dialog, null);
        ListView lv = (ListView) view.findViewById(R.id.jump_lv);
        ImageView Jump_close=(ImageView) view.findViewById(R.id.Jump_close);
        final LinearLayout bottom_ll=(LinearLayout)view.findViewById(R.id.bottom_ll);
        final View view2=bottom_ll;
        // Moves the bottom panel to its resting position over 500 ms.
        view2.animate().translationY(0f).setDuration(500);
        lv.setAdapter(new JumpAdapter(lv, appInfos, R.layout.jump_item));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes appInfos directly, matching the adapter's order.
                launchAppDetail(context, context.getPackageName(), appInfos.get(position).getPackageName());
                // Slides the panel down by its height plus 500 px, and the dialog closes only
                // after the slide ends.
                DialogDismiss(view2, bottom_ll.getHeight()+500);
                // 关闭对话框
            }
        });
        Jump_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDismiss(view2, bottom_ll.getHeight()+500);
            }
        });

        // Full-screen window, so the panel can slide across the whole screen.
        Window window = signRuleDialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        signRuleDialog.setContentView(view, lp);
    }

    /**
     * Animates the view's translationY to jh over 500 ms and dismisses signRuleDialog only in
     * onAnimationEnd, so the slide is seen before the dialog closes.
     */
    private void DialogDismiss(View view ,float jh){
        ObjectAnimator o = ObjectAnimator.ofFloat(view, "translationY", jh);
        o.setDuration(500);
        o.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                signRuleDialog.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        o.start();
    }

    /**
     * Shows nothing unless the stored Context is an Activity that is not finishing. The dialog
     * cannot be cancelled, so in this code only an item click closes it.
     */
    private void startUpAppDialogWindow() {
        if (context instanceof Activity && !(((Activity) context).isFinishing())) {

            startUpAppDialog = new Dialog(context, R.style.MyDialog);
            startUpAppDialog.setCancelable(false);

            View layout = LayoutInflater.from(context).inflate(R.layout.guided_evaluation_view, null);
            final ListView mListView = (ListView) layout.findViewById(R.id.list_view);
            GuideAppListViewAdapter guideAppListViewAdapter = new GuideAppListViewAdapter(context, btnInfoList);
            mListView.setAdapter(guideAppListViewAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (startUpAppDialog != null) {
                        startUpAppDialog.dismiss();
                    }
                    JumpEvaluateAppBean.HbSettingCommentListBean hbSettingCommentListBean = btnInfoList.get(position);
                    // Every choice resets the startup count to 0, so the prompt waits a full
                    // interval again.
                    PreferenceHelper.write(context, "AppStartupTimes", "appstartupnum", 0);
                    // The action depends on row position, not on the entry's content: row 0 scans
                    // markets, row 1 opens its URL, and row 2 also writes appisstartup=false
                    // before opening its URL. Rows past 2 only close the dialog and reset the
                    // count.
                    if (position == 0) {
                        scanningAppUtils();
                    } else if (position == 1) {
                        startIntent(hbSettingCommentListBean.getJumpUrl());
                    } else if (position == 2) {
                        PreferenceHelper.write(context, "AppStartupTimes", "appisstartup", false);
                        startIntent(hbSettingCommentListBean.getJumpUrl());
                    }
                }
            });

            Window window = startUpAppDialog.getWindow();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            startUpAppDialog.setContentView(layout, lp);
            startUpAppDialog.show();
        }
    }

    /**
     * Passes the URL as the h5Url extra; a null or empty URL starts nothing.
     */
    private void startIntent(String jumpUrl) {
        if (!TextUtils.isEmpty(jumpUrl)) {
            Intent intent = new Intent(context, WebViewH5Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("h5Url", jumpUrl);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
