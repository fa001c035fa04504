/*
 * Drives a seven-day sign-in screen: it loads the user's streak, paints six day buttons and a
 * seventh egg button from it, sends a sign-in or egg-smash request on click, and shows reward
 * popups. initData starts the day-count request with callBack, whose onSuccess stores the SignBean
 * fields and calls signView to set button states. Clicks go through widgetClick, which posts
 * requests with signCallBack; that callback shows the popup, re-enables isCanClick and re-runs the
 * day-count query. A Handler delays the egg reward popup until its GIF has played and later runs
 * the rating prompt.
 */
package com.brirara.shopper.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.ADNewBean;
import com.brirara.shopper.bean.HitEggsBean;
import com.brirara.shopper.bean.SignBean;
import com.brirara.shopper.bean.SignedBean;
import com.brirara.shopper.utils.ImageLoderOption;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.JumpEvaluateAppUtils;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.MyTimInputer;
import com.brirara.shopper.utils.OuterWebViewUtil;
import com.brirara.shopper.view.SignBtnView;
import com.brirara.shopper.view.SplitTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lib.auto.bean.SmallAdBean;
import lib.auto.log.AutoLog;
import lib.auto.utils.PreferenceHelper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * @功能描述 签到界面
 */
public class SignActivity extends BaseActivity implements View.OnTouchListener{

    /**
     * Used as the log tag and passed as the source name to JumpDirection.jumpClass.
     */
    private static final String TAG = "SignActivity";
    /**
     * Read from the "isGold" intent extra in initData; when true, intentGoldMall finishes this
     * screen instead of starting GoldMallActivity.
     */
    private boolean isGold;

    /**
     * Gets this activity as its touch listener in initData, so onTouch decides whether touches on
     * it are consumed.
     */
    @BindView(id = R.id.center, click = false)
    private LinearLayout center;
    @BindView(id = R.id.signed_title_1, click = false)
    private TextView signedTitle1;
    /**
     * Button inside popup 1; once the streak is 7 and today is signed it sends the egg request,
     * otherwise it closes the popups and goes to the gold mall.
     */
    @BindView(id = R.id.sign_wow_gold_1, click = true)
    private ImageView signedWowGold1;
    @BindView(id = R.id.signed_close_1, click = true)
    private View signedClose1;

    @BindView(id = R.id.signed_title_2, click = false)
    private TextView signedTitle2;
    @BindView(id = R.id.sign_wow_gold_2, click = true)
    private ImageView signedWowGold2;
    @BindView(id = R.id.signed_close_2, click = true)
    private View signedClose2;
    @BindView(id = R.id.anim_golden, click = false)
    private ImageView anim_golden;

    /**
     * Popup 1 shows the reward for days 1–7 and popup 2 the egg reward; back press, onTouch and
     * the egg button all read their visibility.
     */
    @BindView(id = R.id.signed_wow_layout_1)
    private RelativeLayout signedWowLayout1;
    @BindView(id = R.id.signed_wow_layout_2)
    private RelativeLayout signedWowLayout2;
    /**
     * Layout 3 is made visible by handler message 1, and layout 4 is scaled by SighedAnima at the
     * same moment.
     */
    @BindView(id = R.id.signed_wow_layout_3)
    private RelativeLayout signedWowLayout3;
    @BindView(id = R.id.signed_wow_layout_4)
    private RelativeLayout signedWowLayout4;

