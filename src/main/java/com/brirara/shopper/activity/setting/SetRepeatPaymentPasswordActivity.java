/*
 * Second step of setting a payment password. The user retypes the password received in the psw
 * extra, and submit is enabled only when the two entries match. Submitting sends the MD5 of the
 * password to the server through KJHttpUtil.setPayPsw. On success, callBack marks the local user
 * as having a password and returns RESULT_OK, so the first-step screen finishes too.
 */
package com.brirara.shopper.activity.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.activity.LoginActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.MD5Util;
import com.brirara.shopper.view.PswInputView;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 功能描述: 重复输入支付密码界面
 */
public class SetRepeatPaymentPasswordActivity extends BaseActivity {


    @BindView(id = R.id.title_middle_tv)
    private TextView mTitleMiddleTv;

    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView mIvLeftBack;

    @BindView(id = R.id.tv_set_payment_password_prompt)
    private TextView tv_set_payment_password_prompt;
    @BindView(id = R.id.tv_error_msg)
    private TextView tv_error_msg;

    @BindView(id = R.id.btn_submit, click = true)
    private Button btn_submit;
    @BindView(id = R.id.psw_input)
    private PswInputView psw_input;
    /**
     * The first entry, passed from SetPaymentPasswordActivity under the psw key. If the extra is
     * absent, this is null and no entry can match.
     */
    private String upPsw;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_set_payment_password);

    }

    @Override
    public void initData() {
        super.initData();
        upPsw = getIntent().getStringExtra("psw");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mIvLeftBack.setVisibility(View.VISIBLE);
        mTitleMiddleTv.setText("设置支付密码");
        tv_set_payment_password_prompt.setText("请再输入支付密码");
        btn_submit.setText("完成");
        btn_submit.setClickable(false);

        psw_input.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                // Exact string comparison: entering 123456 after 123456 enables submit and hides
                // the error, while 123457 disables submit and shows the mismatch text.
                if (result.equals(upPsw)) {
                    btn_submit.setBackgroundResource(R.drawable.full_green_round5);
                    btn_submit.setClickable(true);
                    tv_error_msg.setVisibility(View.GONE);
                } else {
                    btn_submit.setBackgroundResource(R.drawable.buy_expired_btn_bg);
                    btn_submit.setClickable(false);
                    tv_error_msg.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onInputFinish(String result, TextView mTvPwdError) {
            }

            @Override
            public void onInputDel() {
                // Deleting a digit disables submit, so the entry must be completed and matched
                // again before it can be sent.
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
                    // Disabled before the request so that repeated taps do not send it twice;
                    // onFinish enables it again.
                    btn_submit.setClickable(false);
                    setPayPsw();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 1111);
                }

                break;


        }

    }

    private void setPayPsw() {

        // Hashed the same way as the old-password check: an upper-case MD5 hex of upPsw, sent with
        // the user id.
        KJHttpUtil.setPayPsw(this, AppLication.userInfoBean.getUserId(), MD5Util.getMD5String(upPsw).toUpperCase(), callBack);
    }

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            startProgressDialog("正在加载中...", SetRepeatPaymentPasswordActivity.this);
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            String msg = null, code = null;
            // If parsing fails, code and msg stay null, so the reply is treated as a failure and
            // no toast is shown.
            try {
                JSONObject jsonObject = new JSONObject(response);
                code = jsonObject.optString("code");
                msg = jsonObject.optString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if ("success".equals(code)) {
                ViewInject.toast("操作成功");
                // Storing any non-empty value makes the TextUtils.isEmpty check in
                // SetPaymentPasswordActivity fail next time, so that screen opens in verify mode.
                AppLication.userInfoBean.setPayPwd("000000");
                // RESULT_OK reaches SetPaymentPasswordActivity under request 101, which then
                // finishes as well, ending both steps.
                setResult(RESULT_OK);
                finish();

            } else {
                // optString returns an empty string for a missing message, so a failure without a
                // message shows no toast.
                if (!TextUtils.isEmpty(msg)) {
                    ViewInject.toast(msg);
                }

            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("服务器异常" + errorNo + "," + strMsg);
        }

        @Override
        public void onFinish() {
            // Runs after both success and failure, so the button and the progress dialog are reset
            // in either case.
            super.onFinish();
            btn_submit.setClickable(true);
            stopProgressDialog();
        }
    };


}
