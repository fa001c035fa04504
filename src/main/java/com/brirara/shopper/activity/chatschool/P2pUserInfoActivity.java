/*
 * Android screen with the settings for a one-to-one chat. It loads the peer's profile over HTTP,
 * shows their avatar and display name, and switches message notifications through the NIM
 * FriendService. Pinning the chat goes to the server over HTTP and then to a local KJDB row. It
 * can also clear the chat history, or open member selection and then jump to the chat that
 * selection returns. The pinned chat id is kept in `mstrontop`, loaded in `initData`; `initNotify`
 * and the pin callback read it to keep the pin toggle in line with it.
 */
package com.brirara.shopper.activity.chatschool;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.activity.ChatMessageActivity;
import com.brirara.shopper.activity.SelectMemberInChatActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.ChatOnTopBean;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.utils.JSONHelper;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.net.MyHttpCallBack;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.ChatSchoolPopup;
import com.brirara.shopper.view.NewRoundAngleImageView;

import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.StringUtils;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 
 *         点对点聊天信息
 *
 */
public class P2pUserInfoActivity extends BaseActivity {
	private static final String TAG="P2pUserInfoActivity";
	@BindView(id=R.id.img_p2p_head)
	private NewRoundAngleImageView img_p2p_head;
	@BindView(id=R.id.progressBar2)
	private AVLoadingIndicatorView progressBar2;
	@BindView(id=R.id.chat_title_text)
	private TextView titleTv;
	@BindView(id=R.id.text_item_name)
	private TextView text_item_name;
	@BindView(click=true, id=R.id.delete_p2p_message)
	private RelativeLayout delete_p2p_message;
	@BindView(click=true, id=R.id.back_rl)
	private RelativeLayout backRl;
	@BindView(click=true, id=R.id.img_p2p_add)
	private NewRoundAngleImageView img_p2p_add;
	@BindView(click=true, id=R.id.sb_nomsg)
	ToggleButton SB_NoMsg;
	@BindView(click=true, id=R.id.sb_ontop)
	ToggleButton SB_OnTop;
	private String UserId;
	private KJDB mdb;
	private HBChatInfo info;
	/**
	 * Chat id of the current user's single pinned chat, or "" when none is pinned; this chat is
	 * pinned only when it equals `info.AccId`.
	 */
	private String mstrontop;
	private ChatSchoolPopup cleardelpop;
	private UserInfoBean userBean;
	/**
	 * Name last shown for the peer (remark, nickname or the anonymous fallback), handed on to
	 * member selection.
	 */
	private String strselect;
	/**
	 * Rounded corners of radius 10 in RGB_565; an empty or failing URI shows the default head
	 * image.
	 */
	DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.head)
			.displayer(new RoundedBitmapDisplayer(10))
			.showImageOnFail(R.mipmap.head)
			.cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true).build();	
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_p2p_userinfo);
		ctxbase = this;
		// `UserId` is the chat id used for the profile request, the message delete and the
		// chat-row update; `info` must be non-null, because `initWidget` and `initNotify` read
		// `info.AccId` without a check.
		UserId=this.getIntent().getStringExtra("ID");
		mdb=SingletonDB.getInstance().db;
		info = HBChatInfo.GetChatInfo(UserId);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void initData() {
		super.initData();
		progressBar2.setVisibility(View.VISIBLE);
		// At most the first stored row counts, so each user has one pinned chat.
		List<ChatOnTopBean> list=SingletonDB.getInstance().db.findAllByWhere(ChatOnTopBean.class, "userId="+sqlValue(AppLication.userInfoBean.getUserId()));
		if(list.size()>0){
			mstrontop=list.get(0).getChatId();
		}else{
			mstrontop="";
		}
		KJHttpUtil.httpgetP2PInfo(ctxbase, UserId, p2pcallBack);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		titleTv.setText("聊天信息");
		SB_OnTop.setChecked(false);
		if (NimUserInfoCache.getInstance().hasUser(info.AccId)) {
			titleTv.setText("聊天信息");
        }
		NimUserInfoCache.getInstance().getUserInfoFromRemote(info.AccId,
				new RequestCallbackWrapper<NimUserInfo>() {
					@Override
					public void onResult(int code, NimUserInfo result, Throwable exception) {
						NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(info.AccId);
		                if (user == null) {
		                    LogUtil.e(TAG, "userInfo is null when updateUserInfoView");
		                }
					}
				});
		// The toggle starts from the SDK's current notify flag; `onResume` sets it again through
		// `initNotify`.
		final boolean bnotice=NIMClient.getService(FriendService.class).isNeedMessageNotify(info.AccId);
		SB_NoMsg.setChecked(!bnotice);
		SB_NoMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToggleButton tb=(ToggleButton)v;
				// By the time onClick runs, the ToggleButton has already flipped, so the inverse
				// of its new state is the wanted notify flag. Example: unchecked (notify on), the
				// user taps, it becomes checked, `isChecked` is false, and notifications are
				// turned off.
				final boolean isChecked = !tb.isChecked();
				NIMClient.getService(FriendService.class).setMessageNotify(info.AccId, isChecked).setCallback(new RequestCallback<Void>() {

					@Override
					public void onSuccess(Void param) {
						SB_NoMsg.setChecked(!isChecked);
						// `CheckNoMsg` mirrors the toggle: 1 when muted, 0 when notifying.
						if(isChecked)info.CheckNoMsg=0;
						else info.CheckNoMsg=1;
					}

					@Override
					public void onFailed(int code) {
						if (code == 408) {
							ViewInject.toast("网络连接失败，请检查你的网络设置");
						} else {
							ViewInject.toast("on failed:" + code);
						}

						// Reverts the toggle to its state before the tap, which equals
						// `isChecked`.
						SB_NoMsg.setChecked(isChecked);
					}

					@Override
					public void onException(Throwable exception) {

					}
				});
			}
		});
		SB_OnTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToggleButton tb=(ToggleButton)v;
				boolean isChecked = tb.isChecked();
				// Sends 1 to pin and 0 to unpin, based on the state after the tap; the local state
				// only changes in `setOnTopCallBack`.
				if(isChecked){
					KJHttpUtil.httpSetGroupOnTop(P2pUserInfoActivity.this, info.AccId, 1, setOnTopCallBack);
				}else{
					KJHttpUtil.httpSetGroupOnTop(P2pUserInfoActivity.this, info.AccId, 0, setOnTopCallBack);
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			this.finish();
			break;
		case R.id.delete_p2p_message:
			deletemessage();
			break;
		case R.id.img_p2p_add:
			openSelectFriend();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initNotify();
	}
	private void initNotify(){
		// Resets both toggles from their sources of truth: the SDK flag for notifications and
		// `mstrontop` for pinning.
		boolean notice=NIMClient.getService(FriendService.class).isNeedMessageNotify(info.AccId);
		SB_NoMsg.setChecked(!notice);
		try {
			if(mstrontop.equals(info.AccId)){
				info.CheckOnTop=1;
				SB_OnTop.setChecked(true);
			}else{
				info.CheckOnTop=0;
				SB_OnTop.setChecked(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Escapes and quotes a value for the hand-built WHERE clauses; for example `O'Neil` becomes
	 * `'O''Neil'`.
	 */
	private static String sqlValue(Object value){
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	/**
	 * Writes `mstrontop` into the user's single `ChatOnTopBean` row, updating it if it exists and
	 * inserting it otherwise.
	 */
	private void updateTopList(){
		List<ChatOnTopBean> list=SingletonDB.getInstance().db.findAllByWhere(ChatOnTopBean.class, "userId="+sqlValue(AppLication.userInfoBean.getUserId()));
		if(list.size()>0){
			list.get(0).setUserId(AppLication.userInfoBean.getUserId());
			list.get(0).setChatId(mstrontop);
			SingletonDB.getInstance().db.update(list.get(0),"userId="+sqlValue(AppLication.userInfoBean.getUserId()));
		}else{
			ChatOnTopBean tmp=new ChatOnTopBean();
			tmp.setUserId(AppLication.userInfoBean.getUserId());
			tmp.setChatId(mstrontop);
			SingletonDB.getInstance().db.save(tmp);
		}
	}
	HttpCallBack setOnTopCallBack = new HttpCallBack() {
		@Override
		public void onPreStart() {
			super.onPreStart();
			progressBar2.setVisibility(View.VISIBLE);
		}
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			progressBar2.setVisibility(View.GONE);
			JSONObject ret=JSON.parseObject(t);
			// On success the pin state is flipped from `mstrontop` rather than read from the
			// toggle. If this chat was pinned it becomes unpinned; otherwise it replaces any other
			// pinned chat.
			if(ret.getString("status").equals("SUCCESS")){
				if(mstrontop.equals(info.AccId)){
					info.CheckOnTop=0;
					mstrontop="";
				}else{
					mstrontop=info.AccId;
					info.CheckOnTop=1;
				}
				updateTopList();
			}
			else{
				// Puts the toggle back to match `mstrontop`, since the tap had already changed it.
				initNotify();
				ViewInject.toast("设置置顶聊天失败");
			}
		}
		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			progressBar2.setVisibility(View.GONE);
			initNotify();
			ViewInject.toast("设置置顶聊天失败！" + errorNo + strMsg);
		}
	};
	private View.OnClickListener cleardelOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:// 确定
				cleardelpop.dismiss();
				// Clears the shared in-memory message list as well as the stored rows, so an open
				// chat screen shows no stale messages.
				ChatMessageActivity.l_msg.clear();
				mdb.deleteByWhere(MessageInfo.class, "ChatId="+sqlValue(UserId));
				info.LastContent="";
				// Blanks the preview text of this chat's row so the chat list shows no deleted
				// content.
				mdb.update(info, "TId="+sqlValue(UserId));
				break;
			default:
				break;
			}
		}
	};
	void deletemessage(){
		cleardelpop = new ChatSchoolPopup(this,"确定要删除聊天记录吗？", 1, cleardelOnClick);
		// The popup only calls `cleardelOnClick`; nothing is deleted until the user confirms with
		// `btn_yes`.
		cleardelpop.showAtLocation(img_p2p_head, Gravity.CENTER, 0, 0);
	}
	void openSelectFriend() {
		String strmark;
		if (!StringUtils.isEmpty(strselect)) {
			strmark = strselect;
		} else
			strmark = "匿名用户";

		Intent it = new Intent();
		// Request code 200 is the one matched in `onActivityResult`.
		it.putExtra("TYPE", 2);// 点对点
		it.putExtra("ChatId", UserId);
		it.putExtra("MARK", strmark);
		it.setClass(this, SelectMemberInChatActivity.class);
		startActivityForResult(it, 200);
	}
	MyHttpCallBack p2pcallBack=new MyHttpCallBack() {
		@Override
		public void onError(int code, String message) {
			progressBar2.setVisibility(View.GONE);
			ViewInject.toast("获取用户资料失败！" + message);
		}

		@Override
		public void onSucceed(String data) {
			userBean = JSON.parseObject(data, UserInfoBean.class);
			AutoLog.d(TAG,userBean.toString());
			String striconurl = "";
			if (userBean.getIconImg() == null)
				striconurl = "";
			else
				striconurl = userBean.getIconImg().toString();

			// An empty URL or the literal two-quote string is still passed to the loader, which
			// shows the default head through `showImageForEmptyUri`. A non-empty URL without
			// "http" loads no image.
			if (StringUtils.isEmpty(striconurl)
					|| (striconurl.equals("''"))) {
				ImageLoader.getInstance().displayImage(striconurl, img_p2p_head,
						RoundedOptions);
			} else {

				if (striconurl.contains("http")) {

					striconurl = striconurl + "?w=" + 400 + "&h="
							+ 400;
					ImageLoader.getInstance().displayImage(striconurl, img_p2p_head,
							RoundedOptions);
				}
			}
			// A local friend row takes precedence over the server profile. Within it, a remark
			// beats the nickname; if both are empty the name falls back to anonymous.
			List<FriendInfo> mufriends=SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class,
					"UserId=" + sqlValue(userBean.getUserId()));
			if (mufriends.size() > 0) {
				if (!StringUtils.isEmpty(mufriends.get(0).Mark) || !StringUtils.isEmpty(mufriends.get(0).NickName)) {
					text_item_name.setText(!StringUtils.isEmpty(mufriends.get(0).Mark)?mufriends.get(0).Mark
							:mufriends.get(0).NickName);
					strselect = !StringUtils.isEmpty(mufriends.get(0).Mark)?mufriends.get(0).Mark:mufriends.get(0).NickName;
				} else {
					text_item_name.setText("匿名用户");
					strselect = "匿名用户";
				}
			}else{
				// With no local friend row, the server nickname is used, or anonymous if it is
				// empty.
				if (StringUtils.isEmpty(userBean.getNickname())){
					text_item_name.setText("匿名用户");
					strselect = "匿名用户";
				}else {
					text_item_name.setText(userBean.getNickname());
					strselect = userBean.getNickname();
				}
			}
			progressBar2.setVisibility(View.GONE);
		}
		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			progressBar2.setVisibility(View.GONE);
			ViewInject.toast("服务器错误！" + errorNo + strMsg);
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent closes this screen, whether or not a new chat id came back.
		if (requestCode == 200 && data != null && !"".equals(data)) {
			String retcode = data.getStringExtra("newTid");
			if(!StringUtils.isEmpty(retcode)){
				Intent it = new Intent();
				// The selection screen returns the new chat's `TId` as `newTid`; the matching
				// stored chat row supplies the extras for the chat screen.
				List<HBChatInfo> listco = SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, "TId="+sqlValue(retcode));
				if (listco.size() > 0) {
					HBChatInfo info = listco.get(0);
					try {
						// Parse failure is only logged, so `Members` may stay unset while the
						// intent is still sent.
						info.Members=JSONHelper.parseCollection(info.memlist, List.class,
								MemberInfo.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(!StringUtils.isEmpty(info.AccId))
						it.putExtra("PSId", info.getAccId());
					it.putExtra("ChatId", info.TId);
					it.putExtra("ChatName", info.Title);

					Bundle bundle = new Bundle();
					bundle.putSerializable("HBChatInfo", info);
					it.putExtras(bundle);

					// `FLAG_ACTIVITY_CLEAR_TOP` reuses an existing chat screen in the task instead
					// of stacking a new one.
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it.setClass(this, ChatMessageActivity.class);
					aty.startActivity(it);
					// The unread counters are zeroed and saved after the start call, because the
					// user is now taken into that chat.
					info.UnMessage=0;
					info.ContentNum=0;
					SingletonDB.getInstance().db.update(info, "TId="+sqlValue(info.TId));
					this.finish();
				}
			}
			this.finish();
		}
	}
}
