/*
 * Binds each hot-activity bean to one row of the given list view. The adapter base inflates
 * ada_hot_act for a row and calls convert, which loads the bean's image and fills the title,
 * start-time and end-time text views.
 */
package com.brirara.shopper.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.HotActBean;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class HotActAdapter extends KJAdapter<HotActBean> {

    private static final String TAG = "HotActAdapter";

    public HotActAdapter(AbsListView view, Collection<HotActBean> mDatas) {
        super(view, mDatas, R.layout.ada_hot_act);
    }

    @Override
    public void convert(AdapterHolder holder, HotActBean item, boolean isScrolling) {
        ImageView iv = (ImageView) holder.getView(R.id.hot_act_iv);
        // Loads through the shared ImageLoader singleton with the options from
        // ImageLoderOption.roundImage(20), the same options the shop and article rows use.
        ImageLoader.getInstance().displayImage(item.getImgUrl(),iv, ImageLoderOption.roundImage(20));
        holder.setText(R.id.hot_act_title_tv, item.getTitle());
        holder.setText(R.id.hot_act_start_time_tv, item.getStartTime());
        holder.setText(R.id.hot_act_end_time_tv, item.getEndTime());
    }
}
