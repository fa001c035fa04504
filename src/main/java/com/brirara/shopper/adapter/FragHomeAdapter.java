/*
 * Binds each HomeCommodityBean as a home page section: a title banner, a background image and a
 * nested grid of that section's mall items. When the bean has no top banner URL, one of three
 * local images is picked by row position and the banner click is cleared. Taps on a grid cell or
 * on a linked banner go through JumpDirection.
 */
package com.brirara.shopper.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.HomeCommodityBean;
import com.brirara.shopper.utils.JumpDirection;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;
import lib.auto.utils.ImageUtils;

public class FragHomeAdapter extends AutoAdapter<HomeCommodityBean> {
    private static final String TAG = "FragHomeAdapter";
    /**
     * Local fallback title images, cycled by row position when the bean has no top banner.
     */
    private int[] titImgs = new int[]{R.mipmap.home_tit_img0,R.mipmap.home_tit_img1,R.mipmap.home_tit_img2};

    public FragHomeAdapter(AbsListView absListView, Collection collection, int layoutId) {
        super(absListView, collection, layoutId);
    }

    @Override
    public void convert(AdapterHolder holder, final HomeCommodityBean item, boolean isScrolling,int position) {
        itemHeadAndBody(holder,item,position);
        GridView gridView = holder.getView(R.id.item_gv);
        // A fresh grid adapter is built on every bind from the bean's mall list, so a recycled row
        // never shows another section's items.
        HomeItemGvAdapter gvAdapter = new HomeItemGvAdapter(gridView, item.getMallList(), R.layout.ada_home_gv_item);
        gvAdapter.setBannerType(item.getBannerType());
        gridView.setAdapter(gvAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JumpDirection.jumpClass((Activity) mCxt, item.getMallList().get(position).getId(),TAG,1);
            }
        });
    }

    private void itemHeadAndBody(AdapterHolder holder, final HomeCommodityBean item,int position) {
        ImageView titIv = holder.getView(R.id.tit_img_iv);
        ImageView bgIv = holder.getView(R.id.big_bg_iv);
        ImageUtils.scalingImg((Activity) mCxt, titIv, 1, 0, 0, 0, 0.38);
        ImageLoader.getInstance().displayImage(item.getBannerTop(),titIv);
        ImageLoader.getInstance().displayImage(item.getBannerBody(),bgIv);
        if (item.getBannerTop() != null) {
            titIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner is clickable but only navigates when the link is non-null and
                    // non-empty.
                    if (item.getBannerLink() != null && item.getBannerLink().length() > 0) {
                        JumpDirection.jumpClass(mCxt, item.getBannerLink(), TAG, 1);
                    }
                }
            });
        }
        else {
            // With three images, position 4 uses index 1. The listener is cleared so a recycled
            // view does not keep a previous row's banner action.
            titIv.setImageResource(titImgs[position%titImgs.length]);
            titIv.setOnClickListener(null);
        }
    }
}
