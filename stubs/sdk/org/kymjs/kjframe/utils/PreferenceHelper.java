// Replacement for the KJFrame library, written from the app's calls: values kept in the
// SharedPreferences file fileName under key k.
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private static SharedPreferences preferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String k, int v) {
        preferences(context, fileName).edit().putInt(k, v).apply();
    }

    public static void write(Context context, String fileName, String k, boolean v) {
        preferences(context, fileName).edit().putBoolean(k, v).apply();
    }

    public static void write(Context context, String fileName, String k, String v) {
        preferences(context, fileName).edit().putString(k, v).apply();
    }

    public static int readInt(Context context, String fileName, String k, int defv) {
        return preferences(context, fileName).getInt(k, defv);
    }

    public static boolean readBoolean(Context context, String fileName, String k) {
        return readBoolean(context, fileName, k, false);
    }

    public static boolean readBoolean(Context context, String fileName, String k, boolean defv) {
        return preferences(context, fileName).getBoolean(k, defv);
    }

    /** "" when nothing is stored under k. */
    public static String readString(Context context, String fileName, String k) {
        return readString(context, fileName, k, "");
    }

    public static String readString(Context context, String fileName, String k, String defv) {
        return preferences(context, fileName).getString(k, defv);
    }
}
