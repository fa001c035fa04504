package com.brirara.shopper.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brirara.shopper.R;

import lib.auto.view.tab.TabSliding;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * Binds a ViewPager and a sliding tab strip from an activity's window through kjframe's annotation
 * binder, exposing them as public fields; its click handler does nothing.
 */
public class TooSayView implements View.OnClickListener {

	@BindView(id = R.id.vp) public ViewPager vp;
	@BindView(id = R.id.auto_tab_ts) public TabSliding autoTabTs;

	Activity act;

	public TooSayView(Activity act) {
		this.act = act;
		// Binding searches the decor view, so the activity's content view must already be set when
		// this constructor runs.
		AnnotateUtil.initBindView(this, act.getWindow().getDecorView());

	}

	@Override
	public void onClick(View v) {
	}
}
