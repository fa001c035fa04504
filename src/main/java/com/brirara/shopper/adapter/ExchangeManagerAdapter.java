/*
 * Lists the members of one chat under letter headers. Each member's section is the character code
 * of its sort letters' first character. getView shows a header only on the first row of its
 * section, and shows the divider line only when the next row has the same section. updateListView
 * and setDatas both replace the list and refresh.
 */
package com.brirara.shopper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class ExchangeManagerAdapter extends BaseAdapter implements SectionIndexer {

	private List<MemberInfo> list = null;
	private Context mContext;
	/**
	 * Passed with each member's account id to IMManager.doGetTeamName to get the row title.
	 */
	private String mChatId;

	public void updateListView(List<MemberInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public ExchangeManagerAdapter(Context mContext, String strId,List<MemberInfo> list) {
		this.mContext = mContext;
		this.list = list;
		mChatId = strId;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		
		final MemberInfo Item = list.get(position);

		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_change_manager, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.letterImg = (NewRoundAngleImageView) view.findViewById(R.id.titleimg);
			viewHolder.line = (ImageView) view.findViewById(R.id.line);
			viewHolder.catalog_layout = (RelativeLayout) view.findViewById(R.id.catalog_layout);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// s is the next row's section, or -1 for the last row, so the last row never shows a
		// divider.
		int s = -1;
		if(position+1<list.size()){
			 s = getSectionForPosition(position+1);
		}
		int section = getSectionForPosition(position);

		// Clears any click listener left on the letter view of a recycled row.
		viewHolder.tvLetter.setOnClickListener(null);
		// getPositionForSection scans from the top, so the list must be sorted with equal letters
		// adjacent. For example, letters A, A, B give headers on rows 0 and 2 and a line on row 0
		// only.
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
		viewHolder.tvTitle.setText(IMManager.doGetTeamName(mChatId,Item.accId));

		viewHolder.letterImg.loadBuddyAvatar(Item.accId);
		
		return view;

	}

	public class ViewHolder {
		public NewRoundAngleImageView letterImg;
		public ImageView line;
		public TextView tvLetter;
		public TextView tvTitle;
		public RelativeLayout catalog_layout;
	}


	@Override
	public int getSectionForPosition(int position) {
		// Returns the first sort character's code, e.g. 'A' gives 65; a null list gives 0.
		return list == null ? 0 : (int) list.get(position).getSortLetters().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// The character is upper-cased before the comparison, so only an upper-case section
			// code can match; no match returns -1.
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
	DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.head)
			.displayer(new RoundedBitmapDisplayer(10))
			.showImageOnFail(R.mipmap.head).cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true)
			.build();
	
	public void setDatas(List<MemberInfo> friends) {
		this.list = friends;
		notifyDataSetChanged();
	}
	SeletcTeamMemberAdapter.OnItemListener mListener;
	 public interface  OnItemListener {
        public void OnTouchItemEvent(View convertView, int ItemView);
    }

}
