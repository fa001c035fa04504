/*
 * Drives a one-second countdown on a button. Each tick disables the button, switches it to the
 * selected background and shows the seconds left. Finishing restores the normal background and the
 * resend text, and makes the button clickable again. Callers start it with CountDownTimer.start().
 */
package com.brirara.shopper.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

import com.brirara.shopper.R;

public class ButtonTimeCount extends CountDownTimer {
    private Button tv;
    private Context context;

    public ButtonTimeCount(long millisInFuture, Button tv, Context context) {
        super(millisInFuture, 1000);
        this.tv = tv;
        this.context = context;
    }

    @Override
    public void onFinish() {
        tv.setText("重新发送");
        Drawable drawable = context.getResources().getDrawable(R.drawable.background_button);
        tv.setBackgroundDrawable(drawable);
        tv.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tv.setClickable(false);
        Drawable drawable = context.getResources().getDrawable(R.drawable.background_button_select);
        tv.setBackgroundDrawable(drawable);
        // Integer division truncates, so 59,400 ms left shows 59.
        tv.setText(millisUntilFinished / 1000 + "秒后重发");
    }
}
