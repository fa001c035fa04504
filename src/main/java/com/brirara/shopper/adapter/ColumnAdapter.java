/*
 * Binds each CategoryBean to a list row with three parts: a red dot shown or hidden by the bean's
 * flag, an icon, and a name label. The icon comes from a local drawable when the bean has no image
 * URL, and from the network through ImageLoader when it does. Every part is set on every bind, so
 * a reused row never keeps the previous item's state.
 */
package com.brirara.shopper.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.CategoryBean;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ColumnAdapter extends KJAdapter<CategoryBean> {

    public ColumnAdapter(AbsListView view, Collection<CategoryBean> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder adapterHolder, CategoryBean categoryBean, boolean b) {
        //需要时显示小红点
        ImageView redIv = adapterHolder.getView(R.id.column_red_iv);
        // Both branches set visibility, because a recycled row could otherwise keep a dot shown
        // for an earlier item.
        if (categoryBean.isShowRed()){
            redIv.setVisibility(View.VISIBLE);
        }else{
            redIv.setVisibility(View.GONE);
        }
        String imgUrl = categoryBean.getImgUrl();
        // Only a null URL falls back to the local image, so getHcId() must hold a valid drawable
        // resource id whenever the URL is null.
        if (imgUrl == null){//如果图片地址为空
            //设置本地图片资源
            adapterHolder.setImageResource(R.id.column_iv, categoryBean.getHcId());
        }else{//有图片地址  取出iv  加载网络图片
            ImageView iv = adapterHolder.getView(R.id.column_iv);
            // ImageLoader's shared instance has to be initialised before any row is bound, or this
            // call fails.
            ImageLoader.getInstance().displayImage(imgUrl,iv);
        }
        //设置文字
        adapterHolder.setText(R.id.column_tv, categoryBean.getName());
    }
}
