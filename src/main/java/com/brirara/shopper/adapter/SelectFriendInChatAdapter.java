/*
 * Supplies rows for a friend picker grouped by sort letter, for a ListView with a SectionIndexer.
 * Each row shows a rounded avatar, the friend's remark or nickname, and a selected or unselected
 * icon taken from the parallel IsSelect array. The first row of each letter group also shows that
 * letter as a header. Section numbers are the character codes of the sort letters, and
 * getSectionForPosition and getPositionForSection convert between rows and groups both for the
 * headers and for SectionIndexer callers.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.FriendInfo;

import java.util.List;

import lib.auto.utils.StringUtils;

/**
 * 选择好友
 */

public class SelectFriendInChatAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Shared by every row: R.mipmap.head stands in for empty or failed avatars, corners are
     * rounded with radius 10, and images are cached in memory and on disk.
     */
    DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.head) // 设置图片Uri为空或是错误的时候显示的图片
            .displayer(new RoundedBitmapDisplayer(10)).showImageOnFail(R.mipmap.head).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true).build();

    OnItemListener mListener;

    private Context mContext;

    private List<FriendInfo> list = null;

    /**
     * Selection flags indexed by row position. The array needs at least as many entries as the
     * list, and SetSelect swaps in a new array without redrawing.
     */
    boolean[] IsSelect;


    public SelectFriendInChatAdapter(Context mContext, List<FriendInfo> list,
                                     boolean[] Isselect) {
        super();
        this.mContext = mContext;
        this.list = list;
        IsSelect = Isselect;
    }

    public void SetSelect(boolean[] Isselect) {
        IsSelect = Isselect;
    }

    public static interface OnItemListener {
        void OnTouchItemEvent(View view, int position);
    }

    public void updateListView(List<FriendInfo> list) {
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


    public View getView(final int position, View view, final ViewGroup parent) {

        final FriendInfo mContent = list.get(position);
        ViewHolder viewHolder = null;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.select_friendinchat_list_item, null);
            viewHolder.select = (ImageView) view.findViewById(R.id.select_flag);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.letterImg = (ImageView) view.findViewById(R.id.titleimg);
            viewHolder.line = (ImageView) view.findViewById(R.id.line);
            viewHolder.catalog_layout = (RelativeLayout) view.findViewById(R.id.catalog_layout);
            viewHolder.select.setTag(false);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // s holds the next row's section, or -1 for the last row, so the divider line shows only
        // when the following row is in the same letter group; for example, rows "A","A","B" show
        // the line under the first row only.
        int s = -1;
        if (position + 1 < list.size()) {
            s = getSectionForPosition(position + 1);
        }
        int section = getSectionForPosition(position);
        // Clears any click listener left on a recycled header view.
        viewHolder.tvLetter.setOnClickListener(null);

        // A row is a group header when it is the first row whose sort letter matches its own
        // section.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.catalog_layout.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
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
        // The title prefers the remark, then the nickname, and falls back to the anonymous label
        // when both are empty.
        if (StringUtils.isEmpty(mContent.Mark) && StringUtils.isEmpty(mContent.NickName)) {
            viewHolder.tvTitle.setText("匿名用户");
        } else if (!StringUtils.isEmpty(mContent.Mark)) {
            viewHolder.tvTitle.setText(mContent.Mark);
        } else {
            viewHolder.tvTitle.setText(mContent.NickName);
        }

        ImageLoader.getInstance().displayImage(
                mContent.Avatar, viewHolder.letterImg, RoundedOptions);

        // A true flag shows the st_icon_uncho image and a false flag shows icon_uncho.
        if (IsSelect[position]) {
            viewHolder.select.setImageResource(R.mipmap.st_icon_uncho);
        } else {
            viewHolder.select.setImageResource(R.mipmap.icon_uncho);
        }

        return view;

    }

    public class ViewHolder {
        public RelativeLayout catalog_layout;
        public TextView tvLetter;
        public ImageView letterImg;
        public ImageView select;
        public TextView tvTitle;
        public ImageView line;
    }

    public int getSectionForPosition(int position) {
        // Returns the raw character code of the first sort letter, so "B" gives 66; it needs a
        // non-empty sort string, and a null list gives 0.
        return list == null ? 0 : (int) list.get(position).getSortLetters().charAt(0);
    }

    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose upper-cased first sort letter equals the
        // section code, or -1 when no row matches; for example, section 66 finds the first "B"
        // row.
        for (int index = 0; index < getCount(); index++) {
            String sortStr = list.get(index).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return index;
            }
        }

        return -1;
    }

    public Object[] getSections() {
        // No section labels are provided, because headers take their text from each row's own sort
        // letter.
        return null;
    }

    /**
     * Same effect as updateListView.
     */
    public void setDatas(List<FriendInfo> friends) {
        this.list = friends;
        notifyDataSetChanged();
    }
}
