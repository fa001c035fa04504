/*
 * Binds each DiceHomeBean exactly as DiceHomeAdapter does. Only the bean's picture URL is loaded,
 * through ImageLoader's shared instance, into the random_grid_pic view of the layout passed to the
 * constructor.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.DiceHomeBean;

import java.util.List;

public class DiceHomeBottomAdapter extends BaseAdapter<DiceHomeBean> {
    public DiceHomeBottomAdapter(Context mContext, List<DiceHomeBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, DiceHomeBean diceHomeBean) {
        ImageView random_grid_pic = (ImageView) holder.getView(R.id.random_grid_pic);
        ImageLoader.getInstance().displayImage(diceHomeBean.getPicUrl(),random_grid_pic);
    }
}
