/*
 * Full-screen popup that shows the layout auth_dialog and optionally a masked phone number. While
 * it shows, it dims the host window. Tapping the backdrop only closes it, and the "know" button
 * closes it and then opens DoubleJoyActivity. Both show and dismiss cast the context to Activity,
 * so it must be built with an Activity.
 */
package com.brirara.shopper.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.DoubleJoyActivity;

public class AuthHintPopup extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View.OnClickListener mOnclick;
    private String tags;
    private String mobile;

    /**
     * Constructor that supplies the phone number shown in masked form by init.
     */
    public AuthHintPopup(Context context, String msg) {
        mContext = context;
        mobile = msg;
        init(context);
    }

    /**
     * Constructor that leaves mobile null, so init shows no number.
     */
    public AuthHintPopup(Context context, View.OnClickListener on, String mag) {
        mContext = context;
        mOnclick = on;
        tags = mag;
        init(context);
    }

    /**
     * Builds the content from auth_dialog and wires both click targets to onClick. It also sets
     * the window to fill the screen, take focus and accept outside touches.
     */
    private void init(Context context) {

        View contentView = View.inflate(context, R.layout.auth_dialog, null);
        contentView.findViewById(R.id.rl_parent).setOnClickListener(this);
        contentView.findViewById(R.id.know).setOnClickListener(this);
        TextView mdesc = (TextView) contentView.findViewById(R.id.desc);
        TextView mdesc1 = (TextView) contentView.findViewById(R.id.desc1);
        TextView mdesc2 = (TextView) contentView.findViewById(R.id.desc2);
        TextView mmobile = (TextView) contentView.findViewById(R.id.mobile);
        TextView mmobile_sub = (TextView) contentView.findViewById(R.id.mobile_sub);
        // 手机号中间四位打码显示，另显示后四位
        if (mobile != null) {
            // Needs at least 11 characters in mobile, or substring throws. For example,
            // "13812345678" shows "138****5678", and the second field shows "5678".
            mmobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
            mmobile_sub.setText(mobile.substring(7, 11));
        }

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A background drawable is set so that outside touches on a focusable PopupWindow can
        // dismiss it.
        this.setBackgroundDrawable(new ColorDrawable());
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popup_anim);

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Lowers the whole Activity window's alpha to 0.5 once the popup is up, which dims
        // everything behind it.
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.alpha = 0.5f;
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full opacity, undoing the dimming applied in showAtLocation.
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.alpha = 1f;
        ((Activity) mContext).getWindow().setAttributes(params);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_parent:
                dismiss();
                break;
            case R.id.know:
                // Dismisses first so the window alpha is restored before the new Activity starts.
                dismiss();
                Intent intent = new Intent(mContext, DoubleJoyActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
