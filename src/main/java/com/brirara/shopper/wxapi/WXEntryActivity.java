/*
 * Receives WeChat SDK callbacks. Both onCreate and onNewIntent hand the incoming intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp. A share response is reported through
 * ShowH5Activity.wxStartResult. An auth response sends its code to the server through callBack;
 * from there upcallback ends in init, which stores the user locally and logs into IM. A second
 * chain, myHttpCallBack then wxcallback then upcallback, fills in a missing nickname or icon from
 * the WeChat profile before uploading it. The chains share the access_token and openid fields and
 * the static user state in AppLication.
 */
package com.brirara.shopper.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brirara.shopper.activity.ShowH5Activity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.databale.DBHelper;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.service.ShareCallBackService;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.net.MyHttpCallBack;

import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.StringUtils;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	/**
	 * Set by callBack from the code exchange and read by myHttpCallBack when it requests the
	 * WeChat profile; openid is used the same way.
	 */
	private String access_token;
	private String openid;
	private static final String TAG = "WXEntryActivity";
	private DBHelper db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
		api.handleIntent(getIntent(), this);
		db = new DBHelper(this);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the request that was just
		// dispatched.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {// 接受微信的请求
		// Type 3 is only logged. Type 4 is cast to ShowMessageFromWX.Req, so any request of that
		// type must be that class.
		switch (req.getType()) {
		case 3:
			AutoLog.v(TAG, "微信3");
			break;
		case 4:
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {// 接受微信的授权登录之类的
		AutoLog.v(TAG, "威信回调：" + resp.errCode);
		// A nonzero shareType marks a pending share. On success it is reported to
		// ShareCallBackService with the value 1; on any error it is cleared to 0. The switch below
		// then handles the toast and the result.
		if (resp.errCode == 0) {
			// 分享成功
			if (AppLication.shareType != 0) {
				ShareCallBackService.startShareCallBack(this,
						AppLication.shareType,
						1);
			}
		} else {
			// 分享失败
			if (AppLication.shareType != 0) {
				AppLication.shareType = 0;
			}
		}
		switch (resp.errCode) {
		// The denied and cancelled cases clear progress_isshow and pass -4 and -2 on to
		// ShowH5Activity.
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			AppLication.progress_isshow = 0;
			ViewInject.toast("发送被拒绝");
			ShowH5Activity.wxStartResult(-4);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			AppLication.progress_isshow = 0;
			ViewInject.toast("发送取消");
			ShowH5Activity.wxStartResult(-2);
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			AutoLog.v(TAG, "获取微信传回的code1" + resp.transaction);
			// Auth and share are told apart by the response class. A SendAuth.Resp carries a
			// one-time code that the server exchanges through callBack; any other successful
			// response counts as a finished share and reports 0.
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp newResp = (SendAuth.Resp) resp;
				String code = newResp.code;
				AutoLog.v(TAG, "获取微信传回的code2" + code);
				KJHttpUtil.httpWXSendCode(this, code, callBack);
			} else {
				ViewInject.toast("分享成功");
				ShowH5Activity.wxStartResult(0);
			}
			// 获取授权成功。。。。。。
			finish();
			break;
		// Any other error code clears the progress flag, shows a failure toast and reports 0.
		default:
			ViewInject.toast("授权失败");
			AppLication.progress_isshow = 0;
			ShowH5Activity.wxStartResult(0);
			break;
		}
		finish();
	}

	/**
	 * Handles the code-exchange response. When there is no errcode key, it stores openid and
	 * access_token in fields, then saves the current user's id, icon and nickname together with
	 * the unionid. The result goes on to upcallback.
	 */
	HttpCallBack callBack = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			// 获取微信的信息回调
			AutoLog.v(TAG, "微信数据获取成功");
			AutoLog.v(TAG, JSON.parseObject(t).getInteger("errcode"));
			super.onSuccess(t);
			// getInteger returns null when the key is absent, and only that case is treated as
			// success.
			if (JSON.parseObject(t).getInteger("errcode") == null) {
				openid = JSON.parseObject(t).getString("openid");
				String unionid = JSON.parseObject(t).getString("unionid");
				access_token = JSON.parseObject(t).getString("access_token");
				AutoLog.d(TAG, openid + " " + unionid);
				Log.e(TAG, "onSuccess: " + unionid + "------独立Id");
				Log.e(TAG, "onSuccess: " + openid + "-------openid-------");
				Log.e(TAG, "onSuccess: " + unionid);
				Log.e(TAG, "onSuccess: " + AppLication.userInfoBean.getUserId() + "-------uid-------");
				KJHttpUtil.saveUserInfo(WXEntryActivity.this,
						AppLication.userInfoBean.getUserId(),
						AppLication.userInfoBean.getIconImg(),
						AppLication.userInfoBean.getNickname(), unionid,
						upcallback);
			} else {
				ViewInject.toast("请求数据失败，请重新登录");
			}

		}
	};

	/**
	 * Replaces the global user with the parsed server response. If the nickname or icon is empty,
	 * it fetches the WeChat profile with the access_token and openid that callBack stored, so
	 * callBack must have run first; otherwise it goes straight to init.
	 */
	MyHttpCallBack myHttpCallBack = new MyHttpCallBack() {
		@Override
		public void onSucceed(String nowString) {
			AutoLog.d(TAG, nowString.toString());
			AppLication.userInfoBean = JSON.parseObject(nowString,
					UserInfoBean.class);
			AutoLog.v(TAG, "微信登录成功onSucceed");
			if (TextUtils.isEmpty(AppLication.userInfoBean.getNickname())
					|| TextUtils.isEmpty(AppLication.userInfoBean.getIconImg())) {
				KJHttpUtil.httpWXUserInfo(WXEntryActivity.this, access_token,
						openid, wxcallback);
			} else {
				init();
			}
		}

		@Override
		public void onError(int errCode, String errMsg) {
			AppLication.progress_isshow = 0;
			ViewInject.toast("登录失败" + errMsg);
			AutoLog.d(TAG, "error：   " + errCode + "    " + errMsg);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			AppLication.progress_isshow = 0;
			ViewInject.toast("服务器错误！" + errorNo + "," + strMsg);
			AutoLog.d(TAG, "failer   " + errorNo + "   " + strMsg);
		}
	};

	/**
	 * Copies headimgurl and nickname from the profile response into the global user, then uploads
	 * them through httpupFromWXNoInfo. The result continues in upcallback.
	 */
	HttpCallBack wxcallback = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			AutoLog.d(TAG, t.toString());
			if (JSON.parseObject(t).getInteger("errcode") == null) {
				AppLication.userInfoBean.setIconImg(JSON.parseObject(t)
						.getString("headimgurl"));
				AppLication.userInfoBean.setNickname(JSON.parseObject(t)
						.getString("nickname"));
				AutoLog.d(TAG, AppLication.userInfoBean.getNickname() + "     "
						+ AppLication.userInfoBean.getIconImg() + "        "
						+ AppLication.userInfoBean.getUserId());
				KJHttpUtil.httpupFromWXNoInfo(WXEntryActivity.this,
						AppLication.userInfoBean.getUserId(),
						AppLication.userInfoBean.getIconImg(),
						AppLication.userInfoBean.getNickname(), upcallback);
			} else {
				ViewInject.toast("请求数据失败，请重新登录");
			}

		}
	};
	/**
	 * Branches on the server's "code" field. "8016" broadcasts what=2 with the first 11 characters
	 * of the message as the mobile number. "9000" shows the message. Any other code counts as
	 * success: it reports 0, stores the login through init and closes. Any exception, such as a
	 * missing key, bad JSON or a message shorter than 11 characters, is caught and printed, so no
	 * UI follows.
	 */
	HttpCallBack upcallback = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			AutoLog.d(TAG, "已上传了微信的头像和昵称到服务器");
			Log.e(TAG, "onSuccess: " + t + "----特么保存成功没有-------");
			try {
				JSONObject jsonObject = new JSONObject(t);
				if (jsonObject.getString("code").equals("8016")) {
					AppLication.context
							.sendBroadcast(new Intent("com.haoban.doublelist.receiver")
									.putExtra("what", 2).putExtra("mobile",
											jsonObject.getString("message")
													.substring(0, 11)));
				} else if (jsonObject.getString("code").equals("9000")) {
					ViewInject.toast(jsonObject.getString("message"));
				} else {
					// The toast wording depends on where the login began: "LoginActivity" shows an
					// authorisation message, and anything else shows a share message.
					if (AppLication.loginFrom.equals("LoginActivity")) {
						ViewInject.toast("授权成功");
					} else {
						ViewInject.toast("分享成功");
					}
					
					Log.e(TAG, "onSuccess: ----zou-----");
					ShowH5Activity.wxStartResult(0);
					init();
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			ViewInject.toast(strMsg);
		}
	};

	/**
	 * Fetches the user by id from the fetchInfo endpoint after clearing the KJHttp cache. An empty
	 * body is ignored. When the returned unionId is null or empty, it broadcasts what=2 without a
	 * mobile extra.
	 */
	public void GetHttpUserInfo(String Uid) {
		KJHttp kjHttp = new KJHttp();
		kjHttp.cleanCache();
		HttpParams httpParams = new HttpParams();
		httpParams.put("userId", Uid);
		String url = Configer.HTTP_HOST_HAOBAN + "/user/fetchInfo";
		kjHttp.get(url, httpParams, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (StringUtils.isEmpty(t)) {
					return;
				}
				Gson gson = new Gson();
				UserInfoBean userInfoBean = new UserInfoBean();
				userInfoBean = gson.fromJson(t, UserInfoBean.class);
				String unionId = userInfoBean.getUnionId();
				Log.e(TAG, "onSucceswx: " + unionId);
				try {
					if (unionId == null || unionId.equals("")) {
						AppLication.context
								.sendBroadcast(new Intent(
										"com.haoban.doublelist.receiver")
										.putExtra("what", 2));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds a text of description, extInfo and filePath and only logs it. The cast needs the
	 * message's mediaObject to be a WXAppExtendObject.
	 */
	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
		StringBuffer msg = new StringBuffer();
		msg.append("描述: ");
		msg.append(wxMsg.description);
		msg.append("\n");
		msg.append("外部信息: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("文件路径: ");
		msg.append(obj.filePath);
		AutoLog.v(TAG, wxMsg.title + "==" + msg.toString() + "=="
				+ wxMsg.thumbData);
	}

	/**
	 * Upserts the user row keyed by userId. On success it records the userId as the last login,
	 * logs into IM and pushes the nickname and icon there. On failure it finishes.
	 */
	public void init() {// 登录成功保持有效
		AutoLog.d(TAG, "userInfoBean = ："
				+ AppLication.userInfoBean.toString());
		boolean isSuccess = true;
		// When the table is empty the user is inserted directly. Otherwise a userId lookup chooses
		// between an update of the matching row and an insert. A false result from the DB helper
		// takes the failure branch and closes the activity.
		List<UserInfoBean> list = db.getDao(UserInfoBean.class);
		if (list != null && list.size() > 0) {
			List<UserInfoBean> list2 = db.getDaoByWhere(UserInfoBean.class,
					"userId='" + AppLication.userInfoBean.getUserId() + "'");
			if (list2 != null && list2.size() > 0) {
				isSuccess = db.loginUpData(AppLication.userInfoBean,
						"userId='" + AppLication.userInfoBean.getUserId()
								+ "'");
			} else {
				isSuccess = db.loginSetData(AppLication.userInfoBean);
			}
		} else {
			isSuccess = db.loginSetData(AppLication.userInfoBean);
		}
		if (isSuccess) {
			PreferenceHelper.write(AppLication.context, "UserLogin", "islogin",
					// 保存的是最后登录的userId
					AppLication.userInfoBean.getUserId());
			AutoLog.d(TAG, "运行到此处");
			AppLication.userInfoBean = AppLication.userInfoBean;
			// IM login happens only after the local save succeeded, and the IM profile is then
			// updated with the same nickname and icon.
			IMManager.DologinIM(this, 0, 1);
			IMManager.DoUpdateIMInfo(AppLication.userInfoBean.getUserId(),
					AppLication.userInfoBean.getNickname(),
					AppLication.userInfoBean.getIconImg());
		} else {
			ViewInject.toast("数据获取失败，请重新登录");
			finish();
		}
	}
}
