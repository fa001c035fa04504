// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a request the app sends to WeChat
// through IWXAPI.sendReq. Each request type says its command type (getType).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
