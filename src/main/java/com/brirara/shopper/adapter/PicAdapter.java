/*
 * Shows each InformationBean.ImageUrlBean as one picture in the ada_pic layout. The picture is
 * loaded from the bean's URL by the shared ImageLoader with the options from
 * ImageLoderOption.roundImage(20). isScrolling is not consulted.
 */
package com.brirara.shopper.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.InformationBean;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class PicAdapter extends KJAdapter<InformationBean.ImageUrlBean> {
    public PicAdapter(AbsListView view, Collection<InformationBean.ImageUrlBean> mDatas) {
        super(view, mDatas, R.layout.ada_pic);
    }

    @Override
    public void convert(AdapterHolder holder, InformationBean.ImageUrlBean imageUrlBean, boolean isScrolling) {
        ImageView imageView = holder.getView(R.id.ada_pic_gv);
        ImageLoader.getInstance().displayImage(imageUrlBean.getUrl(), imageView, ImageLoderOption.roundImage(20));
    }
}
