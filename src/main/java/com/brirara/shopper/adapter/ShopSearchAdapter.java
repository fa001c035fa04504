/*
 * Fills each row of a shop search result list through AutoAdapter's convert callback, which
 * receives a reused holder and the item at that position. Each row gets a product image, an
 * optional tag image, name and short description, a bold red price built as a span, an interest
 * count and a stock label. getPriceStr supplies the two-decimal price text used in the price span.
 */
package com.brirara.shopper.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.HotShopBean;
import com.brirara.shopper.utils.FormatUtil;

import java.text.DecimalFormat;
import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

public class ShopSearchAdapter extends AutoAdapter<HotShopBean> {

	
	public ShopSearchAdapter(AbsListView listView, Collection<HotShopBean> mDatas,
			int itemLayoutId) {
		super(listView, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder helper, HotShopBean item,
			boolean isScrolling, int position) {
		
		//商品图片
		ImageView shopSearchIv = helper.getView(R.id.shop_search_iv);
		ImageLoader.getInstance().displayImage(item.getImg(), shopSearchIv);
		//标签图片
		ImageView labelIv = helper.getView(R.id.label_iv);
		// The tag image shows only when the flag is exactly 1; any other value hides it so
		// recycled rows don't keep a stale tag.
		if (item.getActiveTagsIsShow() == 1) {
			labelIv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.getActiveTagsUrl(), labelIv);
		} else {
			labelIv.setVisibility(View.GONE);
		}
		
		//标题
		helper.setText(R.id.shop_title, item.getName());
		//简单描述
		helper.setText(R.id.shop_small_title, item.getRecommend());
		
		item.getGold();
		double price = item.getPrice();
		item.getChangePrice();
		
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		// Example: a price of 12.5 becomes ￥12.50; both spans cover the whole string, currency
		// sign included.
		SpannableString rmbSization = new SpannableString("￥" + getPriceStr(price));
		//加粗
		StyleSpan rmbStyle = new StyleSpan(Typeface.BOLD);
		rmbSization.setSpan(rmbStyle, 0, rmbSization.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//添加颜色
		ForegroundColorSpan rmbSpan = new ForegroundColorSpan(Color.parseColor("#fb4147"));
		rmbSization.setSpan(rmbSpan, 0, rmbSization.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.append(rmbSization);
		
		//设置文字
		helper.setText(R.id.shop_price, stringBuilder);
		
		//感兴趣人数
		helper.setText(R.id.love_count_tv, FormatUtil.hotCountDemical(item.getHotCount()) + " 人感兴趣" );
		
		//商品数量
		if (item.getStockCount() != 0) {
			helper.setText(R.id.stock_tv, "剩余" + item.getStockCount());
		} else {
			helper.setText(R.id.stock_tv, "已抢光");
		}
		
	}
	
	/**
	 * 格式化浮点数
	 */
	public String getPriceStr(double price) {
		// Pattern 0.00 always prints two decimals and at least one integer digit, so 0.5 becomes
		// 0.50.
		DecimalFormat dt = new DecimalFormat("0.00");
		return dt.format(price);
	}
}
