/*
 * Binds each HotProductsBean as a row of two products side by side. Each half shows an image, a
 * name, a bold red price, a struck-through market price, an interest count and stock text. The
 * second half reads the bean's "2" getters and is hidden when id2 is 0. Tapping either image area
 * passes that product's QR URL to JumpDirection. Prices are formatted to two decimals by
 * getPriceStr.
 */
package com.brirara.shopper.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.HotProductsBean;
import com.brirara.shopper.utils.JumpDirection;

import java.text.DecimalFormat;
import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;
import lib.auto.utils.ImageUtils;
import lib.auto.view.label.LabelImageView;

public class FragmentShopAdapter extends AutoAdapter<HotProductsBean> {
    private static final String TAG = "FragHomeAdapter";
    /**
     * Rebuilt at the start of every convert call and used for both images in the row.
     */
    DisplayImageOptions options;

    public FragmentShopAdapter(AbsListView absListView, Collection collection, int layoutId) {
        super(absListView, collection, layoutId);
    }

    @Override
    public void convert(AdapterHolder holder, final HotProductsBean item, boolean isScrolling, int position) {
        // The shop placeholder covers loading, empty and failed URLs. Resetting the view before
        // loading keeps a recycled cell from showing the previous product's picture while the new
        // one arrives.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.shop_que)
                .showImageForEmptyUri(R.mipmap.shop_que)
                .showImageOnFail(R.mipmap.shop_que)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
        LinearLayout lebel1Ll = holder.getView(R.id.label1_rl);
        LinearLayout msg1Ll = holder.getView(R.id.msg1_rl);
        // The left half passes 0 where the right half passes 2 in the same argument. The message
        // area adds two boolean flags.
        ImageUtils.scaleDiagram((Activity) mCxt, lebel1Ll, 0, 1d, 2, 9, 9, 10);
        ImageUtils.scaleDiagram((Activity) mCxt, msg1Ll, 0, 1d, 2, 9, 9, 10, true, false);
        LabelImageView label1V = holder.getView(R.id.label1_v);
        label1V.setPadding(2, 2, 0, 0);
        // Appends w=336 and h=336 query parameters to the first product's image URL.
        ImageLoader.getInstance().displayImage(item.getImg() + "?w=336&h=336", label1V, options);
        label1V.setLabelHeight(15);
        label1V.setLabelDistance(20);
        holder.setText(R.id.goods_tit1_tv, item.getName());
        item.getGold();
        double price = item.getPrice();
        item.getChangePrice();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The yuan sign plus getPriceStr gives "￥12.50" for a price of 12.5. The bold and red
        // spans cover the whole string.
        SpannableString spannableString = new SpannableString("￥" + getPriceStr(price));
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//粗体效果
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fb4147")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);
        holder.setText(R.id.goods_price1_tv, stringBuilder);

        SpannableString str_old = new SpannableString("原价：" + item.getMarketPrice());
        // Index 3 skips the three characters of "原价：", so only the number is struck through:
        // "原价：99" strikes just "99".
        str_old.setSpan(new StrikethroughSpan(), 3, str_old.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.goods_commodity_old_price, str_old);
        holder.setText(R.id.goods_commodity_heat_tv, item.getHotCount() + " 人感兴趣");
        String str1;
        // Zero or negative stock shows the sold-out text. Otherwise the remaining count is shown,
        // so a stock of 5 gives "剩余5件".
        if (item.getStockCount() <= 0) {
            str1 = "已抢光";
        } else {
            str1 = "剩余" + item.getStockCount() + "件";
        }
        holder.setText(R.id.goods_commodity_heat_tv_1, str1);
        lebel1Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpDirection.jumpClass((Activity) mCxt, item.getQrUrl(), TAG, 1);
            }
        });

        LinearLayout lebel2Ll = holder.getView(R.id.label2_rl);
        LinearLayout msg2Ll = holder.getView(R.id.msg2_rl);
        // A lone last product has no partner (id2 0), so the second half stays empty.
        lebel2Ll.setVisibility(item.getId2() == 0 ? View.INVISIBLE : View.VISIBLE);
        msg2Ll.setVisibility(item.getId2() == 0 ? View.INVISIBLE : View.VISIBLE);
        ImageUtils.scaleDiagram((Activity) mCxt, lebel2Ll, 2, 1d, 2, 9, 9, 10);
        ImageUtils.scaleDiagram((Activity) mCxt, msg2Ll, 2, 1d, 2, 9, 9, 10, true, false);
        LabelImageView label2V = holder.getView(R.id.label2_v);
        label2V.setPadding(2, 2, 0, 0);
        // The second product's image URL is passed as it is, with no size parameters.
        ImageLoader.getInstance().displayImage(item.getImg2(), label2V, options);
        label2V.setLabelHeight(15);
        label2V.setLabelDistance(20);
        holder.setText(R.id.goods_tit2_tv, item.getName2());
        item.getGold2();
        double price2 = item.getPrice2();
        item.getChangePrice2();
        SpannableStringBuilder stringBuilder1 = new SpannableStringBuilder();
        SpannableString spannableString2 = new SpannableString("￥" + getPriceStr(price2));
        spannableString2.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#fb4147")), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder1.append(spannableString2);
        holder.setText(R.id.goods_price2_tv, stringBuilder1);
        SpannableString str_old2 = new SpannableString("原价：" + item.getMarketPrice2());
        str_old2.setSpan(new StrikethroughSpan(), 3, str_old2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.goods_commodity_old_price2, str_old2);
        holder.setText(R.id.goods_commodity_heat2_tv, item.getHotCount2() + " 人感兴趣");
        // Same sold-out rule as the first product, written inline.
        holder.setText(R.id.goods_commodity_heat2_tv_1, item.getStockCount2() <= 0 ? "已抢光" : "剩余" + item.getStockCount2() + "件");
        lebel2Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the second product through its own QR URL.
                JumpDirection.jumpClass((Activity) mCxt, item.getQrUrl2(), TAG, 1);
            }
        });
    }

    public String getPriceStr(double num) {
        // Pattern "0.00" always prints two fraction digits and at least one integer digit, so 0.5
        // gives "0.50" and 12 gives "12.00". A new formatter is made on each call.
        DecimalFormat dt = new DecimalFormat("0.00");
        String format = dt.format(num);
        return format;
    }
}
