/*
 * Starts a WeChat app payment from a JSON string of prepaid order fields. Callers get the lazily
 * created shared instance from getWxPayUtils and call wxPay. wxPay creates and registers an
 * IWXAPI, stores it in the api field and passes the JSON to sendPayReq. sendPayReq reads that
 * field, so it works only after wxPay has set it.
 */
package com.brirara.shopper.utils;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import lib.auto.log.AutoLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayUtils {
    private static final String TAG = "WXPayUtils";
    private IWXAPI api;

    private static WXPayUtils wxPayUtils = null;

    /**
     * Double-checked locking creates the single instance on the first call.
     */
    public static WXPayUtils getWxPayUtils() {
        if (wxPayUtils == null) {
            synchronized (WXPayUtils.class) {
                if (wxPayUtils == null) {
                    wxPayUtils = new WXPayUtils();
                }
            }
        }
        return wxPayUtils;
    }

    /**
     * 调用微信支付
     */
    public boolean wxPay(Context context, String info) {
        AutoLog.v(TAG, "微信：" + info);

        api = WXAPIFactory.createWXAPI(context, null);
        /*
          将该app注册到微信
         */
        api.registerApp("YOUR_WX_APP_ID");
        boolean isLift = false;
        // A null info returns false without building a request.
        if (info != null) {
            isLift = sendPayReq(info);
        }
        AutoLog.v("Tag", "b:" + isLift);
        return isLift;
    }


    /**
     * 发送请求支付
     */
    private boolean sendPayReq(String json) {
        AutoLog.v(TAG, "sendPayReq: " + json);
        boolean sendReq = true;
        try {
            // The keys partnerid, prepayid, package, noncestr, timestamp and sign must all be
            // present; a missing key throws JSONException, and the method then returns false.
            JSONObject jsonObject = new JSONObject(json);
            PayReq request = new PayReq();
            request.appId = "YOUR_WX_APP_ID";
            request.partnerId = jsonObject.getString("partnerid");
            request.prepayId = jsonObject.getString("prepayid");
            request.packageValue = jsonObject.getString("package");
            request.nonceStr = jsonObject.getString("noncestr");
            request.timeStamp = jsonObject.getString("timestamp");
            request.sign = jsonObject.getString("sign");
            request.extData = "app data"; // optional
            AutoLog.v(TAG, "微信解析结果：appId:" + request.appId
                    + ",partnerId：" + request.partnerId
                    + ",prepayId：" + request.prepayId + "，" +
                    "packageValue：" + request.packageValue + "," +
                    "nonceStr：" + request.nonceStr + "," +
                    "timeStamp：" + request.timeStamp + "," +
                    "sign：" + request.sign + "," +
                    "extData：" + request.extData);

            api.registerApp("YOUR_WX_APP_ID");
            //发起支付
            sendReq = api.sendReq(request);
            AutoLog.v("Tag", "a:" + sendReq);
        } catch (JSONException e) {
            AutoLog.v(TAG, "支付信息有误！" + e.getMessage());
            e.printStackTrace();
            sendReq = false;
        }
        return sendReq;
    }
}
