/*
 * Lists HBChatInfo entries in the invite_item row layout, with a selection icon on each row.
 * IsSelect is a string array parallel to mDatas, and entry i holds the state of row i. The value
 * "0" and the value "1" each map to their own icon, and any other value maps to a third. setDatas
 * swaps the list and refreshes it, while SetSelect only swaps the array, so callers must refresh
 * the list themselves afterwards.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.view.AvatarView;

import java.util.List;

import lib.auto.utils.StringUtils;

public class InviteAdapter extends BaseAdapter
{
	
	Context mContext;
	List<HBChatInfo> mDatas = null;
	/**
	 * Indexed by row position, so it must hold at least mDatas.size() non-null entries or getView
	 * throws.
	 */
	String [] IsSelect;
	public InviteAdapter(Context Context, List<HBChatInfo> Datas,String[] Isselect)
	{
		mContext = Context;
		mDatas = Datas;
		IsSelect = Isselect;
	}

	public void setDatas(List<HBChatInfo> Datas)
	{
		mDatas = Datas;
		this.notifyDataSetChanged();
	}
	public void SetSelect(String[] Isselect)
	{
		IsSelect = Isselect;
	}
	@Override
	public int getCount()
	{
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HBChatInfo Item = mDatas.get(position);
		ViewHolder viewHolder;
		// A newly inflated view stores its ViewHolder in its tag, so recycled rows skip the
		// findViewById lookups.
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.invite_item, null);
			viewHolder.select = (ImageView) convertView.findViewById(R.id.select_flag);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.letterImg = (AvatarView) convertView.findViewById(R.id.titleimg);
			viewHolder.line = (ImageView)convertView.findViewById(R.id.line);
			viewHolder.catalog_layout = (RelativeLayout)convertView.findViewById(R.id.catalog_layout);
			// The select icon's tag is set to false once at inflation, and getView does not change
			// it afterwards.
			viewHolder.select.setTag(false);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only the last row hides its divider; with 4 entries, position 3 hides it.
		if(position+1 == mDatas.size())
			viewHolder.line.setVisibility(View.GONE);
		else
			viewHolder.line.setVisibility(View.VISIBLE);
		
		// An empty title falls back to the anonymous-user placeholder text.
		if(!StringUtils.isEmpty(Item.getTitle()))
			viewHolder.tvTitle.setText(Item.Title);
		else
			viewHolder.tvTitle.setText("匿名用户");
		viewHolder.letterImg.setId(Item.TId,Item.AccId);
		
		if(IsSelect[position].equals("0"))
			viewHolder.select.setImageResource(R.mipmap.st_icon_uncheck);
		else if(IsSelect[position].equals("1"))
			viewHolder.select.setImageResource(R.mipmap.st_icon_uncho);
		else
			viewHolder.select.setImageResource(R.mipmap.icon_uncho);
		return convertView;
	}

	public class ViewHolder
	{
		public RelativeLayout catalog_layout;
		// 首字母
		public TextView tvLetter;
		public AvatarView letterImg;
		public ImageView line;
		// 名称
		public TextView tvTitle;
		public ImageView select;
	}
}
