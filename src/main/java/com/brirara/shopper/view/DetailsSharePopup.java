/*
 * Full-screen share popup that dims the host activity while it is open. When the tag equals "old"
 * it inflates pop_sharp_old; any other tag, null included, gets pop_share. The four share rows go
 * to the caller's listener, and the backdrop and cancel text go to this class's onClick, which
 * dismisses. The context must be an Activity, because showing and dismissing cast it to change the
 * window alpha.
 */
package com.brirara.shopper.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.brirara.shopper.R;

/**
 * 分享弹出框
 */
public class DetailsSharePopup extends PopupWindow implements View.OnClickListener {

	private Context mContext;
	private OnClickListener mOnclick;
	private String tags;

	public DetailsSharePopup(Context context, OnClickListener click, String tags) {
		mContext = context;
		mOnclick = click;
		this.tags = tags;
		init(context);
	}

	private void init(Context context) {
		View view;
		if ("old".equals(tags)) {
			view = View.inflate(context, R.layout.pop_sharp_old, null);
		} else {
			view = View.inflate(context, R.layout.pop_share, null);
		}
		view.findViewById(R.id.rl_parent).setOnClickListener(this);
		view.findViewById(R.id.share_cancel_tv).setOnClickListener(this);
		// The share rows use the caller's listener, so tapping one does not pass through this
		// class's onClick and does not close the popup by itself.
		view.findViewById(R.id.share1_rl).setOnClickListener(mOnclick);
		view.findViewById(R.id.share2_rl).setOnClickListener(mOnclick);
		view.findViewById(R.id.share3_rl).setOnClickListener(mOnclick);
		view.findViewById(R.id.share4_rl).setOnClickListener(mOnclick);
		setContentView(view);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable());
		setAnimationStyle(R.style.popup_anim);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The whole activity window is dimmed to half opacity. Only dismiss sets it back to 1.
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
				.getAttributes();
		lp.alpha = 0.5f;
		((Activity) mContext).getWindow().setAttributes(lp);

	}

	@Override
	public void dismiss() {
		super.dismiss();
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
				.getAttributes();
		// dismiss also runs when a touch outside the popup closes it, so the dimming is undone on
		// every path that closes it.
		lp.alpha = 1f;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_parent:
			dismiss();
			break;
		case R.id.share_cancel_tv:
			dismiss();
			break;
		default:
			break;
		}
	}
}
