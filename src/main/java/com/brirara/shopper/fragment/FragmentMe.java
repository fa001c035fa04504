/*
 * Builds the account ("me") screen. It uses the global login flag to show either a login prompt or
 * the account panel, then fills the panel in stages. On each resume ifLogin() requests the user
 * profile. The profile callback stores the bean both here and in AppLication and calls
 * setUserInfo(), which draws the balances and starts five more requests; their callbacks set the
 * coupon count, the small-school flag, the order and evaluation badges and the refresh row. A
 * broadcast receiver, registered while the view exists, updates the message dot when push state
 * changes, and widgetClick() routes each bound view to an activity or a web page.
 */
package com.brirara.shopper.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.utils.ConvertUtils;
import com.bumptech.glide.Glide;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.EvaluaCentetActivity;
import com.brirara.shopper.activity.FmSmallSchoolActivity;
import com.brirara.shopper.activity.GoldMallActivity;
import com.brirara.shopper.activity.JPUshInfoActivity;
import com.brirara.shopper.activity.LoginActivity;
import com.brirara.shopper.activity.MyCollectActivity;
import com.brirara.shopper.activity.OrderListActivity;
import com.brirara.shopper.activity.ShoppingVolumeListActivity;
import com.brirara.shopper.activity.SignActivity;
import com.brirara.shopper.activity.UserAccountRechargeActivity;
import com.brirara.shopper.activity.UserBalanceActivity;
import com.brirara.shopper.activity.setting.SettingActivity;
import com.brirara.shopper.activity.userinfo.UserInfoActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.UserCouponStaticBean;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.NumberConvert;
import com.brirara.shopper.utils.dialogutils.ErWeiMaDialog;
import com.brirara.shopper.view.CircleImage;

import java.text.DecimalFormat;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.ui.ViewInject;

public class FragmentMe extends KJFragment {

    /**
     * Used as the log tag in onResume.
     */
    public static final String TAG = "FragmentMe";
    //账户中心
    @BindView(id = R.id.rl_fragment_me_no_login)
    RelativeLayout mRelaNoLogin;
    @BindView(id = R.id.bt_nolog, click = true)
    private Button mBtnNoLogin;
    @BindView(id = R.id.lin_mysmschool, click = true)
    LinearLayout mLinMySmschool;

    @BindView(id = R.id.frag_me_tvname)
    TextView mTvUserName;
    @BindView(id = R.id.rela_mehead)
    RelativeLayout mRelaHeadLogin;
    @BindView(id = R.id.scroll_view)
    ScrollView scrollView;

    @BindView(click = true, id = R.id.frag_me_imghead)
    CircleImage cirImageHead;
    @BindView(id = R.id.tv_mygoldnumber)
    TextView tvMyGoldNumber;
    @BindView(id = R.id.tv_mybalancenumber)
    TextView tvMyBalanceNumber;
    @BindView(id = R.id.tv_myredenvelope)
    TextView tvRedEnvelope;
    @BindView(id = R.id.tv_myvouchers)
    TextView tvVouchers;

    @BindView(id = R.id.img_messageIndex)
    ImageView imgMessage;
    @BindView(id = R.id.img_messageIndex)
    ImageView imgMessageIndex;

    @BindView(click = true, id = R.id.rela_myorder)
    RelativeLayout mRelaMyOrder;
    @BindView(click = true, id = R.id.rela_mygold)
    RelativeLayout mRelaMyGold;
    @BindView(click = true, id = R.id.rela_mybalance)
    RelativeLayout mRelaMyBalance;
    @BindView(click = true, id = R.id.rela_redenvelope)
    RelativeLayout mRelaRedEvcelope;
    @BindView(click = true, id = R.id.rela_vouchers)
    RelativeLayout mRelaVouchers;
    @BindView(click = true, id = R.id.lin_setting)
    LinearLayout mLinSetting;

