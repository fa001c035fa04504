/*
 * Builds a profile header from the head_per_foot layout with a background image, an avatar and a
 * user name. creatHeadView must run before initView: initView writes to the views that
 * creatHeadView's lookup stores in fields, and until then they are null. Both images load through
 * the shared ImageLoader singleton.
 */
package com.brirara.shopper.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;

public class PerFootHeadView {
	private Context context;
	private ImageView headBgIv;
	private TextView nameTv;
	private ImageView headIv;
	public PerFootHeadView(Context context){
		this.context=context;
	}
	/**
	 * 创建头部视图
	 */
	public View creatHeadView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headViw = inflater.inflate(R.layout.head_per_foot, null);
		headFindViewById(headViw);
		return headViw;
	}
	
	private void headFindViewById(View headViw) {
		headBgIv = (ImageView) headViw.findViewById(R.id.head_bg_iv);
		nameTv = (TextView) headViw.findViewById(R.id.name_tv);
		headIv = (ImageView) headViw.findViewById(R.id.head_iv);
	}
	public void initView(String bigBg,String headImg,String userName){
		// The background is requested only for a non-empty URL, so an empty string leaves the
		// layout's own background. A null bigBg throws here. The avatar, in contrast, is always
		// requested.
		if (bigBg.length() > 0) {
			ImageLoader.getInstance().displayImage(bigBg, headBgIv);
		}
		ImageLoader.getInstance().displayImage(headImg, headIv);
		nameTv.setText(userName);
	}
}
