/*
 * Counts down on a button: each tick shows showMsg with the whole seconds remaining, and when the
 * countdown ends it restores the plain text and enables the button.
 */
package lib.auto.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

//获取验证码 时间处理类
public class TimeCountUtil extends CountDownTimer {
    private Button checking;
    private Context context;
    private String showMsg;

    public TimeCountUtil(Context context, long millisInFuture, long countDownInterval, Button checking, String showMsg) {
        super(millisInFuture, countDownInterval);
        this.checking = checking;
        this.context = context;
        this.showMsg = showMsg;
    }

    @Override
    public void onFinish() {
        // 计时完毕时触发
        checking.setText(showMsg);
        checking.setEnabled(true);
        checking.setSingleLine();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 计时过程显示
        checking.setText(showMsg + "(" + millisUntilFinished / 1000 + ")");
        checking.setSingleLine();
    }
}
