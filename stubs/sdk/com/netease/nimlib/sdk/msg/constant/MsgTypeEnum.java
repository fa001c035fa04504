// Stand-in for the NetEase NIM SDK: the kind of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    audio,
    video,
    custom,
    notification
}
