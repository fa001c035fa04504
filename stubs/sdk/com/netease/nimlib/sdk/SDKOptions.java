// Stand-in for the NetEase NIM SDK: the options given to NIMClient.init.
package com.netease.nimlib.sdk;

public class SDKOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;
}
