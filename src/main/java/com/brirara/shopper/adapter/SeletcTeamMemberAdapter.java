/*
 * Shows the members of one chat, grouped by letter, each with a selection mark. The chat id given
 * at construction is used for every row to look up the member's display name through IMManager,
 * and the member's accId loads the avatar. Headers and dividers come from comparing the sort
 * letters of each row and the next. The list and the IsSelect flags are indexed together, so the
 * flags must cover the whole list; updateListView and setDatas refresh, SetSelect does not.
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
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.view.NewRoundAngleImageView;

import java.util.List;

public class SeletcTeamMemberAdapter extends android.widget.BaseAdapter implements SectionIndexer {
	private List<MemberInfo> list = null;
	private Context mContext;
	/**
	 * Selection flag per list position; getView reads the entry for every drawn row.
	 */
	boolean[] IsSelect;
	OnItemListener mListener;
	DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.mipmap.head)
	.displayer(new RoundedBitmapDisplayer(10))
	.showImageOnFail(R.mipmap.head)
	.cacheInMemory(true)
	.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
	/**
	 * Chat whose member names are looked up; fixed for the adapter's life.
	 */
	private String mChatId;
	
	public SeletcTeamMemberAdapter(Context mContext, String strId, List<MemberInfo> list,boolean[] Isselect) {
		this.mContext = mContext;
		this.list = list;
		IsSelect = Isselect;
		mChatId = strId;
	}
	
	/**
	 * Replaces the flags without redrawing; visible rows change only on the next refresh.
	 */
	public void SetSelect(boolean[] Isselect){
		IsSelect = Isselect;
	}


	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<MemberInfo> list){
		this.list = list;
		notifyDataSetChanged();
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
		final MemberInfo Item = list.get(position);
		ViewHolder viewHolder = null;
		if (view == null) 
		{
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.select_friendinchat_list_item, null);
			viewHolder.select = (ImageView) view.findViewById(R.id.select_flag);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.letterImg = (NewRoundAngleImageView) view.findViewById(R.id.titleimg);
			viewHolder.line = (ImageView)view.findViewById(R.id.line);
			viewHolder.catalog_layout = (RelativeLayout)view.findViewById(R.id.catalog_layout);
			viewHolder.select.setTag(false);
			view.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// Next row's section, or -1 for the last row so its divider is hidden.
		int s = -1;
		if (position+1 < list.size()) 
		{
			s = getSectionForPosition(position+1);
		}		
		int section = getSectionForPosition(position);
		viewHolder.tvLetter.setOnClickListener(null);
		// First row of a letter shows the header. With letters C, C, D: row 0 shows header and
		// line, row 1 neither, row 2 the header only because it is last.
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
		// Name comes from IMManager for this chat and member, not from the MemberInfo itself.
		viewHolder.tvTitle.setText(IMManager.doGetTeamName(mChatId, Item.accId));
		
		// The view loads the avatar from accId itself.
		viewHolder.letterImg.loadBuddyAvatar(Item.accId);
		// st_icon_uncho for selected members, icon_uncho otherwise.
		if(IsSelect[position]){
			viewHolder.select.setImageResource(R.mipmap.st_icon_uncho);
		}else{
			viewHolder.select.setImageResource(R.mipmap.icon_uncho);
		}
		return view;

	}
	  
	public class ViewHolder {
		public NewRoundAngleImageView letterImg;
		public TextView tvTitle;
		public TextView tvLetter;
		public ImageView select;
		public ImageView line;
		public RelativeLayout catalog_layout;
	}

	/**
	 * Char code of the first sort letter, unchanged; 0 if the list is null.
	 */
	public int getSectionForPosition(int position) {
		return list == null ? 0 : (int)list.get(position).getSortLetters().charAt(0);
	}

	@SuppressLint("DefaultLocale") 
	public int getPositionForSection(int section) {
		// Scans from the top and returns the first index whose upper-cased letter matches, else
		// -1.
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
	
	public void setDatas(List<MemberInfo> friends) {
		this.list = friends;
		notifyDataSetChanged();
	}
	
	public interface OnItemListener{
		 void OnTouchItemEvent(View view, int position);
	 }
}
