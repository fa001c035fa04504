package com.brirara.shopper.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时 adjustResize 不生效（Android issue 54971）：键盘弹出时把 View 的高度改为可见区域的高度，
 * 收起后还原
 */
public class AndroidBug54971Workaround {

    public static void assistActivity(View content) {
        new AndroidBug54971Workaround(content);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;
    private int originalHeight;

    private AndroidBug54971Workaround(View content) {
        mChildOfContent = content;
        frameLayoutParams = mChildOfContent.getLayoutParams();
        originalHeight = frameLayoutParams.height;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            // 可见区域比整个窗口少四分之一以上，认为键盘弹出
            if (usableHeightSansKeyboard - usableHeightNow > usableHeightSansKeyboard / 4) {
                frameLayoutParams.height = usableHeightNow;
            } else {
                frameLayoutParams.height = originalHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
