package com.brirara.shopper.view;

import android.content.Context;
import android.util.AttributeSet;

import lib.auto.view.MyGridView;

/**
 * 群聊信息的成员格子，高度完全展开（放在 ScrollView 中）
 */
public class ChatInfoGridView extends MyGridView {

    public ChatInfoGridView(Context context) {
        super(context);
    }

    public ChatInfoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
