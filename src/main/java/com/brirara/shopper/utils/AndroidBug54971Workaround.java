package com.brirara.shopper.utils;

import android.view.View;

import lib.auto.utils.AtKeyBoardUp;

/**
 * 软键盘弹出时 adjustResize 不生效（Android issue 54971）：键盘弹出时把 View 的高度改为可见区域的高度，
 * 收起后还原
 */
public class AndroidBug54971Workaround {

    public static void assistActivity(View content) {
        AtKeyBoardUp.assistView(content);
    }
}
