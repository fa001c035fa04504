package com.brirara.shopper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.utils.ImageLoderOption;
import com.brirara.shopper.view.BrowsePhotoDialog;

import java.util.List;

/**
 * 图片浏览弹框的分页：一页一张图片，点击图片关闭弹框。
 * type 为 1 时 list 是本地图片路径，否则是网络地址。
 */
public class BrowsePhotoViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> list;
    private BrowsePhotoDialog dialog;
    private int type;

    public BrowsePhotoViewPagerAdapter(Context context, List<String> list, BrowsePhotoDialog dialog, int type) {
        this.context = context;
        this.list = list;
        this.dialog = dialog;
        this.type = type;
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
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = list.get(position);
        ImageLoader.getInstance().displayImage(type == 1 ? "file://" + path : path, imageView, ImageLoderOption.selectPics());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 删除图片后所有页都重新生成
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
