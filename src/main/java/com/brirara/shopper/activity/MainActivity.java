/*
 * The main screen hosts four tab fragments in a MoreTabMenu and keeps the chat-session and friend
 * lists that those fragments read through the static fields mDatas, mfriends and mgroups. It
 * reloads those lists from the local database through SingletonDB, and the friend list also from
 * the IM server's /Friend/List endpoint, then passes UI updates to the main thread through Handler
 * h, whose codes 0, 1 and 2 choose which reload and redraw to run. The Push callbacks overridden
 * from BaseActivity follow the same pattern: reload, then call PushData on the chat fragment only
 * while the chat tab is selected. It also shows a one-time guide dialog, an update dialog driven
 * by "com.loadversion" progress broadcasts, and a two-press back exit.
 */
package com.brirara.shopper.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.bean.PinyinComparator;
import com.brirara.shopper.bean.QuiteChatBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.fragment.FragmentChat;
import com.brirara.shopper.fragment.FragmentFind;
import com.brirara.shopper.fragment.FragmentHome;
import com.brirara.shopper.fragment.FragmentMe;
import com.brirara.shopper.service.GrayGuardService;
import com.brirara.shopper.service.LoadApkService;
import com.brirara.shopper.service.LocalGuardService;
import com.brirara.shopper.service.PollingService;
import com.brirara.shopper.service.RemoteGuardService;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.JSONHelper;
import com.brirara.shopper.utils.PollingUtils;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.log.LogUtils;
import com.brirara.shopper.view.MoreTabMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.auto.utils.AutoDialog;
import lib.auto.utils.AutoIntent;
import lib.auto.utils.DensityUtils;
import lib.auto.utils.StringUtils;

import org.json.JSONException;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 主页面（Activity）
 * 
 */
public class MainActivity extends BaseActivity {
	/**
	 * Tab container built in setRootView; every tab switch, dot badge and "is chat tab current"
	 * check goes through it, and onDestroy sets it to null.
	 */
	private MoreTabMenu moreTabMenu;
	private KJFragment homeFragment, chatFragment;
	private static final String TAG = "MainActivity";

	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	/**
	 * Static so the tab fragments can read the list directly; it is reassigned from background
	 * threads (onResume, upFriendData) as well as on the main thread.
	 */
	public static List<FriendInfo> mfriends;
	public static List<GroupInfo> mgroups;
	/**
	 * Chat sessions ordered by Weight descending, then CreatTime descending; every refresh
	 * replaces the whole list with a new query rather than patching it.
	 */
	public static List<HBChatInfo> mDatas;
	/**
	 * These indices follow the array order returned by initFrag: 0 home, 1 chat.
	 */
	private static final int TAB_HOME_INDEX = 0;
	private static final int TAB_CHAT_INDEX = 1;
	/**
	 * Time of the last back press that showed the exit toast; starts at 0, so the first press
	 * always toasts.
	 */
	private long mExitTime;
	private boolean mbok = false;
	private String Strappid;
	/**
	 * Set when an intent has chosen a tab; while false, onParseIntent falls back to the home tab.
	 */
	private boolean isHasMsg = false;
	/** 更新弹窗 */
	private Dialog dialog;
	private Context context;
	/** 启动第一次弹窗 */
	private Dialog firstDialog;

