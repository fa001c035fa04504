/*
 * Binds each gold-goods item into a row that AutoAdapter recycles and passes to convert once per
 * shown item. convert sizes the image, builds one price text from an optional cash price plus the
 * gold amount, formats the interest count and the stock, and strikes through the market price.
 * Images load through the ImageLoader singleton, and a row click hands the item's QR URL to
 * JumpDirection. getPriceStr gives the two-decimal cash figure used in the price.
 */
package com.brirara.shopper.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.EvelGoldGoodsBean;
import com.brirara.shopper.utils.JumpDirection;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;
import lib.auto.utils.DensityUtils;
import lib.auto.view.label.LabelImageView;

public class EvalHotShopAdapter extends AutoAdapter<EvelGoldGoodsBean> {
	
	/**
	 * Passed to JumpDirection.jumpClass as the source identifier on each row click.
	 */
	private static final String TAG = "GoldGoodsFragment";
	DisplayImageOptions options;
	
	@SuppressWarnings("rawtypes")
	public EvalHotShopAdapter(AbsListView absListView, Collection mDatas,
			int itemLayoutId) {
		super(absListView, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder holder, final EvelGoldGoodsBean bean,
			boolean isScrolling, int position) {
		// Rebuilt on every bind and used only for the activity tag image; the theme picture below
		// loads without these options.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.shop_que)
		.showImageForEmptyUri(R.mipmap.shop_que) //设置url为空图片
		.showImageOnFail(R.mipmap.shop_que)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)
		.build();
		LabelImageView image = holder.getView(R.id.gold_goods_image);
		image.setPadding(2, 2, 0, 0);
		image.setLabelHeight(15);
		image.setLabelDistance(20);
		// Width fills the parent and height is half the screen width minus 10; mCxt must be an
		// Activity or the cast throws.
		image.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.getScreenW((Activity) mCxt)/2-10));
		RelativeLayout gold_rel = holder.getView(R.id.gold_rel);
		TextView name = holder.getView(R.id.gold_goods_name);
		TextView oldPrice = holder.getView(R.id.gold_goods_old);//原价
		TextView goodsCount = holder.getView(R.id.gold_goods_count);//剩余数量
		TextView hotCount = holder.getView(R.id.gold_hot_count);//热度点击次数
		TextView newPrice = holder.getView(R.id.gold_goods_new);//现价
		ImageView goldenNineShopPic = holder.getView(R.id.golden_nine_shop_pic);//金九活动标签
		//大于0，表示有改价,改价样式处理
		oldPrice.getPaint().setAntiAlias(true);//抗锯齿  
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		// Only a positive changed price adds the cash part, e.g. 12.5 gives a bold red "￥12.50 +"
		// before the gold part.
		if (bean.getChangePrice() > 0) {
			SpannableString spannableString = new SpannableString("￥"+getPriceStr(bean.getChangePrice()));
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fb4147")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stringBuilder.append(spannableString);
			stringBuilder.append(" +");
		}
		//处理正常现价样式
		SpannableString spannableString = new SpannableString(" " + (int)bean.getGold() + " 金");
		// Color starts at index 1 to skip the leading space; the size span covers only the last
		// character, the "金" unit, shrinking it to 9 dip.
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9600")), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(9, true), spannableString.length()-1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.append(spannableString);
		//现价赋值
		newPrice.setText(stringBuilder);
		
		//金九活动标签判断显示
		if (bean.getActiveTagsIsShow() == 1) {
			goldenNineShopPic.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(bean.getActiveTagsUrl(), goldenNineShopPic, options);
		} else {
			goldenNineShopPic.setVisibility(View.GONE);
		}
		//点击量处理，大于一万，显示多少万   万人感兴趣
		String count = new String();
		// Counts above 10000 are shown in units of ten thousand, rounded half up to a whole
		// number, e.g. 15000 gives 1.5 and shows "2 万人感兴趣"; exactly 10000 takes the plain branch.
		if (bean.getHotCount() > 10000) {
			Double hotCountDb = Double.parseDouble("" + bean.getHotCount());
			BigDecimal bd = new BigDecimal(hotCountDb/10000);
			count = bd.setScale(0, BigDecimal.ROUND_HALF_UP)+ " 万人感兴趣";
		} else {
			count = bean.getHotCount() + " 人感兴趣";
		}
		hotCount.setText(count);//点击量赋值,万人感兴趣
		//库存值处理，若为0，则显示已抢光
		goodsCount.setText(bean.getStockCount() <= 0?"已抢光":"剩余" + bean.getStockCount() + "件");//剩余数量
		//处理原价显示样式
		SpannableString str_old = new SpannableString("原价：" + bean.getMarketPrice());
		// The span starts at 3 so the three-character "原价：" label stays plain and only the price
		// is struck.
		str_old.setSpan(new StrikethroughSpan(), 3, str_old.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		oldPrice.setText(str_old);
		//名称
		name.setText(bean.getName());
		//图片
		ImageLoader.getInstance().displayImage(bean.getThemePicUrl(), image);
		
		// The listener captures this bind's bean, so a recycled row never jumps with an earlier
		// item's URL.
		gold_rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JumpDirection.jumpClass((Activity)mCxt, bean.getQrUrl(), TAG, 4 );
			}
		});
	}
	/**
	 * Always formats with exactly two decimals, e.g. 3 gives "3.00".
	 */
	public String getPriceStr(double num) {
		DecimalFormat dt = new DecimalFormat("0.00");
		String numstr = dt.format(num);
		return numstr;
	}
}
