/*
 * Binds one resource cell. It scales the label and message blocks, loads the resource's big image
 * into a LabelImageView, and sets a fixed label, the resource title and a yen-prefixed price.
 * Tapping the label block passes the resource id, TAG and the number 7 to JumpDirection.jumpClass.
 * Both the scaling and the jump cast mCxt to Activity, so the adapter needs an Activity context.
 */
package com.brirara.shopper.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.AllResourceListBean;
import com.brirara.shopper.utils.JumpDirection;

import java.util.Collection;

import lib.auto.utils.ImageUtils;
import lib.auto.view.label.LabelImageView;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 另一个地方的适配器
 *
 */
public class MyShopAdapter extends KJAdapter<AllResourceListBean> {
	private Context context;
	private static final String TAG = "MyShopAdapter";


	public MyShopAdapter(AbsListView view, Collection<AllResourceListBean> mDatas, int itemLayoutId,Context context) {
		super(view, mDatas, itemLayoutId);
		this.context = context;
	}

	@Override
	public void convert(AdapterHolder holder, final AllResourceListBean item, boolean b) {

		LinearLayout lebel1Ll = (LinearLayout) holder.getView(R.id.label1_rl);
		LinearLayout msg1Ll = (LinearLayout) holder.getView(R.id.msg1_rl);

		ImageUtils.scaleDiagram((Activity) mCxt, lebel1Ll, 0, 1.0, 2, 9, 9, 10);
		ImageUtils.scaleDiagram((Activity) mCxt, msg1Ll, 0, 1.0, 2, 9, 9, 10,true,false);
		LabelImageView label1V = (LabelImageView) holder.getView(R.id.label1_v);
		label1V.setPadding(2, 2, 0, 0);
		// The label view shows the big image URL from the bean, loaded through the shared
		// universal-image-loader instance.
		ImageLoader.getInstance().displayImage(item.getBigImage(), label1V);
		label1V.setLabelText("· 商品 ·");
		label1V.setLabelHeight(15);
		label1V.setLabelDistance(20);
		holder.setText(R.id.goods_tit1_tv,item.getResourceTitle());
		holder.setText(R.id.goods_price1_tv,"￥ " + item.getPrice());
		lebel1Ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is read at tap time from the item captured for this cell.
				int Id = item.getResourceId();
				JumpDirection.jumpClass((Activity)mCxt,Id,TAG,7);
			}
		});


	}

}
