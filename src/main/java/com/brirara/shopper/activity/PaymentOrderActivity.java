/*
 * Runs the checkout screen for two entry routes, picked by the "source_type" extra. From product
 * details it reads the product from the intent, fetches balances, prices the purchase in
 * setPayView, checks the inputs, serialises a SubmitFinalBean and submits it. From the order list
 * or order details it loads an existing order through refreshOrderInfoView and re-submits it with
 * the order's own payment code. Server results come back through the IPayView callbacks. Results
 * from Alipay, WeChat and child screens come back as EventBus events, which lead to the success
 * screen, an error dialog or order details. Most handlers read and write the shared payment,
 * payType, price and red-packet fields, so the order in which callbacks run decides what is
 * submitted.
 */
package com.brirara.shopper.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.setting.ForgotPayPasswordActivity;
import com.brirara.shopper.activity.setting.SetPaymentPasswordActivity;
import com.brirara.shopper.activity.userinfo.EventBaseData;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.OnePaymentCallbackInfoBean;
import com.brirara.shopper.bean.OrderInfoBean;
import com.brirara.shopper.bean.PaymentSuccessBean;
import com.brirara.shopper.bean.ProductDetailsBean;
import com.brirara.shopper.bean.ReceivingAddressBean;
import com.brirara.shopper.bean.SubmitFinalBean;
import com.brirara.shopper.bean.TwoPaymentCallbackInfoBean;
import com.brirara.shopper.callback.PayMentNetCallBack;
import com.brirara.shopper.callback.interfaces.IPayMentNet;
import com.brirara.shopper.callback.interfaces.IPayView;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.MD5Util;
import com.brirara.shopper.utils.PaymentUtils;
import com.brirara.shopper.utils.TimeUtil;
import com.brirara.shopper.utils.WXPayUtils;
import com.brirara.shopper.utils.ZhiFuPswDialog;
import com.brirara.shopper.view.PswInputView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lib.auto.log.AutoLog;
import lib.auto.view.layout.SelectLayout;
import lib.auto.view.popup.AutoPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * The IPayView overrides from refreshUserInfoView onward are where PayMentNetCallBack, built with
 * this activity in initData, hands network results back to the screen.
 */
public class PaymentOrderActivity extends BaseActivity implements IPayView {

    private static final String TAG = PaymentOrderActivity.class.getSimpleName();
    private Context context;
    /**
     * Every network request goes through this object, and each answer comes back to one of the
     * IPayView methods of this activity.
     */
    private IPayMentNet iPayMentNet;
    /**
     * On the order route this is not read from the intent; setOrderData derives it from the order
     * classification, with 100 and above meaning 0.
     */
    private int isEntity;//0：电子 1：实物
    private String shoppingName;//商品名称
    private String shoppingIcon;//商品图标
    private String invoiceTitle;//发票抬头
    private String invoiceTaxpayerID;//纳税人ID号
    private String sPUserID;//user id
    private int provinceID;//省级联ID
    private int cityID;//市级联ID
    private int districtID;//地区级联ID
    private String signUpId;//报名表ID
    /**
     * Display text of the amount to pay. The red-packet toggle looks for "金币" and "¥" in it to
     * choose between the cash-only, gold-only and mixed formats. againSubmitPaymentInfoView copies
     * it into paymentSuccess.
     */
    private String paymentCashAndGold;//支付改变值
    private String recommend;//购物推荐
    private String resourceTypeName;//资源类型
    private double redpackBalance;//红包余额
    private int buyType;//1:原价 3：预购 4：金币
    /**
     * Besides the codes above, 0 means gold-only with enough gold and -1 means not enough gold,
     * which blocks submission. On the order route the server sends 23 for Alipay and 24 for
     * WeChat.
     */
    private int payment = 2;//购买类型：1:支付宝 2：微信 3:余额
    private int buyCount;//数量
    private int goldBalance;//金币余额
    private int presentGold;//赠送金币
    private int totalCount;//已有几人报名
    /**
     * Only read when building the sign-up form URL on the product route, so it stays 1 there.
     */
    private int source = 1;
    /**
     * Set to 1 only when the user confirms the 10002 prompt, which then re-submits.
     */
    private int isSumit;// 1重复提交
    /**
     * Set to 4 whenever gold is actually spent, otherwise 1. On the order route it follows the
     * gold deducted by the server.
     */
    private int transactionType;//交易类型：1:全款支付 4:金币支付
    //支付回调
    private String paymentSuccess;//支付成功金额
    private String orderNum;//订单号
    private int isCoupon;// 是否限定购物券购买 ：0不限定 1：限定
    private String couponRecordDetail;// 使用的购物券的编号列表
    private String attributeValue;//属性
    private int orderId;//订单id
    /**
     * Choosing balance maps 0 to 3 and 2 to 4. Choosing WeChat or Alipay maps 3 back to 0 and 4
     * back to 2, so the gold part is kept while the cash source changes.
     */
    private int payType = 0;//0:现金 1:金币 2:金币+现金 3:余额 4:金币+余额
    private int resourceID;//资源id
    /**
     * 0 means no coupon. A non-zero value makes the error dialog hand result 2001 back when it
     * closes.
     */
    private int couponRecordId;//店铺券id
    private int resourceType = -1;// 资源类型
    /**
     * Raw coupon id returned by CouponListActivity. -1 and 0 both mean none was chosen.
     */
    private int selectCouponId = -1;//选中的店铺券id
    private int groupId;//微营销
    private double cashBalance;//现金余额
    private int gold;//商品兑换价
    /**
     * Gold deducted, carried into PaymentSuccessBean.
     */
    private int goldenum;//扣除金币
    private String userId;
    private String source_type;
    private Dialog payAnomalyDialog;//支付异常弹框
    private ZhiFuPswDialog balancePayDialog;//支付密码
    private float mPrice;//商城价格
    /**
     * Area codes the product is not delivered to. Any match with one of the three area codes of an
     * address rejects that address.
     */
    private List<Integer> resourceNonDeliveryList;//不配送集合
    private String email;//邮箱
    private String address;//详细收货地址
    private String city;//市
    private String district;//地区
    private String province;//省
    private String receiveName;//收货人姓名
    private String phone;//收货手机号
    private String addressID;//收货地址ID
    private int consignmentId;//送货人ID
    private String consignmentAgentName;//送货人姓名
    private int chatID;//送货人微信ID
    private float price;// 实物：商城价(物品价格);课程、活动：商城价
    private boolean hasActivityPrice;//限定时间抢购
    private String activityPrice;// 限定时间抢购价格
    private String sourceAppID = Configer.HAOBAN_APP_ID;// 来源AppID
    private String sourceAppName = Configer.HAO_BAN_OBJ_NAME;//来源app名称
    private String payPwd;// 支付密码
    private String invoiceEmail;//开票邮箱
    private int invoiceTitleType;//  发票抬头类型，1表示个人,2表示单位
    private float goldPrice;//商品金币价格
    /**
     * Not bound to the layout. It is taken from the password dialog in inputCallBack, so it exists
     * only after a password has been entered.
     */
    private TextView mTvPwdError;//支付密码有无错误
    /**
     * Gold part of the total, e.g. gold 100 × buyCount 3 gives 300. It is 0 on full-price
     * purchases.
     */
    private int goldRed;//定金
    /**
     * Cash part of the total (unit cash price × buyCount). Red-packet coverage is measured against
     * it.
     */
    private double totalPriceRed;//全款
    private String orderDiscountAmount;//减价金额
    /**
     * Set only when the red packet covers all of totalPriceRed. submitPaymentInfoView then skips
     * Alipay and WeChat and opens the success screen.
     */
    private boolean isPureRedPay = false;//默认不纯红包支付
    private boolean isWithGold;//金币标识
    /**
     * Holds the popup that is showing, so its button handlers can dismiss it. They null it
     * afterwards, and setPopWindows creates a new one each time.
     */
    private AutoPopupWindow autoPopupWindow;
    private ReceivingAddressBean.ListBean listBean;

    /**
     * Cash the red packet covers: the whole total when the balance suffices, otherwise the whole
     * balance. On the order route it comes from the order and is subtracted from the shown amount.
     */
    private double redpacketPrice;//红包
    private boolean isRedpacketPay = false;//是否选择红包支付

