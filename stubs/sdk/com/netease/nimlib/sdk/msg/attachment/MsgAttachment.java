// Stand-in for the NetEase NIM SDK: the attachment of a message (a custom one is turned into JSON when it is received).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {

    String toJson(boolean send);
}
