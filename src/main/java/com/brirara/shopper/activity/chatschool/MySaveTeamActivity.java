/*
 * Shows a paged list of the user's saved group chats and opens the chat screen for a tapped row.
 * Pages arrive through myTeamCallBack, which replaces or extends commBeans and refreshes the
 * adapter; SwipeRefreshLayout and the list's load-more drive pageIndex. A tap stores the row's tid
 * in mstrchatid and calls openChatActivity, which starts ChatMessageActivity from the local
 * HBChatInfo row if one exists, or else fetches the group from the server in getMembersCallBack,
 * stores it and then starts the chat. The callbacks share mstrchatid and mbclick, so a response is
 * always handled against the most recently tapped group.
 */
package com.brirara.shopper.activity.chatschool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.activity.ChatMessageActivity;
import com.brirara.shopper.adapter.MySaveTeamAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MyTeamBean;
import com.brirara.shopper.bean.TeamTeacherBean;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.JSONHelper;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.listcontrol.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 我保存的群聊
 */
public class MySaveTeamActivity extends BaseActivity
		implements XListView.IXListViewListener, SwipeRefreshLayout.OnRefreshListener {

	@BindView(click = true, id = R.id.back_rl)
	private RelativeLayout backRl;
	@BindView(id = R.id.chat_title_text)
	private TextView titleTv;
	@BindView(id = R.id.progressBar2)
	private AVLoadingIndicatorView progressBar2;

	/**
	 * Rows of all pages loaded so far; null until a successful response carries an "info" array.
	 */
	private List<MyTeamBean> commBeans;
	
	private SwipeRefreshLayout swipeRefreshLayout;
	private XListView message_list;
	private MySaveTeamAdapter adapter;
	private KJDB db;
	private Context mContext;
	/**
	 * Rows of the most recent page only, appended to commBeans when pageIndex is above 1.
	 */
	private List<MyTeamBean> commBeans2;

	/**
	 * One-based page number; onLoadMore raises it before requesting, and a failed request lowers
	 * it again.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	
	/**
	 * 防止重复点击
	 */
	private boolean mbclick = false;
	/**
	 * True while the last response reported pageIndex below "maxpage"; onLoadMore only requests
	 * another page when it is set.
	 */
	private boolean isLoad = false;

	/**
	 * Tid of the last tapped group, read later by the HTTP callbacks and by openChatActivity.
	 */
	private String mstrchatid;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_mysave_team);
		mContext = MySaveTeamActivity.this;
	}

	@Override
	public void initData() {
		super.initData();
		backRl.setVisibility(View.VISIBLE);
		titleTv.setText("群聊");
		db = SingletonDB.getInstance().db;
		
		KJHttpUtil.httpGetSaveTeamList(MySaveTeamActivity.this, pageIndex, pageSize, myTeamCallBack);
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes the response replace commBeans rather than append to it, so
        // returning from a chat reloads the list from the start.
        pageIndex = 1;
        KJHttpUtil.httpGetSaveTeamList(MySaveTeamActivity.this, pageIndex, pageSize, myTeamCallBack);
    }

	@Override
	public void initWidget() {
		super.initWidget();
		message_list = (XListView) findViewById(R.id.message_list);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

		// Created with no data; rows arrive later through adapter.refresh in myTeamCallBack.
		adapter = new MySaveTeamAdapter(message_list,null, R.layout.group_list_item, onItemClick);
		message_list.setAdapter(adapter);
		message_list.setXListViewListener(this);
		// Pull-to-refresh on the list is off because SwipeRefreshLayout handles refreshing;
		// load-more stays off until a response shows more pages.
		message_list.setPullRefreshEnable(false);
		message_list.setPullLoadEnable(false);
		message_list.setHeaderDividersEnabled(false);

		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		swipeRefreshLayout.setOnRefreshListener(this);

		message_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * len starts at -2 so an empty first response can be told apart; it becomes 0 then, or the
	 * total row count after a page with data, while len2 holds the last page's size.
	 */
	private int len = -2;
	private int len2 = 0;
    /**
     * 获取群教师列表
     */
    HttpCallBack getTeachersCallBack = new HttpCallBack() {
    	@Override
    	public void onPreStart() {
    		super.onPreStart();
    	}    
    	
    	@Override
    	public void onSuccess(String t) {
    		super.onSuccess(t);
    		// On success the teacher record is tagged with the current user and tapped group, and
    		// brackets are stripped from teacherIds, e.g. "[3,5]" becomes "3,5", before an update
    		// or insert keyed on userId and teamId.
    		if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
    			String data = JSON.parseObject(t).getString("data");
    			TeamTeacherBean teainfo = JSON.parseObject(data, TeamTeacherBean.class);
    			teainfo.userId = AppLication.userInfoBean.getUserId();
    			teainfo.teamId = mstrchatid;
    			teainfo.setTeacherIds(teainfo.getTeacherIds().replace("[", "").replace("]", ""));
    			List<TeamTeacherBean> list = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class,
    					"userId='" + sqlText(AppLication.userInfoBean.getUserId()) + "' AND teamId='" + sqlText(mstrchatid) + "'");
    			if(list.size() > 0){
    				SingletonDB.getInstance().db.update(teainfo,
    						"userId='" + sqlText(AppLication.userInfoBean.getUserId()) + "'AND teamId ='" + sqlText(mstrchatid) + "'");
    			}else {
    				SingletonDB.getInstance().db.save(teainfo);
    			}
    			openChatActivity();
    			
    		}else{
    			// Any other status stores a new record with empty org and teacher fields and
    			// isOrgUser "1", then still opens the chat.
    			TeamTeacherBean teainfo = new TeamTeacherBean();
				teainfo.setUserId(AppLication.userInfoBean.getUserId());
				teainfo.setTeamId(mstrchatid);
				teainfo.setOrgName("");
				teainfo.setOrgId("");
				teainfo.setIsOrgUser("1");
				teainfo.setTeacherIds("");
				SingletonDB.getInstance().db.save(teainfo);
				openChatActivity();
    		}
    	}
    
    	@Override
    	public void onFailure(int errorNo, String strMsg) {
    		super.onFailure(errorNo, strMsg);
    		// Clearing the flag lets the user tap a row again after the failure.
    		mbclick = false;
    		ViewInject.toast("获取群教师列表失败！" + strMsg);
    	}
    };
    
    /**
	 * MySaveTeamAdapter 中的接口
	 */
	MySaveTeamAdapter.OnItemListener onItemClick = new MySaveTeamAdapter.OnItemListener() {
		@Override
		public void OnTouchItemEvent(int position) {
			// Positions at or past the loaded rows are ignored.
			if (position < commBeans.size()) {
				try {
					mstrchatid = commBeans.get(position).getTid();
					// A second tap is ignored until openChatActivity or a member callback clears
					// mbclick.
					if(!mbclick){
						mbclick = true;
						openChatActivity();
					}
					
				} catch (Exception e) {
					// An exception clears the flag so a later tap can retry.
					mbclick = false;
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		default:
			break;
		}
	}

	private void openChatActivity(){
		Intent it = new Intent();
		// A local row means the chat can open without a network request.
		HBChatInfo coach = isChat(mstrchatid);
		if (coach != null) 
		{
			try {
				// Members is rebuilt from the memlist JSON string kept in the row; a parse failure
				// only logs and the chat still opens.
				coach.Members = JSONHelper.parseCollection(coach.memlist, List.class,
						MemberInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!StringUtils.isEmpty(coach.AccId))
				it.putExtra("PSId", coach.getAccId());
			it.putExtra("ChatId", coach.TId);
			it.putExtra("ChatName", coach.Title);
			Bundle bundle = new Bundle();
			bundle.putSerializable("HBChatInfo", coach);
			it.putExtras(bundle);
			// Standard Android behavior: if ChatMessageActivity is already in the task, the
			// activities above it are closed instead of stacking a second copy.
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.setClass(mContext, ChatMessageActivity.class);
			mContext.startActivity(it);
			mbclick = false;
		}
		else
		{
			// No usable local row, so the group is fetched; mbclick stays set until that request
			// finishes.
			AddTeamChatinfo(String.valueOf(mstrchatid));
		}
	}
	
	/**
	 * 取本地第一条群聊记录，成员列表无法解析时返回 null
	 */
	HBChatInfo isChat(String tid) {
		
		List<HBChatInfo> mDatas = db.findAllByWhere(HBChatInfo.class, "TId='" + sqlText(tid) + "'");
		Iterator<HBChatInfo> iterator = mDatas.iterator();
		if (iterator.hasNext()) {
			HBChatInfo hbForumInfo = iterator.next();
			try {
				// The parsed list is discarded; only whether parsing throws decides the return
				// value.
				@SuppressWarnings("unchecked")
				List<MemberInfo> Membearray = JSONHelper.parseCollection(hbForumInfo.memlist,
						List.class, MemberInfo.class);
				return hbForumInfo;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return null;
	}
	
	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal, e.g. O'Neil becomes
	 * O''Neil; a null value becomes the text "null".
	 */
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	void AddTeamChatinfo(String chatid) {
		
		try {
			mstrchatid = chatid;
			// A synchronous exception clears mbclick here; otherwise getMembersCallBack clears it.
			KJHttpUtil.httpGetTeamMembers(mContext, chatid, getMembersCallBack);
		} catch (Exception e) {
			mbclick = false;
			e.printStackTrace();
		}
	}
	 /**
     * 获取群成员列表
     */
    HttpCallBack getMembersCallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // A null body skips storing and opening, but mbclick is still cleared below.
            String IMbodyVal = HttpHelp.getIMBody(t);
            if(IMbodyVal !=null){
                
                List<HBChatInfo> list = db.findAllByWhere(HBChatInfo.class, "TId='" + sqlText(mstrchatid) + "'");
                HBChatInfo tmp = JSON.parseObject(IMbodyVal, HBChatInfo.class);
                // The default alias joins the nicknames of all other members, each followed by "
                // ,", then drops the last character: members A, B and the user give "A ,B ," and
                // then "A ,B ".
                if (StringUtils.isEmpty(tmp.Title))// 没有标题的设置默认标题
                {
                    tmp.ChatNameAlias = "";
                    for (MemberInfo member : tmp.Members) {
                        if (!member.userId.equals(AppLication.userInfoBean.getUserId())) {
                            tmp.ChatNameAlias = tmp.ChatNameAlias + member.getNickName() + " ,";
                        }
                    }
                    if (!StringUtils.isEmpty(tmp.ChatNameAlias))
                        tmp.ChatNameAlias = tmp.ChatNameAlias.substring(0, tmp.ChatNameAlias.length() - 1);
                }
                Gson gson = new Gson();
                // Members is stored as a JSON string in memlist, the field isChat and
                // openChatActivity parse back.
                tmp.memlist = HBChatInfo.Memlist2Json(gson, tmp.Members);
                // 保存到本地
                String s = (System.currentTimeMillis() / 1000) + "";
                tmp.ChatIcon = "";
                tmp.Weight = 1000;
                tmp.CreatTime = System.currentTimeMillis() + "";
                // Upsert on the group id: the lookup above used mstrchatid while the update
                // matches tmp.TId; ContentNum is set to 1 only when the row is new.
                if (list.size() > 0) {
                    db.update(tmp, "TId='" + sqlText(tmp.TId) + "'");
                } else {
                    tmp.ContentNum = 1;
                    db.save(tmp);
                }
                
                // Same extras and flags as openChatActivity, so the chat screen gets identical
                // input whether the group was local or fetched.
                Intent it = new Intent();
                if (!StringUtils.isEmpty(tmp.AccId))
                    it.putExtra("PSId", tmp.getAccId());

                it.putExtra("ChatId", tmp.TId);
                it.putExtra("ChatName", tmp.Title);
                Bundle bundle = new Bundle();
                bundle.putSerializable("HBChatInfo", tmp);
                it.putExtras(bundle);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.setClass(mContext, ChatMessageActivity.class);

                mContext.startActivity(it);
            }
            mbclick = false;
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            mbclick = false;
            ViewInject.toast("获取群聊信息失败:" + strMsg);
        }
    };
    /**
     * 获取群列表
     */
    HttpCallBack myTeamCallBack = new HttpCallBack() {
    	@Override
    	public void onPreStart() {
    		super.onPreStart();
    		progressBar2.setVisibility(View.VISIBLE);
    	}
    	@SuppressWarnings("unchecked")
    	@Override
    	public void onSuccess(String t) {
    		super.onSuccess(t);
    		progressBar2.setVisibility(View.GONE);
    		
    		// Only code "200" is treated as data; anything else shows the response's ErrorMessage
    		// as a toast.
    		String code = JSON.parseObject(t).getString("code");
    		if (code.equals("200")) {
    			mtotalPage = JSON.parseObject(t).getInteger("total");
    			mmaxPage = JSON.parseObject(t).getInteger("maxpage");
    			// E.g. pageIndex 1 with maxpage 3 enables load-more; at pageIndex 3 it is
    			// disabled.
    			isLoad = pageIndex < mmaxPage ? true : false;
    			if (!isLoad) {
    				message_list.setPullLoadEnable(false);
    			} else {
    				message_list.setPullLoadEnable(true);
    			}
    			String bodyVal = JSON.parseObject(t).getString("info");
    			if (bodyVal != null) {
    				commBeans2 = JSON.parseArray(bodyVal, MyTeamBean.class);
    				// Page 1 replaces the list, which is how refresh and onResume discard older
    				// rows; later pages are appended.
    				if (pageIndex == 1) {
    					commBeans = commBeans2;
    				} else {
    					if (commBeans == null) {
    						commBeans = new ArrayList<MyTeamBean>();
    					}
    					commBeans.addAll(commBeans2);
    				}
    				adapter.refresh(commBeans);
    				len = commBeans.size();
    				len2 = commBeans2.size();
    			} else {
    				// An empty response keeps an existing count but turns the initial -2 into 0.
    				len = (len == -2 ? 0 : len);
    				len2 = 0;
    			}
    		} else {
    			ViewInject.toast(JSON.parseObject(t).getString("ErrorMessage"));
    		}
    	}
    
    	@Override
    	public void onFailure(int errorNo, String strMsg) {
    		super.onFailure(errorNo, strMsg);
    		progressBar2.setVisibility(View.GONE);
    		// Rolling back a failed later page makes the next load-more request it again, e.g. a
    		// failed page 3 leaves pageIndex 2, so the retry asks for 3.
    		if (pageIndex > 1) {
    			pageIndex--;
    		}
    		ViewInject.toast("获取群列表失败！");
    	}
    };

	/**
	 * Holds the response's "total" field; mmaxPage holds "maxpage", which isLoad is compared
	 * against.
	 */
	private int mtotalPage;

	private int mmaxPage;

	@Override
	public void onRefresh() {
		pageIndex = 1;
		KJHttpUtil.httpGetSaveTeamList(mContext, pageIndex, pageSize, myTeamCallBack);
		// The swipe spinner is hidden at once, without waiting for the response; progressBar2
		// shows the loading state instead.
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onLoadMore() {
		if (isLoad) {
			message_list.setPullLoadEnable(true);
			// The page number rises before the request; myTeamCallBack.onFailure undoes it if the
			// request fails.
			pageIndex++;
			KJHttpUtil.httpGetSaveTeamList(mContext, pageIndex, pageSize, myTeamCallBack);
		} else {
			message_list.setPullLoadEnable(false);
		}
		swipeRefreshLayout.setRefreshing(false);
	}
}
