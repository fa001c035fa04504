/*
 * Uses the same invite_item row and selection scheme as InviteAdapter, but for FriendInfo entries.
 * Each bind hides the AvatarView and the first title and shows the alternate image and title
 * instead, and the friend's avatar is loaded from its URL. IsSelect again runs parallel to mDatas,
 * and "0", "1" and any other value map to three icons. setDatas refreshes the list, but SetSelect
 * does not, so a refresh has to be requested separately.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.view.AvatarView;

import java.util.List;

import lib.auto.utils.StringUtils;

public class InviteFriAdapter extends BaseAdapter
{
	
	Context mContext;
	List<FriendInfo> mDatas = null;
	/**
	 * Indexed by row position, so it must hold at least mDatas.size() non-null entries or getView
	 * throws.
	 */
	String [] IsSelect;
	/**
	 * The head drawable stands in for an empty URI or a failed load, and corners are rounded by 10
	 * pixels. Bitmaps are decoded as RGB_565 and kept in both the memory cache and the disk cache.
	 */
	DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.head)
			.displayer(new RoundedBitmapDisplayer(10))
			.showImageOnFail(R.mipmap.head).cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
	public InviteFriAdapter(Context Context, List<FriendInfo> Datas,String[] Isselect)
	{
		mContext = Context;
		mDatas = Datas;
		IsSelect = Isselect;
	}

	public void setDatas(List<FriendInfo> Datas)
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
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FriendInfo Item = mDatas.get(position);
		ViewHolder viewHolder;
		// Views are inflated only when no recycled view is passed in, and the ViewHolder is kept
		// in the view's tag for reuse.
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.invite_item, null);
			viewHolder.select = (ImageView) convertView.findViewById(R.id.select_flag);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.letterImg = (AvatarView) convertView.findViewById(R.id.titleimg);
			viewHolder.letterImg1 = (ImageView) convertView.findViewById(R.id.titleimg1);
			viewHolder.tvTitle1 = (TextView) convertView.findViewById(R.id.title1);
			viewHolder.line = (ImageView)convertView.findViewById(R.id.line);
			viewHolder.catalog_layout = (RelativeLayout)convertView.findViewById(R.id.catalog_layout);
			viewHolder.select.setTag(false);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// These visibilities are set on every bind rather than only at inflation, so every row,
		// new or recycled, shows the alternate avatar and title.
		viewHolder.letterImg.setVisibility(View.GONE);
		viewHolder.letterImg1.setVisibility(View.VISIBLE);
		viewHolder.tvTitle.setVisibility(View.GONE);
		viewHolder.tvTitle1.setVisibility(View.VISIBLE);
		
		// A remark wins over a nickname. Mark "boss" shows "boss" whatever the nickname is. An
		// empty Mark with NickName "kit" shows "kit". When both are empty, the placeholder is
		// shown.
		if(StringUtils.isEmpty(Item.Mark) && StringUtils.isEmpty(Item.NickName))
			viewHolder.tvTitle1.setText("匿名用户");
		else if(!StringUtils.isEmpty(Item.Mark))
			viewHolder.tvTitle1.setText(Item.Mark);
		else
			viewHolder.tvTitle1.setText(Item.NickName);
		
		// Only the last row hides its divider line.
		if(position+1 == mDatas.size())
			viewHolder.line.setVisibility(View.GONE);
		else
			viewHolder.line.setVisibility(View.VISIBLE);
		
		// The avatar is loaded on every bind with RoundedOptions, so an empty or failing avatar
		// URL shows the default head image.
		ImageLoader.getInstance().displayImage(Item.Avatar,viewHolder.letterImg1, RoundedOptions);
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
		public ImageView letterImg1;
		public ImageView line;
		// 名称
		public TextView tvTitle;
		public TextView tvTitle1;
		public ImageView select;
	}
}
