/*
 * Shows the user's friends and stored teams as two checkable lists, lets a text filter narrow
 * both, and returns the chosen members to the caller. initData reads the incoming "InSelMember"
 * list and gives each matching friend or team row a state string: "0" unchecked, "1" checked, "2"
 * fixed for entries whose ifrom is 0. It also moves the ifrom-1 entries out of addShares into
 * mAddfriends/mAddTeams. Row clicks and the search watcher keep the full-list state arrays and the
 * filtered-list state arrays in step by matching user id or tid. OK turns the checked friends and
 * teams back into MyInviteBean entries appended to addShares and returns them with result code
 * 567; cancel returns an empty list with the same code.
 */
package com.brirara.shopper.activity.chatschool;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.activity.MainActivity;
import com.brirara.shopper.adapter.InviteFriAdapter;
import com.brirara.shopper.adapter.InviteTeamAdapter;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.MyInviteBean;
import com.brirara.shopper.bean.MySaveTeamBean;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.BindView;

public class InviteSearchCrapsActivity extends BaseActivity{
	
	/**搜索的edittext*/
	@BindView(id = R.id.search_edit, click = true)
	private EditText search_edit;
	/** 搜索的布局*/
	@BindView(id = R.id.search,click = true)
	private RelativeLayout search;
	@BindView(id = R.id.rl_left)
	private RelativeLayout rl_left;
	/** listview的好友对象*/
	@BindView(id = R.id.list_fri)
	private ListView mList_fri;
	/** listview的群组对象*/
	@BindView(id = R.id.list_team)
	private ListView mList_team;
	
	/** 搜索点击按钮*/
	@BindView(id = R.id.rl_search,click = true)
	private RelativeLayout rl_search;
	@BindView(id = R.id.rl_search_fri)
	private RelativeLayout rlsearchfri;
	@BindView(id = R.id.rl_search_team)
	private RelativeLayout rlsearchteam;
	@BindView(id = R.id.chat_title_text)
	private TextView  chat_title_text;
	/** 提示标题TextView对象*/
	@BindView(id = R.id.status_desc_label)
	private TextView notifyBarText;
	/** title布局*/
	@BindView(id = R.id.status_notify_bar)
	private RelativeLayout notifyBar;
	@BindView(id = R.id.back_rl)
	private RelativeLayout backRl;
	
	@BindView(id = R.id.btn_cancel,click = true)
	private Button btn_cancel;
	@BindView(id = R.id.btn_ok,click = true)
	private Button btn_ok;
	
	/**等待的progressBar对象*/
	@BindView(id = R.id.progressBar2)
	AVLoadingIndicatorView progressBar2;
	
	private KJDB crapdb;
	/**
	 * Holds the FriendInfo objects currently checked; they are the same instances as in mfriends,
	 * so removing mfriends.get(m) takes out the one that was added.
	 */
	private List<FriendInfo> mfriends,mAddfriends;
	/**
	 * Static, so it is shared by every instance of this activity; after initData it holds only the
	 * caller's ifrom-0 entries until doOKClick appends the new picks.
	 */
	private static List<MyInviteBean> addShares;
	private List<MySaveTeamBean> commBeans,mAddTeams;
	/**
	 * Rows matching the current filter; while mbETChange is true the adapters show these lists, so
	 * click positions index them instead of the full lists.
	 */
	private ArrayList<FriendInfo> searchfrilist;
	private ArrayList<MySaveTeamBean> searchteamlist;
	
	private CharacterParser characterParser;

	/** 搜索框是否有输入内容*/
	private boolean mbETChange = false;
	/**
	 * Each array runs parallel to one list (isFriSelect to mfriends, isSearchFriSelect to
	 * searchfrilist, and so on), with values "0", "1" or "2"; "2" rows ignore clicks because
	 * neither toggle branch matches them.
	 */
	private String[] isFriSelect,isTeamSelect,isSearchFriSelect,isSearchTeamSelect;

