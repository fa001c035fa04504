/*
 * Builds, shows and returns an alert that cannot be cancelled; the title argument is shown as its
 * message, and its single positive button calls onClick.
 */
package com.brirara.shopper.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MsgDialog {

    public static AlertDialog dialog(Context myContext, String title, String btnText, DialogInterface.OnClickListener onClick){
        AlertDialog.Builder builder=new AlertDialog.Builder(myContext);
        builder.setMessage(title).setCancelable(false)
                .setPositiveButton(btnText, onClick);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

}
