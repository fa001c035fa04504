/*
 * Binds a list of friend requests to rows that show an avatar, a display name, a message and an
 * action button whose background, label, colour and enabled state follow each item's IsFriend
 * code. Tapping the button sends an agree request for that user through KJHttpUtil. The badd flag
 * lets only one such request be outstanding, and mSelectItem records which item it concerns.
 * AgreeForFriendCallBack then sets that item's status to 1 or 3, writes it to the shared database
 * and redraws the list. A long press on a row passes the row position to the OnLongClick listener.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;

import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;

public class NewFriendAdapter extends BaseAdapter {
	Context mContext;
	List<FriendInfo> mDatas;
	OnLongClick listener;
	/**
	 * Item whose agree request is pending. The button click writes it before sending the request,
	 * and AgreeForFriendCallBack reads it when the reply arrives.
	 */
	private FriendInfo mSelectItem;
	public NewFriendAdapter(Context Context,
			List<FriendInfo> Datas,	OnLongClick ClickListener) {
		mContext = Context;
		mDatas = Datas;
		listener = ClickListener;
	}

	/**
	 * Replaces the backing list by reference and redraws the rows.
	 */
	public void setJoinFriendAdapter(List<FriendInfo> Datas) {
		mDatas = Datas;

		notifyDataSetChanged();
	}

	public int getCount() {
		return mDatas.size();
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
	public static interface OnLongClick{
		public abstract void OnLong(int pos);
	}
	/**
	 * True while an agree request is outstanding, shared by every row; both onSuccess and
	 * onFailure of AgreeForFriendCallBack clear it.
	 */
	boolean badd = false;
	/**
	 * Reuses the ViewHolder stored in a recycled row's tag, or inflates join_friend_list_item and
	 * caches its child views. Listeners are attached again on each call so that they capture the
	 * current position and item.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FriendInfo item = mDatas.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.join_friend_list_item, null);
			viewHolder.headportrait = (ImageView) convertView
					.findViewById(R.id.image_item_headportrait);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.text_item_name);
			viewHolder.tv_msg = (TextView) convertView
					.findViewById(R.id.tv_item_msg);
			viewHolder.add = (Button) convertView.findViewById(R.id.btn_item_add);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Returning false leaves the long press unconsumed after the listener has been told.
		convertView.setOnLongClickListener(new android.view.View.OnLongClickListener() {
			
			public boolean onLongClick(View v) {
				if(listener != null){
					listener.OnLong(position);
				}
				return false;
			}
		});
		// IsFriend 1 gives a grey, disabled button. Codes 0 and 4 give an enabled agree button.
		// Code 3 gives an enabled button labelled as failed, so the request can be sent again.
		if(item.IsFriend == 1) {
			viewHolder.add.setBackgroundResource(R.mipmap.btn_gpbg_ok);
			viewHolder.add.setText("已添加");
			viewHolder.add.setTextColor(Color.rgb(144, 144, 144));
			viewHolder.add.setEnabled(false);
		}
		else if(item.IsFriend == 0 || item.IsFriend == 4)
		{
			viewHolder.add.setBackgroundResource(R.mipmap.btn_gpbg);
			viewHolder.add.setText("同意");
			viewHolder.add.setTextColor(Color.rgb(255, 255, 255));
			viewHolder.add.setEnabled(true);
		}
		else if(item.IsFriend == 3)
		{
			viewHolder.add.setBackgroundResource(R.mipmap.btn_gpbg);
			viewHolder.add.setText("添加失败");
			viewHolder.add.setTextColor(Color.rgb(255, 255, 255));
			viewHolder.add.setEnabled(true);
		}
		ImageLoader.getInstance().displayImage(
				item.Avatar,
				viewHolder.headportrait, RoundedOptions);
		;
		viewHolder.add.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// only one agree request at a time
				if(!badd) {
					badd = true;
					mSelectItem = item;
					KJHttpUtil.httpSetAgreeForFriend(mContext,item.UserId,AgreeForFriendCallBack);
				}
			}
		});

		// The name falls back from Mark to NickName to an anonymous label; for example, an empty
		// Mark and a NickName of "Ann" shows "Ann".
		if (StringUtils.isEmpty(item.Mark) && StringUtils.isEmpty(item.NickName)) {

			viewHolder.tv_name.setText("匿名用户");

		} else if(!StringUtils.isEmpty(item.Mark)){
			viewHolder.tv_name.setText(item.Mark);

		}
		else{
			viewHolder.tv_name.setText(item.NickName);

		}
		if(!StringUtils.isEmpty(item.strMsg)) {
			viewHolder.tv_msg.setText(item.strMsg);
		} else {
			// The text is cleared explicitly because a recycled row may still hold the previous
			// item's message.
			viewHolder.tv_msg.setText("");
		}
		return convertView;
	}

	/**
	 * Avatars get corners rounded with radius 10 and the head image for an empty URI or a failed
	 * load. They are cached in memory and on disk and decoded as RGB_565.
	 */
	DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.head)
			.displayer(new RoundedBitmapDisplayer(10)).showImageOnFail(R.mipmap.head).cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

	class ViewHolder {
		ImageView headportrait;
		TextView tv_name;
		TextView tv_msg;
		Button add;
	}
	HttpCallBack AgreeForFriendCallBack = new HttpCallBack() {
		@Override
		public void onPreStart() {
			super.onPreStart();
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			com.alibaba.fastjson.JSONObject json= JSON.parseObject(t);
			String code = json.getString("code");
			badd = false;
			// Only the code "200" counts as accepted. Any other code marks the item failed (3) and
			// shows the response's desc text.
			if(code.equals("200")){

				mSelectItem.IsFriend = 1;
				// The UserId is escaped with sqlEscapeString before it is placed in the WHERE
				// clause.
				SingletonDB.getInstance().db.update(mSelectItem,"UserId="+DatabaseUtils.sqlEscapeString(String.valueOf(mSelectItem.UserId)));
				SendBroadcasMsg("0");
			}else{
				mSelectItem.IsFriend = 3;
				SingletonDB.getInstance().db.update(mSelectItem,"UserId="+DatabaseUtils.sqlEscapeString(String.valueOf(mSelectItem.UserId)));

				ViewInject.toast(json.getString("desc"));

			}
			notifyDataSetChanged();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			badd = false;
		}
	};
	/**
	 * Broadcasts the action com.brirara.shopper.service.IMServer with type 9 and the given
	 * strtype; it is called with "0" after a successful agree.
	 */
	void SendBroadcasMsg(String strtype){
		Intent it = new Intent();
		it.setAction("com.brirara.shopper.service.IMServer");
		it.putExtra("type", 9);
		it.putExtra("strtype",strtype);
		mContext.sendBroadcast(it);
	}

}