    @BindView(id = R.id.signed_img_show, click = false)
    private ImageView signedimgshow;
    /**
     * 7天按钮
     */
    @BindView(click = true, id = R.id.sign_btn_1)
    private SignBtnView signBtn1;
    @BindView(click = true, id = R.id.sign_btn_2)
    private SignBtnView signBtn2;
    @BindView(click = true, id = R.id.sign_btn_3)
    private SignBtnView signBtn3;
    @BindView(click = true, id = R.id.sign_btn_4)
    private SignBtnView signBtn4;
    @BindView(click = true, id = R.id.sign_btn_5)
    private SignBtnView signBtn5;
    @BindView(click = true, id = R.id.sign_btn_6)
    private SignBtnView signBtn6;
    /**
     * The seventh day is a plain ImageView, not a SignBtnView, so it is not in signViews and its
     * clicks reach only the sign_btn_7 case of widgetClick.
     */
    @BindView(click = true, id = R.id.sign_btn_7)
    private ImageView signBtn7;//砸金蛋
    @BindView(id = R.id.sign_btn_7_back, click = false)
    private ImageView signBtn7Back;//底部背景
    @BindView(click = true, id = R.id.sign_btn_7_update_back)
    private ImageView signBtn7UpdateBack; // 更新的背景
    /**
     * The lock and bottom background are shown by signView while day 7 cannot be used: streak 6
     * already signed today, or streak 7 not signed today.
     */
    @BindView(id = R.id.sign_btn_7_lock, click = false)
    private ImageView signBtn7Lock;//circle锁
    @BindView(click = true, id = R.id.ad_banner)
    private ImageView adBanner;
    @BindView(id = R.id.ad_download)
    private ImageView ad_download;
    @BindView(click = true, id = R.id.ad_close)
    private View adClose;
    @BindView(id = R.id.ad_download_layout)
    private RelativeLayout adLayout;
    //顶部导航布局
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView mIvLeftBack;
    @BindView(id = R.id.title_middle_tv, click = false)
    private TextView mMiddleTitle;
    @BindView(id = R.id.title_right_iv, click = true)
    private ImageView mRightIv;

    /**
     * Set in widgetClick to the day button just clicked; signCallBack marks it signed and then
     * clears it, so it must still hold that button when the response arrives.
     */
    private SignBtnView signClick;

    /**
     * Holds the buttons for days 1–6 in order, so index i is day i+1 and numConsecutive can index
     * the next day directly.
     */
    ArrayList<SignBtnView> signViews = new ArrayList<>();


    /**
     * signView has branches for values below 6, exactly 6 and exactly 7; widgetClick resets 7 to 0
     * when a new cycle is signed.
     */
    private int numConsecutive; //连续签到次数
    private Context context;
    private boolean isSignToday; //是否签到
    private int gold;  //签到获取的金币数
    private int goldBalance = 0;  //总金币数
    /**
     * Egg reward and balance, kept from the egg response until handler message 1 writes them into
     * signedTitle2 after the GIF ends.
     */
    int goldEggs;
    int goldBalanceEggs;
    private Dialog signRuleDialog;
    /**
     * Cleared by the first successful signCallBack, so after a sign-in the follow-up refresh in
     * callBack updates fields but does not call signView again.
     */
    private boolean isActivityOne = true;
    private boolean isActivity; //是否是在活动时间内
    private List<SmallAdBean> smallAdBeens;
    private ADNewBean adNewBean;
    /**
     * Blocks a second request while one is pending; widgetClick sets it false after posting, and
     * the callbacks set it back to true.
     */
    private boolean isCanClick = true; //点击控制

    @Override
    public void setRootView() {
        // context is set before any other method runs, because setTitle, the ad request and the
        // handler all use it.
        super.setRootView();
        context = this;
        setContentView(R.layout.activity_sign);
    }

    @Override
    public void initData() {
        super.initData();
        setTitle();
        //接受intent的值  用户控制点击返回事件
        isGold = getIntent().getBooleanExtra("isGold",false);
        // Must run before the day-count response arrives, since callBack and signView index
        // signViews by position.
        addSignView();
        updateAd();
        signRule();
        // bean and configureList are filled only through this response in callBack, which then
        // paints the buttons.
        KJHttpUtil.httpSignDayNum(this, AppLication.userInfoBean.getUserId(), callBack);
        center.setOnTouchListener(this);
    }

