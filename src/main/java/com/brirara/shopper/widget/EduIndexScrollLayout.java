package com.brirara.shopper.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 教育超市首页的可收起头部布局，行为同 NestedScrollLayout（OnScrollListener 也沿用它的）
 */
public class EduIndexScrollLayout extends NestedScrollLayout {

    public EduIndexScrollLayout(Context context) {
        super(context);
    }

    public EduIndexScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
