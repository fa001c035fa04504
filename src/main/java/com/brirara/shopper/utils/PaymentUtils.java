/*
 * Money and contact display helpers: two-decimal price strings, products computed with BigDecimal
 * from the decimal string form of each number, masking of phone digits, and a WeChat availability
 * check that shows a toast when it fails.
 */
package com.brirara.shopper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.kymjs.kjframe.ui.ViewInject;

public class PaymentUtils {

    public static String getPriceFloat(float num) {
        // Always two decimals with at least one integer digit: 3.5 gives "3.50", and 0.125 gives
        // "0.12" under DecimalFormat's default half-even rounding.
        DecimalFormat dt = new DecimalFormat("0.00");
        return dt.format(num);
    }

    public static String getPriceDouble(double num) {
        DecimalFormat dt = new DecimalFormat("0.00");
        return dt.format(num);
    }

    /**
     * float乘法运算
     * @param f1
     * @param f2
     * @return
     */
    public static String multiplyFloat(float f1, int f2){
        DecimalFormat dt = new DecimalFormat("0.00");
        // Building from String.valueOf keeps the printed decimal value, so 0.1f times 3 is exactly
        // 0.3 before the float conversion and formats as "0.30".
        BigDecimal b1 = new BigDecimal(String.valueOf(f1));
        BigDecimal b2 = new BigDecimal(String.valueOf(f2));
        float f =b1.multiply(b2).floatValue();
        return dt.format(f);
    }

    /**
     * double乘法运算
     * @param f1
     * @param f2
     * @return
     */
    public static String multiplyDouble(double f1, int f2){
        DecimalFormat dt = new DecimalFormat("0.00");
        BigDecimal b1 = new BigDecimal(String.valueOf(f1));
        BigDecimal b2 = new BigDecimal(String.valueOf(f2));
        double f =b1.multiply(b2).doubleValue();
        return dt.format(f);
    }
    /**
     * 手机号加密，第4到第7位替换为*
     * @param pNumber
     * @return
     */
    public static String encryptionPhone(String pNumber){

        //为空或长度不大于6时返回null
        if(TextUtils.isEmpty(pNumber)||pNumber.length()<=6){
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for(int i=0;i<pNumber.length();i++){
            char c = pNumber.charAt(i);
            // Indices 3 to 6 are masked, so 13812345678 becomes 138****5678, and a seven-character
            // input is masked through to its end.
            if(i>=3&&i<=6){
                stringBuilder.append('*');
            }else{
                stringBuilder.append(c);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * 判断是否安装微信且是否支持微信API
     *
     * @param context 上下文
     * @return 是否安装微信且是否支持微信API
     */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");//注册App到微信
        boolean isWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
        if (!isWXAppInstalledAndSupported)ViewInject.toast("未安装微信客户端！");
        return isWXAppInstalledAndSupported;
    }

}
