/*
 * Holds the views of the search result screen's title bar and result area. Its constructor binds
 * them from a layout through kjframe's annotation binder. Fields marked click = true route their
 * clicks to onClick, where only the right-hand title text acts by closing the activity.
 */
package com.brirara.shopper.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.SearchResultActivity;

import lib.auto.view.ClearEditText;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public class ShopSearchView implements View.OnClickListener {

	public @BindView(id = R.id.title_left_iv) ImageView backIv;
	public @BindView(id = R.id.title_left_ll, click = true) LinearLayout backLl;
	public @BindView(id = R.id.search_tit_tv) TextView titleTv;
	public @BindView(id = R.id.search_tit_right_tv, click = true) TextView searchTitRightTv;
	public @BindView(id = R.id.search_tit_iv, click = true) ImageView searchTitIv;
	public @BindView(id = R.id.search_title_cet) ClearEditText searchTitleEt;

	
	public @BindView(id = R.id.refresh_load_v) RefreshLoadAndDeffult refreshView;
	public @BindView(id = R.id.no_data_rl) LinearLayout noDataRl;

	private KJActivity act;

	public ShopSearchView(View layout) {
		// The layout's context is cast to SearchResultActivity, so this view holder can only be
		// built from a layout inflated in that activity.
		act = (SearchResultActivity) layout.getContext();
		AnnotateUtil.initBindView(this, layout);
	}

	@Override
	public void onClick(View v) {
		// Only the right title text is handled; clicks from the other click-enabled views fall
		// through with no effect.
		switch (v.getId()) {
		case R.id.search_tit_right_tv:
			act.finish();
			break;
		}
	}
}
