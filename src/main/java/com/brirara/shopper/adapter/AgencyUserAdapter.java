/*
 * Shows agency users in a ListView grouped under letter headers, with a name and a rounded avatar
 * on each row. Sections are the character codes of the upper-cased first sort character. getView
 * shows a header on the first row of each section and shows the divider only when the next row
 * shares that section. updateListView and setDatas both replace the list by reference and refresh.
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
import com.brirara.shopper.bean.AgencyUserBean;

import java.util.List;

import lib.auto.utils.StringUtils;

public class AgencyUserAdapter extends android.widget.BaseAdapter implements SectionIndexer{

	private List<AgencyUserBean> list = null;
	private Context mContext;
	/**
	 * Empty or failing URIs show the head image, and RGB_565 uses two bytes per pixel.
	 */
	DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.head)
			.displayer(new RoundedBitmapDisplayer(10))
			.showImageOnFail(R.mipmap.head).bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true).build();
	public AgencyUserAdapter(Context mContext, List<AgencyUserBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<AgencyUserBean> list) {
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

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final AgencyUserBean Item = list.get(position);
		int section = -1;
		//当前块的下个块
		int nextSection = -1;
		if (view == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the root's layout attributes from the XML are not applied.
			view = LayoutInflater.from(mContext).inflate(R.layout.friend_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.letterImg=(ImageView)view.findViewById(R.id.titleimg);
			viewHolder.line=(ImageView)view.findViewById(R.id.line);
			viewHolder.catalog_layout = (RelativeLayout) view.findViewById(R.id.catalog_layout);
			viewHolder.role = (ImageView) view.findViewById(R.id.image_item_role);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if((position+1)<list.size()){
		//当前块的下个块
		nextSection = getSectionForPosition(position + 1);
		}
		section = getSectionForPosition(position);
		viewHolder.tvLetter.setOnClickListener(null);
		// Example: sort letters "b", "b", "c" give sections 66, 66 and 67. Row 0 is the first with
		// 66, so it gets the header and a line. Row 1 gets neither, and row 2 gets a header but no
		// line.
		if(position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.catalog_layout.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(Item.getSortLetters());
			if(section!=nextSection){
				viewHolder.line.setVisibility(View.GONE);
			}else{
				viewHolder.line.setVisibility(View.VISIBLE);
			}
		}else{
			viewHolder.catalog_layout.setVisibility(View.GONE);
			viewHolder.tvLetter.setVisibility(View.GONE);
			if(section!=nextSection){
				viewHolder.line.setVisibility(View.GONE);
			}else{
				viewHolder.line.setVisibility(View.VISIBLE);
			}
			
		}
		
		//名称
		if(StringUtils.isEmpty(Item.getAgentUserName())){
			// Empty names fall back to a fixed placeholder label.
			viewHolder.tvTitle.setText("匿名用户");
		}else{
			viewHolder.tvTitle.setText(Item.getAgentUserName());
		}
		//头像
		if (StringUtils.isEmpty(Item.getImgUrl())) {
			viewHolder.letterImg.setImageResource(R.mipmap.head);
		} else {
			if (Item.getImgUrl().contains("http")) {
				ImageLoader.getInstance().displayImage(Item.getImgUrl()+"?w=50&h=50",
						viewHolder.letterImg, RoundedOptions);
			} else {
				ImageLoader.getInstance().displayImage("File://" + Item.getImgUrl(),
						viewHolder.letterImg, RoundedOptions);
			}
		}
		return view;
	}

	/**
	 * getView calls this for the current row and, except on the last row, for the next one.
	 */
	public int getSectionForPosition(int position) {
		// The section is the char code of the uppercased first sort letter, so 'c' gives 67. An
		// empty sort string throws.
		return list==null?0:(int) Character.toUpperCase(list.get(position).getSortLetters().charAt(0));
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Linear scan returning the first index whose upper-cased first character equals section,
		// or -1; it runs once per bound row, so each bind costs up to the list's length.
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
	 * No section objects are supplied.
	 */
	public Object[] getSections() {
		return null;
	}
	
	public void setDatas(List<AgencyUserBean> listusers){
		this.list = listusers;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		RelativeLayout catalog_layout;
		ImageView letterImg;
		ImageView line;
		ImageView role;
		}

}
