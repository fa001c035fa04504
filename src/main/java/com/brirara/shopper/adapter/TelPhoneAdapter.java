/*
 * Lists phone contacts for the address book in a ListView, grouping rows under letter headers
 * taken from each contact's sort letters. Each row shows either an add button or an added label. A
 * section is the character code of the first sort letter. getView compares a row's section with
 * that section's first position, and with the next row's section, to decide whether to draw the
 * header and the divider line. Tapping add hands the contact and its position to the
 * OnItemListener supplied at construction.
 */
package com.brirara.shopper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.TelPhoneInfo;

import java.util.List;

import lib.auto.utils.StringUtils;

/**
 * 电话联系人列表，供通讯录使用
 */
public class TelPhoneAdapter extends android.widget.BaseAdapter implements SectionIndexer {
    /**
     * Status codes for a contact's iadd value; only TEL_FRI is compared in this adapter.
     */
    private static final String TEL_NULL = "0";
    private static final String TEL_FRI = "1";
    private static final String TEL_NOTFRI = "2";
    private static final String TEL_SENDMSG = "3";
    private Context mContext;
    /**
     * 真实数据源
     */
    private List<TelPhoneInfo> Serverlist = null;
    /**
     * Guard set around the listener call and cleared as soon as the callback returns, so it only
     * blocks clicks that arrive during that call.
     */
    boolean badd = false;
    private TelPhoneInfo mSelectItem;


    /**
     * 点击了 好友按钮后回调
     */
    public interface OnItemListener {
        public void OnTouchItemEvent(TelPhoneInfo info, int position);
    }

    OnItemListener mlistener;

    public TelPhoneAdapter(Context mContext, List<TelPhoneInfo> list, OnItemListener listener) {
        super();
        this.mContext = mContext;
        this.Serverlist = list;
        this.mlistener = listener;
    }

    /**
     * Replaces the backing list and redraws; a null list makes getCount return 0.
     */
    public void setDatas(List<TelPhoneInfo> list) {
        this.Serverlist = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Serverlist == null ? 0 : Serverlist.size();
    }

    @Override
    public Object getItem(int position) {
        return Serverlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared image options: 10 px rounded corners, the default head image for empty or failed
     * loads, RGB_565 to halve bitmap memory, and disk caching.
     */
    DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.head)
            .displayer(new RoundedBitmapDisplayer(10))
            .showImageOnFail(R.mipmap.head)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true).build();

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        final int ipos = position;

        final TelPhoneInfo Item = Serverlist.get(position);
        final ViewHolder viewHolder;
        // Inflates only when no recycled view is given, then stores the looked-up children in a
        // ViewHolder kept as the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.telphone_item, null);
            viewHolder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
            viewHolder.tv_hb = (TextView) convertView.findViewById(R.id.tv_hb);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.letterImg = (ImageView) convertView.findViewById(R.id.titleimg);
            viewHolder.line = (ImageView) convertView.findViewById(R.id.line);
            viewHolder.catalog_layout = (RelativeLayout) convertView.findViewById(R.id.catalog_layout);
            viewHolder.tv_add = (Button) convertView.findViewById(R.id.tv_add);
            viewHolder.btn_item_add = (Button) convertView.findViewById(R.id.btn_item_add);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // s stays -1 on the last row; it never equals a real section, so the last row's divider is
        // hidden.
        int s = -1;
        if (position + 1 < Serverlist.size()) {
            s = getSectionForPosition(position + 1);
        }
        int section = getSectionForPosition(position);


        viewHolder.tvLetter.setOnClickListener(null);
        // Only the first row with a given letter shows the header. For sort letters A, A, B: rows
        // 0 and 2 get headers, row 0 shows its divider because row 1 is also A, and row 2 hides it
        // as the last row.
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
        viewHolder.tv_tel.setText(Item.getPhoneName());
        if (StringUtils.isEmpty(Item.getNickname())) {
            viewHolder.tv_hb.setText("匿名用户");
        } else {
            viewHolder.tv_hb.setText(Item.getNickname());
        }
        // 显示头像
        String httpAvatar = "";
        if (StringUtils.isEmpty(Item.getIconImg())) {
            viewHolder.letterImg.setImageResource(R.mipmap.head);
        } else {
            // Only icon values containing "http" are loaded, with "?w=50&h=50" appended; other
            // non-empty values leave httpAvatar as initialised.
            if (Item.getIconImg().contains("http")) {
                httpAvatar = Item.getIconImg() + "?w=50&h=50";
            }
            ImageLoader.getInstance().displayImage(httpAvatar, viewHolder.letterImg, RoundedOptions);
        }

        // 是否已经添加过？
        if (Item.getIadd().equals(TEL_FRI)) {//不用显示按钮，显示 已经添加
            viewHolder.btn_item_add.setVisibility(View.GONE);
            viewHolder.tv_add.setVisibility(View.VISIBLE);
            viewHolder.tv_add.setText("已添加");
        } else {
            viewHolder.tv_add.setVisibility(View.GONE);
            viewHolder.btn_item_add.setVisibility(View.VISIBLE);
        }

        // Set on every bind, so a recycled button reports the contact and position of its current
        // row.
        viewHolder.btn_item_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!badd) {
                    badd = true;
                    mSelectItem = Item;
                    if (mlistener != null) {
                        mlistener.OnTouchItemEvent(Item, ipos);
                    }
                    badd = false;
                }
            }
        });

        return convertView;

    }

    class ViewHolder {
        TextView tv_tel;
        TextView tv_hb;
        TextView tvLetter;
        ImageView letterImg;
        ImageView line;
        Button tv_add;
        RelativeLayout catalog_layout;
        Button btn_item_add;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the stored first sort letter, so "B" gives 66; sort
        // letters must be non-empty.
        return Serverlist == null ? 0 : Serverlist.get(position).getSortLetters()
                .charAt(0);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose upper-cased first sort letter equals the
        // section code, or -1 if none matches.
        int i = 0;
        for (; i < getCount(); i++) {
            String sortStr = Serverlist.get(i).getSortLetters();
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