    /**
     * Plays the egg GIF once (loop count 1 on the target). When it is ready, the frame delays are
     * summed to get the play length, and message 1 is posted 400 ms after that; for example 20
     * frames of 50 ms give 1000 ms and the reward popup opens at 1400 ms.
     */
    private void animEggs() {
        Glide.with(this)
                .load(R.drawable.comp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the error handling to Glide's default path.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The resource is treated as an animated GIF so that its decoder can
                        // report each frame's delay.
                        GifDrawable drawable = (GifDrawable) resource;
                        GifDecoder decoder = drawable.getDecoder();
                        long duration = 0;
                        for (int i = 0; i < drawable.getFrameCount(); i++) {
                            duration += decoder.getDelay(i);
                        }
                        Log.e("peter", "动画时长" + duration);
                        handler.sendEmptyMessageDelayed(1, duration + 400);
                        // Returning false lets the target still set and start the drawable.
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget(anim_golden, 1));
    }

    private void setTitle() {
        // readBitMap decodes with RGB_565 to keep these large images smaller in memory.
        Bitmap b = readBitMap(context, R.mipmap.sign_wow_img);
        signedimgshow.setImageBitmap(b);

        Bitmap bitmap = readBitMap(context,R.drawable.signback_7_1);
        signBtn7UpdateBack.setImageBitmap(bitmap);

        mIvLeftBack.setVisibility(View.VISIBLE);
        mMiddleTitle.setVisibility(View.VISIBLE);
        mRightIv.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //让控件向右对齐
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // 调整控件居中,设置该控件大小为wrap_content
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMiddleTitle.setText("签到");
        mRightIv.setImageResource(R.mipmap.gold_rule_pic);
    }


    /**
     * 添加SignBtnview到集合里面
     */
    private void addSignView() {
        // The empty check stops repeated calls from adding the six buttons twice.
        if (signViews.isEmpty()) {
            signViews.add(signBtn1);
            signViews.add(signBtn2);
            signViews.add(signBtn3);
            signViews.add(signBtn4);
            signViews.add(signBtn5);
            signViews.add(signBtn6);
        }
    }

