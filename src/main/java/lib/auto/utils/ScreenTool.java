package lib.auto.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕相关
 */
public class ScreenTool {

    /**
     * 屏幕宽高（px），[0] 宽，[1] 高
     */
    public static int[] getNormalWH(Activity act) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 横屏时隐藏状态栏（全屏），竖屏时恢复状态栏
     */
    public static void reSetStatusBar(Activity act) {
        if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
