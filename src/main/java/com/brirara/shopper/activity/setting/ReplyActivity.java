/*
 * Lets the user pick one of two automatic reply messages. Each tap stores the chosen text in
 * AppLication.autoreply and under key autoreplay in the UserLogin preferences, and keeps the two
 * radio buttons mutually exclusive by hand.
 */
package com.brirara.shopper.activity.setting;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.application.AppLication;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class ReplyActivity extends BaseActivity{
	private static final String TAG = "ReplyActivity";
	@BindView(click = true, id = R.id.rela_pass)
	private RelativeLayout rela_pass;
	@BindView(click = true, id = R.id.rela_leave)
	private RelativeLayout rela_leave;
	@BindView(click = true, id = R.id.radio_one)
	private RadioButton radio_one;
	@BindView(click = true, id = R.id.radio_two)
	private RadioButton radio_two;
	private Context context;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_reply);
		ctxbase=this;
		context=this;
	}

	public void widgetClick(View v) {
		super.widgetClick(v);
		select(v.getId());
	}

	private void select(int id) {
		switch (id) {
		// Row taps set both radios explicitly, because the tap lands on the row and not on a
		// button.
		case R.id.rela_pass:
			radio_one.setChecked(true);
			radio_two.setChecked(false);
			AppLication.autoreply="离线，上线后回复";
			PreferenceHelper.write(context, "UserLogin", "autoreplay", "离线，上线后回复");
			break;
		case R.id.rela_leave:
			radio_two.setChecked(true);
			radio_one.setChecked(false);
			AppLication.autoreply="离开，稍后回复";
			PreferenceHelper.write(context, "UserLogin", "autoreplay", "离开，稍后回复");
			break;
		// A tapped RadioButton has already checked itself, so only the other one needs clearing.
		case R.id.radio_one:
			radio_two.setChecked(false);
			AppLication.autoreply="离线，上线后回复";
			PreferenceHelper.write(context, "UserLogin", "autoreplay", "离线，上线后回复");
			break;
		case R.id.radio_two:
			radio_one.setChecked(false);
			AppLication.autoreply="离开，稍后回复";
			PreferenceHelper.write(context, "UserLogin", "autoreplay", "离开，稍后回复");
			break;
		default:
			break;
		}
	}
}
