// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): app data carried by a message from WeChat.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
    public String filePath;
}
