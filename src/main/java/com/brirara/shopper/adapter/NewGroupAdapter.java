/*
 * Lists groups, each row showing an avatar keyed by team id and the title or an anonymous label,
 * and opens the group's chat when a row is tapped. A click first looks in the shared KJDB for a
 * stored HBChatInfo with that TId. If one is found, its member list is parsed and
 * ChatMessageActivity starts at once. Otherwise AddTeamChatinfo requests the team members over
 * HTTP, and getMembersCallBack builds an HBChatInfo, saves or updates it and starts the same
 * activity. mbclick blocks further clicks until one of these paths ends, and mstrchatid carries
 * the requested id from the click to the callback.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ChatMessageActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.JSONHelper;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AvatarView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;

public class NewGroupAdapter extends BaseAdapter {
	Context mContext;
	List<GroupInfo> mDatas;
	/**
	 * Chat id of the pending member request, read by getMembersCallBack to find an existing row.
	 */
	private String mstrchatid;
	/**
	 * Set on click and cleared after a direct launch, in both callback outcomes, or when an
	 * exception is caught. While it is true, row clicks do nothing.
	 */
	private boolean mbclick = false;
	private KJDB db;
	public NewGroupAdapter(Context Context, List<GroupInfo> Datas) {
		mContext = Context;
		mDatas = Datas;
		db = SingletonDB.getInstance().db;
	}

	public int getCount() {
		return mDatas.size();
	}

	/**
	 * Swaps the list without calling notifyDataSetChanged, so the caller must trigger the redraw.
	 */
	public void Setdata(List<GroupInfo> Datas){
		mDatas = Datas;
	}
	public Object getItem(int position) {

		return mDatas.get(position);
	}

	public long getItemId(int position) {

		return 0;
	}

	private static String readAppID(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null) {
				return appInfo.metaData.getString("com.netease.nim.appID");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	// first stored chat for the team, or null if none or its member list can't be parsed
	HBChatInfo  isChat(int tid){
		List<HBChatInfo> mDatas = db.findAllByWhere(HBChatInfo.class,
				"TId='" + tid + "'");
		HBChatInfo ret = null;
		for (HBChatInfo own : mDatas) {
			try {
				ret = own;
				// Parsing only tests whether memlist is a readable MemberInfo list; the parsed
				// list itself is discarded.
				List<MemberInfo> collect = JSONHelper.parseCollection(own.memlist, List.class, MemberInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
				ret = null;
			}
			break;
		}

		return ret;
	}
	void AddTeamChatinfo(String chatid){
		try {
			mstrchatid = chatid;
			// The request completes later, so mbclick stays true until getMembersCallBack runs.
			// Only an exception thrown while sending clears it here.
			KJHttpUtil.httpGetTeamMembers(mContext,chatid,getMembersCallBack);

		} catch (Exception e) {
			mbclick = false;
			e.printStackTrace();
		}
	}
	/**
	 * Decodes an image file at the given path. It returns null if the file is missing, and the
	 * finally block closes the stream in every case.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(url);
			bitmap  = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GroupInfo item = mDatas.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.group_list_item, null);
			viewHolder.headportrait = (AvatarView) convertView
					.findViewById(R.id.image_item_headportrait);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.text_item_name);



			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (!mbclick) {
						mbclick = true;
						Intent it = new Intent();
						HBChatInfo coach = isChat(item.tid);;
						if (coach != null) {
							try {
								// Members is filled from memlist before the chat is serialized
								// into the intent. A parse failure is printed and the activity is
								// still launched.
								List<MemberInfo> collect = JSONHelper.parseCollection(coach.memlist, List.class, MemberInfo.class);
								coach.Members = collect;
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
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							it.setClass(mContext, ChatMessageActivity.class);
							mContext.startActivity(it);
							mbclick = false;
						}else{
							AddTeamChatinfo(String.valueOf(item.tid));
						}
					}
				} catch (Exception e) {
					mbclick = false;
					e.printStackTrace();
				}
			}
		});
		// The avatar view is keyed by the group's tid.
		viewHolder.headportrait.setId(String.valueOf(item.getTid()),"");
		if (!StringUtils.isEmpty(item.title)) {
			viewHolder.name.setText(item.title);
		} else {
			viewHolder.name.setText("匿名用户");
		}

		return convertView;
	}

	class ViewHolder {
		AvatarView headportrait;
		TextView name;
	}
	HttpCallBack getMembersCallBack = new HttpCallBack() {
		@Override
		public void onPreStart() {
			super.onPreStart();
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// When getIMBody returns null nothing is stored or launched, but mbclick is still
			// cleared below.
			String IMbodyVal = HttpHelp.getIMBody(t);
			if(IMbodyVal != null) {
				// Looks up an existing row for the requested chat id to decide between update and
				// save.
				List<HBChatInfo> mDatas = db.findAllByWhere(HBChatInfo.class,
						"TId=" + DatabaseUtils.sqlEscapeString(String.valueOf(mstrchatid)));
				HBChatInfo coach = com.alibaba.fastjson.JSON.parseObject(IMbodyVal, HBChatInfo.class);
				// Without a title, an alias is built from the nicknames of members other than the
				// logged-in user. For example, members Ann and Bob give "Ann ,Bob ,", which
				// becomes "Ann ,Bob " after the last character is dropped.
				if (StringUtils.isEmpty(coach.Title)) {
					coach.ChatNameAlias = "";

					for (MemberInfo um : coach.Members) {
						if (!um.userId.equals(AppLication.userInfoBean.getUserId())) {
							coach.ChatNameAlias += um.getNickName() + " ,";
						}
					}
					if (!StringUtils.isEmpty(coach.ChatNameAlias))
						coach.ChatNameAlias = coach.ChatNameAlias.substring(0, coach.ChatNameAlias.length() - 1);
				}

				Gson gson = new Gson();
				// Members are stored as JSON in memlist so that isChat and the click handler can
				// parse them back later.
				coach.memlist = HBChatInfo.Memlist2Json(gson, coach.Members);
				String totime = System.currentTimeMillis() / 1000 + "";
				coach.ChatIcon = "";
				coach.Weight = 1000;
				// CreatTime holds the current time in milliseconds, as text.
				coach.CreatTime = System.currentTimeMillis() + "";

				if (mDatas.size() > 0) {
					db.update(coach, "TId=" + DatabaseUtils.sqlEscapeString(String.valueOf(coach.TId)));

				} else {
					// ContentNum is set to 1 only when a new row is inserted.
					coach.ContentNum = 1;
					db.save(coach);
				}
				Intent it = new Intent();

				if (!StringUtils.isEmpty(coach.AccId))
					it.putExtra("PSId", coach.getAccId());
				it.putExtra("ChatId", coach.TId);
				it.putExtra("ChatName", coach.Title);
				Bundle bundle = new Bundle();
				bundle.putSerializable("HBChatInfo", coach);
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
			// Shows the failure message from the HTTP layer after the click lock is released.
			ViewInject.toast("获取群聊信息失败:"+strMsg);
		}
	};
}
