/*
 * Shows the result screen after a completed payment. getExtraData copies the order details from a
 * serialized bean in the launching intent into fields, and initWidget then writes them into the
 * bound views, choosing which rows to show from the entity flag, the resource type name, the gift
 * coin count and the payment code. Because initWidget only reads those fields, it relies on
 * initData having run first. Clicks reach widgetClick, which leaves for the main screen or the
 * order details, opens a signed card page in a web view, or picks a share channel and passes the
 * stored order fields to TransactionShareUtils.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.PaymentSuccessBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.JumpEvaluateAppUtils;
import com.brirara.shopper.utils.MD5Util;
import com.brirara.shopper.utils.TransactionShareUtils;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 类描述：支付成功页面
 */
public class PaymentSuccessActivity extends BaseActivity {

    private static final String TAG = "PaymentSuccessActivity";
    @BindView(id = R.id.tv_order_number)
    private TextView mTvOrderNum;           // 订单编号
    @BindView(id = R.id.tv_pay_amount)
    private TextView mTvPayAmout;           // 实付金额
    @BindView(id = R.id.tv_payment_method)
    private TextView mTvPaymentMethod;      // 支付方式
    @BindView(id = R.id.tv_prompting_language)
    private TextView mTvPromptLanguage;     // 提示语
    @BindView(id = R.id.tv_number_of_coins)
    private TextView mTvNumOfCoins;         // 赠送币数量
    @BindView(id = R.id.ll_rechargeable_card)
    private LinearLayout mLlRechargeableCard;   // 充值卡
    @BindView(id = R.id.view_rechargeable_card)
    private View mViewRechargeableCard;
    @BindView(id = R.id.tv_recharge_number)
    private TextView mTvRechargeNumber;
    @BindView(id = R.id.tv_recharge_amount)
    private TextView mTvRechargeAmount;
    @BindView(id = R.id.ll_no_rechargeable_card)
    private LinearLayout mLlNoRechargeableCard;
    @BindView(id = R.id.view_no_rechargeable_card)
    private View mViewNoRechargeableCard;
    /**
     * Views bound with click = true are the clickable ones; each of them except the back icon,
     * which initData hides, has a case in widgetClick.
     */
    @BindView(click = true, id = R.id.btn_view_details)
    private Button mBtnViewDetails;     // 查看详情按钮
    @BindView(click = true, id = R.id.btn_card_volume)
    private Button mBtnCardVolume;      // 卡券详情
    @BindView(click = true, id = R.id.btn_continue_shopping)
    private Button mBtnContinueShopping;// 继续购物
    @BindView(click = true, id = R.id.title_left_iv)
    private ImageView mIvLeftBack;      // 返回
    @BindView(id = R.id.title_middle_tv)
    private TextView mMiddleTitle;      // title
    @BindView(click = true, id = R.id.ll_wechat)
    private LinearLayout mLlShardWeChat;
    @BindView(click = true, id = R.id.ll_friend_circle)
    private LinearLayout mLlShardFriendCircle;
    @BindView(click = true, id = R.id.ll_hbbl)
    private LinearLayout mLlShardHBBL;
    @BindView(click = true, id = R.id.ll_hbhy)
    private LinearLayout mLlShardHBHY;
    @BindView(id = R.id.ll_shard)
    private LinearLayout mLlShard;      // 分享布局
    @BindView(id = R.id.ll_present_gold)
    private LinearLayout mLlPresent_gold;

    /**
     * Only source of the order fields below; if the intent carries no flogCount or no bean, those
     * fields keep their defaults of 0 or null.
     */
    private PaymentSuccessBean paymentSuccessBean;

    private int resourceID;     // 交易资源ID
    private int groupId;        // 微信群ID
    private String attributeValue;   // 充值金额
    private String recommend;      // 推荐语
    private String shoppingIcon;    // 分享商品的图标
    private String shoppingName;    // 商品名称
    private int buyCount;           // 购买商品的数量
    private int goldenum;           // 赠送的金币数量
    private int transactionType;    // 交易资源类型
    private int payType;            // 请求支付的类型
    private String phone;           // 商品报名电话
    private int orderID;            // 申请订单ID
    /**
     * startShare sets this to 0 for the two WeChat channels and to 1 for the other channels.
     */
    private int shareMode = 0;      // 分享模式
    /**
     * Channel key that widgetClick sets just before calling startShare; startShare branches on it.
     */
    private String shardName;       // 分享渠道
    private String shareUrl;        // 最终分享返回的URL

    private Context context;

    private String paymonyAndGold;      // 实付金额
    private int presentGold;            // 赠送币数量
    private String orderNum;            // 订单编号
    private int payment;                // 支付方式代码: 金币->0、支付宝支付->1、微信支付->2、余额支付->3
    /**
     * Read from the intent; getExtraData only reads the bean when it is present, and the value
     * "two" makes continue shopping open the main screen.
     */
    private String flogCount;
    private int isEntity;               // 是否实物 1 实物 0 虚拟
    private String resourceTypeName;    // 商品属于抵用券（卡券）或其他
    /**
     * Fixed values passed unchanged to the share helper in startShare.
     */
    private String shareType = "3";
    private String shareTypeTwo = "1";

