package com.brirara.shopper.view;

import android.content.Context;
import android.util.AttributeSet;

import lib.auto.view.MyListView;

/**
 * 高度完全展开、自身不滚动的 ListView（放在 ScrollView 中）
 */
public class NoScrollListView extends MyListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