    @BindView(click = true, id = R.id.lin_custormcenter)
    LinearLayout mLinCustorCenter;
    @BindView(click = true, id = R.id.lin_mycollection)
    LinearLayout mLinMyCollection;
    @BindView(click = true, id = R.id.me_message)
    RelativeLayout mMessage;
    @BindView(click = true, id = R.id.me_sign)
    RelativeLayout mSign;

    @BindView(click = true, id = R.id.me_ercode)
    RelativeLayout mErCode;
    @BindView(click = true, id = R.id.me_goldearea)
    RelativeLayout mGoldArea;

    @BindView(click = true, id = R.id.img_recharge)
    ImageView imgRecharge;

    //代付款，待发货，待收货，评价中心
    @BindView(click = true, id = R.id.myorder_waitpay)
    RelativeLayout mWaitePay;
    @BindView(click = true, id = R.id.myorder_waitgoods)
    RelativeLayout mWaitGoods;
    @BindView(click = true, id = R.id.myorder_waitship)
    RelativeLayout mWaitShip;
    @BindView(click = true, id = R.id.myorder_evaluacenter)
    RelativeLayout mEvaluaCenter;
    @BindView(id = R.id.tv_waitpayIndex)
    TextView tvWaitpay;
    @BindView(id = R.id.tv_waitgoodsIndex)
    TextView tvWaitGoods;
    @BindView(id = R.id.tv_waitshipIndex)
    TextView tvWaitShip;
    @BindView(id = R.id.tv_evaluacenterIndex)
    TextView tvEvlaCenter;

    @BindView(click = true, id = R.id.lin_refersh)
    LinearLayout linRefersh;
    @BindView(id = R.id.refersh_view)
    View view_refersh;


