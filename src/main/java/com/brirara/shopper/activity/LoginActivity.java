/*
 * Phone-number login screen: it checks an 11-character number, requests SMS or voice codes, and
 * posts the number and code to the login endpoint. A successful response is parsed into
 * userInfoBean, which the callbacks share. When the nickname or avatar is missing, a placeholder
 * is uploaded first; either way the flow reaches dataset. dataset saves the user locally, sets the
 * global login state, starts IM login and sends an info request whose callback closes the screen.
 * The progress dialog opened at login is closed by whichever callback ends that chain, and leaving
 * by back reports result 150.
 */
package com.brirara.shopper.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.databale.DBHelper;
import com.brirara.shopper.receiver.Ilogin;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.net.MyHttpCallBack;

import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 登录界面
 **/
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity {

	@BindView(id = R.id.lin_loginforphone)
	private LinearLayout mLlPhoneLogin;// 手机登录
	@BindView(id = R.id.edt_login_activity_user_phone)
	private EditText mEdtUserPhone;// 手机号码输入
	@BindView(id = R.id.edt_login_activity_user_verification_code)
	private EditText mEdtUserVerificationCode;// 验证码输入
	@BindView(click = true, id = R.id.lin_loginphone_sure)
	private Button mBtnUserLogin;// 登录按钮
	@BindView(click = true, id = R.id.lin_loginphone_getyanzheng)
	private Button mBtnVerificationCode;// 获取验证码
	@BindView(click = true, id = R.id.lin_loginphone_voice)
	private TextView mTvVoice;// 语音验证码
	@BindView(id = R.id.title_middle_tv)
	private TextView mTvLeftTitleText;// 标题居中内容
	@BindView(click = true, id = R.id.title_left_iv)
	private ImageView mIvLeftBack;// 返回图标
	@BindView(click = true, id = R.id.loginphone_tvservice)
	private TextView mTvService;// 用户协议
	public static final String TAG = "LoginActivity";
	private GoogleApiClient client;
	private String userPhone, userVerificationCode;
	private Ilogin ilogin;
	private Context context;
	private DBHelper db;
	private UserInfoBean userInfoBean;
	private Bundle bundle;
	/**
	 * Inflates the layout and creates the DBHelper that dataset uses; context is the activity
	 * itself and is passed to every request in this class.
	 */
	@Override
	public void setRootView() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.mipmap.yanzhenginfo).cacheOnDisk(true).build();
		setContentView(R.layout.activity_login);
		context = this;
		db = new DBHelper(context);
	}

	@Override
	public void initData() {
		setTitle();
		wx = ShareSDK.getPlatform(Wechat.NAME);
	}

	@Override
	public void widgetClick(View v) {
		// A fresh Bundle on each click; only the agreement case fills it before handing it to the
		// web view screen.
		bundle = new Bundle();
		switch (v.getId()) {
		case R.id.lin_loginphone_getyanzheng:// 验证码获取
			// The phone number must be non-blank after trimming, and the 11-character check below
			// counts the trimmed text.
			if (mEdtUserPhone.getText() != null && mEdtUserPhone.getText().toString().trim().length() > 0) {
				userPhone = mEdtUserPhone.getText().toString().trim();
				// Inner spaces survive trim, so " 13800138000" passes, while "138 0013 8000" (13
				// characters) gets the not-legal toast.
				if (userPhone.length() == 11) {
					// getYanzhengma receives a 60000 ms duration, the value 1, the code button and
					// phoneCodeCallBack.
					getYanzhengma(context, userPhone, 60000, 1, mBtnVerificationCode,phoneCodeCallBack);
				} else {
					ViewInject.toast(getString(R.string.login_activity_phone_num_no_legal));
				}
			} else {
				ViewInject.toast(getString(R.string.login_activity_phone_num_no_null));
			}
			break;
		case R.id.lin_loginphone_sure:// 手机登录
			if (mEdtUserPhone.getText() != null && mEdtUserPhone.getText().toString().trim().length() > 0
					&& mEdtUserVerificationCode.getText() != null && mEdtUserVerificationCode.getText().toString().trim().length() > 0) {
				userPhone = mEdtUserPhone.getText().toString().trim();
				if (userPhone.length() == 11) {
					// Unlike the phone number, the code is sent without trim; the check above
					// trims only for the emptiness test.
					userVerificationCode = mEdtUserVerificationCode.getText().toString();
					// This dialog is closed by loginCallBack's error paths, by a failed placeholder
					// upload, by a failed save in dataset, or by infocallback.
					startProgressDialog("正在登录",context);
					// The request is issued while holding loginCallBack's monitor; the callback's
					// own methods do not lock it.
					synchronized (loginCallBack) {
						KJHttpUtil.networkRequest(context, null,userPhone, userVerificationCode, loginCallBack);
					}
				} else {
					ViewInject.toast(getString(R.string.login_activity_phone_num_no_legal));
				}
			} else {
				ViewInject.toast(getString(R.string.login_activity_phone_num_code_no_null));
			}
			break;
		case R.id.loginphone_tvservice:// 好班用户服务协议
			String h5URL = Configer.HTTP_HOST_HAOBAN + "/agreement/userService";
			bundle.putString("h5Url", h5URL);
			intentH5(bundle);
			break;
		case R.id.title_left_iv:
			// Result 150 is set when leaving without logging in, the same as the back-key path in
			// onKeyDown.
			setResult(150);
			hintKbTwo();
			finish();
			break;
		case R.id.lin_loginphone_voice:// 语音验证码
			if (mEdtUserPhone.getText() != null && mEdtUserPhone.getText().toString().trim().length() > 0) {
				userPhone = mEdtUserPhone.getText().toString().trim();
				if (userPhone.length() == 11) {
					// 请求语音验证码
					KJHttpUtil.phoneCodeRequest(context, userPhone, 2, 1, voiceCallback);
					// The 60-second countdown on the voice link starts right after sending,
					// without waiting for voiceCallback, so the link is disabled whether or not
					// the request succeeds.
					TextTimeCount time = new TextTimeCount(60000, mTvVoice);
					time.start();
					ViewInject.toast(getString(R.string.login_activity_verification_code));
				} else {
					ViewInject.toast(getString(R.string.login_activity_phone_num_no_legal));
				}
			} else {
				ViewInject.toast(getString(R.string.login_activity_phone_num_no_null));
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 设置头部标题
	 */
	private void setTitle() {
		mTvLeftTitleText.setText(getString(R.string.login_activity_app_name));
		mIvLeftBack.setVisibility(View.VISIBLE);
		mTvLeftTitleText.setVisibility(View.VISIBLE);
		// Recolors the login button on press and release; returning false lets the click still
		// reach widgetClick.
		mBtnUserLogin.setOnTouchListener(new View.OnTouchListener() {// 登录按钮变色监听
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							mBtnUserLogin.setTextColor(getResources().getColor(R.color.text0abffa));
						} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
							mBtnUserLogin.setTextColor(getResources().getColor(R.color.white));
						}
						return false;
					}
				});

		// setFlags replaces all paint flags, which is why anti-aliasing is switched on again on
		// the next line.
		mTvService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mTvService.getPaint().setAntiAlias(true); // 抗锯齿
		mTvService.setText("“好班用户服务协议”");
	}

	Platform wx;
	/**
	 * Stores the parsed user in userInfoBean, which dataset and mmhandler later read; loginFrom is
	 * set to this screen's TAG before parsing.
	 */
	MyHttpCallBack loginCallBack = new MyHttpCallBack() {
		@Override
		public void onError(int code, String message) {
			Log.e(TAG, "onError");
			stopProgressDialog();
			ViewInject.toast("数据获取失败，" + message);
		}

		@Override
		public void onSucceed(String t) {
			AppLication.loginFrom = TAG;
			userInfoBean = JSON.parseObject(t, UserInfoBean.class);
			// Both fields must be non-empty to save directly; if either is missing, both are
			// overwritten with the placeholder name and image, even a nickname the server did
			// return.
			if (!TextUtils.isEmpty(userInfoBean.getNickname()) && !TextUtils.isEmpty(userInfoBean.getIconImg())) {
				dataset();
			} else {// 用户没有昵称与头像，设置默认
				userInfoBean.setNickname("匿名用户");
				userInfoBean.setIconImg(Configer.HTTP_HOST_FILE + "M00/04/8F/PMP7Xlh27rSAIASoAAAHO-ArvGk527.png");
				KJHttpUtil.httpupFromWXNoInfo(context, userInfoBean.getUserId(),userInfoBean.getIconImg(),userInfoBean.getNickname(), upcallback);
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			Log.e(TAG, "onFailure");
			stopProgressDialog();
			ViewInject.toast("服务器错误！" + errorNo + strMsg);
		}

	};
	/**
	 * A failed placeholder upload does not reach dataset; it closes the dialog and shows the error.
	 */
	HttpCallBack upcallback = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			dataset();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			stopProgressDialog();
			ViewInject.toast("服务器错误！" + errorNo + strMsg);
		}
	};
	HttpCallBack callback = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			Log.e("LoginActivity", "onSuccess: "+"weixin"+t);
		}
	};

	/**
	 * Saves userInfoBean keyed by userId: an empty table always takes an insert, otherwise a
	 * where-lookup picks update for a known user and insert for a new one. For example, with rows
	 * present and userId 42 the clause is userId='42', and a match updates that row. Result 111 is
	 * set at the end on both the success and failure branch.
	 */
	private void dataset() {
		AutoLog.d(TAG, userInfoBean.toString());
		boolean flag;
		// 判断数据是否为空
		List<UserInfoBean> userBean = db.getDao(UserInfoBean.class);
		if (userBean != null && userBean.size() > 0) {// 不为空
			// 执行查询方法
			String userIdWhere = "userId=" + sqlStringLiteral(String.valueOf(userInfoBean.getUserId()));
			List<UserInfoBean> list = db.getDaoByWhere(UserInfoBean.class, userIdWhere);
			if (list != null && list.size() > 0) {// 当前用户已登录过，表中有当前用户的数据
				// 执行更新方法
				flag = db.loginUpData(userInfoBean, userIdWhere);
			} else {// 当前用户没有登录过，表中没有当前用户的数据
				// 执行插入方法
				flag = db.loginSetData(userInfoBean);
			}
		} else {// 为空
			// 执行插入方法
			flag = db.loginSetData(userInfoBean);
		}
		// 执行IM登录方法
		if (flag) {// 数据插入、更新和查询成功
			// Written only after the database save succeeds.
			PreferenceHelper.write(context, "UserLogin", "islogin", userInfoBean.getUserId());
			// Global state read elsewhere: isLogin becomes 1, and isIMLogin is reset to 0 before
			// DologinIM runs.
			AppLication.userInfoBean = userInfoBean;
			AppLication.isLogin = 1;
			AppLication.isIMLogin = 0;
			// 登录IM
			IMManager.DologinIM(context, 0, 0);
			// 此处添加发送用户基本信息请求
			long lastUpdateTime = 0;
			PackageInfo applicationInfo;
			// If the package lookup fails, lastUpdateTime stays 0 and the info request is still
			// sent, with "0" as its time string.
			try {
				applicationInfo = getPackageManager().getPackageInfo(context.getPackageName(), 0);
				lastUpdateTime = applicationInfo.lastUpdateTime;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String dateTime = lastUpdateTime + "";
			KJHttpUtil.getInfoBox(context, userInfoBean.getUserId(),
					getVersionName(), dateTime, infocallback);
		} else {
			stopProgressDialog();
			ViewInject.toast("数据获取失败，请重新登录");
		}
		// 登录完成添加关闭登录页的回调.
		setResult(111);
	}

	/**
	 * Quotes a value for the where clause by doubling each single quote, e.g. O'Neil becomes
	 * 'O''Neil', so the value cannot close the literal early.
	 */
	private static String sqlStringLiteral(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	HttpCallBack voiceCallback = new HttpCallBack() {// 语音验证码回调
		@Override
		public void onSuccess(String t) {
			String code = JSON.parseObject(t).getString("code");
			String message = JSON.parseObject(t).getString("message");
		}
	};
	/**
	 * Success only logs the response; both error paths show a toast and leave the code button as
	 * it is.
	 */
	MyHttpCallBack phoneCodeCallBack = new MyHttpCallBack() {// 手机验证码回调
		@Override
		public void onError(int code, String message) {
			AutoLog.v(TAG, "验证码获取失败：" + message);
			ViewInject.toast("验证码获取失败！" + code + message);
		}
		@Override
		public void onSucceed(String t) {
			AutoLog.v(TAG, "phoneCodeCallBack = ：" + t);
		}
		@Override
		public void onFailure(int errorNo, String strMsg) {
			AutoLog.v(TAG, "验证码获取失败：" + errorNo + " , " + strMsg);
			ViewInject.toast("服务器错误！" + errorNo + strMsg);
		}
	};

	private void intentH5(Bundle bundle) {
		Intent intent = new Intent(context, WebViewH5Activity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Counts down on a TextView with 1000 ms ticks, keeping it unclickable and red while running
	 * and making it clickable again in onFinish.
	 */
	class TextTimeCount extends CountDownTimer {
		private TextView tv;
		public TextTimeCount(long millisInFuture, TextView tv) {
			super(millisInFuture, 1000);
			this.tv = tv;
		}

		@Override
		public void onFinish() {
			// The finished label shows a fixed 60, whatever duration the timer was built with.
			tv.setText("收不到短信？（60）");
			tv.setTextColor(getResources().getColor(R.color.login_chosecolor));
			tv.setClickable(true);
			// 更新textview
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv.setClickable(false);
			tv.setTextColor(getResources().getColor(R.color.red));
			// Whole seconds left, truncated: 59400 ms shows 59.
			tv.setText("收不到短信？（" + millisUntilFinished / 1000 + "秒）");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, including when the agreement page opens on top, not only when the
		// screen is left.
		PreferenceHelper.write(context, "haoBan", "isGoldGift", true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result 150, hides the keyboard and finishes, then the event is still passed to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(150);
			hintKbTwo();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Log.e("chen", "xxx:" + imm.isActive());
		// The keyboard is hidden only when the IME is active and a focused view has a window
		// token; otherwise nothing happens.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Message 1 checks AppLication.isLogin every 300 ms until it is 1, then closes the dialog and
	 * the screen with result 111. Message 2 re-posts itself every 300 ms until progress_isshow is
	 * 0, then closes the dialog. Other codes are ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					int islogin = AppLication.isLogin;
					if (islogin == 1) {
						stopProgressDialog();
						setResult(111);
						hintKbTwo();
						finish();
					} else {
						// MSG_USERID_FOUND equals 1, so this re-posts the same case.
						handler.sendEmptyMessageDelayed(MSG_USERID_FOUND,300);
					}
					break;
				case 2:
					if (AppLication.progress_isshow == 0) {
						stopProgressDialog();
					} else {
						handler.sendEmptyMessageDelayed(2,300);
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Success closes the dialog and the screen. Failure logs, then also closes both.
	 */
	HttpCallBack infocallback = new HttpCallBack(){
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			AutoLog.d(TAG, "success");
			stopProgressDialog();
			// finish ends the screen; the caller receives the result 111 that dataset set.
			finish();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			AutoLog.d(TAG, errorNo + " " + strMsg);
			super.onFailure(errorNo, strMsg);
			stopProgressDialog();
			finish();
		}
	};

	/**
	 * MSG_USERID_FOUND matches case 1 of handler, and MSG_LOGIN equals the literal 2 handled
	 * there.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;

	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR= 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	/**
	 * Acts only on MSG_AUTH_ERROR: it logs userInfoBean's fields and sends them to saveUserInfo
	 * with callback, so userInfoBean must already hold a login response.
	 */
	Handler mmhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_AUTH_ERROR: {
					Log.e(TAG, "handleMessage: "+userInfoBean.getUnionId()+"----unioiid---" );
					Log.e(TAG, "handleMessage: "+userInfoBean.getNickname()+"----icon------" );
					Log.e(TAG, "handleMessage: "+userInfoBean.getUserId()+"----uid------" );
					Log.e(TAG, "handleMessage: "+userInfoBean.getIconImg()+"----img------" );
					KJHttpUtil.saveUserInfo(context,userInfoBean.getNickname(),userInfoBean.getIconImg(),userInfoBean.getNickname(),userInfoBean.getUnionId(), callback);
				}
				//授权资料失败
			}
		}};

}