    private String spUserId;
    /**
     * When true, the payment row shows only "余额支付" for code 3 or "微信支付" for any other code.
     */
    private boolean isPureRedPay;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_payment_success);
        // Kept for the later Intent, preference and broadcast calls.
        context = this;
    }

    @Override
    public void initData() {
        super.initData();

        // 页面title
        mIvLeftBack.setVisibility(View.GONE);
        // With the back icon hidden here and the back key consumed in onKeyDown, the buttons are
        // the only way off this screen.
        mMiddleTitle.setText("支付成功");

        if (AppLication.userInfoBean != null) {
            // spUserId is used later in both the query and the signature of the card page URL.
            spUserId = AppLication.userInfoBean.getSpUserId();
        }

        // Fills the fields that initWidget reads.
        getExtraData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTvOrderNum.setText(orderNum);          // 设置订单编号
        AutoLog.v(TAG, "实付金额：" + paymonyAndGold);
        mTvPayAmout.setText(paymonyAndGold);    // 设置实付金额

        // The gift row appears only for a nonzero gift and a payType outside 1 to 4. The count
        // shown is per-item gift times quantity: 5 coins with buyCount 3 shows "15".
        if (presentGold != 0 && payType != 1 && payType != 2 && payType != 3 && payType != 4) {
            mLlPresent_gold.setVisibility(View.VISIBLE); // 赠送币
            mTvNumOfCoins.setText(String.valueOf(presentGold * buyCount)); // 赠送币数量
        } else {
            mLlPresent_gold.setVisibility(View.GONE); // 赠送币
        }

        // The recharge card layout is used only for virtual goods (isEntity 0) whose type name is
        // "充值卡", showing the top-up phone and amount. Every other case uses the non-card layout.
        if (isEntity == 0 && "充值卡".equals(resourceTypeName)) {
            mLlRechargeableCard.setVisibility(View.VISIBLE);  // 充值卡
            mViewRechargeableCard.setVisibility(View.VISIBLE);
            mTvRechargeNumber.setText(phone);
            mTvRechargeAmount.setText(attributeValue);
        } else {
            mLlNoRechargeableCard.setVisibility(View.VISIBLE); // 非充值卡
            mViewNoRechargeableCard.setVisibility(View.VISIBLE);
            // An isEntity value other than 0 or 1 leaves the prompt text as the layout set it.
            if (isEntity == 1) { // 实物
                mTvPromptLanguage.setText("我们会尽快为您发货！");
            } else if (isEntity == 0) { // 虚拟
                if ("卡券".equals(resourceTypeName)) {
                    mTvPromptLanguage.setText("您购买了 '" + shoppingName + " '");
                    mBtnCardVolume.setVisibility(View.VISIBLE);
                } else {

                    // A null type name becomes empty so the prompt does not end in "null".
                    resourceTypeName = resourceTypeName == null ? "" : resourceTypeName;
                    mTvPromptLanguage.setText("您报名了 '" + shoppingName + " '" + resourceTypeName);
                }
            }
        }
        // In the non-pure branch below, codes other than 0 to 3 leave the payment method text
        // unset.
        if (isPureRedPay) {
            if (payment == 3) {
                mTvPaymentMethod.setText("余额支付");
            } else {
                mTvPaymentMethod.setText("微信支付");
            }
        } else {
               /* 0:金币支付 1:支付宝支付 2：微信支付 3:余额支付 */
            if (payment == 1) {
                mTvPaymentMethod.setText("支付宝支付");
            } else if (payment == 2) {
                mTvPaymentMethod.setText("微信支付");
            } else if (payment == 3) {
                mTvPaymentMethod.setText("余额支付");
            } else if (payment == 0) {
                mTvPaymentMethod.setText("金币支付");
            }
        }

        // The flag is read from the "AppStartupTimes" preferences and defaults to true when it was
        // never written, so the check runs until something stores false.
        boolean appIsStartup = PreferenceHelper.readBoolean(context, "AppStartupTimes", "appisstartup", true);
        if (appIsStartup) {
            JumpEvaluateAppUtils.getInstance().determineIsStartUp(context);
        }

        // Runs once on every initWidget call, sending the close_activity action tagged with this
        // screen's name to any registered receiver.
        sendClose();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_continue_shopping:  // 继续购物
                AutoLog.v(TAG, "支付成功！：" + flogCount);
                // Only "two" opens MainActivity on tab 0; in every case this screen finishes.
                if ("two".equals(flogCount)) {
                    Intent intent = new Intent(context, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("tabIndex", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.btn_view_details: { // 查看详情
                Bundle bundle = new Bundle();
                // The order number and a source tag naming this screen go to the order details,
                // and this screen then finishes.
                bundle.putString("orderNumber", orderNum);// 传递订单号
                bundle.putString("source_type", "PaymentSuccessActivity");
                Intent intente = new Intent(this, OrderInfomationActivity.class);
                intente.putExtras(bundle);
                startActivity(intente);
                finish();
                break;
            }
            case R.id.btn_card_volume: { // 卡券详情
                Bundle bundles = new Bundle();
                String key = Configer.CARD_COUPONS_KEY;
                // The signature is the upper-case MD5 of "appUserId=…&orderNumber=…&key=…". The
                // URL carries the user id, the order number and that signature but never the key.
                // For user 12 and order A1, the hashed text is "appUserId=12&orderNumber=A1&key="
                // followed by the key. This screen stays open underneath.
                String sign = "appUserId=" + spUserId + "&orderNumber=" + orderNum + "&key=" + key;
                sign = MD5Util.getMD5String(sign).toUpperCase();
                String url = Configer.HTTP_HOST_SIGN_UP + "/UserCard/Index?appUserId=" + spUserId + "&orderNumber=" + orderNum + "&sign=" + sign;
                bundles.putString("h5Url", url);
                intentH5(bundles, WebViewH5Activity.class);
                break;
            }
            // Each share row only sets the channel name and then calls startShare.
            case R.id.ll_wechat:// 微信好友
                shardName = "WeChatSession";
                startShare();    // 启动分享
                break;
            case R.id.ll_friend_circle:// 微信朋友圈
                shardName = "WeChatTimeline";
                startShare();    // 启动分享
                break;
            case R.id.ll_hbhy:
                shardName = "IntraoralSession";
                startShare();    // 启动分享
                break;
            case R.id.ll_hbbl:
                shardName = "IntraoralFriend";
                startShare();    // 启动分享
                break;
        }
    }

    /**
     * Copies every bean field only when both the flogCount extra and the bean are present;
     * otherwise nothing is assigned.
     */
    public void getExtraData() {
        Intent intent = getIntent();
        flogCount = intent.getStringExtra("flogCount");
        if (flogCount != null) {
            paymentSuccessBean = (PaymentSuccessBean) intent.getSerializableExtra("paymentSuccessBean");
            if (paymentSuccessBean != null) {
                orderNum = paymentSuccessBean.getOrderNum();        // 订单编号
                payment = paymentSuccessBean.getPayment();          // 支付方式
                isEntity = paymentSuccessBean.getIsEntity();        // 是否是实物
                presentGold = paymentSuccessBean.getPresentGold();  // 赠送币
                shoppingName = paymentSuccessBean.getShoppingName();            // 商品名称
                resourceTypeName = paymentSuccessBean.getResourceTypeName();    // 资源类型
                paymonyAndGold = paymentSuccessBean.getPaymentCashAndGold();    // 付款金币加付款金额
                resourceID = paymentSuccessBean.getResourceID();                // 资源ID
                attributeValue = paymentSuccessBean.getAttributeValue();        // 充值金额
                groupId = paymentSuccessBean.getGroupId();                      // 微信群ID
                recommend = paymentSuccessBean.getRecommend();                  // 推荐语
                shoppingIcon = paymentSuccessBean.getShoppingIcon();            // 分享商品的图标
                buyCount = paymentSuccessBean.getBuyCount();                    // 购买商品的数量
                goldenum = paymentSuccessBean.getGoldenum();                    // 赠送的金币数量
                transactionType = paymentSuccessBean.getTransactionType();      // 交易资源类型
                payType = paymentSuccessBean.getPayType();                      // 请求支付的类型
                phone = paymentSuccessBean.getPhone();                          // 商品报名电话
                orderID = paymentSuccessBean.getOrderID();                      // 申请订单ID
            }
        }
    }

    /**
     * WeChat friend and timeline shares get the local share page with the resource id as a query,
     * for example "?id=42" for resource 42, with mode 0. The other channels get the bare id "42"
     * as the URL, with mode 1. The channel, mode and stored order fields then go to a new
     * TransactionShareUtils, whose netGetParameter call starts the share.
     */
    private void startShare() {
        if ("WeChatSession".equals(shardName) || "WeChatTimeline".equals(shardName)) {
            shareUrl = Configer.TRANSACTION_LOCALSHAREURL + "?id=" + resourceID;// 本地微信分享专用
            shareMode = 0;
        } else {
            shareUrl = String.valueOf(resourceID);
            shareMode = 1;
        }
        TransactionShareUtils transactionShareUtils = new TransactionShareUtils(resourceID,groupId,shareType,shareTypeTwo,shareUrl,shoppingName,attributeValue,orderID,shareMode,recommend, shoppingIcon, shardName,transactionType, context);
        transactionShareUtils.netGetParameter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it never closes this screen; other keys go to
        // the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the target screen, adding the bundle only when it is non-null, and does not finish
     * this one.
     */
    private void intentH5(Bundle bundle, Class toClass) {
        Intent intent = new Intent(context, toClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private void sendClose() {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.close_activity");
        intent.putExtra("flag", "PaymentSuccessActivity");
        context.sendBroadcast(intent);
    }
}
