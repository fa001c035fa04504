// Stand-in for the NetEase NIM SDK: a custom notification (a JSON content that is not a chat
// message). The sender fills it with the setters; see MsgService.receive.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public class CustomNotification implements Serializable {

    private String content;

    /** Never set: the app's notifications carry no session type. */
    public SessionTypeEnum getSessionType() {
        return null;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
