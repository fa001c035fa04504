// Stand-in for the NetEase NIM SDK: the status bar notification settings. The stand-in keeps
// them and shows no notification. Plain fields only, since the app stores them with Gson.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {

    public boolean ring = true;

    public boolean vibrate = true;
}
