/*
 * Runs the app's instant-messaging side on top of the NIM SDK. It logs the current user in by
 * fetching an IM account and token over HTTP and then logging into NIMClient, and it keeps the
 * local KJDB tables (friends, chats, messages, pending marks) in step with server replies. It also
 * opens chat screens and builds and sends custom, share and @-mention messages. Everything is
 * static: KJHttpUtil requests report to shared HttpCallBack instances, and each flow hands its
 * parameters to its callback through static fields (mInUserId, mInType, strmknm, strmkid), so
 * those fields must be set just before the request. DologinIM must set imctx before anything
 * broadcasts or sends requests. Results reach other screens as broadcasts on one action, told
 * apart by an int "type" extra.
 */
package com.brirara.shopper.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.brirara.shopper.activity.ChatMessageActivity;
import com.brirara.shopper.activity.MyAccountActivity;
import com.brirara.shopper.activity.SelectMemberInChatActivity;
import com.brirara.shopper.activity.chatschool.InviteCrapsActivity;
import com.brirara.shopper.activity.chatschool.SelectTeamInShareActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AddMarkBean;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.bean.MorePopBean;
import com.brirara.shopper.bean.MsgBean;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.session.DemoCache;
import com.brirara.shopper.session.GuessAttachment;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.JSONHelper;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.PollingUtils;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.log.LogUtils;
import com.brirara.shopper.utils.log.preference.Preferences;
import com.brirara.shopper.utils.log.preference.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.auto.bean.H5Bean;
import lib.auto.log.AutoLog;
import lib.auto.utils.StringUtils;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.database.utils.TableInfo;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class IMManager
{
	private static final String TAG = "IMManager";
	/**
	 * Context recorded by DologinIM. It is used for later HTTP requests, broadcasts and share
	 * screens, so it stays null until a login attempt has run.
	 */
	public static Context imctx;
	public static boolean btest = false;// 测试信息
	/**
	 * User id of the friend or agent currently being resolved. Request starters set it, and the
	 * asynchronous callbacks read it back, so only one such lookup can be in flight at a time.
	 */
	private static String mInUserId;
	/**
	 * Role type of the current friend lookup. In getFriendTokenCallBack, the values 802 and 806
	 * mark the stored FriendInfo as a friend and choose the friend_icon_not preference.
	 */
	private static int mInType;
	/**
	 * Filled by isChat with the first FriendInfo row for the user it is given, or null when there
	 * is none.
	 */
	private static FriendInfo friend;

	public final static int MSG_HOME = 0;
	public final static int MSG_DETAIL = 1;
	public final static int MSG_P2P = 0;
	public final static int MSG_TEAM = 1;
	private static int miInNum;

	/**
	 * Assigned only in GetHttpFirendInfo and used by getFriendTokenCallBack to build sort letters,
	 * so the friend flow has to start there.
	 */
	private static CharacterParser characterParser;

	/**
	 * Ends a login attempt by dropping the pending SDK future and clearing the progress-indicator
	 * flag; both the success and failure paths call it.
	 */
	private static void onLoginDone()
	{
		loginRequest = null;
		AppLication.progress_isshow = 0;
	}

	private static void saveLoginInfo(final String account, final String token)
	{
		Preferences.saveUserAccount(account);
		Preferences.saveUserToken(token);
	}

	private static KJHttp kjh;
	/**
	 * Receives the IM account for the logged-in user, requested by DologinIM. On success it copies
	 * accid, token and flag into AppLication.userInfoBean and continues to the SDK login. On any
	 * failure it leaves the app marked logged in (isLogin 1) with IM marked logged out (isIMLogin
	 * 0).
	 */
	static HttpCallBack getTokenCallBack = new HttpCallBack()
	{
		@Override
		public void onPreStart()
		{
			super.onPreStart();
		}

		@Override
		public void onSuccess(String response)
		{
			super.onSuccess(response);
			AutoLog.v(TAG, "云信自行登录(服务)");
			// getIMBody returns null when the reply has no usable IM body; that case takes the
			// else branch below.
			String IMbodyVal = HttpHelp.getIMBody(response);
			if (IMbodyVal != null)
			{
				String imtoken = JSON.parseObject(IMbodyVal).getString("token").toString();
				String imaccid = JSON.parseObject(IMbodyVal).getString("accid").toString();
				int imflag = JSON.parseObject(IMbodyVal).getInteger("flag");
				AppLication.userInfoBean.setImaccid(imaccid);
				AppLication.userInfoBean.setImname("");
				AppLication.userInfoBean.setImtoken(imtoken);
				AppLication.userInfoBean.setImappleid(readAppID(imctx));
				AppLication.userInfoBean.setImflag(imflag);
				// Passes miInNum, the istart value saved by DologinIM, along with the account and
				// token just stored.
				loginIMServer(imctx, imaccid, imtoken, miInNum);
			}
			else
			{
				AppLication.isIMLogin = 0;
				AppLication.isLogin = 1;
				 AppLication.progress_isshow = 0;
				String code = JSON.parseObject(response).getString("desc");
				AutoLog.v(TAG, "获取IM账号信息失败！");
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			super.onFailure(errorNo, strMsg);

			onLoginDone();
			AppLication.isLogin = 1;
			AppLication.isIMLogin = 0;
			AutoLog.e(TAG, "IM登录失败0:" + errorNo + ", strMsg:" + strMsg);
		}
	};

	/**
	 * Answers DoUpdateIMInfo. Only a "200" code pushes the new name and avatar into the local
	 * message rows; any other code shows the server's desc text.
	 */
	static HttpCallBack setUpdateInfoCallBack = new HttpCallBack()
	{
		@Override
		public void onPreStart()
		{
			super.onPreStart();
		}

		@Override
		public void onSuccess(String response)
		{
			super.onSuccess(response);
			String code = JSON.parseObject(response).getString("code");
			if (code.equals("200"))
			{
				// strmknm and strmkid still hold the name and avatar that DoUpdateIMInfo set just
				// before sending the request.
				UpdateMessagePhoto(strmknm, strmkid);
			}
			else
			{
				ViewInject.toast(JSON.parseObject(response).getString("desc"));
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			super.onFailure(errorNo, strMsg);
		}
	};

	public static HttpCallBack mycallBack = new HttpCallBack()
	{
		@Override
		public void onPreStart()
		{
			super.onPreStart();
		}

		@Override
		public void onSuccess(String response)
		{
			super.onSuccess(response);
			String IMbodyVal = HttpHelp.getIMBody(response);
			if (IMbodyVal != null)
			{
				String token = JSON.parseObject(IMbodyVal).getString("token").toString();
				String accid = JSON.parseObject(IMbodyVal).getString("accid").toString();
			}
			else
			{
				ViewInject.toast("获取店主信息失败，请稍后再试");
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			super.onFailure(errorNo, strMsg);
			ViewInject.toast(strMsg);
			AutoLog.v(TAG, "Network request failed-errorNo2:" + errorNo + ", strMsg:" + strMsg);
		}
	};

	/**
	 * Answers OnAgentChat. On success it opens a one-to-one chat using the returned accid together
	 * with the mInUserId, strmknm and strmkid that OnAgentChat set.
	 */
	static HttpCallBack getIMTokenCallBack = new HttpCallBack()
	{
		@Override
		public void onPreStart()
		{
			super.onPreStart();
		}

		@Override
		public void onSuccess(String response)
		{
			super.onSuccess(response);
			String IMbodyVal = HttpHelp.getIMBody(response);
			if (IMbodyVal != null)
			{
				OpenAgentChat(JSON.parseObject(IMbodyVal).getString("accid"));
			}
			else
			{
				ViewInject.toast("获取店主信息失败，请稍后再试");
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			super.onFailure(errorNo, strMsg);
			ViewInject.toast("获取店主信息失败，请稍后再试");
			AutoLog.e(TAG, "Network request failed-errorNo:" + errorNo + ", strMsg:" + strMsg);
		}
	};

	/**
	 * Second step of the friend flow started by GetHttpFirendInfo. It turns the profile reply into
	 * a display name and avatar, then asks for the friend's IM token.
	 */
	static HttpCallBack getInfoForIMCallBack = new HttpCallBack()
	{
		@Override
		public void onPreStart()
		{
			super.onPreStart();
		}

		@Override
		public void onSuccess(String response)
		{
			super.onSuccess(response);
			if (!StringUtils.isEmpty(response))
			{
				String avatar = "";
				UserInfoBean userInfo = JSON.parseObject(response, UserInfoBean.class);
				String strmnick = getNewName(userInfo);
				// An empty icon URL falls back to avatar/default.png on the file host.
				avatar = StringUtils.isEmpty(userInfo.getIconImg()) ? Configer.HTTP_HOST_FILE + "avatar/default.png" : userInfo.getIconImg();
				GetFriendUserToken(mInUserId, mInType, strmnick, avatar);
			}
			else
			{
				// With an empty reply, blank name and avatar are passed on. GetFriendUserToken
				// substitutes defaults only in the request it sends, so strmknm and strmkid stay
				// blank and the saved friend gets blank values.
				GetFriendUserToken(mInUserId, mInType, "", "");// 获取的空执行生成好友基础信息
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			super.onFailure(errorNo, strMsg);
		}
	};

	/**
	 * Final step of the friend flow. It saves or updates the FriendInfo row keyed by mInUserId,
	 * sets a preference flag, broadcasts type 1 with the role type, and then checks for a pending
	 * mark. CheckMarkSet runs even when the reply carried no IM body.
	 */
	static HttpCallBack getFriendTokenCallBack = new HttpCallBack()
	{
		@Override
		public void onPreStart()
		{
			super.onPreStart();
		}

		@Override
		public void onSuccess(String response)
		{
			super.onSuccess(response);
			String IMbodyVal = HttpHelp.getIMBody(response);
			if (IMbodyVal != null)
			{
				String imtoken = JSON.parseObject(IMbodyVal).getString("token").toString();
				String imaccid = JSON.parseObject(IMbodyVal).getString("accid").toString();
				int imflag = JSON.parseObject(IMbodyVal).getInteger("flag");
				FriendInfo friend = new FriendInfo();
				friend.setUserId(mInUserId);
				friend.setAccId(imaccid);
				friend.setNickName(strmknm);
				friend.setAvatar(strmkid);
				friend.IsFriend = 0;
				// Only role types 802 and 806 mark the row as a friend; every other value leaves
				// IsFriend at 0.
				if (mInType == 802 || mInType == 806)
				{
					friend.IsFriend = 1;
				}
				// An existing row keeps its Alias and is updated in place. Otherwise a new row is
				// inserted, so the UserId stays unique when rows are written only through this
				// path.
				List<FriendInfo> list = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + escapeQuotes(friend.UserId) + "'");
				if (list.size() > 0)
				{
					friend.Alias = list.get(0).Alias;
					// The sort key is the first letter of the pinyin, upper-cased. For example,
					// "zhangsan" gives "Z" to FriendInfo.GetSort, and an empty pinyin gives "#".
					String pinyin = characterParser.getSelling(list.get(0).Alias);
					String sortString = StringUtils.isEmpty(pinyin) ? "#" : pinyin;
					String sortLetters = sortString.substring(0, 1).toUpperCase();
					friend.sortLetters = FriendInfo.GetSort(sortLetters);
					SingletonDB.getInstance().db.update(friend, "UserId='" + escapeQuotes(friend.UserId) + "'");
				}
				else
				{
					String pinyin = characterParser.getSelling(friend.NickName);
					String sortString = StringUtils.isEmpty(pinyin) ? "#" : pinyin;
					String sortLetters = sortString.substring(0, 1).toUpperCase();
					friend.sortLetters = FriendInfo.GetSort(sortLetters);
					SingletonDB.getInstance().db.save(friend);
				}
				// friend_icon_not is written as false for role types 802 and 806 and as true for
				// all others.
				if (mInType == 802 || mInType == 806)
				{
					PreferenceHelper.write(imctx, "IMfirst", "friend_icon_not", false);
				}
				else
				{
					PreferenceHelper.write(imctx, "IMfirst", "friend_icon_not", true);
				}
				SendBroadcasMsg(mInType);
			}
			CheckMarkSet(mInUserId);
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			super.onFailure(errorNo, strMsg);
			ViewInject.toast("获取好友失败！");
			LogUtils.e(TAG, "Network request failed-errorNo:" + errorNo + ", strMsg:" + strMsg);
		}
	};

	/**
	 * Answers CheckMarkSet. On "200" it calls MarkRefresh with strmkid as the user id and strmknm
	 * as the mark, which CheckMarkSet set before the request.
	 */
	static HttpCallBack addFriendMarkCallBack = new HttpCallBack()
	{

		@Override
		public void onPreStart()
		{
			super.onPreStart();
		}

		@Override
		public void onSuccess(String response)
		{
			super.onSuccess(response);
			String code = JSON.parseObject(response).getString("code");
			if (code.equals("200"))
			{
				MarkRefresh(strmkid, strmknm);
			}
			else
			{
				ViewInject.toast(JSON.parseObject(response).getString("ErrorMessage"));
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			super.onFailure(errorNo, strMsg);
			ViewInject.toast("备注更新失败！");
		}
	};

	/**
	 * Pending SDK login. onLoginDone sets it back to null once the attempt ends.
	 */
	private static AbortableFuture<LoginInfo> loginRequest;

	/**
	 * Reads the "com.netease.nim.appID" meta-data entry from the application manifest. Any
	 * exception is printed and turns into a null result.
	 */
	private static String readAppID(Context ctx)
	{
		try
		{
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null)
			{
				return appInfo.metaData.getString("com.netease.nim.appID");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Entry point for IM login. itype 3 logs in directly: it opens the per-user database, requests
	 * the IM token, and continues in getTokenCallBack and loginIMServer. Any other itype hands the
	 * work to AutoLoginService, passing istart as the "itype" extra.
	 */
	public static void DologinIM(Context ctx, int itype, int istart)
	{
		try
		{
			// 记录登录传入的上下文
			imctx = ctx;

			if (itype == 3)
			{

				try
				{
					// Clears KJDB table info before the database is swapped to one named after the
					// current user id, under FILE_MAIN_PATH/MSG.
					TableInfo.ClearnMap();
					SingletonDB.getInstance().db = KJDB.create(ctx, Configer.FILE_MAIN_PATH + "/MSG", "" + AppLication.userInfoBean.getUserId(), true);
					PreferenceHelper.write(ctx, "IMfirst", "user", AppLication.userInfoBean.getUserId());
					if (!StringUtils.isEmpty(AppLication.userInfoBean.getUserId()))
					{
						PreferenceHelper.write(ctx, "IMfirst", "user", AppLication.userInfoBean.getUserId());
					}
				}
				catch (Exception e)
				{
					// A database error marks IM as logged out, but execution falls through and the
					// token request below still runs.
					AppLication.isIMLogin = 0;
					AppLication.isLogin = 1;
					 AppLication.progress_isshow = 0;
					AutoLog.v(TAG, "获取IM账号信息失败！");
					e.printStackTrace();
				}
				miInNum = istart;
				String strinName = "";
				if (StringUtils.isEmpty(AppLication.userInfoBean.getNickname()))
					strinName = "匿名用户";
				else
				{
					strinName = AppLication.userInfoBean.getNickname();
				}
				String s = Configer.HTTP_HOST_FILE + "avatar/default.png";
				if (!StringUtils.isEmpty(AppLication.userInfoBean.getIconImg()))
				{
					s = AppLication.userInfoBean.getIconImg();
				}

				// The request sends the user's nickname (or the anonymous fallback) and the icon
				// (or the default avatar).
				KJHttpUtil.httpgetUserToken(imctx, AppLication.userInfoBean.getUserId(), strinName, s, getTokenCallBack);
			}
			else
			{
				// The service is started with the same context, and the extra key "itype" carries
				// the istart value.
				Intent intent = new Intent(ctx, AutoLoginService.class);
				intent.putExtra("itype", istart);
				ctx.startService(intent);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Logs into the NIM SDK with the accid and token from the server. On success it persists the
	 * credentials and sets up notifications and caches. It then marks both logins done, stops the
	 * polling service, broadcasts types 7, 14 and 15, checks for the welcome message, and pushes
	 * the user's profile to the IM server.
	 */
	private static void loginIMServer(Context ctx, String imphone, String imtoken, int istart)
	{
		final String account = imphone;

		final String token = imtoken;

		// 登录
		loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
		loginRequest.setCallback(new RequestCallback<LoginInfo>()
		{
			@Override
			public void onSuccess(LoginInfo param)
			{
				AutoLog.i(TAG, "login success");

				// Runs first, so the pending future and progress flag are cleared before the
				// longer setup that follows.
				onLoginDone();
				saveLoginInfo(account, token);

				// 初始化消息提醒
				NIMClient.toggleNotification(true);

				// 初始化免打扰
				DemoCache.setAccount(account);
				initNotificationConfig();

				// 构建缓存
				DataCacheManager.buildDataCacheAsync();

				// 构建图片缓存
				NimUIKit.getImageLoaderKit().buildImageCache();

				// Stores a default status-bar config the first time, so that
				// updateStatusBarNotificationConfig never receives a null preference.
				if (UserPreferences.getStatusConfig() == null)
				{
					UserPreferences.setStatusConfig(DemoCache.getNotificationConfig());
				}
				NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());
				// The flags are set before the broadcasts, so receivers that check them see a
				// completed login.
				AppLication.isIMLogin = 1;
				AppLication.isLogin = 1;
				PollingUtils.stopPollingService(ctx, PollingService.class);
				SendOpenBroadcast(1);
				SendLoginBroadcast();
				SendIMLoginBroadcast();
				AutoLog.v(TAG, "云信手动登录成功！");
				// The profile update is sent only after the welcome-message check has started. It
				// reads the name and icon from userInfoBean, so DoUpdateIMInfo substitutes
				// defaults for blank values.
				BaseChatOnCheck();
				// 更新IM资料
				DoUpdateIMInfo(AppLication.userInfoBean.getUserId(), AppLication.userInfoBean.getNickname(), AppLication.userInfoBean.getIconImg());
			}

			@Override
			public void onFailed(int code)
			{

				// Login failure and exception both end the same way: the app counts as logged in
				// and IM as logged out.
				onLoginDone();

				AppLication.isLogin = 1;
				AppLication.isIMLogin = 0;
			}

			@Override
			public void onException(Throwable exception)
			{

				AppLication.isLogin = 1;
				AppLication.isIMLogin = 0;
				onLoginDone();
			}
		});
	}

	/**
	 * Applies the saved notification toggle and status-bar config to the SDK. When no config is
	 * saved yet, it persists DemoCache's default first.
	 */
	private static void initNotificationConfig()
	{
		// 初始化消息提醒
		NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

		// 初始化状态栏通知
		StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
		if (statusBarNotificationConfig == null)
		{
			statusBarNotificationConfig = DemoCache.getNotificationConfig();
			UserPreferences.setStatusConfig(statusBarNotificationConfig);
		}
		// 更新配置
		NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
	}

	/**
	 * All broadcasts in this class share one action; receivers tell them apart by the "type" extra
	 * (15 here). The Bundle added here is empty.
	 */
	static void SendIMLoginBroadcast()
	{
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 15);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		imctx.sendBroadcast(intent);
	}

	static void SendLoginBroadcast()
	{
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 14);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		imctx.sendBroadcast(intent);
	}

	// im登录
	static void SendOpenBroadcast(int itype)
	{
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 7);
		intent.putExtra("openid", itype);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		imctx.sendBroadcast(intent);
	}

	public static void intent(Class aClass)
	{
		AppLication.isLogin = 0;
	}

	/**
	 * Records the display name and icon in strmknm and strmkid, replacing blanks with the
	 * anonymous name and the default avatar, and sends them to the server. setUpdateInfoCallBack
	 * reads the same fields back, so they must be set before the request.
	 */
	public static void DoUpdateIMInfo(String struserid, String strname, String stricon)
	{
		strmknm = StringUtils.isEmpty(strname) ? "匿名用户" : strname;
		strmkid = StringUtils.isEmpty(stricon) ? Configer.HTTP_HOST_FILE + "avatar/default.png" : stricon;
		KJHttpUtil.httpsetUpdateIMInfo(imctx, strmknm, strmkid, setUpdateInfoCallBack);

	}

	public static void DoSendCustomMsg(Context ctx, String userid, String strname, String stricon)
	{
		KJHttpUtil.httpgetUserToken(ctx, userid, strname, stricon, mycallBack);
	}

	public static void DoSendChatMsg(String account, int sendTarget, SharedMessageBean Shareinfo, String strtype, int itid)
	{

		sendmsg(account, sendTarget, Shareinfo, strtype, itid);
	}

	/**
	 * Wraps the share data in a GuessAttachment and sends it as a custom message. The preview text
	 * is the share prefix plus the title, or the fixed invite text when strtype is "10004".
	 */
	private static void sendmsg(String accid, int sendTarget, SharedMessageBean Shareinfo, String strtype, int itid)
	{
		String setTitle = Shareinfo.getTitle();
		String setDesc = Shareinfo.getDesc();
		String setImageUrl = Shareinfo.getImageUrl();
		String strtest = Shareinfo.getLink();
		String stresc = "[分享]" + Shareinfo.getTitle();
		if (strtype.equals("10004"))
			stresc = "[邀请]邀请您一起游戏";
		GuessAttachment attachment = new GuessAttachment(setTitle, setDesc, setImageUrl, strtest, strtype);

		// sendTarget 1 sends to team itid, with push payload sessionType 1 and the team id as
		// session. Any other value sends one-to-one to accid, with sessionType 0 and the sender's
		// own accid as session.
		if (sendTarget == 1)
		{
			// 创建一个自定义消息
			IMMessage immsg = MessageBuilder.createCustomMessage(String.valueOf(itid), SessionTypeEnum.Team, stresc, attachment);
			immsg.setAttachment(attachment);
			Map<String, Object> pushPayload = new HashMap<String, Object>();
			pushPayload.put("sessionType", 1);
			pushPayload.put("session", String.valueOf(itid));
			immsg.setPushPayload(pushPayload);
			NIMClient.getService(MsgService.class).sendMessage(immsg, false);
		}
		else
		{
			IMMessage immsg = MessageBuilder.createCustomMessage(accid, SessionTypeEnum.P2P, stresc, attachment);
			immsg.setAttachment(attachment);
			Map<String, Object> pushPayload = new HashMap<String, Object>();
			pushPayload.put("sessionType", 0);
			pushPayload.put("session", AppLication.userInfoBean.getImaccid());
			immsg.setPushPayload(pushPayload);
			NIMClient.getService(MsgService.class).sendMessage(immsg, false);
		}
	}

	// 给根课堂发送消息
	public static void doSendRootMsg(String strteamId, SharedMessageBean Shareinfo)
	{

		// Always sends a custom attachment of type "10003" to the given team, with a fixed preview
		// text and a team push payload.
		String strtype = "10003";
		String setTitle = Shareinfo.getTitle();
		String setDesc = Shareinfo.getDesc();
		String setImageUrl = Shareinfo.getImageUrl();
		String strtest = Shareinfo.getLink();
		GuessAttachment attachment = new GuessAttachment(setTitle, setDesc, setImageUrl, strtest, strtype);

		IMMessage immsg = MessageBuilder.createCustomMessage(strteamId, SessionTypeEnum.Team, "课堂评价", attachment);
		immsg.setAttachment(attachment);
		Map<String, Object> pushPayload = new HashMap<String, Object>();
		pushPayload.put("sessionType", 1);
		pushPayload.put("session", strteamId);
		immsg.setPushPayload(pushPayload);
		NIMClient.getService(MsgService.class).sendMessage(immsg, false);
	}

	/**
	 * Needs isLogin to be non-zero. itype 0 opens the friend picker and any other value opens the
	 * team picker. Both pickers start from imctx, not from the ctx argument.
	 */
	public static void DoShareToHB(Context ctx, SharedMessageBean bean, int itype, String strtype)
	{
		if (AppLication.isLogin == 0)
		{
			ViewInject.toast("请先登录再分享！");
			return;
		}
		if (itype == 0)
		{
			ShareToFriends(imctx, bean, strtype);
		}
		else
		{
			ShareToGroups(imctx, bean, strtype);
		}

	}

	private static void ShareToFriends(Context ctx, SharedMessageBean bean, String strtype)
	{
		Intent it = new Intent();
		it.putExtra("TYPE", 3);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ShareInfo", bean);
		bundle.putString("ShareType", strtype);
		it.putExtras(bundle);
		// FLAG_ACTIVITY_NEW_TASK is needed because the context used here need not be an Activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setClass(ctx, SelectMemberInChatActivity.class);
		ctx.startActivity(it);
	}

	/**
	 * Opens InviteCrapsActivity with the share bean, the member list string passed in as
	 * InMembers, and the share type.
	 */
	public static void InviteToFriends(Context ctx, SharedMessageBean bean, String strList, String strtype)
	{
		Intent it = new Intent();
		it.putExtra("TYPE", 3);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ShareInfo", bean);
		bundle.putString("InMembers", strList);
		bundle.putString("ShareType", strtype);
		it.putExtras(bundle);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setClass(ctx, InviteCrapsActivity.class);
		ctx.startActivity(it);
	}

	private static void ShareToGroups(Context ctx, SharedMessageBean bean, String strtype)
	{
		Intent it = new Intent();
		it.putExtra("TYPE", 3);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ShareInfo", bean);
		bundle.putString("ShareType", strtype);
		it.putExtras(bundle);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setClass(ctx, SelectTeamInShareActivity.class);
		ctx.startActivity(it);
	}

	/**
	 * @param UserId
	 *            ：获取用户id
	 * @param strnickname
	 *            :获取用户昵称，为空时使用匿名用户
	 * @param strimg
	 *            :获取用户头像，为空时使用默认头像
	 * @param h5Bean
	 *            :聊天附带的H5信息
	 * @param roletype
	 *            :传人类型：0表示不传递h5Bean
	 */
	public static void GetAgentnfo(String UserId, String strnickname, String strimg, H5Bean h5Bean, int roletype)
	{
		// Replaces a blank avatar with the default one and a blank nickname with the anonymous
		// name. When roletype is 0 the H5Bean is replaced by null.
		String strmavatar = strimg;
		String strmnick = strnickname;
		if (StringUtils.isEmpty(strimg))
			strmavatar = Configer.HTTP_HOST_FILE + "avatar/default.png";
		if (StringUtils.isEmpty(strmnick))
			if (StringUtils.isEmpty(strnickname))
				strmnick = "匿名用户";
			else
			{
				strmnick = strnickname;
			}
		if (roletype == 0)
		{
			OnAgentChat(UserId, strmnick, strmavatar, null);
		}
		else
		{
			OnAgentChat(UserId, strmnick, strmavatar, h5Bean);
		}
	}

	// 给代理商聊天
	public static void DoOnChat(String struserid, String strnickname, String imgurl, H5Bean h5Bean)
	{

		if (AppLication.isLogin == 0)
		{
			ViewInject.toast("请先登录！");
			return;
		}
		GetAgentnfo(struserid, strnickname, imgurl, h5Bean, 1);
	}

	// 给代理商聊天
	public static void DoOnChat(String struserid, String strimg, String strnickname)
	{

		if (AppLication.isLogin == 0)
		{
			ViewInject.toast("请先登录！");
			return;
		}
		GetAgentnfo(struserid, strnickname, strimg, null, 0);
	}

	/**
	 * Checks login again, then stores the target user, name and avatar in the static fields that
	 * getIMTokenCallBack and OpenAgentChat read. After that it requests the user's IM token.
	 */
	private static void OnAgentChat(String struserid, String strnickname, String stricon, H5Bean h5Bean)
	{

		if (AppLication.isLogin == 0)
		{
			ViewInject.toast("请先登录！");
			return;
		}
		String strNm = "";
		if (StringUtils.isEmpty(strnickname))
			strNm = "匿名用户";
		else
			strNm = strnickname;
		String avatar = StringUtils.isEmpty(stricon) ? Configer.HTTP_HOST_FILE + "avatar/default.png" : stricon;
		// On success getIMTokenCallBack opens the one-to-one chat with this user.
		mInUserId = struserid;
		strmknm = strNm;
		strmkid = avatar;
		KJHttpUtil.httpgetUserToken(imctx, struserid, strNm, avatar, getIMTokenCallBack);
	}

	// 打开与店主的单聊（在最上层的界面之上），没有会话记录时按 doChatWithFriend 新建一条
	private static void OpenAgentChat(String accid)
	{
		// Reuses the stored chat row for this user. When none exists, it saves a new one with
		// weight 1000, two members, an empty member list and the name and avatar kept by
		// OnAgentChat.
		HBChatInfo chat = HBChatInfo.GetChatInfo(mInUserId);
		if (chat == null)
		{
			chat = new HBChatInfo();
			chat.Weight = 1000;
			chat.CreatTime = System.currentTimeMillis() + "";
			chat.Title = strmknm;
			chat.memlist = "";
			chat.Count = 2;
			chat.ChatIcon = strmkid;
			chat.TId = mInUserId;
			chat.AccId = accid;
			SingletonDB.getInstance().db.save(chat);
		}
		// The chat screen is launched from the top activity on KJActivityStack, because this runs
		// inside an HTTP callback with no caller context.
		Activity top = KJActivityStack.create().topActivity();
		Intent it = new Intent(top, ChatMessageActivity.class);
		it.putExtra("PSId", accid);
		it.putExtra("ChatId", mInUserId);
		it.putExtra("ChatName", chat.Title);
		Bundle bundle = new Bundle();
		bundle.putSerializable("HBChatInfo", chat);
		it.putExtras(bundle);
		top.startActivity(it);
	}

	/**
	 * Looks up the chat row for a user and, as a side effect, sets the static friend field. Only
	 * the first HBChatInfo row is examined: it is returned when its memlist parses as a MemberInfo
	 * list, and null is returned when parsing fails or no row exists.
	 */
	private static HBChatInfo isChat(String userid)
	{
		friend = null;
		{
			List<FriendInfo> mfriends = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + escapeQuotes(userid) + "'");
			if (mfriends.size() > 0)
			{
				friend = mfriends.get(0);
			}
		}

		List<HBChatInfo> mDatas = SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, "TId='" + escapeQuotes(userid) + "'");
		Iterator<HBChatInfo> iterator = mDatas.iterator();
		while (iterator.hasNext())
		{
			HBChatInfo info = iterator.next();
			try
			{
				List<MemberInfo> list = JSONHelper.parseCollection(info.memlist, List.class, MemberInfo.class);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				info = null;
			}
			return info;
		}
		return null;
	}

	/**
	 * Runs when either the name or the icon is non-blank. It writes both into every message row of
	 * the current user, and broadcasts type 12 only when at least one row existed.
	 */
	private static void UpdateMessagePhoto(String sname, String sicon)
	{
		if (!StringUtils.isEmpty(sname) || !StringUtils.isEmpty(sicon))
		{
			List<MessageInfo> msglist = SingletonDB.getInstance().db.findAllByWhere(MessageInfo.class, "UserId='"
					+ escapeQuotes(AppLication.userInfoBean.getUserId()) + "'");
			if (msglist.size() > 0)
			{
				for (int i = 0; i < msglist.size(); i++)
				{
					msglist.get(i).setHeadPortrait(sicon);
					msglist.get(i).setMarkName(sname);
					// Rows are updated by GUID when there is one and by IMUUID otherwise; rows
					// with neither are changed in memory but not saved.
					if (!StringUtils.isEmpty(msglist.get(i).GUID))
					{
						SingletonDB.getInstance().db.update(msglist.get(i), "UserId='" + escapeQuotes(AppLication.userInfoBean.getUserId()) + "' AND GUID='"
								+ escapeQuotes(msglist.get(i).GUID.toString()) + "'");
					}
					else if (!StringUtils.isEmpty(msglist.get(i).IMUUID))
					{
						SingletonDB.getInstance().db.update(msglist.get(i), "UserId='" + escapeQuotes(AppLication.userInfoBean.getUserId())
								+ "' AND IMUUID='" + escapeQuotes(msglist.get(i).IMUUID.toString()) + "'");
					}
				}
				SetNickHead(AppLication.userInfoBean.getUserId(), sname, sicon);
			}
		}
	}

	/**
	 * Shared scratch fields, not fixed to one meaning. In most flows strmkid holds an avatar URL
	 * and strmknm a display name, but CheckMarkSet puts a user id in strmkid and the mark text in
	 * strmknm.
	 */
	private static String strmkid;
	private static String strmknm;

	/**
	 * Doubles single quotes so a value can sit inside the quoted SQL literals built in this class;
	 * for example, O'Neil becomes O''Neil. A null stays null, and string concatenation then writes
	 * it as 'null'.
	 */
	private static String escapeQuotes(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	private static String getNewName(UserInfoBean userInfo)
	{
		String strname = "";
		{
			if (StringUtils.isEmpty(userInfo.getNickname()))
				strname = "匿名用户";
			else
			{
				strname = userInfo.getNickname().toString();
			}
		}
		return strname;
	}

	/**
	 * Starts the friend flow by fetching the user's profile. The role type and user id are stored
	 * first so the callbacks can read them.
	 */
	public static void GetHttpFirendInfo(String UserId, int roletype)
	{
		characterParser = CharacterParser.getInstance();
		mInType = roletype;
		mInUserId = UserId;
		KJHttpUtil.httpgetIMUserInfo(imctx, UserId, getInfoForIMCallBack);
	}

	/**
	 * Stores the raw name and avatar for getFriendTokenCallBack. Only the request itself gets the
	 * anonymous name and default avatar as fallbacks.
	 */
	private static void GetFriendUserToken(String UserId, int roletype, String imnick, String imavatar)
	{
		String strNm = "";
		mInUserId = UserId;
		mInType = roletype;
		strmknm = imnick;
		strmkid = imavatar;
		if (StringUtils.isEmpty(imnick))
			strNm = "匿名用户";
		else
			strNm = imnick;
		String avatar = StringUtils.isEmpty(imavatar) ? Configer.HTTP_HOST_FILE + "avatar/default.png" : imavatar;
		KJHttpUtil.httpgetUserToken(imctx, UserId, strNm, avatar, getFriendTokenCallBack);

	}

	/**
	 * 发送广播
	 * 
	 */
	private static void SendBroadcasMsg(int ctype)
	{
		// Type 1 broadcast carrying the friend's role type as "ctype"; it uses imctx.
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 1);
		intent.putExtra("ctype", ctype);
		imctx.sendBroadcast(intent);
	}

	void SendReshcasMsg(String strtype)
	{
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 9);
		intent.putExtra("strtype", strtype);
		imctx.sendBroadcast(intent);
	}

	/*
	 * 设置备注信息
	 */
	private static void CheckMarkSet(String struserid)
	{
		// When a stored AddMarkBean for this user has a non-blank mark, the mark is sent to the
		// server, and the user id and mark are kept in strmkid and strmknm for
		// addFriendMarkCallBack.
		List<AddMarkBean> nimlist = SingletonDB.getInstance().db.findAllByWhere(AddMarkBean.class, "UserId='" + escapeQuotes(struserid) + "'");
		if (nimlist.size() > 0)
		{
			if (!StringUtils.isEmpty(nimlist.get(0).getStrMark()))
			{
				strmkid = struserid;
				strmknm = nimlist.get(0).getStrMark();
				KJHttpUtil.httpsetFriendMark(imctx, struserid, nimlist.get(0).getStrMark(), addFriendMarkCallBack);
			}
		}
	}

	// 更新备注执行
	private static void MarkRefresh(String UserId, String retmark)
	{
		// Applies an accepted mark locally. It sets the friend's Mark, renames the first chat row
		// with that TId, and rewrites MarkName on every message row from that user.
		List<FriendInfo> infolist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + escapeQuotes(UserId) + "'");
		if (infolist.size() > 0)
		{
			infolist.get(0).setMark(retmark);
			SingletonDB.getInstance().db.update(infolist.get(0), "UserId='" + escapeQuotes(UserId) + "'");
		}
		List<HBChatInfo> listco = SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, "TId='" + escapeQuotes(UserId) + "'");
		if (listco.size() > 0)
		{
			listco.get(0).Title = retmark;
			SingletonDB.getInstance().db.update(listco.get(0), "TId='" + escapeQuotes(UserId) + "'");
		}
		List<MessageInfo> msglist = SingletonDB.getInstance().db.findAllByWhere(MessageInfo.class, "UserId='" + escapeQuotes(UserId) + "'");
		if (msglist.size() > 0)
		{
			for (int i = 0; i < msglist.size(); i++)
			{
				msglist.get(i).setMarkName(retmark);
				if (!StringUtils.isEmpty(msglist.get(i).GUID))
				{
					SingletonDB.getInstance().db.update(msglist.get(i), "UserId='" + escapeQuotes(UserId) + "' AND GUID='" + escapeQuotes(msglist.get(i).GUID.toString()) + "'");
				}
				else if (!StringUtils.isEmpty(msglist.get(i).IMUUID))
				{
					SingletonDB.getInstance().db.update(msglist.get(i), "UserId='" + escapeQuotes(UserId) + "' AND IMUUID='"
							+ escapeQuotes(msglist.get(i).IMUUID.toString()) + "'");
				}
			}
		}
		// The pending AddMarkBean rows are deleted only here, after the server accepted the mark,
		// so a failed request leaves them for a later CheckMarkSet.
		SingletonDB.getInstance().db.deleteByWhere(AddMarkBean.class, "UserId='" + escapeQuotes(UserId) + "'");
	}

	// 重置好友和群的提示计数，并检查是否已收到欢迎登录消息，未收到则请求发送
	public static void BaseChatOnCheck()
	{
		// Resets the friend and group counters for the current user, saving a new MorePopBean row
		// if none exists. It then asks the server to send the welcome message unless one is
		// already stored.
		boolean bchek = false;
		try
		{
			List<MorePopBean> infolist = SingletonDB.getInstance().db.findAllByWhere(MorePopBean.class, "Userid='" + escapeQuotes(AppLication.userInfoBean.getUserId()) + "'");
			if (infolist.size() > 0)
			{
				infolist.get(0).IFriendNum = 0;
				infolist.get(0).IGroupNum = 0;
				SingletonDB.getInstance().db.update(infolist.get(0), "UserId='" + escapeQuotes(AppLication.userInfoBean.getUserId()) + "'");
			}
			else
			{
				MorePopBean popinfo = new MorePopBean();
				popinfo.IGroupNum = 0;
				popinfo.IFriendNum = 0;
				popinfo.UserId = AppLication.userInfoBean.getUserId();
				popinfo.Itype = 0;
				SingletonDB.getInstance().db.save(popinfo);
			}

			{
				// Messages from Configer.IM_BASEUSERID are searched for the welcome phrase.
				List<MessageInfo> listmsg = SingletonDB.getInstance().db.findAllByWhere(MessageInfo.class, "UserId='" + Configer.IM_BASEUSERID + "'");
				if (listmsg.size() > 0)
				{
					for (int i = 0; i < listmsg.size(); i++)
					{
						String ss = listmsg.get(i).Msg.toString();
						ss = ss.trim();
						// Spaces are removed before the check, so the phrase still matches when
						// spaces were inserted into it.
						ss = ss.replaceAll(" ", "");
						if (ss.contains("欢迎登录好班".toString()))
						{
							bchek = true;
							break;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// If an exception happens before a match is found, bchek stays false and the request is
		// still sent.
		if (!bchek)
		{
			KJHttpUtil.httpgetLoingMSG(imctx, getLoginMSGCallBack);
		}
	}

	/**
	 * Reply to the welcome-message request. Only a missing or non-"200" code, or a network
	 * failure, is logged. A failure also clears the login state through onLoginDone.
	 */
	static HttpCallBack getLoginMSGCallBack = new HttpCallBack()
	{
		@Override
		public void onPreStart()
		{
			super.onPreStart();
		}

		@Override
		public void onSuccess(String response)
		{
			super.onSuccess(response);
			String code = JSON.parseObject(response).getString("code");
			if (code != null && code.equals("200"))
			{

			}
			else
			{
				AutoLog.v(TAG, "获取发送登录信息失败！");
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			super.onFailure(errorNo, strMsg);

			onLoginDone();

			AutoLog.v(TAG, "获取发送登录信息失败！");
		}
	};

	// 检测聊天记录
	public static void CheckBaseInfo(String strchatid, String straccid)
	{
		List<HBChatInfo> listbase = SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, "TId='" + Configer.IM_BASEUSERID + "'");
		if (listbase.size() <= 0)
		{
		}

	}

	// 添加广播提示
	public static void SendBroadcasMsg(Context context, HBChatInfo Coachinfo, MessageInfo msginfo)
	{
		// Type 0 broadcast. ChatId comes from the chat row when there is one and from the message
		// otherwise; both serializable objects go into the bundle even when the chat row is null.
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 0);
		if (Coachinfo == null)
			intent.putExtra("ChatId", msginfo.ChatId);
		else
			intent.putExtra("ChatId", Coachinfo.TId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("MessageInfo", msginfo);
		bundle.putSerializable("HBChatInfo", Coachinfo);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	public static void intAccount(Context context, String userId)
	{
		Intent it = new Intent(context, MyAccountActivity.class);
		it.putExtra("userId", userId);
		context.startActivity(it);
	}

	public static void intH5View(Context context, String url)
	{
		Intent it = new Intent(context, WebViewH5Activity.class);
		Bundle bundle = new Bundle();
		bundle.putString("h5Url", url);
		it.putExtras(bundle);
		context.startActivity(it);
	}

	// 获取推送开关状态
	public static Boolean GetMsgNotification()
	{
		return UserPreferences.getNotificationToggle();
	}

	// 设置推送开关
	public static void SetMsgNotification(Boolean checkState)
	{
		try
		{
			// The preference is saved before the SDK toggle is applied, so the stored value and
			// the live setting agree afterwards unless the SDK call throws.
			UserPreferences.setNotificationToggle(checkState);
			NIMClient.toggleNotification(checkState);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 广播通知更新昵称和头像
	 */
	private static void SetNickHead(String strid, String strnick, String strhead)
	{
		// Type 12 broadcast carrying a user id, nickname and avatar, sent through imctx.
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 12);
		intent.putExtra("userid", strid);
		intent.putExtra("nick", strnick);
		intent.putExtra("head", strhead);
		imctx.sendBroadcast(intent);
	}

	public static void doUpdateMe(String UserId, String strnick, String stricon)
	{
		if (AppLication.isLogin == 0)
			return;
		if (AppLication.isIMLogin == 0)
			return;
	}

	public static void doAddTeam(String strteamid, int itype)
	{
		// Integer.valueOf throws NumberFormatException on a non-numeric team id, and that
		// exception reaches the caller.
		List<GroupInfo> infoList = SingletonDB.getInstance().db.findAllByWhere(GroupInfo.class, "tid=" + Integer.valueOf(strteamid));
		String struserid = AppLication.userInfoBean.getUserId();
		List<MsgBean> msglist = SingletonDB.getInstance().db.findAllByWhere(MsgBean.class, "UserId='" + escapeQuotes(struserid) + "'" + "AND TId ='"
				+ escapeQuotes(strteamid) + "'");
		// A MsgBean is inserted only when none exists for this user and team, so repeated calls do
		// not add duplicates.
		if (msglist.size() <= 0)
		{
			MsgBean sinfo = new MsgBean();
			sinfo.UserId = struserid;
			sinfo.TId = strteamid;
			sinfo.Type = itype;
			sinfo.setType(itype);
			SingletonDB.getInstance().db.save(sinfo);
		}

		List<MsgBean> ss = SingletonDB.getInstance().db.findAll(MsgBean.class);
		if (ss.size() > 0)
		{

		}
	}

	/**
	 * 判断是否为好友
	 * 
	 * @param struserid
	 * @return
	 */
	public static boolean isMyFriend(String struserid)
	{
		// True only when a FriendInfo row for the user has IsFriend set to 1, which
		// getFriendTokenCallBack sets for role types 802 and 806.
		List<FriendInfo> nimlist = SingletonDB.getInstance().db
				.findAllByWhere(FriendInfo.class, "UserId='" + escapeQuotes(struserid) + "'" + "AND IsFriend=1");
		if (nimlist.size() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * @param struserid
	 */
	public static String doGetMarkName(String struserid)
	{
		String strmark = "";
		// Returns an empty string when the user is not a stored friend.
		List<FriendInfo> marklist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + escapeQuotes(struserid) + "'" + "AND IsFriend=1");
		if (marklist.size() > 0)
		{
			strmark = marklist.get(0).getMark();
		}
		return strmark;
	}

	// 获取群昵称
	public static String doGetTeamNick(String strTeamId, String strAccid)
	{
		String strname = "";
		// Falls back to the not-set text when the team cache has no nickname for this member.
		strname = TeamDataCache.getInstance().getIMTeamNickDisplayName(strTeamId, strAccid);
		if (StringUtils.isEmpty(strname))
			strname = "未设置";
		return strname;
	}

	// 获取群成员显示名
	public static String doGetTeamName(String strTeamId, String strAccid)
	{
		String strname = "";

		// Fallback order for the display name: the team cache name, then the friend's Mark, then
		// the friend's NickName, then the anonymous name. For non-friends the SDK user cache is
		// used, unless its name is blank or equal to the accid.
		strname = TeamDataCache.getInstance().getIMTeamMemberDisplayName(strTeamId, strAccid);
		if (StringUtils.isEmpty(strname))
		{
			List<FriendInfo> mufriends = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class,
					"AccId='" + escapeQuotes(strAccid) + "'" + "AND IsFriend=1");
			if (mufriends.size() > 0)
			{
				if (!StringUtils.isEmpty(mufriends.get(0).Mark))
				{
					strname = mufriends.get(0).Mark;
				}
				else if (!StringUtils.isEmpty(mufriends.get(0).NickName))
				{
					strname = mufriends.get(0).NickName;
				}
				else
					strname = "匿名用户";
			}
			else
			{
				strname = NimUserInfoCache.getInstance().getUserName(strAccid);
				if (!StringUtils.isEmpty(strname) && !strname.equals(strAccid))
				{
				}
				else
					strname = "匿名用户";
			}
		}

		return strname;

	}

	// 和好友聊天
	public static void doChatWithFriend(Context ctxchat, String struuid)
	{
		// Only rows with IsFriend 1 can be chatted with; anything else shows a toast. An existing
		// chat row is reopened, and otherwise a new row is saved first.
		List<FriendInfo> mufriends = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + escapeQuotes(struuid) + "'" + "AND IsFriend=1");
		if (mufriends.size() > 0)
		{
			FriendInfo friend = mufriends.get(0);
			HBChatInfo ChatInfo = isChat(struuid);
			if (ChatInfo != null)
			{

				Intent it = new Intent();
				it.putExtra("ChatId", ChatInfo.TId);
				it.putExtra("ChatName", ChatInfo.Title);
				if (!StringUtils.isEmpty(ChatInfo.memlist))
				{
					try
					{
						ChatInfo.Members = JSONHelper.parseCollection(ChatInfo.memlist, List.class, MemberInfo.class);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				// These puts replace the ChatId and ChatName set above, so the screen gets the
				// friend's user id and their Mark, or the nickname when no Mark is set.
				it.putExtra("PSId", friend.getAccId());
				it.putExtra("ChatId", friend.getUserId());
				if (StringUtils.isEmpty(friend.Mark))
					it.putExtra("ChatName", friend.getNickName().toString());
				else
				{
					it.putExtra("ChatName", friend.Mark.toString());
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("HBChatInfo", ChatInfo);
				it.putExtras(bundle);
				// FLAG_ACTIVITY_CLEAR_TOP is set only when an existing chat is reopened.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.setClass(ctxchat, ChatMessageActivity.class);
				ctxchat.startActivity(it);
			}
			else
			{
				HBChatInfo tmp = new HBChatInfo();
				tmp.Weight = 1000;
				tmp.CreatTime = System.currentTimeMillis() + "";
				// The title is the Mark if set, otherwise the nickname. When both are blank, Title
				// is left unset.
				if (!StringUtils.isEmpty(friend.Mark))
				{
					tmp.Title = friend.Mark;
				}
				else
				{
					if (!StringUtils.isEmpty(friend.getNickName()))
					{
						tmp.Title = friend.getNickName().toString();
					}
				}
				tmp.memlist = "";
				String imaccid = friend.getAccId().toString();
				tmp.Count = 2;
				if (!StringUtils.isEmpty(friend.getAvatar()))
				{
					tmp.ChatIcon = friend.getAvatar();
				}

				tmp.TId = friend.UserId;
				tmp.setAccId(imaccid);
				if (!StringUtils.isEmpty(friend.getAccId()))
					tmp.AccId = friend.getAccId().toString();
				SingletonDB.getInstance().db.save(tmp);
				Intent it = new Intent();
				it.putExtra("PSId", friend.getAccId());
				it.putExtra("ChatId", friend.getUserId());
				it.putExtra("ChatName", tmp.Title);
				Bundle bundle = new Bundle();
				bundle.putSerializable("HBChatInfo", tmp);
				it.putExtras(bundle);
				it.setClass(ctxchat, ChatMessageActivity.class);
				ctxchat.startActivity(it);
			}
		}
		else
		{
			ViewInject.toast("请先加好友再发消息！");
		}
	}

	// @消息发送
	public static void doSendAtMsg(ArrayList<List<MemberInfo>> memberInfoList, String msg, String teamId)
	{
		// Builds a team text message that starts with an "@accid " token for each distinct
		// selected member, then the text. The message is trimmed, given force-push options and
		// made readable with nicknames. It is then saved locally as type 201 and sent.
		if (memberInfoList != null)
		{
			List<MemberInfo> selectedMembers = new ArrayList<MemberInfo>();
			selectedMembers.clear();
			String strmsg = "";
			for (List<MemberInfo> item : memberInfoList)
			{
				for (MemberInfo sit : item)
				{
					selectedMembers.add(sit);
				}
			}

			// Removes duplicate accIds, keeping the first one. For example, [a, b, a]: at i=0, j
			// walks down from 2, finds a and removes it, leaving [a, b].
			for (int i = 0; i < selectedMembers.size(); i++)
			{
				for (int j = selectedMembers.size() - 1; j > i; j--)
				{
					if (selectedMembers.get(i).accId.equals(selectedMembers.get(j).accId))
					{
						selectedMembers.remove(j);
					}
				}
			}
			// For example, [a, b] with the text "hi" gives "@a @b hi".
			for (int i = 0; i < selectedMembers.size(); i++)
			{
				strmsg = strmsg + "@" + selectedMembers.get(i).accId + " ";
			}
			strmsg = strmsg + msg.toString();
			Map<String, Object> pushPayload = new HashMap<String, Object>();
			IMMessage immsg = MessageBuilder.createTextMessage(String.valueOf(teamId), SessionTypeEnum.Team, strmsg);
			pushPayload.put("sessionType", 1);
			pushPayload.put("session", String.valueOf(teamId));
			immsg.setPushPayload(pushPayload);
			// Order matters here. The first two steps match on "@accid " tokens, so they must run
			// before replaceNickName rewrites them. As a result, the forced-push text keeps the
			// accid form, while the saved and sent content shows nicknames.
			removeInvalidAccount(selectedMembers, immsg);
			setMemPushOption(selectedMembers, immsg);
			replaceNickName(selectedMembers, immsg);
			AddMsg(201, immsg.getContent(), "0", immsg.getUuid(), teamId);
			AutoLog.d("sendat : " + immsg.getContent());
			NIMClient.getService(MsgService.class).sendMessage(immsg, false);
			selectedMembers.clear();
		}
	}

	public static void removeInvalidAccount(List<MemberInfo> selectedMembers, IMMessage message)
	{
		if (message != null && selectedMembers != null)
		{
			String text = message.getContent();
			Iterator<MemberInfo> keys = selectedMembers.iterator();
			while (keys.hasNext())
			{
				MemberInfo sm = keys.next();
				Pattern p = Pattern.compile("(@" + sm.accId + " )"); // 匹配因子
				Matcher matcher = p.matcher(text);
				if (!matcher.find())
					keys.remove();
			}
		}
	}

	/**
	 * Collects the remaining accIds as a force-push list, with the current content as the push
	 * text. No option is set when the list is empty.
	 */
	public static void setMemPushOption(List<MemberInfo> selectedMembers, IMMessage message)
	{
		if (message != null && selectedMembers != null)
		{
			List<String> pushList = new ArrayList<String>();
			Iterator<MemberInfo> keys = selectedMembers.iterator();
			while (keys.hasNext())
			{
				MemberInfo sm = keys.next();
				pushList.add(sm.accId);
			}
			if (!pushList.isEmpty())
			{
				MemberPushOption memberPushOption = new MemberPushOption();
				memberPushOption.setForcePush(true);
				memberPushOption.setForcePushContent(message.getContent());
				memberPushOption.setForcePushList(pushList);
				message.setMemberPushOption(memberPushOption);
			}
		}
	}

	public static void replaceNickName(List<MemberInfo> selectedMembers, IMMessage message)
	{
		if (message != null && selectedMembers != null)
		{
			String text = message.getContent();
			Iterator<MemberInfo> keys = selectedMembers.iterator();
			while (keys.hasNext())
			{
				MemberInfo sm = keys.next();
				String aitName = sm.nickName;
				text = text.replace("@" + sm.accId + " ", "@" + aitName + "  ");
			}
			message.setContent(text);
		}
	}

	/**
	 * Saves an outgoing message row for the current user, with IsLoad 2, Admin 1, the SDK uuid as
	 * IMUUID and a fresh random GUID.
	 */
	private static void AddMsg(int type, String msg, String MusicLenth, String imuuid, String ChatId)
	{
		MessageInfo cm = new MessageInfo();
		cm.setChatId(ChatId);
		cm.setMsg(msg);
		cm.setType(type);
		cm.setDate(System.currentTimeMillis() + "");
		cm.setMusicTime(MusicLenth);
		cm.setIMUUID(imuuid);
		cm.setAccid(AppLication.userInfoBean.getImaccid());
		// Type 201 is plain text, so the text is not also stored as an image.
		if (type != 201)
			cm.setImage(msg);
		cm.IsLoad = 2;
		cm.setNikeName(AppLication.userInfoBean.getNickname());
		cm.setUserId(AppLication.userInfoBean.getUserId());
		cm.setHeadPortrait(AppLication.userInfoBean.getIconImg());
		cm.Admin = 1;
		// A new random GUID is created for each row, so UpdateMessagePhoto and MarkRefresh can
		// update these rows by GUID.
		cm.GUID = UUID.randomUUID() + "";
		SingletonDB.getInstance().db.save(cm);
	}
}
