// Stand-in for the NetEase NIM SDK: the kind of a team notification message.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    UpdateTeam
}
