/*
 * Runs the account recharge screen: it loads recharge tiers from the server, lets the user pick a
 * tier and a payment channel, then creates an order and hands its prepay parameters to WeChat or
 * to AliPayAcitvity. The selected tier's amounts and the pay type are kept in fields that the
 * order request, the payment-result events and the success screen all read. Payment outcomes come
 * back as EventBaseData events on the main thread. A success event confirms the stored orderId
 * with the server. The other outcomes show a popup. Once the user returns from
 * UserBalanceDetailsActivity, the screen finishes with RECHARGE_RESULT_OK.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.userinfo.EventBaseData;
import com.brirara.shopper.adapter.RechargeGridViewAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.RechargeListBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.PaymentUtils;
import com.brirara.shopper.utils.WXPayUtils;
import lib.auto.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.view.layout.SelectLayout;
import lib.auto.view.popup.AutoPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 功能：用户充值的主函数
 *
 * functions:
 * 1.充值
 */
public class UserAccountRechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Log tag used by the order callback; the confirm callback writes the same text inline.
     */
    private final static  String TAG = "UserAccountRechargeActivity";
    // bind the views with id
    @BindView(id = R.id.title_middle_tv)
    private TextView mTitleMiddleTv;
    /**
     * Views bound with click = true have their taps routed to widgetClick, where the switch
     * handles each of these ids.
     */
    @BindView(click = true ,id = R.id.btn_account_recharge)
    private Button mBtnAccountRecharge;
    //选择微信支付
    @BindView(click = true ,id =R.id.li_wechat)
    private LinearLayout mLlWechat;

    //选择为微信支付图片
    @BindView(id = R.id.iv_wechat)
    private ImageView mIvWeChat;
    //选择支付宝支付
    @BindView(click = true ,id = R.id.li_aliyun)
    private LinearLayout mLlALiYun;
    //选择为支付宝支付图片
    @BindView(id = R.id.iv_aliyun)
    private ImageView mIvALiYun;
    //点击返回
    @BindView(click = true ,id = R.id.title_left_iv)
    private ImageView mIvLeftBack;
    //整个界面的ScrollView
    @BindView(id = R.id.scroll_view)
    private ScrollView mScrollView;
    //点击查看更多
    @BindView(click = true ,id = R.id.rl_click_more)
    private RelativeLayout mRlClickMore;
    //点击收起
    @BindView(click = true ,id = R.id.ll_click_collect)
    private LinearLayout mLlClickCollect;
    //显示活动协议
    @BindView(click = true ,id = R.id.tv_activity_protocol)
    private TextView mTvActivityProtocol;
    //弹窗的背景图片
    @BindView(id = R.id.pop_bg)
    private ImageView popBg;
    //为GridView的控件
    @BindView(id = R.id.grid_view)
    private MyGridView gridView;

    // 全局变量
    private Context context;
    //弹窗式的控件
    private AutoPopupWindow autoPopupWindow;
    //1为微信支付/2为支付宝支付  [默认为微信支付]
    private int payType = 1;
    // 充值选择项
    private RechargeGridViewAdapter adapter;
    //获取服务器数据后显示的
    private List<RechargeListBean.RechargeBean> mRechargeBeanList ;
    //获取的真实的List列表，用于获取点击的数据
    private List<RechargeListBean.RechargeBean> mRechargeBeanListS ;
    //充值的生成的订单号
    private String orderId;
    //充值的金额
    private int payAmount ;
    //赠送的金币数
    private int  giveGold;
    //用户的Id
    private String userId;
    //H5页面的地址
    private String url;

    /**
     * Runs before initData and initWidget, so the layout and the EventBus registration exist
     * before any request can post a payment event.
     */
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_user_account_recharge);
        context =this;
        // Registration is needed for onEvent to receive payment results; onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Both lists are created here, before initWidget passes mRechargeBeanList to the adapter;
        // the adapter would otherwise get null.
        super.initData();
        mTitleMiddleTv.setText("账户充值");
        mIvLeftBack.setVisibility(View.VISIBLE);
        //设置右边的查看更多的可见性
        mRlClickMore.setVisibility(View.VISIBLE);
        //用于保存显示的List
        mRechargeBeanList = new ArrayList<>();
        //联动的更多的List
        mRechargeBeanListS = new ArrayList<>();
        // Without logged-in user info, userId stays null and is still sent as-is with the order
        // request.
        if (AppLication.userInfoBean!=null){
            userId  =AppLication.userInfoBean.getUserId(); //获取用户的Id
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initWidget() {
        // The grid shows mRechargeBeanList. Every later refresh changes that same list and then
        // calls notifyDataSetChanged.
        super.initWidget();
        //充值选项的适配器
        adapter = new RechargeGridViewAdapter(context,mRechargeBeanList);
        gridView.setAdapter(adapter);
        //获取充值的列表
        if (SystemTool.checkNet(context)){
            // The expand control stays visible while loading. rechargeListCallBack.onFinish hides
            // it if the full list has four or fewer tiers.
            KJHttpUtil.settingRechargeList(context,rechargeListCallBack);
        }else {
            // Offline, no list is requested, so the grid stays empty and the expand control is
            // hidden.
            ViewInject.toast("网络不可用，请检查网络设置");
            mRlClickMore.setVisibility(View.GONE);
        }
        gridView.setOnItemClickListener(this);
    }


    /**
     * 点击事件的注册
     * @param v
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Handles taps on the recharge button, the two payment channels, expand/collapse, back and
        // the agreement link.
        switch (v.getId()){

            //项目中主函数
            case R.id.btn_account_recharge:
                // 点击后立即充值
                if (SystemTool.checkNet(context)){
                    // Greys out the button and makes it unclickable so a second order cannot start
                    // while one is in flight. generateOrderCallBack.onFinish restores it.
                    setPayMentBtnStyle(R.drawable.background_button_select,"支付中...", R.color.white,false);
                    // payAmount holds whatever the last selection set; it stays 0 if the tier list
                    // never loaded.
                    KJHttpUtil.rechargeGenerateOrder(context,userId,payAmount,payType,generateOrderCallBack);
                } else {
                    ViewInject.toast("网络不可用，请检查网络设置");
                }
                break;
            //选择支付宝支付
            case R.id.li_aliyun:
                // The chosen channel's icon becomes play_default and the other becomes
                // weixuanzhong. The WeChat case below mirrors this, matching the default payType
                // of 1.
                mIvWeChat.setImageResource(R.mipmap.weixuanzhong);
                mIvALiYun.setImageResource(R.mipmap.play_default);
                //设置支付类型
                payType = 2;
                break;
            //选择微信支付
            case R.id.li_wechat:
                mIvWeChat.setImageResource(R.mipmap.play_default);
                mIvALiYun.setImageResource(R.mipmap.weixuanzhong);
                //设置支付类型
                payType = 1;
                break;
            //点击收起
            case R.id.ll_click_collect:
                // Collapsing rebuilds the visible list from the first four entries of the full
                // list. The expand control is hidden when there are four or fewer tiers, so
                // collapse is normally reached with more than four.
                mRlClickMore.setVisibility(View.VISIBLE);
                mLlClickCollect.setVisibility(View.GONE);
                if (mRechargeBeanList!=null){
                    mRechargeBeanList.clear();
                }
                for (int i =0 ;i<4;i++){
                    mRechargeBeanList.add(mRechargeBeanListS.get(i));
                }
                // Selection resets to the first tier, so the amounts are reloaded from it.
                // Otherwise payAmount could still refer to a tier that is now hidden.
                adapter.setSeclection(0);
                payAmount = mRechargeBeanList.get(0).getPayAmount();
                giveGold = mRechargeBeanList.get(0).getGiveGoldAmount();
                adapter.notifyDataSetChanged();
                break;
            //点击展开更多
            case R.id.rl_click_more:
                // Expanding shows every tier. The first four keep their positions, so the current
                // selection index stays valid and the amounts need no change.
                mRlClickMore.setVisibility(View.GONE);
                mLlClickCollect.setVisibility(View.VISIBLE);
                if (mRechargeBeanList!=null){
                    mRechargeBeanList.clear();
                }
                mRechargeBeanList.addAll(mRechargeBeanListS);
                adapter.notifyDataSetChanged();
                break;
            //点击返回键
            case R.id.title_left_iv:
                finish();
                break;
            //点击跳转到H5页面
            case R.id.tv_activity_protocol:
                Bundle bundle =new Bundle();
                // The agreement page address is built from the configured API host and passed to
                // the web view activity under the key h5Url.
                url = Configer.HTTP_HOST_HAOBAN_HBAPI + "/agreement/rechargeActivity";
                bundle.putString("h5Url",url);
                Intent intent =  new Intent(context,WebViewH5Activity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:break;
        }
    }

    /**
     *获取充值列表的回调方法
     */
    HttpCallBack rechargeListCallBack  = new HttpCallBack() {

        // The loading dialog opened here is closed in onFinish.
        @Override
        public void onPreStart() {
            super.onPreStart();
            startProgressDialog("正在加载中...",context);
        }

        @Override
        public void onSuccess(String response) {
            // A null body is treated the same as a non-success code: a failure toast and no list
            // change.
            super.onSuccess(response);
            AutoLog.v("Tag","显示的数据："+ response);
            if (response!=null){
                RechargeListBean rechargeListBean = JSON.parseObject(response,RechargeListBean.class);
                // Only the code field "success" is accepted. The full data list goes into
                // mRechargeBeanListS, and at most its first four entries into the visible list.
                if ("success".equals(rechargeListBean.getCode())){
                    //显示List列表(用于临时显示)
                    if (mRechargeBeanList!=null){
                        mRechargeBeanList.clear();
                    }
                    //保存更多的数据分支的List
                    if (mRechargeBeanListS!=null){
                        mRechargeBeanListS.clear();
                    }
                    //获取到所有的数据列表，保存到默认的收起之前的list里面，以使用于全局的选择
                    mRechargeBeanListS.addAll(rechargeListBean.getData());
                    AutoLog.v("Tag","测试：mRechargeBeanListS："+ mRechargeBeanListS.size());
                    //先获取所有的数据，等待点击更多的时候才显示这些数据
                    if (rechargeListBean.getData().size()>4){
                        //之显示前四组数据
                        for (int i =0 ;i<4; i++){
                            // Example: with 6 tiers, the grid shows tiers 0 to 3 and
                            // mRechargeBeanListS keeps all 6. With 3 tiers, the loop below copies
                            // all 3.
                            mRechargeBeanList.add(rechargeListBean.getData().get(i));
                        }
                    }else {
                        for (RechargeListBean.RechargeBean rechargeBean:rechargeListBean.getData()){
                            mRechargeBeanList.add(rechargeBean);
                        }
                    }
                    // With an empty data list there is no default selection, and payAmount and
                    // giveGold keep their previous values.
                    if (!mRechargeBeanList.isEmpty()){
                    //默认选择第一条说显示的数据
                    adapter.setSeclection(0);
                    //设置获取的默认的充值的金额
                    payAmount = mRechargeBeanList.get(0).getPayAmount();
                    //设置获取的默认的奖励的金额
                    giveGold = mRechargeBeanList.get(0).getGiveGoldAmount();
                    }
                }else {
                    ViewInject.toast("获取充值信息失败！");
                }
            }else {
                ViewInject.toast("获取充值信息失败！");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // Shows the error number and message from the HTTP layer; the lists are left
            // unchanged.
            ViewInject.toast("服务器错误，请稍后重试！"+ errorNo+ ","+  strMsg);
        }

        @Override
        public void onFinish() {
            // Refreshes the grid here, so it is redrawn whatever the outcome of the request.
            super.onFinish();
            stopProgressDialog();
            //刷新GridView
            adapter.notifyDataSetChanged();
            // With four or fewer tiers there is nothing to expand. Example: 3 tiers hide the
            // control; 5 tiers leave it visible.
            if (mRechargeBeanListS.size()<=4){
                mRlClickMore.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 获取充值订单的回调方法
     */
    HttpCallBack  generateOrderCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            // The dialog is closed both in onSuccess and in onFinish.
            startProgressDialog("正在核对支付信息，请稍等！",context);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("充值失败！" + errorNo +","+ strMsg);
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            stopProgressDialog();
            AutoLog.v(TAG,"充值三方所需的参数： " + response);
            // Expects a JSON body with code, data and message fields. data is itself parsed again
            // to read orderId and prepayParm.
            String code = JSON.parseObject(response).getString("code");
            //判断是否成功
            if ("success".equals(code)){
                String resultJson = JSON.parseObject(response).getString("data");
                //服务器后台生成的订单号
                orderId = JSON.parseObject(resultJson).getString("orderId");
                String prepayParm = JSON.parseObject(resultJson).getString("prepayParm");
                // For WeChat, nothing is launched if the app is not installed and supported. In
                // that case onFinish only restores the button.
                if (payType ==1){
                    // 调起微信支付
                    if (PaymentUtils.isWXAppInstalledAndSupported(context)){
                        ViewInject.toast("正在调起微信...");
                        // wxPay returns false when WeChat could not be opened. Its result
                        // otherwise arrives later as an EventBaseData event.
                        boolean isWXLift = WXPayUtils.getWxPayUtils().wxPay(context, prepayParm);
                        if (!isWXLift){
                            // 微信未能调起时按钮恢复原样
                            setPayMentBtnStyle(R.drawable.background_button, "立即充值", R.color.white, true);
                            ViewInject.toast("微信支付失败！");
                        }
                    }
                }
                //调起支付宝支付
                if (payType ==2 ){
                    // For Alipay, the prepay parameters are handed to AliPayAcitvity under the key
                    // result.
                    ViewInject.toast("正在调起支付宝...");
                    Intent intent = new Intent(context, AliPayAcitvity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("result",prepayParm);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            else {
                // On a non-success code, the server's message is shown as the toast.
                String message = JSON.parseObject(response).getString("message");
                ViewInject.toast(message);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // This resets the button after every order attempt, including after WeChat or Alipay
            // has been launched.
            stopProgressDialog();
            //支付结束后按钮恢复原样
            setPayMentBtnStyle(R.drawable.background_button,"立即充值", R.color.white,true);
        }
    };

    /**
     * 订单确认回调
     */
    HttpCallBack confirmOrderCallBack = new HttpCallBack() {
        // Runs after a payment-success event, when the stored orderId is confirmed with the
        // server.
        @Override
        public void onPreStart() {
            super.onPreStart();
            startProgressDialog("正在充值中...",context);
        }


        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            AutoLog.v("UserAccountRechargeActivity","订单信息确认： " + response);
            String code = JSON.parseObject(response).getString("code");
            // On success, the caller's result is set to RECHARGE_RESULT_OK before the details
            // screen opens. The chosen amount, bonus gold and pay type are passed to that screen.
            if ("success".equals(code)){
                AutoLog.v("UserAccountRechargeActivity","充值成功！");
                ViewInject.toast("充值成功！");
                setResult(UserBalanceActivity.RECHARGE_RESULT_OK,getIntent());
                //传递过来的数据(跳转)
                   Intent intent = new Intent(context,UserBalanceDetailsActivity.class);
                intent.putExtra("payAmount",payAmount);
                intent.putExtra("giveGold",giveGold);
                intent.putExtra("payType",payType);
                // onActivityResult finishes this screen when the details screen returns
                // RECHARGE_RESULT_OK for this request code.
                startActivityForResult(intent,UserBalanceActivity.RECHARGE_SUCCESS_REQUEST_CODE);
            }else {
                // A non-success confirmation shows a popup saying the recharge is still
                // processing.
                rechargeError(2,"提示","充值中...请稍后查看!");
                AutoLog.v("UserAccountRechargeActivity", "充值回调失败！");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // The error number and message are joined without a separator in the toast.
            ViewInject.toast("服务器错误!" + errorNo  + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            stopProgressDialog();
        }
    };


    /**
     * 充值失败或取消后弹窗的处理
     * @param index
     * @param titleText
     * @param messageText
     */
    private void rechargeError(int index , String titleText,String messageText) {
        // Builds the popup content with the given title and message. Its button dismisses the
        // popup and clears the field, so each call creates a fresh window.
        View popView = SelectLayout.rechargePaymentCancel(this,titleText,messageText,new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPopupWindow.dismiss();
                v.getId();
                if (autoPopupWindow !=null){
                    autoPopupWindow =null;
                }
            }
        });
        // The popup is centered over the scroll view. popBg is shown with its animation as a
        // backdrop and is passed to AutoPopupWindow along with the view.
        autoPopupWindow = new AutoPopupWindow(this, popView,R.style.popup_anim_style,popBg);
        autoPopupWindow.showAtLocation(mScrollView, Gravity.CENTER, 0,0);
        Animation animation  = AnimationUtils.loadAnimation(context, R.anim.popshow_bg_anim);
        popBg.setVisibility(View.VISIBLE);
        popBg.setAnimation(animation);
    }

    /**
     * 事件的处理(主Ui进行事件的处理)
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBaseData event) {
        // Event codes: 11 payment succeeded, 12 cancelled or failed, 13 refused, 14 unknown error.
        // The toast in each case appears only if the event's text matches exactly. Case 11
        // confirms orderId with the server. Cases 12 to 14 show the cancellation popup.
        switch (event.getI()) {
            //支付成功后的回调
            case 11:
                //获取微信支付成功还是支付宝支付成功
                if ("微信支付成功".equals(event.getS())){
                    ViewInject.toast("微信支付成功!");
                }
                if ("支付宝支付成功".equals(event.getS())){
                    ViewInject.toast("支付宝支付成功!");
                }
                //当支付结果为成功时，回调用户结果，在结果回调之后，就可以提示用户
                KJHttpUtil.confirmOrder(context,orderId,confirmOrderCallBack);
                break;
            //支付取消或失败后的回调
            case 12:
                if ("微信支付已取消".equals(event.getS())){
                    ViewInject.toast("微信支付已取消!");
                }
                if ("支付宝支付失败".equals(event.getS())){
                    ViewInject.toast("支付宝支付失败!");
                }
                //支付失败时就弹出本条消息
                rechargeError(1,"提示","您取消了支付");
                break;
            // Case 13 shows the same cancellation popup as case 12, with a WeChat-refused toast.
            case 13:
                if ("微信支付被拒绝".equals(event.getS())){
                    ViewInject.toast("微信支付被拒绝!");
                }
                rechargeError(1,"提示","您取消了支付");
                break;
            // Case 14 handles an unknown WeChat error the same way.
            case 14:
                if ("微信未知错误，操作已取消".equals(event.getS())){
                    ViewInject.toast("微信未知错误，操作已取消!");
                }
                rechargeError(1,"提示","您取消了支付");
                break;
            default:
                break;
        }
    }

    /**
     * Activity销毁时注销EventBus
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // context was set to this in setRootView, so this removes the registration made there.
        EventBus.getDefault().unregister(context);
    }

    /**
     * 设置支付按钮的样式(参数，背景图,字体描述信息和字体颜色)
     * @param background
     * @param text
     * @param textColor
     * @param isClick 是否可以点击
     */
    private void setPayMentBtnStyle(int background,String text,int textColor,boolean isClick){
        // setClickable(false) blocks repeat taps while the order request runs. Callers pass true
        // to enable the button again.
        Resources resources =context.getResources();
        Drawable btnDrawable  = resources.getDrawable(background);
        mBtnAccountRecharge.setBackgroundDrawable(btnDrawable);
        mBtnAccountRecharge.setText(text);
        mBtnAccountRecharge.setTextColor(getResources().getColor(textColor));
        mBtnAccountRecharge.setClickable(isClick);
    }

    /**
     * 在此处调用二级充值界面的销毁同时此处也销毁
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so only a return from the details screen opened after a confirmed
        // recharge closes this screen.
        if (resultCode ==UserBalanceActivity.RECHARGE_RESULT_OK && requestCode ==UserBalanceActivity.RECHARGE_SUCCESS_REQUEST_CODE ){
            setResult(UserBalanceActivity.RECHARGE_RESULT_OK,getIntent());
            finish();
        }
    }

    /**
     * GridView的点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mRechargeBeanList, the list the grid currently shows. This holds in
        // both the collapsed and the expanded state.
        adapter.setSeclection(position);
        adapter.notifyDataSetChanged();
        payAmount = mRechargeBeanList.get(position).getPayAmount();
        giveGold = mRechargeBeanList.get(position).getGiveGoldAmount();
    }
}
