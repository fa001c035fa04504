package lib.auto.log;

import android.util.Log;

/**
 * 日志输出，IS_DEBUG 为 false 时全部不输出。
 * 单参数的方法使用默认 TAG；双参数的 msg 可以是任意对象（数字等），按 String.valueOf 输出。
 */
public class AutoLog {

    /** 是否输出日志 */
    public static boolean IS_DEBUG = true;

    private static final String TAG = "AutoLog";

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, Object msg) {
        if (IS_DEBUG) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        if (IS_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, Object msg) {
        if (IS_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (IS_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