	private InviteFriAdapter  friAdapter;
	private InviteTeamAdapter  teamAdapter;
	 

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_search_invitecraps);
		crapdb = SingletonDB.getInstance().db;
		ctxbase = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Drops the working lists; the static addShares is left holding its last contents.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAddfriends != null) {
			mAddfriends.clear();
			mAddfriends = null;
		}
		if (mAddTeams != null) {
			mAddTeams.clear();
			mAddTeams = null;
		}
		if (searchfrilist != null) {
			searchfrilist.clear();
			searchfrilist = null;
		}
		if (searchteamlist != null) {
			searchteamlist.clear();
			searchteamlist = null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		super.initData();

		setClearData();
		// Replaces the empty list made by setClearData with the caller's selection; each entry's
		// tid is matched below against friend user ids and team tids.
		addShares = (List<MyInviteBean>) getIntent().getSerializableExtra("InSelMember");
		commBeans = crapdb.findAll(MySaveTeamBean.class);
		mfriends = MainActivity.mfriends;


		this.isFriSelect = new String[mfriends.size()];
		for (int i = 0; i < isFriSelect.length; i++) {
			this.isFriSelect[i] = "0";
		}
		// The first invite entry with the friend's id decides the state: ifrom 0 gives "2", ifrom
		// 1 gives "1" and adds the friend to mAddfriends, any other ifrom leaves "0". E.g. entries
		// [(u7, ifrom 0), (u9, ifrom 1)] with friends [u9, u7] give ["1","2"].
		for(int i = 0;i<mfriends.size();i++){
			for(int m = 0;m<addShares.size();m++){
				if(addShares.get(m).getTid().equals(mfriends.get(i).getUserId())){
					if(addShares.get(m).getIfrom()==0){
						isFriSelect[i] = "2";
					}else if(addShares.get(m).getIfrom()==1){
						isFriSelect[i] = "1";
						mAddfriends.add(mfriends.get(i));
					}
					break;
				}
			}
		}
		this.isTeamSelect = new String[commBeans.size()];
		for (int i = 0; i < isTeamSelect.length; i++) {
			this.isTeamSelect[i] = "0";
		}
		for(int i= 0;i<commBeans.size();i++){
			for(int m = 0;m<addShares.size();m++){
				if(addShares.get(m).getTid().equals(commBeans.get(i).getTid())){
					if(addShares.get(m).getIfrom()==0){
						this.isTeamSelect[i] = "2";
					}else if(addShares.get(m).getIfrom()==1){
						isTeamSelect[i] = "1";
						mAddTeams.add(commBeans.get(i));
					}
					break;
				}
			}
		}
		// Walks backwards so a removal does not shift indexes still to be visited; ifrom-1 entries
		// now live in mAddfriends/mAddTeams and would be counted twice by setBtnSelectSize and
		// doOKClick if kept here.
		for(int i = (addShares.size()-1);i>=0;i--){
			if(addShares.get(i).getIfrom()==1){
				addShares.remove(i);
			}
		}
		setBtnSelectSize();
			
		if(mfriends.size()>0)
			rlsearchfri.setVisibility(View.VISIBLE);
		else
			rlsearchfri.setVisibility(View.GONE);
		
		if(commBeans.size()>0)
			rlsearchteam.setVisibility(View.VISIBLE);
		else
			rlsearchteam.setVisibility(View.GONE);
		
		this.friAdapter = new InviteFriAdapter(this, mfriends,this.isFriSelect);
		this.mList_fri.setAdapter(this.friAdapter);
		this.mList_fri.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
				// In filter mode, position indexes isSearchFriSelect, and the toggle is copied
				// into isFriSelect by matching UserId, so the choice survives when the filter is
				// cleared.
				if (mbETChange) {
					if (isSearchFriSelect[position].equals("1")) {
						isSearchFriSelect[position] = "0";
						String struId = searchfrilist.get(position).UserId;
						
						for(int m = 0;m < mfriends.size();m++){
							if(mfriends.get(m).UserId.equals(struId)){
								isFriSelect[m] = "0";
								mAddfriends.remove(mfriends.get(m));
								break;
							}
						}
						
					} else if(isSearchFriSelect[position].equals("0")) {
						isSearchFriSelect[position] = "1";
						String struId = searchfrilist.get(position).UserId;
						
						for(int m = 0;m < mfriends.size();m++){
							if(mfriends.get(m).UserId.equals(struId)){
								isFriSelect[m] = "1";
								mAddfriends.add(mfriends.get(m));
								break;
							}
						}
					}
					
					// Re-binds the adapter to the filtered rows and their state array before
					// notifyDataSetChanged below redraws them.
					friAdapter.setDatas(searchfrilist);
					friAdapter.SetSelect(isSearchFriSelect);

				}else{
					// Without a filter, position indexes mfriends and isFriSelect directly.
					if(isFriSelect[position].equals("1")){
						isFriSelect[position] = "0";
						mAddfriends.remove(mfriends.get(position));
					}else if(isFriSelect[position].equals("0")){
						isFriSelect[position] = "1";
						mAddfriends.add(mfriends.get(position));
					}

					friAdapter.setDatas(mfriends);
					friAdapter.SetSelect(isFriSelect);
				}
				setBtnSelectSize();
				friAdapter.notifyDataSetChanged();			
			}
		});		
		
		this.teamAdapter = new InviteTeamAdapter(this, commBeans,this.isTeamSelect);
		this.mList_team.setAdapter(this.teamAdapter);
		this.mList_team.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
				// Same toggling as the friend list, but rows are matched by tid and kept in
				// mAddTeams.
				if (mbETChange) {
					if (isSearchTeamSelect[position].equals("1")) {
						isSearchTeamSelect[position] = "0";
						String struId = searchteamlist.get(position).getTid();
						
						for(int m = 0;m < commBeans.size();m++){
							if(commBeans.get(m).getTid().equals(struId)){
								isTeamSelect[m] = "0";
								mAddTeams.remove(commBeans.get(m));
								break;
							}
						}
						
					} else if(isSearchTeamSelect[position].equals("0")) {
						isSearchTeamSelect[position] = "1";
						String struId = searchteamlist.get(position).getTid();
						for(int m = 0;m < commBeans.size();m++){
							if(commBeans.get(m).getTid().equals(struId)){
								isTeamSelect[m] = "1";
								mAddTeams.add(commBeans.get(m));
								break;
							}
						}
					}
					
					teamAdapter.setDatas(searchteamlist);
					teamAdapter.SetSelect(isSearchTeamSelect);

				}else{
					if(isTeamSelect[position].equals("1")){
						isTeamSelect[position] = "0";
						mAddTeams.remove(commBeans.get(position));
					}else if(isTeamSelect[position].equals("0")){
						isTeamSelect[position] = "1";
						mAddTeams.add(commBeans.get(position));
					}

					teamAdapter.setDatas(commBeans);
					teamAdapter.SetSelect(isTeamSelect);
				}
				setBtnSelectSize();
				teamAdapter.notifyDataSetChanged();			
			}
		});

		// Lists are only resized when they have rows; an empty section is already hidden above.
		if(mfriends.size()>0)
			setListViewHeightBasedOnChildren(mList_fri);
		if(commBeans.size()>0)
			setListViewHeightBasedOnChildren(mList_team);
	}
	
	/**
	 * Gives each working list a fresh empty instance so initData starts with nothing selected.
	 */
	private void setClearData(){
		addShares = new ArrayList<MyInviteBean>();
		addShares.clear();
		mAddfriends = new ArrayList<FriendInfo>();
		mAddfriends.clear();
		mAddTeams = new ArrayList<MySaveTeamBean>();
		mAddTeams.clear();
		
		searchfrilist = new ArrayList<FriendInfo>();
		searchfrilist.clear();
		searchteamlist = new ArrayList<MySaveTeamBean>();
		searchteamlist.clear();

	}

	/**
	 * Sets the ListView's height to the sum of all row heights plus dividers, so every row is laid
	 * out at once with no scrolling inside the list.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 固定列表高度
		int totalHeight = 0;

		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each row reports its
			// natural height regardless of the parent's size.
			listItem.measure(0, 0);
			// 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// E.g. three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px; only count − 1
		// dividers fall between rows.
		params.height = totalHeight + listView.getDividerHeight()
				* (listAdapter.getCount() - 1);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	private void setBtnSelectSize(){
		// Counts the caller's fixed entries plus the current picks, e.g. 2 kept entries, 1 team
		// and 3 friends show "完成(6)".
		int isize = addShares.size()+mAddTeams.size()+mAddfriends.size();

		btn_ok.setText("完成("+isize+")");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		
		this.backRl.setVisibility(View.GONE);
		this.btn_cancel.setVisibility(View.VISIBLE);
		this.btn_ok.setVisibility(View.VISIBLE);
		chat_title_text.setText("选择联系人");
		
		this.search_edit.addTextChangedListener(new TextWatcher(){
			private int count;
			private int start;
			
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				this.start = start;
				this.count = count;
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			// Any non-empty text switches to filter mode and rebuilds both filtered lists from
			// scratch; empty text restores the full lists.
			public void afterTextChanged(Editable s) {
				
				
				if(!StringUtils.isEmpty(s.toString())){
					mbETChange = true;
					
					if (searchfrilist != null) {
						searchfrilist.clear();
					}
					for (FriendInfo friend : mfriends) {
						// A friend matches when NickName or Mark contains the text, ignoring case;
						// an empty field never matches, and friends already in searchfrilist are
						// not added again.
						if (((StringUtils.isEmpty(friend.NickName)) || (!friend.NickName.toLowerCase().contains(s.toString().toLowerCase())))
								&& ((StringUtils.isEmpty(friend.Mark)) ||  (!friend.Mark.toLowerCase().contains(s.toString().toLowerCase())))) {
							
						} else {
							if(!searchfrilist.contains(friend)){
								searchfrilist.add(friend);
							}
						}
						
						// The state array is rebuilt after every friend, so the one left when the
						// loop ends has the final searchfrilist size; all start at "0" before
						// copying.
						isSearchFriSelect = new String[searchfrilist.size()];
						for (int i = 0; i < isSearchFriSelect.length; i++) {
							isSearchFriSelect[i] = "0";
						}
						
						// Copies each non-"0" state, "2" included, from the full list to the
						// friend's filtered position by UserId.
						for(int m = 0;m<isFriSelect.length;m++){
							if(!isFriSelect[m].equals("0")){
								String struId = mfriends.get(m).UserId;
								for(int k = 0;k<searchfrilist.size();k++){
									if(searchfrilist.get(k).UserId.equals(struId)){
										isSearchFriSelect[k] = isFriSelect[m];
										break;
									}
								}
							}
						}
					}
					
					if(searchfrilist.size()>0)
						rlsearchfri.setVisibility(View.VISIBLE);
					else
						rlsearchfri.setVisibility(View.GONE);
					
					
					friAdapter.setDatas(searchfrilist);
					friAdapter.SetSelect(isSearchFriSelect);
					
					if (searchteamlist != null) {
						searchteamlist.clear();
					}
					for (MySaveTeamBean team : commBeans) {
						// Teams match on title only, case-insensitively.
						if ((StringUtils.isEmpty(team.getTitle())) || (!team.getTitle().toLowerCase().contains(s.toString().toLowerCase()))) {
							
						} else {
							if(!searchteamlist.contains(team)){
								searchteamlist.add(team);
							}
						}
						
						isSearchTeamSelect = new String[searchteamlist.size()];
						for (int i = 0; i < isSearchTeamSelect.length; i++) {
							isSearchTeamSelect[i] = "0";
						}
						
						for(int m = 0;m<isTeamSelect.length;m++){
							if(!isTeamSelect[m].equals("0")){
								String struId = commBeans.get(m).getTid();
								for(int k = 0;k<searchteamlist.size();k++){
									if(searchteamlist.get(k).getTid().equals(struId)){
										isSearchTeamSelect[k] = isTeamSelect[m];
										break;
									}
								}
							}
						}
					}
					
					if(searchteamlist.size()>0)
						rlsearchteam.setVisibility(View.VISIBLE);
					else
						rlsearchteam.setVisibility(View.GONE);
					
					
					teamAdapter.setDatas(searchteamlist);
					teamAdapter.SetSelect(isSearchTeamSelect);
					
					if(searchfrilist.size()>0)
						setListViewHeightBasedOnChildren(mList_fri);
					if(searchteamlist.size()>0)
						setListViewHeightBasedOnChildren(mList_team);

				}else{
					// Selections made while filtering were already mirrored into
					// isFriSelect/isTeamSelect, so the full lists show them again.
					mbETChange = false;
					
					if(searchteamlist != null){
						searchteamlist.clear();
					}
					if(searchfrilist != null){
						searchfrilist.clear();
					}

					if(mfriends.size()>0)
						rlsearchfri.setVisibility(View.VISIBLE);
					else
						rlsearchfri.setVisibility(View.GONE);

					if(commBeans.size()>0)
						rlsearchteam.setVisibility(View.VISIBLE);
					else
						rlsearchteam.setVisibility(View.GONE);
					
					friAdapter.setDatas(mfriends);
					friAdapter.SetSelect(isFriSelect);
					teamAdapter.setDatas(commBeans);
					teamAdapter.SetSelect(isTeamSelect);
					
					if(mfriends.size()>0)
						setListViewHeightBasedOnChildren(mList_fri);
					if(commBeans.size()>0)
						setListViewHeightBasedOnChildren(mList_team);
				}
				// Runs after either branch so both lists redraw with the adapter data and state
				// arrays just set.
				friAdapter.notifyDataSetChanged();
				teamAdapter.notifyDataSetChanged();
				setBtnSelectSize();
				
			}
		});
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		
		switch(v.getId()){		
			case R.id.btn_cancel:
				Intent intent = new Intent();
				final ArrayList<MyInviteBean> slist = new ArrayList<MyInviteBean>();
				slist.clear();
				intent.putExtra("InSelMember", slist);
				setResult(567, intent);
				finish();		
				break;
			case R.id.btn_ok:
				doOKClick();
				break;
		}
	}
	
	private void doOKClick(){
		// New entries get ifrom 1, so if this list is passed back into this screen, initData marks
		// them "1" and lets them be unchecked; friends get itype 1, teams itype 2.
		if(mAddfriends.size()>0){
			for(FriendInfo friend : mAddfriends){
				MyInviteBean temp = new MyInviteBean();
				temp.setTitle(friend.NickName);
				temp.setTid(friend.UserId);
				temp.setAccid(friend.AccId);
				temp.setIfrom(1);
				temp.setItype(1);
				addShares.add(temp);
			}
		}
		
		if(mAddTeams.size()>0){
			for(MySaveTeamBean team : mAddTeams){
				MyInviteBean temp = new MyInviteBean();
				temp.setTitle(team.getTitle());
				temp.setTid(team.getTid());
				// Team entries carry no account id, so an empty string is stored.
				temp.setAccid("");
				temp.setIfrom(1);
				temp.setItype(2);
				addShares.add(temp);
			}
		}
		Intent intent = new Intent();
		intent.putExtra("InSelMember", (Serializable)addShares);
		setResult(567, intent);
		finish();
	}
}
