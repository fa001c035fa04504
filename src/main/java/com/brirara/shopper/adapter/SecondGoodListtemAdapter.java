/*
 * Turns a list of goods records into RecyclerView cards. onCreateViewHolder inflates one card
 * layout, and GoldViewHolder looks up its child views once. A full bind (no payload, or an empty
 * one) goes to onBindItemHolder, which fills in the name, the two-decimal price, a scaled interest
 * count, the optional tag image, the stock text, the struck-through market price and the theme
 * image. A bind with a non-empty payload runs the empty overload, so the card keeps what it showed
 * before. The click listener is read at bind time, so call setOnItemClickListener before rows are
 * bound.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.EduGoodsListData;

import java.text.DecimalFormat;
import java.util.List;

import lib.auto.view.label.LabelImageView;

/**
 * 学货币——列表适配器
 */
public class SecondGoodListtemAdapter extends RecyclerView.Adapter<SecondGoodListtemAdapter.GoldViewHolder> {

    private List<EduGoodsListData> mData;
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Used only for the tag image. It shows trans_pic while loading and for empty or failed URIs,
     * caches in memory, decodes as RGB_565 and resets the view before each load so a recycled card
     * does not flash an old tag.
     */
    private DisplayImageOptions options;

    public SecondGoodListtemAdapter(Context context, List<EduGoodsListData> list) {
        this.context = context;
        this.mData = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.trans_pic)
                .showImageForEmptyUri(R.mipmap.trans_pic)
                .showImageOnFail(R.mipmap.trans_pic).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();
    }

    @Override
    public GoldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.second_goodlist_item, parent, false);
        return new GoldViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoldViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(GoldViewHolder holder, int position, List<Object> payload) {
        // An empty payload means a full rebind. Any partial-update payload goes to the empty
        // overload, so the row's views are left unchanged.
        if (payload.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindItemHolder(holder, position, payload);
        }
    }

    private void onBindItemHolder(GoldViewHolder holder, int position, List<Object> payload) {
    }

    private void onBindItemHolder(GoldViewHolder holder, final int position) {
        final EduGoodsListData bean = mData.get(position);

        holder.name.setText(bean.getName());

        holder.price.setVisibility(View.VISIBLE);
        // The price is fixed to two decimals by getPriceDecimal, so a price of 12.5 shows as
        // "¥12.50".
        holder.price.setText(String.format("¥%s", getPriceDecimal(bean.getPrice())));

        // There are three ranges for the interest count. Below 10000 it is a whole number, so 8500
        // gives "8500人感兴趣". From 10000 up to 100000 it is in units of 10000 with one decimal, so
        // 23456 gives "2.3万人感兴趣". From 100000 upward it is whole units of 10000, so 123456 gives
        // "12万人感兴趣".
        if (bean.getHotCount() < 10000f) {
            DecimalFormat df = new DecimalFormat("#");
            holder.funny_count.setText(String.valueOf(df.format(bean.getHotCount()) + "人感兴趣"));
        } else if (bean.getHotCount() >= 10000 && bean.getHotCount() < 100000) {
            DecimalFormat df = new DecimalFormat("#.0");
            holder.funny_count.setText(df.format(bean.getHotCount() / 10000f) + "万人感兴趣");
        } else if (bean.getHotCount() == 100000.00f
                || bean.getHotCount() > 100000f) {
            DecimalFormat df = new DecimalFormat("#");
            holder.funny_count.setText(df.format(bean.getHotCount() / 10000f) + "万人感兴趣");
        }

        // Both branches set visibility, so a recycled card never keeps another item's tag image.
        if (bean.getActiveTagsIsShow() == 1) {//是否显示限时九折
            holder.nine_shop_pic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getActiveTagsUrl(), holder.nine_shop_pic, options);
        } else {
            holder.nine_shop_pic.setVisibility(View.GONE);
        }

        // A stock of zero or less shows the sold-out text instead of a count.
        if (bean.getStockCount() > 0) {
            holder.repertory_count.setText("还剩" + bean.getStockCount() + "件");
        } else {
            holder.repertory_count.setText("已抢光");
        }

        holder.orgprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces the paint's whole flag set, so strike-through is combined with
        // anti-aliasing in a single call.
        holder.orgprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.orgprice.setText(String.valueOf(bean.getMarketPrice()));//原价

        // The size query asks for a 336×336 image. This load uses ImageLoader's default options,
        // not the trans_pic placeholders above.
        ImageLoader.getInstance().displayImage(bean.getThemePicUrl() + "?w=336&h=336", holder.image);
        // Only the image is clickable, and only when a listener existed when this row was bound.
        // The bean and position captured here are the ones reported to the callback.
        if (listener != null) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, bean, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, EduGoodsListData data, int position);
    }

    /**
     * 返回两位小数点位
     */
    public String getPriceDecimal(float num) {
        // The pattern always gives two decimals and at least one integer digit, so 3 becomes
        // "3.00" and 0.5 becomes "0.50".
        DecimalFormat dt = new DecimalFormat("0.00");
        return dt.format(num);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The adapter holds the caller's list by reference, so the caller must notify the adapter
        // after changing that list.
        return mData.size();
    }

    /**
     * Each child view is looked up once per inflated card and reused on every rebind.
     */
    class GoldViewHolder extends RecyclerView.ViewHolder {

        TextView name;//商品标题
        ImageView second_edugold_icon;//金币图标
        TextView price;//价格
        TextView edugold_price;//金币价格
        TextView second_plus;//加号

        TextView funny_count;
        TextView repertory_count;//库存数量
        TextView goldDesc;
        ImageView nine_shop_pic;//打折标签

        LabelImageView image;
        TextView orgprice;

        public GoldViewHolder(View itemView) {
            super(itemView);
            image = (LabelImageView) itemView.findViewById(R.id.edu_secondgoods_image);
            nine_shop_pic = (ImageView) itemView.findViewById(R.id.nine_shop_pic);
            name = (TextView) itemView.findViewById(R.id.edu_secondgoods_name);
            price = (TextView) itemView.findViewById(R.id.edu_secondgoods_price);
            edugold_price = (TextView) itemView.findViewById(R.id.second_edugold_price);
            funny_count = (TextView) itemView.findViewById(R.id.second_funny_count);
            repertory_count = (TextView) itemView.findViewById(R.id.repertory_count);
            second_plus = (TextView) itemView.findViewById(R.id.second_plus);
            second_edugold_icon = (ImageView) itemView.findViewById(R.id.second_edugold_icon);
            goldDesc = (TextView) itemView.findViewById(R.id.jin);
            orgprice = (TextView) itemView.findViewById(R.id.second_orgprice);
        }
    }
}
