/*
 * Payment-password dialog that inflates a keypad layout and hands the caller's
 * PswInputView.InputCallBack and the error TextView to the PswInputView. The forgot-password and
 * cancel buttons share one caller-supplied click listener, which can tell them apart by view id.
 */
package com.brirara.shopper.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.view.PswInputView;

public class ZhiFuPswDialog extends Dialog {
    private PswInputView psw_input;
    private PswInputView.InputCallBack callBack;

    public ZhiFuPswDialog(Context context, int themeResId, PswInputView.InputCallBack inputCallBack, android.view.View.OnClickListener callBack) {
        super(context, themeResId);
        this.callBack = inputCallBack;
        init(context, callBack);
    }

    private void init(Context context, android.view.View.OnClickListener callBack) {
        View contentView = View.inflate(context, R.layout.zhifu_keybord_pop_view, null);
        psw_input = (PswInputView) contentView.findViewById(R.id.psw_input);
        contentView.findViewById(R.id.tv_forget_psw).setOnClickListener(callBack);
        TextView mTvPwdError = (TextView) contentView.findViewById(R.id.id_tv_password_error);
        psw_input.setInputCallBack(this.callBack, mTvPwdError);
        contentView.findViewById(R.id.ib_cancel).setOnClickListener(callBack);

        // Back presses cannot cancel it, so closing relies on code calling dismiss, such as the
        // cancel listener.
        this.setCancelable(false);
        this.setContentView(contentView);
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard before the dialog window goes away.
        psw_input.hideSoft();
        super.dismiss();
    }
}
