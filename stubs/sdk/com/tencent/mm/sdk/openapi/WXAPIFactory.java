// Stand-in for the old WeChat SDK (com.tencent.mm.sdk). WeChat itself (sign-in, share, pay) is
// not rebuilt: the IWXAPI made here accepts the app's request and answers it the way WeChat
// does, by starting the app's entry activity (<package>.wxapi.WXPayEntryActivity for a pay
// request, <package>.wxapi.WXEntryActivity for the others) with the answer in the intent
// extras; the entry activity's handleIntent(intent, this) reads it back into a BaseResp and
// calls its onResp.
// The answer is "cancelled" (BaseResp.ErrCode.ERR_USER_CANCEL): a payment stays unpaid, a share
// or sign-in is cancelled. Only a test may set another answer, with setTestAnswer(errCode,
// authCode) (authCode is the SendAuth.Resp.code given when errCode is ERR_OK).
// WeChat counts as installed and supporting the API, so the app's code goes on to send its
// request; a test may say otherwise with setTestWXAppInstalled(false), and then sendReq
// returns false as it does when WeChat cannot be opened.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String EXTRA_TYPE = "wxapi_standin_type";
    private static final String EXTRA_ERR_CODE = "wxapi_standin_err_code";
    private static final String EXTRA_TRANSACTION = "wxapi_standin_transaction";
    private static final String EXTRA_CODE = "wxapi_standin_code";

    private static boolean installed = true;
    private static int answerErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static String answerAuthCode;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    /** For tests only: the errCode (and sign-in code) of the next answers. */
    public static void setTestAnswer(int errCode, String authCode) {
        answerErrCode = errCode;
        answerAuthCode = authCode;
    }

    /** For tests only: whether WeChat counts as installed. */
    public static void setTestWXAppInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return installed;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installed) {
                return false;
            }
            String entry = req.getType() == 5 ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + entry);
            intent.putExtra(EXTRA_TYPE, req.getType());
            intent.putExtra(EXTRA_ERR_CODE, answerErrCode);
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            if (answerErrCode == BaseResp.ErrCode.ERR_OK) {
                intent.putExtra(EXTRA_CODE, answerAuthCode);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
                case 1:
                    SendAuth.Resp authResp = new SendAuth.Resp();
                    authResp.code = intent.getStringExtra(EXTRA_CODE);
                    resp = authResp;
                    break;
                case 5:
                    resp = new PayResp();
                    break;
                default:
                    resp = new SendMessageToWX.Resp();
                    break;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
