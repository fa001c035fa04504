/*
 * Backs a flat ListView of friend search results, with no letter headers or section logic. Each
 * row shows Mark, or NickName when Mark is empty, next to a rounded avatar. The avatar is fetched
 * over http with a 50x50 size query or read from a local file path. The role icon is hidden on
 * every row.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.FriendInfo;

import java.util.ArrayList;
import java.util.List;

import lib.auto.utils.StringUtils;

public class FriendSearchAdapter extends android.widget.BaseAdapter {

	private List<FriendInfo> list = null;
	private Context mContext;
	/**
	 * Radius-10 rounding. The head image covers an empty URI or a failed load, and images are
	 * RGB_565 and disk-cached.
	 */
	DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.head)
			.displayer(new RoundedBitmapDisplayer(10))
			.showImageOnFail(R.mipmap.head)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

	public FriendSearchAdapter(Context mContext, List<FriendInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<FriendInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled views reuse the ViewHolder stored in their tag, so the lookups run only when a view
	 * is first inflated.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		final FriendInfo Item = list.get(position);
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.search_friend_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);			
			viewHolder.letterImg = (ImageView) view.findViewById(R.id.titleimg);
			viewHolder.line = (ImageView) view.findViewById(R.id.line);
			viewHolder.role = (ImageView) view.findViewById(R.id.image_item_role);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Unlike the grouped list, there is no placeholder: an empty Mark falls straight to
		// NickName, even if that is empty too.
		if (StringUtils.isEmpty(Item.Mark)) {
			viewHolder.tvTitle.setText(Item.NickName);
		} else{
			viewHolder.tvTitle.setText(Item.Mark);
		}
		if (StringUtils.isEmpty(Item.Avatar)) {
			viewHolder.letterImg.setImageResource(R.mipmap.head);
		} else {
			String httpAvatar;
			// A value containing "http" is treated as a remote URL. Anything else is read as a
			// file path.
			if(Item.Avatar.contains("http")){
				httpAvatar = Item.Avatar + "?w=50&h=50";
			}else{
				httpAvatar = "File://" + Item.Avatar;
			}
			ImageLoader.getInstance().displayImage(httpAvatar, viewHolder.letterImg,RoundedOptions);
		}
		// Hidden on every row, so role and line are found but only role is ever changed.
		viewHolder.role.setVisibility(View.GONE);
		return view;

	}

	final static class ViewHolder {
		TextView tvTitle;
		ImageView letterImg;
		ImageView role;		
		ImageView line;
	}
	 /**
	  * Replaces the list reference and redraws the list.
	  */
	 public void setDatas(ArrayList<FriendInfo> friends){
		 this.list=friends;
		 notifyDataSetChanged();
		 
	 }
}
