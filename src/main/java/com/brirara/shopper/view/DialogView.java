/*
 * Builds and shows a confirm dialog whose back key and outside taps are disabled, then recolours
 * the buttons and restyles the message after showing it.
 */
package com.brirara.shopper.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

public class DialogView {
	public static AlertDialog dialog(Context myContext, String title, String strPositiveButton, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
		// The title argument becomes the dialog's message. Because the dialog is not cancelable,
		// only the two buttons close it.
		builder.setMessage(title)
			.setCancelable(false)
			.setPositiveButton(strPositiveButton, listener)
			.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();  
				}
			});
		AlertDialog alertDialog = builder.create();
		// getButton returns null until the dialog is shown, so show() must come before the buttons
		// and message view are looked up.
		alertDialog.show();
		Button mNegativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		Button mPositiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// The message view is found by its platform resource name. The styled text is the string
		// passed as title.
		int titleId = myContext.getResources().getIdentifier("message","id", "android");
		TextView titleTxt = (TextView) alertDialog.findViewById(titleId);
		mNegativeButton.setTextColor(Color.parseColor("#0abffa"));
		mPositiveButton.setTextColor(Color.parseColor("#0abffa"));
		titleTxt.setTextColor(Color.parseColor("#333333"));
		titleTxt.setTextSize(18);
		titleTxt.setGravity(Gravity.CENTER);
		return alertDialog;
	}
}
