/*
 * Shows the daily check-in status and lets the user check in for gold. isSign shows the cached
 * balance, fetches today's status, and updates the balance text, the reward line and the button
 * state. It runs on every resume, after a successful check-in, and when a half-second Timer sees
 * the clock read 00:00:00. The check-in request sends the gold value stored by the last status
 * response. Opening the mall passes isSign=true, which makes GoldMallActivity's sign button finish
 * and return here.
 */
package com.brirara.shopper.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.CenterTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class GoldSignActivity extends BaseActivity {
    private static final String TAG = "GoldSignActivity";

    @BindView(click = true, id = R.id.title_left_iv)
    private ImageView mIvLeftBack;
    @BindView(id = R.id.title_middle_tv)
    private TextView mMiddleTitle;
    @BindView(click = true, id = R.id.gold_mall_btn)
    private TextView goldMallBtn;
    @BindView(click = true, id = R.id.gold_rule_btn)
    private Button goldRuleBtn;
    @BindView(click = true, id = R.id.sign_tv)
    private Button signTv;
    @BindView(id = R.id.gold_tv_log)
    private TextView goldTvLog;
    @BindView(id = R.id.gold_tv_logtv)
    private CenterTextView goldTvLogTv;
    private Context context;
    private Dialog signRuleDialog;
    private int goldBalance;
    /**
     * Reward amount from the last status response, used in the reward line, the rules dialog and
     * the check-in request; it is 0 until a response arrives.
     */
    private int gold;
    private String userId;
    /**
     * Read from the isGold extra; when true, the mall button finishes this screen instead of
     * opening GoldMallActivity.
     */
    private boolean isGold;
    private boolean isSignToday;
    /**
     * Created in signTimer and cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    public void setRootView() {
        super.setRootView();
        context = this;
        setContentView(R.layout.activity_gold_sign);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isSign();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the Timer thread so that it no longer posts work to this activity after
        // destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private void isSign() {
        // The cached balance is shown at once, before the network reply replaces it.
        goldTvLogTv.setText(Html.fromHtml("您当前已有可用金币 <font color='#ff0000'><big>" + AppLication.userInfoBean.getGoldBalance() + "</big></font> 枚，金币可以在金币商城兑换商品哦！"));
        KJHttpUtil.httpIsSign(this, userId, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.d(TAG, "onSuccess() called with: t = [" + t + "]");
                // Any one of the three keys admits the body; "gold" also matches inside
                // "goldBalance", so a body with goldBalance passes this test.
                if (t.contains("isSignToday") || t.contains("goldBalance") || t.contains("gold")) {
                    isSignToday = JSON.parseObject(t).getBoolean("isSignToday");
                    goldBalance = JSON.parseObject(t).getInteger("goldBalance");
                    AppLication.userInfoBean.setGoldBalance(goldBalance);
                    getString(R.string.gold_num,goldBalance);
                    goldTvLogTv.setText(Html.fromHtml("您当前已有可用金币 <font color='#ff0000'><big>" + goldBalance + "</big></font> 枚，金币可以在金币商城兑换商品哦！"));
                    gold = JSON.parseObject(t).getInteger("gold");
                    // Not signed yet: the reward line says it is for today (今天). Already signed:
                    // it names tomorrow (明日) with the same gold amount.
                    if (!isSignToday) {
                        String tvLog = getString(R.string.gold_signed, "今天", gold);
                        goldTvLog.setText(Html.fromHtml(tvLog));
                    } else {
                        String tvLog = getString(R.string.gold_signed, "明日", gold);
                        goldTvLog.setText(Html.fromHtml(tvLog));
                    }
                    // The button is enabled only while today is unsigned, which also undoes the
                    // disable made when it was clicked.
                    if (isSignToday) {
                        signTv.setEnabled(false);
                        signTv.setText("已签到");
                    } else {
                        signTv.setEnabled(true);
                        signTv.setText("点我签到");
                    }
                } else if (t.contains("message")) {
                    String message = JSON.parseObject(t).getString("message");
                    ViewInject.toast(message);
                } else {
                    ViewInject.toast("数据出现问题");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                Log.d(TAG, "onFailure() called with: errorNo = [" + errorNo + "], strMsg = [" + strMsg + "]");
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        // The user id is read once here and reused by every status and check-in request.
        userId = AppLication.userInfoBean.getUserId();
        isGold = getIntent().getBooleanExtra("isGold", false);
        signTimer();
        setTitle();
    }

    private void setTitle() {
        mIvLeftBack.setVisibility(View.VISIBLE);
        mMiddleTitle.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMiddleTitle.setText("签到");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.gold_rule_btn:
                signRule();
                break;
            case R.id.sign_tv:
                // Only the next isSign, run after a successful check-in, re-enables or relabels
                // the button; the failure path leaves it disabled.
                signTv.setEnabled(false);//防止重复提交;
                // Sends the reward amount from the last status response along with the user id.
                KJHttpUtil.httpSigned(this, userId, gold, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Log.d(TAG, "onSuccess() called with: t = [" + t + "]");
                        isSign();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        Log.d(TAG, "onFailure() called with: errorNo = [" + errorNo + "], strMsg = [" + strMsg + "]");
                    }
                });
                break;
            case R.id.gold_mall_btn:
                if (isGold) {
                    finish();
                } else {
                    Intent intent = new Intent(aty, GoldMallActivity.class);
                    // The isSign extra makes the mall's sign button finish back to this screen.
                    intent.putExtra("isSign", true);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Builds a new dialog on each call and formats the rule text with the current gold amount.
     */
    public void signRule() {
        signRuleDialog = new Dialog(context, R.style.MyDialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.sign_rule_dialog, null);
        Button bt = (Button) view.findViewById(R.id.sign_rule_btn);
        TextView tv = (TextView) view.findViewById(R.id.rule_tv);
        String str = getString(R.string.gold_sign_rule, gold);
        tv.setText(str);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signRuleDialog.dismiss();
            }
        });

        Window window = signRuleDialog.getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Both dimensions use FILL_PARENT, so the dialog window fills the screen.
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;

        window.setAttributes(layoutParams);
        signRuleDialog.setContentView(view, layoutParams);
        signRuleDialog.show();
    }

    // 每500毫秒检查一次，零点时刷新签到状态
    private void signTimer() {
        // A new Timer is created per initData call and kept in the field for onDestroy.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the time check and the view updates
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks come every 500 ms, so the one-second window 00:00:00 is usually
                        // seen once or twice, and each hit calls isSign again.
                        if (getTimer().equals("00:00:00")) {
                            isSign();
                        }
                    }
                });
            }
        };
        // The first run is after 500 ms, then it repeats every 500 ms.
        timer.schedule(task, 500, 500);
    }

    public String getTimer() {
        // HH gives 24-hour time in the default time zone, so the match fires at local midnight.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

}
