package com.brirara.shopper.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 用外部浏览器打开链接
 */
public class OuterWebViewUtil {

    public static void outerOpen(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
