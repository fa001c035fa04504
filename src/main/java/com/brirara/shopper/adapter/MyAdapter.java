/*
 * A RecyclerView adapter for collected items. Each row shows the title, recommendation, interest
 * count, big image and a price string chosen from GoldPrice, Gold and Price. Rows with some
 * statuses are greyed out. The adapter itself is the click and long-click listener on every item
 * view. It reads the row's bean from the view tag set during binding and passes it to listeners
 * registered with onRecyclerClickListener and onLongRecyclerClickListener. removeItem removes an
 * entry and tells the RecyclerView how the positions shifted.
 */
package com.brirara.shopper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.MyCollectBean;

import java.text.DecimalFormat;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> implements
		View.OnClickListener,View.OnLongClickListener {
	private List<MyCollectBean> mData;
	private Context mContext;

	public MyAdapter(List<MyCollectBean> data, Context context) {
		mData = data;
		mContext = context;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_mycollect, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		// One listener instance serves every row, so a row is only identified by the bean stored
		// as its tag in onBindViewHolder.
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		holder.shop_name.setText(mData.get(position).getResourceTitle());
		holder.shop_introduce.setText(mData.get(position).getRecommend());
		holder.shop_interest.setText(mData.get(position).getHotViews() + " 人感兴趣");
		ImageLoader.getInstance().displayImage(mData.get(position).getBigImage(), holder.iv_image);

		// Examples: GoldPrice 12.5 with Gold 30 gives "￥ 12.50 + 30 金". GoldPrice 12.5 with Gold 0
		// gives "￥ 12.50". Gold 30 with GoldPrice 0 gives just "30". When both are 0, the plain
		// Price is formatted instead, for example "￥ 8.00".
		if (mData.get(position).getGoldPrice() > 0 && mData.get(position).getGold() > 0) {
			holder.shop_price.setText("￥ " + getPriceStr(mData.get(position).getGoldPrice()) + " + "
					+ mData.get(position).getGold() + " 金");
		} else if (mData.get(position).getGoldPrice() > 0 && mData.get(position).getGold() == 0) {
			holder.shop_price.setText("￥ " + getPriceStr(mData.get(position).getGoldPrice()));
		} else if (mData.get(position).getGold() > 0 && mData.get(position).getGoldPrice() == 0) {
			holder.shop_price.setText(mData.get(position).getGold() + "");
		} else if (mData.get(position).getGold() == 0 && mData.get(position).getGoldPrice() == 0) {
			holder.shop_price.setText("￥ " + getPriceStr(mData.get(position).getPrice()));
		}

		int Status = mData.get(position).getResourceStatus();
		// Statuses 2, -1 and 0 get a greyscale image (saturation 0), grey text and a visible state
		// label. Any other status resets the filter, the colors and the label, because holders are
		// reused.
		if (Status == 2 || Status == -1 || Status == 0) {
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
			holder.iv_image.setColorFilter(filter);
			holder.shop_name.setTextColor(mContext.getResources().getColor(R.color.text999999));
			holder.shop_price.setTextColor(mContext.getResources().getColor(R.color.text999999));
			holder.shop_state.setVisibility(View.VISIBLE);
		} else {
			holder.shop_state.setVisibility(View.GONE);
			holder.iv_image.setColorFilter(null);
			holder.shop_name.setTextColor(mContext.getResources().getColor(R.color.text333333));
			holder.shop_price.setTextColor(mContext.getResources().getColor(R.color.button_red));
		}
		holder.itemView.setTag(mData.get(position));
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public void onClick(View v) {
		if (onClickListener != null) {
			onClickListener.onViewClick(v, (MyCollectBean)v.getTag());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (onLongClickListener != null) {
			// The position comes from indexOf, which finds the first entry equal to the tagged
			// bean. A duplicate entry therefore reports the earlier index.
			onLongClickListener.onViewLongClick(v, (MyCollectBean)v.getTag(),mData.indexOf((MyCollectBean)v.getTag()));
		}
		// Returning true consumes the long press, so onClick is not also fired for the same touch.
		return true;
	}
	
	/**
	 * Always gives two decimals using DecimalFormat's default half-even rounding, so 12.5 becomes
	 * "12.50" and 3 becomes "3.00".
	 */
	public String  getPriceStr(double num){
		DecimalFormat dt = new DecimalFormat("0.00");
		return dt.format(num);
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		ImageView iv_image;
		TextView shop_price, shop_name, shop_introduce, shop_interest,
				shop_state;

		MyViewHolder(View itemView) {
			super(itemView);
			iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
			shop_name = (TextView) itemView.findViewById(R.id.shop_name);
			shop_introduce = (TextView) itemView
					.findViewById(R.id.shop_introduce);
			shop_price = (TextView) itemView.findViewById(R.id.shop_price);
			shop_interest = (TextView) itemView
					.findViewById(R.id.shop_interest);
			shop_state = (TextView) itemView.findViewById(R.id.shop_state);
		}
	}

	/**
	 * Example: with 5 items, removing pos 1 leaves 4, and rows 1 to 3 are marked changed so they
	 * rebind at their new positions. Removing the last item makes pos equal to the new size, so
	 * that step is skipped. A pos outside the list throws from List.remove before any notify call.
	 */
	public void removeItem(int pos) {
		mData.remove(pos); // notify the adapter about the removed item
		notifyItemRemoved(pos);
		if (pos != mData.size()) { // if it's not the last item
			notifyItemRangeChanged(pos, mData.size() - pos);
		}
	}
	
	/**
	 * Both stay null until registered, and clicks or long presses are ignored while they are null.
	 */
	private  OnRecycleviewItemClicklistener onClickListener;
	private  onLongRecycleview onLongClickListener;
	
	public interface OnRecycleviewItemClicklistener{
		void onViewClick(View v,MyCollectBean MyCollectBean);
	}
	
	public interface onLongRecycleview{
		void onViewLongClick(View v,MyCollectBean MyCollectBean,int position);
	}
	
	public  void onRecyclerClickListener(OnRecycleviewItemClicklistener listener){
		this.onClickListener = listener;
	}
	
	public  void onLongRecyclerClickListener(onLongRecycleview longListener){
		this.onLongClickListener = longListener;
	}
}
