// Stand-in for the JPush SDK (cn.jpush.android): the push service is not rebuilt. It holds the
// intent action and extra keys the app's JPushReceiver and JPushInfoService read, with the
// values JPush uses, so broadcasts carrying them reach the app's own code; init, setDebugMode
// and reportNotificationOpened do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_BIG_TEXT = "cn.jpush.android.BIG_TEXT";

    public static void init(Context ctx) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void reportNotificationOpened(Context ctx, String msgId) {
    }
}
