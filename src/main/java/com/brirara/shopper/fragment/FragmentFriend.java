/*
 * Shows the user's friend list from MainActivity.mfriends, with a letter side bar, a badge
 * counting local rows with IsFriend=0, a banner offered to users with at least 100 stored friends,
 * and a full-screen search dialog. The badge depends on a stored preference flag plus that row
 * count, and it is rechecked in onResume and by FragPushFriendData. Whether the banner was
 * dismissed is kept per user in a MorePopBean row, which CloseMorePop updates. FragPushIM shows or
 * hides a connection-status bar once initWidget has run.
 */
package com.brirara.shopper.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.FriendActivity;
import com.brirara.shopper.activity.MainActivity;
import com.brirara.shopper.activity.chatschool.MySaveTeamActivity;
import com.brirara.shopper.activity.chatschool.NewFriendActivity;
import com.brirara.shopper.activity.chatschool.UserInformationActivity;
import com.brirara.shopper.adapter.FriendAdapter;
import com.brirara.shopper.adapter.FriendSearchAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.MorePopBean;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class FragmentFriend extends SupportFragment
{
	/**
	 * Results of the current search. The dialog's adapter and its click handler share it, and it
	 * is cleared whenever the dialog closes or the query is emptied.
	 */
	ArrayList<FriendInfo> searchlist;
	private static final String TAG = "FragmentFriend";
	@BindView(id = R.id.friend_list)
	private ListView mList;
	private FriendAdapter adapter;

	@BindView(id = R.id.dialog)
	private TextView dialog;
	@BindView(id = R.id.more_title_i)
	private RelativeLayout rlmoretitle;
	
	@BindView(id=R.id.sidrbar)
	private SideBar sideBar;
	@BindView(id=R.id.line1)
	private ImageView line1;
	@BindView(id=R.id.status_notify_bar)
	private RelativeLayout notifyBar;
	@BindView(id=R.id.status_desc_label)
	private TextView notifyBarText;
	@BindView(id=R.id.class_cirle_message_icon_num)
	private TextView class_cirle_message_icon_num;
	@BindView(id=R.id.class_cirle_message_icon)
	private RelativeLayout class_cirle_message_icon;
	@BindView(id=R.id.search_edit)
	private TextView search_edit;
	@BindView(id=R.id.text_more)
	private TextView textmore;
	@BindView(click=true,id=R.id.img_more_close)
	private TextView imgmoreclose;
	
	@BindView(click=true,id=R.id.new_friend_layout)
	private RelativeLayout new_friend_layout;
	@BindView(click=true,id=R.id.new_group_layout)
	private RelativeLayout new_group_layout;
	@BindView(click=true,id=R.id.search)
	private RelativeLayout search;
	
	private View view;
	private FriendActivity aty;
	/**
	 * Set in initWidget. FragPushIM ignores calls until then, so calls made before the widgets are
	 * set up change nothing.
	 */
	boolean binit=false;
	boolean isShowIcon;
	@Override
	protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// aty is the context for the adapter, the preferences and every activity launch. The host
		// must be a FriendActivity, or this cast throws.
		aty=(FriendActivity)getActivity();
		view = layoutInflater.inflate(R.layout.frag_friend, null);
		return view;
	}
	@Override
	public void initData() {
		super.initData();
		try {
			adapter = new FriendAdapter(aty,MainActivity.mfriends);
			List<FriendInfo> listfri=SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "IsFriend=1");
			// The banner is only considered with 100 or more stored friends. The user's
			// MorePopBean row decides it: IFriendNum 0 shows it, and any other value (set to 1 by
			// CloseMorePop) hides it. With no row yet, a zeroed row is saved and the banner is
			// shown.
			if (listfri.size()>= 100) {
				Boolean hasbtag = true;
				String iuserid = AppLication.userInfoBean.getUserId();

				List<MorePopBean> infolist = SingletonDB.getInstance().db.findAllByWhere(MorePopBean.class, "Userid='" + iuserid + "'");
				if (infolist.size() > 0) {
					if (infolist.get(0).IFriendNum == 0) {
						rlmoretitle.setVisibility(View.VISIBLE);
					} else {
						rlmoretitle.setVisibility(View.GONE);
					}
					// Writes the row back unchanged, matched by user id.
					SingletonDB.getInstance().db.update(infolist.get(0), "UserId='" + iuserid + "'");
				} else {
					MorePopBean popinfo = new MorePopBean();
					popinfo.IGroupNum = 0;
					popinfo.IFriendNum = 0;
					popinfo.UserId = iuserid;
					popinfo.Itype = 0;
					SingletonDB.getInstance().db.save(popinfo);
					rlmoretitle.setVisibility(View.VISIBLE);

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	@Override
	protected void initWidget(View parentView)
	{
		try
		{
			// Created here, so OpenSearch relies on initWidget having run. The adapter built in
			// initData must exist before it is attached below.
			searchlist=new ArrayList<FriendInfo>();
			binit = true;
			mList.setAdapter(adapter);
			sideBar.setTextView(dialog);
			textmore.setText(R.string.morefriend);
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent it=new Intent();
					it.putExtra("ID", MainActivity.mfriends.get(position).UserId);
					it.setClass(aty, UserInformationActivity.class);
					startActivity(it);
				}
			});
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					
					// Jumps the list to the first friend under the touched letter. A result of -1
					// means no friend in that section, so the list stays where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						mList.setSelection(position);
					}
				}
			});
			// The badge shows only if the stored flag is set and at least one IsFriend=0 row
			// exists. The count text is set either way.
			isShowIcon = PreferenceHelper.readBoolean(aty,"IMfirst","friend_icon_not");
			List<FriendInfo> list =SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "IsFriend=0");
			if(list.size() <= 0)
				isShowIcon = false;
			if(isShowIcon)
			{
				class_cirle_message_icon.setVisibility(View.VISIBLE);
				class_cirle_message_icon_num.setText("" + list.size());
			}
			else
			{
				class_cirle_message_icon.setVisibility(View.GONE);
				class_cirle_message_icon_num.setText("" + list.size());
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		try
		{
			isShowIcon = PreferenceHelper.readBoolean(aty,"IMfirst","friend_icon_not");
			if(isShowIcon)
			{
				// Unlike initWidget, this query excludes rows with UserId 0. When none remain, the
				// flag is cleared, so the badge stays hidden until the flag is set again.
				List<FriendInfo> list = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "IsFriend=0 AND UserId <>0");
				if(list.size() > 0)
				{
					class_cirle_message_icon.setVisibility(View.VISIBLE);
					class_cirle_message_icon_num.setText("" + list.size());
				}
				else
				{
					PreferenceHelper.write(aty,"IMfirst","friend_icon_not",false);
					class_cirle_message_icon.setVisibility(View.GONE);
				}
				
			}
			else
			{
				class_cirle_message_icon.setVisibility(View.GONE);
			}
			// Rebinds the adapter to the current shared friend list, so changes made while the
			// fragment was paused appear.
			adapter.setDatas(MainActivity.mfriends);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()){
			case R.id.img_more_close:		//关闭更多好友窗口
				CloseMorePop();
				break;
			case R.id.new_friend_layout:		//新的朋友
				// Clears the flag and hides the badge before opening the screen, so onResume keeps
				// the badge hidden afterwards.
				PreferenceHelper.write(aty,"IMfirst","friend_icon_not", false);
				class_cirle_message_icon.setVisibility(View.GONE);
				StartUnFriendActivity();
				break;
			case R.id.new_group_layout:			//群聊
				StartGroupActivity();
				break;
			case R.id.search:					//搜索好友
				OpenSearch();
				break;
			default:
				break;
		}
	}
	/**
	 * Marks the banner dismissed for this user by setting IFriendNum to 1, so initData hides it
	 * from then on. If the user has no row, nothing changes and the banner stays visible.
	 */
	private void CloseMorePop()
	{
		List<MorePopBean> infolist = SingletonDB.getInstance().db.findAllByWhere(MorePopBean.class,"Userid='"+AppLication.userInfoBean.getUserId()+"'");
		if(infolist.size() > 0) {
			infolist.get(0).IFriendNum = 1;
			rlmoretitle.setVisibility(View.GONE);
			SingletonDB.getInstance().db.update(infolist.get(0), "UserId='" + AppLication.userInfoBean.getUserId() + "'");
		}
	}
	private void StartUnFriendActivity()
	{
		Intent it=new Intent();
		it.setClass(aty, NewFriendActivity.class);
		startActivity(it);
	}
	/**
	 * Opens a full-screen dialog whose results live in searchlist. Leaving through an item or
	 * through cancel clears the list, so the next search starts empty.
	 */
	private void OpenSearch()
	{
		final Dialog dialog=new Dialog(aty,R.style.Dialog_Fullscreen);
		dialog.setContentView(R.layout.friend_search_dialog);
		TextView cancel=(TextView)dialog.findViewById(R.id.search_cancel);
		final ListView search_list=(ListView)dialog.findViewById(R.id.search_list);
		final RelativeLayout search_layout=(RelativeLayout)dialog.findViewById(R.id.search_layout);
		final TextView search_ret_text=(TextView)dialog.findViewById(R.id.search_ret_text);
		search_layout.setVisibility(View.VISIBLE);
		search_ret_text.setText("搜索好友");
		final FriendSearchAdapter searchadapter=new FriendSearchAdapter(dialog.getContext(), searchlist);
		search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it=new Intent();
				it.putExtra("ID", searchlist.get(position).UserId);
				it.setClass(dialog.getContext(), UserInformationActivity.class);
				startActivity(it);
				searchlist.clear();
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchlist.clear();
				dialog.dismiss();
			}
		});
		EditText search_edit=(EditText)dialog.findViewById(R.id.search_edit);
		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Matches the query case-insensitively as a substring of the nickname or the
				// remark, skipping empty fields. For example, typing "an" finds the nickname
				// "Anna" because "anna" contains "an". The contains check keeps equal entries
				// listed once.
				if(!StringUtils.isEmpty(s.toString()))
				{
					// drop results of the previous query before filtering again
					searchlist.clear();
					for(FriendInfo friend : MainActivity.mfriends)
					{
						if((!StringUtils.isEmpty(friend.NickName) && friend.NickName.toLowerCase().contains(s.toString().toLowerCase()))||(!StringUtils.isEmpty(friend.Mark) && friend.Mark.toLowerCase().contains(s.toString().toLowerCase())))
						{
							if(!searchlist.contains(friend))
								searchlist.add(friend);
						}
					}
					if(searchlist.size() >0) {
						search_layout.setVisibility(View.GONE);
					}
					else
					{
						search_layout.setVisibility(View.VISIBLE);
						search_ret_text.setText("找不到相关好友");
					}
					// Attaching the adapter again after each query makes the list show the
					// refilled searchlist.
					search_list.setAdapter(searchadapter);
				}
				else
				{
					// An emptied query restores the prompt text and clears both the results and
					// the adapter's data.
					search_layout.setVisibility(View.VISIBLE);
					search_ret_text.setText("搜索好友");
					searchlist.clear();
					searchadapter.setDatas(searchlist);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		dialog.show();
	}
	private void StartGroupActivity()
	{
		Intent it=new Intent();
		it.setClass(aty, MySaveTeamActivity.class);
		startActivity(it);
	}
	/**
	 * Runs onResume's badge check and adapter refresh again, regardless of isshow.
	 */
	public void FragPushFriendData(boolean isshow)
	{
		onResume();
	}
	public void FragPushIM(int itype)
	{
		// Type 0 hides the status bar, and types 1 and 2 both show the connection-error text. Any
		// other value leaves the bar as it is.
		if(binit)
		{
			if(itype==0)
			{
				notifyBar.setVisibility(View.GONE);
			}
			else if(itype==1)
			{
				notifyBar.setVisibility(View.VISIBLE);
				notifyBarText.setText(R.string.im_conerr);
			}
			else if(itype==2)
			{
				notifyBar.setVisibility(View.VISIBLE);
				notifyBarText.setText(R.string.im_conerr);
			}
		}
	}
}
