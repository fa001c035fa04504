/*
 * Handles the reply to a quit request. On a "success" code it cancels up to three countdown timers
 * and dismisses the caller's dialog, and may write a needMoreGold preference. It then opens
 * DiceActivity and finishes the current activity. Failures and onFinish only run HttpCallBack's
 * defaults.
 */
package com.brirara.shopper.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.activity.DiceActivity;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class QuitCallBack extends HttpCallBack {
    private CountDownTimer timer;
    private CountDownTimer timerTwo;
    private CountDownTimer timerThree;
    private Dialog dialog;
    private Activity activity;
    /**
     * Read only in onSuccess, so it must be set before the reply arrives. The default of 0 skips
     * the preference write, and only the value 1 triggers it.
     */
    private int isNeedMoreGold;
    public QuitCallBack(CountDownTimer timer,CountDownTimer timerTwo,CountDownTimer timerThree,Dialog dialog,Activity activity){
        this.timer=timer;
        this.timerTwo=timerTwo;
        this.timerThree=timerThree;
        this.dialog=dialog;
        this.activity=activity;
    }

    public int getIsNeedMoreGold() {
        return isNeedMoreGold;
    }

    public void setIsNeedMoreGold(int isNeedMoreGold) {
        this.isNeedMoreGold = isNeedMoreGold;
    }

    @Override
    public void onSuccess(String t) {
        // Only a string code of "success" proceeds; any other response does nothing. If the body
        // mentions "code" but lacks the key, the response is ignored.
        if(t.contains("code")&&t.contains("code")&&"success".equals(JSON.parseObject(t).getString("code"))){
            //关闭三个定时器
            if(timer!=null){
                // Any of the three timers may be null, and null ones are skipped.
                timer.cancel();
            }
            if(timerTwo!=null){
                timerTwo.cancel();
            }
            if(timerThree!=null){
                timerThree.cancel();
            }
            //关闭弹出层
            if(dialog!=null){
                dialog.dismiss();
            }
            if(isNeedMoreGold==1){
                // Stores 1 through PreferenceHelper under the needMoreGold names before the screen
                // is left.
                PreferenceHelper.write(activity,"needMoreGold","needMoreGold",1);
            }
            //跳转到 DiceActivity
            activity.startActivity(new Intent(activity,DiceActivity.class));
            //结束页面
            activity.finish();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
