/*
 * Feeds a ListView of order reviews, one row per EvaluationListBean in the held list. getView
 * reuses rows through a holder kept in the view tag. It then fills the avatar, name, time and
 * text, a nine-grid of review pictures and a satisfaction bar of heart icons. onRefresh swaps in a
 * new list and asks the view to redraw.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.EvaluationListBean;
import com.brirara.shopper.view.NineGridLayout.NineGridHaoBanView;
import com.brirara.shopper.view.NineGridLayout.NineGridViewClickAdapter;

import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class EvaluationListAdapter extends BaseAdapter{

	private List<EvaluationListBean> list;
	private final LayoutInflater inflater;
	private int imageW;
	/**
	 * One LayoutParams instance is shared by every heart icon in every row; each loop sets its
	 * right margin to 5dp before use.
	 */
	private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	private Context context;
	/**
	 * Loading, empty URL and failure all show the same placeholder; images are cached in memory
	 * and on disk and drawn with rounded corners of radius 90.
	 */
	private final DisplayImageOptions options;

	public EvaluationListAdapter(Context context,List<EvaluationListBean> list) {
		this.inflater = LayoutInflater.from(context); 
		this.context = context;
		this.list = list;
		// Width for the nine-grid pictures: 120dp converted to pixels once, at construction.
		imageW = DensityUtils.dip2px(context, 120);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.mipmap.no_evaluation_header_img)
		.showImageOnFail(R.mipmap.no_evaluation_header_img)
		.showImageOnLoading(R.mipmap.no_evaluation_header_img)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new RoundedBitmapDisplayer(90)).build();
	}

	@Override
	public int getCount() {
		// The list must be non-null; it is used as given, with no copy.
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		EvaluationViewHolder viewHolder;
		// Child views are looked up once when a row is inflated; later calls reuse the holder from
		// the tag.
		if (convertView == null) {
			viewHolder = new EvaluationViewHolder();
			convertView = inflater.inflate(
					R.layout.evaluation_list_item_view, null);
			viewHolder.iv_user_header = (ImageView) convertView
					.findViewById(R.id.iv_user_header);
			viewHolder.tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			viewHolder.ll_heart_num = (LinearLayout) convertView
					.findViewById(R.id.ll_heart_num);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.nine_view = (NineGridHaoBanView) convertView
					.findViewById(R.id.nine_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (EvaluationViewHolder) convertView.getTag();
		}
		// 头像
		ImageLoader.getInstance().displayImage(list.get(position).getBaskOrderUserImg(),
				viewHolder.iv_user_header, options);
		// 用户名称
		viewHolder.tv_user_name.setText(list.get(position).getBaskOrderUser());
		// 评论时间
		viewHolder.tv_time.setText(list.get(position).getBaskOrderTime());
		// 评论内容
		viewHolder.tv_content.setText(list.get(position).getBaskOrderContent());
		// 加载图片
		viewHolder.nine_view.setImageW(imageW);
		// A new grid adapter is built on each bind from this review's picture list, replacing what
		// a recycled row showed.
		viewHolder.nine_view.setAdapter(new NineGridViewClickAdapter(context, list.get(position).getBaskOrderImage()));
		// 爱心
		viewHolder.ll_heart_num.removeAllViews();
		// One filled heart per satisfaction point, then empty ones pad the row up to five, e.g. 3
		// gives three filled and two empty; above 5 only filled hearts are added, and 0 gives five
		// empty.
		for (int i = 0; i < list.get(position).getBaskOrderSatisfaction(); i++) {
			ImageView iv = new ImageView(context);
			params.rightMargin = DensityUtils.dip2px(context, 5);
			iv.setImageResource(R.mipmap.evluation_list_sure);
			iv.setLayoutParams(params);
			viewHolder.ll_heart_num.addView(iv);
		}
		if (list.get(position).getBaskOrderSatisfaction() < 5) {
			for (int i = 0; i < (5 - list.get(position).getBaskOrderSatisfaction()); i++) {
				ImageView iv = new ImageView(context);
				params.rightMargin = DensityUtils.dip2px(context, 5);
				iv.setImageResource(R.mipmap.evluation_list_false);
				iv.setLayoutParams(params);
				viewHolder.ll_heart_num.addView(iv);
			}
		}
		return convertView;
	}
	
	static class EvaluationViewHolder {
		private ImageView iv_user_header;
		private TextView tv_user_name;
		private LinearLayout ll_heart_num;
		private TextView tv_time;
		private TextView tv_content;
		private NineGridHaoBanView nine_view;
		
	}

	/**
	 * Replaces the list reference and rebinds the visible rows.
	 */
	public void onRefresh(List<EvaluationListBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
