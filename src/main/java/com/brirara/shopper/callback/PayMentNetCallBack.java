/*
 * Runs the payment screen's network calls through KJHttpUtil and turns each JSON reply into a call
 * on the screen's IPayView, or into a toast on error. The one context given to the constructor
 * plays three roles: it is the request context, the IPayView that receives results, and the
 * BaseActivity whose progress dialog opens in onPreStart and closes in onFinish for the calls that
 * use one. Fetched user info is also written into the shared AppLication.userInfoBean before the
 * view is told to refresh. Each method starts one asynchronous request and returns at once, and
 * its result arrives later through the HttpCallBack overrides.
 */
package com.brirara.shopper.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CouponListBean;
import com.brirara.shopper.bean.OnePaymentCallbackInfoBean;
import com.brirara.shopper.bean.OrderInfoBean;
import com.brirara.shopper.bean.ReceivingAddressBean;
import com.brirara.shopper.bean.TwoPaymentCallbackInfoBean;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.callback.interfaces.IPayMentNet;
import com.brirara.shopper.callback.interfaces.IPayView;
import com.brirara.shopper.utils.KJHttpUtil;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;

public class PayMentNetCallBack implements IPayMentNet {

    private IPayView iView;
    private Context context;

    /**
     * The context must implement IPayView, or this cast throws ClassCastException. For the methods
     * that show a progress dialog it must also be a BaseActivity.
     */
    public PayMentNetCallBack(Context context) {
        this.iView = (IPayView) context;
        this.context = context;
    }

