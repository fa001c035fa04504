/*
 * Shows a list of users who asked to join, one row each, with avatar, name, an optional message
 * and an agree button. The button's look and enabled state come from each user's Joinflag. Rows
 * are reused through a ViewHolder stored in the view tag, so every bind sets each changing
 * property again instead of relying on what the row showed before. Button taps and row long
 * presses are passed to the two callbacks given to the constructor, along with the row position.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.JoinUserInfo;

import java.util.List;

import lib.auto.utils.StringUtils;

public class JoinGroupAdapter extends BaseAdapter {
	List<JoinUserInfo> mDatas;
	Context mContext;
	OnItemListener mListener;
	OnLongClick longlistener;
	boolean misdel = false;

	public interface OnItemListener {
		void OnTouchItemEvent(View v, int position);
	}

	public interface OnLongClick {
		void OnLong(int position);
	}

	public JoinGroupAdapter(Context context, List<JoinUserInfo> datas,
			OnLongClick longClickListener, OnItemListener listener) {
		this.mContext = context;
		this.mDatas = datas;
		this.mListener = listener;
		this.longlistener = longClickListener;
	}

	/**
	 * Replaces the list reference rather than copying it, then redraws, so later changes to the
	 * caller's list show up on the next refresh.
	 */
	public void setDatas(List<JoinUserInfo> datas) {
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JoinUserInfo item = mDatas.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.join_group_list_item, null);
			viewHolder.headportrait = (ImageView) convertView
					.findViewById(R.id.image_item_headportrait);
			viewHolder.role = (ImageView) convertView
					.findViewById(R.id.image_item_role);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.text_item_name);
			viewHolder.msg = (TextView) convertView
					.findViewById(R.id.text_item_msg);
			viewHolder.add = (Button) convertView.findViewById(R.id.btn_item_add);
			// Keeps the button's original text colors so a reused row that was greyed out by the
			// agreed branch can get its normal colors back when it binds a pending user.
			viewHolder.addTextColors = viewHolder.add.getTextColors();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Joinflag 0 gives an enabled "同意" button, and any other value gives a disabled grey "已同意"
		// one. Both branches set background, text, color and enabled state, because a reused row
		// still carries whatever the other branch left on it.
		if (item.Joinflag == 0) {
			viewHolder.add.setBackgroundResource(R.mipmap.btn_gpbg);
			viewHolder.add.setText("同意");
			viewHolder.add.setTextColor(viewHolder.addTextColors);
			viewHolder.add.setEnabled(true);
		} else {
			viewHolder.add.setBackgroundResource(R.mipmap.btn_gpbg_ok);
			viewHolder.add.setText("已同意");
			viewHolder.add.setTextColor(Color.rgb(144, 144, 144));
			viewHolder.add.setEnabled(false);
		}

		if (!StringUtils.isEmpty(item.Joinmsg)) {
			viewHolder.msg.setVisibility(View.VISIBLE);
			viewHolder.msg.setText(item.Joinmsg);
		} else {
			viewHolder.msg.setText("");
		}
		// The avatar loads through the shared ImageLoader with RoundedOptions, so an empty Avatar
		// URL or a failed load shows the default head image.
		ImageLoader.getInstance().displayImage(item.Avatar,
				viewHolder.headportrait, RoundedOptions);

		if (!StringUtils.isEmpty(item.NickName)) {
			viewHolder.name.setText(item.NickName);
		} else {
			viewHolder.name.setText("匿名用户");
		}
		// Listeners are set again on every bind because they capture the final position, and a
		// reused row must report its new position rather than the one it had before.
		viewHolder.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.OnTouchItemEvent(v, position);
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (longlistener != null) {
					longlistener.OnLong(position);
				}
				// Returning false leaves the long press unconsumed, so the platform's later click
				// handling for the row still goes ahead.
				return false;
			}
		});

		return convertView;
	}

	/**
	 * Built once per adapter instance and shared by all rows. It uses 10-pixel rounded corners and
	 * RGB_565 bitmaps, which have no alpha and use two bytes per pixel, with both memory and disk
	 * caching turned on.
	 */
	DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.head)
			.displayer(new RoundedBitmapDisplayer(10))
			.showImageOnFail(R.mipmap.head).cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
			.build();

	class ViewHolder {
		ImageView headportrait, role;
		TextView name;
		TextView msg;
		Button add;
		ColorStateList addTextColors;
	}

}
