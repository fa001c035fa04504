/*
 * Shows a grid of photos from a collection of strings, rounding each one with
 * ImageLoderOption.roundImage(7).
 */
package com.brirara.shopper.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

public class DynamicAdapter extends AutoAdapter<String> {

	public DynamicAdapter(AbsListView view, Collection<String> mDatas) {
		super(view, mDatas, R.layout.grid_dynamic_item);
	}

	@Override
	public void convert(AdapterHolder helper, String item, boolean isScrolling,int position) {
		ImageView imageView = helper.getView(R.id.iv_photo);
		if (item.toString().equals("mipmap")) {
			ImageLoader.getInstance().displayImage("drawable://2131558459", imageView, ImageLoderOption.roundImage(7));
		}else {
			ImageLoader.getInstance().displayImage("file:///"  + item, imageView, ImageLoderOption.roundImage(7));
		}
	}

}
