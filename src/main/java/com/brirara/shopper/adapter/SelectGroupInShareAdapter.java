/*
 * Lists groups for sharing, grouped under letter headers by the first sort character, with a
 * title, avatar view and selection mark. getView checks the current and next rows' sections to
 * decide on the header and the divider line. The lookups come from getSectionForPosition (the raw
 * first character) and getPositionForSection (the first row with a matching upper-cased first
 * character). The selection state comes from a caller-owned boolean array indexed by position,
 * which SetSelect can swap without redrawing.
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
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.view.AvatarView;

import java.util.List;

import lib.auto.utils.StringUtils;

/**
 * 圈子选取适配器
 */
public class SelectGroupInShareAdapter extends android.widget.BaseAdapter implements SectionIndexer {
    private List<GroupInfo> list = null;
    private Context mContext;

    DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.head)
            .displayer(new RoundedBitmapDisplayer(10))
            .showImageOnFail(R.mipmap.head)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true)
            .build();

    /**
     * The caller keeps ownership of the selection array, and it must cover every position in the
     * list.
     */
    public SelectGroupInShareAdapter(Context mContext, List<GroupInfo> list, boolean[] Isselect) {
        this.mContext = mContext;
        this.list = list;
        this.IsSelect = Isselect;
    }

    boolean[] IsSelect;

    public void SetSelect(boolean[] flag) {
        // Replaces the array only, so the caller redraws afterwards.
        IsSelect = flag;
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

    public View getView(final int position, View view, ViewGroup arg2) {
        final GroupInfo Item = list.get(position);
        final ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.select_groupinshare_list_item, null);
            viewHolder.select = (ImageView) view.findViewById(R.id.select_flag);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.letterImg = (AvatarView) view.findViewById(R.id.titleimg);
            viewHolder.line = (ImageView) view.findViewById(R.id.line);
            viewHolder.catalog_layout = (RelativeLayout) view.findViewById(R.id.catalog_layout);
            viewHolder.select.setTag(false);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Stays -1 for the last row, so that row never shows a divider.
        int s = -1;
        // 下一项的首字母
        if (position + 1 < list.size()) {
            s = getSectionForPosition(position + 1);
        }
        int section = getSectionForPosition(position);

        viewHolder.tvLetter.setOnClickListener(null);
        // A header appears only on the first row of its section. The divider shows only when the
        // next row shares the current row's section.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.catalog_layout.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(Item.getSortLetters());
            if (section != s) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.catalog_layout.setVisibility(View.GONE);
            viewHolder.tvLetter.setVisibility(View.GONE);
            if (section != s) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
        }

        // The title is set when non-empty and cleared otherwise, so a reused view never keeps old
        // text.
        if (!StringUtils.isEmpty(Item.title)) {
            viewHolder.tvTitle.setText(Item.title);
        } else {
            viewHolder.tvTitle.setText("");
        }
        // No URL is loaded here. The avatar view is given the group's tid as a string and an empty
        // second argument.
        viewHolder.letterImg.setId(Item.getTid() + "","");

        // Set on every bind so a recycled row never shows a stale mark.
        if (IsSelect[position]) {
            viewHolder.select.setImageResource(R.mipmap.st_icon_uncho);
        } else {
            viewHolder.select.setImageResource(R.mipmap.icon_uncho);
        }

        return view;

    }


    @Override
    public int getSectionForPosition(int position) {
        // A sort string starting with "B" yields 66. A null list yields 0, and an empty sort
        // string throws.
        return list == null ? 0 : list.get(position).getSortLetters().charAt(0);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public int getPositionForSection(int section) {
        // Returns the first row whose upper-cased first character matches the section, or -1 if
        // none does.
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
        // Returns null, so there is no section array for a fast scroller.
        return null;
    }


    public class ViewHolder {
        public TextView tvTitle;
        public TextView tvLetter;
        public AvatarView letterImg;
        public ImageView line;
        public ImageView select;
        public RelativeLayout catalog_layout;
    }
}
