package com.brirara.shopper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 备注、名称等输入框
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
