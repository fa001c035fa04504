/*
 * Mirrors NIM SDK traffic into the app's local KJDB tables and tells the UI about every change
 * through broadcasts with the action "com.brirara.shopper.service.IMServer" and an int "type"
 * extra. Incoming messages are de-duplicated by UUID, then team messages go through
 * SetTeamLocalMsg, requestData, WriteTMMsg and the AddYXTM writers, and P2P messages go through
 * GetGovOwnerInfo, WriteMsg and the AddP2P writers. Each writer stores one MessageInfo row and
 * updates or creates the HBChatInfo conversation row keyed by TId, fetching team details over HTTP
 * when that row is missing. Contact notifications (801 to 807) resolve a friend's profile and
 * token before FriendInfo is upserted. State shared across these paths is the static mdb handle,
 * the reused mGPMember list and the mstrIn* fields that GetUserToken fills for getTokenCallBack.
 * onCreate registers every observer and the receiver, onDestroy unregisters them, and a type 7
 * broadcast toggles the message observers at runtime.
 */
package com.brirara.shopper.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.session.helper.TeamNotificationHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AddMarkBean;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.DoubleInfo;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.GovOwnerInfo;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.IMMsgInfo;
import com.brirara.shopper.bean.JoinUserInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.bean.TeamTeacherBean;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.session.CustomAttachParser;
import com.brirara.shopper.session.GuessAttachment;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.JSONHelper;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lib.auto.log.AutoLog;
import lib.auto.utils.StringUtils;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

@SuppressWarnings("deprecation")
public class IMService extends Service {

	static final String TAG = "IMService";

	/**
	 * Set to the application context in onCreate and used for most broadcasts and preference
	 * writes, so these do not depend on any activity being alive.
	 */
	private Context mcontext;

	/**
	 * Registered on the same action that this service uses for its own broadcasts, so it receives
	 * them too, but it acts on type 7 only, which none of the broadcasts sent here use.
	 */
	IMOpenReceiver IMopenRecv;
	private CharacterParser characterParser; // 汉字转换成拼音的类
	/**
	 * Static, so every instance of the service and every callback shares one handle;
	 * incomingMessageObserver and userInfoUpdateObserver reload it from SingletonDB when it is
	 * null before writing.
	 */
	static KJDB mdb;
	/**
	 * Refilled by updateTeamMember on every successful team fetch and cleared on failure, so it
	 * holds the members of whichever team was fetched most recently when WriteTMMsg reads it.
	 */
	List<MemberInfo> mGPMember;

	/**
	 * These four fields are written by GetUserToken and read back by getTokenCallBack, which has
	 * no parameters for the friend it is saving; the per-request callback re-assigns them right
	 * before delegating.
	 */
	private String mstrInId;
	private int mInType;
	private String mstrInName;
	private String mstrInIcon;
	/**
	 * Holds the "desc" text of the last contact notification; parseContract sets it, and
	 * GetHttpFirendInfo and GetUserToken capture it so the saved FriendInfo gets the text from its
	 * own notification.
	 */
	private String mstrdesc;
	/**
	 * Kept in a field so onDestroy can pass the same observer instance back to the SDK when
	 * unregistering.
	 */
	private Observer<CustomNotification> customNotificationObserver;
	private String imaccid;
	/**
	 * Team-info endpoint; every caller posts ope=1 and tid=<team id> to it and reads the
	 * conversation from the response body.
	 */
	String ChatInfo = Configer.IM_HOST + "/Group/MemberInfo";
	
