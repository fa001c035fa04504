// Stand-in for the NetEase NIM SDK: the attachment of a message, turned into JSON when it is sent.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {

    String toJson(boolean send);
}
