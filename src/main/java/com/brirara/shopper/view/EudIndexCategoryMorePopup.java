/*
 * Full-screen popup holding a grid of categories. ListContentAdapter draws the caller's list, item
 * clicks go to the caller's listener, and a tap on the root view outside the grid dismisses the
 * popup. showPopupWindow places it under an anchor view: on API 24 at a computed position, and on
 * other versions through showAsDropDown, where a second call closes it. The transparent background
 * and focusable, outside-touchable settings let touches outside the popup close it.
 */
package com.brirara.shopper.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.brirara.shopper.R;
import com.brirara.shopper.adapter.ListContentAdapter;
import com.brirara.shopper.bean.CommTypeBean;

import java.util.List;

public class EudIndexCategoryMorePopup extends
		PopupWindow implements PopupWindow.OnDismissListener{

	private View parentView;
	public EudIndexCategoryMorePopup(final Activity act, List<CommTypeBean> list,
									 AdapterView.OnItemClickListener onItemClick) {
		// 设置popupwindow的布局文件
		View conentView = loadView(act, list, onItemClick);
		// 设置自定义Dialog的View
		initConfiger(conentView);

	}
	private void initConfiger(View conentView) {

		setContentView(conentView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		// 设置外部可点击
		setFocusable(true);
		setOutsideTouchable(true);

		// 刷新状态
		update();

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		setOnDismissListener(this);
	}

	// 加载popupwindow的显示内容
	private View loadView(final Activity act, List<CommTypeBean> list,
						  AdapterView.OnItemClickListener onItemClick) {

		View view = LayoutInflater.from(act).inflate(R.layout.eduindex_grid, null);
		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(new ListContentAdapter(act, list));
		// Item clicks are handed straight to the caller; the popup does not close itself on item
		// selection.
		gridView.setOnItemClickListener(onItemClick);
		
		// 非grid背后的区域点击隐藏popwindow
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}

	/**
	 * 显示在指定view下面
	 * v:指定显示的view
	 */
	public void showPopupWindow(View v, int imgResId) {
		parentView = v;

		// Only API 24 exactly takes this branch. location[1] is the anchor's top in the window,
		// and adding its height gives its bottom edge: a top of 200 and height of 100 put the
		// popup at y 300, x 0, with gravity 0.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
			int[] location = new int[2];
			parentView.getLocationInWindow(location);
			showAtLocation(parentView, 0, 0,
					location[1] + parentView.getHeight() + 0);
		} else {
			// On the other versions a call made while the popup is showing closes it. The API 24
			// branch does not check isShowing.
			if (!this.isShowing()) {
				showAsDropDown(v);
			} else {
				dismiss();
			}
		}
	}

	@Override
	public void onDismiss() {
		dismiss();
	}

}
