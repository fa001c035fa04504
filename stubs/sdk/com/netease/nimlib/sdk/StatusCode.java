// Stand-in for the NetEase NIM SDK: the online status that AuthServiceObserver.observeOnlineStatus reports.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    NET_BROKEN,
    LOGINED,
    KICKOUT,
    KICK_BY_OTHER_CLIENT
}
