/*
 * Binds the student evaluation list of the classroom evaluation activity from its decor view
 * through the BindView annotation; the click handler matches no id.
 */
package com.brirara.shopper.view;

import android.view.View;
import android.widget.ListView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.ClassroomEvaluationActivity;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * 
 * 课堂评价
 * 
 * 
 */
public class ClassroomEvaluationView implements View.OnClickListener {
	@BindView(id = R.id.stu_eval_lv)
	public ListView stuEvalLv;

	// 上下文

	ClassroomEvaluationActivity act;
	

	public ClassroomEvaluationView(ClassroomEvaluationActivity activity) {

		this.act = activity;

		// Binding searches the decor view, so the activity's layout must already be set or
		// stuEvalLv stays null.
		AnnotateUtil.initBindView(this, activity.getWindow().getDecorView());// 初始化控件

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	

}
