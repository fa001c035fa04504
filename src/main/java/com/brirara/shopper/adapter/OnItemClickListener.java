package com.brirara.shopper.adapter;

import android.view.View;

/**
 * 列表item中子view的点击事件监听器
 */
public interface OnItemClickListener {
    /**
     * 子view的点击事件
     * @param view 点击的view
     * @param position view在list中的位置
     */
    public void onItemClick(View view, int position);
}
