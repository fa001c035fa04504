/*
 * Binds a new mobile number to the logged-in user. The code button sends a verification code to
 * the number typed in the field, after the base-class isMobile check. Confirm sends the user id,
 * phone and code to the server with networkRequest. On success mycallBack stores the number in
 * AppLication.userInfoBean and saves it to the server user record under mobile, and callBack then
 * writes the bean to the local database and closes the screen.
 */
package com.brirara.shopper.activity.setting;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.databale.DBHelper;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.net.MyHttpCallBack;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class PhoneSetActivity extends BaseActivity {
	private static final String TAG = "PhoneSetActivity";
	@BindView(click = true, id = R.id.lin_loginphone_getyanzheng)
	private Button bt_getyanzheng;
	@BindView(click = true, id = R.id.bt_sure)
	private Button bt_sure;
	private Context context;
	@BindView(id = R.id.edit_phonenumber)
	private EditText edit_phonenumber;
	@BindView(id = R.id.edit_getyanzhengma)
	private EditText edit_getyanzhengma;
	@BindView(click = true, id = R.id.title_left_iv)
	private ImageView img_title_left;
	@BindView(click = true, id = R.id.title_left_back_tv)
	private TextView tv_title_left;
	@BindView(id = R.id.title_middle_tv)
	private TextView tv_title_middle;
	@BindView(id = R.id.title_right_iv)
	private ImageView img_title_right;
	/**
	 * Both are captured at confirm time; mycallBack later reads s_phone, so the saved number is
	 * the one typed then, even if the field changes afterwards.
	 */
	private String s_phone;
	private String s_smsyanzhengma;
	private DBHelper db;

	public void setRootView() {
		setContentView(R.layout.activity_phone_set);
		context = this;
		ctxbase = this;
		db = new DBHelper(this);
	}

	public void initData() {
		super.initData();
		setTitleData();
	};

	/**
	 * 标题栏
	 */
	private void setTitleData() {
		img_title_left.setVisibility(View.VISIBLE);
		tv_title_left.setVisibility(View.VISIBLE);
		tv_title_left.setText("返回");
		tv_title_middle.setVisibility(View.VISIBLE);
		tv_title_middle.setText("验证手机");
		img_title_right.setVisibility(View.INVISIBLE);
		img_title_right.setImageResource(R.drawable.img_title_right_two);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		schose(v.getId());
	}

	private void schose(int id) {
		switch (id) {
		case R.id.lin_loginphone_getyanzheng:
			String s = edit_phonenumber.getText().toString();
			if (s != null && s.length() > 0) {
				if (isMobile(s)) {
					// Same helper as the pay password screen, here with the value 2 and the typed
					// number rather than the stored one.
					getYanzhengma(context, s, 60000, 2, bt_getyanzheng,
							phoneCodeCallBack);
				} else {
					ViewInject.toast("手机号码不合法");
				}
			} else {
				ViewInject.toast("请输入手机号");
			}

			break;
		case R.id.bt_sure:
			// 手机号
			s_phone = edit_phonenumber.getText().toString();
			// 验证码
			s_smsyanzhengma = edit_getyanzhengma.getText().toString();
			// The request goes out on every confirm press with the raw field text; no format or
			// empty check runs before it, so judging the phone and code pair is left to the
			// server.
			boolean dex = true;
			if (dex) {
			KJHttpUtil.networkRequest(context, AppLication.userInfoBean.getUserId(), s_phone, s_smsyanzhengma, mycallBack);
			}
			break;
		case R.id.title_left_back_tv:
			finish();
			break;
		case R.id.title_left_iv:
			finish();
			break;
		default:
			break;
		}
	}

	MyHttpCallBack mycallBack = new MyHttpCallBack() {
		@Override
		public void onError(int code, String message) {
			ViewInject.toast("绑定手机号失败！"+message);
		}

		@Override
		public void onSucceed(String t) {
			// The bean is updated before the user record save; the local database row is written
			// only later, in callBack.
			AppLication.userInfoBean.setMobile(s_phone);
			KJHttpUtil.httpupdataUserInfo(context,
					AppLication.userInfoBean.getUserId(), "mobile", s_phone,
					callBack);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			ViewInject.toast("服务器错误！"+errorNo+strMsg);

		}
	};

	MyHttpCallBack phoneCodeCallBack = new MyHttpCallBack() {

		@Override
		public void onError(int code, String message) {
			AutoLog.v(TAG, "验证码获取失败：" + message);
		}

		@Override
		public void onSucceed(String t) {

		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			AutoLog.v(TAG, "服务器错误！" + errorNo + " , " + strMsg);
		}
	};

	// 保存数据
	MyHttpCallBack callBack = new MyHttpCallBack() {

		@Override
		public void onError(int code, String message) {
			ViewInject.toast("保存失败，请重新填写" + message);
		}

		@Override
		public void onSucceed(String t) {
			ViewInject.toast("设置成功");
			// Writes the whole bean to the row whose userId matches and closes only if loginUpData
			// returns true; otherwise the user stays on the screen to retry.
			boolean b = db.loginUpData(AppLication.userInfoBean, "userId='"
					+ AppLication.userInfoBean.getUserId() + "'");
			if (b) {
				finish();
			} else {
				ViewInject.toast("保存失败，请重新填写");
			}
		}
	};
}
