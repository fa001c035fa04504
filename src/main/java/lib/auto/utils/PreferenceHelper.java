package lib.auto.utils;

import android.content.Context;

/**
 * SharedPreferences 读取，fileName 为文件名（MODE_PRIVATE）
 */
public class PreferenceHelper {

    public static boolean readBoolean(Context context, String fileName, String key, boolean defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
