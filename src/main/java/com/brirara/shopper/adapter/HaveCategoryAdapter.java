/*
 * Fills list or grid cells with a goods picture, title and price from CommBean items via
 * AutoAdapter's convert callback. Each picture loads through ImageLoader with the rounded-corner
 * option from ImageLoderOption and gets a fixed "· 商品 ·" corner label.
 */
package com.brirara.shopper.adapter;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.CommBean;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;
import lib.auto.view.label.LabelImageView;

public class HaveCategoryAdapter extends AutoAdapter<CommBean> {
    private static final String TAG = "FragHomeAdapter";
    public HaveCategoryAdapter(AbsListView view, Collection mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder holder, CommBean bean, boolean isScrolling,int position) {
        LabelImageView imageView = (LabelImageView)holder.getView(R.id.ada_comm_iv);
        // Label text, height and distance are set on every convert, so recycled cells always carry
        // the same label.
        ImageLoader.getInstance().displayImage(bean.getThemePicUrl(),imageView,ImageLoderOption.roundImage(20));
        imageView.setLabelText("· 商品 ·");
        imageView.setLabelHeight(15);
        imageView.setLabelDistance(20);
        holder.setText(R.id.ada_comm_title_tv, bean.getName());
        // The raw price is shown after "￥ " with no decimal formatting.
        holder.setText(R.id.ada_comm_price_tv, "￥ " + bean.getPrice());

    }
}
