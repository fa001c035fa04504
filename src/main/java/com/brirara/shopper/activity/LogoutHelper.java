/*
 * Ends a signed-in session and keeps the IM chat tables tidy. logout stops the polling service,
 * blanks the stored login and IM values, deletes DoubleInfo rows and drops the shared database
 * handle and the main screen data. It then broadcasts a close request through SendOpenBroadcast,
 * signs out of the NIM AuthService and resets the login fields on AppLication. All of these steps
 * sit in one try block, so an exception at any step skips every later one. delwelcomemsg reads and
 * edits the IM message and chat tables through the same SingletonDB handle that logout releases.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.DoubleInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.service.PollingService;
import com.brirara.shopper.utils.PollingUtils;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.log.preference.Preferences;

import java.util.List;

import org.kymjs.kjframe.database.utils.TableInfo;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 注销登录
 *
 */
public class LogoutHelper {
	public static void logout(Context aty) {
		try {
			PollingUtils.stopPollingService(aty, PollingService.class);
			PreferenceHelper.write(aty, "UserLogin", "islogin", null);
			PreferenceHelper.write(aty, "IMfirst", "user", "");
			Preferences.saveUserAccount("");
			Preferences.saveUserToken("");
			// This runs before the shared db reference is set to null below. Moved later, it would
			// call deleteByWhere on a null handle and end in the catch.
			SingletonDB.getInstance().db.deleteByWhere(DoubleInfo.class, "");
			TableInfo.ClearnMap();
			SingletonDB.getInstance().db = null;
			MainActivity.mDatas = null;
			// Passes 0, which SendOpenBroadcast documents as the close value.
			SendOpenBroadcast(0, aty);
			NIMClient.getService(AuthService.class).logout();
			AppLication.userInfoBean = null;
			AppLication.isLogin = 0;
			AppLication.isIMLogin = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes stored messages from the IM base user whose text, with all spaces removed, contains
	 * the welcome phrase. If any were deleted, it then lowers that chat's unread count by one, and
	 * never below zero.
	 */
	public static void delwelcomemsg() {
		try {
			List<MessageInfo> listmsg = SingletonDB.getInstance().db.findAllByWhere(MessageInfo.class,
					"UserId='" + Configer.IM_BASEUSERID + "'");
			if (listmsg.size() > 0) {
				boolean deleted = false;
				for (int i = 0; i < listmsg.size(); i++) {
					String msgText = listmsg.get(i).Msg.toString();
					// 去空格
					msgText.trim();// 去头尾空格
					msgText = msgText.replaceAll(" ", "");// 去所有空格
					if (msgText.contains("欢迎登录好班".toString())) {
						SingletonDB.getInstance().db.deleteByWhere(MessageInfo.class,
								"GUID=" + DatabaseUtils.sqlEscapeString(String.valueOf(listmsg.get(i).GUID)));
						deleted = true;
					}
				}
				// 更新主表未读数量
				List<HBChatInfo> minfo = SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class,
						"TId='" + Configer.IM_BASEUSERID + "'");
				// Only one decrement happens per call, however many messages matched: with two
				// matching messages and ContentNum 3, the stored count becomes 2.
				if (deleted && minfo.size() > 0) {
					if (minfo.get(0).ContentNum > 0) {
						minfo.get(0).ContentNum = minfo.get(0).ContentNum - 1;
						SingletonDB.getInstance().db.update(minfo.get(0),
								"TId=" + DatabaseUtils.sqlEscapeString(String.valueOf(minfo.get(0).TId)));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @param itype
	 *            1打开 0关闭
	 * @param aty
	 *            发送广播的上下文
	 */
	public static void SendOpenBroadcast(int itype, Context aty) {
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		// type is always 7 for this broadcast; only openid varies with itype.
		intent.putExtra("type", 7);
		intent.putExtra("openid", itype);
		// The bundle is empty, so putExtras adds nothing beyond the two extras above.
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		aty.sendBroadcast(intent);
	}
}
