/*
 * Shows a small two-option menu and returns the choice to the caller under result code PLUS_CODE
 * as a "StrIndex" extra: "0" or "1" for the two rows, "8" for a touch that no child view handled.
 * A non-zero "STYPE" extra relabels the rows as delete-from-contacts and cancel.
 */
package com.brirara.shopper.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirara.shopper.R;

import org.kymjs.kjframe.ui.BindView;

public class ChatPlusActivity extends BaseActivity {
	private static final int TYPE_PLUS = 0;
	private static final int TYPE_INFO = 1;
	private int itype;
	private static final int PLUS_CODE = 200;
	@BindView(id = R.id.firstinfo)
	private TextView firstinfo;

	@BindView(id = R.id.secondinfo)
	private TextView secondinfo;
	@BindView(click = true, id = R.id.plus_sys)
	private LinearLayout layout;

	@BindView(click = true, id = R.id.plus_ql)
	private LinearLayout nrgl;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.chat_plus_layout);
		ctxbase = this;
		itype = getIntent().getIntExtra("STYPE", 0);
	}

	@Override
	public void initWidget() {
		if (itype != TYPE_PLUS) {
			firstinfo.setText("从通讯录删除");
			secondinfo.setText("取消");
		}
	}

	@Override
	public void widgetClick(View v) {
		if (v != null) {
			super.widgetClick(v);
			switch (v.getId()) {
			case R.id.plus_sys:
				Intent sysintent = new Intent();
				sysintent.putExtra("StrIndex", "0");
				setResult(PLUS_CODE, sysintent);
				finish();

				break;
			case R.id.plus_ql:
				Intent qlintent = new Intent();
				qlintent.putExtra("StrIndex", "1");
				setResult(PLUS_CODE, qlintent);
				finish();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Activity.onTouchEvent receives only touches no view consumed, so tapping outside the rows
	 * closes the menu with "8".
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Intent intent = new Intent();
		intent.putExtra("StrIndex", "8");

		setResult(PLUS_CODE, intent);
		finish();
		return true;
	}

}
