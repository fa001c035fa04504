/*
 * Payment-screen network requests: user, coupon, order and address lookups, a check of the old pay
 * password, and a two-step payment submission. The second step takes one order number plus a pay
 * type. Coupon lookup takes an int user id where the others take a String.
 */
package com.brirara.shopper.callback.interfaces;

/**
 * 支付方式请求网络管理接口类
 */

public interface IPayMentNet {
   void refreshUserInfo(String userId);//已登录用户账号信息
    void queryUserCoupon(int userId); //查询用户优惠券
    void refreshOrderInfo(String orderNo); //订单信息
    void refreshDeliveryAddress(String userId); //查询配送地址
    void checkOldPayPsd(String userId, String payPassword); //查询就的支付密码是否正确
    void submitPaymentInfo(String orderNos);//提交支付信息获取到最早的回调支付信息
    void againSubmitPaymentInfo(String orderNo,int payType);//提交支付信息获取到的第二次回调支付信息
}
