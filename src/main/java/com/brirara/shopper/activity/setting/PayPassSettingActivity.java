/*
 * Sets a payment password after verifying an SMS code sent to the logged-in user's stored mobile.
 * initData shows that mobile with its middle digits hidden, and the code button checks the number
 * with the base-class isMobile before calling getYanzhengma. Confirm validates the password and
 * code locally, then chains three steps: checkCodeCallBack confirms the code on the server,
 * callBack receives the result of saving payPassword to the user record, and its success writes
 * AppLication.userInfoBean into the local database before closing. s_paypass carries the password
 * from the click to those callbacks.
 */
package com.brirara.shopper.activity.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.databale.DBHelper;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.net.MyHttpCallBack;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class PayPassSettingActivity extends BaseActivity{
	private static final String TAG = "PayPassSettingActivity";
	@BindView(click = true, id = R.id.bt_getyanzheng)
	private Button bt_getyanzhengma;
	@BindView(click = true, id = R.id.bt_sure)
	private Button bt_sure;
	private Context context;
	@BindView(id = R.id.edit_getpaypass)
	private EditText edit_getpaypass;
	//第二次确认支付密码
	@BindView(id = R.id.edit_surepass)
	private EditText edit_surepass;
	//短信验证码
	@BindView(id = R.id.edit_smsyanzhengma)
	private EditText edit_smsyanzhengma;
	@BindView(id = R.id.tv_phoneinfoshow)
	private TextView tv_phoneinfoshow;
	@BindView(click = true, id = R.id.title_left_iv)
	private ImageView img_title_left;
	@BindView(click = true, id = R.id.title_left_back_tv)
	private TextView tv_title_left;
	@BindView(id = R.id.title_middle_tv)
	private TextView tv_title_middle;
	@BindView(id = R.id.title_right_iv)
	private ImageView img_title_right;
	private DBHelper db;
	/**
	 * Holds the password typed at confirm time; the callbacks read it later, so it must be set
	 * before the code check is sent.
	 */
	private String s_paypass;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_pay_pass_setting);
		context=this;
		ctxbase=this;
		db = new DBHelper(this);
	}

	@Override
	public void initData() {
		super.initData();
		setTitleData();
		// getMobile is called with no null check on userInfoBean, so this screen assumes a
		// logged-in user.
		Log.d("PayPassSettingActivity", AppLication.userInfoBean.getMobile());
		
		String s=setData(AppLication.userInfoBean.getMobile());
		
		tv_phoneinfoshow.setText("点击发送验证码，手机"+s+"将收到短信验证码");
	}
	
	//屏蔽手机号
	private String setData(String s) {
		String s1 = "";
		s1 = s1 + s.charAt(0);
		s1 = s1 + s.charAt(1);
		s1 = s1 + s.charAt(2);
		s1 = s1 + "*******";
		s1 = s1 + s.charAt(10);
		return s1;
	}

	public void widgetClick(View v) {
		super.widgetClick(v);
		schose(v.getId());
	}

	/**
	 * 标题栏
	 */
	private void setTitleData() {
		img_title_left.setVisibility(View.VISIBLE);
		tv_title_left.setVisibility(View.VISIBLE);
		tv_title_left.setText("返回");
		tv_title_middle.setVisibility(View.VISIBLE);
		tv_title_middle.setText("设置支付密码");
		img_title_right.setVisibility(View.INVISIBLE);
		img_title_right.setImageResource(R.drawable.img_title_right_two);	
	}
	

	private void schose(int id) {
		switch (id) {
		case R.id.bt_getyanzheng:
			String s = AppLication.userInfoBean.getMobile();
			if (s != null && s.length() > 0) {
				if (isMobile(s)) {
					// 60000 ms and the value 3 are passed to the base-class helper together with
					// the button and the callback.
					getYanzhengma(context, s, 60000, 3, bt_getyanzhengma,
							phoneCodeCallBack);
				} else {
					ViewInject.toast("手机号码不合法");
				}
			} else {
				ViewInject.toast("请先绑定手机号");
			}
			break;
		case R.id.bt_sure:
			s_paypass = edit_getpaypass.getText().toString();
			String s_passsure = edit_surepass.getText().toString();
			String s_smsyanzhengma = edit_smsyanzhengma.getText().toString();
				// Length counts characters: 5 is rejected, 6 and 16 are accepted, 17 is rejected.
				// Checks run in order (length, then match, then a non-empty code), each failing
				// with its own toast.
				if (s_paypass.length()>=6&&s_paypass.length()<=16) {
					if (s_paypass.equals(s_passsure)) {
						if(TextUtils.isEmpty(s_smsyanzhengma)){
							ViewInject.toast("请输入短信验证码");
						}else{
						// The code is verified against the stored mobile, not against any number
						// typed on this screen.
						KJHttpUtil.checkPayPwdCode(context, AppLication.userInfoBean.getMobile(),
								s_smsyanzhengma, checkCodeCallBack);
						}
					} else {
						ViewInject.toast("两次输入的不一致，请确认");
					}
				} else {
					ViewInject.toast("请输入6-16位字符（区分大小写）");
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
	
	// 短信验证码校验通过后才保存支付密码
	HttpCallBack checkCodeCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			if ("success".equals(JSON.parseObject(t).getString("code"))) {
				// The in-memory bean gets the new password before the server save is sent, and
				// that same bean is later written to the database.
				AppLication.userInfoBean.setPayPassword(s_paypass);
				KJHttpUtil.httpupdataUserInfo(context,
						AppLication.userInfoBean.getUserId(),
						"payPassword", s_paypass, callBack);
			} else {
				ViewInject.toast(JSON.parseObject(t).getString("message"));
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			ViewInject.toast("服务器错误！"+errorNo+strMsg);
		}
	};

	MyHttpCallBack callBack = new MyHttpCallBack() {

		@Override
		public void onError(int code, String message) {
			ViewInject.toast("保存失败，请重新填写"+message);
		}

		@Override
		public void onSucceed(String t) {
			ViewInject.toast("保存成功");
			    // The row is picked by a where clause built from the user id, e.g. id 42 gives
			    // userId='42'; the screen closes only when loginUpData returns true.
			    boolean b =db.loginUpData(AppLication.userInfoBean, "userId='"
						+ AppLication.userInfoBean.getUserId()+ "'");	
			    if(b){
			    	finish();
			    }else{
		    		ViewInject.toast("保存失败，请重新填写");
		    	}
		}
		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			ViewInject.toast("服务器错误！"+errorNo+strMsg);

		}
	};
	
}
