/*
 * Shows each string as a picture in item_iv of the ada_per_foot_item layout through the shared
 * ImageLoader; PerFootAdapter creates one per row to show up to four pictures.
 */
package com.brirara.shopper.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

public class PerFooItemAdapter extends AutoAdapter<String> {

    public PerFooItemAdapter(AbsListView view, Collection<String> mDatas) {
        super(view, mDatas, R.layout.ada_per_foot_item);
    }

    @Override
    public void convert(AdapterHolder helper, String item, boolean isScrolling, int position) {
        ImageView imageView = helper.getView(R.id.item_iv);
        ImageLoader.getInstance().displayImage(item, imageView);
    }
}
