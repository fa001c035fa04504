/*
 * Shows AllResourceListBean items in a KJAdapter list or grid. Each cell has the big image under a
 * "· 商品 ·" label, plus the title and the price. Tapping the cell's container passes the item's
 * resource id to JumpDirection.jumpClass along with this class's TAG and the value 7.
 */
package com.brirara.shopper.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.AllResourceListBean;
import com.brirara.shopper.utils.JumpDirection;

import java.util.Collection;

import lib.auto.view.label.LabelImageView;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class MyCategoryAdapter extends KJAdapter<AllResourceListBean> {
	private static final String TAG = "MyCategoryAdapter";
	private Context context;

	public MyCategoryAdapter(AbsListView view, Collection<AllResourceListBean> mDatas, int itemLayoutId,Context context) {
		super(view, mDatas, itemLayoutId);
		this.context = context; 
	}

	@Override
	public void convert(AdapterHolder holder, final AllResourceListBean item, boolean isScrolling) {
		RelativeLayout lebel1Ll = holder.getView(R.id.rela_cate);
		LabelImageView label1V = (LabelImageView) holder.getView(R.id.ada_comm_iv);
		
		// The label image view's padding, label text, height and distance are set again on every
		// bind, so a reused cell always ends up with the same look.
		label1V.setPadding(2, 2, 0, 0);
		ImageLoader.getInstance().displayImage(item.getBigImage(), label1V);
		label1V.setLabelText("· 商品 ·");
		label1V.setLabelHeight(15);
		label1V.setLabelDistance(20);
		holder.setText(R.id.ada_comm_title_tv, item.getResourceTitle());
		// The price is joined as-is, so a double such as 12.5 shows as "￥ 12.5" with no fixed
		// decimals.
		holder.setText(R.id.ada_comm_price_tv, "￥ " + item.getPrice());
		
		// The listener is set again on each bind and captures the final item, so a reused cell
		// opens its current item.
		lebel1Ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int Id = item.getResourceId();
				// The adapter's base context is cast to Activity here. Building the adapter with
				// any other kind of context makes the tap throw ClassCastException.
				JumpDirection.jumpClass((Activity) mCxt,Id,TAG,7);
			}
		});
		
	}

}
