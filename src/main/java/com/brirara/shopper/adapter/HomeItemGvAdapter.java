/*
 * Fills home-page grid cells from MallListBean items. Each cell shows a picture, an optional
 * activity tag, the name, a styled price line, an interest count and a struck-through original
 * price. The price line depends on bannerType: in the coin mall with a positive gold amount it
 * shows an optional cash part plus gold, otherwise just the cash price. setBannerType must be
 * called before any row with gold above zero is bound, because convert calls equals on bannerType
 * in that case.
 */
package com.brirara.shopper.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.MallListBean;
import com.brirara.shopper.utils.FormatUtil;
import com.brirara.shopper.utils.ImageLoderOption;

import java.text.DecimalFormat;
import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;
import lib.auto.utils.ImageUtils;

public class HomeItemGvAdapter extends AutoAdapter<MallListBean> {
    private static final String TAG = "HomeItemGvAdapter";
    private String bannerType;

    public HomeItemGvAdapter(AbsListView view, Collection<MallListBean> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    @Override
    public void convert(AdapterHolder holder, MallListBean item, boolean isScrolling, int position) {
        ImageView iv = (ImageView) holder.getView(R.id.comm_iv);
        // Sizes the picture through ImageUtils.scalingImg before loading, which needs the
        // adapter's context to be an Activity.
        ImageUtils.scalingImg((Activity) mCxt, iv, 2, 10, 10, 10, 1.0);
        String imgUrl = item.getImg();
        // The size query is added only when the URL has no query string yet, so "a.jpg" becomes
        // "a.jpg?w=336&h=336" while "a.jpg?x=1" is left as is. A null URL is passed to the loader
        // unchanged.
        if (imgUrl != null && !imgUrl.contains("?")){
            imgUrl += "?w=336&h=336";
        }
        ImageLoader.getInstance().displayImage(imgUrl, iv);

        ImageView imageView = (ImageView) holder.getView(R.id.label_iv);
        // The tag image shows only when the show flag is 1 and its URL is non-null and non-empty;
        // otherwise GONE hides it so it takes no space.
        if (item.getActiveTagsIsShow() == 1 && item.getActiveTagsUrl() != null
                && item.getActiveTagsUrl().length() > 0) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getActiveTagsUrl(),
                    imageView, ImageLoderOption.tagImage());

        } else {
            imageView.setVisibility(View.GONE);
        }
        //商品名字
        holder.setText(R.id.goods_tit_tv, item.getName());
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Gold is checked first, so the equals call is skipped when gold is zero or below, and
        // bannerType may then be null.
        if (item.getGold() > 0 && bannerType.equals("coinMall")) {
            if (item.getChangePrice() > 0) {//价格
                SpannableString spannableString = new SpannableString("￥"
                        + getPriceStr(item.getChangePrice()));
                spannableString.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#fb4147")), 0,
                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,
                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体加粗
                stringBuilder.append(spannableString);
                stringBuilder.append(" +");
            }
            // Gold is appended in its own string form without a cast. Bold and orange both start
            // at index 1, leaving the leading space plain, and the final "金" is shrunk to 9dp.
            SpannableString spannableString = new SpannableString(" "
                    + item.getGold() + " 金");
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1,
                    spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体加粗
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9600")),
                    1, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(9, true), spannableString.length() - 1,
                    spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString);
        } else {
            // Outside the coin mall, or with no gold, the full price is shown in red bold with two
            // decimals, e.g. 19.9 gives "￥19.90".
            SpannableString spannableString = new SpannableString("￥"
                    + getPriceStr(item.getPrice()));
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#fb4147")), 0,
                    spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,
                    spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体加粗
            stringBuilder.append(spannableString);
        }
        // 商品价格
        holder.setText(R.id.goods_price_tv, stringBuilder);
        // 商品热度
        holder.setText(R.id.goods_commodity_heat_tv,
                FormatUtil.hotCountDemical(item.getHotCount()) + " 人感兴趣");
        // 原价名称
        holder.setText(R.id.old_price_name_tv, "原价:");
        // 原价
        TextView oldPriveTv = (TextView) holder
                .getView(R.id.old_price_tv);

        oldPriveTv.getPaint().setAntiAlias(true);// 抗锯齿
        // setFlags replaces the paint's flags with exactly anti-aliasing and strike-through. It
        // runs on every bind, so recycled cells keep the line.
        oldPriveTv.getPaint().setFlags(
                Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        // The int cast drops the fraction, so a market price of 99.9 shows as "￥99".
        oldPriveTv.setText("￥" + (int) item.getMarketPrice());

    }

    /**
     * Two-decimal format used by both price branches, e.g. 5 gives "5.00".
     */
    public String getPriceStr(double num) {
        DecimalFormat dt = new DecimalFormat("0.00");
        return dt.format(num);
    }
}
