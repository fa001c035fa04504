/*
 * Shows one order's details and actions. setRootView reads the order number and source screen from
 * the intent, and every onResume sends the order request. Its callback, httpcallback, parses the
 * result into orderInfoBean and builds the price strings in setPriceData. It then fills either the
 * physical-goods layout (setData) or the ticket, e-voucher and recharge layout (setVirtalData);
 * both end in setOrderType, which sets the status text and buttons. The two bottom buttons change
 * role with the nopay flag: cancel and pay while the order is unpaid, logistics and confirm
 * receipt otherwise, and for unpaid orders a Handler counts down the remaining time and reloads
 * the order when it reaches zero. Cancel, confirm receipt and logistics each use their own
 * HttpCallBack; cancel and confirm reload the order on success, while share hands off to
 * TransactionShareUtils.
 */
package com.brirara.shopper.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.LogistInfoBean;
import com.brirara.shopper.bean.OrderInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.Arith;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.MD5Util;
import com.brirara.shopper.utils.TransactionShareUtils;
import com.brirara.shopper.view.DetailsSharePopup;
import com.brirara.shopper.view.NodeProgress.LogisticsData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;
import lib.auto.view.layout.SelectLayout;
import lib.auto.view.popup.AutoPopupWindow;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * Function:订单详情
 */
public class OrderInfomationActivity extends BaseActivity {
    @BindView(id = R.id.lin_main)
    private LinearLayout lin_main; // 布局
    @BindView(id = R.id.title_middle_tv)
    private TextView tv_title; // 名字
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView img_left; // 返回键
    @BindView(id = R.id.order_evaluation, click = true)
    private Button bt_order_evaluation; // 评论晒单
    /**
     * This button also acts as the cancel-order button while nopay is true; setTextTime relabels
     * it and widgetClick routes its tap.
     */
    @BindView(id = R.id.order_looklogistice, click = true)
    private Button bt_order_looklogistice; // 查看物流
    /**
     * This button also acts as the pay button while nopay is true; setTextTime relabels and
     * recolours it, and setOrderType restores the 确认收货 label once the order is paid.
     */
    @BindView(id = R.id.order_suregetorder, click = true)
    private Button bt_order_suregetorder; // 确认收货
    @BindView(id = R.id.logisticeinfo_imgtocouriertype, click = true)
    private ImageView img_logisticeinfo_imgtocouriertype; // 物流配送方式详情
    @BindView(id = R.id.tv_order)
    TextView tv_order;
    @BindView(id = R.id.order_button)
    private LinearLayout rela_button; // 按钮布局
    @BindView(id = R.id.logisticeinfo_couriercompany)
    private TextView tv_logisticeinfo_couriercompany; // 快递公司
    @BindView(id = R.id.logisticeinfo_couriernumber)
    private TextView tv_logisticeinfo_couriernumber; // 快递编号
    @BindView(id = R.id.orderinfomation_consignee)
    private TextView tv_orderinfomation_consignee; // 收货人
    @BindView(id = R.id.orderinfomation_consigneephone)
    private TextView tv_orderinfomation_consigneephone; // 收货人电话
    @BindView(id = R.id.orderinfomation_address)
    private TextView tv_orderinfomation_address; // 收货人地址
    @BindView(id = R.id.goods_img)
    private ImageView img_goods_img; // 商品图片
    @BindView(id = R.id.goods_name)
    private TextView tv_goods_name; // 商品名字
    @BindView(id = R.id.goods_price)
    private TextView tv_goods_price; // 商品价格
    @BindView(id = R.id.goods_number)
    private TextView tv_goods_number; // 商品数量
    @BindView(id = R.id.goods_color)
    private TextView tv_goods_color; // 商品颜色
    @BindView(id = R.id.order_type)
    private TextView tv_order_type; // 订单类型
    @BindView(id = R.id.order_number)
    private TextView tv_order_number; // 订单编号
    @BindView(id = R.id.order_time)
    private TextView tv_order_time; // 订单时间
    @BindView(id = R.id.order_money)
    private TextView tv_order_money; // 订单金额
    @BindView(id = R.id.invoice_title)
    private TextView tv_invoice_title; // 发票抬头
    @BindView(click = true, id = R.id.order_share)
    private Button bt_order_share; // 分享
    @BindView(id = R.id.orderinfo_webview)
    private WebView webView; // 商品详情

