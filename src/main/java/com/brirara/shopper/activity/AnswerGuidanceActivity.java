/*
 * Shows a guide page for an answering activity: a WebView with introduction HTML, a rules popup
 * and one participation button whose label and action depend on login, activity and reward state.
 * initData reads activityId, goldReward, receiveStatus and activityStatus from the extras and
 * requests the guide. upDateAnswerBook then loads the HTML and, depending on status, requests
 * either the join state, answered through upDateAnswerContent, or the award data through
 * getAwardCallBack. The button starts unclickable and becomes clickable only after one of those
 * steps. A broadcast receiver, registered in initData and removed in onDestroy, relabels the
 * button when it receives answer value "2".
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AnswerProcessBean;
import com.brirara.shopper.callback.AnswerCheatsCallBack;
import com.brirara.shopper.callback.AnswerJoinActivityCallBack;
import com.brirara.shopper.receiver.UpDateAnswerTypeReceiver;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.AnswerGuidanceView;

import lib.auto.log.AutoLog;
import lib.auto.view.layout.SelectLayout;
import lib.auto.view.popup.AutoPopupWindow;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 答题攻略
 */
public class AnswerGuidanceActivity extends BaseActivity implements AnswerGuidanceView {

    private static final String TAG = "AnswerGuidanceActivity";

    private Context context;

    /**
     * str:存放A-Z字母的数组
     */
    public static String[] str = new String[]{
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };
    /**
     * The click flag on these BindView annotations routes taps on the back icon, rules text,
     * WebView and button to widgetClick.
     */
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView mIvLeftBack;
    @BindView(id = R.id.title_middle_tv)
    private TextView mTitleMiddleTv;
    @BindView(id = R.id.title_right_rl)
    private RelativeLayout mRlRight;
    @BindView(id = R.id.title_middle_rl)
    private RelativeLayout mMiddle_rl;
    @BindView(id = R.id.title_left_rl)
    private RelativeLayout mLeft_rl;
    @BindView(id = R.id.title_right_tv, click = true)
    private TextView mTvTitleRight;
    @BindView(id = R.id.web_view, click = true)
    private WebView mWebView;
    @BindView(id = R.id.btn_immediate_participation, click = true)
    private Button mBtnImmediateParticipation;

    // 答题秘籍回调接口实现类
    private AnswerCheatsCallBack answerCheatsCallBack;
    // 参与活动回调接口实现类
    private AnswerJoinActivityCallBack answerJoinActivityCallBack;
    // 答题数据
    private AnswerProcessBean.DataBean mDataBean;
    /**
     * Holds the introduction HTML; it is shown in the WebView and also forwarded to
     * AnswerProcessActivity by startIntent.
     */
    private String brand_introduce;
    // 答案类型
    private String answerType;
    private AutoPopupWindow autoPopupWindow;
    //活动规则
    private String activityRule;
    /**
     * popBg:背景弹窗
     */
    @BindView(id = R.id.pop_bg)
    private ImageView popBg;
    //活动ID
    private int activityId;
    //金币奖励
    private int goldReward;
    //领取状态
    private int receiveStatus;
    //是否已点击立即参与
    private boolean isClick;
    //答题状态更新广播
    private UpDateAnswerTypeReceiver upDateAnswerTypeReceiver;
    //活动状态
    private int activityStatus;
    //分享标题
    private String shareTitle;
    //分享描述
    private String shareDescribe;
    //分享图片地址
    private String shareImgUrl;

    @Override
    public void setRootView() {
        super.setRootView();
        // 加载当前视图
        setContentView(R.layout.activity_answer_guidance);
        this.context = this;
    }

