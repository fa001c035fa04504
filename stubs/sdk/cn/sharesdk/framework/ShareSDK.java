// Stand-in for ShareSDK (cn.sharesdk): hands out the share platforms by name (see Platform for
// how a share is answered).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context ctx) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
