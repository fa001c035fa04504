/*
 * Holds the list view of the class evaluation activity; the constructor binds the BindView field
 * refreshLoadAndDeffult from the activity's decor view, and clicks match no id.
 */
package com.brirara.shopper.view;

import android.view.View;
import android.widget.ListView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.ClassEvalShowActivity;

import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public class ClassEvalShowView implements View.OnClickListener {

	@BindView(id = R.id.class_eval_show_lv)
	public RefreshLoadAndDeffult refreshLoadAndDeffult;

	/**
	 * Carries no BindView annotation, so the constructor leaves it unset.
	 */
	public ListView showLv;
	private ClassEvalShowActivity act;

	public ClassEvalShowView(ClassEvalShowActivity activity) {
		this.act = activity;
		AnnotateUtil.initBindView(this, activity.getWindow().getDecorView());// 初始化控件

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

}
