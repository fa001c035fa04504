// Replacement for XTabLayout (com.androidkun.xtablayout), written from the app's calls: the
// support design TabLayout whose tabs are XTabLayout.Tab, plus setxTabDisplayNum(n): n tabs
// share the width; with more tabs than n the strip scrolls.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class XTabLayout extends TabLayout {

    public static class Tab extends TabLayout.Tab {
    }

    private int xTabDisplayNum;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setxTabDisplayNum(int num) {
        xTabDisplayNum = num;
        requestLayout();
    }

    @Override
    protected TabLayout.Tab createTabFromPool() {
        return new Tab();
    }

    @Override
    public Tab getTabAt(int index) {
        return (Tab) super.getTabAt(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (xTabDisplayNum > 0 && getChildCount() > 0) {
            ViewGroup strip = (ViewGroup) getChildAt(0);
            int mode = strip.getChildCount() > xTabDisplayNum ? MODE_SCROLLABLE : MODE_FIXED;
            if (getTabMode() != mode) {
                setTabMode(mode);
            }
            int tabWidth = MeasureSpec.getSize(widthMeasureSpec) / xTabDisplayNum;
            for (int i = 0; i < strip.getChildCount(); i++) {
                strip.getChildAt(i).setMinimumWidth(tabWidth);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
