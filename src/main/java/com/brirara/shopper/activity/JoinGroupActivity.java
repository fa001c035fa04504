/*
 * Shows the pending requests to join one group chat and lets the user approve or delete them.
 * initData loads this group's requests from the local KJDB store. A tap runs DoPassTeamMember;
 * after the server approves, onProcessSuccess calls AddTeamChatinfo, which fetches and stores the
 * group record and then calls sendteammsg to write the notice, mark the request handled and
 * broadcast it. The passing flag and selectJoin are shared across these asynchronous callbacks, so
 * one approval runs at a time and the last step knows which request to mark.
 */
package com.brirara.shopper.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.JoinGroupAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CoachChatInfo;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.JoinUserInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.JSONHelper;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.TeamIcon;
import com.brirara.shopper.view.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 所有入群列表
 */

public class JoinGroupActivity extends BaseActivity {

	@BindView(id = R.id.join_list)
	private ListView mList;
	JoinGroupAdapter adapter;
	List<JoinUserInfo> joinlist;
	/**
	 * ChatInfo is the group-details endpoint used by both AddTeamChatinfo and GetChatinfo;
	 * Invitation is the URL InviteFriend posts to.
	 */
	String Invitation, ChatInfo = "https://api.im.example/Group/MemberInfo";
	private KJDB db;
	/**
	 * Group id parsed from the Room_Id extra; every JoinUserInfo query, update and delete in this
	 * class is scoped by it.
	 */
	int ChatId;
	@BindView(id =R.id.chat_title_text)
	private TextView titleTv;
	@BindView(click = true,id =R.id.back_rl)
	private RelativeLayout backRl;   
	@BindView(id = R.id.list_new)
	private FrameLayout list_new;
	@BindView(id = R.id.emptyBg)
	private RelativeLayout emptyBg;
	@BindView(click = true ,id = R.id.progressBar2)
	AVLoadingIndicatorView progressBar2;
	private Context mcontext;
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_join);
		ctxbase = this;
		mcontext=this;
		

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		 case R.id .back_rl:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void initWidget() {
		super.initWidget();
		// adapter is created in initData, so rows appear here only when initData has run before
		// initWidget.
		mList.setAdapter(adapter);
		backRl.setVisibility(View.VISIBLE);
		titleTv.setText("验证请求");
	}

	@Override
	public void initData() {
		super.initData();
		// Integer.valueOf throws NumberFormatException when Room_Id is missing or not numeric, so
		// callers must pass the group id as a decimal string.
		ChatId = Integer.valueOf(getIntent().getStringExtra("Room_Id"));
		db = SingletonDB.getInstance().db;
		// Only unhandled requests (Joinflag=0) for this group are loaded, newest date first;
		// approved rows get Joinflag=1 and drop out of the next load.
		joinlist = db.findAllByWhere(JoinUserInfo.class, "TId=" + ChatId +" AND Joinflag=0", "date desc");
		adapter = new JoinGroupAdapter(this, joinlist, onlongclk,new JoinGroupAdapter.OnItemListener() {
			@Override
			public void OnTouchItemEvent(View v, int index) {
				// The tapped request is kept in selectJoin because sendteammsg and GetChatinfo
				// mark it as handled later, so a second tap is ignored until this approval has
				// finished.
				if (passing) {
					return;
				}
				passing = true;
				selectJoin= joinlist.get(index);
				DoPassTeamMember(selectJoin);
				
			}
		});
		if (joinlist.size() > 0) {
			emptyBg.setVisibility(View.GONE);
			list_new.setVisibility(View.VISIBLE);
		} else {
			emptyBg.setVisibility(View.VISIBLE);
			list_new.setVisibility(View.GONE);
		}

	}
	

	JoinGroupAdapter.OnLongClick onlongclk = new JoinGroupAdapter.OnLongClick() {


		@Override
		public void OnLong(int position) {
		dialog2( position);

		}
	};
	//删除入群申请
	private void dialog2(final int position) {
		String[] items ={"刪除"};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				// The delete matches on this group and the UserId, so only this group's request
				// is removed.
				SingletonDB.getInstance().db.deleteByWhere(JoinUserInfo.class,
						"TId=" + ChatId + " AND UserId=" + DatabaseUtils.sqlEscapeString(String.valueOf(joinlist.get(position).UserId)));
				// The list entry at the same position is removed so the adapter's indices stay
				// aligned with joinlist.
				joinlist.remove(position);
				adapter.setDatas(joinlist);
				dialog.dismiss();

			}
		});
		builder.create().show();

	}

	
	JoinUserInfo selectJoin;
	private boolean passing;
	/**
	 * Asks the server to add info's user to group info.TId. Code "200" continues the approval
	 * chain; any other code toasts the server's ErrorMessage, and a transport failure toasts a
	 * fixed text, both clearing passing so another row can be tapped.
	 */
	void DoPassTeamMember(final JoinUserInfo info) {
		KJHttp kjh = new KJHttp();
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("tid",info.TId);
		params.put("members", info.getUserId());
		params.put("appId",readAppID(mcontext));
		 String url = "https://api.im.example/Group/Join";
		kjh.post(url, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if(JSON.parseObject(t).getString("code").equals("200"))
				{
					onProcessSuccess(info);
					
				}else {
					ViewInject.toast(JSON.parseObject(t).getString("ErrorMessage"));
					passing = false;
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast("添加好友失败！");
				passing = false;
			}
		});

	}
	private void onProcessSuccess(JoinUserInfo info) {
	
		
		
		String Msg;
		String strnn;
		List<CoachChatInfo> ChatList = db.findAllByWhere(CoachChatInfo.class,"TId='" + String.valueOf(info.TId) + "'" );
			List<FriendInfo> msglist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class,		"UserId=" + DatabaseUtils.sqlEscapeString(String.valueOf(info.getUserId())));
	
			// Name for the notice: if the friend record has neither Mark nor NickName, or no
			// friend record exists, the request's NickName is used; otherwise Mark wins over
			// NickName, so Mark empty and NickName "Lin" gives "Lin".
			if (msglist.size()>0){
				if (StringUtils.isEmpty(msglist.get(0).Mark) && StringUtils.isEmpty(msglist.get(0).NickName))
					strnn = info.NickName;
				else if(!StringUtils.isEmpty(msglist.get(0).Mark))
					strnn = msglist.get(0).Mark;
				else
					strnn = msglist.get(0).NickName;
				
			}	
			else 
				strnn =info.NickName;
			
			Msg ="你同意了"+strnn+"加入群";

			AddTeamChatinfo(info.TId,Msg);
	
	}
	/**
	 * Fetches group details with ope=1 and tid, refreshes the local CoachChatInfo row and its
	 * icon, registers the group with IMManager, then calls sendteammsg. When HttpHelp.getIMBody
	 * returns null none of this runs.
	 */
	void AddTeamChatinfo(final int chatid,final String msgtext) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("ope",1);
		params.put("tid",chatid);

		kjh.post(ChatInfo, params, new HttpCallBack() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				String IMbodyVal = HttpHelp.getIMBody(t);
				if(IMbodyVal!=null) {
					List<CoachChatInfo> list = db.findAllByWhere(CoachChatInfo.class, "TId='" + String.valueOf(chatid) + "'");
					CoachChatInfo tmp = JSON.parseObject(IMbodyVal, CoachChatInfo.class);

					// Untitled groups get an alias of every other member's nickname, each followed
					// by " ,"; the substring drops only the last comma, so members Ann and Bo give
					// "Ann ,Bo ".
					if (StringUtils.isEmpty(tmp.Title))
					{
						tmp.ChatNameAlias = "";
						for (MemberInfo member : tmp.Members)
						{
							if(!member.userId .equals(AppLication.userInfoBean.getUserId()))
								tmp.ChatNameAlias =tmp.ChatNameAlias +  member.getNickName() + " ," ;
						}
						if (!StringUtils.isEmpty(tmp.ChatNameAlias))
							tmp.ChatNameAlias = tmp.ChatNameAlias.substring(0,tmp.ChatNameAlias.length()-1);
					}
					Gson mgson = new Gson();
					tmp.memlist = CoachChatInfo.Memlist2Json(mgson,tmp.Members);

					String s = System.currentTimeMillis() / 1000 + "";
					TeamIcon.CreateTeamIcon(mcontext, chatid, tmp.memlist);
					tmp.Weight = 1000;
					tmp.CreatTime = System.currentTimeMillis() + "";
					// An existing row is updated in place; a new row starts with ContentNum 1.
					// Weight 1000 and a millisecond CreatTime are written either way.
					if (list.size() > 0) {
						db.update(tmp, "TId=" + DatabaseUtils.sqlEscapeString(String.valueOf(tmp.TId)));
					} else {
						tmp.ContentNum = 1;
						db.save(tmp);
					}
					IMManager.doAddTeam(tmp.TId,2);

                    sendteammsg(msgtext,tmp.TId,false);
				}
			}

			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast("获取群聊信息失败:"+ strMsg);
			}

			// Clearing passing here rather than in onSuccess releases the tap guard after a failed
			// fetch as well.
			@Override
			public void onFinish() {
				super.onFinish();
				passing = false;
			}
		});
	}
	/**
	 * Writes msgtext as the group's last message, inserts it as a MessageInfo from the current
	 * user, marks selectJoin handled and broadcasts. selectJoin must have been set by the tap that
	 * started the approval; bkick only chooses kicking 1 or 0.
	 */
	void sendteammsg(final String msgtext,final String  teamId ,boolean bkick)
	{
		List<CoachChatInfo> list = db.findAllByWhere(CoachChatInfo.class, "TId=" + DatabaseUtils.sqlEscapeString(String.valueOf(teamId)));
		CoachChatInfo info = new CoachChatInfo();
		info.TId = teamId;
		info.Weight = 1000;
		info.CreatTime = System.currentTimeMillis() + "";
		Gson gson = new Gson();
		if(bkick)
			info.kicking=1;
		else info.kicking=0;
		// For an existing row, memlist, Count and Title are carried over and ContentNum grows by
		// one, so a group at 3 becomes 4.
		if (list.size() > 0) {
			info.memlist =list.get(0).memlist;
			info.Count = list.get(0).Count;
			info.Title = list.get(0).Title;
			info.ContentNum = list.get(0).ContentNum+1;
			info.LastContent = msgtext;
			db.update(info, "TId=" +  DatabaseUtils.sqlEscapeString(String.valueOf(info.TId)));
		} else {
			info.ContentNum = 1;
			info.LastContent = msgtext;
			db.save(info);
		}
		MessageInfo msginfo =MessageInfo.InsertMessage("",  info.TId, msgtext, AppLication.userInfoBean.getUserId());


		// The row stays in the database but no longer matches initData's Joinflag=0 query;
		// joinlist itself is not trimmed, the adapter is just given it again.
		selectJoin.Joinflag=1;
		db.update(selectJoin, "TId=" + ChatId + " AND UserId=" + DatabaseUtils.sqlEscapeString(String.valueOf(selectJoin.UserId)));

		adapter.setDatas(joinlist);
		SendBroadcasMsg(mcontext,info,msginfo);
	}
	/**
	 * Broadcasts action com.brirara.shopper.service.IMServer with type 0, the chat id and both
	 * objects as serializable extras; Coachinfo may be null, and then the chat id comes from
	 * msginfo.
	 */
	public static void SendBroadcasMsg(Context context,CoachChatInfo Coachinfo,MessageInfo msginfo) {
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 0);

		if (Coachinfo==null)//单聊
			intent.putExtra("ChatId", msginfo.ChatId);
		else
			intent.putExtra("ChatId", Coachinfo.TId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("MessageInfo", msginfo);
		bundle.putSerializable("CoachChatInfo", Coachinfo);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);

	}
	



	/**
	 * Posts the current user id (parsed as an integer), the invited user id and ChatId; the reply
	 * is read as a map of integer fields and a non-zero status triggers GetChatinfo.
	 */
	void InviteFriend(int finalUserID) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("userid", Integer.parseInt(AppLication.userInfoBean.getUserId()));
		params.put("memberUserIds", finalUserID);
		params.put("chatId", ChatId);

		kjh.post(Invitation, params, new HttpCallBack() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				Type type = new TypeToken<HashMap<String, Integer>>() {
				}.getType();
				HashMap<String, Integer> map = gson.fromJson(t, type);
				int status = map.get("status");
				if (status != 0) {
					GetChatinfo(ChatId);
				}
			}

			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);

			}
		});
	}

	/**
	 * Stores fetched group details over the existing CoachChatInfo row, inserts an invite notice
	 * and marks selectJoin handled, with no broadcast; selectJoin must already be set.
	 */
	void GetChatinfo(final int chatid) {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("userId",  AppLication.userInfoBean.getUserId());
		params.put("chatId", chatid);
		kjh.post(ChatInfo, params, new HttpCallBack() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				Type type = new TypeToken<CoachChatInfo>() {    }.getType();
				CoachChatInfo tmp = gson.fromJson(t, type);

				// An empty Title becomes all member nicknames each followed by two spaces, so Ann
				// and Bo give "Ann  Bo  ".
				if (StringUtils.isEmpty(tmp.Title))
				{
					tmp.Title = "";
					for (MemberInfo member : tmp.Members)
						tmp.Title = tmp.Title +  member.getNickName() + "  ";

				}
				// Members is rebuilt by parsing the JSON just made; a parse error is only printed
				// and the parsed response list stays.
				tmp.memlist = CoachChatInfo.Memlist2Json(gson,tmp.Members);
				if (!StringUtils.isEmpty(tmp.memlist)) {

					try {
						tmp.Members = (List<MemberInfo>) JSONHelper.parseCollection(tmp.memlist, List.class, MemberInfo.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				String s = System.currentTimeMillis() / 1000 + "";
				 
				tmp.Weight = 1000;
				db.update(tmp, "TId=" + DatabaseUtils.sqlEscapeString(String.valueOf(tmp.TId)));
				String Msg = "你邀请了" + selectJoin.NickName + "加入了辅导";

				MessageInfo msginfo =MessageInfo.InsertMessage("",  String.valueOf(ChatId), Msg, AppLication.userInfoBean.getUserId());
				selectJoin.Joinflag=1;
				db.update(selectJoin, "TId=" + ChatId + " AND UserId=" + DatabaseUtils.sqlEscapeString(String.valueOf(selectJoin.UserId)));
				
				adapter.setDatas(joinlist);
				}
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);

			}
		});
	}



}
