// Replacement for utilcode 1.x (com.blankj.utilcode.utils), written from the app's calls:
// dp to pixels with the screen density of the context given to Utils.init.
package com.blankj.utilcode.utils;

public class ConvertUtils {

    public static int dp2px(float dpValue) {
        float density = Utils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
