/*
 * A clickable span that, when tapped, opens a dialog showing its text with close and use actions.
 * Use sends the text back as the tooSay extra with result code 200 and finishes the screen. The
 * Context must be a TooSayActivity, because onClick casts it to Activity and the use handler casts
 * it to TooSayActivity.
 */
package com.brirara.shopper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.TooSayActivity;

import lib.auto.utils.AutoDialog;

public class ReadMoreClickableSpan extends ClickableSpan {

    private Context context;
    /**
     * Replaced on each click, so both listeners dismiss the dialog created by the most recent
     * click, and a listener run before any click finds it null.
     */
    private Dialog dialog;
    public String text;

    public ReadMoreClickableSpan(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void onClick(View widget) {

        View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.dia_too_say, null);
        TextView content_tv = (TextView) layout.findViewById(R.id.content_tv);
        TextView close_tv = (TextView) layout.findViewById(R.id.close_tv);
        close_tv.setOnClickListener(onCloseClick);
        TextView use_tv = (TextView) layout.findViewById(R.id.use_tv);
        use_tv.setOnClickListener(onUseClick);
        content_tv.setText(text);


        dialog = AutoDialog.gridDialog((Activity) context, layout, 0.7f, 0.5f);

    }

    View.OnClickListener onCloseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        dialog.dismiss();
        }
    };

    View.OnClickListener onUseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the dialog before setting the result and finishing, so it does not outlive
            // the Activity.
            dialog.dismiss();
            Intent it = new Intent();
            it.putExtra("tooSay", text);
            ((TooSayActivity)context).setResult(200, it);
            ((TooSayActivity)context).finish();
        }
    };

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(0xff0abffa);
        ds.clearShadowLayer();
        ds.setUnderlineText(false);
        ds.bgColor=0x000000;
    }
}
