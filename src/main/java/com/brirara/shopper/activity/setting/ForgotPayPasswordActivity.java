/*
 * Drives recovery of a forgotten payment password by phone verification for the logged-in user.
 * When user info is present, initData masks and shows the stored mobile, starts a 60-second
 * countdown on the SMS button and requests an SMS code at once. The SMS and voice buttons repeat
 * that request and differ only in type and in the countdown widget; all code requests share
 * callBack. Next checks the typed code locally, then asks the server to verify it through
 * checkPayPwdCodeCallBack, which on success opens SetPaymentPasswordActivity and closes this
 * screen.
 */
package com.brirara.shopper.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.utils.ButtonTimeCount;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.PaymentUtils;
import com.brirara.shopper.utils.TextViewTimeCount;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/*
 * 忘记支付密码
 */
public class ForgotPayPasswordActivity extends BaseActivity {

	private static final String TAG = "ForgotPayPasswordActivity";

	@BindView(click = true, id = R.id.title_left_iv)
	private ImageView mIvLeftBack;// 标题栏左边的返回

	@BindView(id = R.id.title_middle_tv)
	private TextView mTitleMiddleTv; // 标题栏中间的标题

	@BindView(id = R.id.tv_user_phone_num)
	private TextView mTvUserPhoneNum;// 用户手机号码

	@BindView(click = true, id = R.id.btn_forgot_pay_pay_password)
	private Button mBtnForgotPayPwd;// 点击获取验证码

	@BindView(id = R.id.edt_verification_code)
	private EditText mEdtVerificationCode; // 用户验证码

	/**
	 * Captured from the input box when Next is pressed and sent to the server check in the same
	 * step.
	 */
	private String userPhoneCode;// 记录用户提交的验证码

	@BindView(id = R.id.tv_verification_code_error)
	private TextView mTvVerificationCodeError; // 错误提示

	@BindView(click = true, id = R.id.btn_next)
	private Button mBtnNext;// 下一步

	@BindView(click = true, id = R.id.tv_voice_send)
	private TextView mTvVoiceSend;// 获取语音验证码

	@BindView(id = R.id.pop_bg)
	private ImageView popBg;// 背景图片

	private Context context;

	/**
	 * Set only in initData and only when AppLication.userInfoBean is not null; every code request
	 * and the code check read it from here.
	 */
	private String userPhone;// 记录待验证的手机号码
	/**
	 * Each request path sets it just before calling phoneCodeRequest, so its value reflects the
	 * latest request.
	 */
	private int type = 1;// 1.短信验证码 2.语音验证码
	/**
	 * Passed unchanged with every code request; nothing in this class assigns it again.
	 */
	private int status = 2;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_forgot_pay_password);
		context = this;
	}

	@Override
	public void initData() {
		super.initData();
		// 设置左边返回键可见
		mIvLeftBack.setVisibility(View.VISIBLE);
		// 设置标题
		mTitleMiddleTv.setText("忘记支付密码");

		if (AppLication.userInfoBean != null) {
			userPhone = AppLication.userInfoBean.getMobile();
			// The masked text replaces the phone label only when encryptionPhone returns non-null;
			// otherwise the layout's own text stays.
			String pNumber = PaymentUtils.encryptionPhone(userPhone);
			if (pNumber != null) {
				mTvUserPhoneNum.setText(pNumber);
			}

			type = 1;
			// The countdown length is in milliseconds: 60 * 1000 = 60000, sixty seconds.
			ButtonTimeCount time = new ButtonTimeCount(60 * 1000,
					mBtnForgotPayPwd, context);
			time.start();
			ViewInject.toast(getString(R.string.login_activity_verification_code));
			KJHttpUtil.phoneCodeRequest(context, userPhone, type, status,
					callBack);
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_left_iv:// 回转上一页
			finish();
			break;
		// Resends an SMS code by repeating the initData sequence with a fresh countdown object.
		case R.id.btn_forgot_pay_pay_password:
			type = 1;
			ButtonTimeCount time = new ButtonTimeCount(60 * 1000,
					mBtnForgotPayPwd, context);
			time.start();
			ViewInject.toast(getString(R.string.login_activity_verification_code));
			KJHttpUtil.phoneCodeRequest(context, userPhone, type, status,
					callBack);
			break;
		case R.id.tv_voice_send:
			type = 2;

			// The voice link gets its own countdown, with the label text and two colour resources
			// handed to TextViewTimeCount.
			TextViewTimeCount textViewTimeCount = new TextViewTimeCount(
					60 * 1000, mTvVoiceSend, context, "语音验证码", R.color.red,
					R.color.common_protocol_text);

			textViewTimeCount.start();
			ViewInject.toast(getString(R.string.login_activity_verification_code));
			KJHttpUtil.phoneCodeRequest(context, userPhone, type, status,
					callBack);
			break;
		case R.id.btn_next:
			userPhoneCode = mEdtVerificationCode.getText().toString();
			// Only the trimmed length is checked, so any four characters pass: ' 1234 ' is
			// accepted and sent as typed, while '123' or '12345' show the error hint and stop here
			// without a request.
			if (userPhoneCode == null || userPhoneCode.trim().length() != 4) {
				mTvVerificationCodeError.setVisibility(View.VISIBLE);
				return;
			}
			KJHttpUtil.checkPayPwdCode(context, userPhone, userPhoneCode,
					checkPayPwdCodeCallBack);
			break;
		default:
			break;
		}
	}

	// 请求获取验证码的接口
	HttpCallBack callBack = new HttpCallBack() {
		@Override
		public void onPreStart() {
			super.onPreStart();
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			AutoLog.v(TAG, "验证码接口：" + t);
			// An empty body is ignored. A missing code field is treated as a normal reply and only
			// logged; any code present, whatever its value, shows the server message as a toast.
			if (!TextUtils.isEmpty(t)) {
				String code = JSON.parseObject(t).getString("code");

				if (code == null) {
					AutoLog.v(TAG, "phoneCodeCallBack = ：" + t);
				} else {
					String message = JSON.parseObject(t).getString("message");
					ViewInject.toast(message);
				}
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			ViewInject.toast("服务器错误，请稍后重试！");

		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	};

	// 校验修改支付密码的短信验证码的接口
	HttpCallBack checkPayPwdCodeCallBack = new HttpCallBack() {

		@Override
		public void onPreStart() {
			super.onPreStart();
			// The dialog opened here is closed again in onFinish.
			startProgressDialog("正在加载中...", context);
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			AutoLog.v(TAG, "验证更改支付密码的短信验证码：" + t);
			if (!TextUtils.isEmpty(t)) {
				String code = JSON.parseObject(t).getString("code");
				// Only the exact string 'success' counts as verified.
				if ("success".equals(code)) {
					AutoLog.v(TAG, "phoneCodeCallBack = ：" + t);

					// 跳转到设置支付密码界面
					Intent intent = new Intent(context,
							SetPaymentPasswordActivity.class);
					Bundle bundle = new Bundle();
					// The activityFrom extra tells SetPaymentPasswordActivity which screen opened
					// it; finish then removes this screen from the back stack.
					bundle.putString("activityFrom", "ForgotPayPasswordActivity");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();

				} else {
					// Any other code shows the same error hint used for a code of the wrong
					// length.
					mTvVerificationCodeError.setVisibility(View.VISIBLE);
					String message = JSON.parseObject(t).getString("message");
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			stopProgressDialog();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			ViewInject.toast("服务器错误！" + strMsg);
			AutoLog.v(TAG, "验证更改支付密码的短信验证码:" + errorNo + "," + strMsg);
		}
	};
}
