/*
 * View contract for the payment screen, covering every update it can receive: user balance, coupon
 * count, order details, delivery address, and the result of the old-password check. Payment
 * responses come in two stages, each with its own bean type. It also carries error prompts with a
 * code and message, a jump to the order page, and the submit button's state, which depends on
 * whether payment is possible and whether the default YF method is chosen.
 */
package com.brirara.shopper.callback.interfaces;

import com.brirara.shopper.bean.OnePaymentCallbackInfoBean;
import com.brirara.shopper.bean.OrderInfoBean;
import com.brirara.shopper.bean.ReceivingAddressBean;
import com.brirara.shopper.bean.TwoPaymentCallbackInfoBean;

/**
 * 支付订单View
 */
public interface IPayView {
    //根据用户的余额是否满足需求，判断是否选择YF支付（默认)
    void refreshUserInfoView();// 是否足够支付接口View
    void refreshCouponInfoView(boolean hasCouponCount,int CouponNum);
    void refreshOrderInfoView(OrderInfoBean orderInfoBean);//订单信息View回调
    void refreshDeliveryAddressView(ReceivingAddressBean.ListBean addressBean);//配送地址View回调
    void checkOldPayPsdView(boolean isTrue);//原密码是否正确View
    void payErrorPrompt(int code,String msg);//支付错误提示
    void submitPaymentInfoView(OnePaymentCallbackInfoBean twoPaymentCallbackInfoBean);//直接提交支付View
    void againSubmitPaymentInfoView(TwoPaymentCallbackInfoBean twoPaymentCallbackInfoBean);//提交后在提交支付View
    void startOrderInfoIntent();// 跳转订单信息页
    void upDatePayBtnStyles(boolean isCanPay,boolean isDefaultYFPay);//更新提交按钮样式
}
