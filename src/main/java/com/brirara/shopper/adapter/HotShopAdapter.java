/*
 * Fills one shop-item row per HotShopBean with a picture, an optional activity label image, the
 * name, the recommendation text, a styled price line, an interest count and a stock line. The
 * price line is assembled in a SpannableStringBuilder, and its shape depends on whether the item
 * costs gold. Gold items show an optional cash part plus the gold amount, and other items show
 * only the cash price. getPriceStr gives every cash amount two decimals.
 */
package com.brirara.shopper.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.HotShopBean;
import com.brirara.shopper.utils.FormatUtil;
import com.brirara.shopper.utils.ImageLoderOption;

import java.text.DecimalFormat;
import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;
import lib.auto.view.label.LabelImageView;

public class HotShopAdapter extends AutoAdapter<HotShopBean> {

    public HotShopAdapter(AbsListView view, Collection mDatas) {
        super(view, mDatas, R.layout.ada_mechanism);
    }

    @Override
    public void convert(AdapterHolder holder, HotShopBean item, boolean isScrolling) {
        LabelImageView iv = (LabelImageView) holder.getView(R.id.hot_shop_iv);
        ImageLoader.getInstance().displayImage(item.getImg(),iv, ImageLoderOption.roundImage(20));

        ImageView imageView = (ImageView) holder.getView(R.id.label_iv);
        // The label image is shown only when the flag is exactly 1, and any other value hides it
        // with GONE. Both branches set visibility, so a recycled row never keeps a label from an
        // earlier item.
        if (item.getActiveTagsIsShow() == 1) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getActiveTagsUrl(), imageView);
        }else {
            imageView.setVisibility(View.GONE);
        }

        holder.setText(R.id.hot_shop_name_tv, item.getName());
        holder.setText(R.id.hot_shop_small_tv, item.getRecommend());

        double gold = item.getGold();
        double price = item.getPrice();
        double changePrice = item.getChangePrice();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        // Example: changePrice 12.5 and gold 300 give "￥12.50 + 300 金". changePrice 0 and gold 300
        // give " 300 金" alone. Gold 0 and price 8 give "￥8.00".
        if (gold > 0){

            if (item.getChangePrice() > 0) {
                SpannableString priceStr = new SpannableString("￥"+getPriceStr(item.getChangePrice()));   //所花金额
                priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#fb4147")), 0, priceStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceStr.setSpan(new StyleSpan(Typeface.BOLD), 0, priceStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                stringBuilder.append(priceStr);
                stringBuilder.append(" +");
            }

            // The int cast drops any fraction, so a gold value of 99.9 shows as 99. The colour
            // span starts at index 1 to skip the leading space, and the 9dp size span covers only
            // the final character.
            SpannableString goldStr = new SpannableString(" " + (int)item.getGold() + " 金");
            goldStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9600")), 1, goldStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            goldStr.setSpan(new AbsoluteSizeSpan(9, true), goldStr.length() - 1, goldStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            goldStr.setSpan(new StyleSpan(Typeface.BOLD), 0, goldStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringBuilder.append(goldStr);

        }else {
            SpannableString priceStr = new SpannableString("￥"+ getPriceStr(price));   //所花金额
            priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#fb4147")), 0, priceStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceStr.setSpan(new StyleSpan(Typeface.BOLD), 0, priceStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringBuilder.append(priceStr);
        }
        holder.setText(R.id.hot_shop_price_tv, stringBuilder);
        holder.setText(R.id.hot_shop_commodity_heat_tv, FormatUtil.hotCountDemical(item.getHotCount()) + " 人感兴趣");

        // Any nonzero stock, negative included, prints the count; only a stock of exactly 0 prints
        // the sold-out text.
        if (item.getStockCount() != 0) {
            holder.setText(R.id.stock_tv, "剩余" + item.getStockCount());
        }else {
            holder.setText(R.id.stock_tv, "已抢光");
        }

    }

    /**
     * The "0.00" pattern always writes two decimals and at least one integer digit, so 5 becomes
     * "5.00" and 0.5 becomes "0.50". A new formatter is built on each call.
     */
    public String getPriceStr(double num) {
        DecimalFormat dt = new DecimalFormat("0.00");
        return dt.format(num);
    }

}
