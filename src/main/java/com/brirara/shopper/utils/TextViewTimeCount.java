/*
 * Same one-second countdown as TextTimeCount, but with a label and colors supplied by the caller.
 * During ticks the label has the remaining seconds appended, is drawn in selectColor and is not
 * clickable. On finish the plain label returns in defaultColor and is clickable again.
 */
package com.brirara.shopper.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TextViewTimeCount extends CountDownTimer {
	private TextView tv;
	private Context context;
	private String text;
	/**
	 * These are color resource ids, not color values. They are resolved through
	 * getResources().getColor on every tick and at finish.
	 */
	private int selectColor;
	private int defaultColor;
	

	public TextViewTimeCount(long millisInFuture, TextView tv,Context context,String text,int selectColor,int defaultColor) {
		super(millisInFuture, 1000);
		this.tv=tv;
		this.context=context;
		this.text=text;
		this.selectColor=selectColor;
		this.defaultColor=defaultColor;
	}

	@Override
	public void onFinish() {
		tv.setText(text);
		tv.setTextColor(context.getResources().getColor(defaultColor));
		tv.setClickable(true);
	}
	@Override
	public void onTick(long millisUntilFinished) {
		tv.setClickable(false);
		tv.setTextColor(context.getResources().getColor(selectColor));
		tv.setText(text+"（"+millisUntilFinished / 1000+"秒）");
	}
}