    /**
     * Builds the rule dialog once during init; the title's right icon shows it, and both its
     * button and its close icon dismiss it.
     */
    public void signRule() {
        signRuleDialog = new Dialog(SignActivity.this, R.style.MyDialog);
        View view = LayoutInflater.from(SignActivity.this).inflate(R.layout.sign_rule_dialog, null);
        Button bt = (Button) view.findViewById(R.id.sign_rule_btn);
        ImageView ic = (ImageView) view.findViewById(R.id.dialog_close);
        SplitTextView tv = (SplitTextView) view.findViewById(R.id.rule_tv);
        tv.setText(R.string.sign_rule);
        bt.setOnClickListener(new View.OnClickListener() {

                @Override
            public void onClick(View v) {
                signRuleDialog.dismiss();
            }
        });
        ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signRuleDialog.dismiss();
            }
        });
        // The window and the content view both get MATCH_PARENT params so the dialog fills the
        // screen.
        Window win = signRuleDialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //不有边框，就显示部全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        signRuleDialog.setContentView(view, params);

    }

    //接口返回的数据
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Log.d(TAG, t + "\n签到天数查询成功");
            // A day-count response also re-enables clicks, so a refresh after a sign-in unlocks
            // the buttons.
            isCanClick = true;
            // Responses that lack either key are ignored and the screen keeps its previous state.
            if (t.contains("gold") && t.contains("goldBalance")) {
                bean = JSON.parseObject(t, SignBean.class);
                isSignToday = bean.isIsSignToday();
                goldBalance = bean.getGoldBalance();
                isActivity = bean.isIsActivity();
                AppLication.userInfoBean.setGoldBalance(goldBalance);
                numConsecutive = bean.getUserSignRecord().getNumConsecutive();
                // signView runs only on the first load; after a sign-in, signCallBack has already
                // updated the clicked view itself.
                if (isActivityOne) {
                    signView();

                    //填充砸金蛋图片
                    if (bean != null && (!TextUtils.isEmpty(bean.getSignConfigureList().get(6).getSmashingEggsMaxBean().getSmashingImageAndroid())
                            || bean.getSignConfigureList().get(6).getPostPlayId() != 0)){
                        // Entry 6 is the seventh day; its egg image is loaded when the URL is
                        // non-empty or postPlayId is non-zero.
                        ImageLoader.getInstance().displayImage(bean.getSignConfigureList().get(6).getSmashingEggsMaxBean().getSmashingImageAndroid(),signBtn7UpdateBack, ImageLoderOption.roundImage(30));
                    }

                }

                // After today's sign-in on days 1–6, the button for that day gets a listener that
                // only shows a toast, replacing whatever click listener it had; for example streak
                // 3 signed today targets signViews index 2, day 3.
                if (numConsecutive > 0 && isSignToday && numConsecutive <= 6) {
                    signViews.get(numConsecutive - 1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showLongToast("今天已经签过到了");
                        }
                    });
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            Log.d(TAG, "onFailure() called with: errorNo = [" + errorNo + "], strMsg = [" + strMsg + "]");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            Log.d(TAG, "网络请求完成");
        }
    };

    private SignBean bean;
    private List<SignBean.SignConfigureListBean> configureList;
    /**
     * Writes reward numbers onto days 1–6, skipping the last configuration entry, which is the
     * egg. Types follow the toasts in widgetClick: 2 can be signed now, 1 not yet, 0 already
     * signed.
     */
    private void signView() {
        configureList = bean.getSignConfigureList();

        for (int i = 0; i < configureList.size(); i++) {
            if (configureList.size()-1 == i){//因为砸蛋不用填充数字
            }else{
                signViews.get(i).setTextNum(configureList.get(i).getRewardNum()+"");
            }
        }

        // Days before the streak are marked signed and the next day is opened if today is
        // unsigned; for example streak 2, unsigned, gives types 0, 0, 2 and leaves the rest
        // unchanged.
        if (numConsecutive < 6) {
            for (int i = 0; i < signViews.size(); i++) {
                if (i < numConsecutive) {
                    signViews.get(i).setSignType(0);
                } else if (i == numConsecutive && !isSignToday) {
                    signViews.get(i).setSignType(2);
                }
            }
        } else if (numConsecutive == 6) {
            // With six days done and today signed, all six are marked signed and day 7 stays
            // locked until tomorrow; otherwise the loop marks all six signed (index 6 is past the
            // list) and day 7 is unlocked for signing.
            if (isSignToday) {
                for (int i = 0; i < signViews.size(); i++) {
                    signViews.get(i).setSignType(0);
                }
                signBtn7Lock.setVisibility(View.VISIBLE);
                signBtn7Back.setVisibility(View.VISIBLE);

            } else {
                for (int i = 0; i < signViews.size(); i++) {
                    if (i < numConsecutive) {
                        signViews.get(i).setSignType(0);
                    } else if (i == numConsecutive && !isSignToday) {
                        signViews.get(i).setSignType(2);
                    }
                }
                signBtn7Lock.setVisibility(View.GONE);
                signBtn7Back.setVisibility(View.GONE);
            }
        } else if (numConsecutive == 7) {
            // Streak 7 signed today leaves the egg reachable, and isActivity swaps it to the spent
            // image and disables it. Streak 7 not signed today starts a new cycle: day 1 is open,
            // the others locked, and day 7 locked again.
            if (isSignToday) {
                for (int i = 0; i < signViews.size(); i++) {
                    signViews.get(i).setSignType(0);
                }
                signBtn7Lock.setVisibility(View.GONE);
                signBtn7Back.setVisibility(View.GONE);
                if (isActivity) {
                    signBtn7.setImageResource(R.mipmap.signed_wow_egg);
                    signBtn7.setEnabled(false);
                }
            } else {
                for (int i = 0; i < signViews.size(); i++) {
                    if (i == 0) {
                        signViews.get(i).setSignType(2);
                    } else {
                        signViews.get(i).setSignType(1);
                    }
                }
                signBtn7Lock.setVisibility(View.VISIBLE);
                signBtn7Back.setVisibility(View.VISIBLE);
            }

        }

    }

    private void updateAd() {
        // Asks for ads in slot 6 and uses only the first entry; on an empty list the ad layout
        // stays as laid out.
        KJHttpUtil.httpSmAd(context, 6, AppLication.userInfoBean, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                AutoLog.e("SignActivity Banner : " + t);
                smallAdBeens = JSON.parseArray(t, SmallAdBean.class);
                if (smallAdBeens.size() > 0) {
                    adLayout.setVisibility(View.VISIBLE);
                    int isShowIco = smallAdBeens.get(0).getIsShowIco();
                    // An isShowIco of 0 shows the download icon over the banner; any other value
                    // hides it.
                    if (isShowIco == 0) {
                        ad_download.setVisibility(View.VISIBLE);
                    } else {
                        ad_download.setVisibility(View.GONE);
                    }
                    ImageLoader.getInstance().displayImage(smallAdBeens.get(0).getUrl(), adBanner);

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);


        // Day buttons are handled by their sign type first; the id switch below then matches none
        // of their ids.
        if (v instanceof SignBtnView) {
            signClick = (SignBtnView) v;
            // 进行签到的操作
            if (signClick.getSignType() == 2 && !isSignToday) {
                // isCanClick blocks a second request while one is pending; only a response to
                // signCallBack or an onSuccess of callBack sets it back to true.
                if (isCanClick) {
                    // A finished seven-day streak not yet signed today starts a new cycle, so the
                    // streak drops to 0 and entry 0's reward is requested.
                    if (numConsecutive == 7 && !isSignToday) {
                        numConsecutive = 0;
                    }
                    // The reward is taken from the entry at the current streak, which is the day
                    // being signed: streak 3 asks for entry 3, day 4.
                    KJHttpUtil.httpSigned(this, AppLication.userInfoBean.getUserId(), configureList.get(numConsecutive).getRewardNum(), signCallBack);
                    isCanClick = false;
                } else {
                    Toast.makeText(context, "别点了，正在签到中......", Toast.LENGTH_SHORT).show();
                }
            } else if (signClick.getSignType() == 1) {
                ToastUtils.showLongToast("还不能签到哦~");
            } else if (signClick.getSignType() == 0) {
                ToastUtils.showLongToast("已经签到过了~");
            }

        }

        switch (v.getId()) {
            case R.id.ad_close:
                adLayout.setVisibility(View.GONE);
                break;
            case R.id.ad_banner:
                // Only the first ad is used: isOut 0 opens an in-app page through JumpDirection,
                // any other value opens the link outside; the click is reported only when the link
                // is non-empty.
                if (smallAdBeens.size() > 0) {
                    AutoLog.e("smallAdBeens.get(0).getLink() : " + smallAdBeens.get(0).getLink());
                    if (smallAdBeens.get(0).getIsOut() == 0) { // 判断是否是外连
                        if (smallAdBeens.get(0).getLink() != null && !smallAdBeens.get(0).getLink().equals("")) {// 跳转到指定页面
                            JumpDirection.jumpClass(context, smallAdBeens.get(0).getLink(), TAG, 1);
                            //广告点击曝光
                            SmAdClick();
                        }
                    } else {
                        if (smallAdBeens.get(0).getLink() != null && !smallAdBeens.get(0).getLink().equals("")) {// 跳转到第三方页面
                            OuterWebViewUtil.outerOpen(context,smallAdBeens.get(0).getLink());
                            //广告点击曝光
                            SmAdClick();
                        }
                    }
                }
                break;
            case R.id.sign_btn_7://点击砸金蛋按钮
                // Ignored while the egg popup is open. Streak 6 unsigned signs day 7 with entry
                // 6's reward, streak 7 signed today smashes the egg, and any other state shows a
                // toast.
                if (signedWowLayout2.getVisibility() == View.GONE) {
                    if (numConsecutive == 6 && !isSignToday) {
                        Log.d(TAG, "第七天签到");
                        if (isCanClick) {
                            KJHttpUtil.httpSigned(this, AppLication.userInfoBean.getUserId(), configureList.get(6).getRewardNum(), signCallBack);
                            isCanClick = false;
                        } else {
                            Toast.makeText(context, "别点了，正在签到中......", Toast.LENGTH_SHORT).show();
                        }

                    } else if (numConsecutive == 7 && isSignToday) {
                        Log.d(TAG, "砸金蛋");
                        if (isCanClick) {
                            KJHttpUtil.httpSignedEgg(this, AppLication.userInfoBean.getUserId(), signCallBack);
                            isCanClick = false;
                        } else {
                            Toast.makeText(context, "别点了，正在砸金蛋......", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        ToastUtils.showLongToast("还不能签到哦~");
                    }

                }
                break;
            case R.id.sign_wow_gold_1:
                // After the day-7 sign-in, the refresh in signCallBack reports streak 7 signed
                // today, so this same popup button then sends the egg request.
                if (numConsecutive == 7 && isSignToday){
                    if (isCanClick){
                        KJHttpUtil.httpSignedEgg(this,AppLication.userInfoBean.getUserId(),signCallBack);
                        isCanClick = false;
                    }else {
                        Toast.makeText(context,"别点了，正在砸金蛋......",Toast.LENGTH_SHORT).show();
                    }

                }else{
                    //关闭弹窗
                    if (signedWowLayout1.getVisibility() == View.VISIBLE ||
                            signedWowLayout2.getVisibility() == View.VISIBLE) {
                        signedWowLayout1.setVisibility(View.GONE);
                        signedWowLayout2.setVisibility(View.GONE);
                    }
                    intentGoldMall();

                }
                break;
            case R.id.sign_wow_gold_2:
                //关闭弹窗
                if (signedWowLayout1.getVisibility() == View.VISIBLE ||
                        signedWowLayout2.getVisibility() == View.VISIBLE) {
                    signedWowLayout1.setVisibility(View.GONE);
                    signedWowLayout2.setVisibility(View.GONE);
                }
                intentGoldMall();
                break;
            // Closing either popup posts message 2 a second later, which may start the rating
            // prompt.
            case R.id.signed_close_1:
                signedWowLayout1.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(2, 1000);
                break;
            case R.id.signed_close_2:
                signedWowLayout2.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(2, 1000);
                break;
            case R.id.title_left_iv: //左边点击事件
                finish();
                break;
            case R.id.title_right_iv: //右边点击事件
                // The dialog was built once in signRule during initData.
                signRuleDialog.show();
                break;
        }
    }


    /**
     * The prefix is five characters, so spans from index 5 cover only the gold number: it is shown
     * in yellow at 25 dp. For gold 30 the text length is 7 and the span covers 5 to 7; s is then
     * appended unstyled.
     */
    private void signedWowText(TextView signedTitle, int gold, String s) {
        SpannableString spt = new SpannableString("恭喜您获得" + gold);
        spt.setSpan(new ForegroundColorSpan(Color.parseColor("#ffea39")), 5, spt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spt.setSpan(new AbsoluteSizeSpan(25, true), 5, spt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signedTitle.setText(spt);
        signedTitle.append(s);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 shows the egg reward after the GIF; message 2 runs the rating check only
            // when the stored "appisstartup" flag (default true) holds and the activity is not
            // finishing.
            switch (msg.what) {
                case 1:
                    signedWowLayout3.setVisibility(View.VISIBLE);
                    SighedAnima(signedWowLayout4);
                    signedWowText(signedTitle2, goldEggs, "金币\n当前共有金币：" + goldBalanceEggs);
                    break;
                case 2:
                    //app是否已启动
                    boolean appIsStartup = PreferenceHelper.readBoolean(context,
                            "AppStartupTimes", "appisstartup", true);
                    if (appIsStartup && !isFinishing()) {
                        //判断启动的次数
                        JumpEvaluateAppUtils.getInstance().determineIsStartUp(context);
                    }
                    break;
            }
        }
    };

    /**
     * 签到和砸金蛋共用的callback
     */
    HttpCallBack signCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            AutoLog.e("SignActivity", t);
            // After any successful sign or egg response, later day-count refreshes stop repainting
            // through signView.
            isActivityOne = false;
            if (t.contains("gold") && t.contains("goldBalance")) {
                JSONObject object = JSON.parseObject(t);
                int goldbalance = object.getIntValue("goldBalance");
                AppLication.userInfoBean.setGoldBalance(goldbalance);
                // numConsecutive still holds the streak from before this sign-in, so the day just
                // signed is numConsecutive+1; for example streak 2 shows that 3 days are reached.
                if (numConsecutive < 7) {
                    Log.d(TAG, t + "\n" + numConsecutive + "天签到");
                    SignedBean signedBean = JSON.parseObject(t, SignedBean.class);
                    isSignToday = signedBean.isIsSignToday();

                    // Days 1–6: the clicked button is marked signed and popup 1 shows the gold;
                    // day 1 omits the streak text.
                    if (numConsecutive < 6) { //签到第 1-6 天的弹窗
                        if (signedBean != null) {
                            signClick.setSignType(0);
                            signedWowLayout1.setVisibility(View.VISIBLE);
                            if (numConsecutive == 0) { //第一天签到
                                signedWowText(signedTitle1, signedBean.getGold(), "金币\n当前共有金币：" + signedBean.getGoldBalance());
                            } else {
                                signedWowText(signedTitle1, signedBean.getGold(), "金币\n连续签到" + (numConsecutive + 1) + "天啦，保持下去，有惊喜哦！\n当前共有金币：" + signedBean.getGoldBalance());
                            }
                            signClick = null;
                        }
                    } else { //第七天签到弹窗
                        // Day 7 comes from the egg ImageView, so there is no signClick to update;
                        // the popup's button image is swapped so the next tap smashes the egg.
                        isSignToday = signedBean.isIsSignToday();

                        signedWowLayout1.setVisibility(View.VISIBLE); //弹出窗 1
                        signedWowText(signedTitle1, signedBean.getGold(), "金币\n已连续签到" + (numConsecutive + 1) + "天~");  //已连续签到X天~
                        signedWowGold1.setImageResource(R.mipmap.sign_wow_btn_2); //砸金蛋
                    }

                } else if (numConsecutive == 7 && isSignToday) { //砸金蛋界面的弹窗
                    // Egg path, reached only once a refresh has set streak 7 and today signed.
                    Log.d(TAG, t + "\n砸金蛋操作");

                    AutoLog.e("HitEggs:   " + t);
                    //砸金蛋，根据返回数据判断code
                    HitEggsBean mHitEggsBean = JSON.parseObject(t,HitEggsBean.class);
                    // A response without code, message and data is treated as a plain reward. With
                    // them, "success" shows the reward, "8015" asks the user to reopen the page,
                    // and any other code shows nothing.
                    if (!t.contains("code") || !t.contains("message") || !t.contains("data")){
                        AutoLog.e("无code message");
                        goldEggs = JSON.parseObject(t).getIntValue("gold");
                        goldBalanceEggs = JSON.parseObject(t).getIntValue("goldBalance");
                        signedWowLayout1.setVisibility(View.GONE);
                        signedWowLayout2.setVisibility(View.VISIBLE);
                        // The GIF plays first; its listener posts message 1, which opens layouts 3
                        // and 4 with the reward text.
                        animEggs();
                        signBtn7.setImageResource(R.mipmap.signed_wow_egg);
                        signBtn7.setEnabled(false);

                    }else {
                        if (mHitEggsBean.getCode().equals("success")) {
                            AutoLog.e("有code message");
                            goldEggs = mHitEggsBean.getGold();
                            goldBalanceEggs = mHitEggsBean.getGoldBalance();
                            signedWowLayout1.setVisibility(View.GONE);
                            signedWowLayout2.setVisibility(View.VISIBLE);
                            animEggs();
                            signBtn7.setImageResource(R.mipmap.signed_wow_egg);
                            signBtn7.setEnabled(false);
                        }else if (mHitEggsBean.getCode().equals("8015")){
                            ToastUtils.showLongToast("签到状态发生了变化，需要重新进入签到页面");
                        }
                    }
                }

            } else { //重复点击操作  弹窗
                Log.d(TAG, t + "\n错误操作");
            }
            // Runs on every success, including the logged wrong-operation case, so the screen
            // always re-queries its state.
            isCanClick = true;
            KJHttpUtil.httpSignDayNum(context, AppLication.userInfoBean.getUserId(), callBack);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            Log.d(TAG, "onFailure() called with: errorNo = [" + errorNo + "], strMsg = [" + strMsg + "]");
            // On failure clicks are re-enabled, but no refresh is made.
            isCanClick = true;
        }
    };

    @Override
    public void onDestroy() {
        // Drops pending messages 1 and 2 so they do not touch views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * With a single target value, each animator runs from the view's current scale to 1.0 over 800
     * ms using MyTimInputer; a view already at scale 1 shows no change.
     */
    private void SighedAnima(View view) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);
        animation.setInterpolator(new MyTimInputer());
        animation.setDuration(800);
        animation.start();

        moveIn.setInterpolator(new MyTimInputer());
        moveIn.setDuration(800);
        moveIn.start();
    }

    private void intentGoldMall() {
        //由金币商城进来的代码~
        if (isGold) {
            finish();
            return;
        }
        if (!isGold){
            Intent intent = new Intent(aty, GoldMallActivity.class);
            intent.putExtra("isSign", true);
            startActivity(intent);

        }
    }

    //当点击返回键时候触发的事件
    @Override
    public void onBackPressed() {
        // The back key first closes any open reward popup, and only leaves the screen when none is
        // showing.
        if (signedWowLayout1.getVisibility() == View.VISIBLE ||
                signedWowLayout2.getVisibility() == View.VISIBLE) {
            signedWowLayout1.setVisibility(View.GONE);
            signedWowLayout2.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    //控制屏幕触摸事件的代码
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on center are consumed whenever a popup is visible or the streak is not 6; they
        // pass through only with streak 6 and no popup open.
        boolean showWow = signedWowLayout1.getVisibility() == View.VISIBLE ? true : signedWowLayout2.getVisibility() == View.VISIBLE ? true : false;
        boolean isSevenDay = numConsecutive == 6 ? false : true;

        return showWow || isSevenDay;
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     * @param context
     * @param resId
     * @return
     */
    public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        // The finally block closes the stream even if decoding throws; a failed close is only
        // logged.
        try {
            return BitmapFactory.decodeStream(is,null,opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.d(TAG, "close failed", e);
            }
        }
    }

    /** 广告点击曝光 统计*/
    private void SmAdClick() {
        // Reports the click on slot 6 with the first ad's token, order id and content id; both
        // outcomes are only logged.
        KJHttpUtil.httpSmAdClick(context, 6, smallAdBeens.get(0).getToken(), smallAdBeens.get(0).getOrderId(), smallAdBeens.get(0).getContentId(), new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                AutoLog.v(TAG,"轮播图广告曝光成功："+t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                AutoLog.v(TAG,"轮播图广告曝光失败："+errorNo+" -=- "+strMsg);
            }
        });
    }
}
