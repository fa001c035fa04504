// Stand-in for ShareSDK (cn.sharesdk): the base of the app's wxapi.WXPayEntryActivity, a plain
// Activity; the answers of the WeChat stand-in reach it through IWXAPI.handleIntent.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