    /**
     * 接收传递过来的intent
     */
    private Intent intent;
    //h5跳转链接
    private String url;
    /**
     * Views bound with click = true send their taps to widgetClick; views bound without it are
     * only displayed or toggled.
     */
    @BindView(id = R.id.ll_invoice_info, click = true)
    private LinearLayout mLlInvoiceInfo;
    @BindView(id = R.id.ll_invoice_content)
    private LinearLayout mLlInvoiceContent;
    @BindView(id = R.id.rl_sign_up_info, click = true)
    private RelativeLayout mRlSignUpInfo;
    @BindView(id = R.id.view_head)
    private View mViewHead;
    @BindView(id = R.id.tv_invoice_type)
    private TextView mTvInvoiceType;
    @BindView(id = R.id.tv_invoice_header)
    private TextView mTvInvoiceHeader;
    @BindView(id = R.id.ll_invoice_content_text)
    private LinearLayout mLlInvoiceContentText;
    @BindView(id = R.id.tv_invoice)
    private TextView mTvInvoice;
    @BindView(id = R.id.view_invoice_info)
    private View mViewInvoiceInfo;
    @BindView(id = R.id.ll_recharge_number)
    private LinearLayout mLlRechargeNumber;
    @BindView(id = R.id.edt_recharge_number)
    private EditText mEdtRechargeNumber;
    @BindView(id = R.id.iv_invoice_icon)
    private ImageView mIvInvoiceIcon;
    @BindView(id = R.id.tv_my_balance)
    private TextView mTvMyCashBalance;
    @BindView(id = R.id.tv_my_balance_left)
    private TextView mTvMyCashBalanceLeft;
    @BindView(id = R.id.iv_yue_icon)
    private ImageView mIvYuEIcon;
    @BindView(id = R.id.tv_cash_sum_price)
    private TextView mTvCashSumPrice;
    @BindView(id = R.id.tv_available_gold_number)
    private TextView mTvAvailableGoldNumber;
    @BindView(id = R.id.tv_shopping_name)
    private TextView mTvShoppingName;
    @BindView(id = R.id.tv_gold_number)
    private TextView mTvGoldNumber;
    @BindView(id = R.id.iv_yue)
    private ImageView mIvMyYuE;
    @BindView(id = R.id.iv_wechat)
    private ImageView mIvWeChat;
    @BindView(id = R.id.iv_shopping_icon)
    private ImageView mIvShoppingIcon;
    @BindView(id = R.id.li_wechat, click = true)
    private LinearLayout mLlWeChat;
    @BindView(id = R.id.li_aliyun, click = true)
    private LinearLayout mLlALiYun;
    @BindView(id = R.id.iv_aliyun)
    private ImageView mIvALiYun;
    @BindView(id = R.id.li_yue, click = true)
    private LinearLayout mLiMyYuE;
    @BindView(id = R.id.ll_gold_number)
    private LinearLayout mLlGoldNumber;
    @BindView(id = R.id.ll_is_gold_payment)
    private LinearLayout mLlIsGoldPayment;
    @BindView(id = R.id.Total_payment)
    private TextView TvTotalPayment;
    @BindView(id = R.id.tv_shopping_price)
    private TextView mTvShoppingPrice;
    @BindView(id = R.id.tv_shopping_number)
    private TextView mTvShoppingNumber;
    @BindView(id = R.id.btn_determine_payment_btn, click = true)
    private Button mBtnDeterminePayment;
    @BindView(id = R.id.tv_receiving_name)
    private TextView mTvReceivingName;
    @BindView(id = R.id.tv_receiving_phone)
    private TextView mTvReceivingPhone;
    @BindView(id = R.id.tv_receiving_address)
    private TextView mTvReceivingAddress;
    @BindView(click = true, id = R.id.title_left_iv)
    private ImageView mIvLeftBack;
    @BindView(click = true, id = R.id.li_receiving_address)
    private View mLlReceivingAddress;
    @BindView(click = true, id = R.id.li_receiving_address_no)
    private LinearLayout mLlReceivingAddressNo;
    @BindView(id = R.id.title_middle_tv)
    private TextView mTitleMiddleTv;
    @BindView(id = R.id.ll_balance)
    private LinearLayout mLlBalance;
    @BindView(id = R.id.tv_balance_prompt_one)
    private TextView mTvBalancePromptOne;
    @BindView(click = true, id = R.id.tv_balance_prompt_two)
    private TextView mTvBalancePromptTwo;
    @BindView(id = R.id.tv_determine_payment_num)
    private TextView mTvDeterminePaymentNum;
    @BindView(id = R.id.tv_sign_up_text_tree)
    private TextView mTvSignUpNum;
    @BindView(click = true, id = R.id.rl_shopping_volume_btn)
    private RelativeLayout mLlShoppingVolumeBtn;
    @BindView(id = R.id.tv_shopping_volume_num)
    private TextView mTvShoppingVolumeNum;
    @BindView(click = true, id = R.id.rl_red_wrap_btn)
    private RelativeLayout mRlRedWrapBtn;
    @BindView(id = R.id.iv_red_wrap_icon)
    private ImageView mIvRedWrapIcon;
    @BindView(id = R.id.iv_red_wrap_btn)
    private ImageView mIvRedWrapBtn;//红包按钮
    @BindView(id = R.id.tv_red_wrap_num)
    private TextView mTvRedWrapNum;//使用红包数量
    @BindView(id = R.id.tv_shopping_address)
    private TextView mTvShoppingAddress;//购物地址
    @BindView(id = R.id.ll_red_wrap)
    private LinearLayout mLiRedWrapTag;//红包抵扣
    @BindView(id = R.id.iv_default_address)
    private ImageView mIvDefaultFlag;//是否默认地址标记
    @BindView(id = R.id.tv_shopping_volume_num_red)
    private TextView mTvShoppingVolumeNumRed;// 优惠卷使用标记
    @BindView(id = R.id.iv_overflow_address)
    private ImageView mIvOverFlowAddress;// 地址超出标记
    @BindView(id = R.id.tv_shopping_volume_discount)
    private TextView mTvShoppingVolumeDiscount;// 优惠卷抵扣
    @BindView(id = R.id.ll_red_wrap_pay)
    private LinearLayout mLlRedWrapPay;//红包抵扣视图
    @BindView(id = R.id.scroll_view)
    private ScrollView mScrollView;
    /**
     * 弹框背景
     */
    @BindView(id = R.id.pop_bg)
    private ImageView popBg;
    /**
     * Built by setSubmitBeanData. popWindowTwoBtn edits its buy count or repeat flag and
     * serialises it again, so it must exist before a 10001 or 10002 prompt is confirmed.
     */
    private SubmitFinalBean submitFinalBean;//最终提交的参数，GSon
    /**
     * The JSON string actually submitted. The password check and the retry prompts send this same
     * string again without rebuilding it.
     */
    private String submitFinalJson;//最终提交的参数，GSon
    private PaymentSuccessBean paymentSuccessBean;//订单成功返回的参数
    //输入密码弹框按钮点击事件
    private View.OnClickListener inputPayPsdOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog closes on any tap routed here; only the forget-password link also opens a
            // screen.
            balancePayDialog.dismiss();
            switch (v.getId()) {
                case R.id.tv_forget_psw:
                    //忘记密码
                    Intent intent = new Intent(context, ForgotPayPasswordActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };
    //设置密码弹框确认按钮点击事件
    private View.OnClickListener setPayPsdOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //取消弹框
            if (autoPopupWindow != null) {
                // Dismiss first, then open the password-setup screen, then drop the reference so
                // the next popup starts fresh.
                autoPopupWindow.dismiss();
            }
            switch (v.getId()) {
                case R.id.del_shopping_confirm_btn:
                    //设置密码
                    Intent intent = new Intent(context, SetPaymentPasswordActivity.class);
                    startActivity(intent);
                    break;
            }
            if (autoPopupWindow != null) {
                autoPopupWindow = null;
            }
        }
    };
    // 图片设置
    private DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()//
            // 开启缓存到内存
            .cacheInMemory(true)
                    // 设置加载中显示的图片
            .showImageOnLoading(R.mipmap.default_icon_rou)
            .showImageForEmptyUri(R.mipmap.default_icon_rou) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.default_icon_rou) // 设置图片加载/解码过程中错误时候显示的图片
            .imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new RoundedBitmapDisplayer(10))// 圆角图片
            .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
            // 开启缓存到本地
            .cacheOnDisk(true)
            .build();

    /**
     * Set only on the product route; refreshPaymentView reads its mall price again when switching
     * to full-price purchase.
     */
    private ProductDetailsBean productDetailsBean;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_payment);
        // Registered before any data loads so no payment or child-screen event is missed;
        // onDestroy unregisters the same object.
        EventBus.getDefault().register(this);
        context = this;
    }

    @Override
    public void initData() {
        super.initData();
        mTitleMiddleTv.setText(R.string.pay_text);
        mIvLeftBack.setVisibility(View.VISIBLE);
        // The callback object is created before the login check, so it is ready when login returns
        // through request 666.
        iPayMentNet = new PayMentNetCallBack(this);
        // A logged-out user is sent to login first; onActivityResult resumes with initSourceData
        // only if login succeeded.
        if (AppLication.isLogin == 0) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 666);
        } else {
            initSourceData();
        }
    }

    private void initSourceData() {
        userId = AppLication.userInfoBean.getUserId();
        sPUserID = AppLication.userInfoBean.getSpUserId();
        // The pay button starts disabled and is only enabled once the user info, order or address
        // callback has filled in the data.
        upDatePayBtnStyles(false, false);
        intent = getIntent();
        source_type = intent.getStringExtra("source_type");
        // An empty or unknown source_type leaves the screen unfilled and the button disabled.
        if (!TextUtils.isEmpty(source_type)) {
            switch (source_type) {
                case "ProductDetailsActivity":
                    // Must run before the user-info request, because setPayView, reached through
                    // refreshUserInfoView, reads the price, count and buy type set here.
                    initFirstPayData();
                    if (SystemTool.checkNet(context)) {
                        iPayMentNet.refreshUserInfo(userId);
                    } else {
                        ViewInject.toast("网络不畅！请稍后重试");
                    }
                    break;
                case "OrderListActivity":
                case "OrderInfomationActivity":
                    // The order route hides gold count, red-packet and coupon rows; the amount
                    // comes only from the order.
                    mLlIsGoldPayment.setVisibility(View.VISIBLE);
                    mLlGoldNumber.setVisibility(View.GONE);
                    mLlInvoiceContent.setVisibility(View.VISIBLE);
                    mLiRedWrapTag.setVisibility(View.GONE);
                    mLlRedWrapPay.setVisibility(View.GONE);
                    mLlShoppingVolumeBtn.setVisibility(View.GONE);
                    orderNum = intent.getStringExtra("orderNumber");
                    mIvInvoiceIcon.setVisibility(View.GONE);
                    // The balance text comes straight from the app-wide user info;
                    // refreshOrderInfo then fills the rest through refreshOrderInfoView.
                    String cashBalanceStr = PaymentUtils.getPriceDouble(AppLication.userInfoBean.getCashBalance());
                    mTvMyCashBalance.setText(cashBalanceStr);
                    iPayMentNet.refreshOrderInfo(orderNum);
                    break;
            }
        }
    }

    /**
     * 从商品详情跳转过来获取信息
     */
    private void initFirstPayData() {
        // Defaults for missing extras: quantity 1, coupon 0 (none), buyType 0 (neither pricing
        // branch below applies), transaction type 1.
        productDetailsBean = (ProductDetailsBean) intent.getSerializableExtra("data");
        buyCount = intent.getIntExtra("num", 1);
        couponRecordId = intent.getIntExtra("couponInfoId", 0);
        buyType = intent.getIntExtra("buyType", 0);
        int pos = intent.getIntExtra("pos", 0);
        boolean clickAttr = intent.getBooleanExtra("clickAttr", false);
        transactionType = intent.getIntExtra("transactionType", 1);
        isCoupon = productDetailsBean.getIsCoupon();
        // A coupon passed in from product details is shown as usable right away.
        if (couponRecordId == 0) {
            mTvShoppingVolumeNumRed.setVisibility(View.GONE);
        } else {
            mTvShoppingVolumeNumRed.setVisibility(View.VISIBLE);
            mTvShoppingVolumeNum.setText("可购买1份商品");
        }
        //商品微营销
        groupId = productDetailsBean.getGroupId();
        //商品名称
        shoppingName = productDetailsBean.getName();
        //商品图片
        shoppingIcon = productDetailsBean.getConverImg();
        //商品赠送金币
        presentGold = productDetailsBean.getPresentGold();
        //0：虚拟物品，1：实物
        isEntity = productDetailsBean.getIsEntity();
        //商品资源名字
        resourceTypeName = productDetailsBean.getResourceTypeName();
        //商品资源类型
        resourceType = productDetailsBean.getResourceType();
        //分享推荐语
        recommend = productDetailsBean.getRecommend();
        //默认不配送集合
        resourceNonDeliveryList = productDetailsBean.getResourceNonDeliveryList();
        //判断金币兑换价格或者是商城价格
        if (buyType == 1 || buyType == 3) {
            price = productDetailsBean.getMallPrice();
        } else if (buyType == 4) {
            goldPrice = productDetailsBean.getGoldPrice();
            gold = productDetailsBean.getGold();
        }
        //赋值原价
        mPrice = productDetailsBean.getMallPrice();
        //商品属性和资源ID
        if (!clickAttr) {
            attributeValue = productDetailsBean.getAttributeValues().get(pos).getAttributeValue();
            resourceID = (int) productDetailsBean.getAttributeValues().get(pos).getResourceId();
        } else {
            attributeValue = productDetailsBean.getAttributeValue();
            resourceID = productDetailsBean.getResourceId();
        }
        //检查购物券
        if (isCoupon == 1 && couponRecordId == 0) {
            iPayMentNet.queryUserCoupon(resourceID);
        }
        if (isCoupon == 0) {
            mTvShoppingVolumeNum.setText("无可用购物券");
        }
        //显示
        mTvShoppingName.setText(shoppingName);
        ImageLoader.getInstance().displayImage(shoppingIcon, mIvShoppingIcon, RoundedOptions);
        mTvShoppingAddress.setText(attributeValue);
        // The numerator starts at 0 and EventBus code 45 replaces it with the number of sign-up
        // forms filled in.
        mTvSignUpNum.setText("0/" + buyCount);
        // For example, buyCount 3 shows "X3".
        mTvShoppingNumber.setText(String.format("X%d", buyCount));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_iv:    // 返回
                // Leaving a virtual product whose sign-up forms are partly filled asks first; code
                // 0 makes the confirm button finish.
                if (isFromProAct() && isEntity == 0 && totalCount > 0) {
                    String message = "您确定要返回吗？\n返回后输入报名表将无法保存~";
                    popWindowTwoBtn("确定", "取消", message, 0);
                } else {
                    finish();
                }
                break;
            case R.id.li_aliyun:
                // 是否可以使用余额
                if (isBalanceNotLive()) {
                    // payType 1 means gold alone covers the order, so no cash method can be
                    // picked.
                    if (payType == 1) {
                        ViewInject.toast("金币余额足够，默认为金币支付！");
                    } else {
                        // Icon order is WeChat, Alipay, balance; play_default marks the chosen
                        // method.
                        setPayTypeBtnStyle(R.mipmap.weixuanzhong, R.mipmap.play_default, R.mipmap.weixuanzhong);
                        payment = 1;
                        if (payType == 3) {
                            payType = 0;
                        } else if (payType == 4) {
                            payType = 2;
                        }
                    }
                }
                break;
            // The underlined text in the gold-shortage prompt switches the product route to a
            // full-price cash purchase.
            case R.id.tv_balance_prompt_two:
                mLlIsGoldPayment.setVisibility(View.VISIBLE);
                if (isFromProAct()) {
                    refreshPaymentView();
                }
                break;
            case R.id.btn_determine_payment_btn:
                // 先判断是否为从详情内跳转至购买页面，因为数据机制和获取方式不同
                if (isFromProAct()) {
                    // 判断购物卷使用情况
                    if (isCoupon == 1 && couponRecordId == 0) {
                        ViewInject.toast("该商品只能购物卷购买！！！");
                        break;
                    }
                    //判断是否是充值卡，填写充值卡号码
                    if (setRechargeableCardJudge() && setEntityJudge()) {
                        setPayModeJudge();
                    }
                } else {
                    // 微信支付时需已安装并支持微信
                    if (payment != 24 || PaymentUtils.isWXAppInstalledAndSupported(context)) {
                        iPayMentNet.againSubmitPaymentInfo(orderNum, payment);
                    }
                }
                break;
            case R.id.li_wechat:    // 微信支付
                //是否可以使用余额
                if (isBalanceNotLive()) {
                    setWechatPay();
                }
                break;
            case R.id.li_yue:   // 余额支付

                if (isBalanceNotLive()) {
                    if (payType == 1) {
                        ViewInject.toast("金币余额足够，默认为金币支付！");
                    } else {
                        // Balance requires a password, so the stored one is read again;
                        // setPayModeJudge decides between setting a password and entering it.
                        payPwd = AppLication.userInfoBean.getPayPwd();
                        setPayTypeBtnStyle(R.mipmap.weixuanzhong, R.mipmap.weixuanzhong, R.mipmap.play_default);
                        payment = 3;
                        if (payType == 0) {
                            payType = 3;
                        } else if (payType == 2) {
                            payType = 4;
                        }
                    }
                }
                break;
            case R.id.ll_invoice_info:  // 填写发票信息
                if (isFromProAct()) {
                    // The current invoice values are passed so the invoice screen can show them;
                    // edits come back as EventBus code 44.
                    Bundle bundle = new Bundle();
                    bundle.putInt("invoiceTitleType", invoiceTitleType);
                    bundle.putString("invoiceTitle", invoiceTitle);
                    bundle.putString("invoiceTaxpayerID", invoiceTaxpayerID);
                    bundle.putString("invoiceEmail", invoiceEmail);
                    intentH5(bundle, InvoiceInfoActivity.class);
                }
                break;
            case R.id.li_receiving_address: //跳转选择收货地址
                if (isFromProAct()) {
                    // The selected address comes back as EventBus code 46 tagged
                    // "PaymentActivity".
                    Bundle bundle = new Bundle();
                    if (resourceNonDeliveryList != null) {
                        bundle.putSerializable("resourceNonDeliveryList", (Serializable) resourceNonDeliveryList);
                    }
                    bundle.putString("source", "PaymentActivity");
                    bundle.putString("isDefault", "yes");
                    bundle.putString("addressID", addressID);
                    bundle.putSerializable("addressBean", listBean);
                    intentH5(bundle, SelectPayAddressActivity.class);
                }
                break;
            case R.id.li_receiving_address_no:  //选择收货地址
                if (isFromProAct()) {
                    Bundle bundle = new Bundle();
                    if (resourceNonDeliveryList != null) {
                        // This cast requires the non-delivery list to be an ArrayList.
                        bundle.putIntegerArrayList("resourceNonDeliveryList", (ArrayList<Integer>) resourceNonDeliveryList);
                    }
                    bundle.putString("source", "PaymentActivity");
                    bundle.putString("isDefault", "no");
                    intentH5(bundle, SelectPayAddressActivity.class);
                }
                break;
            case R.id.rl_shopping_volume_btn:  //店铺卷
                if (isCoupon == 1) {
                    Bundle bundle = new Bundle();
                    // Overwrites the intent field with the coupon request; result code 1122 from
                    // request 2211 is handled in onActivityResult.
                    intent = new Intent(context, CouponListActivity.class);
                    bundle.putInt("resourceId", resourceID);
                    bundle.putInt("couponInfoId", couponRecordId);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2211);
                }
                break;
            case R.id.rl_red_wrap_btn: // 选择红包支付按钮
                // Example: red packet 30, cash total 50, balance 25. Turning it on gives 30+25 ≥
                // 50, so balance stays usable; 30 < 50, so redpacketPrice is 30 and the pay text
                // shows 20. With a red packet of 60, redpacketPrice is 50 and isPureRedPay is
                // true.
                if (isBalanceNotLive()) {
                    //是否纯红包支付
                    isPureRedPay = false;
                    //是否有红包金额
                    if (redpackBalance > 0) {
                        //记录红包选择状态
                        isRedpacketPay = !isRedpacketPay;
                        //使用红包按钮状态
                        mIvRedWrapBtn.setImageResource(isRedpacketPay ? R.mipmap.play_default : R.mipmap.weixuanzhong);
                        if (isRedpacketPay) {
                            //选择红包支付，判断是否能够使用足额支付
                            if (cashBalance > 0 && (redpackBalance + cashBalance >= totalPriceRed)) {
                                setSelectRedYuEStyle(true);
                            } else {
                                setSelectRedYuEStyle(false);
                            }
                            //判断是否可以足额抵扣总额
                            if (redpackBalance >= totalPriceRed) {
                                redpacketPrice = totalPriceRed;
                                isPureRedPay = true;
                            } else {
                                redpacketPrice = redpackBalance;
                            }
                        } else {
                            //不使用红包改变使用状态
                            redpacketPrice = 0;
                            if (cashBalance < totalPriceRed) {
                                setSelectRedYuEStyle(false);
                                //如果是使用余额支付选择微信
                                if (payment == 3) {
                                    setWechatPay();
                                }
                            } else {
                                setSelectRedYuEStyle(true);
                            }
                        }
                        //计算应付金额，支付方式:金币、金币+现金、现金
                        if (!paymentCashAndGold.contains("金币")) {
                            paymentCashAndGold = "¥ " + (PaymentUtils.getPriceDouble(isRedpacketPay ? totalPriceRed - redpacketPrice : totalPriceRed));
                        } else {
                            if (!paymentCashAndGold.contains("¥")) {
                                paymentCashAndGold = goldRed + " 金币";
                            } else {
                                paymentCashAndGold = "¥" + PaymentUtils.getPriceDouble(isRedpacketPay ? totalPriceRed - redpacketPrice : totalPriceRed) + " + " + goldRed + "金币";
                            }
                        }
                        //显示数据
                        mTvShoppingVolumeDiscount.setText("-¥ " + PaymentUtils.getPriceDouble(redpacketPrice));
                        mTvCashSumPrice.setText("¥ " + PaymentUtils.getPriceDouble(totalPriceRed));
                        mTvDeterminePaymentNum.setText(paymentCashAndGold);
                    } else {
                        redpacketPrice = 0;
                        ViewInject.toast("红包余额不足！");
                    }
                }
                break;
            case R.id.rl_sign_up_info:  //跳转报名表
                if (isFromProAct()) {
                    // On the product route the form list is keyed by the signUpId generated in
                    // setPayView and limited to buyCount. On the order route it uses the order's
                    // batch id with source 2, so orderInfoBean must already be loaded.
                    url = Configer.HTTP_HOST_SIGN_UP + "/EnrollInfo/list?" +
                            "signUpId=" + signUpId + "&totalCount=" + buyCount + "&source=" + source + "&resourceId=" + resourceID + "&time=" + TimeUtil.getNowDatetime();
                } else {
                    url = Configer.HTTP_HOST_SIGN_UP + "/EnrollInfo/list?signUpId=" + orderInfoBean.getBatchId() + "&source=2&time=" + TimeUtil.getNowDatetime();
                }
                Bundle bundle = new Bundle();
                bundle.putString("h5Url", url);
                intentH5(bundle, WebViewH5Activity.class);
                break;
        }
    }

    /*微信支付*/
    private void setWechatPay() {
        //是否可以使用余额
        if (payType == 1) {
            ViewInject.toast("金币余额足够，默认为金币支付！");
        } else {
            // Shared by the WeChat row and the red-packet toggle; selects WeChat and moves balance
            // pay types back to their cash forms.
            setPayTypeBtnStyle(R.mipmap.play_default, R.mipmap.weixuanzhong, R.mipmap.weixuanzhong);
            payment = 2;
            if (payType == 3) {
                payType = 0;
            } else if (payType == 4) {
                payType = 2;
            }
        }
    }

    /*判断支付方式是否正确 */
    private void setPayModeJudge() {
        // -1 is set only by the gold-shortage branches of setPayView.
        if (payment == -1) {
            ViewInject.toast("账户金币余额不足，请点击原价购买！");
        } else {
            //提前设置提交的数据
            setSubmitBeanData();
            // The JSON is built before branching so the password path and the retry prompts send
            // the same data.
            AutoLog.v(TAG, "立即支付提交的参数：" + submitFinalJson);
            // 判断是否是微信支付
            if (payment != 2 || PaymentUtils.isWXAppInstalledAndSupported(context)) {
                // Balance payment first needs a password. If none is set, a popup leads to
                // SetPaymentPasswordActivity. Otherwise the password dialog's callback calls
                // checkOldPayPsd, and checkOldPayPsdView submits.
                if (payment == 3) {
                    payPwd = AppLication.userInfoBean.getPayPwd();
                    if (TextUtils.isEmpty(payPwd)) {
                        View popView = SelectLayout.notSetPaymentPsd(this, "请设置支付密码", "设置支付密码后，可使用“余额”支付", setPayPsdOnClick);
                        setPopWindows(popView);
                    } else {
                        //密码输入
                        balancePayDialog = new ZhiFuPswDialog(this, R.style.inputDialog, inputCallBack, inputPayPsdOnClick);
                        setViewZhiFuDialog();
                    }
                } else {
                    iPayMentNet.submitPaymentInfo(submitFinalJson);
                }
            }
        }
    }

    /*如果是实物，判断是否填写完成地址*/
    private boolean setEntityJudge() {
        // For physical goods, a visible "no address" row means no deliverable address is set.
        if (isEntity == 1) {
            if (mLlReceivingAddressNo.getVisibility() == View.VISIBLE) {
                ViewInject.toast("未填写收货信息！");
                return false;
            }
        }
        return true;
    }

    /*判定充值卡*/
    private boolean setRechargeableCardJudge() {
        // Only checked when the recharge row is visible. The keyboard is hidden before any popup.
        // Only the length is checked: "1380000" (7 characters) fails, while any 11 characters
        // pass.
        if (mLlRechargeNumber.getVisibility() == View.VISIBLE) {
            String rechargerNumber = mEdtRechargeNumber.getText().toString();
            InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEdtRechargeNumber.getWindowToken(), 0);
            if (TextUtils.isEmpty(rechargerNumber)) {
                popWindowOneBtn("确认", "请输入充值手机号码", 101);
                return false;
            } else if (rechargerNumber.length() != 11) {
                popWindowOneBtn("确认", "充值手机号码格式不正确", 101);
                return false;
            }
            // The recharge number is sent in the phone field of the submit bean.
            phone = rechargerNumber;
        }
        return true;
    }

    /*刷新初始数据*/
    private void refreshPaymentView() {
        // Resets to a full-price cash purchase. For example, mPrice 19.9 × 2 gives the total
        // string from multiplyFloat, parsed to about 39.8 for totalPriceRed. If the cash balance
        // covers it, balance is preselected with payment 3 and payType 3; otherwise WeChat (2) and
        // payType 0.
        isWithGold = false;
        if (transactionType != 1) {
            transactionType = 1;
        }
        if (mLiRedWrapTag.getVisibility() != View.VISIBLE) {
            mLiRedWrapTag.setVisibility(View.VISIBLE);
        }
        payType = 0;
        payment = 2;
        price = productDetailsBean.getMallPrice();
        mTvShoppingPrice.setText("¥ " + PaymentUtils.getPriceFloat(mPrice));
        mLlGoldNumber.setVisibility(View.GONE);
        String totalPriceS = PaymentUtils.multiplyFloat(mPrice, buyCount);
        paymentCashAndGold = "¥ " + totalPriceS;
        mTvDeterminePaymentNum.setText(paymentCashAndGold);
        mTvCashSumPrice.setText(paymentCashAndGold);
        TvTotalPayment.setTextColor(getResources().getColor(R.color.color_black_333333));
        // The total is parsed from the same string that is displayed, so the shown and compared
        // amounts match.
        double totalPricesD = Double.parseDouble(totalPriceS);
        totalPriceRed = totalPricesD;
        goldRed = 0;
        if (cashBalance < totalPricesD) {
            mLiMyYuE.setClickable(false);
            mIvYuEIcon.setImageResource(R.mipmap.yue_payment_no_bg);
            mTvMyCashBalanceLeft.setTextColor(getResources().getColor(R.color.text999999));
            mTvMyCashBalance.setTextColor(getResources().getColor(R.color.text999999));
        } else {
            mLiMyYuE.setClickable(true);
            mIvYuEIcon.setImageResource(R.mipmap.yue_payment_bg);
            mTvMyCashBalanceLeft.setTextColor(getResources().getColor(R.color.default_color));
            mTvMyCashBalance.setTextColor(getResources().getColor(R.color.default_color));
            payPwd = AppLication.userInfoBean.getPayPwd();
            setPayTypeBtnStyle(R.mipmap.weixuanzhong, R.mipmap.weixuanzhong, R.mipmap.play_default);
            payment = 3;
            payType = 3;
        }
        // Hiding the shortage panel lets isBalanceNotLive return true again, which turns the
        // method rows back on.
        mLlBalance.setVisibility(View.GONE);
        upDatePayBtnStyles(true, false);
    }

    /*设置提交的数据*/
    private void setSubmitBeanData() {
        // Arguments are positional and must follow SubmitFinalBean's constructor order; several
        // have the same type, so a swap still compiles but sends wrong values.
        submitFinalBean = new SubmitFinalBean(resourceID
                , signUpId
                , invoiceTitleType
                , invoiceTitle
                , invoiceTaxpayerID
                , invoiceEmail
                , transactionType
                , buyCount
                , payment
                , sPUserID
                , districtID
                , cityID
                , provinceID
                , addressID
                , province
                , city
                , district
                , address
                , email
                , receiveName
                , phone
                , hasActivityPrice
                , activityPrice
                , sourceAppID
                , sourceAppName
                , couponRecordId
                , couponRecordDetail
                , orderDiscountAmount
                , chatID
                , gold
                , goldPrice
                , price
                , isSumit
                , consignmentId
                , consignmentAgentName
                //支付提交新增的值
                , payType
                , isWithGold//金币标识
                , isRedpacketPay//是否使用红包
                , redpackBalance); //红包余额
        // Gson serialises the bean's fields into the request body passed to submitPaymentInfo.
        submitFinalJson = new Gson().toJson(submitFinalBean);
    }

    //接收EventBus的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBaseData event) {
        // Delivered on the main thread. Codes 11 to 14 are payment outcomes from the Alipay and
        // WeChat flows; 44 to 47 carry data from the invoice, sign-up and address screens.
        switch (event.getI()) {
            case 11: // 支付成功

                // The toast appears only for known texts; any code-11 event still opens the
                // success screen.
                if ("微信支付成功".equals(event.getS())) {
                    ViewInject.toast("微信支付成功!");
                } else if ("支付宝支付成功".equals(event.getS())) {
                    ViewInject.toast("支付宝支付成功!");
                }
                intentPaymentSuccess();
                break;
            case 12: // 支付取消或失败
                if ("微信支付已取消".equals(event.getS())) {
                    ViewInject.toast("微信支付已取消!");
                } else if ("支付宝支付失败".equals(event.getS())) {
                    ViewInject.toast("支付宝支付失败!");
                }
                //跳转支付失败弹框
                if (isFromProAct()) {
                    startPaymentErrorPopWind(1);
                } else {
                    startOrderInfoIntent();
                }
                break;
            case 13: // 支付被拒绝
                if ("微信支付被拒绝".equals(event.getS())) {
                    ViewInject.toast("微信支付被拒绝!");
                }
                //跳转支付失败弹框
                if (isFromProAct()) {
                    startPaymentErrorPopWind(1);
                } else {
                    startOrderInfoIntent();
                }
                break;
            case 14: // 未知错误
                if ("微信未知错误，操作已取消".equals(event.getS())) {
                    ViewInject.toast("微信未知错误，操作已取消!");
                }
                if (isFromProAct()) {
                    startPaymentErrorPopWind(1);
                } else {
                    startOrderInfoIntent();
                }
                break;
            case 44: // 发票信息
                // Stored only; used the next time setSubmitBeanData builds the bean.
                invoiceTitleType = event.getMessage1();
                invoiceTitle = event.getMessage2();
                invoiceTaxpayerID = event.getMessage3();
                invoiceEmail = event.getMessage4();
                break;
            case 45: // 已报名人数
                // Only the product route tracks sign-up progress against buyCount.
                if (isFromProAct()) {
                    totalCount = event.getMessage1();
                    mTvSignUpNum.setText(totalCount + "/" + buyCount);
                }
                break;
            case 46:
                //条件真：选择完收货地址时候
                if ("PaymentActivity".equals(event.getS())) {
                    ReceivingAddressBean.ListBean resultBean = new Gson().fromJson(event.getJsonBean(), ReceivingAddressBean.ListBean.class);
                    if (resultBean != null) {
                        setAddressViewUpdate(resultBean);
                    }
                }
                break;
            case 47: // 收货地址列表有变动
                // Any change to the address list reloads the default address, which goes through
                // the non-delivery check in refreshDeliveryAddressView.
                if ("SelectPayAddressActivity".equals(event.getS())) {
                    iPayMentNet.refreshDeliveryAddress(userId);
                }
                break;
        }
    }

    /*处理popWindows*/
    private void setPopWindows(View popView) {
        // Stored in the field so the button handlers can dismiss it; popBg is shown with a fade
        // animation as a dim backdrop.
        autoPopupWindow = new AutoPopupWindow(this, popView, R.style.popup_anim_style, popBg);
        autoPopupWindow.showAtLocation(mScrollView, Gravity.CENTER, 0, 0);
        Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.popshow_bg_anim);
        popBg.setVisibility(View.VISIBLE);
        popBg.setAnimation(inAnim);
    }

    /*进入支付成功页面*/
    private void intentPaymentSuccess() {
        Intent intent = new Intent(getApplicationContext(), PaymentSuccessActivity.class);
        // "one" marks a new purchase and "two" an existing order. For orders, 23 and 24 are mapped
        // to 1 and 2 so the success screen gets the same method codes as the product route.
        if (isFromProAct()) {
            intent.putExtra("flogCount", "one");
        } else {
            if (payment == 23) {
                payment = 1;
            } else if (payment == 24) {
                payment = 2;
            }
            intent.putExtra("flogCount", "two");
        }
        // Positional constructor; argument order must match PaymentSuccessBean.
        paymentSuccessBean = new PaymentSuccessBean(payment
                , isEntity
                , presentGold
                , shoppingName
                , resourceTypeName
                , paymentSuccess
                , orderNum
                , goldenum
                , buyCount
                , payType
                , resourceID
                , attributeValue
                , groupId
                , recommend
                , shoppingIcon
                , transactionType
                , phone
                , orderId
                , isWithGold
                , isPureRedPay);
        intent.putExtra("paymentSuccessBean", paymentSuccessBean);
        context.startActivity(intent);
        // The payment screen closes once the success screen starts.
        finish();
    }

    /*通用跳转*/
    private void intentH5(Bundle bundle, Class toClass) {
        Intent intent = new Intent(context, toClass);
        // A null bundle starts the target screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /*设置返回更新地址组件*/
    public void setAddressViewUpdate(ReceivingAddressBean.ListBean listBean) {
        // Switches to the filled-address row. Area code 1 goes to districtID, 2 to cityID and 3 to
        // provinceID. The numeric delivery id is stored as a string.
        setTopViewIsVisibility(View.GONE, View.GONE, View.VISIBLE);
        this.listBean = listBean;
        districtID = listBean.getAreaCode1();
        cityID = listBean.getAreaCode2();
        provinceID = listBean.getAreaCode3();
        addressID = String.valueOf(listBean.getDeliveryId());
        province = listBean.getProvince();
        city = listBean.getCity();
        district = listBean.getDistrict();
        address = listBean.getAddress();
        receiveName = listBean.getReceiverName();
        phone = listBean.getReceiverMobile();
        mTvReceivingName.setText(listBean.getReceiverName());
        mTvReceivingPhone.setText(listBean.getReceiverMobile());
        mTvReceivingAddress.setText(listBean.getProvince() + listBean.getCity() + listBean.getDistrict() + listBean.getAddress());
    }

    /*金币不足时的提示视图*/
    private void setGoldShortageView() {
        // Shows the mall price with an underlined link and disables the pay button; the panel's
        // visibility is the flag that isBalanceNotLive reads.
        TvTotalPayment.setTextColor(getResources().getColor(R.color.text999999));
        mLlBalance.setVisibility(View.VISIBLE);
        mTvBalancePromptOne.setText("金币不足，商城价¥" + PaymentUtils.getPriceFloat(mPrice) + ",使用");
        mTvBalancePromptTwo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线
        upDatePayBtnStyles(false, false);
    }

    /*支付弹框*/
    private void startPaymentErrorPopWind(int type) {
        // Type 1 is the unfinished order notice and type 2 the missing coupon notice; any other
        // type shows empty texts. The dialog can't be cancelled, and its only button closes the
        // screen.
        payAnomalyDialog = new Dialog(context, R.style.MyDialog);
        payAnomalyDialog.setCancelable(false);
        View layout = LayoutInflater.from(context).inflate(R.layout.pop_shopping_payment_error_confirm_view, null);
        TextView mTvTitlte = (TextView) layout.findViewById(R.id.payment_error_to_tv);
        TextView mTvMessage = (TextView) layout.findViewById(R.id.payment_error_message_tv);
        TextView mTvConfirm = (TextView) layout.findViewById(R.id.payment_error_confirm_tv);
        String message = "";
        String title = "";
        if (type == 1) {
            title = "订单未完成";
            message = "订单未完成付款，有效期30分钟，请尽快支付。您可以在“我”-“我的订单”里取消订单或继续付款，如有金币交易，订单取消后将自动返还。";
        } else if (type == 2) {
            title = "提示";
            message = "本商品需使用购物券购买！您尚未获得本商品购物券。";
        }
        mTvTitlte.setText(title);
        mTvMessage.setText(message);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payAnomalyDialog != null) {
                    payAnomalyDialog.dismiss();
                }
                // With a coupon in use, result 2001 is returned to the caller with the intent
                // field.
                if (couponRecordId != 0) {
                    ((PaymentOrderActivity) context).setResult(2001, intent);
                }
                finish();
            }
        });
        Window window = payAnomalyDialog.getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Full-screen layout so the dialog covers the whole page.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        payAnomalyDialog.setContentView(layout, layoutParams);
        payAnomalyDialog.show();
    }

    /**
     * 支付类型按钮设置
     *
     * @param bgOne
     * @param bgTwo
     * @param bgThree
     */
    private void setPayTypeBtnStyle(int bgOne, int bgTwo, int bgThree) {
        // The three ids are the icons for WeChat, Alipay and balance, in that order.
        mIvWeChat.setImageResource(bgOne);
        mIvALiYun.setImageResource(bgTwo);
        mIvMyYuE.setImageResource(bgThree);
    }

    /**
     * Set by refreshOrderInfoView; the sign-up click on the order route reads its batch id.
     */
    private OrderInfoBean orderInfoBean;

    /*设置订单数据*/
    private void setOrderData() {
        // Only the first detail row is used, so the detail list must contain at least one entry.
        resourceID = orderInfoBean.getDetailList().get(0).getResrouceID();
        shoppingIcon = orderInfoBean.getDetailList().get(0).getImg();
        shoppingName = orderInfoBean.getDetailList().get(0).getName();
        buyCount = orderInfoBean.getDetailList().get(0).getBuyCount();
        attributeValue = orderInfoBean.getDetailList().get(0).getAttrContent();
        orderId = orderInfoBean.getOrderID();
        groupId = orderInfoBean.getDetailList().get(0).getGroupId();
        recommend = "我刚刚换购了心仪的宝贝！你也快来吧！";
        redpacketPrice = orderInfoBean.getRedpacketPrice();
        /**
         * 资源类型，100活动，200课程，1实物，300充值卡，400卡券
         */
        switch (orderInfoBean.getClassification()) {
            case 1:
                resourceTypeName = "实物";
                break;
            case 100:
                resourceTypeName = "活动";
                break;
            case 200:
                resourceTypeName = "课程";
                break;
            case 300:
                resourceTypeName = "充值卡";
                break;
            case 400:
                resourceTypeName = "卡券";
                break;
        }
        // Codes of 100 and above are virtual. Activities and courses show the sign-up row with the
        // enrolled count; card vouchers and recharge cards hide all top rows.
        if (orderInfoBean.getClassification() >= 100) {
            isEntity = 0;
            if (!"卡券".equals(resourceTypeName)
                    && !"充值卡".equals(resourceTypeName)) {
                setTopViewIsVisibility(View.VISIBLE, View.GONE, View.GONE);
                totalCount = orderInfoBean.getEnrollCount();
                mTvSignUpNum.setText(String.valueOf(totalCount));
            } else {
                setTopViewIsVisibility(View.GONE, View.GONE, View.GONE);
                mViewHead.setVisibility(View.GONE);
                if ("充值卡".equals(resourceTypeName)) {
                    //充值卡显示充值手机号码
                    mViewInvoiceInfo.setVisibility(View.GONE);
                    mLlInvoiceInfo.setVisibility(View.GONE);
                    mLlInvoiceContent.setVisibility(View.GONE);
                    mLlRechargeNumber.setVisibility(View.VISIBLE);
                    // The stored recharge number comes from the order's express name;
                    // setKeyListener(null) makes the field read-only.
                    mEdtRechargeNumber.setText(orderInfoBean.getExpressName());
                    mEdtRechargeNumber.setKeyListener(null);
                }
            }
        } else {
            // Physical orders show the order's stored address instead of loading the default one.
            isEntity = 1;
            setTopViewIsVisibility(View.GONE, View.GONE, View.VISIBLE);
            mTvReceivingName.setText(orderInfoBean.getTakeName());
            mTvReceivingPhone.setText(orderInfoBean.getMobile());
            mTvReceivingAddress.setText(orderInfoBean.getRProvince() + orderInfoBean.getRCity() + orderInfoBean.getRArea() + orderInfoBean.getAddress());
        }
        //判断金币兑换价格或者是商城价
        if (orderInfoBean.getGold() > 0) {
            payType = 2;
        } else {
            payType = 0;
        }
        switch (payType) {
            case 0:
                price = (float) orderInfoBean.getDetailList().get(0).getPrice();
                break;
            case 2:
                //金币价格、
                goldPrice = (float) orderInfoBean.getDetailList().get(0).getGoldPrice();
                gold = orderInfoBean.getDetailList().get(0).getGold();
                break;
        }
        //发票信息赋值
        if (orderInfoBean.getInvoiceTitleType() == 1) {
            mTvInvoiceType.setText("个人");
            mTvInvoiceHeader.setText("商品信息");
        } else if (orderInfoBean.getInvoiceTitleType() == 2) {
            mTvInvoiceType.setText(orderInfoBean.getInvoiceTitle());
            mTvInvoiceHeader.setText("商品信息");
        } else {
            mTvInvoice.setText("没有发票信息");
            mTvInvoiceHeader.setVisibility(View.GONE);
            mLlInvoiceContentText.setVisibility(View.GONE);
        }
        // Uses the order's stored method code; setOrderView and againSubmitPaymentInfoView compare
        // it with 23 and 24.
        payment = orderInfoBean.getPayType();
    }

    /*订单信息赋值到界面*/
    private void setOrderView() {
        ImageLoader.getInstance().displayImage(shoppingIcon, mIvShoppingIcon, RoundedOptions);
        mTvShoppingName.setText(shoppingName);
        mTvShoppingAddress.setText(attributeValue);
        mTvShoppingNumber.setText(String.format("X%d", buyCount));
        //判断显示应付金额
        String shoppingPrice = "";
        if (payType == 2) {
            shoppingPrice = "¥" + PaymentUtils.getPriceFloat(goldPrice) + " + " + gold + "金币";
            // Example: goldPrice 10, buyCount 2, redpacketPrice 5, gold 100 shows cash 15 plus
            // "200金币".
            paymentCashAndGold = "¥" + PaymentUtils.getPriceDouble(Double.valueOf(PaymentUtils.multiplyFloat(goldPrice, buyCount)) - redpacketPrice) + " + " + gold * buyCount + "金币";
        } else if (payType == 0) {
            shoppingPrice = "¥" + PaymentUtils.getPriceFloat(price);
            // Example: price 19.9 × 3 minus a red packet of 0 shows about 59.7.
            paymentCashAndGold = "¥ " + PaymentUtils.getPriceDouble(Double.valueOf(PaymentUtils.multiplyFloat(price, buyCount)) - redpacketPrice);
        }
        mTvShoppingPrice.setText(shoppingPrice);
        //判断不显示微信、支付宝、余额、以及选择第三支付处理
        if (payment == 23) {
            mIvALiYun.setImageResource(R.mipmap.play_default);
            mIvWeChat.setImageResource(R.mipmap.weixuanzhong);
            mLlWeChat.setVisibility(View.GONE);
            mLiMyYuE.setVisibility(View.GONE);
        } else if (payment == 24) {
            mIvWeChat.setImageResource(R.mipmap.play_default);
            mIvALiYun.setImageResource(R.mipmap.weixuanzhong);
            mLlALiYun.setVisibility(View.GONE);
            mLiMyYuE.setVisibility(View.GONE);
        }
        mTvDeterminePaymentNum.setText(paymentCashAndGold);
    }

    /**
     * 密码输入弹框的背景与动画
     */
    private void setViewZhiFuDialog() {
        //获取屏幕宽度
        Window window = balancePayDialog.getWindow();
        // The password dialog spans the screen width, sits at the bottom and closes when tapped
        // outside.
        WindowManager.LayoutParams wlp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay();
        wlp.width = d.getWidth();
        window.setAttributes(wlp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popup_anim);
        balancePayDialog.show();
        balancePayDialog.setCanceledOnTouchOutside(true);
    }

    /*设置支付视图*/
    private void setPayView() {
        //现金、金币、红包数量
        String cashBalanceStr = PaymentUtils.getPriceDouble(cashBalance);
        // Main pricing step of the product route, run after the balances are refreshed. Buy types
        // other than 1, 3 and 4 match no case below.
        mTvMyCashBalance.setText(cashBalanceStr);
        mTvRedWrapNum.setText("红包抵扣 ¥" + PaymentUtils.getPriceDouble(redpackBalance));
        if (redpackBalance > 0) {
            mIvRedWrapIcon.setImageResource(R.mipmap.red_wrap_select);
            mTvRedWrapNum.setTextColor(getResources().getColor(R.color.default_color));
        } else {
            mIvRedWrapIcon.setImageResource(R.mipmap.red_wrap_default);
            mTvRedWrapNum.setTextColor(getResources().getColor(R.color.play_text_low_gray));
        }
        switch (buyType) {
            case 1:
            case 3:
                mLlIsGoldPayment.setVisibility(View.VISIBLE);
                mLlGoldNumber.setVisibility(View.GONE);
                payType = 0;
                //现金
                String shoppingPrice = "¥" + PaymentUtils.getPriceFloat(price);
                // Example: price 12.5 × 2 gives 25. A cash balance of 30 preselects balance
                // (payment 3, payType 3); a balance of 20 keeps the WeChat default and payType 0.
                String totalPriceS = PaymentUtils.multiplyFloat(price, buyCount);
                double totalPricesD = Double.parseDouble(totalPriceS);
                paymentCashAndGold = "¥ " + totalPriceS;
                totalPriceRed = totalPricesD;
                goldRed = 0;
                if (cashBalance < totalPricesD) {
                    setYuEStyle(false);
                } else {
                    setYuEStyle(true);
                    payment = 3;
                    payType = 3;
                }
                //全款预购
                if (transactionType != 1) {
                    transactionType = 1;
                }
                mTvCashSumPrice.setText("¥ " + totalPriceS);
                mTvShoppingPrice.setText(shoppingPrice);
                break;
            case 4:
                // Marks a gold purchase in the submit bean and the success bean.
                isWithGold = true;
                mTvAvailableGoldNumber.setText(String.valueOf(goldBalance));
                // Example: gold 100 × buyCount 3 gives 300, compared with goldBalance.
                int numGold = gold * buyCount;
                mLlGoldNumber.setVisibility(View.VISIBLE);
                mTvGoldNumber.setText(String.valueOf(numGold));
                String shoppingPrice1;
                //如果有单价，显示组合价格，如果没有单价，则只需要显示金币数
                if (goldPrice > 0) {
                    mLlIsGoldPayment.setVisibility(View.VISIBLE);
                    TvTotalPayment.setTextColor(getResources().getColor(R.color.color_black_333333));
                    shoppingPrice1 = "¥" + PaymentUtils.getPriceFloat(goldPrice) + " + " + gold + "金币";
                    String totalPriceS1 = PaymentUtils.multiplyFloat(goldPrice, buyCount);
                    double totalPricesD1 = Double.parseDouble(totalPriceS1);
                    paymentCashAndGold = "¥" + totalPriceS1 + " + " + numGold + "金币";
                    totalPriceRed = totalPricesD1;
                    goldRed = numGold;
                    // With enough gold the gold is reserved (payType 2, transaction 4), and the
                    // cash part may then use balance (payType 4). Without enough gold, payment
                    // becomes -1 and the shortage prompt appears.
                    if (numGold <= goldBalance) {
                        payType = 2;
                        goldenum = numGold;
                        if (transactionType != 4) {
                            transactionType = 4;
                        }
                        if (cashBalance < totalPricesD1) {
                            setYuEStyle(false);
                        } else {
                            setYuEStyle(true);
                            payment = 3;
                            payType = 4;
                        }
                    } else {
                        payment = -1;
                        setGoldShortageView();
                    }
                    mTvCashSumPrice.setText("¥ " + totalPriceS1);
                } else {
                    // Gold-only pricing: red packets don't apply and the cash total is 0.
                    mLiRedWrapTag.setVisibility(View.GONE);
                    mLlRedWrapPay.setVisibility(View.GONE);
                    TvTotalPayment.setTextColor(getResources().getColor(R.color.color_black_333333));
                    shoppingPrice1 = gold + "金币";
                    paymentCashAndGold = numGold + " 金币";
                    totalPriceRed = 0;
                    goldRed = numGold;
                    if (numGold <= goldBalance) {
                        // Enough gold hides the method section and sets payment 0, which
                        // submitPaymentInfoView treats like balance and sends straight to the
                        // success screen.
                        mLlIsGoldPayment.setVisibility(View.GONE);
                        payType = 1;
                        payment = 0;
                        goldenum = numGold;
                        if (transactionType != 4) {
                            transactionType = 4;
                        }
                    } else {
                        payType = 0;
                        payment = -1;
                        setGoldShortageView();
                    }
                    mTvCashSumPrice.setText("¥ 0.00");
                }
                mTvShoppingPrice.setText(shoppingPrice1);
                break;
        }

        // Red-packet discount starts at zero; the toggle updates it.
        mTvShoppingVolumeDiscount.setText("-¥ 0.00");

        mTvDeterminePaymentNum.setText(paymentCashAndGold);
        switch (isEntity) {
            // Virtual goods enable the button now unless gold is short. Physical goods wait for
            // refreshDeliveryAddressView to enable it.
            case 0:
                if (payment != -1) {
                    upDatePayBtnStyles(true, false);
                }
                // 300 is a recharge card, which needs a phone number and no invoice; 400 is a card
                // voucher. Other virtual goods need sign-up forms under a new random signUpId.
                if (resourceType == 300 || resourceType == 400) {
                    setTopViewIsVisibility(View.GONE, View.GONE, View.GONE);
                    if (resourceType == 300) {
                        mViewInvoiceInfo.setVisibility(View.GONE);
                        mLlInvoiceInfo.setVisibility(View.GONE);
                        //充值卡显示充值手机号码
                        mLlRechargeNumber.setVisibility(View.VISIBLE);//充值卡
                    }
                } else {
                    setTopViewIsVisibility(View.VISIBLE, View.GONE, View.GONE);
                    signUpId = UUID.randomUUID().toString();
                }
                break;
            case 1:
                setTopViewIsVisibility(View.GONE, View.VISIBLE, View.GONE);
                if (SystemTool.checkNet(context)) {
                    iPayMentNet.refreshDeliveryAddress(userId);
                } else {
                    ViewInject.toast("网络不畅！请稍后重试");
                }
                break;
        }
    }

    /**
     * 设置TopView组件的显示隐藏
     *
     * @param displayOne
     * @param displayTwo
     * @param displayThree
     */
    private void setTopViewIsVisibility(int displayOne, int displayTwo, int displayThree) {
        // Order of arguments: sign-up row, no-address row, filled-address row.
        mRlSignUpInfo.setVisibility(displayOne);
        mLlReceivingAddressNo.setVisibility(displayTwo);
        mLlReceivingAddress.setVisibility(displayThree);
    }

    /**
     * 弹框样式-单按钮
     *
     * @param btnText
     * @param message
     */
    private void popWindowOneBtn(String btnText, String message, final int code) {
        // Confirming codes 1003 and 1004 returns RESULT_OK and closes the screen; other codes only
        // close the popup.
        View popView = SelectLayout.paymentPaymentOneView(this, btnText, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPopupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.shopping_confirm_btn:
                        if (code == 1003 || code == 1004) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        break;
                }
                if (autoPopupWindow != null) {
                    autoPopupWindow = null;
                }
            }
        });
        setPopWindows(popView);
    }

    /**
     * 弹框样式-两按钮
     *
     * @param btnConfirm
     * @param btnCancel
     * @param message
     */
    private void popWindowTwoBtn(String btnConfirm, String btnCancel, String message, final int code) {
        View popView = SelectLayout.paymentPaymentTwoView(this, btnConfirm, btnCancel, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPopupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.shopping_confirm_btn: // 确认按钮
                        // Code 0 is the back confirmation. Any other code re-submits the existing
                        // bean: 10001 first cuts buyCount to the number of filled forms, and 10002
                        // first sets the repeat flag.
                        if (code == 0) {
                            finish();
                        } else {
                            // 重复提交后组装的数据
                            if (code == 10001) {
                                //判断是否超出，如果超出即提交有效报名表数量
                                buyCount = totalCount;
                                submitFinalBean.setBuyCount(buyCount);
                            } else if (code == 10002) {
                                //判断报名表是否有填写，如填写提交1
                                isSumit = 1;
                                submitFinalBean.setIsSumit(isSumit);
                            }
                            submitFinalJson = new Gson().toJson(submitFinalBean);
                            iPayMentNet.submitPaymentInfo(submitFinalJson);
                        }
                        break;
                    case R.id.shopping_cancel_btn:
                        // Cancel only adds a toast for the submit retries; the popup closes either
                        // way.
                        if (code == 10001 || code == 10002) {
                            ViewInject.toast("点击了取消支付！");
                        }
                        break;
                }
                if (autoPopupWindow != null) {
                    autoPopupWindow = null;
                }
            }
        });
        setPopWindows(popView);
    }

    @Override
    public void refreshUserInfoView() {
        // Copies the fresh balances before setPayView, which compares them with the totals.
        cashBalance = AppLication.userInfoBean.getCashBalance();
        goldBalance = AppLication.userInfoBean.getGoldBalance();
        redpackBalance = AppLication.userInfoBean.getRedpackBalance();
        payPwd = AppLication.userInfoBean.getPayPwd();
        setPayView();
    }

    @Override
    public void refreshOrderInfoView(OrderInfoBean orderInfoBean) {
        // setOrderData must run first, since setOrderView reads the payType, prices and payment it
        // sets.
        upDatePayBtnStyles(true, false);
        this.orderInfoBean = orderInfoBean;
        setOrderData();
        setOrderView();
    }

    @Override
    public void refreshDeliveryAddressView(ReceivingAddressBean.ListBean resultBean) {
        if (payment != -1) {
            upDatePayBtnStyles(true, false);
        }
        // No default address shows the "no address" row, which setEntityJudge then treats as
        // missing.
        if (resultBean == null) {
            setTopViewIsVisibility(View.GONE, View.VISIBLE, View.GONE);
        } else {
            //判断是否是超出范围的地址
            boolean isOverFlow = false;
            // Example: list [310000] and an address with areaCode3 310000 is out of range, so the
            // "no address" row shows instead.
            if (resourceNonDeliveryList != null && resourceNonDeliveryList.size() > 0) {
                for (int areaId : resourceNonDeliveryList) {
                    if (resultBean.getAreaCode1() == areaId || resultBean.getAreaCode2() == areaId || resultBean.getAreaCode3() == areaId) {
                        isOverFlow = true;
                        break;
                    }
                }
            }
            if (!isOverFlow) {
                setAddressViewUpdate(resultBean);
            } else {
                setTopViewIsVisibility(View.GONE, View.VISIBLE, View.GONE);
            }
        }
    }

    @Override
    public void checkOldPayPsdView(boolean isSuccess) {
        // A correct password closes the dialog and submits the JSON prepared in setPayModeJudge; a
        // wrong one only shows the error text.
        if (isSuccess) {
            mTvPwdError.setVisibility(View.GONE);
            if (balancePayDialog != null) {
                balancePayDialog.dismiss();
            }
            iPayMentNet.submitPaymentInfo(submitFinalJson);
        } else {
            mTvPwdError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void submitPaymentInfoView(OnePaymentCallbackInfoBean onePaymentCallbackInfoBean) {
        if (onePaymentCallbackInfoBean != null) {
            orderId = onePaymentCallbackInfoBean.getOrderId();
            orderNum = onePaymentCallbackInfoBean.getOrderNum();
            //金币加现金、金币或现金的支付金额
            if (payType == 4 || payType == 2) {
                paymentSuccess = "¥" + PaymentUtils.getPriceDouble(onePaymentCallbackInfoBean.getRealPrice()) + " + " + onePaymentCallbackInfoBean.getGoldNum() + "金币";
            } else if (payType == 1) {
                paymentSuccess = onePaymentCallbackInfoBean.getGoldNum() + "金币";
            } else {
                paymentSuccess = "¥" + PaymentUtils.getPriceDouble(onePaymentCallbackInfoBean.getRealPrice());
            }
            if (isPureRedPay) {
                intentPaymentSuccess();
            } else {
                if (payment == 1) {
                    //支付宝支付
                    ViewInject.toast("正在调起支付宝...");
                    // The prepay string from the server is handed to AliPayAcitvity; the outcome
                    // comes back as EventBus code 11 or 12.
                    Intent intent = new Intent(context, AliPayAcitvity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("result", onePaymentCallbackInfoBean.getPrepayParm());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (payment == 2) {
                    //微信支付
                    ViewInject.toast("正在调起微信...");
                    // If WeChat can't be started, the unfinished-order dialog appears; otherwise
                    // the button is enabled again while the WeChat result arrives by event.
                    boolean isWXLift = WXPayUtils.getWxPayUtils().wxPay(context, onePaymentCallbackInfoBean.getPrepayParm());
                    if (!isWXLift) {
                        startPaymentErrorPopWind(1);
                    } else {
                        upDatePayBtnStyles(true, false);
                    }
                } else if (payment == 3 || payment == 0) {
                    //余额支付 payment==0:处理余额金币用户
                    intentPaymentSuccess();
                } else {
                    //当支付值为-1或者其他的时候进行处理
                    if (isEntity == 0 && buyType != 4 && price <= 0) {
                        intentPaymentSuccess();
                    } else {
                        ViewInject.toast("支付信息有误");
                        startPaymentErrorPopWind(1);
                    }
                }
            }
        } else {
            ViewInject.toast("支付信息有误！");
            startPaymentErrorPopWind(1);
        }
    }

    @Override
    public void againSubmitPaymentInfoView(TwoPaymentCallbackInfoBean twoPaymentCallbackInfoBean) {

        if (twoPaymentCallbackInfoBean != null) {
            presentGold = twoPaymentCallbackInfoBean.getZsgold();
            orderNum = twoPaymentCallbackInfoBean.getOrderNumber();
            goldenum = twoPaymentCallbackInfoBean.getGold();
            paymentSuccess = paymentCashAndGold;
            // The transaction type follows the gold the server says it deducted; the shown amount
            // becomes the success amount.
            if (goldenum > 0) {
                transactionType = 4;
            } else {
                transactionType = 1;
            }
            // Only codes 23 and 24 start a payment app here; other codes launch nothing.
            if (payment == 23) {
                //支付宝支付
                ViewInject.toast("正在调起支付宝...");
                Intent intent = new Intent(context, AliPayAcitvity.class);
                Bundle bundle = new Bundle();
                bundle.putString("result", twoPaymentCallbackInfoBean.getTopaylist());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (payment == 24) {
                //微信支付
                ViewInject.toast("正在调起微信...");
                boolean isWXLift = WXPayUtils.getWxPayUtils().wxPay(context, twoPaymentCallbackInfoBean.getTopaylist());
                if (!isWXLift) {
                    startPaymentErrorPopWind(1);
                }
            }
        } else {
            ViewInject.toast("服务器异常！支付失败！");
            upDatePayBtnStyles(true, false);
        }
    }

    // 错误code  1003，选购其他精品，1004选购其他精品，10001 取消 and 提交，10002 取消 and 继续。101 确认按钮点击 ”请输入充值手机号码","充值手机号码格式不正确“
    @Override
    public void payErrorPrompt(int code, String message) {
        // The button is enabled again first so the user can retry after any prompt; the code picks
        // the popup and its button text.
        upDatePayBtnStyles(true, false);
        if (code == 10001) {
            popWindowTwoBtn("确定", "取消", message, code);
        } else if (code == 10002) {
            popWindowTwoBtn("继续", "取消", message, code);
        } else if (code == 101) {
            popWindowOneBtn("确认", message, code);
        } else if (code == 1003 || code == 1004) {
            popWindowOneBtn("选购其他精品", message, code);
        } else {
            popWindowOneBtn("好的", message, code);
        }
    }

    @Override
    public void upDatePayBtnStyles(boolean isSureClick, boolean isPayBtn) {
        Resources resources = context.getResources();
        // isSureClick sets background, text colour and clickability. isPayBtn only adds "..."
        // while disabled, and every call in this class passes false.
        Drawable btnDrawable = resources.getDrawable(isSureClick ? R.drawable.background_button : R.drawable.background_button_select);
        mBtnDeterminePayment.setBackgroundDrawable(btnDrawable);
        if (isPayBtn) {
            mBtnDeterminePayment.setText(isSureClick ? "去付款" : "去付款...");
        } else {
            mBtnDeterminePayment.setText("去付款");
        }
        mBtnDeterminePayment.setTextColor(getResources().getColor(isSureClick ? R.color.white : R.color.play_text_low_gray));
        mBtnDeterminePayment.setClickable(isSureClick);
    }

    @Override
    public void startOrderInfoIntent() {
        // Opens the order's details with this screen as the source and closes the payment screen.
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNum);
        bundle.putString("source_type", "PaymentActivity");
        Intent intent = new Intent(context, OrderInfomationActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void refreshCouponInfoView(boolean isHoldCoupon, int couponInfoId) {
        // With no coupon, the coupon row stops responding and type 2 dialog ends the screen;
        // otherwise the found coupon is used.
        if (!isHoldCoupon) {
            mTvShoppingVolumeNum.setText("无可用购物券");
            mLlShoppingVolumeBtn.setClickable(false);
            startPaymentErrorPopWind(2);
        } else {
            couponRecordId = couponInfoId;
            mLlShoppingVolumeBtn.setClickable(true);
            mTvShoppingVolumeNumRed.setVisibility(View.VISIBLE);
            mTvShoppingVolumeNum.setText("可购买1份商品");
        }
    }

    /*设置余额支付是否可用的样式*/
    private void setYuEStyle(boolean yuEStyle) {
        // Enabling balance also marks it as the chosen method; disabling leaves the method icons
        // as they are.
        setSelectRedYuEStyle(yuEStyle);
        if (yuEStyle) {
            //余额足够默认选择余额支付
            setPayTypeBtnStyle(R.mipmap.weixuanzhong, R.mipmap.weixuanzhong, R.mipmap.play_default);
        }
    }

    /*设置使用红包时候余额改变状态*/
    private void setSelectRedYuEStyle(boolean yuEStyle) {
        // Changes only the look and clickability of the balance row, not the payment fields.
        mLiMyYuE.setClickable(yuEStyle);
        mTvMyCashBalance.setTextColor(getResources().getColor(yuEStyle ? R.color.default_color : R.color.text999999));
        mTvMyCashBalanceLeft.setTextColor(getResources().getColor(!yuEStyle ? R.color.text999999 : R.color.default_color));
        mIvYuEIcon.setImageResource(yuEStyle ? R.mipmap.yue_payment_bg : R.mipmap.yue_payment_no_bg);
    }

    //金币不足，不允许点击数据加载的时候
    private boolean isBalanceNotLive() {
        // True only on the product route while the gold-shortage panel is hidden; the order route
        // always gets false.
        if (isFromProAct()) {
            if (mLlBalance.getVisibility() != View.VISIBLE) {
                return true;
            } else {
                ViewInject.toast("金币不足，请点击原价购买！");
            }
        }
        return false;
    }

    /*用于判断来源是不是商品详细页面*/
    private boolean isFromProAct() {
        // source_type is read once in initSourceData and decides every route check.
        return "ProductDetailsActivity".equals(source_type);
    }

    PswInputView.InputCallBack inputCallBack = new PswInputView.InputCallBack() {
        @Override
        public void onInputFinish(String result) {

        }

        @Override
        public void onInputFinish(String result, TextView mTvPwdError1) {
            // The dialog's error label is kept so checkOldPayPsdView can show or hide it.
            mTvPwdError = mTvPwdError1;
            //余额密码检查
            iPayMentNet.checkOldPayPsd(userId, MD5Util.getMD5String(result).toUpperCase());
        }

        @Override
        public void onInputDel() {

        }
    };

    /**
     * activity销毁的时候取消EventBus
     */
    @Override
    protected void onDestroy() {
        // Unregisters the object registered in setRootView, since context is this activity.
        super.onDestroy();
        EventBus.getDefault().unregister(context);//activity销毁时，取消注册eventBus
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 666 returns from login. 2211 returns from coupon selection with result 1122, where -1
        // and 0 both mean no coupon.
        switch (requestCode) {
            //未登录跳转登录界面返回
            case 666:
                if (AppLication.isLogin != 0) {
                    initSourceData();
                }
                break;
            //商品详情界面跳转到选择优惠券界面返回
            case 2211:
                if (resultCode == 1122) {
                    selectCouponId = data.getExtras().getInt("resultCouponId");
                    if (selectCouponId != -1 && selectCouponId != 0) {
                        mTvShoppingVolumeNumRed.setVisibility(View.VISIBLE);
                        mTvShoppingVolumeNum.setText("可购买1份商品");
                        couponRecordId = selectCouponId;
                    } else {
                        mTvShoppingVolumeNumRed.setVisibility(View.GONE);
                        mTvShoppingVolumeNum.setText("");
                        couponRecordId = 0;
                    }
                }
                break;
        }
    }
}