    @Override
    public void initData() {
        super.initData();
        //实例化回调类
        answerCheatsCallBack = new AnswerCheatsCallBack(this);
        answerJoinActivityCallBack = new AnswerJoinActivityCallBack(this);
        //设置编码
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        //设置js可用
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 设置标题
        setTitle();
        context = this;
        // The button stays unclickable until a later step enables it: upDateAnswerContent, a
        // successful award reply, or the not-yet-started branch of upDateAnswerBook.
        mBtnImmediateParticipation.setClickable(false);
        //注册广播
        initReceiver();
        //获取传入页面的Bundle
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //获取活动ID
            activityId = bundle.getInt("activityId");
            //获取活动金币
            goldReward = bundle.getInt("goldReward");
            //获取是否领取
            receiveStatus = bundle.getInt("receiveStatus");
            //获取活动状态
            activityStatus = bundle.getInt("activityStatus");
            // receiveStatus 1 is the reward-collected state, so the label switches to viewing
            // results before any server reply arrives.
            if (receiveStatus == 1) {
                mBtnImmediateParticipation.setText("查看结果");
            }
            AutoLog.v("Tag", "activityId:" + activityId);
            // 发送答题攻略网络请求
            KJHttpUtil.getAnswerCheats(context, activityId, answerCheatsCallBack);
        }
    }

    /**
     * The receiver listens for the "com.brirara.shopper.update_answer" action; an answer value of
     * "2" relabels the button to continue answering, and any other value leaves it unchanged.
     */
    private void initReceiver() {
        // 实例化广播
        upDateAnswerTypeReceiver = new UpDateAnswerTypeReceiver();
        // 设置监听
        upDateAnswerTypeReceiver.setUpdateListener(new UpDateAnswerTypeReceiver.UpdateListener() {
            @Override
            public void update(String answer) {
                if ("2".equals(answer)) {
                    mBtnImmediateParticipation.setText("继续作答");
                }
            }
        });
        // 实例化意图过滤器
        IntentFilter intentFilter = new IntentFilter();
        // 添加Action
        intentFilter.addAction("com.brirara.shopper.update_answer");
        // 注册广播
        registerReceiver(upDateAnswerTypeReceiver, intentFilter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Swaps the button image on press and release; returning false leaves the event
        // unconsumed, so the normal click still reaches widgetClick.
        mBtnImmediateParticipation.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((Button) v).setBackgroundDrawable(getResources().getDrawable(R.mipmap.answer_guidance_btn_false));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((Button) v).setBackgroundDrawable(getResources().getDrawable(R.mipmap.answer_guidance_btn_true));
                }
                return false;
            }
        });
    }

    private void setTitle() {
        mTvTitleRight.setText("活动规则");
        mTvTitleRight.setVisibility(View.VISIBLE);
        mTitleMiddleTv.setText("答题秘籍");
        mIvLeftBack.setVisibility(View.VISIBLE);

        // 动态设置权重1:1:1
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // One LayoutParams with width 0 and weight 1 is shared by the three title containers, so
        // each takes a third of the title row.
        params.gravity = Gravity.CENTER_VERTICAL;
        mMiddle_rl.setLayoutParams(params);
        mRlRight.setLayoutParams(params);
        mLeft_rl.setLayoutParams(params);
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_iv:

                finish();

                break;
            case R.id.title_right_tv:
                // Shows the rules text stored by upDateAnswerBook in a single-button popup.
                popWindowOneBtn("确定", activityRule, "本期活动规则");
                break;
            case R.id.btn_immediate_participation:
                //判断是否已经登录
                if (AppLication.isLogin == 0) {
                    //跳转到登录页面
                    Intent intent = new Intent(context, LoginActivity.class);
                    // When not logged in, the login page opens with request code 666 instead of
                    // any activity action.
                    startActivityForResult(intent, 666);
                } else {
                    // activityStatus 2 is the not-started state, so the tap only shows a toast.
                    if (activityStatus == 2) {
                        //当前活动尚未开始
                        ViewInject.toast("活动即将开始，请您继续关注!");
                    } else {
                        //判断是否已领取奖励
                        if (receiveStatus == 1) {
                            //跳转到领奖结果页面
                            //创建Bundle传递参数
                            Bundle bundle = new Bundle();
                            // The three share fields are the ones getAwardCallBack stored, and
                            // source_type tells ReceivePrizesActivity that it was opened from this
                            // page.
                            bundle.putString("source_type", "AnswerGuidanceActivity");
                            bundle.putInt("goldReward", goldReward);
                            bundle.putString("activityId", String.valueOf(activityId));
                            bundle.putString("shareTitle", shareTitle);
                            bundle.putString("shareDescribe", shareDescribe);
                            bundle.putString("shareImgUrl", shareImgUrl);
                            //2为已领取
                            bundle.putInt("isReceive", 2);
                            //实例化意图
                            Intent intent = new Intent(context, ReceivePrizesActivity.class);
                            //传递Bundle
                            intent.putExtras(bundle);
                            //跳转页面
                            startActivity(intent);
                        } else {
                            // If the reward is not collected, the first tap opens the answer page
                            // right away with the data already held, and each later tap
                            // re-requests the join state. upDateAnswerContent then sees isClick
                            // set and opens the answer page with the fresh data.
                            if (!isClick) {
                                startIntent();
                                isClick = true;
                            } else {
                                KJHttpUtil.getAnswerJoinActivity(context, AppLication.userInfoBean.getUserId(), activityId, answerJoinActivityCallBack);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
        }
    }

    /**
     * 添加一个窗口(只有一个按钮)
     *
     * @param btnText 当前按钮的文字
     * @param message 需要显示的信息
     * @param title   弹窗标题
     */
    private void popWindowOneBtn(String btnText, String message, String title) {
        //自定义布局
        View popView = SelectLayout.activityRules(this, btnText, message, title, new View.OnClickListener() {
            // Any button on the rules popup closes the window and clears the reference;
            // setPopWindows creates a new window each time.
            @Override
            public void onClick(View v) {
                //判断活动规则弹窗是否被赋值
                if (autoPopupWindow != null) {
                    //关闭当前弹窗
                    autoPopupWindow.dismiss();
                }
                switch (v.getId()) {
                    default:
                        //判断当前弹窗是否存在
                        if (autoPopupWindow != null) {
                            //清空弹窗
                            autoPopupWindow = null;
                        }
                        break;
                }
            }
        });
        //弹窗展示
        setPopWindows(popView);
    }

    /**
     * 弹出窗口设置与展示
     *
     * @param popView 需要当前展示的布局View
     */
    private void setPopWindows(View popView) {
        //自定义弹窗
        autoPopupWindow = new AutoPopupWindow(this, popView, R.style.popup_anim_style, popBg);
        //窗口展示
        autoPopupWindow.showAtLocation(mWebView, Gravity.CENTER, 0, 0);
        //弹窗蒙板动画
        Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.popshow_bg_anim);
        //设置蒙板显示
        this.popBg.setVisibility(View.VISIBLE);
        //播放动画
        this.popBg.setAnimation(inAnim);
    }

    /**
     * Stores the introduction and rules and renders the HTML with no base URL, then picks the
     * follow-up step. A not-started activity only relabels the button, an uncollected reward
     * requests the join state, and a collected one fetches award and share data.
     */
    @Override
    public void upDateAnswerBook(String introduce, String activityRule) {
        this.brand_introduce = introduce;
        this.activityRule = activityRule;
        //加载
        mWebView.loadDataWithBaseURL(null, brand_introduce, "text/html", "UTF-8", null);
        //设置可以使用
        mTvTitleRight.setClickable(true);
        if (activityStatus == 2) {
            //活动尚未开始
            mBtnImmediateParticipation.setClickable(true);
            mBtnImmediateParticipation.setText("敬请期待");
        } else {
            if (receiveStatus != 1) {
                //未领取，获取参与活动状态
                KJHttpUtil.getAnswerJoinActivity(context, AppLication.userInfoBean.getUserId(), activityId, answerJoinActivityCallBack);
            } else {
                //已领取，查看奖励
                KJHttpUtil.getAnswerExamineAward(context, AppLication.userInfoBean.getUserId(), activityId, getAwardCallBack);
            }
        }
    }

    // 得到网络请求返回的数据 再次跳转
    @Override
    public void upDateAnswerContent(AnswerProcessBean.DataBean dataBean) {
        // mDataBean and answerType are what startIntent forwards to AnswerProcessActivity.
        this.mDataBean = dataBean;
        mBtnImmediateParticipation.setClickable(true);
        answerType = dataBean.getAnswerType();
        // 判断是否点击了立即参与
        if (isClick) {
            // 跳转到答题页面
            startIntent();
        } else {
            // Maps answer type "1", "2" and "3" to the result, continue and start labels; any
            // other value keeps the current text.
            switch (dataBean.getAnswerType()) {
                case "1":
                    mBtnImmediateParticipation.setText("查看结果");
                    break;
                case "2":
                    mBtnImmediateParticipation.setText("继续作答");
                    break;
                case "3":
                    mBtnImmediateParticipation.setText("立即作答");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the stored question data, activity ID, introduction HTML and answer type; on a first
     * tap these are whatever upDateAnswerContent last stored.
     */
    private void startIntent() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", mDataBean);
        bundle.putInt("activityId", activityId);
        bundle.putString("brand_introduce", brand_introduce);
        bundle.putString("answerType", answerType);
        Intent intent = new Intent(context, AnswerProcessActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 获取奖励
     */
    HttpCallBack getAwardCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            //加载提示框
            startProgressDialog("正在加载中...", context);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            AutoLog.v("Tag", "查看奖励：" + t);
            //判断请求是否成功
            if ("success".equals(JSON.parseObject(t).getString("code"))) {
                //设置查看结果按钮为可点击状态
                mBtnImmediateParticipation.setClickable(true);
                //获取返回数据
                String result = JSON.parseObject(t).getString("data");
                //获取分享标题
                shareTitle = JSON.parseObject(result).getString("shareTitle");
                //获取分享描述
                shareDescribe = JSON.parseObject(result).getString("shareDescribe");
                //获取分享图片Url
                shareImgUrl = JSON.parseObject(result).getString("shareImgUrl");
            } else {
                //提示错误信息
                ViewInject.toast(JSON.parseObject(t).getString("message"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // A failed request shows a generic server error toast and leaves the button state
            // unchanged.
            ViewInject.toast("服务器错误!");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            //关闭提示框
            stopProgressDialog();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁广播
        if(upDateAnswerTypeReceiver != null){
            unregisterReceiver(upDateAnswerTypeReceiver);
        }
    }
}
