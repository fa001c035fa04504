// Stand-in for the NetEase NIM SDK: the status bar notification settings. The stand-in keeps
// the config it is given and shows no notification; the app sets none of its fields, so it has
// none (the app stores it with Gson).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