    /**
     * Customer-center URL, rebuilt each time that row is clicked.
     */
    private String httpCustorm;
    /**
     * Order counts from the last order-number response; they only carry values into the badge
     * drawing in ordernumcallback.
     */
    private int unpaid, unreceive, undelivered;
    private View view;
    /**
     * Created and registered in inflaterView and unregistered in onDestroyView, so it is active
     * only while the view exists.
     */
    private MyReceiver receiver;
    /**
     * Profile shown on the panel; set from the global bean on resume and replaced by the parsed
     * server response in userinfocallBack.
     */
    private UserInfoBean userInfoBean;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_me_page, null);
        // The global context is pointed at the hosting activity here; the Glide loads, HTTP calls,
        // web-view intents and QR dialog below all use it.
        AppLication.context = getActivity();
        receiver = new MyReceiver();
        // Each view inflation registers once, matched by the unregister in onDestroyView; dropping
        // either side would leave the receiver registered twice or keep it after the view is gone.
        registerBroadcastReceiver();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AutoLog.d(TAG, "onResume");
        // The global bean is cached before ifLogin() runs. setUserInfo() later reads this cached
        // field, which the user-info callback replaces with the fresh bean.
        userInfoBean = AppLication.userInfoBean;
        // The panel values are redrawn only after the profile request started here returns.
        ifLogin();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must use the same activity the receiver was registered on in inflaterView.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Called only from userinfocallBack: on success with the fresh bean, on failure with the bean
     * cached in onResume. A null bean leaves the panel untouched and sends no requests.
     */
    private void setUserInfo() {

        if (userInfoBean != null) {
            // A profile whose icon is the server's default head image gets the bundled drawable
            // instead of a network load; any other URL loads remotely and falls back to the same
            // drawable on error.
            if (userInfoBean.getIconImg().equals(Configer.HTTP_HOST_FILE + "default/M00/04/8F/default_head.png")) {
                Glide.with(AppLication.context).load(R.mipmap.fragme_head).into(cirImageHead);
            } else {
                Glide.with(AppLication.context).load(userInfoBean.getIconImg()).error(R.mipmap.fragme_head).into(cirImageHead);
            }
            if (AppLication.jpushIndex == 1) {
                imgMessageIndex.setVisibility(View.VISIBLE);
            } else {
                imgMessageIndex.setVisibility(View.GONE);
            }
            //昵称
            if (userInfoBean.getNickname() != null && userInfoBean.getNickname().length() > 0)
                mTvUserName.setText(userInfoBean.getNickname());

            // The pattern keeps at most one fraction digit and drops a trailing zero, so 3.0
            // prints as "3" and 12.5 as "12.5"; it is shared by the gold, balance and red-packet
            // values.
            DecimalFormat dn = new DecimalFormat("#.#");
            if (!TextUtils.isEmpty(String.valueOf(userInfoBean.getGoldBalance()))) {
                tvMyGoldNumber.setText(NumberConvert.getNumConvert(userInfoBean.getGoldBalance(), dn));
            } else {
                tvMyGoldNumber.setText("0");
            }
            //余额
            if (!TextUtils.isEmpty(String.valueOf(userInfoBean.getCashBalance()))) {
                String num = String.valueOf(userInfoBean.getCashBalance());
                tvMyBalanceNumber.setText(NumberConvert.getNumConvertDouble(userInfoBean.getCashBalance(), dn));
            } else {
                tvMyBalanceNumber.setText("0");
            }


            //红包余额
            if (!TextUtils.isEmpty(String.valueOf(userInfoBean.getRedpackBalance()))) {
                tvRedEnvelope.setText(NumberConvert.getNumConvertDouble(userInfoBean.getRedpackBalance(), dn));
            } else {
                tvRedEnvelope.setText("0");
            }
            // This check runs after the one above and decides the final state: the dot shows if
            // either the push index or the system push index is 1.
            if (AppLication.jpushIndex == 1 || AppLication.jpushSysIndex == 1) {
                imgMessageIndex.setVisibility(View.VISIBLE);
            } else {
                imgMessageIndex.setVisibility(View.GONE);
            }
            // These five requests are independent and each callback updates only its own widgets,
            // so replies may arrive in any order. Coupons and order and evaluation counts are
            // keyed by the shop user id, the small-school check by user id and IM account, and the
            // refresh row by mobile number.
            KJHttpUtil.getUserCouponStatic(userInfoBean.getSpUserId(), vouchersCallback);
            KJHttpUtil.httpIsSmSchool(AppLication.context, userInfoBean.getUserId(), userInfoBean.getImaccid(), issmschoolcallback);
            KJHttpUtil.httpGetUserOrderNumber(AppLication.context, userInfoBean.getSpUserId(), ordernumcallback);
            KJHttpUtil.httpGetUserEvalauaNumber(AppLication.context, userInfoBean.getSpUserId(), callBack);
            KJHttpUtil.httpGetRefershApp(AppLication.context, userInfoBean.getMobile(), refershApp);

        }
    }

    @Override
    protected void widgetClick(View v) {
        // One bundle is made per click; only the web-page cases fill it, putting the URL under
        // "h5Url" for WebViewH5Activity via intentH5.
        Bundle bl = new Bundle();
        switch (v.getId()) {
            case R.id.lin_mysmschool: //我的小学堂
                intent(FmSmallSchoolActivity.class, 0);
                break;
            case R.id.rela_myorder:// 订单管理
                // Order management opens the list with page 0, so no delivery-status extra is
                // sent.
                if (userInfoBean.getUserId() != null) {
                    intent(OrderListActivity.class, 0);
                } else {
                    ViewInject.toast("订单，未登录！");
                }
                break;
            case R.id.rela_mygold: // 我的金币
                // Gold and red-packet records are web pages addressed by the user id of the
                // profile shown here.
                bl.putString("h5Url", Configer.HTTP_HOST_HAOBAN + "/goldAccount/goldRecord?userId=" + userInfoBean.getUserId());
                intentH5(bl);
                break;
            case R.id.rela_mybalance: //我的余额
                intent(UserBalanceActivity.class, 0);
                break;
            case R.id.rela_redenvelope: //我的红包
                bl.putString("h5Url", Configer.HTTP_HOST_HAOBAN + "/user/toRedpackRecordsPage?userId=" + userInfoBean.getUserId());
                intentH5(bl);
                break;
            case R.id.rela_vouchers: //购物卷
                intent(ShoppingVolumeListActivity.class, 0);
                break;
            case R.id.lin_setting: //设置
                intent(SettingActivity.class, 0);
                break;

            case R.id.lin_custormcenter: //客户中心
                // Unlike the other URLs, this one reads the global bean, and the current time in
                // milliseconds makes each generated URL distinct.
                httpCustorm = Configer.HTTP_HOST_SIGN_UP + "/ClientCenter/Index?AppUserId=" + AppLication.userInfoBean.getUserId() + "&RedisUserPhone=" + AppLication.userInfoBean.getMobile() + "&time=" + System.currentTimeMillis();
                AutoLog.d("FragmentMe客服中心", httpCustorm);
                bl.putString("h5Url", httpCustorm);
                intentH5(bl);
                break;
            case R.id.lin_mycollection: //我的收藏
                intent(MyCollectActivity.class, 0);
                break;
            case R.id.me_sign:  //签到
                intent(SignActivity.class, 0);
                break;
            case R.id.me_goldearea:   //金币专区
                intent(GoldMallActivity.class, 0);
                break;
            case R.id.me_ercode: //二维码
                ErWeiMaDialog.show(AppLication.context);
                break;
            case R.id.me_message:  //消息记录
                intent(JPUshInfoActivity.class, 0);
                break;

            case R.id.frag_me_imghead: //头像点击事件
                // Only this case checks the login flag; with isLogin 0 it shows a toast instead of
                // opening the profile editor.
                if (AppLication.isLogin == 0) {
                    ViewInject.toast("请先登录");
                } else {
                    intent(UserInfoActivity.class, 0);
                }
                break;
            case R.id.bt_nolog: //未登录点击去登陆
                intent(LoginActivity.class, 0);
                break;

            case R.id.myorder_waitpay:  //待付款
                // The three order rows reach OrderListActivity as deliveryStatus 1, 2 and 3 for
                // pending payment, pending shipment and pending receipt.
                intent(OrderListActivity.class, 1);
                break;
            case R.id.myorder_waitship:  //待发货
                intent(OrderListActivity.class, 2);
                break;
            case R.id.myorder_waitgoods:  //待收货
                intent(OrderListActivity.class, 3);
                break;
            case R.id.myorder_evaluacenter: //评价中心
                intent(EvaluaCentetActivity.class, 0);
                break;

            case R.id.img_recharge:   //点击充值按钮
                Intent intent = new Intent(AppLication.context, UserAccountRechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_refersh:
                // The refresh row is visible only after refershApp saw code 1; its page is
                // addressed by the mobile number.
                bl.putString("h5Url", Configer.HAOBAN_APPREFURSH + "/App/Index?mobile=" + userInfoBean.getMobile());
                intentH5(bl);
        }
    }

    //intent
    private void intent(Class cla, int pager) {
        // A pager of 0 means no "deliveryStatus" extra; any other value is passed as that extra,
        // so the wait-ship row passes 2.
        Intent intent = new Intent(getActivity(), cla);
        if (pager != 0) {
            intent.putExtra("deliveryStatus", pager);
        }
        startActivity(intent);
    }

    //intent h5
    private void intentH5(Bundle bl) {
        // Opens the web view with the caller's bundle copied into the intent extras.
        Intent intent = new Intent(AppLication.context, WebViewH5Activity.class);
        intent.putExtras(bl);
        startActivity(intent);
    }

    //判断是否登陆
    private void ifLogin() {

        // With isLogin 0 the header and scroll panel are hidden, the login prompt is shown and no
        // request is made, so setUserInfo() never runs. Otherwise the panel is shown and the
        // profile is fetched only when the global bean has a non-empty user id.
        if (AppLication.isLogin == 0) {
            mRelaHeadLogin.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            mRelaNoLogin.setVisibility(View.VISIBLE);
        } else {
            mRelaHeadLogin.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            mRelaNoLogin.setVisibility(View.GONE);
            //用户信息
            if (!TextUtils.isEmpty(AppLication.userInfoBean.getUserId())) {
                KJHttpUtil.httpgetUserInfo(AppLication.context, AppLication.userInfoBean.getUserId(), userinfocallBack);
            }
        }
        // The listener is set again on each resume, replacing the previous one. It recolours the
        // login button on press and release and returns false, so the touch is not consumed and
        // the click still reaches widgetClick().
        mBtnNoLogin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBtnNoLogin.setTextColor(getResources().getColor(R.color.text0abffa));
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mBtnNoLogin.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                return false;
            }
        });
        // This check looks only at the push index; setUserInfo() and the receiver also consider
        // the system push index.
        if (AppLication.jpushIndex == 1) {
            imgMessageIndex.setVisibility(View.VISIBLE);
        } else {
            imgMessageIndex.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes a badge by digit count and caps its text: 7 gives width 14dp and "7", 42 gives 22dp
     * and "42", 150 gives 24dp and "99+".
     */
    private void numberSet(TextView textView, int num) {
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        String number = String.valueOf(num);
        if (num < 10) {
            params.width = ConvertUtils.dp2px(14);
        } else {
            if (num < 100) {
                params.width = ConvertUtils.dp2px(22);
            } else {
                params.width = ConvertUtils.dp2px(24);
                number = "99+";
            }
        }
        textView.setLayoutParams(params);
        textView.setText(number);
    }

    private void registerBroadcastReceiver() {
        // Only the "com.jpushinfo" action is listened for; the receiver checks the action again
        // before acting.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.jpushinfo");
        getActivity().registerReceiver(receiver, myIntentFilter);

    }

    /**
     * The dot follows the global push indexes at the moment of receipt; no data from the intent is
     * read.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.jpushinfo")) {
                AutoLog.d("测试推送success  接收成功 ");
                if (AppLication.jpushIndex == 1 || AppLication.jpushSysIndex == 1) {
                    imgMessageIndex.setVisibility(View.VISIBLE);
                } else {
                    imgMessageIndex.setVisibility(View.GONE);
                }
            }
        }
    }


    /****
     * 刷新app按钮
     * ***/
    HttpCallBack refershApp = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            // Code 1 shows both the refresh row and its divider view; any other code hides both.
            AutoLog.d("FragmentMerefershApp", t.toString());
            int code = JSON.parseObject(t).getInteger("code");
            if (code == 1) {
                linRefersh.setVisibility(View.VISIBLE);
                view_refersh.setVisibility(View.VISIBLE);
            } else {
                linRefersh.setVisibility(View.GONE);
                view_refersh.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.d("FragmentMerefershApp", errorNo + "  " + strMsg);
        }
    };

    /**
     * On success the parsed bean replaces both this fragment's copy and the global one before the
     * panel is drawn; on failure the panel is drawn from the bean cached in onResume.
     */
    HttpCallBack userinfocallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            userInfoBean = JSON.parseObject(t, UserInfoBean.class);
            AppLication.userInfoBean = userInfoBean;
            setUserInfo();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            setUserInfo();
        }
    };

    //是否小学堂用户
    HttpCallBack issmschoolcallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            // Updates the global small-school flag only when status is "SUCCESS": data must be the
            // string "true" to set it, and any other value clears it. Any other status leaves the
            // flag as it was.
            super.onSuccess(t);
            AutoLog.d("FragmentMeissmschoolcallback", t.toString());
            JSONObject jsonObject = JSON.parseObject(t);
            String status = jsonObject.getString("status");
            if (status.equals("SUCCESS")) {
                String data = jsonObject.getString("data");
                if (data.equals("true")) {
                    AppLication.isSchoolUser = true;
                } else {
                    AppLication.isSchoolUser = false;
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };

    //用户订单数量查询
    HttpCallBack ordernumcallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            AutoLog.d("FragmentMeordernumcallback", t.toString());
            // Badges are updated only for code 0 with a non-empty result; otherwise they keep
            // their previous state.
            int code = JSON.parseObject(t).getInteger("code");
            if (code == 0) {
                String result = JSON.parseObject(t).getString("result");
                if (!TextUtils.isEmpty(result)) {
                    // The "Undelivered" count drives the wait-ship badge and "PreReceive" the
                    // wait-goods badge. A count of 0 makes a badge INVISIBLE, which keeps its
                    // layout space, unlike the evaluation badge, which uses GONE.
                    unpaid = JSON.parseObject(result).getInteger("Unpaid");
                    unreceive = JSON.parseObject(result).getInteger("Undelivered");
                    undelivered = JSON.parseObject(result).getInteger("PreReceive");
                    if (unpaid > 0) {
                        tvWaitpay.setVisibility(View.VISIBLE);
                        numberSet(tvWaitpay, unpaid);
                    } else {
                        tvWaitpay.setVisibility(View.INVISIBLE);
                    }
                    if (unreceive > 0) {
                        tvWaitShip.setVisibility(View.VISIBLE);
                        numberSet(tvWaitShip, unreceive);
                    } else {
                        tvWaitShip.setVisibility(View.INVISIBLE);
                    }
                    if (undelivered > 0) {
                        tvWaitGoods.setVisibility(View.VISIBLE);
                        numberSet(tvWaitGoods, undelivered);
                    } else {
                        tvWaitGoods.setVisibility(View.INVISIBLE);
                    }

                }
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.e("FragmentMeordernumcallback", errorNo + "  " + strMsg);
        }
    };
    //购物卷
    HttpCallBack vouchersCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            AutoLog.d("FragmentMe购物卷", t.toString());
            // The unused-coupon count is shown only when the response parses, has code 0 and
            // carries a result; otherwise the previous text stays.
            UserCouponStaticBean userCouponStaticBean = JSON.parseObject(t, UserCouponStaticBean.class);
            if (userCouponStaticBean != null) {
                int code = userCouponStaticBean.getCode();
                if (code == 0) {
                    UserCouponStaticBean.ResultBean resultBean = userCouponStaticBean.getResult();
                    if (resultBean != null) {
                        DecimalFormat dn = new DecimalFormat("#.#");
                        tvVouchers.setText(NumberConvert.getNumConvert(resultBean.getNotUsed(), dn));
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.d("FragmentMe购物卷", errorNo + " " + strMsg);
        }
    };


    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            AutoLog.e("FragmentMecallback", t.toString());
            // The pending-evaluation count arrives as a string and is parsed to an int. A positive
            // value shows the badge through numberSet; zero or less hides it with GONE.
            if (!TextUtils.isEmpty(t)) {
                int code = JSON.parseObject(t).getInteger("code");
                if (code == 0) {
                    String result = JSON.parseObject(t).getString("result");
                    if (!TextUtils.isEmpty(result)) {
                        String num = JSON.parseObject(result).getString("PendingEvaluation");
                        int noeva = Integer.parseInt(num);
                        if (noeva > 0) {
                            tvEvlaCenter.setVisibility(View.VISIBLE);
                            numberSet(tvEvlaCenter, noeva);
                        } else {
                            tvEvlaCenter.setVisibility(View.GONE);
                        }
                    }
                }
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.e("FragmentMecallback", errorNo + "  " + strMsg);
        }
    };
}
