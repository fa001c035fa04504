package com.brirara.shopper.view.NineGridLayout;

import android.content.Context;

import com.brirara.shopper.R;
import com.brirara.shopper.view.BrowsePhotoDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片的数据和点击：点击某张图时全屏浏览全部图片，从点击的那张开始
 */
public class NineGridViewClickAdapter {

    private final Context context;
    private final List<String> imageUrls;

    public NineGridViewClickAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls == null ? new ArrayList<String>() : imageUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * 图片点击：浏览模式(type 2)不带删除
     */
    public void onImageItemClick(NineGridHaoBanView view, int index) {
        new BrowsePhotoDialog(context, R.style.LogDialog, index, imageUrls, 2).show();
    }
}
