/*
 * Binds a list of gold-goods beans into RecyclerView cells. Each cell shows a cash-plus-gold
 * price, an optional activity tag image, interest and stock lines, a struck-through market price
 * and a theme picture. onCreateViewHolder inflates the cell and makes the adapter itself the click
 * handler. onBindItemHolder fills the holder and stores the row position as the view tag, which
 * onClick later reads to tell the registered listener which row was tapped.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.GoldGoodsBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import lib.auto.utils.DensityUtils;
import lib.auto.view.label.LabelImageView;

public class GoldItemAdapter extends RecyclerView.Adapter<GoldItemAdapter.GoldViewHolder> implements View.OnClickListener{
    private Context context;
    private LayoutInflater mInflater;
    private List<GoldGoodsBean> mData;
    /**
     * Display options applied only to the activity tag image; the theme picture loads with the
     * image loader's defaults.
     */
    private DisplayImageOptions options;

    //声明接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , int  position);
    }

    /**
     * Null until setmOnItemClickListener is called; onClick checks it, so taps before then are
     * ignored.
     */
    private OnRecyclerViewItemClickListener clickListener = null;

    public GoldItemAdapter(Context context, List<GoldGoodsBean> mData) {
        this.context = context;
        this.mData = mData;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The same transparent placeholder is used while loading, for an empty URI and on failure.
        // resetViewBeforeLoading clears a recycled view so an old tag image does not linger while
        // the new one loads.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.trans_pic) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.trans_pic)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.trans_pic) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .build();
    }


    @Override
    public GoldItemAdapter.GoldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gold_good_item, parent , false );
        // One listener instance serves all rows and tells them apart by the position tag written
        // in onBindItemHolder.
        view.setOnClickListener(this);
        return new GoldItemAdapter.GoldViewHolder(view);
    }


    @Override
    public  void  onBindViewHolder(GoldViewHolder holder,  int  position)  {
        onBindItemHolder(holder,  position);
    }

    @Override
    public  void  onBindViewHolder(GoldViewHolder holder,  int  position,  List<Object>  payloads)  {
        // An empty payload list means a full rebind; a non-empty one goes to the partial-bind
        // overload.
        if  (payloads.isEmpty())  {
            onBindViewHolder(holder,  position);
        }  else  {
            onBindItemHolder(holder,  position,  payloads);
        }
    }


    private  void  onBindItemHolder(GoldViewHolder holder,  int  position,  List<Object>  payloads)  {

    }

    /**
     * Builds the price line in a SpannableStringBuilder. When the change price is above zero it
     * adds a red bold "￥" amount and " +", then always a bold orange gold amount. For example,
     * change price 12.5 and gold 300 give "￥12.50 + 300 金"; with change price 0 only " 300 金"
     * appears.
     */
    private void onBindItemHolder(final GoldViewHolder holder, final int position) {
        final GoldGoodsBean bean = mData.get(position);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if(bean.getChangePrice() > 0){//价格
            SpannableString spannableString = new SpannableString("￥"+getPriceStr(bean.getChangePrice()));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fb4147")),0,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体加粗
            stringBuilder.append(spannableString);
            stringBuilder.append(" +");
        }
        // Gold is cast to int, dropping any fraction. The color span starts at index 1 so the
        // leading space is not colored, and the size span covers only the final character,
        // shrinking "金" to 9dp.
        SpannableString spannableString = new SpannableString(" " + (int)bean.getGold()+" 金");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9600")),1,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体加粗
        spannableString.setSpan(new AbsoluteSizeSpan(9,true),spannableString.length()-1,spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);
        holder.newPrice.setText(stringBuilder);//放入金币


        //处理标签
        if(bean.getActiveTagsIsShow() == 1){
            holder.goldenNineShopPic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getActiveTagsUrl(), holder.goldenNineShopPic,options);
        }else{
            holder.goldenNineShopPic.setVisibility(View.GONE);
        }
        //判断热度
        String hotCountText = new String();
        // Strictly above 10000 the count is shown in units of ten thousand, rounded half up to a
        // whole number: 25000 gives 2.5 and then "3 万人感兴趣", while exactly 10000 stays "10000
        // 人感兴趣".
        if (bean.getHotCount()>10000){
            Double sendData = Double.parseDouble(bean.getHotCount() + "");
            hotCountText = new BigDecimal( sendData/10000).setScale(0, BigDecimal.ROUND_HALF_UP) +" 万人感兴趣";//保留至整数,四舍五入法
        }else{
            hotCountText = bean.getHotCount()+" 人感兴趣";
        }
        holder.hotCount.setText(hotCountText);
        String goodsCountText = new String();//判断商品库存
        // Zero or negative stock shows the sold-out text instead of a count.
        if (bean.getStockCount() <= 0) {
            goodsCountText = "已抢光";
        } else {
            goodsCountText = "剩余"+bean.getStockCount() +"件";
        }
        holder.goodsCount.setText(goodsCountText);
        SpannableString oldPriceStr = new SpannableString( "原价：" + bean.getMarketPrice());
        //中划线
        oldPriceStr.setSpan(new StrikethroughSpan(), 3, oldPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.oldPrice.setText(oldPriceStr);
        holder.name.setText(mData.get(position).getName());
        // A fixed width and height query is appended to the theme picture URL before loading.
        ImageLoader.getInstance().displayImage(bean.getThemePicUrl()+"?w=336&h=336", holder.image);
        // Written on every bind so a recycled view always carries its current position for
        // onClick.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View v) {
        if(clickListener != null){
            // Unboxes the Integer tag set during binding; the clicked view is the cell root
            // created in onCreateViewHolder.
            clickListener.onItemClick(v,(int)v.getTag());
        }
    }

    /**
     * Looks up and caches the cell's child views once per inflated cell, so binding does no
     * further lookups.
     */
    class GoldViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LabelImageView image;
        TextView oldPrice;//原价
        TextView newPrice;//现价
        TextView goodsCount;
        TextView hotCount;
        ImageView goldenNineShopPic;

        public GoldViewHolder(View itemView) {
            super(itemView);
            image = (LabelImageView) itemView.findViewById(R.id.gold_goods_image);
            image.setPadding(2, 2, 0, 0);
            image.setLabelHeight(15);
            image.setLabelDistance(20);
            // Width fills the parent and height is half the screen width from DensityUtils minus
            // 10, so the picture height follows the screen rather than the layout file.
            image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.getScreenW(context) / 2 - 10));
            name = (TextView) itemView.findViewById(R.id.gold_goods_name);
            oldPrice = (TextView) itemView.findViewById(R.id.gold_goods_old);//原价
            goodsCount =(TextView) itemView.findViewById(R.id.gold_goods_count);//库存
            hotCount =(TextView) itemView.findViewById(R.id.gold_hot_count);//热度
            newPrice = (TextView) itemView.findViewById(R.id.gold_goods_new);
            goldenNineShopPic = (ImageView) itemView.findViewById(R.id.golden_nine_shop_pic);
            oldPrice.getPaint().setAntiAlias(true);// 抗锯齿
        }
    }

    /**
     * Formats with exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    public String getPriceStr(double num){
        DecimalFormat dt = new DecimalFormat("0.00");
        return dt.format(num);
    }


    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.clickListener = listener;
    }

}
