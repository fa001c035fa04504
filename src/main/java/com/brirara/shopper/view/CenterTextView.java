package com.brirara.shopper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字居中显示的 TextView
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
