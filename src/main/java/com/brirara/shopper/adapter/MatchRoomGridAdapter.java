/*
 * Fills grid cells from GetResultBean items, using the layout the caller passes in. Each cell's
 * image view loads the item's icon through ImageLoader with rounded corners.
 */
package com.brirara.shopper.adapter;

import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.GetResultBean;

import java.util.List;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

public class MatchRoomGridAdapter extends AutoAdapter<GetResultBean> {

	public MatchRoomGridAdapter(AbsListView view, List<GetResultBean> mDatas, int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder helper, GetResultBean item,
			boolean isScrolling, int position) {

		ImageView iv_head_pic = helper.getView(R.id.iv_head_pic1);
		ImageLoader.getInstance().displayImage(item.getIconImg(), iv_head_pic, options);
	}
	/**
	 * trans_pic is shown while loading, for an empty URL and on failure, so a reused cell drops
	 * the old image at once. No caching calls are made, so the library's default cache settings
	 * apply.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.trans_pic)
			.showImageForEmptyUri(R.mipmap.trans_pic)
			.showImageOnFail(R.mipmap.trans_pic)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(10))// 设置成圆角图片
			.build();
}
