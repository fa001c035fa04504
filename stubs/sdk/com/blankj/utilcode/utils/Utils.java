// Replacement for utilcode 1.x (com.blankj.utilcode.utils), written from the app's calls:
// holds the application context the other helpers use; init(context) must run first.
package com.blankj.utilcode.utils;

import android.content.Context;

public class Utils {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
