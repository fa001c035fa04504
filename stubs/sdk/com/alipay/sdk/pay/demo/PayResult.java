// Stand-in for the PayResult class of Alipay's demo code: reads an Alipay pay result given as
// the map of its parts ("resultStatus", "result"). "9000" is paid, "8000" is being
// confirmed, anything else is not paid. No payment is made here.
package com.alipay.sdk.pay.demo;

import java.util.Map;

public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
