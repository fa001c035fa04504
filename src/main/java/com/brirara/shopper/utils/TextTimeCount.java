/*
 * Countdown on a TextView that ticks once per second. While running, the view is red, not
 * clickable and shows the seconds left. On finish it becomes clickable again in the login color.
 */
package com.brirara.shopper.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.brirara.shopper.R;

public class TextTimeCount extends CountDownTimer {
	private TextView tv;
	private Context context;
	public TextTimeCount(long millisInFuture, TextView tv,Context context) {
		super(millisInFuture, 1000);
		this.tv=tv;
		this.context=context;
	}

	@Override
	public void onFinish() {
		tv.setText("收不到短信？（60）");
		tv.setTextColor(context.getResources().getColor(R.color.login_chosecolor));
		tv.setClickable(true);
	}
	@Override
	public void onTick(long millisUntilFinished) {
		tv.setClickable(false);
		tv.setTextColor(context.getResources().getColor(R.color.red));
		// Integer division, so 59400 ms left shows as 59.
		tv.setText("收不到短信？（"+millisUntilFinished / 1000+"秒）");
	}
}
