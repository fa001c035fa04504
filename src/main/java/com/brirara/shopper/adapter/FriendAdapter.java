/*
 * Backs a ListView of friends that is grouped by the first letter of each friend's sort letters. A
 * section is the character code of that letter. Through SectionIndexer, getView finds the first
 * row of each section and shows the letter header only there. The divider line under a row shows
 * only when the next row is in the same section. Titles fall back from Mark to NickName to a fixed
 * placeholder, and avatars load through Universal Image Loader.
 */
package com.brirara.shopper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.FriendInfo;

import java.util.List;

import lib.auto.utils.StringUtils;

public class FriendAdapter extends android.widget.BaseAdapter implements SectionIndexer {

	private List<FriendInfo> list = null;
	private Context mContext;

	/**
	 * Avatars are rounded with radius 10 and fall back to the head image when the URI is empty or
	 * loading fails. RGB_565 uses half the memory per pixel of ARGB_8888, and images are cached on
	 * disk.
	 */
	DisplayImageOptions RoundedOptions=new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.mipmap.head)
	.displayer(new RoundedBitmapDisplayer(10))
	.showImageOnFail(R.mipmap.head)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.cacheOnDisk(true)
	.build();

	public FriendAdapter(Context mContext, List<FriendInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * updateListView and setDatas both swap the list reference and redraw.
	 */
	public void updateListView(List<FriendInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		final FriendInfo Item = list.get(position);
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.friend_item,
					null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.letterImg = (ImageView) view.findViewById(R.id.titleimg);
			viewHolder.line = (ImageView) view.findViewById(R.id.line);
			viewHolder.catalog_layout=(RelativeLayout) view.findViewById(R.id.catalog_layout);
			viewHolder.role = (ImageView) view.findViewById(R.id.image_item_role);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

	
		// s holds the next row's section. It stays -1 on the last row, which matches no character
		// code, so the last row never shows a line.
		int s = -1;
		if (position + 1 < list.size()) {
			s = getSectionForPosition(position + 1);
		}
		
		
		int section = getSectionForPosition(position);
		// Clears any listener a recycled view's header may still hold.
		viewHolder.tvLetter.setOnClickListener(null);
		
		// A header is shown only when this row is the first index with its section. Example, for
		// rows A, A, B: row 0 gets a header and a line (next is A). Row 1 gets neither (next is
		// B). Row 2 gets a header but no line (last row).
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);			
			viewHolder.catalog_layout.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(Item.getSortLetters());
			if(section != s){				
				viewHolder.line.setVisibility(View.GONE); 
			}else{
				viewHolder.line.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.catalog_layout.setVisibility(View.GONE);
			viewHolder.tvLetter.setVisibility(View.GONE);
			if(section != s){				
				viewHolder.line.setVisibility(View.GONE);
			}else{
				viewHolder.line.setVisibility(View.VISIBLE);
			}
		}
		
		// A non-empty Mark wins. An empty NickName is used only when Mark is also empty, and the
		// placeholder is used when both are empty.
		if (StringUtils.isEmpty(Item.Mark) && StringUtils.isEmpty(Item.NickName)) {
			viewHolder.tvTitle.setText("匿名用户");
		} else if (!StringUtils.isEmpty(Item.Mark)) {
			viewHolder.tvTitle.setText(Item.Mark);
		} else {
			viewHolder.tvTitle.setText(Item.NickName);
		}
		if (StringUtils.isEmpty(Item.Avatar)) {
			viewHolder.letterImg.setImageResource(R.mipmap.head);
		} else {
			String httpAvatar;
			if(Item.Avatar.contains("http")){
				httpAvatar = Item.Avatar + "?w=50&h=50";
			}else{
				httpAvatar = "File://" + Item.Avatar;
			}
			ImageLoader.getInstance().displayImage(httpAvatar,viewHolder.letterImg,RoundedOptions);
		}
		
		return view;

	}
	final static class ViewHolder {
		TextView tvTitle;
		TextView tvLetter;
		ImageView letterImg;
		ImageView role;
		RelativeLayout catalog_layout;
		ImageView line;
	}
	
	/**
	 * Returns the character code of the first sort letter, for example 'B' gives 66. It returns 0
	 * when the list is null.
	 */
	public int getSectionForPosition(int position) {
		return list == null ? 0 : (int)list.get(position).getSortLetters().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}


	/**
	 * No section labels are supplied. Only the two position mappings are used.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}
	 public void setDatas(List<FriendInfo> friends){
		 this.list=friends;
		 notifyDataSetChanged();
		 
	 }
}
