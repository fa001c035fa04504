// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the request WeChat sends to the app to
// show a message (type 4). The stand-in never sends one; the type exists for the entry activities.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class ShowMessageFromWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}
