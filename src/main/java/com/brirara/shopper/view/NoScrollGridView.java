package com.brirara.shopper.view;

import android.content.Context;
import android.util.AttributeSet;

import lib.auto.view.MyGridView;

/**
 * 高度完全展开、自身不滚动的 GridView（放在 ScrollView 或列表头中）
 */
public class NoScrollGridView extends MyGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