    @Override
    public void refreshUserInfo(final String userId) {
        KJHttpUtil.httpgetUserInfo(context, userId, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The whole body is parsed as a UserInfoBean. A non-null result replaces the
                // app-wide AppLication.userInfoBean before refreshUserInfoView runs, so the view
                // can read the new value from there.
                UserInfoBean userInfoBean = JSON.parseObject(t, UserInfoBean.class);
                if (userInfoBean != null) {
                    AppLication.userInfoBean = userInfoBean;
                    iView.refreshUserInfoView();
                } else {
                    ViewInject.toast("数据有误！");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast("服务器错误！" + errorNo + "," + strMsg);
            }
        });
    }

    @Override
    public void refreshOrderInfo(String orderNum) {
        KJHttpUtil.getOrderInfo(context, orderNum, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                ((BaseActivity) context).startProgressDialog("正在加载中...", context);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                AutoLog.v("ContentValues", "待支付订单：" + t);
                // The body is parsed twice: first to test the integer code, where 0 means success,
                // and then to pull the nested result string that becomes an OrderInfoBean.
                if (JSON.parseObject(t).getInteger("code") == 0) {
                    String result = JSON.parseObject(t).getString("result");
                    OrderInfoBean orderInfoBean = JSON.parseObject(result, OrderInfoBean.class);
                    if (orderInfoBean != null) {
                        iView.refreshOrderInfoView(orderInfoBean);
                    } else {
                        ViewInject.toast("数据异常！");
                    }

                } else {
                    ViewInject.toast("数据异常！");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast("服务器错误：" + errorNo + "," + strMsg);
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened in onPreStart, whichever of onSuccess or onFailure ran.
                super.onFinish();
                ((BaseActivity) context).stopProgressDialog();
            }
        });
    }


    @Override
    public void refreshDeliveryAddress(String userId) {
        KJHttpUtil.getReceiveList(context, userId, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                ((BaseActivity)context).startProgressDialog("努力加载中",context);
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                ((BaseActivity)context).stopProgressDialog();
                // Success needs the string code "success", not 0 as in the order calls. The list
                // is then scanned, and only the first entry whose defaultFlag is 1 is sent to the
                // view.
                ReceivingAddressBean receivingAddressBean = JSON.parseObject(t, ReceivingAddressBean.class);
                if (receivingAddressBean != null) {
                    if ("success".equals(receivingAddressBean.getCode())) {
                        if (receivingAddressBean.getList() != null && receivingAddressBean.getList().size() > 0) {
                            for (ReceivingAddressBean.ListBean resultBean : receivingAddressBean.getList()) {
                                if (resultBean.getDefaultFlag() == 1) {
                                    iView.refreshDeliveryAddressView(resultBean);
                                    // Returning here skips the null fallback below, so the view
                                    // gets a single call for this reply.
                                    return;
                                }
                            }
                        }
                    } else {
                        ViewInject.toast("数据异常！");
                    }
                } else {
                    ViewInject.toast("数据异常！");
                }
                // Reached when no default address was found or the reply was rejected. For
                // example, a list of two entries whose defaultFlag is 0 and 0 ends here, and the
                // view receives null.
                iView.refreshDeliveryAddressView(null);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                AutoLog.v("ContentValues", "收货地址管理：" + errorNo + strMsg);
                ViewInject.toast("服务器错误："  + errorNo + ","  + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ((BaseActivity) context).stopProgressDialog();
            }
        });
    }

    @Override
    public void checkOldPayPsd(String userId, String md5Psd) {
        KJHttpUtil.checkOldPayPwd(context, userId, md5Psd, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // This endpoint also marks success with the string "success". A missing code or
                // any other value reports false. A network failure only shows a toast and never
                // calls checkOldPayPsdView.
                String code = JSON.parseObject(t).getString("code");
                if (code != null && code.equals("success")) {
                    iView.checkOldPayPsdView(true);
                } else {
                    iView.checkOldPayPsdView(false);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast("服务器错误："  + errorNo +  "," + strMsg);
            }
        });
    }

    @Override
    public void submitPaymentInfo(String submitFinalJson) {
        KJHttpUtil.getSubmitPaymentInfo(submitFinalJson, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                ((BaseActivity) context).startProgressDialog("正在核对支付信息，请稍等！", context);
                // Disables the pay button with the flags (false, true) while the request runs.
                // onFailure sets them back to (true, false), and onSuccess does not reset them
                // itself.
                iView.upDatePayBtnStyles(false, true);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                ((BaseActivity)context).stopProgressDialog();
                // Code 0 hands the nested result, parsed as an OnePaymentCallbackInfoBean, to the
                // view. Any other code goes to payErrorPrompt with the server's message, and no
                // toast is shown from here.
                int code = JSON.parseObject(t).getInteger("code");
                String message = JSON.parseObject(t).getString("message");
                if (code==0) {
                    String resultJson = JSON.parseObject(t).getString("result");
                    OnePaymentCallbackInfoBean onePaymentCallbackInfoBean = JSON.parseObject(resultJson, OnePaymentCallbackInfoBean.class);
                    iView.submitPaymentInfoView(onePaymentCallbackInfoBean);
                }else {
                    iView.payErrorPrompt(code,message);
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                ((BaseActivity)context).stopProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                iView.upDatePayBtnStyles(true, false);
                ViewInject.toast("服务器错误，支付失败！请稍后重试！");
            }
        });
    }

    @Override
    public void againSubmitPaymentInfo(String orderNum, int payment) {
        KJHttpUtil.getTwoSubmitPaymentInfo(context, orderNum, payment, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                ((BaseActivity) context).startProgressDialog("正在核对支付信息，请稍等！", context);
                // Same pay-button lockout as in submitPaymentInfo. It is undone only in onFailure.
                iView.upDatePayBtnStyles(false, true);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                AutoLog.v("ContentValues", "再次支付接口回调" + t);
                // There are three outcomes. Code 0 passes the parsed TwoPaymentCallbackInfoBean to
                // the view. Code -1 is treated as an expired order and shows a fixed toast. Any
                // other code shows the server's message. Both failure codes then send the user on
                // through startOrderInfoIntent instead of re-enabling the button.
                int code = JSON.parseObject(t).getInteger("code");
                if (code == 0) {
                    String resultJson = JSON.parseObject(t).getString("result");
                    TwoPaymentCallbackInfoBean twoPaymentCallbackInfoBean = JSON.parseObject(resultJson, TwoPaymentCallbackInfoBean.class);
                    iView.againSubmitPaymentInfoView(twoPaymentCallbackInfoBean);
                } else if (code == -1) {
                    ViewInject.toast("订单超时！请重新下单！");
                    iView.startOrderInfoIntent();
                } else {
                    ViewInject.toast(JSON.parseObject(t).getString("message"));
                    iView.startOrderInfoIntent();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast("服务器异常！"+ errorNo + strMsg);
                // Only a network failure re-enables the pay button.
                iView.upDatePayBtnStyles(true, false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ((BaseActivity) context).stopProgressDialog();
            }
        });
    }

    @Override
    public void queryUserCoupon(int resourceId) {
        KJHttpUtil.getUserResourceCoupons(context, resourceId, 1, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                CouponListBean couponListBean = JSON.parseObject(t, CouponListBean.class);

                // Code 0 with a positive count reports the first coupon's couponInfoId. For
                // example, count 3 sends true and the id of result item 0, while count 0 sends
                // false with id 0. This call shows no progress dialog.
                if (couponListBean != null && couponListBean.getCode() == 0) {
                    if (couponListBean.getCount() > 0) {
                        iView.refreshCouponInfoView(true,couponListBean.getResult().get(0).getCouponInfoId());
                    } else {
                        iView.refreshCouponInfoView(false,0);
                    }
                } else {
                    ViewInject.toast("数据异常！请关闭当前页面稍后重试！");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast("服务器异常！请稍后重试！");
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }
}
