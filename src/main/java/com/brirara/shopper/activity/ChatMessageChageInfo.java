/*
 * Shows and edits the settings of one group chat, named by the "ChatId" intent extra: the member
 * grid, the pin, mute and save-to-contacts toggles, group name, nickname, teacher, agent and
 * manager rows, the join-request badge, clearing history, and leaving or dissolving the group.
 * setRootView loads the cached HBChatInfo and its members. initData starts the server and SDK
 * lookups, and initWidget builds the grid adapter and toggle listeners. onResume and the Push
 * hooks rebuild the visible state. Changes go out through KJHttpUtil or the IM SDK, and their
 * callbacks update fields the toggles share; per-user data lives in KJDB rows filtered by userId
 * and teamId.
 */
package com.brirara.shopper.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.chatschool.AddFriendActivity;
import com.brirara.shopper.activity.chatschool.ChatGroupMemberActivity;
import com.brirara.shopper.activity.chatschool.ChatMsgChageName;
import com.brirara.shopper.activity.chatschool.ExchangeManagerActivity;
import com.brirara.shopper.activity.chatschool.JoinGroupActivity;
import com.brirara.shopper.activity.chatschool.SelectByAgencyActivity;
import com.brirara.shopper.activity.chatschool.SelectTeamMemberActivity;
import com.brirara.shopper.activity.chatschool.SetChangeNameActivity;
import com.brirara.shopper.activity.chatschool.UserInformationActivity;
import com.brirara.shopper.adapter.ChatMessageChageInfoAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.ChatOnTopBean;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.GroupTeacherInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.JoinUserInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.bean.QuiteChatBean;
import com.brirara.shopper.bean.TeamTeacherBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.JsonUtil;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.ChatInfoGridView;
import com.brirara.shopper.view.ChatSchoolPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class ChatMessageChageInfo extends BaseActivity{
	private static final String TAG = "ChatMessageChageInfo";
	/**
	 * Sentinel values put into MemberInfo.iadddel to mark the two extra grid tiles appended for
	 * users whose role is 2. The adapter's item listener switches on them to open the add or
	 * delete member screens; a tile with any other value falls to the profile branch.
	 */
	public static final int add = -100;
	public static final int delete = -200;
	@BindView(id = R.id.back_rl, click = true)
	private RelativeLayout backRl;
	@BindView(id = R.id.chat_title_text)
	private TextView titleTv;
	@BindView(id = R.id.prov_ontop)
	private ToggleButton SB_OnTop;
	@BindView(id = R.id.prov_savelist)
	private ToggleButton SB_Savelist;
	@BindView(id = R.id.prov_msg)
	private ToggleButton SB_NoMsg;
	@BindView(id = R.id.progressBar2, click = true)
	AVLoadingIndicatorView progressBar2;

	@BindView(id = R.id.chatname_chage, click = true)
	RelativeLayout chatname_chage;
	@BindView(id = R.id.imageView1)
	ImageView imgcname;

    @BindView(id = R.id.savelist_layout)
    RelativeLayout savelist_layout;

	@BindView(id = R.id.nomsg_layout)
	RelativeLayout nomsg_layout;

	@BindView(id = R.id.totalnum, click = true)
	RelativeLayout rltotalnum;
	@BindView(id = R.id.exit_layout, click = true)
	RelativeLayout exit_layout;
	@BindView(id = R.id.delete_chat_message, click = true)
	RelativeLayout delete_chat_message;
	@BindView(id = R.id.qcode_line)
	ImageView qcode_line;
	@BindView(id = R.id.hideview)
	View hideview;
	@BindView(id = R.id.gridview)
	ChatInfoGridView gridview;
	@BindView(id=R.id.qcode_layout,click=true)
	RelativeLayout qcode_layout;
	private Dialog dialog;
	private Context context;
	private Team team;
	private HBChatInfo info;
	private KJDB db;
	private String ChatId;
	private UserInfoObservable.UserInfoObserver uinfoObserver;
	private UserInfoObservable.UserInfoObserver userInfoObserver;

	@BindView(id = R.id.rl_gpagent, click = true)
	RelativeLayout rl_gpagent;
	@BindView(id = R.id.rl_gptea, click = true)
	RelativeLayout rl_gptea;
	@BindView(id = R.id.rl_setmanage, click = true)
	RelativeLayout rl_setmanage;
	@BindView(id = R.id.rl_mycard, click = true)
	RelativeLayout rl_mycard;
	@BindView(id = R.id.tv_mycard)
	TextView tv_mycard;
	@BindView(id = R.id.tv_teaname)
	TextView tv_teaname;
	@BindView(id = R.id.tv_agentname)
	TextView tv_agentname;
	@BindView(id = R.id.chatteach)
	TextView chatteach;

    @BindView(id = R.id.total_num)
    TextView total_num;

    @BindView(id = R.id.gpagentline)
    View gpagentline;
    @BindView(id = R.id.gptealine)
    View gptealine;
    @BindView(id = R.id.gpmanageline)
    View gpmanageline;

    @BindView(id = R.id.class_cirle_message_icon)
    RelativeLayout class_cirle_message_icon;
    @BindView(id = R.id.class_cirle_message_icon_num, click = true)
    TextView class_cirle_message_icon_num;
	@BindView(id =R.id.chatname)
	TextView chatname;

    @BindView(id = R.id.join_text)
    TextView join_text;

    @BindView(id = R.id.exit_team)
    TextView exit_team;

	/**
	 * Role of the current user in this group, copied by chat_memrole from the matching MemberInfo;
	 * it stays at its previous value when the user is not found. A value of 2 turns on the
	 * add/delete tiles, name editing, the QR code, manager, teacher and agent rows and the apply
	 * row. It also sends leaving through ChangeOwnerChat or dissolving instead of a plain exit.
	 */
	private int iTeamRole=1;
	/**
	 * When this is 0, the QR code row is shown even to users whose role is not 2.
	 */
	private int iTeamType=1;
	private final String ExitChat = Configer.IM_HOST +"/Group/Exit";
	private final String ChatUpdata=Configer.IM_HOST;
	private final String ChatChangeOwner=Configer.IM_HOST+"/Group/ChangeOwner";
	private final String GetMemberChatInfo=Configer.IM_HOST+"/Group/MemberInfo";
    /**
     * Member and mode remembered by ChangeOwnerChat and ExitChat for their callbacks. With mode 1,
     * the user's own local data for the chat is cleared after success; with another mode,
     * changememinfo is removed from the grid.
     */
    private MemberInfo changememinfo;
	private List<MemberInfo> src;
	private int michangetype;
	private String mstrfounderId;
	/**
	 * Id of the chat this user has pinned, or "" when none is pinned; initNotify and
	 * setOnTopCallBack compare it with ChatId to decide the pin state.
	 */
	private String mstrontop;
	/**
	 * True when the local teacher record has isOrgUser "0"; the agent row is shown only when this
	 * is set and the role is 2.
	 */
	private boolean mbAgent;
	private ChatMessageChageInfoAdapter adapter;
	/**
	 * Local mirror of the server's saved-to-contacts flag (1 saved, 0 not saved), used by
	 * initNotify to restore the toggle.
	 */
	private int misave;

	@BindView(id = R.id.chat_setting_apply_layout,click = true)
	RelativeLayout chat_setting_apply_layout;

	/**
	 * Reads the saved-to-contacts flag requested in initData. On code "200", an info value of 1
	 * sets misave and checks the toggle, and any other value clears both. A non-200 reply or a
	 * failure leaves the toggle as it was.
	 */
	HttpCallBack isSaveCallBack=new HttpCallBack() {
		public void onPreStart() {
			super.onPreStart();
			progressBar2.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			progressBar2.setVisibility(View.GONE);
			if(JSON.parseObject(t).getString("code").equals("200")){
				int isave= JSON.parseObject(t).getInteger("info");
				if(isave==1){
					misave=1;
					SB_Savelist.setChecked(true);
				}else{
					misave=0;
					SB_Savelist.setChecked(false);
				}
			}
		}

		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo,strMsg);
			progressBar2.setVisibility(View.GONE);
		}
	};

	/**
	 * The save request flips the state on the server, so on code "200" only misave is flipped; the
	 * toggle already shows the new state from the click. On another code or a failure, initNotify
	 * resets the toggle from the unchanged misave, which undoes the click on screen.
	 */
	HttpCallBack setOnSaveCallBack=new HttpCallBack() {
		public void onPreStart() {
			super.onPreStart();
			progressBar2.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			progressBar2.setVisibility(View.GONE);
			if(JSON.parseObject(t).getString("code").equals("200")){
				if(misave==1){
					misave=0;
				}else{
					misave=1;
				}
			}else{
				initNotify();
				ViewInject.toast("保存到通讯录失败:"+JSON.parseObject(t).getString("desc"));
			}
		}

		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo,strMsg);
			progressBar2.setVisibility(View.GONE);
			initNotify();
			ViewInject.toast("保存到通讯录失败！");
		}
	};

	/**
	 * Pinning success is reported by status "SUCCESS" rather than a code. The new state comes from
	 * mstrontop, not from the toggle: if this chat was pinned it becomes unpinned, otherwise it
	 * replaces whatever was pinned. Example: with mstrontop "12" and ChatId "12", mstrontop
	 * becomes "" and CheckOnTop becomes 0, and updateTopList persists that.
	 */
	HttpCallBack setOnTopCallBack=new HttpCallBack() {
		public void onPreStart() {
			super.onPreStart();
			progressBar2.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			progressBar2.setVisibility(View.GONE);
			if(JSON.parseObject(t).getString("status").equals("SUCCESS")) {
				if(mstrontop.equals(ChatId)){
					info.CheckOnTop = 0;
					mstrontop="";
				}else{
					mstrontop=ChatId;
					info.CheckOnTop = 1;
				}
				updateTopList();
			}else{
				initNotify();
				ViewInject.toast("设置置顶聊天失败");
			}
		}

		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo,strMsg);
			progressBar2.setVisibility(View.GONE);
			initNotify();
			ViewInject.toast("设置置顶聊天失败！");
		}
	};

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_chatchageinfo);
		this.ctxbase = this;
		this.context=this;
		Intent intent = getIntent();
		ChatId = intent.getStringExtra("ChatId");
		info = HBChatInfo.GetChatInfo(ChatId);
		info.Members = HBChatInfo.GetMembers(info.memlist);
        chat_memrole();
		db= SingletonDB.getInstance().db;
		src=new ArrayList<MemberInfo>();
		// The grid shows at most ten members, taken from the end of the list in reverse order.
		// Example: with 15 members, i runs from 14 down to 5 and adds ten entries, last member
		// first. With 10 or fewer members, the list is copied in its original order.
		if(info.Members.size()>10){
			for (int i = info.Members.size()- 1; i >= info.Members.size() - 10; i--) {
				src.add(info.Members.get(i));
			}
		}else{
			src.addAll(info.Members);
		}

        teaMember= new ArrayList<MemberInfo>();
		teaMember.clear();
		// Teacher ids are stored as a comma-separated string of hashed ids, so each member's
		// userId is hashed with JsonUtil.getHashCode before the comparison. Spaces are stripped
		// first so "a, b" matches like "a,b". A member is added once per matching id, so a
		// repeated id adds that member twice.
		List<TeamTeacherBean> list= SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class,"userId='"+ sqlText(AppLication.userInfoBean.getUserId())+"' AND teamId='"+sqlText(ChatId)+"'");
		if(list.size()>0){
			if(!StringUtils.isEmpty(list.get(0).getTeacherIds())){
				List<String> strteaIds= Arrays.asList(list.get(0).getTeacherIds().replace(" ","").split(","));
				for (int i = 0; i <strteaIds.size() ; i++) {
					for (int j = 0; j < info.Members.size(); j++) {
						if(strteaIds.get(i).equals(JsonUtil.getHashCode(info.Members.get(j).userId))){
                            teaMember.add(info.Members.get(j));
						}
					}
				}
			}
		}

		// requestData fills the teacher name row asynchronously. registerObservers keeps the grid
		// in step with user and team changes until onDestroy unregisters it.
		requestData();

		registerObservers(true);
	}

    /**
     * Static, so it holds the teacher members of the group screen that last filled it; it is
     * passed as InAtMember to the member pickers and rebuilt by updateTeacherIds.
     */
    public static List<MemberInfo> teaMember;

    @Override
	protected void onResume() {
		// Rebuilds the screen from the local cache each time it returns to the foreground and
		// whenever PushDelMsg or PushIMExtension fires. Edits made in the name, manager or member
		// screens therefore appear without result data. It relies on the adapter created in
		// initWidget.
		super.onResume();
		info = HBChatInfo.GetChatInfo(ChatId);
		if(info!=null) {
			info.Members = HBChatInfo.GetMembers(info.memlist);
            // With more than one member, the exit row offers exit-and-delete; when only the user
            // is left, it offers dissolving the group.
            if(info.Members.size()>1){
                exit_team.setText("退出并删除");
            }else{
                exit_team.setText("解散群聊");
            }
			if(StringUtils.isEmpty(info.memlist)){
				chatteach.setText("无");
			}else{
				chatteach.setText(chat_main_name());
			}
			tv_mycard.setText(IMManager.doGetTeamNick(ChatId, AppLication.userInfoBean.getImaccid()));

            // Pending join requests (Joinflag 0) whose user is now a member are flagged 1 and
            // written back, so that Icon_Visibility, called below, counts only the requests still
            // pending. Integer.valueOf throws NumberFormatException for a ChatId that is not
            // numeric.
            List<JoinUserInfo> joinlist = db
                    .findAllByWhere(JoinUserInfo.class,
                            "TId=" + Integer.valueOf(ChatId) + " AND Joinflag=0","date desc");
            if(joinlist.size()>0){
                for (int i = 0; i < info.Members.size(); i++) {
                    for (int j = 0; j < joinlist.size(); j++) {
                        if(info.Members.get(i).userId.equals(joinlist.get(j).getUserId())){
                            joinlist.get(j).Joinflag=1;
                            db.update(joinlist.get(j), "TId=" + Integer.valueOf(ChatId) + " AND UserId='"+sqlText(joinlist.get(j).getUserId())+"'");
                        }
                    }
                }
            }
            chat_memrole();
            backRl.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(info.Title)) {
                chatname.setText("未命名");
            } else {
                chatname.setText(info.Title);
            }
            // src is cleared before it is refilled so the add and delete tiles appended by
            // initWidget or an earlier resume are not duplicated.
            src.clear();
            if(info.Members.size()>10){
                for (int i = info.Members.size()- 1; i >= info.Members.size() - 10; i--) {
                    src.add(info.Members.get(i));
                }
            }else{
                src.addAll(info.Members);
            }
            total_num.setText("查看所有群成员(" + String.valueOf(info.Members.size()) + ")");

            String strtt="群聊信息";
            titleTv.setText(strtt);

            if(iTeamType==0){
                qcode_layout.setVisibility(View.VISIBLE);
                qcode_line.setVisibility(View.VISIBLE);
            }

            // Role 2 gets the add and delete tiles at the end of the grid and every management
            // row. The agent row also needs mbAgent, which initShowView sets from the local
            // teacher record.
            if (iTeamRole == 2) {
                imgcname.setVisibility(View.VISIBLE);

                qcode_layout.setVisibility(View.VISIBLE);
                qcode_line.setVisibility(View.VISIBLE);
                chatname_chage.setClickable(true);
                MemberInfo mem = new MemberInfo();
                mem.iadddel = add;
                mem.nickName="添加";
                src.add(mem);
                MemberInfo tmp = new MemberInfo();
                tmp.iadddel = delete;
                tmp.nickName="删除";
                src.add(tmp);
                chat_setting_apply_layout.setVisibility(View.VISIBLE);
                rl_setmanage.setVisibility(View.VISIBLE);
                gpmanageline.setVisibility(View.VISIBLE);
                if(mbAgent){
                    rl_gpagent.setVisibility(View.VISIBLE);
                    gpagentline.setVisibility(View.VISIBLE);
                }else{
                    rl_gpagent.setVisibility(View.GONE);
                    gpagentline.setVisibility(View.GONE);
                }
                rl_gptea.setVisibility(View.VISIBLE);
                gptealine.setVisibility(View.VISIBLE);
                hideview.setVisibility(View.VISIBLE);
            } else {
                rl_gptea.setVisibility(View.GONE);
                rl_gpagent.setVisibility(View.GONE);
                rl_setmanage.setVisibility(View.GONE);
                gptealine.setVisibility(View.GONE);
                hideview.setVisibility(View.GONE);
                gpagentline.setVisibility(View.GONE);
                gpmanageline.setVisibility(View.GONE);
                imgcname.setVisibility(View.GONE);
                chatname_chage.setClickable(false);
            }
            // The adapter holds src itself, so notifying it is enough to show the rebuilt list;
            // initNotify then realigns the three toggles with the stored state.
            adapter.notifyDataSetChanged();
            Icon_Visibility();
			initNotify();
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Team update observation is removed again in onDestroy. The saved flag comes back in
		// isSaveCallBack. loadTeamInfo sets mstrontop and the SDK Team, and initShowView reads the
		// agent row from local data.
		NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(teamUpdateObserver,true);
		KJHttpUtil.httpGetTeamIsSave(ChatMessageChageInfo.this,ChatId,isSaveCallBack);

		loadTeamInfo();
		initShowView();
	}

	@Override
	public void initWidget() {
		super.initWidget();
        // The same role-dependent setup as onResume, done once before the adapter exists. Here the
        // apply row is hidden first and shown only for role 2.
        if(StringUtils.isEmpty(info.memlist)){
            chatteach.setText("无");
        }else{
            chatteach.setText(chat_main_name());
        }
        chat_setting_apply_layout.setVisibility(View.GONE);
        if(iTeamType==0){
            qcode_layout.setVisibility(View.VISIBLE);
            qcode_line.setVisibility(View.VISIBLE);
        }
        if(iTeamRole == 2) {
			imgcname.setVisibility(View.VISIBLE);

			qcode_layout.setVisibility(View.VISIBLE);
			qcode_line.setVisibility(View.VISIBLE);
			chatname_chage.setClickable(true);
			MemberInfo mem = new MemberInfo();
			mem.iadddel = add;
			mem.nickName="添加";
			src.add(mem);
			MemberInfo tmp = new MemberInfo();
			tmp.iadddel = delete;
			tmp.nickName="删除";
			src.add(tmp);
            chat_setting_apply_layout.setVisibility(View.VISIBLE);
		}else{
			imgcname.setVisibility(View.GONE);
		}
		// A delete tile opens member removal. An add tile clears the adapter's delete flag and
		// opens member selection. Any other tile opens a profile: the user's own info screen, the
		// info screen for a saved friend (IsFriend=1), or the add-friend screen otherwise.
		adapter = new ChatMessageChageInfoAdapter(this,ChatId,src,new ChatMessageChageInfoAdapter.OnItemListener() {
			@Override
			public void OnTouchItemEvent(View view,int pos,boolean bdel) {
				switch(src.get(pos).iadddel) {
					case delete:
						openDelSelectFriend();
						break;
					case add:
						adapter.SetDelFlag(false);
						openAddSelectFriend();
						break;
					default:
						Intent it=new Intent();
						if(src.get(pos).userId.equals(AppLication.userInfoBean.getUserId())){
							it.putExtra("ID", src.get(pos).userId);
							it.setClass(ChatMessageChageInfo.this, UserInformationActivity.class);
							startActivity(it);
						}else {
							it.putExtra("ID", src.get(pos).userId);
							List<FriendInfo> nimlist = SingletonDB.getInstance().db
									.findAllByWhere(FriendInfo.class, "UserId='" + sqlText(src.get(pos).userId) + "'AND IsFriend=1");
							if (nimlist.size() > 0) {
								it.setClass(ChatMessageChageInfo.this, UserInformationActivity.class);
							} else {
								it.setClass(ChatMessageChageInfo.this, AddFriendActivity.class);
							}
							startActivity(it);
						}
						break;
				}
				adapter.setDatas(src);
				adapter.notifyDataSetChanged();
			}
		});
		gridview.setAdapter(adapter);

		// Both branches send the same request because the server flips the saved state itself; the
		// result lands in setOnSaveCallBack.
		SB_Savelist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToggleButton tb = (ToggleButton) v;
				boolean isChecked = tb.isChecked();
				if (isChecked) {
					KJHttpUtil.httpSetTeamSaveOrCancel(ChatMessageChageInfo.this,ChatId,setOnSaveCallBack);
				} else {
					KJHttpUtil.httpSetTeamSaveOrCancel(ChatMessageChageInfo.this,ChatId,setOnSaveCallBack);
				}
			}
		});

		// Sends 1 to pin or 0 to unpin, following the state the click produced; setOnTopCallBack
		// then updates mstrontop and the stored pin.
		SB_OnTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToggleButton tb = (ToggleButton) v;
				boolean isChecked = tb.isChecked();
				if(isChecked) {
                    KJHttpUtil.httpSetGroupOnTop(ChatMessageChageInfo.this,ChatId,1,setOnTopCallBack);
				}
				else{
                    KJHttpUtil.httpSetGroupOnTop(ChatMessageChageInfo.this,ChatId,0,setOnTopCallBack);
				}
			}
		});

		SB_NoMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToggleButton tb = (ToggleButton) v;
				boolean isChecked = tb.isChecked();
				if (isChecked) {
				}else{
				}
				// Acts only after loadTeamInfo or teamDataObserver has set the SDK Team. The
				// request asks for the inverse of the team's current mute state. Each callback
				// then sets the toggle from team.mute() again, so the toggle matches the Team
				// object whatever the outcome. Success also records the state in info.CheckNoMsg
				// as 1 or 0.
				if (team != null) {
					team.mute();
					NIMClient.getService(TeamService.class).muteTeam(ChatId,
							team.mute() ? false:true).setCallback(new RequestCallback<Void>() {
						@Override
						public void onSuccess(Void param) {
							team.mute();
							SB_NoMsg.setChecked(team.mute());
							if(team.mute()){
								info.CheckNoMsg=1;
							}else{
								info.CheckNoMsg=0;
							}
						}

						@Override
						public void onFailed(int code) {
							Log.d(TAG,"muteTeam failed code:" + code);
							SB_NoMsg.setChecked(team.mute());
						}

						@Override
						public void onException(Throwable exception) {
							SB_NoMsg.setChecked(team.mute());
						}
					});
				}
			}
		});

		initNotify();
        Icon_Visibility();
	}

	/**
	 * Each user has a single ChatOnTopBean row holding one pinned chat id, so pinning this chat
	 * replaces any other pinned chat and unpinning stores "". The row is created on first use and
	 * updated after that.
	 */
	private void updateTopList() {
		List<ChatOnTopBean> list = SingletonDB.getInstance().db.findAllByWhere(ChatOnTopBean.class, "userId='" + sqlText(AppLication.userInfoBean.getUserId()) + "'");
		if (list.size() > 0) {
			list.get(0).setUserId(AppLication.userInfoBean.getUserId());
			list.get(0).setChatId(mstrontop);
			SingletonDB.getInstance().db.update(list.get(0), "userId='" + sqlText(AppLication.userInfoBean.getUserId()) + "'");
		} else {
			ChatOnTopBean tmp = new ChatOnTopBean();
			tmp.setUserId(AppLication.userInfoBean.getUserId());
			tmp.setChatId(mstrontop);
			SingletonDB.getInstance().db.save(tmp);
		}
	}

    /**
     * Counts the pending join requests for this chat and shows the count in the join row text and
     * the badge. The badge is hidden when the count is 0, but its text is still set.
     */
    void Icon_Visibility() {
        List<JoinUserInfo> joinlist = db
				.findAllByWhere(JoinUserInfo.class,
						"TId=" + Integer.valueOf(ChatId) + " AND Joinflag=0");
        join_text.setText(joinlist.size()+"人申请加入");
        if (joinlist.size() > 0) {
            class_cirle_message_icon.setVisibility(View.VISIBLE);
            class_cirle_message_icon_num.setText(""+joinlist.size());
        } else {
            class_cirle_message_icon.setVisibility(View.GONE);
            class_cirle_message_icon_num.setText(""+joinlist.size());
        }
    }

	@Override
	protected void onDestroy() {
		// Both the team update observer and the user and team data observers are removed here,
		// matching their registration in initData and setRootView.
		super.onDestroy();
		NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(teamUpdateObserver,false);
		registerObservers(false);
	}

	/**
	 * Fills the agent row from the local teacher record. A stored orgName is shown and makes the
	 * row unclickable, so the agent cannot be picked again; otherwise the row stays clickable with
	 * the not-set label. It also sets mbAgent and the founder id that the agent picker needs.
	 */
	private void initShowView() {
		List<TeamTeacherBean> lstteacher = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class,
				"userId='" + sqlText(AppLication.userInfoBean.getUserId()) + "' AND teamId='" + sqlText(ChatId) + "'");
		if (lstteacher.size() > 0) {
			if (!StringUtils.isEmpty(lstteacher.get(0).orgName)) {
				tv_agentname.setText(lstteacher.get(0).orgName);
				rl_gpagent.setClickable(false);
			} else {
				rl_gpagent.setClickable(true);
				tv_agentname.setText("未设置");
			}
			mbAgent = lstteacher.get(0).isOrgUser.equals("0") ? true : false;
			mstrfounderId=lstteacher.get(0).founderId;
		} else {
			rl_gpagent.setClickable(true);
			tv_agentname.setText("未设置");
		}
	}

	/**
	 * Reads the user's pinned chat id and turns a missing or empty value into "", so the equals
	 * checks in initNotify and setOnTopCallBack always get a string. It then takes the SDK Team
	 * from the cache or fetches it; a failed fetch closes the screen.
	 */
	private void loadTeamInfo() {
		List<ChatOnTopBean> list = SingletonDB.getInstance().db.findAllByWhere(ChatOnTopBean.class, "userId='" + sqlText(AppLication.userInfoBean.getUserId()) + "'");
		if (list.size() > 0) {
			mstrontop =list.get(0).getChatId();
			if(StringUtils.isEmpty(mstrontop)){
				mstrontop="";
			}
		} else {
			mstrontop="";
		}

		final Team t = TeamDataCache.getInstance().getTeamById(ChatId);
		if (t != null) {
			updateTeamInfo(t);
		} else {
			TeamDataCache.getInstance().fetchTeamById(ChatId, new SimpleCallback<Team>() {
				@Override
				public void onResult(boolean success, Team team) {
					if (success && team != null) {
						updateTeamInfo(team);
					} else {
						onGetTeamInfoFailed();
					}
				}
			});
		}
	}

	/**
	 * 更新群信息
	 */
	private void updateTeamInfo(final Team t) {
		// Stores the Team that the mute toggle and initNotify read. It is called from loadTeamInfo
		// and from teamDataObserver when the SDK reports a change to this chat. A null team shows
		// a toast and closes the screen.
		team = t;
		if (team == null) {
			Toast.makeText(this, getString(R.string.team_not_exist), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void onGetTeamInfoFailed() {
		Toast.makeText(this, getString(R.string.team_not_exist), Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * 刷新免打扰、置顶、保存到通讯录开关状态
	 */
	private void initNotify() {
		// Sets all three toggles from stored state rather than from the views, which is how the
		// failure paths of the pin and save callbacks undo a click. Mute comes from team.mute(),
		// pin from whether mstrontop equals ChatId (also written to info.CheckOnTop), and save
		// from misave. An exception is printed and skips the toggles not yet set.
		try {
			if(team != null) {
				team.mute();
				SB_NoMsg.setChecked(team.mute());
			}
			// 置顶
			if(mstrontop.equals(ChatId)) {
				info.CheckOnTop = 1;
				SB_OnTop.setChecked(true);
			}else {
				info.CheckOnTop = 0;
				SB_OnTop.setChecked(false);
			}

			if(misave==1){
				SB_Savelist.setChecked(true);
			}else {
				SB_Savelist.setChecked(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	 /**
	  * Stores the team extension JSON delivered by teamUpdateObserver as this user's
	  * TeamTeacherBean for the chat. It stamps userId and teamId and strips the brackets that
	  * setExtentionInfo adds. Example: teacherIds "[a1,b2]" becomes "a1,b2". An empty extension
	  * changes nothing; an existing row is updated, otherwise a new one is saved.
	  */
	 private void getGroupTeacher(String t){
		 if(!StringUtils.isEmpty(t)) {
			 TeamTeacherBean teainfo = JSON.parseObject(t, TeamTeacherBean.class);
			 teainfo.userId = AppLication.userInfoBean.getUserId();
			 teainfo.teamId = ChatId;
			 teainfo.setTeacherIds(teainfo.getTeacherIds().replace("[", "").replace("]", ""));
			 List<TeamTeacherBean> list = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class, "userId='" + sqlText(AppLication.userInfoBean.getUserId()) + "' AND teamId='" + sqlText(ChatId) + "'");
			 if (list.size() > 0) {
				 SingletonDB.getInstance().db.update(teainfo, "userId='" + sqlText(AppLication.userInfoBean.getUserId()) + "'AND teamId ='" + sqlText(ChatId) + "'");
			 } else {
				 SingletonDB.getInstance().db.save(teainfo);
			 }
		 }
	}

    /**
     * Opens the member selection screen in mode 1 for this chat. No result is awaited; the new
     * members come back through the cache and pushes.
     */
    private void openAddSelectFriend() {
        Intent it = new Intent();
        it.putExtra("TYPE", 1);
        it.putExtra("ChatId", ChatId);
        it.setClass(this, SelectMemberInChatActivity.class);
        startActivity(it);
    }

    /**
     * Opens the member picker with TYPE 1 and the current teacher members under request code 600.
     * onActivityResult acts only on a returned TYPE of 2, so this path ends without local changes.
     */
    private void openDelSelectFriend() {
		Intent intent = new Intent();
		intent.setClass(this,SelectTeamMemberActivity.class);
		intent.putExtra("ChatId",ChatId);
		intent.putExtra("TYPE",1);
		intent.putExtra("InAtMember",(Serializable) teaMember);
		startActivityForResult(intent,600);
    }

	/**
	 * Asks the server for the chat's members; getMembersCallBack rewrites the cached chat and
	 * closes the screen.
	 */
	void GetTeamChatinfo(String chatid) {
		KJHttpUtil.httpGetTeamMembers(ChatMessageChageInfo.this,chatid,getMembersCallBack);
	}

	/**
	 * Rebuilds the cached HBChatInfo from the response body. Without a title, ChatNameAlias lists
	 * the other members' nicknames: Me, Ann and Bob give "Ann ,Bob ,", and the last character is
	 * cut to leave "Ann ,Bob ". The members are serialised back into memlist. ContentNum grows by
	 * one on an existing row or starts at 1, and the screen then closes.
	 */
	HttpCallBack getMembersCallBack=new HttpCallBack() {
		public void onPreStart() {
			super.onPreStart();
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			String IMbodyVal = HttpHelp.getIMBody(t);
			if(IMbodyVal!=null){
				List<HBChatInfo> list = db.findAllByWhere(HBChatInfo.class, "TId='" + sqlText(ChatId) + "'");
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
				Gson gson=new Gson();
				tmp.memlist=HBChatInfo.Memlist2Json(gson,tmp.Members);
				String s = "" + System.currentTimeMillis() / 1000;
				tmp.ChatIcon = "";
				tmp.Weight = 1000;
				tmp.CreatTime = "" + System.currentTimeMillis();
				tmp.kicking = 1;
				if (list.size() > 0) {
					tmp.ContentNum = list.get(0).ContentNum + 1;
					db.update(tmp, "TId='" + sqlText(String.valueOf(tmp.TId)) + "'");
				} else {
					tmp.ContentNum = 1;
					db.save(tmp);
				}
				finish();
			}
		}

		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo,strMsg);
			ViewInject.toast("获取群成员信息失败！"+strMsg);
		}
	};

	/**
	 * On code "200" with mode 1, the group's GroupInfo rows are deleted, local history is cleared
	 * through SendCleardelMsg, and the cached chat is marked kicking 1; the screen then closes.
	 * The error desc "not team member" removes the remembered member from the grid, "check tid"
	 * reports a missing chat, and any other desc is shown as it is.
	 */
	HttpCallBack changeTeamOwnerCallBack=new HttpCallBack() {
		public void onPreStart() {
			super.onPreStart();
			progressBar2.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			progressBar2.setVisibility(View.GONE);
			if(JSON.parseObject(t).getString("code").equals("200")){
				if(michangetype==1) {
					SingletonDB.getInstance().db.deleteByWhere(GroupInfo.class, "tid=" + Integer.valueOf(ChatId));
					SendCleardelMsg(ChatId);
					List<HBChatInfo> listco = SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, "TId='" + sqlText(ChatId) + "'");
					if (listco.size() > 0) {
						listco.get(0).kicking=1;
						SingletonDB.getInstance().db.update(listco.get(0), "TId='" + sqlText(ChatId) + "'");
					}
				}
				finish();
			}else{
				String sdesc=JSON.parseObject(t).getString("desc");
				if(sdesc.equals("not team member")) {
					if(changememinfo != null) {
						src.remove(changememinfo);
						adapter.setDatas(src);
					}
				}else if(sdesc.equals("check tid")) {
					ViewInject.toast("该聊天群不存在");
				}else{
					ViewInject.toast(JSON.parseObject(t).getString("desc"));
				}
			}
		}

		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo,strMsg);
			progressBar2.setVisibility(View.GONE);
			ViewInject.toast("服务器错误！"+errorNo+strMsg);
		}
	};

	/**
	 * Empties the conversation's in-memory list and its stored messages, blanks the last content,
	 * and saves a QuiteChatBean for the chat if none exists. It then broadcasts type 4 with INum 0
	 * through SendGroupMsg. It does nothing when info is null, and an exception is printed.
	 */
	private void ClearQuiteInfo(){
		try{
			if(info != null) {
				ChatMessageActivity.l_msg.clear();
				db.deleteByWhere(MessageInfo.class, "ChatId='" + sqlText(ChatId) + "'");
				info.LastContent = "";
				db.update(info, "TId='" + sqlText(ChatId) + "'");
				List<QuiteChatBean> mDatas = db
						.findAllByWhere(QuiteChatBean.class, "TId='" + sqlText(ChatId) + "'");
				if (mDatas.size() <= 0) {
					QuiteChatBean sq = new QuiteChatBean();
					sq.TId = ChatId;
					db.save(sq);
				}
				SendGroupMsg(ChatId, 0);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaving with role 2 needs a successor, so get_newownerid picks the first member who is not
	 * the current user. If none is found, because the user is alone or the list is empty, the
	 * group is dissolved instead. Otherwise ownership passes to that member, and
	 * changeTeamOwnerCallBack finishes the exit.
	 */
	public void ChangeOwnerChat(MemberInfo meminfo, String userid, int itype, String chatId) {
        progressBar2.setVisibility(View.VISIBLE);
		String strnewid=get_newownerid();
		if(StringUtils.isEmpty(strnewid)){
            KJHttpUtil.httpSetDissmissTeam(ctxbase,ChatId,dissmissTeamCallBack);
		}else {
            this.changememinfo = meminfo;
			michangetype=itype;
            KJHttpUtil.httpSetChangeOwnerChat(ctxbase,ChatId,strnewid,1,changeTeamOwnerCallBack);
        }
	}

    /**
     * Remembers the member and mode for ExitTeamCallBack and asks the server to remove struserid;
     * the chat id sent is this screen's ChatId.
     */
    public void ExitChat(MemberInfo meminfo, String struserid, int itype, String chatId) {
        changememinfo = meminfo;
        michangetype = itype;
		KJHttpUtil.httpSetExitTeam(ctxbase,struserid,ChatId,ExitTeamCallBack);
    }

    /**
     * On code "200", mode 1 (the current user leaving) clears local data and broadcasts through
     * SendCleardelMsg, while any other mode removes the remembered member from the grid. The
     * screen closes in both cases. Error descs are handled as in changeTeamOwnerCallBack.
     */
    HttpCallBack ExitTeamCallBack=new HttpCallBack() {
        public void onPreStart() {
            super.onPreStart();
            progressBar2.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            progressBar2.setVisibility(View.GONE);
            if(JSON.parseObject(t).getString("code").equals("200")){
                if (michangetype == 1) {
                    SendCleardelMsg(ChatId);
                } else {
                    if (changememinfo != null) {
                        src.remove(changememinfo);
                        adapter.setDatas(src);
                    }
                }
                finish();
            }else{
                String sdesc=JSON.parseObject(t).getString("desc");
                if(sdesc.equals("not team member")) {
                    if(changememinfo != null) {
                        src.remove(changememinfo);
                        adapter.setDatas(src);
                    }
                }else if(sdesc.equals("check tid")) {
                    ViewInject.toast("该聊天群不存在");
                }else{
                    ViewInject.toast(JSON.parseObject(t).getString("desc"));
                }
            }
        }

        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo,strMsg);
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("服务器错误！"+errorNo+strMsg);
        }
    };

    /**
     * Handler for the popup built in exitgpmessage; only the yes button acts. It hands ownership
     * over through ChangeOwnerChat for role 2 and leaves through ExitChat otherwise, both in mode
     * 1 for the current user.
     */
    private View.OnClickListener exitgpOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    cleardelpop.dismiss();
                    if (iTeamRole == 2) {
                        ChangeOwnerChat(null, AppLication.userInfoBean.getUserId(), 1, ChatId);
                    } else {
                        ExitChat(null, AppLication.userInfoBean.getUserId(), 1, ChatId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * After dissolving, local data is cleared and broadcast exactly as for a mode 1 exit; on an
     * error code, the server's desc is shown.
     */
    HttpCallBack dissmissTeamCallBack=new HttpCallBack() {
        public void onPreStart() {
            super.onPreStart();
            progressBar2.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            progressBar2.setVisibility(View.GONE);
            if(JSON.parseObject(t).getString("code").equals("200")){
                SendCleardelMsg(ChatId);
                finish();
            }else{
                JSON.parseObject(t).getString("desc");
                ViewInject.toast(JSON.parseObject(t).getString("desc"));
            }
        }

        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo,strMsg);
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("服务器错误！"+errorNo+strMsg);
        }
    };


    /**
     * Shared by the exit and clear-history popups, so each listener dismisses whichever popup was
     * shown last.
     */
    private ChatSchoolPopup cleardelpop;
	/**
	 * Broadcasts to the "com.brirara.shopper.service.IMServer" action with type 4, the chat id and
	 * itype as INum; the empty Bundle adds no extras.
	 */
	void SendGroupMsg(String Tid,int itype) {
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 4);// 消息类型
		intent.putExtra("ChatId", Tid);
		intent.putExtra("INum", itype);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	@Override
	public void widgetClick(View v) {
		// Handles the views bound with click = true. Request codes tie each launched screen to an
		// onActivityResult branch: 500 nickname, 600 teacher picker, 700 manager, 800 agent. The
		// agent picker needs mstrfounderId from initShowView and shows a retry toast while it is
		// empty.
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		case R.id.chatname_chage:
			Intent intent1 = new Intent();
			intent1.setClass(this, ChatMsgChageName.class);
			intent1.putExtra("Room_Id", ChatId);
			startActivity(intent1);
			break;
		case R.id.chat_setting_apply_layout:
			openJoin();
			break;
		case R.id.totalnum:
			Intent it1 = new Intent();
			it1.setClass(this, ChatGroupMemberActivity.class);
			it1.putExtra("ChatId",ChatId);
			startActivity(it1);
			break;
			case R.id.exit_layout:
				btnexitclick();
			break;
		case R.id.qcode_layout:
			Intent qcodeit=new Intent();
			qcodeit.putExtra("ChatID",ChatId);
			qcodeit.setClass(this,QcodeChatActivity.class);
			startActivity(qcodeit);
			break;
		case R.id.rl_gptea:
			Intent it3=new Intent();
			it3.setClass(this, SelectTeamMemberActivity.class);
			it3.putExtra("ChatId",ChatId);
			it3.putExtra("TYPE",2);
			it3.putExtra("InAtMember",(Serializable) teaMember);
			startActivityForResult(it3,600);
			break;
		case R.id.rl_gpagent:
			if(StringUtils.isEmpty(mstrfounderId)){
				ViewInject.toast("ID为空，请稍后重试");
			}else {
				Intent it2 = new Intent();
				it2.setClass(this, SelectByAgencyActivity.class);
				it2.putExtra("Type", 0);
				it2.putExtra("TeamId", ChatId);
				it2.putExtra("ManagerID", mstrfounderId);
				startActivityForResult(it2, 800);
			}
			break;
		case R.id.rl_mycard:
			Intent itcard=new Intent();
			itcard.setClass(this, SetChangeNameActivity.class);
			itcard.putExtra("ChatId",ChatId);
			String strtnick=TeamDataCache.getInstance().getIMTeamNickDisplayName(ChatId, AppLication.userInfoBean.getImaccid());
			itcard.putExtra("Mark",strtnick);
			startActivityForResult(itcard,500);
			break;
		case R.id.rl_setmanage:
			Intent itset=new Intent();
			itset.setClass(this, ExchangeManagerActivity.class);
			itset.putExtra("ChatId",ChatId);
			startActivityForResult(itset,700);
			break;
		case R.id.delete_chat_message:
			deletemessage();
			break;
		}
	}

	/**
	 * Both itype values give the same prompt. The popup is anchored to qcode_line only to reach a
	 * window, and it is centred.
	 */
	void exitgpmessage(int itype) {
		String strtit="";
		if(itype==0) {
			strtit = "确定要退出群聊吗？";
		}else{
			strtit = "确定要退出群聊吗？";
		}
		cleardelpop=new ChatSchoolPopup(aty,strtit, 1,exitgpOnClick);
		cleardelpop.showAtLocation(qcode_line, Gravity.CENTER, 0, 0);
	}

	/**
	 * Clears local data first through ClearQuiteInfo, which sends its own type 4 broadcast. It
	 * then broadcasts type 13 for this screen's ChatId.
	 */
	void SendCleardelMsg(String Tid) {
		ClearQuiteInfo();
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 13);
		intent.putExtra("ChatId", ChatId);
		sendBroadcast(intent);
	}

	/**
	 * Sets iTeamRole from the first member whose userId matches the current user; with no match,
	 * the previous value stays. An exception is printed and leaves the role unchanged.
	 */
	public void chat_memrole() {
		try {
			for (int i = 0; i < info.Members.size(); i++) {
				if (info.Members.get(i).userId.equals(AppLication.userInfoBean.getUserId())) {
					iTeamRole = info.Members.get(i).MemberRole;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the team display name from IMManager for the accId of the last role-2 member found,
	 * or for "" when there is none. Example: with role-2 members at indices 1 and 4, the accId
	 * from index 4 is used.
	 */
	public String chat_main_name() {
		String strmanager = "";
		String stracc="";
		for (int i = 0; i < info.Members.size(); i++) {
			if (info.Members.get(i).MemberRole == 2) {
				strmanager += info.Members.get(i).nickName + ",";
				stracc =info.Members.get(i).accId;
			}
		}
		if (!StringUtils.isEmpty(strmanager)) {
			strmanager.substring(0, strmanager.length() - 1);
		}
		return IMManager.doGetTeamName(ChatId,stracc);
	}

	/**
	 * Returns the userId of the first member who is not the current user, or "" when every member
	 * is the current user or the list is empty; ChangeOwnerChat treats "" as a reason to dissolve.
	 */
	public String get_newownerid() {
		String strnewid="";
		int i=0;
		while(i<info.Members.size()){
			if (!info.Members.get(i).userId.equals(AppLication.userInfoBean.getUserId())) {
				strnewid=info.Members.get(i).userId;
				break;
			}else{
				++i;
			}
		}
		return strnewid;
	}

	/**
	 * Returns the avatar of the first role-2 member, or "" when there is none.
	 */
	public String chat_title_img() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < info.Members.size(); i++) {
			if (info.Members.get(i).MemberRole == 2) {
				sb.append(info.Members.get(i).getAvatar());
				return sb.toString();
			}
		}
		return "";
	}

	void deletemessage(){
		cleardelpop=new ChatSchoolPopup(aty,"确定要清空聊天记录吗？", 1,cleardelOnClick);
		cleardelpop.showAtLocation(qcode_line, Gravity.CENTER, 0, 0);
	}

	/**
	 * Yes clears the in-memory message list, deletes the stored MessageInfo rows for the chat, and
	 * saves the chat with blank LastContent. Unlike ClearQuiteInfo, it saves no QuiteChatBean and
	 * sends no broadcast, so the user stays in the group.
	 */
	private View.OnClickListener cleardelOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_yes:
					cleardelpop.dismiss();
					ChatMessageActivity.l_msg.clear();
					db.deleteByWhere(MessageInfo.class,
							"ChatId='" + sqlText(ChatId) + "'");
					info.LastContent = "";
					db.update(info, "TId='" + sqlText(ChatId) + "'");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Three outcomes after confirmation: role 2 with other members is told to hand over the
	 * manager role first; role 2 alone dissolves the group; everyone else leaves through ExitChat
	 * in mode 1.
	 */
	void btnexitclick(){
        dialog = new Dialog(context, R.style.MyDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.item_exit_group, null);
        TextView et_ok=(TextView)v.findViewById(R.id.exit_ok);
        TextView et_cancel=(TextView)v.findViewById(R.id.cancel_ok);
        et_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (iTeamRole == 2 && info.Members.size()>1) {
                    ViewInject.toast("请先在群管理中移交管理员，再退出群聊！");
                } else if(iTeamRole == 2&& info.Members.size()==1) {
                    KJHttpUtil.httpSetDissmissTeam(ctxbase,ChatId,dissmissTeamCallBack);
                } else {
                    ExitChat(null, AppLication.userInfoBean.getUserId(), 1, ChatId);
                }
            }
        });

        et_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The layout params make the dialog fill the window; they are set on the window and also
        // passed with the content view.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setContentView(v, lp);
        dialog.show();
	}

	void openJoin() {
		Intent it = new Intent();
		it.putExtra("Room_Id", ChatId);
		it.setClass(this, JoinGroupActivity.class);
		startActivity(it);
	}

	/**
	 * Creates the observer once and reuses it on later calls; it only refreshes the grid, which
	 * shows names and avatars.
	 */
	private void registerUserInfoObserver() {
		if (uinfoObserver == null) {
			uinfoObserver = new UserInfoObservable.UserInfoObserver() {
				@Override
				public void onUserInfoChanged(List<String> accounts) {
					adapter.notifyDataSetChanged();
				}
			};
		}
		UserInfoHelper.registerObserver(uinfoObserver);
	}

	private void unregisterUserInfoObserver() {
		if (uinfoObserver != null) {
			UserInfoHelper.unregisterObserver(uinfoObserver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 500:
				// Shows the nickname returned by SetChangeNameActivity; the nickname itself is
				// saved by that screen.
				if (data != null && !"".equals(data)) {
					String retmark=data.getStringExtra("backmark");
					AutoLog.d("backmark"+retmark);
					tv_mycard.setText(retmark);
				}
			break;
			case 600:
				if (data == null) break;
				// Only TYPE 2, the teacher picker opened from rl_gptea, is handled. After the ids
				// are saved, requestData recomputes the teacher names and setExtentionInfo pushes
				// the record into the team extension.
				int itype=data.getIntExtra("TYPE",0);
				switch (itype) {
					case 2:
						String strIds=data.getStringExtra("TEANAMES");
						AutoLog.d("info:"+strIds);
						if (!StringUtils.isEmpty(strIds)) {
							updateTeacherIds(strIds);
							requestData();
							setExtentionInfo();
						}
						break;
				}
			break;
			case 700:
				if (data == null) break;
				// The manager's name is shown only when a name came back; the returned UID is
				// stored on the local teacher record.
				String strmaname=data.getStringExtra("NAME");
				if(!StringUtils.isEmpty(strmaname)){
					String struId=data.getStringExtra("UID");
					updateuIdAginfo(struId);
					chatteach.setText(strmaname);
				}
			break;
			case 800:
				if (data == null) break;
				String stragname=data.getStringExtra("AGNAME");
				String stragId=data.getStringExtra("AGID");
				// A chosen agent is stored locally, shown, and made unclickable as initShowView
				// would, then pushed to the team extension.
				if(!StringUtils.isEmpty(stragname)){
					updateAginfo(stragname,stragId);
					tv_agentname.setText(stragname);
					rl_gpagent.setClickable(false);
					setExtentionInfo();
				}
			break;
		}
	}

	/**
	 * Copies this user's TeamTeacherBean into a GroupTeacherInfo and wraps the teacher ids back in
	 * brackets, for example "a1,b2" becomes "[a1,b2]", matching what getGroupTeacher strips off.
	 * The result is written as the team extension. Nothing is sent when no local record exists.
	 */
	private void setExtentionInfo() {
		List<TeamTeacherBean> list=SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class,"userId='"+ sqlText(AppLication.userInfoBean.getUserId())+"' AND teamId='"+sqlText(ChatId)+"'");
		if(list.size()>0) {
			TeamTeacherBean tinfo = list.get(0);
			GroupTeacherInfo gpteachinfo = new GroupTeacherInfo();
			gpteachinfo.setTeacherIds("[" + tinfo.getTeacherIds() + "]");
			gpteachinfo.setManagerId(tinfo.getManagerId());
			gpteachinfo.setFounderId(tinfo.getFounderId());
			gpteachinfo.setOrgId(tinfo.getOrgId());
			gpteachinfo.setOrgName(tinfo.getOrgName());
			gpteachinfo.setIsOrgUser(tinfo.getIsOrgUser());
			updateIMExtension(gpteachinfo);
		}
	}

	/**
	 * Writes the JSON as the team's Extension field. Results are only logged: 802 is logged as
	 * missing permission, other codes as a save error, and exceptions are ignored.
	 */
	private void updateIMExtension(GroupTeacherInfo teaInfo) {
		NIMClient.getService(TeamService.class).updateTeam(ChatId, TeamFieldEnum.Extension,JSON.toJSONString(teaInfo)).setCallback(new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				AutoLog.v("Extension OK");
			}

			@Override
			public void onFailed(int code) {
				if(code==802) {
					AutoLog.v("Extension No premission");
				}else{
					AutoLog.v("Extension Save Err");
				}
			}

			@Override
			public void onException(Throwable exception) {
			}
		});
	}
    /**
     * Stores the chosen manager id on this user's teacher record for the chat, creating a record
     * with empty org fields when none exists.
     */
    private void updateuIdAginfo(String struId){
        List<TeamTeacherBean> list = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class, "userId='" + sqlText(AppLication.userInfoBean.getUserId()) + "' AND teamId='" + sqlText(ChatId) + "'");
        if (list.size() > 0) {
            TeamTeacherBean teainfo = list.get(0);
            teainfo.setManagerId(struId);
            SingletonDB.getInstance().db.update(teainfo, "userId='" + sqlText(AppLication.userInfoBean.getUserId()) + "'AND teamId ='" + sqlText(ChatId) + "'");
        } else {
            TeamTeacherBean teainfo = new TeamTeacherBean();
            teainfo.setOrgName("");
            teainfo.setOrgId("");
            teainfo.setManagerId(struId);
            teainfo.setTeamId(ChatId);
            teainfo.setUserId(AppLication.userInfoBean.getUserId());
            SingletonDB.getInstance().db.save(teainfo);
        }
    }

	/**
	 * Stores the agent name and id on this user's teacher record for the chat, creating the record
	 * when none exists.
	 */
	private void updateAginfo(String strname,String strId){
		List<TeamTeacherBean> list = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class, "userId='" + sqlText(AppLication.userInfoBean.getUserId()) + "' AND teamId='" + sqlText(ChatId) + "'");
		if (list.size() > 0) {
			TeamTeacherBean teainfo = list.get(0);
			teainfo.setOrgName(strname);
			teainfo.setOrgId(strId);
			SingletonDB.getInstance().db.update(teainfo, "userId='" + sqlText(AppLication.userInfoBean.getUserId()) + "'AND teamId ='" + sqlText(ChatId) + "'");
		} else {
			TeamTeacherBean teainfo = new TeamTeacherBean();
			teainfo.setOrgName(strname);
			teainfo.setOrgId(strId);
			teainfo.setTeamId(ChatId);
			teainfo.setUserId(AppLication.userInfoBean.getUserId());
			SingletonDB.getInstance().db.save(teainfo);
		}
	}
	/**
	 * A returned value of "1" is stored as an empty teacher list. After saving, teaMember is
	 * rebuilt by hashing each member's userId and matching it to the ids, as in setRootView. When
	 * nothing matches, the teacher row shows the not-set label.
	 */
	private void updateTeacherIds(String strIds){
		if(strIds.equals("1")){
			strIds="";
		}
		List<TeamTeacherBean> list = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class, "userId='" + sqlText(AppLication.userInfoBean.getUserId()) + "' AND teamId='" + sqlText(ChatId) + "'");
		if (list.size() > 0) {
			TeamTeacherBean teainfo = list.get(0);
			teainfo.setTeacherIds(strIds);
			SingletonDB.getInstance().db.update(teainfo, "userId='" + sqlText(AppLication.userInfoBean.getUserId()) + "'AND teamId ='" + sqlText(ChatId) + "'");
		} else {
			TeamTeacherBean teainfo = new TeamTeacherBean();
			teainfo.setTeacherIds(strIds);
			teainfo.setTeamId(ChatId);
			teainfo.setUserId(AppLication.userInfoBean.getUserId());
			SingletonDB.getInstance().db.save(teainfo);
		}
        teaMember.clear();
		List<String> strteaIds= Arrays.asList(strIds.split(","));
		for (int i = 0; i <strteaIds.size() ; i++) {
			for (int j = 0; j < info.Members.size(); j++) {
				if(strteaIds.get(i).equals(JsonUtil.getHashCode(info.Members.get(j).userId))){
					teaMember.add(info.Members.get(j));
				}
			}
		}
		if(teaMember.size()==0){
			tv_teaname.setText("未设置");
		}
	}

    @Override
    public void PushDelMsg() {
        try {
            onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void PushIMExtension(String strId) {
        try {
            if(strId.equals(ChatId)) {
                onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	void PushData(String ChatId,MessageInfo msginfo,HBChatInfo coachinfo) {
		try {
			if(ChatId.equals(this.ChatId)) {
				info = HBChatInfo.GetChatInfo(ChatId);
				info.Members= HBChatInfo.GetMembers(info.memlist);
                chat_memrole();
                src.clear();
				if(info.Members.size()>10){
					for (int i = info.Members.size()- 1; i >= info.Members.size() - 10; i--) {
						src.add(info.Members.get(i));
					}
				}else{
					src.addAll(info.Members);
				}
				if(iTeamRole == 2) {
					imgcname.setVisibility(View.VISIBLE);
					qcode_layout.setVisibility(View.VISIBLE);
					qcode_line.setVisibility(View.VISIBLE);
					chatname_chage.setClickable(true);
					MemberInfo mem = new MemberInfo();
					mem.iadddel = add;
					mem.nickName = "添加";
					src.add(mem);
					MemberInfo tmp = new MemberInfo();
					tmp.iadddel = delete;
					tmp.nickName = "删除";
					src.add(tmp);
					chat_setting_apply_layout.setVisibility(View.VISIBLE);
					rl_setmanage.setVisibility(View.VISIBLE);
					gpmanageline.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(info.memlist)) {
                        chatteach.setText("无");
                    } else {
                        chatteach.setText(chat_main_name());
                    }
					if(mbAgent){
                        rl_gpagent.setVisibility(View.VISIBLE);
                        gpagentline.setVisibility(View.VISIBLE);
                    }else{
                        rl_gpagent.setVisibility(View.GONE);
                        gpagentline.setVisibility(View.GONE);
                    }
					rl_gptea.setVisibility(View.VISIBLE);
					gptealine.setVisibility(View.VISIBLE);
					hideview.setVisibility(View.VISIBLE);
                } else {
                    rl_gptea.setVisibility(View.GONE);
                    rl_gpagent.setVisibility(View.GONE);
                    rl_setmanage.setVisibility(View.GONE);
                    gptealine.setVisibility(View.GONE);
                    hideview.setVisibility(View.GONE);
                    gpagentline.setVisibility(View.GONE);
                    gpmanageline.setVisibility(View.GONE);
                    imgcname.setVisibility(View.GONE);
                    chatname_chage.setClickable(false);
                }
                adapter.notifyDataSetChanged();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	void PushAddFriendData(String strChatId) {
		try {
			// Only the join-request badge and count need refreshing when a join push concerns this
			// chat.
			if(strChatId.equals(ChatId)&&!StringUtils.isEmpty(strChatId)&&strChatId.equals(ChatId)) {
                Icon_Visibility();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Listens for SDK team updates and stores the extension of this chat's team as the local
     * teacher record through getGroupTeacher.
     */
    private Observer<List<Team>> teamUpdateObserver = new Observer<List<Team>>() {
        @Override
        public void onEvent(List<Team> teams) {
            if (teams != null) {
                for (Team team : teams) {
					if(team.getId().equals(ChatId)) {
                        getGroupTeacher(team.getExtension());
                        break;
                    }
                }
            }
        }
    };

	/**
	 * Fetches the team members from the SDK cache and rebuilds the teacher row; a failed or empty
	 * fetch leaves the row unchanged.
	 */
	private void requestData() {
		TeamDataCache.getInstance().fetchTeamMemberList(ChatId, new SimpleCallback<List<TeamMember>>() {
			@Override
			public void onResult(boolean success, List<TeamMember> members) {
				if (success) {
					if (members != null && !members.isEmpty()) {
						updateTeamMember(members);
					}
				}
			}
		});
	}

	public interface ChatinfoRetface {
         void onSuccess(String t);
	}

	/**
	 * Builds the teacher row from the SDK members. The current user's entry is dropped first; the
	 * break right after the removal stops the loop before it advances over the changed list. For
	 * each teacher, in teaMember order, each in-team member with a matching account adds its
	 * getAitName name, stopping after two names, and ".." marks more than two teachers. Example:
	 * three teachers present give "A,B,", which is trimmed to "A,B" and then becomes "A,B..".
	 */
	private void updateTeamMember(List<TeamMember> members) {
		if (members != null && members.isEmpty()) {
			return;
		}
		for (TeamMember tm : members) {
			if(tm.getAccount().equals(AppLication.userInfoBean.getImaccid())){
				members.remove(tm);
				break;
			}
		}
		String strTeaName = "";
        int j = 0;
        if(teaMember.size() > 0) {
            for (int i = 0; i < teaMember.size(); i++) {
                for (TeamMember tm : members) {
                    if (tm.isInTeam() && teaMember.get(i).getAccId().equals(tm.getAccount())) {
                        strTeaName += getAitName(tm) + ",";
                        if (++j>1) {
                            break;
                        }
                    }
                }
                if (j>1) {
                    break;
                }
            }
        }
        if (strTeaName.length() > 0) {
            strTeaName = strTeaName.substring(0, strTeaName.length() - 1);
            if (teaMember.size()>2) {
                strTeaName += "..";
            }
        }
		if(!StringUtils.isEmpty(strTeaName)){
			tv_teaname.setText(strTeaName);
		}else{
			tv_teaname.setText("未设置");
		}
	}

	/**
	 * Picks a display name in order: the team nickname, then the remark of a saved friend with
	 * that account, then the cached user name. When the cache returns the account id itself, the
	 * anonymous label is used instead.
	 */
	public static String getAitName(TeamMember member) {
		if (member == null) {
			return "";
		}
		String memberNick = member.getTeamNick();
		if (StringUtils.isEmpty(memberNick)) {
			List<FriendInfo> nimlist=SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "AccId='"+ sqlText(member.getAccount())+"'AND IsFriend=1");
			if(nimlist.size()>0&&!StringUtils.isEmpty(nimlist.get(0).getMark())){
				memberNick=nimlist.get(0).getMark();
			}else {
				String strname = NimUserInfoCache.getInstance().getUserName(member.getAccount());
				if (strname.equals(member.getAccount())) {
					strname = "匿名用户";
				}
				memberNick = strname;
			}
		}

		return memberNick;
	}

	/**
	 * Doubles single quotes so a value can sit inside the quoted where clauses built throughout,
	 * for example O'Neil becomes O''Neil; null is passed on as null.
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Registers uinfoObserver and a separate userInfoObserver, so a user info change refreshes the
	 * grid through both, plus the team member and team data observers. Passing false undoes each
	 * of these registrations.
	 */
	private void registerObservers(boolean register) {
		if (register) {
			registerUserInfoObserver();
			TeamDataCache.getInstance().registerTeamMemberDataChangedObserver(teamMemberObserver);
			TeamDataCache.getInstance().registerTeamDataChangedObserver(teamDataObserver);
		} else {
			unregisterUserInfoObserver();
			TeamDataCache.getInstance().unregisterTeamMemberDataChangedObserver(teamMemberObserver);
			TeamDataCache.getInstance().unregisterTeamDataChangedObserver(teamDataObserver);
		}
		registerUserInfoChangedObserver(register);
	}

	private  void registerUserInfoChangedObserver(boolean register) {
		if (register) {
			if (userInfoObserver == null) {
				userInfoObserver = new UserInfoObservable.UserInfoObserver() {
					@Override
					public void onUserInfoChanged(List<String> accounts) {
						adapter.notifyDataSetChanged();
					}
				};
			}
			UserInfoHelper.registerObserver(userInfoObserver);
		} else {
			UserInfoHelper.unregisterObserver(userInfoObserver);
		}
	}

	/**
	 * Stores the updated Team for this chat so the mute toggle and initNotify read current state.
	 */
	TeamDataCache.TeamDataChangedObserver teamDataObserver = new TeamDataCache.TeamDataChangedObserver() {
		@Override
		public void onUpdateTeams(List<Team> teams) {
				for(Team team:teams) {
					if(team.getId().equals(ChatId)) {
						updateTeamInfo(team);
						break;
					}
				}

		}

		@Override
		public void onRemoveTeam(Team team) {
			if (team.getId().equals(ChatId)) {

			}
		}
	};

	/**
	 * Any member change refreshes the grid; removals are left to later pushes and onResume.
	 */
	TeamDataCache.TeamMemberDataChangedObserver teamMemberObserver = new TeamDataCache.TeamMemberDataChangedObserver() {
		@Override
		public void onUpdateTeamMember(List<TeamMember> m) {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onRemoveTeamMember(TeamMember member) {
		}
	};
}
