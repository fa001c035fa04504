// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the answer WeChat gives to a request,
// handed to the app's entry activity (IWXAPIEventHandler.onResp) by IWXAPI.handleIntent.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String transaction;

    public abstract int getType();
}
