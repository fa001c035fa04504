/*
 * Fills one ada_jigsaw row per JigsawBean with an image loaded by URL, an optional tag image, a
 * received marker and five text fields.
 */
package com.brirara.shopper.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.JigsawBean;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

public class JigsawAdapter extends AutoAdapter<JigsawBean> {

    public JigsawAdapter(AbsListView view, Collection<JigsawBean> mDatas) {
        super(view, mDatas, R.layout.ada_jigsaw);
    }

    @Override
    public void convert(AdapterHolder helper, JigsawBean item, boolean isScrolling, int position) {
        ImageView iv = (ImageView) helper.getView(R.id.iv);
        ImageLoader.getInstance().displayImage(item.getImgUrl(), iv);
        ImageView tagIv = (ImageView) helper.getView(R.id.tag_iv);
        // The tag value is used directly as a drawable resource id, and 0 means no tag, which
        // hides the view.
        if (item.getTag() == 0){
            tagIv.setVisibility(View.GONE);
        }else {
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageResource(item.getTag());
        }

        ImageView receiveIv = (ImageView) helper.getView(R.id.receive_iv);
        // Both branches set visibility, so a recycled row never keeps the marker from an earlier
        // item.
        if (item.isReceive()){
            receiveIv.setVisibility(View.VISIBLE);
        }else {
            receiveIv.setVisibility(View.GONE);
        }
        // Every text field is set on each bind, so a recycled row never shows an earlier item's
        // text.
        helper.setText(R.id.title_tv, item.getTitle());
        helper.setText(R.id.gift_tv, item.getGift());
        helper.setText(R.id.price_tv, item.getPrice());
        helper.setText(R.id.stock_tv, item.getStock());
        helper.setText(R.id.data_tv, item.getData());
    }
}
