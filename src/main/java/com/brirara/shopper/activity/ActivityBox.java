/*
 * Static fields hold one instance each of two H5 activity types.
 */
package com.brirara.shopper.activity;

import com.brirara.shopper.share.WebViewH5Activity;

public class ActivityBox {
    public static WebViewH5Activity webViewH5Activity;
    public static ShowH5Activity showH5Activity;
}
