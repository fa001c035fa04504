/*
 * Fills a grid of category cells with a picture and a name through KJAdapter's item-layout
 * mechanism. A bean with no image URL shows a bundled drawable whose resource id comes from
 * getHcId. Otherwise the picture is fetched by the shared ImageLoader.
 */
package com.brirara.shopper.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.CategoryBean;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class GridAdapter extends KJAdapter<CategoryBean> {
    public GridAdapter(AbsListView view, Collection<CategoryBean> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder adapterHolder, CategoryBean bean, boolean b) {
        String imgUrl = bean.getImgUrl();
        // Only null selects the local resource; an empty string still goes to the image loader.
        if(imgUrl == null) {
            adapterHolder.setImageResource(R.id.column_iv ,bean.getHcId());
        } else {
            ImageView imageView = adapterHolder.getView(R.id.column_iv);
            ImageLoader.getInstance().displayImage(imgUrl, imageView);
        }

        adapterHolder.setText(R.id.column_tv ,bean.getName());
    }
}
