/*
 * Runs the first step of setting a payment password: it either takes a new password or first
 * verifies the current one. initWidget picks the mode from the launch extras and
 * userInfoBean.getPayPwd() and keeps it in isFirst. The PswInputView callback stores the typed
 * entry in currentPsw and toggles the submit button. In new-password mode, submit passes
 * currentPsw to SetRepeatPaymentPasswordActivity, and this screen finishes when that one returns
 * RESULT_OK. In verify mode, the MD5 of currentPsw goes to the server, and on success this
 * activity restarts itself with extras so that the new instance opens in new-password mode.
 */
package com.brirara.shopper.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.activity.LoginActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.MD5Util;
import com.brirara.shopper.view.PswInputView;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 功能描述: 设置支付密码页面
 */
public class SetPaymentPasswordActivity extends BaseActivity {


    @BindView(id = R.id.title_middle_tv)
    private TextView mTitleMiddleTv;

    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView mIvLeftBack;

    @BindView(id = R.id.tv_set_payment_password_prompt)
    private TextView tv_set_payment_password_prompt;

    @BindView(id = R.id.btn_submit, click = true)
    private Button btn_submit;
    @BindView(id = R.id.tv_forget_psw, click = true)
    private TextView tv_forget_psw;
    @BindView(id = R.id.psw_input)
    private PswInputView psw_input;
    /**
     * True when submit should go on to the repeat-entry screen; false when the entry is the old
     * password, which must be verified.
     */
    private boolean isFirst = false;
    /**
     * Any extras at all mark a relaunch after successful verification; only their presence is
     * checked, not the activityFrom value.
     */
    private Bundle bundle;
    private int type;
    private String payPsw;
    /**
     * Last complete entry from psw_input. Only onInputFinish sets it, so it stays null until the
     * user finishes typing.
     */
    private String currentPsw;
    @BindView(id = R.id.tv_msg)
    private TextView tvErrorMsg;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_set_payment_password);

    }

    @Override
    public void initData() {
        super.initData();
        bundle = getIntent().getExtras();

    }

    @Override
    public void initWidget() {
        super.initWidget();
        mIvLeftBack.setVisibility(View.VISIBLE);
        mTitleMiddleTv.setText("设置支付密码");
        btn_submit.setText("下一步");
        btn_submit.setClickable(false);
        AutoLog.v("Tag", type + "," + bundle);
        // Example: verify mode succeeds, and checkOldPayPwdCallBack starts a new instance with
        // activityFrom extras. Here bundle is then non-null, so the prompt asks for a new password
        // whatever getPayPwd() holds.
        if (bundle != null) {
            //从设置支付密码界面点击下一步进入，设置第一次密码
            tv_set_payment_password_prompt.setText("请输入支付密码");
            isFirst = true;
        } else {  //从设置页面进入，连续输入两次密码
            // With no user there is nothing to check, so login opens and the method returns before
            // the input callback is attached.
            if (AppLication.userInfoBean == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 1111);
                return;
            }
            // An empty or null stored password means none exists yet, so the user sets one
            // directly. Otherwise the old one must be verified first, and the forgot link is
            // shown.
            if (TextUtils.isEmpty(AppLication.userInfoBean.getPayPwd())) {
                //第一次设置密码
                tv_set_payment_password_prompt.setText("请输入支付密码");
                isFirst = true;
            } else {
                //验证密码
                tv_set_payment_password_prompt.setText("请输入原支付密码,完成身份验证");
                tv_forget_psw.setVisibility(View.VISIBLE);
                isFirst = false;
            }
        }
        // A finished entry enables the button and any deletion disables it again, which ties
        // submit to a complete currentPsw.
        psw_input.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                btn_submit.setBackgroundResource(R.drawable.full_green_round5);
                btn_submit.setClickable(true);
                currentPsw = result;
            }

            @Override
            public void onInputFinish(String result, TextView mTvPwdError) {
            }

            @Override
            public void onInputDel() {
                btn_submit.setBackgroundResource(R.drawable.buy_expired_btn_bg);
                btn_submit.setClickable(false);
            }
        }, null);

    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_iv:
                psw_input.hideSoft();
                finish();
                break;
            case R.id.btn_submit:
                psw_input.hideSoft();
                if (AppLication.userInfoBean != null) {
                    payPsw = AppLication.userInfoBean.getPayPwd();
                    if (isFirst) {
                        Intent intent = new Intent(this, SetRepeatPaymentPasswordActivity.class);
                        intent.putExtra("psw", currentPsw);
                        // Request code 101 lets onActivityResult close this screen once the repeat
                        // screen succeeds.
                        startActivityForResult(intent, 101);
                    } else {
                        yanzhengPsw();
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 1111);
                }

                break;
            case R.id.tv_forget_psw:
                Intent intent = new Intent(this, ForgotPayPasswordActivity.class);
                startActivity(intent);
                finish();
                break;
        }

    }

    /**
     * 功能描述：校验原支付密码
     */
    private void yanzhengPsw() {
        // Sends the password as an upper-case MD5 hex string together with the user id;
        // checkOldPayPwdCallBack handles the reply.
        KJHttpUtil.checkOldPayPwd(this, AppLication.userInfoBean.getUserId(), MD5Util.getMD5String(currentPsw).toUpperCase(), checkOldPayPwdCallBack);
    }

    HttpCallBack checkOldPayPwdCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            String code = JSON.parseObject(response).getString("code");
            // Only a code of exactly "success" passes. Any other code, or none, shows the error
            // text and leaves the user here to retry.
            if ("success".equals(code)) {
                tvErrorMsg.setVisibility(View.GONE);
                // Restarting with a non-empty bundle puts the new instance in new-password mode,
                // and finishing this one removes the verify step from the back stack.
                Intent intent = new Intent(SetPaymentPasswordActivity.this, SetPaymentPasswordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("activityFrom", "SetPaymentPasswordActivity");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                tvErrorMsg.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("服务器错误，请稍后重试!" + errorNo + "," + strMsg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only 101 is handled; a result for login request 1111 falls through with no action.
            case 101:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }
}
