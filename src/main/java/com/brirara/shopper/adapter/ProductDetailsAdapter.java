package com.brirara.shopper.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.bean.ProductDetailsImageBean;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.List;

/**
 * 商品详情顶部的图片轮播：一页一张商品图片
 */
public class ProductDetailsAdapter extends PagerAdapter {
    private FragmentActivity activity;
    private List<ProductDetailsImageBean> list;

    public ProductDetailsAdapter(FragmentActivity activity, List<ProductDetailsImageBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(list.get(position).getPath(), imageView, ImageLoderOption.adDefImage());
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
