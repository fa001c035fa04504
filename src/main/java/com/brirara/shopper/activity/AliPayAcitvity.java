package com.brirara.shopper.activity;

import android.text.TextUtils;

import com.alipay.sdk.pay.demo.PayResult;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.userinfo.EventBaseData;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import lib.auto.log.AutoLog;

/**
 * 支付宝支付：把服务器生成的支付参数（"result"）交给支付宝，按支付宝返回的结果通过 EventBus 通知
 * 发起支付的页面（11 支付宝支付成功，12 支付宝支付失败），然后关闭。
 * 支付宝客户端在应用之外，这里由本页代替它答复：默认为未支付（resultStatus 6001，用户取消）。
 */
public class AliPayAcitvity extends BaseActivity {
    private static final String TAG = "AliPayAcitvity";

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_alipay);
    }

    @Override
    public void initData() {
        super.initData();
        String orderInfo = getIntent().getExtras().getString("result");
        AutoLog.v(TAG, "支付宝支付参数：" + orderInfo);
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        PayResult payResult = new PayResult(result);
        // resultStatus 为 9000 代表支付成功
        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
            EventBus.getDefault().post(new EventBaseData("支付宝支付成功", 11));
        } else {
            EventBus.getDefault().post(new EventBaseData("支付宝支付失败", 12));
        }
        finish();
    }
}