	/**
	 * Watches status changes of messages; only outgoing custom messages that reached success are
	 * copied into the local tables, so the sender's own shares show up in the conversation list.
	 */
	private Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
		@Override
		public void onEvent(IMMessage msg) {
			if (msg.getDirect() == MsgDirectionEnum.Out) {
				if (msg.getMsgType() == MsgTypeEnum.custom) {
					String struuid = msg.getUuid();
					if (msg.getStatus() == MsgStatusEnum.success) {
						SessionTypeEnum sessionType = msg.getSessionType();
						// The cast works because registerReceiver registers CustomAttachParser
						// before this observer, so custom attachments arrive already decoded as
						// GuessAttachment.
						GuessAttachment msgguess = (GuessAttachment) msg.getAttachment();

						final String strtitle = msgguess.gettitle();
						final String strdesc = msgguess.getcontent();
						final String strimg = msgguess.getimg();
						final String strurl = msgguess.geturl();
						final String strtype = msgguess.gettype();
						final long datatime = msg.getTime();
						String stripsid = msg.getSessionId();
						String strfrom=msg.getFromAccount();
						
						// True when the message's from-account equals the logged-in user's accid;
						// the flag is handed on to the outgoing writers.
						boolean bmyself=false;
						if(strfrom.equals(AppLication.userInfoBean.getImaccid()))
						{
							bmyself=true;
						}

						if (sessionType == SessionTypeEnum.Team) {
							// Outgoing team copies are attributed to the logged-in user, so the
							// sender profile is taken from AppLication.userInfoBean rather than
							// from team members.
							final MemberInfo selfInfo = new MemberInfo();
							selfInfo.setNickName(AppLication.userInfoBean.getNickname());
							selfInfo.setMarkName(AppLication.userInfoBean.getNickname());
							selfInfo.setUserId(AppLication.userInfoBean.getUserId());
							selfInfo.setAvatar(AppLication.userInfoBean.getIconImg());
							
							// The attachment type string picks the local message type: "10003"
							// gives 214, "10004" or "10005" give 215, and any other value gives
							// 212; getMessage later turns these into the previews "[课堂评价]",
							// "[开心大比拼]" and "[分享]".
							if (strtype.equals("10003")) {
								AddOutTMCustomMsg(msg,bmyself,214, strurl, selfInfo, stripsid, sessionType, struuid, strtitle, strdesc, strimg, strurl, strtype, datatime);
							} else if (strtype.equals("10005") || strtype.equals("10004")) {
								// 开心大比拼
								AddOutTMCustomMsg(msg,bmyself,215, strurl, selfInfo, stripsid, sessionType, struuid, strtitle, strdesc, strimg, strurl, strtype, datatime);
							} else {
								AddOutTMCustomMsg(msg,bmyself,212, strurl, selfInfo, stripsid, sessionType, struuid, strtitle, strdesc, strimg, strurl, strtype, datatime);
							}
							
						} else if (sessionType == SessionTypeEnum.P2P) {
							// P2P conversation rows are keyed by user id, not by NIM account, so
							// the session id is swapped for the friend's UserId (FriendInfo
							// matched by AccId) or else the GovOwnerInfo userId; when neither
							// table has the account, the raw session id stays as the chat id.
							List<FriendInfo> infolist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "AccId='" + msg.getSessionId().toString() + "'");
							FriendInfo friendInfo = null;
							GovOwnerInfo ownerInfo = null;
							if (infolist.size() > 0) {
								friendInfo = infolist.get(0);
								stripsid = friendInfo.getUserId();
							} else {
								List<GovOwnerInfo> infoowner = SingletonDB.getInstance().db.findAllByWhere(GovOwnerInfo.class, "imaccid='" + msg.getSessionId().toString() + "'");
								if (infoowner.size() > 0) {
									ownerInfo = infoowner.get(0);
									stripsid = ownerInfo.getUserId();
								}
							}

							if (strtype.equals("10003")) {
								AddOutP2PCustomMsg(msg,bmyself,214, strurl, friendInfo, stripsid, sessionType, struuid, strtitle, strdesc, strimg, strurl, strtype, datatime, ownerInfo);

							} else if (strtype.equals("10005") || strtype.equals("10004")) {
								// 开心大比拼
								AddOutP2PCustomMsg(msg,bmyself,215, strurl, friendInfo, stripsid, sessionType, struuid, strtitle, strdesc, strimg, strurl, strtype, datatime, ownerInfo);
							} else {
								AddOutP2PCustomMsg(msg,bmyself,212, strurl, friendInfo, stripsid, sessionType, struuid, strtitle, strdesc, strimg, strurl, strtype, datatime, ownerInfo);
							}
						}

					}
				}
			}
		}
	};

	/**
	 * Stores an outgoing P2P custom message as a MessageInfo whose sender fields come from the
	 * logged-in user, then refreshes or creates the conversation row and broadcasts type 0; unread
	 * counters are left untouched because the current user wrote the message.
	 */
	void AddOutP2PCustomMsg(IMMessage mm, boolean bmyself,int type, String msg, FriendInfo finfo, String ChatId, SessionTypeEnum sessionType, String IMuuid, String strtitle, String strdesc, String strimg, String strurl, String strtype, long time, GovOwnerInfo ownerInfo) {
		
		MessageInfo cm = new MessageInfo();
		cm.setChatId(ChatId);
		cm.setMsg(msg);
		cm.setType(type);
		cm.setDate(time + "");
		cm.IMUUID = IMuuid;
		cm.setAccid(mm.getFromAccount().toString());
		// The custom title, description, image, URL and type are copied for 210, 212, 214 and 215;
		// statusObserver passes 212, 214 or 215 here.
		if (type == 212 || type == 210 || type == 214||type==215) {
			cm.setCustomTitle(strtitle);
			cm.setCustomdesc(strdesc);
			cm.setCustomImg(strimg);
			cm.setCustomUrl(strurl);
			cm.setCustomtype(strtype);
		}
		// Presets the sender as the fixed system name and IM_BASEUSERID, but the block below
		// overwrites each of these fields when the logged-in user has a non-empty nickname or user
		// id.
		if (type == 210) {
			cm.setNikeName("好班");
			cm.setMarkName("好班");
			cm.setUserId(Configer.IM_BASEUSERID);
		}
		cm.IsLoad = 1;
		if (AppLication.userInfoBean != null) {
			if (!StringUtils.isEmpty(AppLication.userInfoBean.getNickname())) {
				cm.setNikeName(AppLication.userInfoBean.getNickname());
				cm.setMarkName(AppLication.userInfoBean.getNickname());
			}
			if (!StringUtils.isEmpty(AppLication.userInfoBean.getUserId())) {
				cm.setUserId(AppLication.userInfoBean.getUserId());
			}
			if (!StringUtils.isEmpty(AppLication.userInfoBean.getIconImg())) {
				cm.setHeadPortrait(AppLication.userInfoBean.getIconImg());

			}
		} 
		
		// Outgoing copies get Admin 1, while the incoming writers set Admin 2 whenever the chat id
		// is non-empty.
		cm.setRole(1);
		cm.Admin = 1;
		// A random GUID per row lets setChatMarkHead and MarkRefresh update one message row at a
		// time.
		cm.GUID = UUID.randomUUID().toString();
		mdb.save(cm);

		// When a conversation row exists, its preview, last sender and time are taken from this
		// message, and the row is updated by TId.
		HBChatInfo coach = isChat(ChatId);
		if (coach != null) {
			coach.LastContent = getMessage(cm,cm.Type,mm);
			coach.LastAccid=mm.getFromAccount().toString();
			coach.CreatTime = cm.Date;
			mdb.update(coach, "TId='" + cm.ChatId + "'");
			SendBroadcasMsg(mcontext, coach,cm);
		} else {
			// With no conversation row yet, a new one is built from the friend profile (mark
			// before nickname for the title), or else from the GovOwnerInfo profile; if neither is
			// given, only the defaults set here remain.
			HBChatInfo tmp = new HBChatInfo();
			// The new row's time is the device clock here, while an existing row gets the
			// message's own time.
			tmp.CreatTime = System.currentTimeMillis() + "";
			tmp.memlist = "";
			tmp.Weight = 1000;
			if (finfo != null) {
				if (!StringUtils.isEmpty(finfo.Mark)) {
					tmp.Title = finfo.Mark;
				} else if (!StringUtils.isEmpty(finfo.NickName)) {
					tmp.Title = finfo.NickName;
				}
				tmp.ChatIcon = finfo.getAvatar();
				tmp.AccId = finfo.getAccId();
				tmp.TId = finfo.UserId;
			} else if (ownerInfo != null) {
				if (!StringUtils.isEmpty(ownerInfo.getNickname())) {
					tmp.Title = ownerInfo.getNickname();
				}
				if (!StringUtils.isEmpty(ownerInfo.getIconImg())) {
					tmp.ChatIcon = ownerInfo.getIconImg();
				}
				tmp.AccId = ownerInfo.getImaccid();
				tmp.TId = ownerInfo.getUserId();
			}
			// The conversation with IM_BASEUSERID gets the fixed system title and Weight 10000
			// instead of the 1000 used for other chats.
			if (ChatId.equals(Configer.IM_BASEUSERID)) {
				tmp.Title = "好班";
				tmp.TId = Configer.IM_BASEUSERID;
				tmp.Weight = 10000;
			}
			// Starts with no unread marker because the message is the user's own.
			tmp.UnMessage=0;
			tmp.LastContent = getMessage(cm,cm.Type,mm);
			tmp.LastAccid=mm.getFromAccount().toString();
			mdb.save(tmp);
			SendBroadcasMsg(mcontext, tmp,cm);
		}
	}

	/**
	 * Team variant of the outgoing writer: it stores the message the same way, but when no
	 * conversation row exists the team details are fetched from the server by AddOutTeamChatinfo
	 * instead of being built locally.
	 */
	void AddOutTMCustomMsg(IMMessage mm, boolean bmyself,int type, String msg, MemberInfo finfo, String ChatId, SessionTypeEnum sessionType, String IMuuid, String strtitle, String strdesc, String strimg, String strurl, String strtype, long time) {
		MessageInfo cm = new MessageInfo();
		cm.setChatId(ChatId);
		cm.setMsg(msg);
		cm.setType(type);
		cm.setDate(time + "");
		cm.IMUUID = IMuuid;
		cm.setAccid(mm.getFromAccount().toString());
		if (type == 212 || type == 210 || type == 214 || type == 215) {
			cm.setCustomTitle(strtitle);
			cm.setCustomdesc(strdesc);
			cm.setCustomImg(strimg);
			cm.setCustomUrl(strurl);
			cm.setCustomtype(strtype);
		}

		cm.IsLoad = 1;
		if (AppLication.userInfoBean != null) {
			if (!StringUtils.isEmpty(AppLication.userInfoBean.getNickname())) {
				cm.setNikeName(AppLication.userInfoBean.getNickname());
				cm.setMarkName(AppLication.userInfoBean.getNickname());
			}
			if (!StringUtils.isEmpty(AppLication.userInfoBean.getUserId())) {
				cm.setUserId(AppLication.userInfoBean.getUserId());
			}
			if (!StringUtils.isEmpty(AppLication.userInfoBean.getIconImg())) {
				cm.setHeadPortrait(AppLication.userInfoBean.getIconImg());

			}
		}
		cm.setRole(1);
		cm.Admin = 1;
		cm.GUID = UUID.randomUUID().toString();
		mdb.save(cm);
		HBChatInfo coach = isChat(ChatId);
		if (coach != null) {
			coach.LastContent = getMessage(cm,cm.Type,mm);
			coach.LastAccid=mm.getFromAccount().toString();
			coach.CreatTime = cm.Date;
			mdb.update(coach, "TId='" + cm.ChatId + "'");
			SendBroadcasMsg(mcontext, coach,cm);
		} else {
			// The sender account is set on the message so AddOutTeamChatinfo can copy it into
			// LastAccid from inside its HTTP callback.
			cm.Accid=mm.getFromAccount().toString();
			AddOutTeamChatinfo(ChatId, cm,bmyself,mm);
		}
	}

	/**
	 * Posts the team id to the team-info endpoint and, on success, turns the response into an
	 * HBChatInfo row, saving or updating it; unlike AddTeamChatinfo it leaves UnMessage at 0,
	 * keeps ContentNum as parsed and sends no broadcast.
	 */
	void AddOutTeamChatinfo(final String chatid, final MessageInfo cm,final boolean bmyself,final IMMessage mm) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("ope", 1);
		params.put("tid", chatid);
		kjh.post(ChatInfo, params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast("获取群聊信息失败:" + strMsg);
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String IMbodyVal = HttpHelp.getIMBody(t);
				if (IMbodyVal != null) {
					// Looked up before parsing so the code knows whether to update an existing row
					// or save a new one.
					List<HBChatInfo> list = mdb.findAllByWhere(HBChatInfo.class, "TId='" + chatid + "'");

					HBChatInfo tmp = JSON.parseObject(IMbodyVal, HBChatInfo.class);
					// A team without a title gets an alias from the other members' nicknames, each
					// followed by " ,"; for members Ann, Bo and the current user this builds "Ann
					// ,Bo ," and dropping the last character leaves "Ann ,Bo ".
					if (StringUtils.isEmpty(tmp.Title)) {
						tmp.ChatNameAlias = "";
						for (MemberInfo member : tmp.Members) {
							if (!member.userId.equals(AppLication.userInfoBean.getUserId())) {
								tmp.ChatNameAlias += member.getNickName() + " ,";
							}
						}
						if (!StringUtils.isEmpty(tmp.ChatNameAlias)) {
							tmp.ChatNameAlias = tmp.ChatNameAlias.substring(0, tmp.ChatNameAlias.length() - 1);
						}

					}
					com.google.gson.Gson gson = new com.google.gson.Gson();
					// The member list is stored as a JSON string because the row persists only
					// plain fields; isChat later parses it back to check it.
					tmp.memlist = HBChatInfo.Memlist2Json(gson, tmp.Members);
					String s = System.currentTimeMillis() / 1000 + "";
					tmp.ChatIcon = "";
					tmp.Weight = 1000;
					tmp.CreatTime=System.currentTimeMillis() + "";
					tmp.UnMessage=0;
					tmp.LastContent =  getMessage(cm,cm.Type,mm);
					tmp.LastAccid=cm.Accid;
					
					// Updates by the TId returned by the server, which is expected to match chatid
					// used in the lookup.
					if (list.size() > 0) {
						mdb.update(tmp, "TId='" + tmp.TId + "'");
					} else {
						mdb.save(tmp);
					}
				}
			}
		});
	}

	/**
	 * Every online status change is forwarded as a type 5 broadcast: KICKOUT and
	 * KICK_BY_OTHER_CLIENT map to 3, NET_BROKEN to 1, UNLOGIN to 2, and any other status,
	 * successful ones included, to 0.
	 */
	Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
		@Override
		public void onEvent(StatusCode code) {
			if (code == StatusCode.KICKOUT || code == StatusCode.KICK_BY_OTHER_CLIENT) {
				onLogout(3); // 异端登录
			} else if (code == StatusCode.NET_BROKEN) {
				onLogout(1); // 断网
			} else if (code == StatusCode.UNLOGIN) {
				onLogout(2); // 未登录
			} else {
				onLogout(0); // 错误
			}
		}
	};

	/**
	 * Pushes profile changes from the SDK into FriendInfo: for each user with a non-empty avatar
	 * and account that is a known friend, the avatar and name are stored and then copied into
	 * messages and the conversation row by setChatMarkHead.
	 */
	private Observer<List<NimUserInfo>> userInfoUpdateObserver = new Observer<List<NimUserInfo>>() {
		@Override
		public void onEvent(List<NimUserInfo> users) {
			if (users == null || users.isEmpty()) {

			} else {
				try {
					for (NimUserInfo nimuser : users) {
						if (StringUtils.isEmpty(nimuser.getAvatar().toString()) || StringUtils.isEmpty(nimuser.getAccount().toString())) {

						} else {
							// When the handle is null it is loaded here and the current user is
							// not processed in this pass; later users in the list go through the
							// else branch.
							if (mdb == null) {
								mdb = SingletonDB.getInstance().db;
							} else {
								List<FriendInfo> nimlist = mdb.findAllByWhere(FriendInfo.class, "AccId='" + nimuser.getAccount().toString() + "'");
								if (nimlist.size() > 0) {
									if (!StringUtils.isEmpty(nimuser.getAvatar().toString())) {
										nimlist.get(0).Avatar = nimuser.getAvatar().toString();
										nimlist.get(0).NickName = nimuser.getName();
										mdb.update(nimlist.get(0), "AccId='" + nimuser.getAccount().toString() + "'");
									}
									// Runs even when no update was written, so rows still carrying
									// an old nickname or avatar are brought in line with
									// FriendInfo.
									setChatMarkHead(nimlist.get(0).UserId, nimlist.get(0).Avatar, nimlist.get(0).NickName, nimlist.get(0).Mark);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// The database handle and application context are set before any registration, because
		// observers can fire as soon as they are registered and write to mdb and mcontext.
		super.onCreate();
		mdb = SingletonDB.getInstance().db;
		characterParser = CharacterParser.getInstance();
		mGPMember = new ArrayList<MemberInfo>();
		mGPMember.clear();
		mcontext = getApplication();
		RegisterServer(true);
		registerReceiver();
		registerDynamic();
	}

	// 注册动态消息通知
	private void registerDynamic() {
		// Routes custom notifications by the integer "type" field of their JSON content: 50 and 51
		// go to their handlers, 801 to 807 to parseContract, and 901, 902, 903, 904 and 911 each
		// become a broadcast with its own action name; any other type is ignored.
		NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver = new Observer<CustomNotification>() {
			@Override
			public void onEvent(CustomNotification message) {
				if (message.getContent() != null) {
					String BodyVal = message.getContent();
					if (BodyVal != null) {
						try {
							// A missing or non-numeric "type" throws inside the try, so such a
							// notification is logged and dropped.
							int ctype = Integer.parseInt((JSON.parseObject(BodyVal).getString("type")));
							switch (ctype) {
							case 50:
								msgwriteing(message);
								break;
							case 51:
								GetCustomNotice(ctype, BodyVal, message);
								break;
							// 通讯录
							case 801:
							case 802:
							case 803:
							case 804:
							case 805:
							case 806:
							case 807:
								parseContract(ctype, BodyVal);
								break;
							case 901://进馆
								 AutoLog.e(TAG, "In_Out_Room");
								Intent mIntent = new Intent("In_Out_Room");
								sendBroadcast(mIntent);
								break;
							case 902:
								  AutoLog.e(TAG, "Begin_game");
								  // Both fields are read as strings and parsed to int; if either
								  // is missing, parseInt throws, the catch below logs it and the
								  // Begin_game broadcast is not sent.
								  int playId = Integer.parseInt((JSON.parseObject(BodyVal).getString("playId")));
								  int awardPool = Integer.parseInt((JSON.parseObject(BodyVal).getString("awardPool")));								
								  Intent mIntent1 = new Intent("Begin_game");
								  mIntent1.putExtra("playId", playId);
								  mIntent1.putExtra("awardPool", awardPool);
								  sendBroadcast(mIntent1);
								break;
							case 903://离馆
								 AutoLog.e(TAG, "GetAway_room");
								 Intent mIntent2 = new Intent("GetAway_room");
								 sendBroadcast(mIntent2);
								break;
							case 904://准备游戏
								 AutoLog.e(TAG, "Ready_Game");
								 Intent mIntent3 = new Intent("Ready_Game");
								 sendBroadcast(mIntent3);
								 break;
							case 911://911新手指引
								 AutoLog.e(TAG, "Is_New");
								 Intent mIntent4 = new Intent("Is_New");
								 sendBroadcast(mIntent4);
								 break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}, true);
	}

	private void registerReceiver() {
		// Listens on the same action string that every broadcast in this service uses.
		IntentFilter filter = new IntentFilter("com.brirara.shopper.service.IMServer");
		IMopenRecv = new IMOpenReceiver();
		registerReceiver(IMopenRecv, filter);
		// The parser must be registered before the status observer so outgoing custom messages
		// already carry GuessAttachment objects when statusObserver casts them.
		NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
		NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
	}

	@Override
	public void onDestroy() {
		// Undoes onCreate: RegisterServer(false) removes the message and online-status observers,
		// then the receiver, status observer and custom notification observer are removed.
		super.onDestroy();
		RegisterServer(false);
		unregisterReceiver(IMopenRecv);
		NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
		NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, false);
	}

	private void RegisterServer(boolean register) {
		// Reloads the shared handle only when registering with a logged-in user and an open
		// database; the observer registration below runs either way.
		if (AppLication.userInfoBean != null && SingletonDB.getInstance().db != null && register) {
			mdb = SingletonDB.getInstance().db;
		}
		requestMsg(register);
	}

	private void onLogout(int code) {
		// Sends type 5 with the status code in "ctype"; see userStatusObserver for the mapping.
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 5);// 广播类型
		intent.putExtra("ctype", code);
		mcontext.sendBroadcast(intent);
	}

	/**
	 * 注册或注销消息、在线状态、登录同步及系统消息的监听
	 */
	public void requestMsg(boolean register) {
		// Each call passes the register flag straight to the SDK, so true adds these observers and
		// false removes them; the login-sync observer does nothing with its events.
		NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
		NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(new Observer<LoginSyncStatus>() {
			@Override
			public void onEvent(LoginSyncStatus status) {
			}
		}, register);

		NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(new Observer<SystemMessage>() {
			@Override
			public void onEvent(SystemMessage message) {
				// Only join-team applications are handled; the sender's account is resolved to a
				// profile before a JoinUserInfo row is stored.
				if (message.getType() == SystemMessageType.ApplyJoinTeam) {
					final String straccid = message.getFromAccount().toString();
					DoGetUseridfromAccid(straccid, message);
				}
			}
		}, register);
	}

	/**
	 * Stores an incoming team message built by WriteMsg, with sender fields from the matched team
	 * member, then counts it as unread on the conversation row or fetches the team when that row
	 * is missing.
	 */
	void AddTMMsg(int type, String msg, String MusicLenth, int Imagewidth, int Imageheight, MemberInfo finfo, String ChatId, long time, SessionTypeEnum sessionType, String IMuuid, String imgpath,IMMessage mm) {

		MessageInfo cm = new MessageInfo();
		cm.setChatId(ChatId);
		cm.setMsg(msg);
		cm.setType(type);
		cm.setDate(time + "");
		// Marks the stored message as unread; the outgoing writers never set this flag.
		cm.UnMessage = true;
		cm.setMusicTime(MusicLenth);
		cm.IMUUID = IMuuid;
		cm.setAccid(mm.getFromAccount().toString());
		if (type == 202) {
			cm.Width = Imagewidth;
			cm.Height = Imageheight;
		}
		// For every non-text type the Image field holds the media URL; for video (209) it is then
		// replaced with the thumbnail path and the URL goes to the Video field.
		if (type != 201) {
			cm.setImage(msg);
		}
		if (type == 209) {
			cm.setImage(imgpath);
			cm.setVideo(msg);
		}
		cm.IsLoad = 1;
		if (finfo != null) {

			if (!StringUtils.isEmpty(finfo.nickName)) {
				cm.setNikeName(finfo.nickName);
			}
			if (!StringUtils.isEmpty(finfo.markName)) {
				cm.setMarkName(finfo.markName);
			}
			if (!StringUtils.isEmpty(String.valueOf(finfo.userId))) {
				cm.setUserId(finfo.userId);
			}
			if (!StringUtils.isEmpty(finfo.avatar)) {
				cm.setHeadPortrait(finfo.avatar);
			}

		}
		cm.setRole(1);
		// Incoming messages with a chat id get Admin 2; an empty chat id falls back to 1.
		if (!StringUtils.isEmpty(ChatId)) {
			cm.Admin = 2;
		} else {
			cm.Admin = 1;
		}
		cm.GUID = UUID.randomUUID().toString();
		mdb.save(cm);

		// Each message raises the conversation's ContentNum by one (3 becomes 4) and sets
		// UnMessage to 1, then the row is updated by TId and broadcast.
		HBChatInfo coach = isChat(ChatId);
		if (coach != null) {
			coach.LastContent = getMessage(cm,cm.Type,mm);
			coach.LastAccid=mm.getFromAccount().toString();
			coach.CreatTime = cm.Date;
			coach.UnMessage = 1;
			coach.ContentNum=coach.ContentNum+1;
			mdb.update(coach, "TId='" + cm.ChatId + "'");
			SendBroadcasMsg(mcontext, coach,cm);
		} else {
			cm.Accid=mm.getFromAccount().toString();
			// With no conversation row, AddTeamChatinfo fetches the team and broadcasts after
			// saving it.
			AddTeamChatinfo(ChatId, cm,mm);
		}
	}

	/**
	 * Stores an incoming custom message; for P2P it creates the conversation row locally from
	 * FriendInfo or GovOwnerInfo when none exists, and for teams it defers to AddTeamChatinfo.
	 */
	void AddP2PCustomMsg(int type, String msg, FriendInfo finfo, String ChatId, SessionTypeEnum sessionType, String IMuuid, String strtitle, String strdesc, String strimg, String strurl, String strtype, long time, GovOwnerInfo ownerInfo,IMMessage mm) {
		MessageInfo cm = new MessageInfo();
		cm.setChatId(ChatId);
		cm.setMsg(msg);
		cm.setType(type);
		cm.setDate(time + "");
		cm.IMUUID = IMuuid;
		cm.setAccid(mm.getFromAccount().toString());
		if (type == 212 || type == 210 || type == 214 || type == 215) {
			cm.setCustomTitle(strtitle);
			cm.setCustomdesc(strdesc);
			cm.setCustomImg(strimg);
			cm.setCustomUrl(strurl);
			cm.setCustomtype(strtype);
		}
		// Type 210 starts as the fixed system sender, but a friend or owner profile below replaces
		// these fields when its values are non-empty.
		if (type == 210) {
			cm.setNikeName("好班");
			cm.setMarkName("好班");
			cm.setUserId(Configer.IM_BASEUSERID);
		}
		cm.IsLoad = 1;
		// A FriendInfo profile wins over GovOwnerInfo; the owner has no separate mark, so its
		// nickname fills both name fields.
		if (finfo != null) {
			if (!StringUtils.isEmpty(finfo.NickName)) {
				cm.setNikeName(finfo.NickName);
			}
			if (!StringUtils.isEmpty(finfo.Mark)) {
				cm.setMarkName(finfo.Mark);
			}
			if (!StringUtils.isEmpty(String.valueOf(finfo.UserId))) {
				cm.setUserId(finfo.UserId);
			}
			if (!StringUtils.isEmpty(finfo.Avatar)) {
				cm.setHeadPortrait(finfo.Avatar);

			}
		} else if (ownerInfo != null) {

			if (!StringUtils.isEmpty(ownerInfo.getNickname())) {
				cm.setNikeName(ownerInfo.getNickname());
				cm.setMarkName(ownerInfo.getNickname());
			}
			if (!StringUtils.isEmpty(ownerInfo.getUserId())) {
				cm.setUserId(ownerInfo.getUserId());
			}
			if (!StringUtils.isEmpty(ownerInfo.getIconImg())) {
				cm.setHeadPortrait(ownerInfo.getIconImg());

			}
		}
		cm.setRole(1);

		if (!StringUtils.isEmpty(ChatId)) {
			cm.Admin = 2;
		} else {
			cm.Admin = 1;
		}
		cm.GUID = UUID.randomUUID().toString();
		mdb.save(cm);

		HBChatInfo coach = isChat(ChatId);
		if (coach != null) {
			coach.LastContent = getMessage(cm,cm.Type,mm);
			coach.LastAccid=mm.getFromAccount().toString();
			coach.CreatTime = cm.Date;
			coach.UnMessage = 1;
			coach.ContentNum=coach.ContentNum+1;
			mdb.update(coach, "TId='" + cm.ChatId + "'");
			SendBroadcasMsg(mcontext, coach,cm);
		} else {
			// A missing conversation row is built locally only for P2P, because a team row needs
			// member data from the server.
			if (sessionType == SessionTypeEnum.P2P) {
				HBChatInfo tmp = new HBChatInfo();
				tmp.CreatTime = System.currentTimeMillis() + "";
				tmp.memlist = "";
				tmp.Weight = 1000;
				if (finfo != null) {
					if (!StringUtils.isEmpty(finfo.Mark)) {
						tmp.Title = finfo.Mark;
					} else if (!StringUtils.isEmpty(finfo.NickName)) {
						tmp.Title = finfo.NickName;
					}
					tmp.ChatIcon = finfo.getAvatar();
					tmp.AccId = finfo.getAccId();
					tmp.TId = finfo.UserId;
				} else if (ownerInfo != null) {
					if (!StringUtils.isEmpty(ownerInfo.getNickname())) {
						tmp.Title = ownerInfo.getNickname();
					}
					if (!StringUtils.isEmpty(ownerInfo.getIconImg())) {
						tmp.ChatIcon = ownerInfo.getIconImg();
					}
					tmp.AccId = ownerInfo.getImaccid();
					tmp.TId = ownerInfo.getUserId();
				}
				if (ChatId.equals(Configer.IM_BASEUSERID)) {
					tmp.Title = "好班";
					tmp.TId = Configer.IM_BASEUSERID;
					tmp.Weight = 10000;
				}
				tmp.UnMessage = 1;
				// A new row counts this message as its first unread one, adding one to the new
				// object's initial ContentNum.
				tmp.ContentNum = tmp.ContentNum + 1;
				tmp.LastContent = getMessage(cm,cm.Type,mm);
				tmp.LastAccid=mm.getFromAccount().toString();
				mdb.save(tmp);
				SendBroadcasMsg(mcontext, tmp,cm);

			} else if (sessionType == SessionTypeEnum.Team) {
				AddTeamChatinfo(ChatId, cm,mm);
			}
		}
	}

	/**
	 * Team custom writer: the sender profile comes from the matched team member, and a missing
	 * conversation row is fetched through AddTeamChatinfo.
	 */
	void AddTMCustomMsg(int type, String msg, MemberInfo finfo, String ChatId, SessionTypeEnum sessionType, String IMuuid, String strtitle, String strdesc, String strimg, String strurl, String strtype, long time,IMMessage mm) {
		MessageInfo cm = new MessageInfo();
		cm.setChatId(ChatId);
		cm.setMsg(msg);
		cm.setType(type);
		cm.setDate(time + "");
		cm.IMUUID = IMuuid;
		cm.setAccid(mm.getFromAccount().toString());
		if (type == 212 || type == 210 || type == 214 || type == 215) {
			cm.setCustomTitle(strtitle);
			cm.setCustomdesc(strdesc);
			cm.setCustomImg(strimg);
			cm.setCustomUrl(strurl);
			cm.setCustomtype(strtype);
		}

		cm.IsLoad = 1;
		if (finfo != null) {

			if (!StringUtils.isEmpty(finfo.nickName)) {
				cm.setNikeName(finfo.nickName);
			}
			if (!StringUtils.isEmpty(finfo.markName)) {
				cm.setMarkName(finfo.markName);
			}
			if (!StringUtils.isEmpty(String.valueOf(finfo.userId))) {
				cm.setUserId(finfo.userId);
			}
			if (!StringUtils.isEmpty(finfo.avatar)) {
				cm.setHeadPortrait(finfo.avatar);
			}

		}
		cm.setRole(1);
		if (!StringUtils.isEmpty(ChatId)) {
			cm.Admin = 2;
		} else {
			cm.Admin = 1;
		}
		cm.GUID = UUID.randomUUID().toString();
		mdb.save(cm);

		HBChatInfo coach = isChat(ChatId);
		if (coach != null) {
			coach.LastContent = getMessage(cm,cm.Type,mm);
			coach.LastAccid=mm.getFromAccount().toString();
			coach.CreatTime = cm.Date;
			coach.UnMessage = 1;
			coach.ContentNum = coach.ContentNum + 1;
			mdb.update(coach, "TId='" + cm.ChatId + "'");
			SendBroadcasMsg(mcontext, coach,cm);
		} else {
			cm.Accid=mm.getFromAccount().toString();
			AddTeamChatinfo(ChatId, cm,mm);
		}
	}

	/**
	 * Stores an incoming text or media message for P2P or team chats, with the same profile rules
	 * as AddP2PCustomMsg; the duration string goes into MusicTime and the image size is kept for
	 * type 202.
	 */
	void AddP2PMsg(int type, String msg,String MusicLenth, int Imagewidth, int Imageheight, FriendInfo finfo, String ChatId, long time, SessionTypeEnum sessionType, String IMuuid,String imgpath,GovOwnerInfo ownerInfo,IMMessage mm) {

		MessageInfo cm = new MessageInfo();
		cm.setChatId(ChatId);
		cm.setMsg(msg);
		cm.setType(type);
		cm.setDate(time + "");
		cm.setMusicTime(MusicLenth);
		cm.IMUUID = IMuuid;
		cm.UnMessage = true;
		cm.setAccid(mm.getFromAccount().toString());
		if (type == 202) {
			cm.Width = Imagewidth;
			cm.Height = Imageheight;
		}
		if (type != 201) {
			cm.setImage(msg);
		}
		
		if (type == 209) {
			cm.setImage(imgpath);
			cm.setVideo(msg);
			// Video rows start with Percent 0.
			cm.setPercent(0);
		}

		cm.IsLoad = 1;
		if (finfo != null) {
			if (!StringUtils.isEmpty(finfo.NickName)) {
				cm.setNikeName(finfo.NickName);
			}
			if (!StringUtils.isEmpty(finfo.Mark)) {
				cm.setMarkName(finfo.Mark);
			}
			if (!StringUtils.isEmpty(String.valueOf(finfo.UserId))) {
				cm.setUserId(finfo.UserId);
			}
			if (!StringUtils.isEmpty(finfo.Avatar)) {
				cm.setHeadPortrait(finfo.Avatar);

			}
		} else if (ownerInfo != null) {

			if (!StringUtils.isEmpty(ownerInfo.getNickname())) {
				cm.setNikeName(ownerInfo.getNickname());
				cm.setMarkName(ownerInfo.getNickname());
			}
			if (!StringUtils.isEmpty(ownerInfo.getUserId())) {
				cm.setUserId(ownerInfo.getUserId());
			}
			if (!StringUtils.isEmpty(ownerInfo.getIconImg())) {
				cm.setHeadPortrait(ownerInfo.getIconImg());

			}
		}
		cm.setRole(1);

		if (!StringUtils.isEmpty(ChatId)) {
			cm.Admin = 2;
		} else {
			cm.Admin = 1;
		}
		cm.GUID = UUID.randomUUID().toString();
		mdb.save(cm);

		HBChatInfo coach = isChat(ChatId);
		if (coach != null) {
			coach.LastContent = getMessage(cm,cm.Type,mm);
			coach.LastAccid=mm.getFromAccount().toString();
			coach.CreatTime = cm.Date;
			coach.UnMessage = 1;
			coach.ContentNum=coach.ContentNum+1;
			mdb.update(coach, "TId='" + cm.ChatId + "'");
			SendBroadcasMsg(mcontext, coach,cm);
		} else {
			if(sessionType == SessionTypeEnum.P2P)
			{
				HBChatInfo tmp = new HBChatInfo();
				tmp.Weight = 1000;
				tmp.CreatTime = System.currentTimeMillis() + "";
				if (finfo != null) {
					if (!StringUtils.isEmpty(finfo.Mark)) {
						tmp.Title = finfo.Mark;
					} else if (!StringUtils.isEmpty(finfo.NickName)) {
						tmp.Title = finfo.NickName;
					}
					tmp.ChatIcon = finfo.getAvatar();
					tmp.AccId = finfo.getAccId();
					tmp.TId = finfo.UserId;
				} else if (ownerInfo != null) {
					if (!StringUtils.isEmpty(ownerInfo.getNickname())) {
						tmp.Title = ownerInfo.getNickname();
					}
					if (!StringUtils.isEmpty(ownerInfo.getIconImg())) {
						tmp.ChatIcon = ownerInfo.getIconImg();
					}
					tmp.AccId = ownerInfo.getImaccid();
					tmp.TId = ownerInfo.getUserId();
				}
				// Here the IM_BASEUSERID conversation only gets the higher Weight; its title still
				// comes from the friend or owner profile.
				if (ChatId.equals(Configer.IM_BASEUSERID)) {
					tmp.Weight = 10000;
				}
				tmp.memlist = "";
				tmp.UnMessage=1;
				tmp.ContentNum=tmp.ContentNum+1;
				tmp.LastContent=getMessage(cm,cm.Type,mm);
				tmp.LastAccid=mm.getFromAccount().toString();
				mdb.save(tmp);
				SendBroadcasMsg(mcontext, tmp,cm);
			}else if (sessionType == SessionTypeEnum.Team) {
				cm.Accid=mm.getFromAccount().toString();
				AddTeamChatinfo(ChatId, cm,mm);
			}
		}
	}

	
	/**
	 * Fetches team details after an incoming team message found no conversation row, saves or
	 * updates the row with an unread count and the message preview, and broadcasts type 0 so the
	 * list shows the team.
	 */
	void AddTeamChatinfo(final String chatid, final MessageInfo cm,final IMMessage mm) {

		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("ope", 1);
		params.put("tid", chatid);
		kjh.post(ChatInfo, params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast("获取群聊信息失败:" + strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String IMbodyVal = HttpHelp.getIMBody(t);
				if (IMbodyVal != null) {
					List<HBChatInfo> list = mdb.findAllByWhere(HBChatInfo.class, "TId='" + chatid + "'");

					HBChatInfo tmp = JSON.parseObject(IMbodyVal, HBChatInfo.class);
					if (StringUtils.isEmpty(tmp.Title)) {
						tmp.ChatNameAlias = "";
						for (MemberInfo member : tmp.Members) {
							if (!member.userId.equals(AppLication.userInfoBean.getUserId())) {
								tmp.ChatNameAlias += member.getNickName() + " ,";
							}
						}
						if (!StringUtils.isEmpty(tmp.ChatNameAlias)) {
							tmp.ChatNameAlias = tmp.ChatNameAlias.substring(0, tmp.ChatNameAlias.length() - 1);
						}

					}
					com.google.gson.Gson gson = new com.google.gson.Gson();
					tmp.memlist = HBChatInfo.Memlist2Json(gson, tmp.Members);
					String s = System.currentTimeMillis() / 1000 + "";
					tmp.ChatIcon = "";
					tmp.Weight = 1000;
					tmp.CreatTime=System.currentTimeMillis() + "";
					// The fetched row is marked unread and ContentNum is raised by one from the
					// parsed value.
					tmp.UnMessage=1;
					tmp.ContentNum=tmp.ContentNum+1;
					 // For a text message that @-mentions the user, LastContent keeps the raw text
					 // and LastAit gets "[有人@我] <team nick>: <text>"; every other message uses the
					 // getMessage preview.
					 if (cm.getType() == 201) {			
						 String content = mm.getContent();	 
								if(TeamMemberAitHelper.isAitMessage(mm))
								{
									String teamNick = getTeamUserDisplayName(mm.getSessionId(), mm.getFromAccount());
									String msg = "[有人@我] " + teamNick + ": " + mm.getContent();
									tmp.LastContent =mm.getContent();
									tmp.LastAit=msg;
								}else{
									tmp.LastContent =  getMessage(cm,cm.Type,mm);
								}	
					}else{
						tmp.LastContent =  getMessage(cm,cm.Type,mm);
					}
					 tmp.LastAccid=cm.Accid;
					// The broadcast follows the save so receivers reading the table see the new
					// row.
					if (list.size() > 0) {
						mdb.update(tmp, "TId='" + tmp.TId + "'");
					} else {
						mdb.save(tmp);
					}
					SendBroadcasMsg(mcontext, tmp,cm);
				}
			}
		});
	}
	
	/**
	 * Returns the first conversation row with this TId, or null when none exists or its memlist
	 * cannot be parsed as a MemberInfo list; callers then treat the chat as missing and rebuild or
	 * refetch it.
	 */
	HBChatInfo isChat(String tid) {
		HBChatInfo info = null;
		List<HBChatInfo> mDatas = mdb.findAllByWhere(HBChatInfo.class, "TId='" + escapeSql(tid) + "'");
		for (HBChatInfo tmp : mDatas) {
			info = tmp;
			try {
				// The parsed list itself is not kept; the call only checks that memlist is
				// readable.
				List<MemberInfo> list = JSONHelper.parseCollection(info.memlist, List.class, MemberInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
				info = null;
			}
			break;
		}
		return info;
	}

	/**
	 * 根据帐号获取群成员显示名称
	 */
	private static String getTeamMemberDisplayName(String account) {
		// Returns an empty string for every account, so buildMemberListString yields only
		// separators: three accounts other than fromAccount give ",,," and, after the last comma
		// is dropped, ",,".
		return "";
	}

	/**
	 * Joins display names of the given accounts with commas, skipping the sender's own account
	 * when fromAccount is non-empty.
	 */
	private static String buildMemberListString(List<String> members, String fromAccount) {
		StringBuilder sb = new StringBuilder();
		String teamMemberDisplayName;
		for (String account : members) {
			if (!TextUtils.isEmpty(fromAccount) && fromAccount.equals(account)) {
				continue;
			}

			teamMemberDisplayName = getTeamMemberDisplayName(account);
			sb.append(teamMemberDisplayName).append(",");
		}
		// Drops the trailing comma that the loop leaves after the last name.
		sb.deleteCharAt(sb.length() - 1);

		return sb.toString();
	}

	/**
	 * Entry point for incoming messages: each one is recorded in DoubleInfo by UUID so redelivered
	 * messages are skipped, then team messages with short session ids go to SetTeamLocalMsg and
	 * P2P messages to GetGovOwnerInfo; an exception stops the rest of that batch.
	 */
	Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {

		@Override
		public void onEvent(List<IMMessage> msgs) {
			try {
				if (msgs == null || msgs.isEmpty()) {

				} else {
					if (msgs == null || msgs.isEmpty()) {

					} else {
						for (int i = 0; i < msgs.size(); i++) {
							IMMessage msg = msgs.get(i);
							SessionTypeEnum sessionType = msg.getSessionType();
							if (mdb == null) {
								mdb = SingletonDB.getInstance().db;
							}
							// A DoubleInfo row with this UUID means the message was already
							// handled.
							List<DoubleInfo> listdouble = mdb.findAllByWhere(DoubleInfo.class, "IMUUID='" + msg.getUuid().toString() + "'");
							if (listdouble.size() > 0) {
								continue;
							}
							DoubleInfo cm = new DoubleInfo();
							// Requires a logged-in user; with userInfoBean null this throws and
							// the catch below ends the batch.
							cm.setUserId(AppLication.userInfoBean.getUserId());
							cm.setIMUUID(msg.getUuid().toString());
							// The marker is saved before any processing, so a message whose later
							// steps fail is still not processed again.
							mdb.save(cm);

							// Team messages are processed only when the session id is shorter than
							// ten characters; longer team ids are stored in DoubleInfo and go no
							// further.
							if (sessionType == SessionTypeEnum.Team && msg.getSessionId().length() < 10) {
								SetTeamLocalMsg(msg);
							}

							if (sessionType == SessionTypeEnum.P2P) {
								GetGovOwnerInfo(msg);
							}

						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Makes sure the P2P sender is known locally before WriteMsg runs: a FriendInfo or
	 * GovOwnerInfo row is used directly, the IM_BASEACCID account gets a fixed GovOwnerInfo row,
	 * and any other account is resolved over HTTP and saved first.
	 */
	void GetGovOwnerInfo(IMMessage msg) {
		List<FriendInfo> infolist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "AccId='" + msg.getFromAccount().toString() + "'");
		if (infolist.size() > 0) {
			// Passing null members is allowed because WriteMsg reads the member list only for team
			// sessions.
			List<MemberInfo> mm=null;
			WriteMsg(msg,mm);
		} else {
			// The IM_BASEACCID sender is stored once with IM_BASEUSERID and the fixed system name,
			// with no network call.
			if (msg.getFromAccount().toString().equals(Configer.IM_BASEACCID)) {
				List<GovOwnerInfo> infoowner = SingletonDB.getInstance().db.findAllByWhere(GovOwnerInfo.class, "imaccid='" + msg.getFromAccount().toString() + "'");
				if (infoowner.size() <= 0) {
					GovOwnerInfo userBInfo = new GovOwnerInfo();
					userBInfo.setImaccid(msg.getFromAccount().toString());
					userBInfo.setUserId(Configer.IM_BASEUSERID);
					userBInfo.setNickname("好班".toString());
					userBInfo.setImname("好班");
					SingletonDB.getInstance().db.save(userBInfo);
				}
				List<MemberInfo> mm=null;
				WriteMsg(msg,mm);
			} else {
				List<GovOwnerInfo> infoowner = SingletonDB.getInstance().db.findAllByWhere(GovOwnerInfo.class, "imaccid='" + msg.getFromAccount().toString() + "'");
				if (infoowner.size() > 0) {
					List<MemberInfo> mm=null;
					WriteMsg(msg,mm);
				} else {
					// Two requests in a row: the NIM account is turned into a user id, then that
					// user's profile is fetched and saved as GovOwnerInfo.
					final String _URL = Configer.IM_HOST + "/User/GetUserByaccId";
					HttpConfig config = new HttpConfig();
					KJHttp kjh = new KJHttp(config);
					kjh.cleanCache();
					HttpParams params = new HttpParams();
					params.put("Accid", msg.getFromAccount().toString());
					kjh.post(_URL, params, new HttpCallBack() {
						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							ViewInject.toast(strMsg);
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							String bodyVal = HttpHelp.getIMBody(t);
							if (bodyVal != null) {

								String struserid = JSON.parseObject(bodyVal).getString("userId");
								KJHttp kjh = new KJHttp();
								kjh.cleanCache();
								HttpParams params = new HttpParams();
								params.put("userId", struserid);
								String url = Configer.HTTP_HOST_HAOBAN + "/user/fetchInfo";
								kjh.get(url, params, new HttpCallBack() {
									@Override
									public void onFailure(int errorNo, String strMsg) {
										super.onFailure(errorNo,
												strMsg);
									}

									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										if (!StringUtils.isEmpty(t)) {
											GovOwnerInfo userInfo = JSON.parseObject(t, GovOwnerInfo.class);
											// The account is set on the parsed profile so later
											// lookups by imaccid find it; WriteMsg runs only after
											// this save because its P2P path needs a FriendInfo or
											// GovOwnerInfo row for the sender.
											userInfo.setImaccid(msg.getFromAccount().toString());
											mdb.save(userInfo);
											List<MemberInfo> mm=null;
											WriteMsg(msg,mm);
										}
									}
								});

							} else {
								ViewInject.toast(JSON.parseObject(t).getString("desc"));
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Returns true for team messages whose push option forces a push to everyone (null list) or to
	 * a list that contains the current NIM account; any other message returns false.
	 */
	public static boolean isAitMessage(IMMessage message) {
		if (message == null || message.getSessionType() != SessionTypeEnum.Team) {
			return false;
		}

		MemberPushOption option = message.getMemberPushOption();
		if (option == null || !option.isForcePush() || (option.getForcePushList() != null && !option.getForcePushList().contains(NimUIKit.getAccount()))) {
			return false;
		}

		return true;
	}

	// 取到群成员后再写入消息，发送者信息来自本群的成员
	private void requestData(String ChatId, final IMMessage msg) {
		TeamDataCache.getInstance().fetchTeamMemberList(ChatId, new SimpleCallback<List<TeamMember>>() {

			@Override
			public void onResult(boolean success, List<TeamMember> members) {
				if (success) {
					if (members == null || members.isEmpty()) {
						mGPMember.clear();
					} else {
						updateTeamMember(members);
					}
				} else {
					mGPMember.clear();
				}
				WriteTMMsg(msg, mGPMember);
			}
		});
	}

	/**
	 * Replaces mGPMember with the members still in the team, each holding the account and the name
	 * from getAitName.
	 */
	private void updateTeamMember(List<TeamMember> members) {
		if (members == null || !members.isEmpty()) {
			MemberInfo ss = null;
			mGPMember.clear();
			int i = 0;
			for (TeamMember tm : members) {
				if (tm.isInTeam()) {
					ss = new MemberInfo();
					ss.accId = tm.getAccount();
					ss.setNickName(getAitName(tm));
					mGPMember.add(i, ss);
					i++;
				}
			}

		}
	}

	/**
	 * Picks a member's display name: the team nickname, else the cached user name; when the cache
	 * returns the account itself, no name is known and the fixed system name is used.
	 */
	public static String getAitName(TeamMember member) {
		if (member == null) {
			return "";
		}

		String memberNick = member.getTeamNick();
		if (StringUtils.isEmpty(memberNick)) {
			memberNick = NimUserInfoCache.getInstance().getUserName(member.getAccount());
			if (memberNick.equals(member.getAccount())) {
				memberNick = "好班";
			}
		}

		return memberNick;
	}

	/**
	 * Writes an incoming team message using only the IMMessage and the matched member: the
	 * attachment gives URLs, image size and duration per type, and text messages get @-mention
	 * handling before the conversation row is updated or fetched.
	 */
	void AddYXTMMsg(int type, MemberInfo finfo,IMMessage mm) {
		String strait = "";
		boolean bait = false;

		final long time = mm.getTime();
		SessionTypeEnum sessionType = mm.getSessionType();
		final String IMuuid = mm.getUuid();
		String ChatId = mm.getSessionId();

		final MessageInfo cm = new MessageInfo();
		cm.setChatId(ChatId);
		cm.setType(type);
		cm.setDate(time + "");
		cm.UnMessage = true;
		cm.setAccid(mm.getFromAccount().toString());
		cm.IMUUID=IMuuid;
		// An image attachment is read as both FileAttachment (URL) and ImageAttachment (width and
		// height).
		if (type == 202) {
			FileAttachment attachment = (FileAttachment) mm.getAttachment();
			String strurl = attachment.getUrl();
			ImageAttachment imgatment = (ImageAttachment) mm.getAttachment();
			cm.Width = imgatment.getWidth();
			cm.Height = imgatment.getHeight();
			cm.setImage(strurl);
			cm.setMsg(strurl);
		} else if (type == 201) {
			String msg = mm.getContent();

			if(TeamMemberAitHelper.isAitMessage(mm))
			{
				bait = true;
				String teamNick = getTeamUserDisplayName(mm.getSessionId(), mm.getFromAccount());
				msg = "[有人@我] " + teamNick +": " + mm.getContent();
				strait = msg;
			}
			
			// For text, Image holds the display text, prefixed when the user is @-mentioned, while
			// Msg keeps the raw content.
			cm.setImage(msg);
			cm.setMsg(mm.getContent());
		} else if (type == 209) {
			FileAttachment attachment = (FileAttachment) mm.getAttachment();
			String strurl = attachment.getUrl();
			VideoAttachment videoatment = (VideoAttachment) mm.getAttachment();
			String imgthumb = attachment.getThumbPathForSave();
			// The duration is cast to int and then divided by 1000, so 4500 becomes "4" and
			// anything under 1000 becomes "0".
			int ilentime = (int) videoatment.getDuration() / 1000;
			String videotime = String.valueOf(ilentime);
			cm.setImage(imgthumb);
			cm.setVideo(strurl);
			cm.setMsg(strurl);
			cm.setMusicTime(videotime);
		} else if (type == 203) {
			FileAttachment attachment = (FileAttachment) mm.getAttachment();
			String strurl = attachment.getUrl();
			AudioAttachment audioatment = (AudioAttachment) mm.getAttachment();
			int ilentime = (int) audioatment.getDuration() / 1000;
			String aactime = String.valueOf(ilentime);
			cm.setImage(strurl);
			cm.setMsg(strurl);
			cm.setVideo(strurl);
			cm.setMusicTime(aactime);
		}

		cm.IsLoad = 1;
		if (finfo != null) {
			if (!StringUtils.isEmpty(finfo.nickName)) {
				cm.setNikeName(finfo.nickName);
			}
			if (!StringUtils.isEmpty(finfo.markName)) {
				cm.setMarkName(finfo.markName);
			}
			if (!StringUtils.isEmpty(String.valueOf(finfo.userId))) {
				cm.setUserId(finfo.userId);
			}
			if (!StringUtils.isEmpty(finfo.avatar)) {
				cm.setHeadPortrait(finfo.avatar);
			}

		}
		cm.setRole(1);
		if (!StringUtils.isEmpty(ChatId)) {
			cm.Admin = 2;
		} else {
			cm.Admin = 1;
		}
		cm.GUID = UUID.randomUUID().toString();
		mdb.save(cm);

		HBChatInfo coach = isChat(ChatId);
		if (coach != null) {
			// For an @-mention both LastContent and LastAit get the prefixed text, unlike
			// AddTeamChatinfo, which keeps the raw text in LastContent.
			if(bait){
				coach.LastContent = strait;
				coach.LastAit=strait;
			}else{
				coach.LastContent = getMessage(cm,cm.Type,mm);
			}
			coach.LastAccid=mm.getFromAccount().toString();
			coach.CreatTime = cm.Date;
			coach.UnMessage = 1;
			coach.ContentNum = coach.ContentNum + 1;
			mdb.update(coach, "TId='" + cm.ChatId + "'");
			SendBroadcasMsg(mcontext, coach,cm);
		} else {
			cm.Accid=mm.getFromAccount().toString();
			AddTeamChatinfo(ChatId, cm,mm);
		}
	}

	/**
	 * Builds a team custom message from its GuessAttachment; the attachment URL serves as both the
	 * message text and the custom URL.
	 */
	void AddYXTMCustomMsg(int type, MemberInfo finfo, IMMessage mm) {
		GuessAttachment msgguess = (GuessAttachment) mm.getAttachment();
		final String strtitle = msgguess.gettitle();
		final String strdesc = msgguess.getcontent();
		final String strimg = msgguess.getimg();
		final String msg = msgguess.geturl();
		final String strtype = msgguess.gettype();
		final long time = mm.getTime();
		final String IMuuid = mm.getUuid().toString();
		final String ChatId = mm.getSessionId();
		SessionTypeEnum sessionType = mm.getSessionType();

		final MessageInfo cm = new MessageInfo();
		cm.setChatId(ChatId);
		cm.setMsg(msg);
		cm.setType(type);
		cm.setDate(time + "");
		cm.IMUUID = IMuuid;
		cm.setAccid(mm.getFromAccount().toString());
		if (type == 212 || type == 210 || type == 214 || type == 215) {
			cm.setCustomTitle(strtitle);
			cm.setCustomdesc(strdesc);
			cm.setCustomImg(strimg);
			cm.setCustomUrl(msg);
			cm.setCustomtype(strtype);
		}

		cm.IsLoad = 1;
		if (finfo != null) {

			if (!StringUtils.isEmpty(finfo.nickName)) {
				cm.setNikeName(finfo.nickName);
			}
			if (!StringUtils.isEmpty(finfo.markName)) {
				cm.setMarkName(finfo.markName);
			}
			if (!StringUtils.isEmpty(String.valueOf(finfo.userId))) {
				cm.setUserId(finfo.userId);
			}
			if (!StringUtils.isEmpty(finfo.avatar)) {
				cm.setHeadPortrait(finfo.avatar);
			}

		}
		cm.setRole(1);
		if (!StringUtils.isEmpty(ChatId)) {
			cm.Admin = 2;
		} else {
			cm.Admin = 1;
		}
		cm.GUID = UUID.randomUUID().toString();
		mdb.save(cm);

		HBChatInfo coach=isChat(ChatId);
		if (coach != null) {
			coach.LastContent = getMessage(cm,cm.Type,mm);
			coach.LastAccid=mm.getFromAccount().toString();
			coach.CreatTime = cm.Date;
			coach.UnMessage = 1;
			coach.ContentNum = coach.ContentNum + 1;
			mdb.update(coach, "TId='" + cm.ChatId + "'");
			SendBroadcasMsg(mcontext, coach,cm);
		} else {
			cm.Accid=mm.getFromAccount().toString();
			AddTeamChatinfo(ChatId, cm,mm);
		}
	}

	/**
	 * Writes an incoming, successful P2P or team message that is not yet stored, matching the
	 * sender by account in members and choosing the local type from the message type and
	 * attachment.
	 */
	public void WriteTMMsg(IMMessage msg, List<MemberInfo> members) {
		SessionTypeEnum sessionType = msg.getSessionType();
		if (msg.getDirect() == MsgDirectionEnum.In) {
			MemberInfo mminfo = null;
			
			if (msg.getStatus() == MsgStatusEnum.success) {
				if (sessionType == SessionTypeEnum.P2P || sessionType == SessionTypeEnum.Team) {

					// Skips messages whose UUID already has a MessageInfo row, so a second path
					// cannot store the same message twice.
					List<MessageInfo> listmsg = SingletonDB.getInstance().db.findAllByWhere(MessageInfo.class, "IMUUID='" + msg.getUuid().toString() + "'");
					if (listmsg.size() <= 0) {
						// Every member must have a non-null accId; updateTeamMember sets it for
						// every member it adds.
						for (int i = 0; i < members.size(); i++) {
							if (members.get(i).accId.equals(msg.getFromAccount().toString())) {
								mminfo = members.get(i);
								break;
							}
						}

						if (msg.getMsgType() == MsgTypeEnum.text) {
							AddYXTMMsg(201, mminfo, msg);
						} else if (msg.getMsgType() == MsgTypeEnum.custom) {
							GuessAttachment msgguess = (GuessAttachment) msg.getAttachment();
							final String strtype = msgguess.gettype();
							// Custom types map as "1" or "2" to 210, "10003" to 214, "10004" or
							// "10005" to 215 and everything else to 212.
							if (strtype.equals("1") || strtype.equals("2")) {
								AddYXTMCustomMsg(210, mminfo, msg);
							} else if (strtype.equals("10003")) {
								AddYXTMCustomMsg(214, mminfo, msg);
							} else if (strtype.equals("10005") || strtype.equals("10004")) {
								// 开心大比拼
								AddYXTMCustomMsg(215, mminfo, msg);
							} else {
								AddYXTMCustomMsg(212, mminfo, msg);
							}
						} else if (msg.getAttachment() instanceof FileAttachment) {
							if (msg.getMsgType() == MsgTypeEnum.image) {
								AddYXTMMsg(202, mminfo, msg);
							} else if (msg.getMsgType() == MsgTypeEnum.audio) {
								AddYXTMMsg(203, mminfo, msg);
							} else if (msg.getMsgType() == MsgTypeEnum.video) {
								AddYXTMMsg(209, mminfo, msg);
							}

						} else if (msg.getAttachment() instanceof NotificationAttachment) {
							// A team rename stores the new name as the conversation title and adds
							// a local notice row; other notification types fall through.
							NotificationAttachment attachment = (NotificationAttachment) msg.getAttachment();
							UpdateTeamAttachment teamAttachment = null;
							switch (attachment.getType()) {
							case UpdateTeam:
								teamAttachment = (UpdateTeamAttachment) attachment;
								for (Map.Entry<TeamFieldEnum, Object> field : teamAttachment.getUpdatedFields().entrySet()) {
									if (field.getKey() == TeamFieldEnum.Name) {
										String teamId = msg.getSessionId();
										List<HBChatInfo> tlist = mdb.findAllByWhere(HBChatInfo.class, "TId='" + teamId + "'");
										if (tlist.size() > 0) {
											String msgtext = "群名称修改成功！";
											if (StringUtils.isEmpty(String.valueOf(field.getValue()))) {
												tlist.get(0).setTitle(String.valueOf(field.getValue()));
											}
											tlist.get(0).Title = field.getValue().toString();
											tlist.get(0).setTitle(field.getValue().toString());
											SingletonDB.getInstance().db.update(tlist.get(0), "TId='" + teamId + "'");
											sendteammsg(tlist, msgtext, teamId, false, msg.getUuid().toString(), msg.getFromAccount().toString());
										}
										// Processing stops after the first name field, whether or
										// not a conversation row was found.
										return;
									}
								}
								break;
							default:
								break;
							}
						}
					}
				}
			}
		}
	}

	// 遍历群消息，判断是否有群信息，存入本地群信息
		void SetTeamLocalMsg(IMMessage msg) {
			// Team notifications (no custom type, no file, attachment present) whose text from
			// TeamNotificationHelper is non-empty refresh the team through GetTeamLocalChatinfo,
			// which calls requestData itself; every other team message goes straight to
			// requestData.
			String strteamid = msg.getSessionId();
			if (msg.getMsgType() != MsgTypeEnum.custom && !(msg.getAttachment() instanceof FileAttachment) && msg.getAttachment() != null) {
				String strsys = TeamNotificationHelper.getTeamNotificationTextByJSJ(msg, msg.getSessionId(), AppLication.userInfoBean.getImaccid());
				if (!StringUtils.isEmpty(strsys)) {
					// A notice whose text contains "设置了群教师" also carries the teacher list in the
					// team's Extension field, which setgpInfo stores.
					if (strsys.contains("设置了群教师")) {
						NotificationAttachment attachment = (NotificationAttachment) msg.getAttachment();
						UpdateTeamAttachment teamAttachment = null;
						switch (attachment.getType()) {
						case UpdateTeam:
							teamAttachment = (UpdateTeamAttachment) attachment;
							for (Map.Entry<TeamFieldEnum, Object> field : teamAttachment.getUpdatedFields().entrySet()) {
								if (field.getKey() == TeamFieldEnum.Extension) {
									String ss = field.getValue().toString();
									setgpInfo(ss, msg.getSessionId());
								}
							}
							break;
						}
					}
					// 刷新群信息
					GetTeamLocalChatinfo(msg.getSessionId(), msg);
					return;
				}
			}
			// Text messages have no attachment, so they always take this path.
			requestData(strteamid, msg);
		}
	
	/**
	 * Parses the team extension JSON into TeamTeacherBean, stores it once per current user and
	 * team, and broadcasts type 17 with the team id; an empty string does nothing.
	 */
	void setgpInfo(String t, String strId) {
		if (!StringUtils.isEmpty(t)) {
			TeamTeacherBean teainfo = JSON.parseObject(t, TeamTeacherBean.class);
			teainfo.userId = AppLication.userInfoBean.getUserId();
			teainfo.teamId = strId;
			// The brackets are removed so the ids are stored as a plain list, e.g. "[12,34]"
			// becomes "12,34".
			teainfo.setTeacherIds(teainfo.getTeacherIds().replace("[", "").replace("]", ""));

			List<TeamTeacherBean> list = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class, "userId='" + AppLication.userInfoBean.getUserId() + "' AND teamId='" + strId + "'");
			if (list.size() > 0) {
				SingletonDB.getInstance().db.update(teainfo, "userId='" + AppLication.userInfoBean.getUserId() + "'AND teamId ='" + strId + "'");
			} else {
				SingletonDB.getInstance().db.save(teainfo);
			}
			SendBroadExtensionMsg(strId);

		}
	}
	
	/**
	 * Refreshes a team's conversation row from the server without touching counters or times, then
	 * broadcasts type 11 with "a" as the deleted id.
	 */
	void getChangeTeamChatinfo(final String chatid) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("ope", 1);
		params.put("tid", chatid);
		kjh.post(ChatInfo, params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String IMbodyVal = HttpHelp.getIMBody(t);
				if (IMbodyVal != null) {
					List<HBChatInfo> list = mdb.findAllByWhere(HBChatInfo.class, "TId='" + chatid + "'");

					HBChatInfo tmp = JSON.parseObject(IMbodyVal, HBChatInfo.class);
					if (StringUtils.isEmpty(tmp.Title)) {
						tmp.ChatNameAlias = "";
						for (MemberInfo member : tmp.Members) {
							if (!member.userId.equals(AppLication.userInfoBean.getUserId())) {
								tmp.ChatNameAlias += member.getNickName() + " ,";
							}
						}
						if (!StringUtils.isEmpty(tmp.ChatNameAlias)) {
							tmp.ChatNameAlias = tmp.ChatNameAlias.substring(0, tmp.ChatNameAlias.length() - 1);
						}

					}
					com.google.gson.Gson gson = new com.google.gson.Gson();
					tmp.memlist = HBChatInfo.Memlist2Json(gson, tmp.Members);
					tmp.ChatIcon = "";
					tmp.Weight = 1000;
					if (list.size() > 0) {
						mdb.update(tmp, "TId='" + tmp.TId + "'");
					} else {
						mdb.save(tmp);
					}
					SendBroadDelFriendMsg("a");
				}
			}
		});
	}

	
	// 获得群消息
	void GetTeamLocalChatinfo(final String chatid, final IMMessage msg) {
		// Marks the notification as handled in IMMsgInfo, refreshes the team row from the server,
		// turns notification text into a conversation notice, removes the chat when the user left
		// or the team was disbanded, and hands the message to requestData.
		List<IMMsgInfo> listmsginfo = SingletonDB.getInstance().db.findAllByWhere(IMMsgInfo.class, "IMUUID='" + msg.getUuid().toString() + "'");
		if (listmsginfo.size() <= 0) {
			final IMMsgInfo immsgtemp = new IMMsgInfo();
			immsgtemp.Date = (System.currentTimeMillis()) + "";
			immsgtemp.ChatId = chatid;
			immsgtemp.IMUUID = msg.getUuid().toString();
			// The marker is saved before the request, so the same UUID does not start a second
			// refresh while the first is pending.
			SingletonDB.getInstance().db.save(immsgtemp);

			HttpConfig config = new HttpConfig();
			KJHttp kjh = new KJHttp(config);
			kjh.cleanCache();
			HttpParams params = new HttpParams();
			params.put("ope", 1);
			params.put("tid", chatid);
			kjh.post(ChatInfo, params, new HttpCallBack() {
				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					ViewInject.toast("获取群聊信息失败:" + strMsg);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// Uses getIMTMBody, which returns null for the "group does not exist" answer
					// handled in the else branch below.
					String IMbodyVal = HttpHelp.getIMTMBody(t);
					if (IMbodyVal != null) {

						List<HBChatInfo> list = mdb.findAllByWhere(HBChatInfo.class, "TId='" + chatid + "'");

						HBChatInfo tmp = JSON.parseObject(IMbodyVal, HBChatInfo.class);
						if (StringUtils.isEmpty(tmp.Title)) {
							tmp.ChatNameAlias = "";
							for (MemberInfo member : tmp.Members) {
								if (!member.userId.equals(AppLication.userInfoBean.getUserId())) {
									tmp.ChatNameAlias += member.getNickName() + " ,";
								}
							}
							if (!StringUtils.isEmpty(tmp.ChatNameAlias)) {
								tmp.ChatNameAlias = tmp.ChatNameAlias.substring(0, tmp.ChatNameAlias.length() - 1);
							}

						}
						com.google.gson.Gson gson = new com.google.gson.Gson();
						tmp.memlist = HBChatInfo.Memlist2Json(gson, tmp.Members);
						String s = System.currentTimeMillis() / 1000 + "";
						tmp.Weight = 1000;
						tmp.CreatTime = System.currentTimeMillis() + "";
						if (list.size() > 0) {
							// The stored ContentNum is copied over so the update keeps the local
							// unread count instead of the parsed value.
							tmp.ContentNum = list.get(0).ContentNum;
							mdb.update(tmp, "TId='" + tmp.TId + "'");
						} else {
							tmp.ChatIcon = "";
							mdb.save(tmp);

						}
						
						// 判断是否是系统消息，系统消息走了这里
						if (msg.getMsgType() != MsgTypeEnum.custom && msg.getAttachment() != null) {
							// Notification text, such as a member joining, becomes the
							// conversation's last content and a local message row through
							// sendsysteammsg.
							String strsys = TeamNotificationHelper.getTeamNotificationTextByJSJ(msg, msg.getSessionId(), AppLication.userInfoBean.getImaccid());
							if (!StringUtils.isEmpty(strsys)) {
								final List<HBChatInfo> listsys = SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, "TId='" + chatid + "'");
								if (listsys.size() > 0) {
									if (!StringUtils.isEmpty(strsys)) {
										sendsysteammsg(listsys, chatid, strsys, msg);
									}
									// When the user left or disbanded the team, the conversation
									// row, the SDK's history and its recent contact are removed
									// and type 11 is broadcast.
									if (strsys.equals("您离开了群") || strsys.equals("您解散了群")) {
										SingletonDB.getInstance().db.deleteByWhere(HBChatInfo.class, "TId='" + listsys.get(0).TId + "'");
										try {
											delfrotYX(listsys.get(0).TId, SessionTypeEnum.Team);
										} catch (Exception e) {
											e.printStackTrace();
										}
										SendBroadDelFriendMsg("a");
									}
								}
							}
						}
						// The message still goes through requestData so WriteTMMsg can handle
						// notifications such as a team rename; after a failed request the message
						// stops here.
						requestData(chatid, msg);
					} else {
						// A 414 answer with "聊天群不存在" removes the team locally in the same way as
						// leaving it.
						if (JSON.parseObject(t).getString("code").equals("414") && JSON.parseObject(t).getString("desc").equals("聊天群不存在")) {
							SingletonDB.getInstance().db.deleteByWhere(HBChatInfo.class, "TId='" + chatid + "'");
							try {
								delfrotYX(chatid, SessionTypeEnum.Team);
							} catch (Exception e) {
								e.printStackTrace();
							}
							SendBroadDelFriendMsg("a");
						}
					}
				}
			});
		}
	}

	// 删除会话记录
	private void delfrotYX(String strId, SessionTypeEnum sTypeEnum) {
		// Clears the SDK's local history for the session and deletes its roaming recent contact;
		// the callback ignores every outcome.
		NIMClient.getService(MsgService.class).clearChattingHistory(strId, sTypeEnum);
		NIMClient.getService(MsgService.class).deleteRoamingRecentContact(strId, sTypeEnum).setCallback(new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {

			}

			@Override
			public void onFailed(int code) {

			}

			@Override
			public void onException(Throwable exception) {

			}
		});
	}

	// 其他系统消息
	void sendsysteammsg(List<HBChatInfo> list, String teamId, String msgtext, IMMessage mmsg) {
		// Rewrites the team's conversation row with the notice text as its last content, keeping
		// title, members, count and unread count from the stored row, then broadcasts type 0 with
		// a message built by MessageInfo.InsertMessage.
		String straccid = "";
		boolean bkick = false;
		final String IMuuid = mmsg.getUuid();
		straccid = mmsg.getFromAccount().toString();

		HBChatInfo info = new HBChatInfo();
		info.TId=teamId;
		info.Weight = 1000;
		info.CreatTime = System.currentTimeMillis() + "";
		// The list must hold at least one row because it is read before the size check below;
		// GetTeamLocalChatinfo checks this before calling.
		info.Title = list.get(0).Title;
		com.google.gson.Gson gson = new com.google.gson.Gson();
		info.memlist = list.get(0).memlist;
		info.Count = list.get(0).Count;
		if (bkick) {
			info.kicking = 1;
		} else {
			info.kicking = 0;
		}
		if (list.size() > 0) {
			info.ContentNum = list.get(0).ContentNum;
			info.LastContent = msgtext;
			info.LastAccid=straccid;
			mdb.update(info, "TId='" + info.TId + "'");
		} else {
			info.LastContent = msgtext;
			info.LastAccid=straccid;

			mdb.save(info);
		}

		// The message is tagged with the notification's UUID so it can be matched to the SDK
		// message.
		MessageInfo msginfo = MessageInfo.InsertMessage(straccid, info.TId, msgtext, AppLication.userInfoBean.getUserId());
		msginfo.IMUUID = IMuuid;
		SendBroadcasMsg(mcontext, info, msginfo);
	}

	// 添加群聊通过accid获取userid
	void DoGetUseridfromAccid(final String accid,final SystemMessage message) {
		// Turns a join-team application into a JoinUserInfo row: the applicant's account is
		// resolved to a profile, the target team id and request text are stored with Joinflag 0,
		// and type 2 is broadcast with the team id.
		final SystemMessage immsg = message;
		final String _URL = Configer.IM_HOST + "/User/GetUserByaccId";
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("Accid", accid);
		kjh.post(_URL, params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String IMbodyVal = HttpHelp.getIMBody(t);
				if (IMbodyVal != null) {
					String strname = JSON.parseObject(IMbodyVal).getString("name");
					// The target id is parsed as an int, so a non-numeric team id throws inside
					// the callback and nothing is stored.
					int teamid = Integer.parseInt(immsg.getTargetId().toString());
					String strjoinmsg = immsg.getContent().toString();

					JoinUserInfo joininfo = new JoinUserInfo();
					joininfo.TId=teamid;
					joininfo.UserId = JSON.parseObject(IMbodyVal).getString("userId");
					joininfo.Avatar = JSON.parseObject(IMbodyVal).getString("avatar");
					joininfo.NickName = JSON.parseObject(IMbodyVal).getString("name");
					joininfo.Joinmsg = strjoinmsg;
					joininfo.date=String.valueOf(immsg.getTime());
					joininfo.Joinflag=0;
					joininfo.Straccid=accid;
					
					// Rows are keyed by UserId only, so a second application from the same user,
					// even for another team, overwrites the first.
					List<JoinUserInfo> joinlist=mdb.findAllByWhere(JoinUserInfo.class,"UserId='" + joininfo.UserId + "'");
					if(joinlist.size()>0)
					{
						mdb.update(joininfo, "UserId='" + joininfo.UserId + "'");
					}else{
						mdb.save(joininfo);
					}
					SendBroadcasMsg(joininfo);
				} else {
					ViewInject.toast(JSON.parseObject(t).getString("desc"));

				}
			}

		});
	}

	// 添加群系统消息
	void GetKickInfo(final List<HBChatInfo> list, final String teamId, final String straccid, final IMMessage mm, final int ime) {
		// Builds a "left the team" notice after resolving the account: with ime 1 the resolved
		// name (or a friend's mark) is used and kicking stays 0, otherwise the name is "你" and the
		// row gets kicking 1.
		final String IMuuid = mm.getUuid().toString();

		final String _URL = Configer.IM_HOST + "/User/GetUserByaccId";
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("Accid", straccid);
		kjh.post(_URL, params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast(strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String bodyVal = HttpHelp.getIMBody(t);
				if (bodyVal != null) {
					String strname = "你";
					if (ime == 1) {
						strname = JSON.parseObject(bodyVal).getString("name");
						String struid = JSON.parseObject(bodyVal).getString("userId");

						List<FriendInfo> mmlist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + struid + "'");
						if (mmlist.size() > 0) {
							if (!StringUtils.isEmpty(mmlist.get(0).Mark)) {
								strname = mmlist.get(0).Mark;
							}
						}
						String msgtext = strname + "离开了聊天群";
						sendteammsg(list, msgtext, teamId, false, IMuuid, mm.getFromAccount().toString());
					} else {
						String msgtext = strname + "离开了聊天群";
						sendteammsg(list, msgtext, teamId, true, IMuuid, mm.getFromAccount().toString());
					}
				} else {
					ViewInject.toast(JSON.parseObject(t).getString("desc"));
				}
			}
		});
	}

	// 添加群系统消息
	void sendteammsg(List<HBChatInfo> list, String msgtext, String teamId, boolean bkick, String IMuuid, String straccid) {
		// Same row rewrite as sendsysteammsg, but bkick decides kicking; list must be non-empty
		// because its first row is read before the size check.
		HBChatInfo info = new HBChatInfo();
		info.TId=teamId;
		info.Weight = 1000;
		info.CreatTime = System.currentTimeMillis() + "";
		info.Title = list.get(0).Title;
		com.google.gson.Gson gson = new com.google.gson.Gson();
		info.memlist = list.get(0).memlist;
		info.Count = list.get(0).Count;
		if (bkick) {
			info.kicking = 1;
		} else {
			info.kicking = 0;
		}
		if (list.size() > 0) {
			info.ContentNum = list.get(0).ContentNum;
			info.LastContent = msgtext;
			info.LastAccid=straccid;
			mdb.update(info, "TId='" + info.TId + "'");
		} else {
			info.LastContent = msgtext;
			info.LastAccid=straccid;

			mdb.save(info);
		}

		MessageInfo msginfo = MessageInfo.InsertMessage(straccid, info.TId, msgtext, AppLication.userInfoBean.getUserId());
		msginfo.IMUUID = IMuuid;
		SendBroadcasMsg(mcontext, info, msginfo);
	}

	void upGroupData() {
		// Requires a logged-in user; the answer is handled by getGroupListCallBack.
		KJHttpUtil.httpGetGroupList(mcontext, AppLication.userInfoBean.getUserId(), getGroupListCallBack);
	}

	/**
	 * Syncs the GroupInfo table with the server's group list on a background thread: local rows
	 * found in the list are marked, unmarked rows are deleted, then every server row is updated or
	 * saved.
	 */
	HttpCallBack getGroupListCallBack = new HttpCallBack() {

		@Override
		public void onPreStart() {
			super.onPreStart();
		}
		
		@Override
		public void onSuccess(final String t) {
			// The database work runs off the callback thread; super.onSuccess is called right
			// after the thread starts, not after it finishes.
			new Thread(){
				@Override
				public void run() {
					String IMbodyVal = HttpHelp.getIMBody(t);
					if (IMbodyVal != null) {
						List<GroupInfo> mfs = JSON.parseArray(IMbodyVal, GroupInfo.class);
						List<GroupInfo> grouplist = SingletonDB.getInstance().db.findAll(GroupInfo.class, "type asc ,indexId asc");
						// 标记仍在群组中的记录
						for (int j = 0; j < grouplist.size(); j++) {
							for (int i = 0; i < mfs.size(); i++) {
								int TeamId = mfs.get(i).tid;
								if (grouplist.get(j).tid == TeamId) {
									grouplist.get(j).IsInTeam = 0;
								}
							}
						}

						// 删除数据库
						for (int j = 0; j < grouplist.size(); j++) {
							if (grouplist.get(j).IsInTeam != 0) {
								SingletonDB.getInstance().db.deleteByWhere(GroupInfo.class, "tid=" + grouplist.get(j).tid);
								// Stepping j back keeps the index on the element that moved into
								// the removed slot.
								grouplist.remove(j);
								j--;
							}
						}

						for (int i = 0; i < mfs.size(); i++) {
							int TeamId = mfs.get(i).tid;
							List<GroupInfo> infolist = SingletonDB.getInstance().db.findAllByWhere(GroupInfo.class, "tid=" + TeamId);
							if (infolist.size() > 0) {
								SingletonDB.getInstance().db.update(mfs.get(i), "tid=" + TeamId);
							} else {
								// New groups are saved visible and with IsInTeam 1.
								mfs.get(i).IsShow = 1;
								mfs.get(i).IsInTeam = 1;
								SingletonDB.getInstance().db.save(mfs.get(i));
							}
						}
					}
					super.run();
				}
			}.start();
			super.onSuccess(t);
		}
		
		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			LogUtils.e(TAG, "Network request failed-errorNo:" + errorNo + ", strMsg:" + strMsg);
		}

	};

	/**
	 * Resolves the departing account's name (a friend's mark, else the friend's nickname, else the
	 * server name), adds an ownership-transfer notice when the first member in the stored list is
	 * the current user, then adds a "left" notice.
	 */
	void GetChangeOwnerInfo(final List<HBChatInfo> list, final String teamId, final String straccid, final String IMuuid, final int ime) {
		final String _URL = Configer.IM_HOST + "/User/GetUserByaccId";
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("Accid", straccid);
		kjh.post(_URL, params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast(strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String bodyVal = HttpHelp.getIMBody(t);
				if (bodyVal != null) {
					String strname = JSON.parseObject(bodyVal).getString("name");
					String struid = JSON.parseObject(bodyVal).getString("userId");

					List<FriendInfo> mmlist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + struid + "'");
					if (mmlist.size() > 0) {
						if (!StringUtils.isEmpty(mmlist.get(0).Mark)) {
							strname = mmlist.get(0).Mark;
						} else {
							strname = mmlist.get(0).NickName;
						}
					}
					HBChatInfo info = HBChatInfo.GetChatInfo(teamId);
					if (info != null) {
						info.Members = HBChatInfo.GetMembers(info.memlist);
						// Only the first entry of the stored member list is compared.
						if (info.Members != null && info.Members.get(0).accId.equals(AppLication.userInfoBean.getImaccid().toString())) {
							String msgtext = strname + "把群主身份转移给了你";
							sendteammsg(list, msgtext, teamId, false, IMuuid, straccid);
						}
					}
					// This notice is written after the transfer notice, so it becomes the
					// conversation's last content.
					String msgtext = strname + "离开了聊天群";
					sendteammsg(list, msgtext, teamId, false, IMuuid, straccid);
				} else {
					ViewInject.toast(JSON.parseObject(t).getString("desc"));
				}
			}
		});
	}

	// 把修改的群聊更新到数据库
	void ChangeGroupDB(int teamid, String title, String icon) {
		// Updates an existing group's avatar and sets IsInTeam 0, or saves a new visible group
		// with IsInTeam 1.
		List<GroupInfo> infolist = SingletonDB.getInstance().db.findAllByWhere(GroupInfo.class, "tid=" + teamid);
		if (infolist.size() > 0) {
			infolist.get(0).Avatar = icon;
			infolist.get(0).IsInTeam = 0;
			SingletonDB.getInstance().db.update(infolist, "tid='" + teamid + "'");
		} else {
			GroupInfo tmp = new GroupInfo();
			tmp.tid = teamid;
			tmp.Avatar = icon;
			tmp.title = title;
			tmp.IsShow = 1;
			tmp.IsInTeam = 1;
			SingletonDB.getInstance().db.save(tmp);
		}
	}

	// 改名、改头像通知上层自定义数据库
	private void SetNickHead(String strid, String strnick, String strhead) {
		// Broadcast type 12 carries the user id, nickname and avatar so screens can refresh their
		// own copies.
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 12);// 广播类型
		intent.putExtra("userid", strid);// 用户ID
		intent.putExtra("nick", strnick);// 昵称
		intent.putExtra("head", strhead);// 头像
		mcontext.sendBroadcast(intent);
	}

	// 修改信息，同步消息和会话的昵称头像
	private void setChatMarkHead(String UserId, String strhead, String strnick, String strmark) {
		// Copies a user's current nickname and avatar into every stored message from that user and
		// into their P2P conversation row, and broadcasts type 12 when any row changed; errors are
		// logged and ignored.
		try {
			boolean bch = false;
			// 转义单引号，避免昵称或头像地址破坏查询语句
			String safehead = String.valueOf(strhead).replace("'", "''");
			String safenick = String.valueOf(strnick).replace("'", "''");
			// Only rows whose avatar or nickname differ are loaded, so unchanged data causes no
			// writes and no broadcast.
			List<MessageInfo> msglist = SingletonDB.getInstance().db.findAllByWhere(MessageInfo.class, "UserId='" + UserId + "' And (HeadPortrait <>'" + safehead + "' OR NikeName <>'" + safenick + "')");
			if (msglist.size() > 0) {
				bch = true;
				for (int i = 0; i < msglist.size(); i++) {
					msglist.get(i).setNikeName(strnick);
					msglist.get(i).setHeadPortrait(strhead);
					// A row is updated by GUID when it has one, else by IMUUID; rows with neither
					// are left as they are.
					if (!StringUtils.isEmpty(msglist.get(i).GUID)) {
						mdb.update(msglist.get(i), "UserId='" + UserId + "' AND GUID='" + msglist.get(i).GUID.toString() + "'");
					} else if(!StringUtils.isEmpty(msglist.get(i).IMUUID)){
						mdb.update(msglist.get(i), "UserId='" + UserId + "' AND IMUUID='" + msglist.get(i).IMUUID.toString() + "'");
					}
				}
			}

			List<HBChatInfo> listco = mdb.findAllByWhere(HBChatInfo.class, "TId='" + UserId + "' And (ChatIcon <>'" + safehead + "' OR Title <>'" + safenick + "')");
			if (listco.size() > 0) {
				bch = true;
				// The conversation title prefers the mark, falling back to the nickname when the
				// mark is empty.
				if (StringUtils.isEmpty(strmark)) {
					listco.get(0).Title = strnick;
				} else {
					listco.get(0).Title = strmark;
				}
				listco.get(0).ChatIcon = strhead;
				mdb.update(listco.get(0), "TId='" + UserId + "'");
			}
			if (bch) {
				SetNickHead(UserId, strnick, strhead);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes an incoming, successful P2P or team message that has no MessageInfo row yet: the
	 * sender is found among team members or local contacts, their profile is refreshed, and the
	 * writer for the message type is called.
	 */
	public void WriteMsg(IMMessage msg, List<MemberInfo> members) {
		SessionTypeEnum sessionType = msg.getSessionType();
		if (msg.getDirect() == MsgDirectionEnum.In) {
			MemberInfo mminfo = null;
			final String struuid = msg.getUuid().toString();

			// Failed messages are not stored.
			if (msg.getStatus() == MsgStatusEnum.fail) {
			} else if (msg.getStatus() == MsgStatusEnum.success) {
				if (sessionType == SessionTypeEnum.P2P || sessionType == SessionTypeEnum.Team) {

					long datatime = msg.getTime();

					List<MessageInfo> listmsg = SingletonDB.getInstance().db.findAllByWhere(MessageInfo.class, "IMUUID='" + msg.getUuid().toString() + "'");
					if (listmsg.size() <= 0) {
						// 判断类型
						if (sessionType == SessionTypeEnum.Team) {
							// For teams the sender is matched by account, and a friend's mark
							// replaces the member's mark name.
							for (MemberInfo member : members) {
								if (member.accId.equals(msg.getFromAccount().toString())) {
									mminfo = member;
									List<FriendInfo> mmlist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + mminfo.userId + "'");
									if (mmlist.size() > 0) {
										mminfo.markName = mmlist.get(0).Mark;
									}
									break;
								}
							}
						}

						// A known friend or owner has their stored profile pushed into old
						// messages and the conversation row before the new message is written.
						List<FriendInfo> infolist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "AccId='" + msg.getFromAccount().toString() + "'");
						FriendInfo friendInfo = null;
						GovOwnerInfo ownerInfo = null;
						if (infolist.size() > 0) {
							friendInfo = infolist.get(0);
							
							if (mminfo != null) {
								setChatMarkHead(mminfo.userId, mminfo.avatar, mminfo.nickName, mminfo.markName);
							} else {
								setChatMarkHead(friendInfo.UserId, friendInfo.Avatar, friendInfo.NickName, friendInfo.Mark);
							}

						} else {
							List<GovOwnerInfo> infoowner = SingletonDB.getInstance().db.findAllByWhere(GovOwnerInfo.class, "imaccid='" + msg.getFromAccount().toString() + "'");
							if (infoowner.size() > 0) {
								ownerInfo = infoowner.get(0);
								
								if (mminfo != null) {
									setChatMarkHead(mminfo.userId, mminfo.avatar, mminfo.nickName, mminfo.markName);
								} else {
									setChatMarkHead(ownerInfo.getUserId(), ownerInfo.getIconImg(), ownerInfo.getNickname(), ownerInfo.getNickname());
								}
							}
						}

						// P2P chats are keyed by the sender's user id, so the sender must already
						// have a FriendInfo or GovOwnerInfo row, as GetGovOwnerInfo ensures; team
						// chats keep the session id.
						String stripsid;
						if (sessionType == SessionTypeEnum.P2P) {
							if (infolist.size() > 0) {
								stripsid = friendInfo.getUserId();
							} else {
								stripsid = ownerInfo.getUserId();
							}
						} else {
							stripsid = msg.getSessionId();
						}

						if (msg.getMsgType() == MsgTypeEnum.text) {
							if (sessionType == SessionTypeEnum.P2P) {
								AddP2PMsg(201, msg.getContent(),"0",0,0, friendInfo, stripsid, datatime, sessionType, struuid,"", ownerInfo,msg);
							} else {
								AddTMMsg(201, msg.getContent(), "0",0,0, mminfo, stripsid, datatime, sessionType, struuid,"",msg);
							}
						} else if (msg.getMsgType() == MsgTypeEnum.custom) {
							GuessAttachment msgguess = (GuessAttachment) msg.getAttachment();

							final String strtitle = msgguess.gettitle();
							final String strdesc = msgguess.getcontent();
							final String strimg = msgguess.getimg();
							final String strurl = msgguess.geturl();
							final String strtype = msgguess.gettype();
							if (sessionType == SessionTypeEnum.P2P) {
								// Same custom-type mapping as WriteTMMsg ("1"/"2" to 210, "10003"
								// to 214, "10004"/"10005" to 215, else 212), sent to the P2P or
								// team writer by session type.
								if (strtype.equals("1") || strtype.equals("2")) {
									AddP2PCustomMsg(210, strurl, friendInfo, stripsid, sessionType, struuid, strtitle, strdesc, strimg, strurl, strtype, datatime, ownerInfo,msg);
								} else if (strtype.equals("10003")) {
									AddP2PCustomMsg(214, strurl, friendInfo, stripsid, sessionType, struuid, strtitle, strdesc, strimg, strurl, strtype, datatime, ownerInfo,msg);
								} else if (strtype.equals("10005") || strtype.equals("10004")) {
									// 开心大比拼
									AddP2PCustomMsg(215, strurl, friendInfo, stripsid, sessionType, struuid, strtitle, strdesc, strimg, strurl, strtype, datatime, ownerInfo,msg);
								} else {
									AddP2PCustomMsg(212, strurl, friendInfo, stripsid, sessionType, struuid, strtitle, strdesc, strimg, strurl, strtype, datatime, ownerInfo,msg);
								}
							} else {
								if (strtype.equals("1") || strtype.equals("2")) {
									AddTMCustomMsg(210, strurl, mminfo, stripsid, sessionType, struuid, strtitle, strdesc, strimg, strurl, strtype, datatime,msg);
								} else if (strtype.equals("10003")) {
									AddTMCustomMsg(214, strurl, mminfo, stripsid, sessionType, struuid, strtitle, strdesc, strimg, strurl, strtype, datatime,msg);
								} else if (strtype.equals("10005") || strtype.equals("10004")) {
									// 开心大比拼
									AddTMCustomMsg(215, strurl, mminfo, stripsid, sessionType, struuid, strtitle, strdesc, strimg, strurl, strtype, datatime,msg);
								} else {
									AddTMCustomMsg(212, strurl, mminfo, stripsid, sessionType, struuid, strtitle, strdesc, strimg, strurl, strtype, datatime,msg);
								}
							}
						} else if (msg.getAttachment() instanceof FileAttachment) {
							FileAttachment attachment = (FileAttachment) msg.getAttachment();
							String strurl = attachment.getUrl();
							
							if (msg.getMsgType() == MsgTypeEnum.image) {
								ImageAttachment imgatment = (ImageAttachment) msg.getAttachment();
								int imagewidth = imgatment.getWidth();
								int imageheight = imgatment.getHeight();

								if (sessionType == SessionTypeEnum.P2P) {
									AddP2PMsg(202, strurl, "0",imagewidth, imageheight, friendInfo, stripsid, datatime, sessionType, struuid,"",ownerInfo,msg);
								} else {
									AddTMMsg(202, strurl, "0",imagewidth, imageheight, mminfo, stripsid, datatime, sessionType, struuid,"",msg);
								}

							} else if (msg.getMsgType() == MsgTypeEnum.audio) {
								AudioAttachment audioatment = (AudioAttachment) msg.getAttachment();
								// Audio duration in milliseconds becomes whole seconds, e.g. 2999
								// becomes "2".
								int ilentime = (int) audioatment.getDuration() / 1000;
								String aactime = String.valueOf(ilentime);
								if (sessionType == SessionTypeEnum.P2P) {
									AddP2PMsg(203, strurl, aactime,0,0, friendInfo, stripsid, datatime, sessionType, struuid,"",ownerInfo,msg);
								} else {
									AddTMMsg(203, strurl, aactime,0,0, mminfo, stripsid, datatime, sessionType, struuid,"",msg);
								}
							} else if (msg.getMsgType() == MsgTypeEnum.video) {
								VideoAttachment videoatment = (VideoAttachment) msg.getAttachment();
								String imgthumb = attachment.getThumbPathForSave();
								String videouel = attachment.getThumbPath();
								int ilentime = (int) videoatment.getDuration() / 1000;
								String videotime = String.valueOf(ilentime);
								if (sessionType == SessionTypeEnum.P2P) {
									AddP2PMsg(209, strurl, videotime,0,0, friendInfo, stripsid, datatime, sessionType, struuid, imgthumb, ownerInfo,msg);
								} else {
									AddTMMsg(209, strurl, videotime,0,0, mminfo, stripsid, datatime, sessionType, struuid, imgthumb,msg);
								}
							}

						} else if (msg.getAttachment() instanceof NotificationAttachment) {
							NotificationAttachment attachment = (NotificationAttachment) msg.getAttachment();
							UpdateTeamAttachment teamAttachment = null;
							switch (attachment.getType()) {
							case UpdateTeam:
								teamAttachment = (UpdateTeamAttachment) attachment;
								for (Map.Entry<TeamFieldEnum, Object> field : teamAttachment.getUpdatedFields().entrySet()) {
									if (field.getKey() == TeamFieldEnum.Name) {
										String teamId = msg.getSessionId();
										List<HBChatInfo> tlist = mdb.findAllByWhere(HBChatInfo.class, "TId='" + teamId + "'");
										if (tlist.size() > 0) {
											String msgtext = "群名称修改成功！";
											if (StringUtils.isEmpty(String.valueOf(field.getValue()))) {
												tlist.get(0).setTitle(String.valueOf(field.getValue()));
											}
											tlist.get(0).Title = field.getValue().toString();
											tlist.get(0).setTitle(field.getValue().toString());
											SingletonDB.getInstance().db.update(tlist.get(0), "TId='" + teamId + "'");
											sendteammsg(tlist, msgtext, teamId, false, msg.getUuid().toString(), msg.getFromAccount().toString());
										}
										return;
									}
								}
								break;
							default:
								break;
							}
						}
					}
				}
			}
		}
	}

	private void msgwriteing(CustomNotification message) {
		try {
			if (message.getSessionType() == SessionTypeEnum.P2P && message.getSessionType() == SessionTypeEnum.Team) {
				String content = message.getContent();
				int id = JSON.parseObject(content).getIntValue("id");
				if (id == 1) {

				} else {

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 解析通讯录信息
	public void parseContract(int ctype, String BodyVal) {
		// The notification's "content" field is itself a JSON string holding the other user's
		// userId, name, avatar and desc.
		String data = JSON.parseObject(BodyVal).getString("content");
		String strFromId = JSON.parseObject(data).getString("userId");
		String strname = JSON.parseObject(data).getString("name");
		String stricon = JSON.parseObject(data).getString("avatar");
		// Stored for GetHttpFirendInfo and GetUserToken, which save it as the friend's message
		// text.
		mstrdesc = JSON.parseObject(data).getString("desc");
		String fromIdValue = escapeSql(strFromId);

		int type = 0;
		// 801, 802 and 806 fetch the profile and token and then save the friend; 803 does nothing;
		// 804 and 805 delete the friend; 807 updates the nickname and avatar of an existing
		// friend.
		switch (ctype) {
		// 801.邀请添加,老师的好友2
		case 801:
			type = 801;
			GetHttpFirendInfo(strFromId, type, strname, stricon);
			break;
		// 802.确认添加,老师的好友2
		case 802:
			// 更新个人联系人数据，创建会话
			type = 802;
			GetHttpFirendInfo(strFromId, type, strname, stricon);
			break;
		// 803.群里添加,老师的好友要状态
		case 803: 
			break;
		// 804.被好友删除
		case 804:
			type = 804;
			// Removal by the friend also deletes the P2P conversation, clears the
			// "friend_icon_not" flag and broadcasts types 1, 10 and 11.
			SingletonDB.getInstance().db.deleteByWhere(FriendInfo.class, "UserId='" + fromIdValue + "'");
			// 清除滴滴信息
			PreferenceHelper.write(mcontext, "IMfirst", "friend_icon_not", false);
			SendBroadcasMsg(type);
			// 内存对应修改
			SingletonDB.getInstance().db.deleteByWhere(HBChatInfo.class, "TId='" + fromIdValue + "'");
			SendBroadDelMsg(strFromId);
			SendBroadDelFriendMsg(strFromId);
			break;
		// 805.好友拒绝
		case 805:
			type = 805;
			// A refusal deletes the pending friend row and broadcasts types 1 and 10, but keeps
			// any conversation row.
			SingletonDB.getInstance().db.deleteByWhere(FriendInfo.class, "UserId='" + fromIdValue + "'");
			// 清除滴滴信息
			PreferenceHelper.write(mcontext, "IMfirst", "friend_icon_not", false);
			SendBroadcasMsg(type);
			SendBroadDelMsg(strFromId);
			break;
		// 806.同意邀请添加，用户的好友
		case 806:
			type = 806;
			GetHttpFirendInfo(strFromId, type, strname, stricon);
			break;
		case 807: // 修改好友信息
			// Only rows with IsFriend=1 are changed; type 9 with "1" is broadcast after the
			// update.
			final List<FriendInfo> infolist = mdb.findAllByWhere(FriendInfo.class, "UserId='" + fromIdValue + "'AND IsFriend=1");
			if (infolist.size() > 0) { // 修改昵称、头像
				infolist.get(0).setNickName(strname);
				infolist.get(0).setAvatar(stricon);
				mdb.update(infolist.get(0), "UserId='" + fromIdValue + "'");
				SendBroadcasFriendMsg("1");
			}

			break;
		}

	}

	/**
	 * Broadcast type 9 is sent through the service itself rather than mcontext; both send the same
	 * broadcast.
	 */
	void SendBroadcasFriendMsg(String strtype) {
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 9);// 广播类型
		intent.putExtra("strtype", strtype);
		sendBroadcast(intent);
	}

	// 添加群私聊列表
	void SendBroadcasMsg(JoinUserInfo joininfo) {
		// Broadcast type 2 carries the team id as a string; the empty bundle adds no extras.
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 2);// 广播类型
		intent.putExtra("ChatId", String.valueOf(joininfo.TId));
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		mcontext.sendBroadcast(intent);
	}

	// 群聊群信息
	void SendGroupMsg(int Tid, int inum) {
		// Broadcast type 4 carries the team id and a number under "INum".
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 4);// 广播类型
		intent.putExtra("ChatId", Tid);
		intent.putExtra("INum", inum);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		mcontext.sendBroadcast(intent);
	}

	// 是否保存到数据库的群聊
	boolean isHBChatInfo(int ChatId) {
		// True when at least one conversation row has this team id.
		boolean isSave = false;
		List<HBChatInfo> list = mdb.findAllByWhere(HBChatInfo.class, "TId='" + ChatId + "'");
		if (list.size() > 0) {
			isSave = true;
		}
		return isSave;
	}

	/**
	 * Returns the first row with this TId whose AccId is empty, skipping rows that carry an AccId
	 * like the P2P rows written here, or null when none qualifies.
	 */
	HBChatInfo isteamChat(int teamid) {

		List<HBChatInfo> mDatas = mdb.findAllByWhere(HBChatInfo.class, "TId='" + teamid + "'");
		for (HBChatInfo tmp : mDatas) {
			if (!TextUtils.isEmpty(tmp.AccId)) {

			} else {
				return tmp;
			}
		}

		return null;
	}

	/**
	 * Broadcast type 13 carries the conversation's TId.
	 */
	public static void SendCleardelMsg(Context context, HBChatInfo Coachinfo) {

		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");

		intent.putExtra("type", 13);
		intent.putExtra("ChatId", Coachinfo.TId);
		context.sendBroadcast(intent);

	}

	// 发广播，发送 Coachinfo, 同时更新会话内容，最上
	public static void SendBroadcasMsg(Context context, HBChatInfo Coachinfo, MessageInfo msginfo) {

		// Broadcast type 0 is the main refresh signal; the chat id comes from the conversation
		// when one is given, else from the message.
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");

		intent.putExtra("type", 0);
		if (Coachinfo == null) {
			intent.putExtra("ChatId", msginfo.ChatId);
		} else {
			intent.putExtra("ChatId", Coachinfo.TId);
		}

		Bundle bundle = new Bundle();
		// Both objects travel as Serializable extras, so HBChatInfo and MessageInfo must stay
		// Serializable; a null conversation is sent as null.
		bundle.putSerializable("MessageInfo", msginfo);
		bundle.putSerializable("HBChatInfo", Coachinfo);
		intent.putExtras(bundle);

		context.sendBroadcast(intent);
	}

	/**
	 * Builds the conversation preview: session ids of up to 20 characters get a "<team name>:"
	 * prefix from IMManager.doGetTeamName, then text shows the message itself and other types show
	 * a bracketed label, e.g. an image becomes "<name>:[图片]".
	 */
	String getMessage(MessageInfo info, int type,IMMessage mm) {
		String Strname="";
		if(mm.getSessionId().length()<=20)
		{
			Strname=IMManager.doGetTeamName(mm.getSessionId(), mm.getFromAccount())+":";
		}
		
		switch (type) {
		case 201:
			return Strname + info.Msg;
		case 202: // 图片
			return Strname + "[图片]";
		case 203: // 声音
			return Strname + "[语音]";
		case 212:
			return Strname + "[分享]";
		case 214:
			return Strname + "[课堂评价]";
		case 215:
			return Strname + "[开心大比拼]";

		case 209: // 视频
			return Strname + "[视频]";
		// Type 210 shows the custom title instead of a fixed label.
		case 210:
			return Strname + info.getCustomTitle();
		case 211:

			return Strname + "[分享]";
		}
		// An unknown type returns an empty string, without the name prefix.
		return "";
	}

	
	/**
	 * Wraps IMManager.doGetTeamName, which supplies the sender's team display name for @-mention
	 * previews.
	 */
	private String getTeamUserDisplayName(String tid,String account) {
		return IMManager.doGetTeamName(tid, account);
	}
		
	/**
	 * A type 7 broadcast with "openid" 1 registers the message observers; any other value, or a
	 * missing "openid", unregisters them.
	 */
	public class IMOpenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", -1);
			if (type == 7) {
				int iopen = intent.getIntExtra("openid", 0);
				if (iopen == 1) {
					RegisterServer(true);
				} else {
					RegisterServer(false);
				}
			}
		}
	}

	/**
	 * Broadcast type 1 carries a contact event code (801 to 807) in "ctype".
	 */
	void SendBroadcasMsg(int ctype) {
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 1);// 广播类型
		intent.putExtra("ctype", ctype);
		mcontext.sendBroadcast(intent);
	}

	/**
	 * Broadcast type 10 carries the removed user id under "strdel".
	 */
	void SendBroadDelMsg(String struserid) {
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 10);// 广播类型
		intent.putExtra("strdel", struserid);
		mcontext.sendBroadcast(intent);
	}

	/**
	 * Broadcast type 11 also uses "strdel"; the team paths here send the placeholder "a" instead
	 * of a user id.
	 */
	void SendBroadDelFriendMsg(String struserid) {
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 11);// 广播类型
		intent.putExtra("strdel", struserid);
		mcontext.sendBroadcast(intent);
	}

	/**
	 * Broadcast type 17 carries the team id whose teacher data changed.
	 */
	void SendBroadExtensionMsg(String strid) {
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 17);// 广播类型
		intent.putExtra("ID",strid);
		mcontext.sendBroadcast(intent);
	}
	
	/**
	 * 读取appID
	 */
	private static String readAppID(Context context) {
		// Reads "com.netease.nim.appID" from the application's manifest meta-data; any exception,
		// including missing meta-data, is logged and null is returned.
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null) {
				return appInfo.metaData.getString("com.netease.nim.appID");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// 获取当前用户昵称
	private String getName() {
		// Falls back to "匿名用户" when the logged-in user's nickname is empty.
		String strname = "";
		if (StringUtils.isEmpty(AppLication.userInfoBean.getNickname())) {
			strname = "匿名用户";
		} else {
			strname = AppLication.userInfoBean.getNickname().toString();
		}
		return strname;
	}

	public String getNewName(UserInfoBean userInfo) {
		String strname = "";
		if (StringUtils.isEmpty(userInfo.getNickname())) {
			strname = "匿名用户";
		} else {
			strname = userInfo.getNickname().toString();
		}
		return strname;
	}

	/**
	 * Fetches the other user's profile and passes their nickname and avatar to GetUserToken,
	 * falling back to the notification's name and avatar when the body is empty; nothing happens
	 * when the request fails.
	 */
	public void GetHttpFirendInfo(final String UserId, final int roletype, final String strname, final String stricon) {
		KJHttp kjh = new KJHttp();
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("userId", UserId);
		String url = Configer.HTTP_HOST_HAOBAN + "/user/fetchInfo";
		// The description is captured now and restored on success, so a notification arriving
		// during the request cannot swap in its own text.
		final String desc = mstrdesc;
		kjh.get(url, params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				mstrdesc = desc;
				if (!StringUtils.isEmpty(t)) {
					UserInfoBean userInfo = JSON.parseObject(t, UserInfoBean.class);
					String strmnick = "";
					if (StringUtils.isEmpty(getNewName(userInfo))) {
						strmnick = strname;
					} else {
						strmnick = getNewName(userInfo);
					}
					String s = "";
					// The profile icon wins; the notification's avatar is used only when the
					// profile has none.
					if (StringUtils.isEmpty(userInfo.getIconImg())) {
						s = stricon;
					} else {
						s = userInfo.getIconImg();
					}
					GetUserToken(UserId, roletype, strmnick, s);
				} else {
					GetUserToken(UserId, roletype, strname, stricon);
				}
			}
		});

	}

	/**
	 * Requests the friend's NIM account for this user; the token request gets "匿名用户" and a default
	 * avatar URL for missing values, while the stored fields keep the raw ones.
	 */
	void GetUserToken(String UserId, int roletype, String imnick, String imavatar) {
		mstrInId = UserId;
		mInType = roletype;
		mstrInName = imnick;
		mstrInIcon = imavatar;

		String strnm = "";
		if (StringUtils.isEmpty(imnick)) {
			strnm = "匿名用户";
		} else {
			strnm = imnick;
		}
		String s = "";
		if (StringUtils.isEmpty(imavatar)) {
			s = Configer.HTTP_HOST_FILE + "default/avatar.png";
		} else {
			s = imavatar;
		}

		// Values are captured per call and written back into the shared fields just before
		// getTokenCallBack runs, so each answer saves its own friend even when requests overlap.
		final String inId = UserId, inName = imnick, inIcon = imavatar, inDesc = mstrdesc;
		final int inType = roletype;
		// 每个请求的回答带回它自己的好友信息，先到的回答不会用到后一个通知的值
		KJHttpUtil.httpgetUserToken(mcontext, UserId, strnm, s, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				mstrInId = inId;
				mInType = inType;
				mstrInName = inName;
				mstrInIcon = inIcon;
				mstrdesc = inDesc;
				getTokenCallBack.onSuccess(t);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				getTokenCallBack.onFailure(errorNo, strMsg);
			}
		});

	}

	/**
	 * Saves the friend from the token answer: the accid comes from the body, the rest from the
	 * mstrIn* fields; 802 and 806 mark the row as a friend and refresh an existing conversation,
	 * then type 1 is broadcast and a pending mark is sent.
	 */
	HttpCallBack getTokenCallBack = new HttpCallBack() {

		@Override
		public void onPreStart() {
			super.onPreStart();
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			String IMbodyVal = HttpHelp.getIMBody(t);
			if (IMbodyVal != null) {
				JSON.parseObject(IMbodyVal).getString("token").toString();
				String imaccid = JSON.parseObject(IMbodyVal).getString("accid").toString();
				int flag = JSON.parseObject(IMbodyVal).getInteger("flag");
				FriendInfo friend = new FriendInfo();
				friend.setUserId(mstrInId);
				friend.setAccId(imaccid);
				friend.setNickName(mstrInName);
				friend.setAvatar(mstrInIcon);
				friend.setStrMsg(mstrdesc);
				friend.IsFriend = 0;
				// Only confirmed additions (802 and 806) get IsFriend 1; an 801 invitation stays
				// 0.
				if (mInType == 802 || mInType == 806) {
					friend.IsFriend = 1;

					HBChatInfo ChatInfo = isChat(mstrInId);
					if (ChatInfo != null) {
						ChatInfo.ChatIcon = mstrInIcon;
						ChatInfo.Title = mstrInName;
						mdb.update(ChatInfo, "TId='" + escapeSql(ChatInfo.TId) + "'");
					}
				}
				List<FriendInfo> list = mdb.findAllByWhere(FriendInfo.class, "UserId='" + escapeSql(friend.UserId) + "'");
				// The sort letter comes from the first pinyin letter of the alias for an existing
				// row, or of the nickname for a new one, e.g. "zhangsan" gives "Z"; empty pinyin
				// gives "#".
				if (list.size() > 0) {
					friend.Alias = list.get(0).Alias;
					String pinyin = characterParser.getSelling(list.get(0).Alias);
					if (StringUtils.isEmpty(pinyin)) {
						pinyin = "#";
					}
					friend.sortLetters = FriendInfo.GetSort(pinyin.substring(0, 1).toUpperCase());
					mdb.update(friend, "UserId='" + escapeSql(friend.UserId) + "'");

				} else {
					String pinyin = characterParser.getSelling(friend.NickName);
					if (StringUtils.isEmpty(pinyin)) {
						pinyin = "#";
					}
					friend.sortLetters = FriendInfo.GetSort(pinyin.substring(0, 1).toUpperCase());
					mdb.save(friend);
				}
				// The "friend_icon_not" flag is set only for invitations that are not yet
				// confirmed.
				if (mInType == 802 || mInType == 806) {
					PreferenceHelper.write(mcontext, "IMfirst", "friend_icon_not", false);
				} else {
					PreferenceHelper.write(mcontext, "IMfirst", "friend_icon_not", true);
				}
				SendBroadcasMsg(mInType);
			}
			// Runs even when the body was empty, so a stored mark is still sent for the user.
			CheckMarkSet(mstrInId, mInType);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			ViewInject.toast("获取好友信息失败！");
			LogUtils.e(TAG, "Network request failed-errorNo:" + errorNo + ", strMsg:" + strMsg);
		}

	};

	/**
	 * Sends a locally stored mark for this friend to the server with the current user, the friend,
	 * the app id and the mark; only a non-empty stored mark starts a request.
	 */
	private void CheckMarkSet(final String struserid, final int roletype) {
		final List<AddMarkBean> nimlist = SingletonDB.getInstance().db.findAllByWhere(AddMarkBean.class, "UserId='" + escapeSql(struserid) + "'");
		if (nimlist.size() > 0) {
			if (!StringUtils.isEmpty(nimlist.get(0).getStrMark())) {
				KJHttp kjh = new KJHttp();
				kjh.cleanCache();
				HttpParams params = new HttpParams();
				params.put("userid", AppLication.userInfoBean.getUserId());
				params.put("friendUserId", struserid);
				params.put("appId", readAppID(mcontext));
				params.put("mark", nimlist.get(0).getStrMark());
				String url = Configer.IM_HOST + "/Friend/SetMark";
				kjh.post(url, params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// On code "200" the mark is applied locally and the contact event is
						// broadcast again; other codes show the server's ErrorMessage.
						if (JSON.parseObject(t).getString("code").equals("200")) {
							MarkRefresh(struserid, nimlist.get(0).getStrMark());
							SendBroadcasMsg(roletype);
						} else {
							ViewInject.toast(JSON.parseObject(t).getString("ErrorMessage"));
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						ViewInject.toast("备注更新失败！");
					}

				});
			}
		}
	}

	/**
	 * Applies a confirmed mark to the friend row, the P2P conversation title and the MarkName of
	 * every message from that user, then deletes the pending AddMarkBean so it is not sent again.
	 */
	private void MarkRefresh(String UserId, String retmark) {
		String uid = escapeSql(UserId);
		final List<FriendInfo> infolist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + uid + "'");
		if (infolist.size() > 0) {
			infolist.get(0).setMark(retmark);
			mdb.update(infolist.get(0), "UserId='" + uid + "'");
		}

		List<HBChatInfo> listco = mdb.findAllByWhere(HBChatInfo.class, "TId='" + uid + "'");
		if (listco.size() > 0) {
			listco.get(0).Title = retmark;
			mdb.update(listco.get(0), "TId='" + uid + "'");
		}

		List<MessageInfo> msglist = SingletonDB.getInstance().db.findAllByWhere(MessageInfo.class, "UserId='" + uid + "'");
		if (msglist.size() > 0) {
			for (int i = 0; i < msglist.size(); i++) {
				msglist.get(i).setMarkName(retmark);
				if (!StringUtils.isEmpty(msglist.get(i).GUID)) {
					mdb.update(msglist.get(i), "UserId='" + uid + "' AND GUID='" + escapeSql(msglist.get(i).GUID.toString()) + "'");
					SingletonDB.getInstance().db.update(msglist.get(i), "UserId='" + uid + "' AND GUID='" + escapeSql(msglist.get(i).GUID.toString()) + "'");
				} else if(!StringUtils.isEmpty(msglist.get(i).IMUUID)){
					mdb.update(msglist.get(i), "UserId='" + uid + "' AND IMUUID='" + escapeSql(msglist.get(i).IMUUID.toString()) + "'");
				}
			}
		}
		// Removing the pending row last means a failure above leaves the mark to be sent on a
		// later CheckMarkSet.
		SingletonDB.getInstance().db.deleteByWhere(AddMarkBean.class, "UserId='" + uid + "'");
	}

	// 转义单引号，用于拼接查询条件中的字符串值
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside a quoted SQL literal, e.g. "a'b"
		// becomes "a''b"; a null value becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}

	private void GetCustomNotice(int ctype, String BodyVal, CustomNotification message) {
		if (message.getSessionType() == SessionTypeEnum.P2P && message.getSessionType() != SessionTypeEnum.Team) {

		}
	}

}
