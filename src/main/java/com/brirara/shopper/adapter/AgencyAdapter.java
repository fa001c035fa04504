/*
 * Shows agency entries in a ListView grouped under letter headers, with a rounded avatar on each
 * row. A row's section is the character code of the first character of its sort letters. getView
 * shows a header when the row is the first of its section. It shows the divider line only when the
 * next row is in the same section. setDatas replaces the list and refreshes the view.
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
import com.brirara.shopper.bean.AgencyInfo;

import java.util.List;

import lib.auto.utils.StringUtils;

/**
 * 查看代理商的适配器
 */
public class AgencyAdapter extends android.widget.BaseAdapter implements SectionIndexer {

    private List<AgencyInfo> list = null;
    private Context mContext;
    /**
     * Empty or failing image URIs fall back to the head image, corners are rounded with a radius
     * of 10, and RGB_565 stores two bytes per pixel instead of four.
     */
    DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.head)
			.displayer(new RoundedBitmapDisplayer(10))
			.showImageOnFail(R.mipmap.head).bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true).build();
    public AgencyAdapter(Context mContext, List<AgencyInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final AgencyInfo Item = list.get(position);
        // For the last row nextSection stays -1, which no character code equals, so that row's
        // divider is hidden.
        int section = -1;
        // 当前块的下个块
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
        if ((position + 1) < list.size()) {
            // 当前块的下个块
            nextSection = getSectionForPosition(position + 1);
        }
        section = getSectionForPosition(position);
        // Clears any listener a reused row might still carry.
        viewHolder.tvLetter.setOnClickListener(null);
        // Example: sort letters "A", "A", "B" give row 0 a header and a line, row 1 neither, and
        // row 2 a header but no line, since nothing follows it.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.catalog_layout.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(Item.getSortLetters());
            if (section != nextSection) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.catalog_layout.setVisibility(View.GONE);
            viewHolder.tvLetter.setVisibility(View.GONE);
            if (section != nextSection) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
        }
        //头像
        if (StringUtils.isEmpty(Item.Avatar)) {
            viewHolder.letterImg.setImageResource(R.mipmap.head);
        } else {
            if (Item.Avatar.contains("http")) {
                ImageLoader.getInstance().displayImage(Item.Avatar + "?w=50&h=50",
                        viewHolder.letterImg, RoundedOptions);
            } else {
                ImageLoader.getInstance().displayImage("File://" + Item.Avatar,
                        viewHolder.letterImg, RoundedOptions);
            }
        }
        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw code of the first character, so "A" gives 65 and "a" gives 97; an empty
        // sort string throws.
        return list == null ? 0 : (int) list.get(position).getSortLetters().charAt(0);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first index whose upper-cased first character equals
        // section, or -1 when none does; getView runs this for every row it binds.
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
        // No section objects are supplied.
        return null;
    }

    public void setDatas(List<AgencyInfo> friends){
    	this.list = friends;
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
