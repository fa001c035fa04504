/*
 * Builds a full-screen dialog from the activity_more_pop layout, picks its two text lines by type,
 * shows it at once and returns it to the caller.
 */
package com.brirara.shopper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brirara.shopper.R;

public class MorePopupView {
    public static Dialog dialog(Context myContext, int itype) {
        View v = LayoutInflater.from(myContext).inflate(
                R.layout.activity_more_pop, null);
        final Dialog chatdialog = new Dialog(myContext, R.style.MorePopup);

        TextView strtext1 = (TextView) v.findViewById(R.id.pop_more_tv);
        TextView strtext2 = (TextView) v.findViewById(R.id.pop_more_tv1);
        // itype 0 and itype 1 each select their own text pair; any other value falls back to the
        // third pair.
        if (itype == 0) {
            strtext1.setText(R.string.friend_more);
            strtext2.setText(R.string.friend_moredel);
        } else if (itype == 1) {
            strtext1.setText(R.string.group_more);
            strtext2.setText(R.string.group_moredel);
        } else {
            strtext1.setText(R.string.other_login);
            strtext2.setText(R.string.other_logout);
        }


        Button btnno = (Button) v.findViewById(R.id.btn_no);
        // Only the btn_no button gets a listener here, and it closes the dialog.
        btnno.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chatdialog.dismiss();
                chatdialog.cancel();
            }
        });

        Window window = chatdialog.getWindow();
        // The window matches its parent in both directions and is centered; the same params are
        // reused for the content view.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        chatdialog.setContentView(v, layoutParams);
        // The dialog is already showing when it is returned, so callers need not call show.
        chatdialog.show();
        return chatdialog;
    }


}
