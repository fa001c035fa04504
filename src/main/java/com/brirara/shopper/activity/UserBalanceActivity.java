/*
 * Shows the logged-in user's cash balance and refreshes it from the server. initData takes the
 * user id from the shared AppLication.userInfoBean and calls KJHttpUtil.httpgetUserInfo with
 * userInfoCallBack. That callback writes the cash, gold and red-packet balances back into the
 * shared bean and shows the formatted cash amount. Clicks open the detail or agreement H5 pages in
 * WebViewH5Activity, or start the recharge screen for a result. When the recharge screen returns
 * RECHARGE_RESULT_OK, the balance is fetched again, and this time a successful response may also
 * lead on to the app-evaluation prompt.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.JumpEvaluateAppUtils;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.PaymentUtils;
import com.brirara.shopper.utils.net.MyHttpCallBack;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 用户余额
 *
 */
public class UserBalanceActivity extends BaseActivity {

    private static final String TAG = "UserBalanceActivity";

    /**
     * Assigned in setRootView and used by the callback and by every Intent built here, so it must
     * be set before initData runs.
     */
    private Context context;
    @BindView(id = R.id.title_middle_tv)
    private TextView mTitleMiddleTv;
    @BindView(id = R.id.tv_user_balance_content)
    private TextView mTvUserBalance;
    /**
     * Holds the last cash balance as formatted by PaymentUtils, without the ¥ prefix.
     */
    private String cashBalanceStr;

    /**
     * Filled in initData only when shared user info exists; otherwise it stays null.
     */
    private String userId;
    private String url;


    @BindView(id = R.id.title_right_tv,click = true)
    private TextView mTvTitleRight;
    @BindView(id = R.id.tv_common_protocol,click = true)
    private TextView mTvCommonPortoclo;
    @BindView(click = true, id = R.id.btn_recharge)
    private Button mBtnRecharge;
    @BindView(click = true, id = R.id.title_left_iv)
    private ImageView mIvLeftBack;

    /**
     * Request code for the recharge screen. onActivityResult acts only when both this code and
     * RECHARGE_RESULT_OK match.
     */
    public static int RECHARGE_REQUEST_CODE = 0x0001;
    public static int RECHARGE_RESULT_OK = 0x005;
    public static int RECHARGE_SUCCESS_REQUEST_CODE = 0x002;
    /**
     * False for the first load. It becomes true only after a recharge returns OK, so the
     * evaluation check runs on the refresh after a recharge and never on the first open.
     */
    private boolean isResultView = false;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_user_balance);
        context = this;
    }

    @Override
    public void initData() {
        super.initData();

        mTvTitleRight.setVisibility(View.VISIBLE);
        mTvTitleRight.setText("明细");
        mIvLeftBack.setVisibility(View.VISIBLE);
        mTitleMiddleTv.setText("我的余额");
        // Without shared user info no request is sent, and the balance text keeps its layout
        // value.
        if (AppLication.userInfoBean != null) {
            userId = AppLication.userInfoBean.getUserId();
            KJHttpUtil.httpgetUserInfo(context, userId, userInfoCallBack);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }


    //获取用户前台资金信息
    MyHttpCallBack userInfoCallBack = new MyHttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            // The dialog opened here is closed in onFinish.
            startProgressDialog("正在刷新账户余额...", context);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.v(TAG, "服务器错误！" + errorNo + "," + strMsg);
        }

        @Override
        public void onError(int code, String message) {
            ViewInject.toast("数据获取失败");
        }

        @Override
        public void onSucceed(String t) {
            AutoLog.v(TAG, "获取用户信息接口JSON: " + t);
            // The shared bean is updated field by field, so other screens that read
            // AppLication.userInfoBean see the new balances.
            UserInfoBean userInfoBean = JSON.parseObject(t, UserInfoBean.class);
            if (userInfoBean != null) {
                AppLication.userInfoBean.setCashBalance(userInfoBean.getCashBalance());
                AppLication.userInfoBean.setGoldBalance(userInfoBean.getGoldBalance());
                AppLication.userInfoBean.setRedpackBalance(userInfoBean.getRedpackBalance());
                cashBalanceStr = PaymentUtils.getPriceDouble(userInfoBean.getCashBalance());
                mTvUserBalance.setText("¥" + cashBalanceStr);
            }
            // The preference "appisstartup" in "AppStartupTimes" defaults to true, so a missing
            // key still lets determineIsStartUp run.
            if (isResultView) {
                boolean appIsStartup = PreferenceHelper.readBoolean(context, "AppStartupTimes", "appisstartup", true);
                if (appIsStartup) {
                    JumpEvaluateAppUtils.getInstance().determineIsStartUp(context);
                }
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            stopProgressDialog();
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // A fresh Bundle is made on every click; only the two H5 cases fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.title_right_tv:
                // The user id goes into the query string, for example userId=42 gives
                // .../user/userCashDetailList?userId=42.
                url = Configer.HTTP_HOST_HAOBAN_HBAPI + "/user/userCashDetailList?userId=" + userId;
                AutoLog.v("Tag", "明细：" + url);
                bundle.putString("h5Url", url);
                intentActivity(bundle, WebViewH5Activity.class);
                break;
            case R.id.btn_recharge:
                Intent intent = new Intent(context, UserAccountRechargeActivity.class);
                startActivityForResult(intent, RECHARGE_REQUEST_CODE);
                break;
            case R.id.tv_common_protocol:
                url = Configer.HTTP_HOST_HAOBAN_HBAPI + "/agreement/cashBalanceProblem";
                bundle.putString("h5Url", url);
                intentActivity(bundle, WebViewH5Activity.class);
                break;
            case R.id.title_left_iv:
                finish();
                break;
        }
    }

    /**
     * Starts aClass with the given extras; a null bundle starts it with none.
     */
    private void intentActivity(Bundle bundle, Class aClass) {
        Intent intent = new Intent(context, aClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AutoLog.v(TAG,"requestCode:"+requestCode+",resultCode:"+resultCode);
        // isResultView is set before the refetch, so onSucceed sees it when the response arrives.
        if(resultCode == RECHARGE_RESULT_OK && requestCode == RECHARGE_REQUEST_CODE){
            isResultView = true;
            KJHttpUtil.httpgetUserInfo(context, userId, userInfoCallBack);
        }
    }
}
