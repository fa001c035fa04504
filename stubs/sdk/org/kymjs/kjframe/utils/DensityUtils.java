// Replacement for the KJFrame library, written from the app's calls: dp and sp to pixels, and
// the screen width.
package org.kymjs.kjframe.utils;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** The screen width in pixels. */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
