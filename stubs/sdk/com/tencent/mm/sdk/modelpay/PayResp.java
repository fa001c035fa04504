// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the answer to a WeChat Pay request
// (type 5), which the app's WXPayEntryActivity receives.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return 5;
    }
}
