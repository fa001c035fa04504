/*
 * Binds each CommBean to a row. Its theme picture is loaded with rounded-corner display options
 * into a LabelImageView that carries a fixed "· 商品 ·" label. The name is shown as given, and the
 * price is shown after a currency prefix.
 */
package com.brirara.shopper.adapter;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.CommBean;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.Collection;

import lib.auto.view.label.LabelImageView;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class CommAdapter extends KJAdapter<CommBean>{

    public CommAdapter(AbsListView view, Collection<CommBean> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder holder, CommBean commBean, boolean isScrolling) {
        final LabelImageView imageView = holder.getView(R.id.ada_comm_iv);
        ImageLoader.getInstance().displayImage(commBean.getThemePicUrl(),imageView, ImageLoderOption.roundImage(20));
        // The label text, height and distance are reset on every bind, so a recycled view always
        // shows the same label.
        imageView.setLabelText("· 商品 ·");
        imageView.setLabelHeight(15);
        imageView.setLabelDistance(20);
        holder.setText(R.id.ada_comm_title_tv,commBean.getName());
        // The price is concatenated with no formatting, so a price of 12.5 is shown as "￥ 12.5".
        holder.setText(R.id.ada_comm_price_tv,"￥ "+commBean.getPrice());
    }
}