    @BindView(id = R.id.order_vouchers)
    private TextView tv_vouchers;               //优惠券
    @BindView(id = R.id.order_redevcelope)
    private TextView tv_redenvelope;            //红包
    @BindView(id = R.id.order_paytype)
    private TextView tv_order_paytype;          //支付方式
    @BindView(id = R.id.order_paytime)
    private TextView tv_paytime;                //支付时间
    /**
     * This is the invoice section header; it shows 没有发票信息 when the invoice title type is neither 1
     * nor 2.
     */
    @BindView(id = R.id.invoice_titleshow)
    private TextView getTv_invoice_titleshow;  //发票信息抬头
    @BindView(id = R.id.lin_orderinfo, click = true)
    private LinearLayout lin_orderinfo;         //订单详情
    @BindView(id = R.id.lin_singupinfo, click = true)
    private LinearLayout lin_singupinfo;        //报名信息
    @BindView(id = R.id.lin_logisticeinfo)
    private LinearLayout lin_logisticeinfo;     //物流信息
    @BindView(id = R.id.lin_order_type)
    private LinearLayout lin_ordertype;     //订单类型，实物 虚拟
    @BindView(id = R.id.singup_number)
    private TextView tv_singupnum;              //报名参加人数
    @BindView(id = R.id.lin_ordershop)
    private LinearLayout lin_ordershop;     //订单商品信息
    /**
     * httpcallback sets its visibility before setVirtalData runs, and setVirtalData then reads
     * that visibility to decide whether to load the confirmation HTML.
     */
    @BindView(id = R.id.lin_checkinfo)
    private LinearLayout lin_checkinfo;         //核销信息
    @BindView(id = R.id.lin_card)
    private LinearLayout lin_card;              //核销信息
    @BindView(id = R.id.but_card, click = true)
    private Button but_card;
    @BindView(id = R.id.order_recharge)
    LinearLayout lin_recharge;
    @BindView(id = R.id.recharge_title)
    TextView tv_rechargephone;
    @BindView(id = R.id.recharge_content)
    TextView tv_rechargecontect;
    @BindView(id = R.id.order_invoice)
    private LinearLayout lin_order_invoice; // 开发票
    @BindView(id = R.id.lin_order_type_time)
    private LinearLayout lin_order_type_time; // 支付/核销时间布局
    @BindView(id = R.id.text_order_type_time)
    private TextView text_order_type_timel; // 支付/核销时间
    @BindView(id = R.id.invoice_content)
    private LinearLayout lin_invoice_content; // 发票内容布局
    /**
     * Rounded-corner display options, built once in setRootView and reused for every product image
     * load.
     */
    private DisplayImageOptions options; // 商品图片
    /**
     * Replaced on every successful order response and also stored in AppLication.orderInfoBean,
     * which the sign-up click reads its batch id from.
     */
    private OrderInfoBean orderInfoBean; // 订单详情
    private String orderNumber; // 订单编号
    /**
     * Decides which endpoint setView calls and whether the back actions open the order list before
     * closing.
     */
    private String fromActivity; // 从那个activity过来的
    private ProgressDialog progressDialog;
    /**
     * The unit price text built in setPriceData; it is shown on the product row and passed to
     * LogisticsActivity.
     */
    private String goldAndPrice;                //价格
    /**
     * The amount actually paid, built in setPriceData and shown as the order total.
     */
    private String numGoldAndPrice;                //总价格
    private String shoppingIcon;
    /**
     * Holds the code field of the last logistics response, which is passed to LogisticsActivity;
     * it stays 0 until that response arrives.
     */
    private int code;
    private String shoppingName;

    /**
     * Set to 1 for orders with classification below 100 and 4 otherwise, then passed through to
     * TransactionShareUtils.
     */
    private int transactionType;
    // 分享
    private int orderID;
    private int groupId;
    private int resourceID;
    private String attributeValue;  // 商品属性
    /**
     * Passed unchanged to TransactionShareUtils, together with shareTypeTwo.
     */
    private String shareType = "3";
    private String shareTypeTwo = "1";
    /**
     * Set in startShare: 0 for the two WeChat targets and 1 for the other two.
     */
    private int shareMode = 0;
    private String shareUrl;
    private DetailsSharePopup sharePopup;
    private String shardName;
    private String recommend = "我刚刚换购了心仪的宝贝！你也快来吧！";

    /**
     * Assigned only in setOrderType: true for status 0, false for status 1 or 2. It decides which
     * action the two bottom buttons take.
     */
    private boolean nopay = false; // 是否是代付款
    /**
     * Holds minutes while message 1 drives the countdown, and seconds once message 2 takes over.
     */
    private int minue_time; // 代付款订单的倒计时
    private AutoPopupWindow autoPopupWindow;

    /**
     * Assigned in httpcallback from the classification: 1 for values below 100, 2 for 400, 3 for
     * 300 and 0 for any other value. setOrderType branches on it.
     */
    private int index; // 0 门票订单，1 实物订单 ，2 电子券订单

    private static String TAG = "OrderInfomationActivity";
    private Context context;

