/*
 * Lists teams under letter headers, each with a title, an AvatarView and a selection mark. getView
 * reuses rows through ViewHolder and compares the section of this row and the next to place
 * headers and dividers. The list and the IsSelect flags are read by the same position, so the
 * flags array must cover every list index. setDatas replaces the list and refreshes, while
 * SetSelect only swaps the flags.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.MyTeamBean;
import com.brirara.shopper.view.AvatarView;

import java.util.List;

import lib.auto.utils.StringUtils;

public class SelectTeamInShareAdapter extends android.widget.BaseAdapter implements SectionIndexer {
	private List<MyTeamBean> list = null;
	private Context mContext;
	/**
	 * Per-position selection state; its length must be at least the list size or drawing the later
	 * rows throws.
	 */
	boolean[] IsSelect;
	
	/**
	 * Set up here but no row in this adapter reads it; AvatarView loads its own image.
	 */
	DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.mipmap.head)
	.displayer(new RoundedBitmapDisplayer(10))
	.showImageOnFail(R.mipmap.head)
	.cacheInMemory(true)
	.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
	
	public SelectTeamInShareAdapter(Context mContext, List<MyTeamBean> list,boolean[] Isselect) {
		this.mContext = mContext;
		this.list = list;
		IsSelect = Isselect;
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void setDatas(List<MyTeamBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Does not notify, so the new flags appear only after the next refresh.
	 */
	public void SetSelect(boolean[] Isselect){
		IsSelect = Isselect;
	}

	public int getCount() {
		return this.list == null ? 0 : this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		final MyTeamBean Item = list.get(position);
		ViewHolder viewHolder = null;
		if (view == null) 
		{
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.select_groupinshare_list_item, null);
			viewHolder.select = (ImageView) view.findViewById(R.id.select_flag);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.letterImg = (AvatarView) view.findViewById(R.id.titleimg);
			viewHolder.line = (ImageView)view.findViewById(R.id.line);
			viewHolder.catalog_layout = (RelativeLayout)view.findViewById(R.id.catalog_layout);
			viewHolder.select.setTag(false);
			view.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		
		// Stays -1 for the last row so it can never equal a real section, which hides the last
		// divider.
		int s = -1;
		if (position+1 < list.size()) 
		{
			s = getSectionForPosition(position+1);
		}
		
		int section = getSectionForPosition(position);
		viewHolder.tvLetter.setOnClickListener(null);
		// Header shows only on the first row of its letter. Example, letters A, B, B: row 1 (66)
		// heads B and shows the line since row 2 is 66; row 2 hides both.
		if (position == getPositionForSection(section)) 
		{
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.catalog_layout.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(Item.getSortLetters());		
			if(section != s)
			{
				viewHolder.line.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.line.setVisibility(View.VISIBLE);
			}
		} 
		else 
		{
			viewHolder.catalog_layout.setVisibility(View.GONE);
			viewHolder.tvLetter.setVisibility(View.GONE);
			if(section != s)
			{
				viewHolder.line.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.line.setVisibility(View.VISIBLE);
			}
		}	
		// An empty title clears the text view.
		if(!StringUtils.isEmpty(Item.getTitle()))
			viewHolder.tvTitle.setText(Item.getTitle());
		else
			viewHolder.tvTitle.setText("");
		// Passes the team id as a string with an empty second argument.
		viewHolder.letterImg.setId(String.valueOf(Item.getTid()),"");
		// st_icon_uncho marks a selected team, icon_uncho an unselected one.
		if(IsSelect[position]){
			viewHolder.select.setImageResource(R.mipmap.st_icon_uncho);
		}else{
			viewHolder.select.setImageResource(R.mipmap.icon_uncho);
		}
		return view;

	}
	  
	public class ViewHolder {
		public AvatarView letterImg;
		public TextView tvTitle;
		public TextView tvLetter;
		public ImageView select;
		public ImageView line;
		public RelativeLayout catalog_layout;
	}

	/**
	 * Returns the raw char code of the first sort letter; 0 when the list is null.
	 */
	public int getSectionForPosition(int position) {
		return list == null ? 0 : (int)list.get(position).getSortLetters().charAt(0);
	}

	@SuppressLint("DefaultLocale") 
	public int getPositionForSection(int section) {
		// First match wins; -1 when no item starts with that code. The candidate letter is
		// upper-cased, the section is not.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}	
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
