/*
 * Lists MySaveTeamBean teams in the invite_item row with a selection icon on each row, following
 * the same pattern as InviteAdapter. IsSelect is a string array parallel to mDatas: "0" and "1"
 * choose two icons, and any other value chooses a third. setDatas replaces the list and refreshes
 * it, while SetSelect only replaces the array, so the caller has to refresh the list separately.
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
import com.brirara.shopper.bean.MySaveTeamBean;
import com.brirara.shopper.view.AvatarView;

import java.util.List;

import lib.auto.utils.StringUtils;

public class InviteTeamAdapter extends BaseAdapter
{
	
	Context mContext;
	List<MySaveTeamBean> mDatas = null;
	/**
	 * Must hold at least mDatas.size() non-null entries, because getView reads it by position.
	 */
	String [] IsSelect;
	public InviteTeamAdapter(Context Context, List<MySaveTeamBean> Datas,String[] Isselect)
	{
		mContext = Context;
		mDatas = Datas;
		IsSelect = Isselect;
	}

	public void setDatas(List<MySaveTeamBean> Datas)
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
		MySaveTeamBean Item = mDatas.get(position);
		ViewHolder viewHolder;
		// Inflation happens once per row view, and the ViewHolder is stored in the view's tag so
		// recycled rows reuse the child views already looked up.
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
			viewHolder.select.setTag(false);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// An empty title falls back to the anonymous-user placeholder text.
		if(!StringUtils.isEmpty(Item.getTitle()))
			viewHolder.tvTitle.setText(Item.getTitle());
		else
			viewHolder.tvTitle.setText("匿名用户");
		
		// Only the last row drops its divider; with 5 teams, position 4 hides it.
		if(position+1 == mDatas.size())
			viewHolder.line.setVisibility(View.GONE);
		else
			viewHolder.line.setVisibility(View.VISIBLE);
		// Passes the team id with an empty second argument, whereas InviteAdapter passes an
		// account id there.
		viewHolder.letterImg.setId(Item.getTid(),"");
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