    /**
     * Runs before the screen is shown. When the intent has no extras, orderNumber and fromActivity
     * stay null, and setView passes the null order number on to the request.
     */
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_orderinfomation);
        context = this;
        options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(20))
                .build();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            orderNumber = bundle.getString("orderNumber");
            fromActivity = bundle.getString("source_type");
        }
    }

    /**
     * The order is reloaded on every resume, so coming back from the payment, evaluation or
     * logistics screens shows the current status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setHead();
        setView();
    }

    private void setView() {
        // An order reached straight after payment is fetched with a separate request and a true
        // flag; every other source uses the plain order request. Both replies go to httpcallback.
        if ("PaymentSuccessActivity".equals(fromActivity)) {
            KJHttpUtil.getOrderInfoPaySuccess(context, orderNumber, true, httpcallback);
        } else {
            KJHttpUtil.getOrderInfo(context, orderNumber, httpcallback);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_iv:
                // When the screen came from PaymentActivity, OrderListActivity is started before
                // this screen finishes; from any other source it just finishes.
                if ("PaymentActivity".equals(fromActivity)) {
                    Intent it = new Intent(context, OrderListActivity.class);
                    startActivity(it);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.lin_orderinfo:
                // The tap is ignored until the first order response has arrived. After that it
                // jumps using the first detail item's resource id.
                if (orderInfoBean == null) {
                    break;
                }
                JumpDirection.jumpClass(this, orderInfoBean.getDetailList().get(0).getResrouceID(), TAG, 1);
                break;
            case R.id.lin_singupinfo:
                // 报名信息
                String signup_str = Configer.HTTP_HOST_SIGN_UP + "/EnrollInfo/list?signUpId=" + AppLication.orderInfoBean.getBatchId() + "&source=2";
                // The sign-up URL uses the batch id from AppLication.orderInfoBean, which
                // httpcallback sets to the same object as this screen's order.
                AutoLog.v("Tag", "测试：" + signup_str);
                Intent its = new Intent(context, WebViewH5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("h5Url", signup_str);
                its.putExtras(bundle);
                startActivity(its);
                break;
            case R.id.order_evaluation:
                // 评论晒单
                Bundle bundle1 = new Bundle();
                // When isEvaluate is 0, the evaluation form opens with the order number, order id
                // and first item's resource id; any other value opens the existing evaluation by
                // its id.
                if (orderInfoBean.getIsEvaluate() == 0) {
                    // 没有评论晒单
                    bundle1.putString("ordernumber", orderNumber);
                    bundle1.putInt("orderid", orderInfoBean.getOrderID());
                    bundle1.putInt("resourceID", orderInfoBean.getDetailList().get(0).getResrouceID());
                    Intent it = new Intent(this, EvaluationActivity.class);
                    it.putExtras(bundle1);
                    startActivity(it);
                } else {
                    // 已经评论晒单
                    bundle1.putString("id", orderInfoBean.getEvaluateId());
                    Intent it = new Intent(this, EvaluationShowActivity.class);
                    it.putExtras(bundle1);
                    startActivity(it);
                }
                break;
            case R.id.order_looklogistice: // 查看物流
                // This is the same button that reads 取消订单 while nopay is true, so a tap either
                // cancels the unpaid order or opens logistics.
                if (nopay) {
                    delOrder();
                } else {
                    intentActivity();
                }
                break;
            case R.id.logisticeinfo_imgtocouriertype:
                // 查看物流
                intentActivity();
                break;
            case R.id.order_suregetorder: // 确认收货
                // While the order is unpaid this button reads 付款 and opens PaymentOrderActivity
                // with this screen named as source; otherwise it asks to confirm receipt.
                if (nopay) {
                    Intent intent = new Intent(context, PaymentOrderActivity.class);
                    intent.putExtra("orderNumber", orderNumber);
                    intent.putExtra("source_type", "OrderInfomationActivity");
                    startActivity(intent);
                } else {
                    sureGetLogist();
                }
                break;
            case R.id.order_share:

                // 分享
                groupId = orderInfoBean.getDetailList().get(0).getGroupId();
                // The share fields are refreshed from the first detail item on each tap. The popup
                // is created once and reused, and its clicks go to onclick.
                resourceID = orderInfoBean.getDetailList().get(0).getResrouceID();
                shoppingName = orderInfoBean.getDetailList().get(0).getName();
                attributeValue = orderInfoBean.getDetailList().get(0).getAttrContent();
                shoppingIcon = orderInfoBean.getDetailList().get(0).getImg();
                orderID = orderInfoBean.getOrderID();
                if (sharePopup == null) {
                    sharePopup = new DetailsSharePopup(context, onclick, "old");
                }
                sharePopup.showAtLocation(lin_main, Gravity.CENTER, 0, 0);
                break;
            case R.id.but_card:
                // 核销信息
                Bundle bundles = new Bundle();
                // The sign is the upper-cased MD5 of appUserId, orderNumber and the key joined as
                // a query string. The URL carries the sign but not the key.
                String key = Configer.CARD_COUPONS_KEY;
                String sign = "appUserId="
                        + AppLication.userInfoBean.getSpUserId() + "&orderNumber="
                        + orderNumber + "&key=" + key;
                sign = MD5Util.getMD5String(sign).toUpperCase();
                String urls = Configer.HTTP_HOST_SIGN_UP
                        + "/UserCard/Index?appUserId="
                        + AppLication.userInfoBean.getSpUserId() + "&orderNumber="
                        + orderNumber + "&sign=" + sign;
                bundles.putString("h5Url", urls);
                intentH5(bundles, WebViewH5Activity.class);
                break;
            default:
                break;
        }
    }

    // onclick()方法实现分享功能
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The popup is dismissed before the target is chosen. An id outside the four cases
            // leaves shardName as it was, and startShare still runs.
            if (sharePopup != null) {
                sharePopup.dismiss();
            }
            switch (view.getId()) {
                case R.id.share1_rl:               //朋友
                    shardName = "WeChatSession";
                    break;
                case R.id.share2_rl:               //朋友圈
                    shardName = "WeChatTimeline";
                    break;
                case R.id.share3_rl:               //心鱼朋友
                    shardName = "IntraoralFriend";
                    break;
                case R.id.share4_rl:               //心鱼内衣
                    shardName = "IntraoralSession";
                    break;
            }
            startShare();
        }
    };


    // 开始分享
    private void startShare() {
        // WeChat targets get a URL built from the resource id and shareMode 0; the other targets
        // get the bare resource id as text and shareMode 1. For example, resource 57 shared to
        // WeChatSession gives the base share URL followed by ?id=57.
        if ("WeChatSession".equals(shardName) || "WeChatTimeline".equals(shardName)) {
            shareUrl = Configer.TRANSACTION_LOCALSHAREURL + "?id=" + resourceID;
            shareMode = 0;
        } else {
            shareUrl = resourceID + "";
            shareMode = 1;
        }
        // 参数初始化完毕
        TransactionShareUtils transactionShareUtils = new TransactionShareUtils(resourceID, groupId, shareType, shareTypeTwo, shareUrl, shoppingName, attributeValue, orderID, shareMode, recommend, shoppingIcon, shardName, transactionType, context);
        // Every share parameter gathered above goes into TransactionShareUtils, and its
        // netGetParameter call carries the share onward.
        transactionShareUtils.netGetParameter();
    }

    // 确认收货
    private void sureGetLogist() {
        // Only the positive button sends a request. Cancelling the dialog or pressing 还没收到 closes
        // it with no effect. The request uses the current order's id and user id, and
        // sureOrdercallBack handles the reply.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        builder.setTitle("确认收货");
        builder.setNegativeButton("还没收到", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                KJHttpUtil.sureGetOrder(context, orderInfoBean.getOrderID(), orderInfoBean.getUserID(), sureOrdercallBack);

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void intentActivity() {
        // code comes from the last logistics response and goldAndPrice from setPriceData, so the
        // logistics screen receives whatever those last stored.
        Intent it = new Intent(context, LogisticsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        bundle.putInt("code", code);
        bundle.putString("goldAndPrice", goldAndPrice);
        it.putExtras(bundle);
        startActivity(it);
    }

    private void setHead() {
        img_left.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("订单详情");
    }

    // 代付款的时候删除订单
    private void delOrder() {
        String title = "取消订单";
        String message = "您确定要取消订单吗？取消后无法恢复!";
        // Any button in the popup dismisses it first, and only the confirm id sends the
        // cancellation. The field is then cleared, so the next call to setPopWindows builds a
        // fresh popup.
        View popView = SelectLayout.paymentPaymentTitelTwoView(this,
                "是", "否", message, title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        autoPopupWindow.dismiss();
                        switch (v.getId()) {
                            // 确定
                            case R.id.del_shopping_confirm_btn:
                                // 删除订单，网络请求
                                int orderID = orderInfoBean.getOrderID();
                                String key = Configer.CANCELLATION_OF_ORDER_KEY;
                                // The sign is the upper-cased MD5 of orderId=<id>&key=<key>; for
                                // order 1001 the text hashed is orderId=1001&key= followed by the
                                // key.
                                String sign = "orderId=" + orderID + "&key="
                                        + key;
                                sign = MD5Util.getMD5String(sign)
                                        .toUpperCase();
                                KJHttpUtil.deleOrder(context, orderID, sign, delOrderCallBack);
                                break;
                        }
                        if (autoPopupWindow != null) {
                            autoPopupWindow = null;
                        }
                    }
                });
        setPopWindows(popView);
    }

    private void setPopWindows(View popView) {
        // A new popup is built on each call and kept in autoPopupWindow so that delOrder's
        // listener can dismiss it.
        autoPopupWindow = new AutoPopupWindow(this, popView,
                R.style.popup_anim_style, 1426063360);
        autoPopupWindow.showAtLocation(lin_main, Gravity.CENTER,
                0, 0);
    }

    /**
     * Fills the physical-goods layout. setPriceData must run first, because goldAndPrice and
     * numGoldAndPrice are shown here, and index must already be set, because setOrderType reads
     * it. The button visibility set here for delivery status 3 and 4 can be changed again by
     * setOrderType, which runs later.
     */
    private void setData() {
        // 物流信息
        if (orderInfoBean.getDeliveryStatus() == 3 || orderInfoBean.getDeliveryStatus() == 4) {
            // Delivery status 3 or 4 shows the courier details and fetches the tracking list
            // through callBack. Status 3 offers logistics and receipt confirmation; status 4
            // offers logistics, evaluation and share.
            lin_logisticeinfo.setVisibility(View.VISIBLE);
            tv_logisticeinfo_couriercompany.setText(orderInfoBean.getLogisticsName());
            tv_logisticeinfo_couriernumber.setText(orderInfoBean.getLogisticsNum());
            KJHttpUtil.getLogistInfo(orderNumber, callBack);
            if (orderInfoBean.getDeliveryStatus() == 3) {
                bt_order_looklogistice.setVisibility(View.VISIBLE);
                bt_order_suregetorder.setVisibility(View.VISIBLE);
            } else if (orderInfoBean.getDeliveryStatus() == 4) {
                bt_order_looklogistice.setVisibility(View.VISIBLE);
                bt_order_evaluation.setVisibility(View.VISIBLE);
                bt_order_share.setVisibility(View.VISIBLE);
                bt_order_suregetorder.setVisibility(View.GONE);
            }
        } else {
            lin_logisticeinfo.setVisibility(View.GONE);
        }
        // 收货人信息
        tv_orderinfomation_consignee.setText(orderInfoBean.getTakeName());
        tv_orderinfomation_consigneephone.setText(orderInfoBean.getMobile());
        // The address is the province, city, area and street strings joined with no separator.
        tv_orderinfomation_address.setText(orderInfoBean.getRProvince()
                + orderInfoBean.getRCity() + orderInfoBean.getRArea()
                + orderInfoBean.getAddress());
        // 商品信息
        ImageLoader.getInstance().displayImage(
                orderInfoBean.getDetailList().get(0).getImg(), img_goods_img,
                options);
        // Only the first detail item is shown, even when the order holds more than one.
        tv_goods_name.setText(orderInfoBean.getDetailList().get(0).getName());
        tv_goods_price.setText(goldAndPrice);
        tv_goods_number.setText("x" + orderInfoBean.getDetailList().get(0).getBuyCount());
        tv_goods_color.setText(orderInfoBean.getDetailList().get(0).getAttrContent());
        // 订单信息
        setOrderType();
        tv_order_number.setText(orderNumber);
        tv_order_time.setText(orderInfoBean.getBuyTime());
        tv_order_money.setText(numGoldAndPrice);
        // Invoice title type 1 shows 个人 and 2 shows the invoice title; any other value hides the
        // title and the invoice content block.
        if (orderInfoBean.getInvoiceTitleType() == 1) {
            tv_invoice_title.setText("个人");
        } else if (orderInfoBean.getInvoiceTitleType() == 2) {
            tv_invoice_title.setText(orderInfoBean.getInvoiceTitle());
        } else {
            tv_invoice_title.setVisibility(View.INVISIBLE);
            getTv_invoice_titleshow.setText("没有发票信息");
            lin_invoice_content.setVisibility(View.GONE);
        }
    }

    /**
     * Status 1 sets the status text and buttons, status 0 starts the countdown, and status 2 hides
     * the buttons. Any other status leaves the views as they were.
     */
    private void setOrderType() {
        AutoLog.d("测试一下", orderInfoBean.toString());
        if (orderInfoBean.getStatus() == 1) {
            // 1 已支付
            if (orderInfoBean.getClassification() == 400) {
                // 电子券
                lin_card.setVisibility(View.VISIBLE);
            } else {
                lin_card.setVisibility(View.GONE);
            }
            rela_button.setVisibility(View.VISIBLE);
            if (orderInfoBean.getIsEvaluate() == 1) {
                // 已经评论晒单
                bt_order_evaluation.setText("查看晒单");
            } else {
                // 没有评论晒单
                bt_order_evaluation.setText("评价晒单");

            }
            bt_order_evaluation.setVisibility(View.VISIBLE);
            bt_order_share.setVisibility(View.VISIBLE);
            // If nopay is still true, the previous load saw the order unpaid and relabelled the
            // two buttons. Their normal labels come back here, and they are hidden unless the
            // delivery status is 3 or 4.
            if (nopay) {
                // 由待付款变为已支付，恢复按钮
                bt_order_looklogistice.setText("查看物流");
                bt_order_suregetorder.setText("确认收货");
                if (orderInfoBean.getDeliveryStatus() != 3 && orderInfoBean.getDeliveryStatus() != 4) {
                    bt_order_looklogistice.setVisibility(View.GONE);
                    bt_order_suregetorder.setVisibility(View.GONE);
                }
            }
            // Cleared after the labels are restored, so later taps on the two buttons take the
            // logistics and receipt paths.
            nopay = false;
            lin_order_type_time.setVisibility(View.GONE);
            if (orderInfoBean.getDeliveryStatus() == 4) {
                tv_order_type.setText(orderInfoBean.getDeliveryContent());
            } else if (orderInfoBean.getDeliveryStatus() == 3) {
                // With delivery status 3, physical (1) and ticket (0) orders show the server's
                // delivery text, e-voucher (2) shows 已完成, and recharge (3) shows 准备发货 and hides
                // the logistics and receipt buttons.
                if (index == 1 || index == 0) {
                    tv_order_type.setText(orderInfoBean.getDeliveryContent());
                } else if (index == 2) {
                    tv_order_type.setText("已完成");
                } else if (index == 3) {
                    bt_order_share.setVisibility(View.VISIBLE);
                    bt_order_looklogistice.setVisibility(View.GONE);
                    bt_order_suregetorder.setVisibility(View.GONE);
                    tv_order_type.setText("准备发货");
                }
            } else {
                // For any other delivery status, physical and ticket orders read 准备发货 when the
                // status is 0 or 1. Recharge orders read 待发货 only when it is -1.
                if (index == 1) {
                    if (orderInfoBean.getDeliveryStatus() == 0 || orderInfoBean.getDeliveryStatus() == 1) {
                        tv_order_type.setText("准备发货");
                    } else {
                        tv_order_type.setText("待发货");
                    }
                } else if (index == 0) {
                    if (orderInfoBean.getDeliveryStatus() == 0 || orderInfoBean.getDeliveryStatus() == 1) {
                        tv_order_type.setText("准备发货");
                    } else {
                        tv_order_type.setText("未核销");
                    }
                } else if (index == 2) {
                    tv_order_type.setText("已完成");
                } else if (index == 3) {
                    if (orderInfoBean.getDeliveryStatus() == -1) {
                        tv_order_type.setText("待发货");
                    } else {
                        tv_order_type.setText("准备发货");
                    }
                    bt_order_share.setVisibility(View.VISIBLE);
                    bt_order_looklogistice.setVisibility(View.GONE);
                    bt_order_suregetorder.setVisibility(View.GONE);
                }
            }
        } else if (orderInfoBean.getStatus() == 0) {
            // 0 未支付
            lin_card.setVisibility(View.GONE);
            tv_order_type.setText("待付款");
            // nopay must be set before setTextTime, which reads it to turn the two buttons into
            // cancel and pay.
            nopay = true;
            lin_order_type_time.setVisibility(View.VISIBLE);
            setTextTime();
        } else if (orderInfoBean.getStatus() == 2) {
            // 2已经取消
            rela_button.setVisibility(View.GONE);
            lin_card.setVisibility(View.GONE);
            tv_order_type.setText("已取消");
            nopay = false;
            lin_order_type_time.setVisibility(View.GONE);
        }
    }

    // 虚拟订单的处理
    private void setVirtalData() {
        // Fills the layout for classification 100 and above. Like setData, it relies on the price
        // strings built in setPriceData.
        tv_singupnum.setText("(共" + orderInfoBean.getEnrollCount() + "人)");
        // 商品信息
        ImageLoader.getInstance().displayImage(
                orderInfoBean.getDetailList().get(0).getImg(), img_goods_img,
                options);
        tv_goods_name.setText(orderInfoBean.getDetailList().get(0).getName());
        tv_goods_price.setText(goldAndPrice);
        tv_goods_number.setText("x" + orderInfoBean.getDetailList().get(0).getBuyCount());
        tv_goods_color.setText(orderInfoBean.getDetailList().get(0).getAttrContent());
        if (orderInfoBean.getInvoiceTitleType() == 1) {
            tv_invoice_title.setText("个人");
        } else if (orderInfoBean.getInvoiceTitleType() == 2) {
            tv_invoice_title.setText(orderInfoBean.getInvoiceTitle());
        } else {
            tv_invoice_title.setVisibility(View.INVISIBLE);
            getTv_invoice_titleshow.setText("没有发票信息");
            lin_invoice_content.setVisibility(View.GONE);
        }
        // httpcallback makes lin_checkinfo visible only for ticket orders. An empty confirmation
        // content hides the section; otherwise the HTML is loaded straight from the string with
        // JavaScript enabled.
        if (lin_checkinfo.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(orderInfoBean.getDonfirmation().getContent())) {
                lin_checkinfo.setVisibility(View.GONE);
            } else {
                lin_checkinfo.setVisibility(View.VISIBLE);
                /** 设置支持Javascript */
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                /** 加载HTML页面 */
                webView.loadDataWithBaseURL(null, orderInfoBean.getDonfirmation().getContent(), "text/html", "UTF-8", null);
            }

        }
        // The recharge fields are filled for every order that reaches this method, but
        // httpcallback makes lin_recharge visible only for classification 300.
        tv_rechargephone.setText(orderInfoBean.getExpressName());
        tv_rechargecontect.setText(orderInfoBean.getDetailList().get(0).getAttrContent());

        // 订单信息
        tv_order.setText(orderInfoBean.getDetailList().get(0).getAttrName());

        setOrderType();
        tv_order_number.setText(orderNumber);
        tv_order_time.setText(orderInfoBean.getBuyTime());
        // This runs after setOrderType, so for delivery status 4 the final state is evaluation and
        // share shown, logistics and receipt hidden.
        if (orderInfoBean.getDeliveryStatus() == 4) {
            bt_order_suregetorder.setVisibility(View.GONE);
            bt_order_looklogistice.setVisibility(View.GONE);
            bt_order_evaluation.setVisibility(View.VISIBLE);
            bt_order_share.setVisibility(View.VISIBLE);
        }
        tv_order_money.setText(numGoldAndPrice);
    }

    /**
     * numGoldAndPrice comes from gold and total price: both 0 gives 免费, gold only gives the gold
     * plus 金币, price only gives the total minus the red packet, and both gives that difference
     * plus the gold. With total 100, red packet 20 and gold 50, the text is Arith.sub(100, 20)
     * followed by " + 50金币".
     */
    private void setPriceData() {
        // 计算实付显示
        if (orderInfoBean.getGold() == 0 && orderInfoBean.getTotalPrice() == 0) {
            numGoldAndPrice = "免费";
        } else if (orderInfoBean.getGold() > 0 && orderInfoBean.getTotalPrice() == 0) {
            numGoldAndPrice = orderInfoBean.getGold() + "金币";
        } else if (orderInfoBean.getGold() == 0 && orderInfoBean.getTotalPrice() > 0) {
            numGoldAndPrice = Arith.sub(orderInfoBean.getTotalPrice(), orderInfoBean.getRedpacketPrice()) + "";
        } else {
            // 总价减去红包消耗的金额 + 金币
            numGoldAndPrice = Arith.sub(orderInfoBean.getTotalPrice(), orderInfoBean.getRedpacketPrice()) + " + " + orderInfoBean.getGold() + "金币";
        }

        // 优惠券等
        if (orderInfoBean.getCouponCount() > 0 && !TextUtils.isEmpty(orderInfoBean.getCouponName())) {
            // The voucher line is shown only when the count is above 0 and the voucher name is not
            // empty.
            tv_vouchers.setText("已使用" + orderInfoBean.getCouponName() + orderInfoBean.getCouponCount() + "张");
        } else {
            tv_vouchers.setText("当前未使用任何购物券");
        }
        tv_redenvelope.setText("¥ " + orderInfoBean.getRedpacketPrice());
        tv_paytime.setText(orderInfoBean.getPayInfo());
        // With no gold, the pay type label comes from setPriceType and the unit price is 免费 or the
        // first item's price. With gold and no cash the label is 金币支付. With both, the unit price
        // is the first item's cash part plus its gold.
        if (orderInfoBean.getGold() == 0) {
            setPriceType();

            if (orderInfoBean.getTotalPrice() == 0) {
                goldAndPrice = "免费";
            } else {
                goldAndPrice = orderInfoBean.getDetailList().get(0).getPrice() + "";
            }
        } else {
            // 支付类别
            if (orderInfoBean.getTotalPrice() == 0) {
                tv_order_paytype.setText("金币支付");
                goldAndPrice = orderInfoBean.getDetailList().get(0).getGold() + "金币";
            } else {
                setPriceType();
                goldAndPrice = orderInfoBean.getDetailList().get(0).getGoldPrice()
                        + " + " + orderInfoBean.getDetailList().get(0).getGold()
                        + "金币";
            }
        }
    }

    // 支付方式
    private void setPriceType() {
        // Pay type 23 gets one label, 24 and 14 share another, and 25 gets a third; any other
        // value leaves the previous text in place.
        if (orderInfoBean.getPayType() == 23) {
            tv_order_paytype.setText("支付宝");
        } else if (orderInfoBean.getPayType() == 24 || orderInfoBean.getPayType() == 14) {
            tv_order_paytype.setText("微信");
        } else if (orderInfoBean.getPayType() == 25) {
            tv_order_paytype.setText("余额");
        }
    }

    public void setWebView(String webdata) {
        String prourl = null;
        if (!TextUtils.isEmpty(webdata)) {
            try {
                StringBuffer sDir = new StringBuffer();
                sDir.append(Environment.getExternalStorageDirectory().toString()
                        + "/tsingdavideo/TVhtml/");
                File fileDir = new File(sDir.toString());
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                prourl = sDir + "prodetail.html";
                writeFile(prourl, webdata.toString());
            } catch (Exception e) {
                System.out.println("写文件内容操作出错");
                e.printStackTrace();
            }
        }
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollbarOverlay(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        prourl = "file://" + prourl;
        webView.loadUrl(prourl);
    }

    /**
     * 将字符串写入到文本文件中
     */
    public void writeFile(String filePathAndName, String fileContent) {
        // The file is created when it is missing, and FileOutputStream then overwrites any old
        // content. Every exception is printed and swallowed, so the caller cannot tell whether the
        // write failed.
        try {
            File f = new File(filePathAndName);
            if (!f.exists()) {
                f.createNewFile();
            }
            OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(
                    f), "UTF-8");
            BufferedWriter writer = new BufferedWriter(write);
            writer.write(fileContent);
            writer.close();
            write.close();
        } catch (Exception e) {
            System.out.println("写文件内容操作出错");
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTextTime() {
        // Pending countdown messages are cleared first, so a reload does not run a second
        // countdown next to the first.
        handler.removeMessages(1);
        handler.removeMessages(2);
        int time = (int) orderInfoBean.getSurplusTime();
        // Times above 60 seconds are counted in whole minutes by integer division: 150 gives 2,
        // which is shown at once and then ticked by message 1. Times of 60 or less are counted in
        // seconds through message 2.
        if (time > 60) {
            minue_time = time / 60;
            setTexe(minue_time, 1);
            handler.sendEmptyMessage(1);
        } else {
            minue_time = time;
            handler.sendEmptyMessage(2);
        }
        // 只有待付款订单才会有取消订单和付款按钮
        if (nopay) {
            // setBackground needs API 16, which is why the method carries the TargetApi
            // annotation.
            rela_button.setVisibility(View.VISIBLE);
            bt_order_looklogistice.setVisibility(View.VISIBLE);
            bt_order_suregetorder.setVisibility(View.VISIBLE);
            bt_order_looklogistice.setText("取消订单");
            bt_order_suregetorder.setText("付款");
            bt_order_suregetorder.setTextColor(getResources().getColor(
                    R.color.button_red));
            bt_order_suregetorder.setBackground(getResources().getDrawable(R.drawable.order_but_two));
        } else {
            bt_order_looklogistice.setVisibility(View.GONE);
            bt_order_suregetorder.setVisibility(View.GONE);
        }
    }

    /**
     * The first condition amounts to gold above 0 with a real price of 0 or more, and adds the
     * gold-refund note. Gold 0 with a positive real price leaves the note out. Any other case
     * leaves the text unchanged. type 1 labels the number as minutes; any other type labels it as
     * seconds.
     */
    private void setTexe(int minue_time, int type) {
        if ((orderInfoBean.getGold() > 0 && orderInfoBean.getRealPrice() > 0) || (orderInfoBean.getGold() > 0 && orderInfoBean.getRealPrice() == 0)) {
            if (type == 1) {
                text_order_type_timel.setText(minue_time + "分后自动取消\n 订单取消后返还金币");
            } else {
                text_order_type_timel.setText(minue_time + "秒后自动取消\n 订单取消后返还金币");
            }
        } else if (orderInfoBean.getGold() == 0 && orderInfoBean.getRealPrice() > 0) {
            if (type == 1) {
                text_order_type_timel.setText(minue_time + "分后自动取消");
            } else {
                text_order_type_timel.setText(minue_time + "秒后自动取消");
            }
        }
    }

    /**
     * Trace for a start of 2 minutes: message 1 shows 2, leaves 1 and fires again after 60 s. At 1
     * the count switches to 60 seconds through message 2, which shows the count and counts down
     * once per second. At 0 it shows 0 and calls setView to reload the order.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (minue_time > 1) {
                        setTexe(minue_time, 1);
                        minue_time--;
                        handler.sendEmptyMessageDelayed(1, 60000);
                    } else {
                        // 最后一分钟改为按秒倒计时
                        minue_time = 60;
                        handler.sendEmptyMessage(2);
                    }
                    break;
                case 2:
                    setTexe(minue_time, 2);
                    if (minue_time > 0) {
                        minue_time--;
                        handler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        // 倒计时结束，刷新订单
                        setView();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every pending countdown message is dropped, so the handler stops calling setView once
        // the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same routing as the title back icon and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("PaymentActivity".equals(fromActivity)) {
                Intent it = new Intent(context, OrderListActivity.class);
                startActivity(it);
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 跳转 bundle跳转的页面携带的参数,cl要跳转的类
    private void intentH5(Bundle bundle, Class cl) {
        // A null bundle starts the target activity without extras.
        Intent intent = new Intent(context, cl);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * This endpoint reports success as a Code string equal to true. On success the order is
     * reloaded so the cancelled status shows; otherwise the server's Message is toasted.
     */
    HttpCallBack delOrderCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            String code = JSON.parseObject(response).getString("Code");
            if (null != code) {
                if (code.equals("true")) {
                    ViewInject.toast("取消订单成功！");
                    setView();
                } else {
                    ViewInject
                            .toast(JSON.parseObject(response).getString("Message"));
                }
            } else {
                ViewInject.toast("取消订单失败！");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("服务器异常，删除失败");
            AutoLog.v(TAG, "我的订单，服务器异常" + errorNo + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            stopProgressDialog();
        }
    };
    /**
     * It acts only when code is 0 and result is not empty; any other reply leaves the screen
     * unchanged. setPriceData runs before the layout methods because they read the strings it
     * builds.
     */
    HttpCallBack httpcallback = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            AutoLog.d("数据测试", response);
            if (JSON.parseObject(response).getInteger("code") == 0) {
                String result = JSON.parseObject(response).getString("result");
                if (!TextUtils.isEmpty(result)) {
                    orderInfoBean = JSON.parseObject(result, OrderInfoBean.class);
                    AppLication.orderInfoBean = orderInfoBean;
                    setPriceData();
                    // Classification below 100 is treated as physical goods with logistics, 400 as
                    // an e-voucher, 300 as a recharge, and any other value as a ticket with
                    // sign-up and check information.
                    if (orderInfoBean.getClassification() < 100) {
                        index = 1;
                        transactionType = 1;
                        lin_singupinfo.setVisibility(View.GONE); // 报名信息
                        lin_checkinfo.setVisibility(View.GONE); // 核销信息
                        lin_logisticeinfo.setVisibility(View.VISIBLE); // 物流信息
                        lin_ordershop.setVisibility(View.VISIBLE); // 订单商品信息
                        setData();
                    } else {
                        transactionType = 4;
                        if (orderInfoBean.getClassification() == 400) {
                            // 电子券订单
                            index = 2;
                            lin_singupinfo.setVisibility(View.GONE); // 报名信息
                            lin_checkinfo.setVisibility(View.GONE); // 核销信息
                            lin_card.setVisibility(View.VISIBLE); // 核销信息
                        } else if (orderInfoBean.getClassification() == 300) {
                            // 充值订单
                            index = 3;
                            lin_checkinfo.setVisibility(View.GONE); // 核销信息
                            lin_card.setVisibility(View.GONE); // 核销信息
                            lin_order_invoice.setVisibility(View.GONE);
                            lin_recharge.setVisibility(View.VISIBLE);

                        } else {
                            // 门票订单
                            index = 0;
                            lin_singupinfo.setVisibility(View.VISIBLE); // 报名信息
                            lin_checkinfo.setVisibility(View.VISIBLE); // 核销信息
                            lin_card.setVisibility(View.GONE); // 核销信息
                        }
                        lin_logisticeinfo.setVisibility(View.GONE); // 物流信息
                        lin_ordershop.setVisibility(View.GONE); // 订单商品信息
                        setVirtalData();
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("服务器异常，获取订单详情失败");
        }
    };

    // 订单获取物流信息
    HttpCallBack callBack = new HttpCallBack() {

        // Fetches tracking for delivery status 3 or 4; a progress dialog is shown from onPreStart
        // until onFinish.
        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(context,
                    "加载中……");
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            AutoLog.d("物流测试", response.toString());
            // code is kept for LogisticsActivity, and the list in AppLication is replaced on every
            // reply. Code 1 with a message whose errCode is 0 copies each time and text entry in
            // order. Every other case, including a failed request, leaves a single 暂无物流信息
            // placeholder.
            code = JSON.parseObject(response).getInteger("code");
            AppLication.logisticsDatas = new ArrayList<>();
            if (code == 1) {
                String message = JSON.parseObject(response).getString("message");
                if (TextUtils.isEmpty(message)) {
                    AppLication.logisticsDatas.add(new LogisticsData().setTime(
                            "").setContext("暂无物流信息"));
                } else {
                    AppLication.logistInfoBean = JSON.parseObject(message,
                            LogistInfoBean.class);
                    if (AppLication.logistInfoBean.getErrCode() == 0) {
                        for (int i = 0; i < AppLication.logistInfoBean.getData()
                                .size(); i++) {
                            AppLication.logisticsDatas.add(new LogisticsData()
                                    .setTime(AppLication.logistInfoBean.getData()
                                            .get(i).getTime())
                                    .setContext(AppLication.logistInfoBean
                                            .getData().get(i).getContext()));
                        }
                    } else {
                        AppLication.logisticsDatas.add(new LogisticsData()
                                .setTime(
                                        "").setContext("暂无物流信息"));
                    }
                }
            } else {
                AppLication.logisticsDatas.add(new LogisticsData().setTime("")
                        .setContext("暂无物流信息"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AppLication.logisticsDatas = new ArrayList<>();
            AutoLog.d("物流测试错误", strMsg);
            AppLication.logisticsDatas.add(new LogisticsData().setTime("")
                    .setContext("暂无物流信息"));
            ViewInject.toast("无法获得物流数据，请重新加载");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    };
    // 确定接收
    HttpCallBack sureOrdercallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            // A successful reply reloads the order, so the new delivery status and buttons show.
            setView();
        }

        @Override
        public void onPreStart() {
            super.onPreStart();
            // The receipt button is hidden while the request runs, and onFailure shows it again.
            bt_order_suregetorder.setVisibility(View.GONE);
            startProgressDialog("正在确认...", context);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            bt_order_suregetorder.setVisibility(View.VISIBLE);
            ViewInject.toast("服务器异常，确认收货失败");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            stopProgressDialog();
        }
    };


}