	@Override
	public void setRootView() {
		moreTabMenu = new MoreTabMenu(this);
		moreTabMenu.setAutoFragments(initFrag());
		moreTabMenu.creatTabView(this, -1);
		setContentView(moreTabMenu);
		// context must be set before setNewVersion, which builds its dialog with it, and before
		// onWindowFocusChanged reads preferences with it.
		context = MainActivity.this;
		// Registered here and unregistered in onDestroy; it only updates the progress views once
		// setNewVersion has created them.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.loadversion");
		registerReceiver(receiver, filter);
		setNewVersion();

		startService(new Intent(this, GrayGuardService.class));
		startService(new Intent(this, LocalGuardService.class));
		startService(new Intent(this, RemoteGuardService.class));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// guide2 defaults to true, so the first focus change shows the guide; the flag is written
		// false first, so later focus changes skip it.
		boolean isGuide2 = PreferenceHelper.readBoolean(context, "UserInfo", "guide2", true);
		if (isGuide2) {
			PreferenceHelper.write(context, "UserInfo", "guide2", false);
			View view = LayoutInflater.from(context).inflate(R.layout.game_guide, null);

			RelativeLayout rootRl = (RelativeLayout) view.findViewById(R.id.guide_rl);
			ImageView ivGuide = (ImageView) view.findViewById(R.id.iv);
			Button btn = (Button) view.findViewById(R.id.btn);
			ImageView closebtnIv = (ImageView) view.findViewById(R.id.close_diolog_iv);

			// getTop() gives the laid-out position of the home header's column grid; the guide
			// content is padded to start 50 dp below it.
			int columnGvTop = ((FragmentHome) homeFragment).headView.columnGv.getTop();
			rootRl.setPadding(0, columnGvTop + DensityUtils.dip2px(this, 50), 0, 0);

			// This local dialog is separate from the update dialog field of the same name.
			final Dialog dialog = AutoDialog.gridDialog(this, view, 1f, 1f);

			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("isShowGuide", true);
					AutoIntent.bundleIntent(MainActivity.this, AMomentOfFunActivity.class, bundle);
					dialog.dismiss();
				}
			});

			closebtnIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Receives download progress as an int and shows it on the bar and as a percent label, e.g. 42
	 * becomes "42%".
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// pro stays null unless setNewVersion built the update dialog, so progress broadcasts
			// are ignored when checkindex is not 1.
			if (intent.getAction().equals("com.loadversion") && pro != null) {
				int progress = intent.getExtras().getInt("progress");
				pro.setProgress(progress);
				tv_num.setText(progress + "%");
			}
		}
	}

	private ProgressBar pro;
	private MyReceiver receiver;
	private TextView tv_num;

	private void setNewVersion() {
		// The update dialog is only built and shown when AppLication.checkindex is 1.
		if (AppLication.checkindex == 1) {
			dialog = new Dialog(context, R.style.MyDialog);
			// keylistener consumes the back key, so back cannot close this dialog.
			dialog.setOnKeyListener(keylistener);
			View v = LayoutInflater.from(context).inflate(R.layout.dialog_newversion, null);
			final LinearLayout lin_begin = (LinearLayout) v.findViewById(R.id.lin_begin);
			Button bt = (Button) v.findViewById(R.id.version_but);
			Button bt_no = (Button) v.findViewById(R.id.version_but_no);
			final LinearLayout lin_load = (LinearLayout) v.findViewById(R.id.lin_load);
			pro = (ProgressBar) v.findViewById(R.id.load_progress);
			tv_num = (TextView) v.findViewById(R.id.load_num);
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With upFlag "1" the dialog stays open and switches to the progress view fed
					// by MyReceiver; otherwise the download starts, the dialog closes and only a
					// toast is shown.
					if (AppLication.upFlag.equals("1")) {
						lin_begin.setVisibility(View.GONE);
						lin_load.setVisibility(View.VISIBLE);
						Intent it = new Intent(context, LoadApkService.class);
						startService(it);
					} else {
						Intent it = new Intent(context, LoadApkService.class);
						startService(it);
						dialog.dismiss();
						ViewInject.toast("正在下载...");
					}

				}
			});
			bt_no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Declining when upFlag is "1" closes the whole activity; otherwise it only
					// closes the dialog.
					if (AppLication.upFlag.equals("1")) {
						if (dialog != null) {
							dialog.dismiss();
						}
						MainActivity.this.finish();
					} else {
						dialog.dismiss();
					}

				}
			});
			Window window = dialog.getWindow();
			// Full-screen width and height are applied both to the window and to the content view.
			android.view.WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
			layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
			window.setAttributes(layoutParams);
			dialog.setContentView(v, layoutParams);
			dialog.show();
		}
	}

	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returning true consumes the first back event (repeat count 0) so the dialog is not
			// cancelled; other keys and repeated events are passed on.
			return (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
		}
	};

	public MoreTabMenu getMoreTabMenu() {
		return this.moreTabMenu;
	}

	/**
	 * The array order fixes the tab indices: home 0, chat 1, find 2, me 3; homeFragment and
	 * chatFragment are kept in fields for the casts elsewhere.
	 */
	public KJFragment[] initFrag() {
		homeFragment = new FragmentHome();
		chatFragment = new FragmentChat();
		KJFragment findFrament = new FragmentFind();
		KJFragment meFragment = new FragmentMe();
		KJFragment[] autoFragments = { homeFragment, chatFragment, findFrament, meFragment };
		return autoFragments;
	}

	@Override
	public void initData() {
		super.initData();
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// Read once here and sent as appId by upFriendData.
		Strappid = readAppID(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		try {
			// Picks the starting tab, or opens a chat from a notification; failures are logged so
			// startup continues.
			onParseIntent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		try {
			mbok = false;
			// When not logged in, a type 7 broadcast with openid 0 is sent to the IMServer action.
			if (AppLication.isLogin == 0) {
				SendOpenBroadcast(0, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		moreTabMenu = null;
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * itype is sent in the "openid" extra; the empty bundle adds no extras.
	 */
	private void SendOpenBroadcast(int itype, Context aty) {
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 7);
		intent.putExtra("openid", itype);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		aty.sendBroadcast(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes onParseIntent and onResume read this new intent instead of the launch
		// intent.
		setIntent(intent);
		onParseIntent();
	}

	@Override
	public void PushLogin() {

		try {
			// Runs only with a stored IM user id: the friend and group caches are cleared, an
			// async friend download starts, and sessions are reloaded right away.
			String UserId = PreferenceHelper.readString(this, "IMfirst", "user");
			if (!StringUtils.isEmpty(UserId)) {
				mfriends = null;
				mgroups = null;
				upFriendData();
				mDatas = null;
				mDatas = SingletonDB.getInstance().db.findAll(HBChatInfo.class, "Weight desc,CreatTime desc");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * IM登陆成功的回调
	 */
	@Override
	public void PushIMLogin() {
		try {
			// onResume is called directly here to rerun its refresh after IM login, then PushData
			// updates the sessions and badge.
			onResume();
			PushData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Polling, with an interval of 30 as interpreted by PollingUtils, runs while the app
			// login is done but the IM login is not.
			if (AppLication.isLogin == 1 && AppLication.isIMLogin == 0) {
				PollingUtils.startPollingService(this, 30, PollingService.class);
			}
			ctxbase = this;
			String UserId = null;
			if (AppLication.userInfoBean != null) {
				UserId = AppLication.userInfoBean.getUserId();
			}
			Intent intent = getIntent();
			// Lists are refreshed only for a logged-in user with an id; otherwise the chat dot is
			// hidden.
			if (!StringUtils.isEmpty(UserId) && intent != null) {
				mDatas = null;
				mDatas = SingletonDB.getInstance().db.findAll(HBChatInfo.class, "Weight desc,CreatTime desc ");
				if (moreTabMenu.getNowTabIndex() == TAB_CHAT_INDEX) {
					((FragmentChat) chatFragment).PushData();
				}
				// Friends are read off the main thread; message code 2 makes the chat-tab redraw
				// happen on the main thread.
				new Thread() {
					public void run() {
						super.run();
						mfriends = GetFriend();
						Message msg = h.obtainMessage();
						msg.what = 2;
						h.sendMessage(msg);
					}
				}.start();
				// The dot shows when any session has UnMessage=1 and the user is logged in; the
				// check below hides it again when there are no sessions.
				if (isShowNot() && AppLication.isLogin == 1) {
					moreTabMenu.isShowDot(TAB_CHAT_INDEX, true);
				} else {
					moreTabMenu.isShowDot(TAB_CHAT_INDEX, false);
				}
				if (mDatas.size() <= 0) {
					moreTabMenu.isShowDot(TAB_CHAT_INDEX, false);
				}
			} else {
				moreTabMenu.isShowDot(TAB_CHAT_INDEX, false);
			}
			// While this screen is in front the chatting account is "all"; onPause switches it
			// back to MSG_CHATTING_ACCOUNT_NONE.
			NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
	}

	/**
	 * Returns IsFriend=1 rows with recomputed sort letters, sorted by pinyinComparator; if the
	 * query throws, the empty starting list is returned.
	 */
	List<FriendInfo> GetFriend() {
		List<FriendInfo> FriendList = new ArrayList<FriendInfo>();
		try {
			FriendList = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "IsFriend=1");
			if (!PreferenceHelper.readBoolean(this, "IMfirst", "friendsort", false)) {
				PreferenceHelper.write(this, "IMfirst", "friendsort", true);
			}
			// Empty or null results are returned unsorted and nothing is written back.
			if (FriendList != null && FriendList.size() > 0) {
				updatasortfriend(FriendList);
				Collections.sort(FriendList, pinyinComparator);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FriendList;
	}

	/**
	 * Display name priority is Mark, then NickName, then "匿名用户", which is also stored as NickName;
	 * the first character of getSelling's result, upper-cased, goes to FriendInfo.GetSort, and an
	 * empty result uses "#".
	 */
	void updatasortfriend(List<FriendInfo> FriendList) {
		try {
			for (int i = 0; i < FriendList.size(); i++) {
				String pinyin = "";
				if (StringUtils.isEmpty(FriendList.get(i).Mark) && StringUtils.isEmpty(FriendList.get(i).NickName)) {
					pinyin = characterParser.getSelling("匿名用户");
					FriendList.get(i).NickName = "匿名用户";
				} else {
					if (!StringUtils.isEmpty(FriendList.get(i).Mark)) {
						pinyin = characterParser.getSelling(FriendList.get(i).Mark);
					} else {
						pinyin = characterParser.getSelling(FriendList.get(i).NickName);
					}
				}
				if (StringUtils.isEmpty(pinyin)) {
					pinyin = "#";
				}
				String sortString = pinyin.substring(0, 1).toUpperCase();
				FriendList.get(i).sortLetters = FriendInfo.GetSort(sortString);
				// Each friend row is written back with its new sortLetters, matched on UserId
				// quoted by sqlLiteral.
				SingletonDB.getInstance().db.update(FriendList.get(i), "UserId=" + sqlLiteral(FriendList.get(i).UserId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 点击通知栏时跳转到对应的聊天窗口
	private void onParseIntent() {
		try {
			Intent intent = getIntent();
			if (intent != null) {
				if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
					try {
						// Only the first message in the notification list decides which chat
						// opens.
						ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
						if (messages.size() > 0) {
							setnewsfront();
							String strid = "";
							SessionTypeEnum sessionTypes = messages.get(0).getSessionType();
							// For P2P the session id is an accid, mapped to the friend's UserId
							// through FriendInfo.AccId; for Team it is used as the TId directly;
							// other types leave strid empty.
							switch (sessionTypes) {
							case P2P:
								List<FriendInfo> frlist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "AccId=" + sqlLiteral(messages.get(0).getSessionId().toString().toString()));
								if (frlist.size() > 0) {
									strid = frlist.get(0).UserId.toString();
								}
								break;
							case Team:
								strid = messages.get(0).getSessionId().toString();
								break;
							default:
								break;
							}
							if (strid.equals("")) {
								// Returning here skips the home-tab fallback; setnewsfront has
								// already selected the chat tab.
								return;
							}
							List<HBChatInfo> listopen = SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, "TId=" + sqlLiteral(strid));
							if (listopen.size() > 0) {
								HBChatInfo info = listopen.get(0);
								try {
									// Members is rebuilt from the stored memlist JSON; a parse
									// failure is logged and the chat still opens.
									info.Members = JSONHelper.parseCollection(info.memlist, List.class, MemberInfo.class);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								Intent it = new Intent();
								if (!StringUtils.isEmpty(info.AccId)) {
									it.putExtra("PSId", info.getAccId());
								}
								it.putExtra("ChatId", info.TId);
								it.putExtra("ChatName", info.Title);

								Bundle bundle = new Bundle();
								bundle.putSerializable("HBChatInfo", info);
								it.putExtras(bundle);
								it.setClass(this, ChatMessageActivity.class);
								startActivity(it);

								// The unread counters are cleared and saved after the chat opens;
								// the badge is then recomputed and code 1 reloads the session
								// list.
								info.UnMessage = 0;
								info.ContentNum = 0;
								SingletonDB.getInstance().db.update(info, "TId=" + sqlLiteral(info.TId));
								if (isShowNot() && AppLication.isLogin == 1) {
									moreTabMenu.isShowDot(TAB_CHAT_INDEX, true);
								} else {
									moreTabMenu.isShowDot(TAB_CHAT_INDEX, false);
								}
								Message msg = h.obtainMessage();
								msg.what = 1;
								h.sendMessage(msg);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Without notification content, the optional tabIndex extra picks the tab; the
					// default -1 means none was given.
					int tabIndex = intent.getIntExtra("tabIndex", -1);
					if (tabIndex != -1) {
						moreTabMenu.changeTab(tabIndex);
						isHasMsg = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isHasMsg) {
			// Reached on a plain launch or after a failure; the home tab is shown.
			moreTabMenu.changeTab(TAB_HOME_INDEX);
		}

	}

	private void setnewsfront() {
		// Switching to chat is skipped while chatFragment is null, so isHasMsg stays unchanged
		// then.
		if (chatFragment != null) {
			moreTabMenu.changeTab(TAB_CHAT_INDEX);
			isHasMsg = true;
		}
	}

	/**
	 * True when at least one session has UnMessage=1; false when there are none or the query
	 * throws.
	 */
	boolean isShowNot() {
		boolean z = false;
		try {
			List<HBChatInfo> list = SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, "UnMessage=1");
			if (list.size() > 0) {
				z = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return z;
	}

	private static String sqlLiteral(Object value) {
		// sqlEscapeString wraps the text in single quotes and doubles any quote inside, e.g. 42
		// gives '42' and a'b gives 'a''b'; null becomes the quoted text null.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	List<GroupInfo> GetGroup() {
		// Returns only groups with IsShow=1, exactly as the database gives them.
		List<GroupInfo> GroupList = SingletonDB.getInstance().db.findAllByWhere(GroupInfo.class, "IsShow=1");
		return GroupList;
	}

	void upFriendData() {
		try {
			if (AppLication.userInfoBean == null) {
				// With no user bean the app is marked logged out and no request is sent.
				AppLication.isLogin = 0;
				return;
			}
			KJHttp kjHttp = new KJHttp();
			HttpParams httpParams = new HttpParams();
			httpParams.put("userId", AppLication.userInfoBean.getUserId());
			httpParams.put("appId", Strappid);
			kjHttp.post(Configer.IM_HOST + "/Friend/List", httpParams, false, new HttpCallBack() {
				@Override
				public void onSuccess(final String t) {
					new Thread() {
						public void run() {
							// A null body skips the database rewrite, but mfriends is still
							// reloaded below.
							String IMbodyVal = HttpHelp.getIMBody(t);
							if (IMbodyVal != null) {
								try {
									List<FriendInfo> oldFriends = new ArrayList<FriendInfo>();
									if (SingletonDB.getInstance().db != null) {
										// All IsFriend=1 rows are read and then removed. Their
										// Alias is carried over to the friend saved again below.
										oldFriends = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "IsFriend=1");
										SingletonDB.getInstance().db.deleteByWhere(FriendInfo.class, "IsFriend=1");
									}
									List<FriendInfo> mfs = JSON.parseArray(IMbodyVal, FriendInfo.class);
									for (int i = 0; i < mfs.size(); i++) {
										String UserId = mfs.get(i).UserId.toString();
										// The IsFriend=1 rows were deleted above, so this lookup
										// only finds rows with another IsFriend value; such a row
										// is updated and keeps its own Alias.
										List<FriendInfo> infolist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId=" + sqlLiteral(UserId));
										String pinyin = "";
										if (infolist.size() > 0) {
											mfs.get(i).Alias = infolist.get(0).Alias;
											// Here the sort letter comes from Alias, while the
											// insert branch uses Mark or NickName; GetFriend later
											// recomputes it from Mark or NickName.
											pinyin = characterParser.getSelling(mfs.get(i).Alias);
											if (StringUtils.isEmpty(pinyin)) {
												pinyin = "#";
											}
											String sortString = pinyin.substring(0, 1).toUpperCase();
											mfs.get(i).sortLetters = FriendInfo.GetSort(sortString);
											mfs.get(i).setIsFriend(1);
											SingletonDB.getInstance().db.update(mfs.get(i), "UserId=" + sqlLiteral(UserId));
										} else {
											if (StringUtils.isEmpty(mfs.get(i).Mark)) {
												if (StringUtils.isEmpty(mfs.get(i).NickName)) {
													pinyin = "#";
												} else {
													pinyin = characterParser.getSelling(mfs.get(i).NickName);
												}
											} else {
												pinyin = characterParser.getSelling(mfs.get(i).Mark);
											}
											if (StringUtils.isEmpty(pinyin)) {
												pinyin = "#";
											}
											String sortString = pinyin.substring(0, 1).toUpperCase();
											mfs.get(i).sortLetters = FriendInfo.GetSort(sortString);
											// Friends with no earlier friend row start with an
											// empty Alias.
											String alias = "";
											// Restores the Alias from the deleted rows; if a
											// UserId appears more than once, the last match wins.
											for (FriendInfo old : oldFriends) {
												if (UserId.equals(String.valueOf(old.UserId))) {
													alias = old.Alias;
												}
											}
											mfs.get(i).Alias = alias;
											mfs.get(i).setIsFriend(1);
											SingletonDB.getInstance().db.save(mfs.get(i));
										}
									}
									// Code 0 makes the main thread set friendsort, reload friends
									// and redraw the chat tab.
									Message msg = h.obtainMessage();
									msg.what = 0;
									h.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							mfriends = GetFriend();
							super.run();
						}
					}.start();
					super.onSuccess(t);
				};

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					LogUtils.e(TAG, "Network request failed-errorNo:" + errorNo + ", strMsg:" + strMsg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, and every case runs there.
	 */
	public Handler h = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				try {
					PreferenceHelper.write(MainActivity.this, "IMfirst", "friendsort", true);
					mfriends = GetFriend();
					// Each case redraws the chat fragment only when the chat tab is current.
					if (moreTabMenu.getNowTabIndex() == TAB_CHAT_INDEX) {
						((FragmentChat) chatFragment).PushData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					mDatas = null;
					mDatas = SingletonDB.getInstance().db.findAll(HBChatInfo.class, "Weight desc,CreatTime desc ");
					if (moreTabMenu.getNowTabIndex() == TAB_CHAT_INDEX) {
						((FragmentChat) chatFragment).PushData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					if (moreTabMenu.getNowTabIndex() == TAB_CHAT_INDEX) {
						((FragmentChat) chatFragment).PushData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void PushData() {
		try {
			mDatas = null;
			mDatas = SingletonDB.getInstance().db.findAll(HBChatInfo.class, "Weight desc,CreatTime desc ");
			if (moreTabMenu.getNowTabIndex() == TAB_CHAT_INDEX) {
				((FragmentChat) chatFragment).PushData();
			}
			// Unlike onResume, the badge here also requires the IM login.
			if (isShowNot() && AppLication.isLogin == 1 && AppLication.isIMLogin == 1) {
				moreTabMenu.isShowDot(TAB_CHAT_INDEX, true);
			} else {
				moreTabMenu.isShowDot(TAB_CHAT_INDEX, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	void PushDelChat(String strid) {
		// Deletion only happens while the chat tab is current; otherwise the session row is kept.
		if (moreTabMenu.getNowTabIndex() == TAB_CHAT_INDEX) {
			List<HBChatInfo> list = SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, "TId=" + sqlLiteral(strid));
			if (list.size() > 0) {
				SingletonDB.getInstance().db.deleteByWhere(HBChatInfo.class, "TId=" + sqlLiteral(strid));
				mDatas = null;
				mDatas = SingletonDB.getInstance().db.findAll(HBChatInfo.class, "Weight desc,CreatTime desc ");
				if (moreTabMenu.getNowTabIndex() == TAB_CHAT_INDEX) {
					((FragmentChat) chatFragment).PushData();
				}
			}
		}
	}

	@Override
	void PushIMInErr() {

		if (moreTabMenu.getNowTabIndex() == TAB_CHAT_INDEX) {
			((FragmentChat) chatFragment).PushData();
		}
	}

	@Override
	void PushData(String ChatId, MessageInfo msginfo, HBChatInfo coachinfo) {
		try {
			// When a QuiteChatBean exists for the session's TId, the session row and that marker
			// are both deleted.
			List<QuiteChatBean> listdel = SingletonDB.getInstance().db.findAllByWhere(QuiteChatBean.class, "TId=" + sqlLiteral(coachinfo.TId));
			if (listdel.size() > 0) {
				List<HBChatInfo> list = SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, "TId=" + sqlLiteral(coachinfo.TId));
				if (list.size() > 0) {
					SingletonDB.getInstance().db.deleteByWhere(HBChatInfo.class, "TId=" + sqlLiteral(coachinfo.TId));
				}
				SingletonDB.getInstance().db.deleteByWhere(QuiteChatBean.class, "TId=" + sqlLiteral(coachinfo.TId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void PushDelMsg() {
		try {
			mDatas = null;
			mDatas = SingletonDB.getInstance().db.findAll(HBChatInfo.class, "Weight desc,CreatTime desc ");
			if (moreTabMenu.getNowTabIndex() == TAB_CHAT_INDEX) {
				((FragmentChat) chatFragment).PushData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	void PushIMStatus(int icode) {
		try {
			// The status code reaches the chat fragment only while its tab is current.
			if (moreTabMenu.getNowTabIndex() == TAB_CHAT_INDEX) {
				((FragmentChat) chatFragment).PushIM(icode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	void PushIMFriend(String strStatus) {
		// Forwarded whatever tab is selected.
		try {
			((FragmentChat) chatFragment).PushIMFriend(strStatus);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	void PushFriendData(boolean isshow) {
		try {
			mfriends = GetFriend();
			if (moreTabMenu.getNowTabIndex() == TAB_CHAT_INDEX) {
				((FragmentChat) chatFragment).PushData();
			}
			// Shows or hides the friend dot on the chat tab, after reloading friends.
			if (isshow) {
				moreTabMenu.isShowFriendDot(TAB_CHAT_INDEX, true);
			} else {
				moreTabMenu.isShowFriendDot(TAB_CHAT_INDEX, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	void PushDataFresh(String strtype) {
		try {
			// Only the friend list is reloaded; nothing is redrawn here.
			mfriends = GetFriend();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 2000 ms exit: a press at 0 ms toasts, one at 1500 ms
			// finishes, but one at 2500 ms toasts again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ViewInject.toast("再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
