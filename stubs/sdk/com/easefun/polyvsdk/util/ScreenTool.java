// Stand-in for the Polyv video SDK's ScreenTool: screen sizes and the status bar for the
// portrait/landscape video screens.
package com.easefun.polyvsdk.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenTool {

    /** The screen's width and height as held upright: {shorter side, longer side}, in pixels. */
    public static int[] getNormalWH(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new int[]{Math.min(dm.widthPixels, dm.heightPixels), Math.max(dm.widthPixels, dm.heightPixels)};
    }

    /** Hides the status bar in landscape (full-screen video) and shows it again in portrait. */
    public static void reSetStatusBar(Activity activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
