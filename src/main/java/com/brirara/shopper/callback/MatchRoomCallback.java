/*
 * Handles the reply to a room-matching request. It first dismisses the progress dialog, then
 * branches on the "code" field. Code 200 reads playId, seconds and resultPublishTime and shows a
 * countdown dialog. When the countdown ends, DiceRoomActivity opens with those values, the gold
 * amount given at construction, and mode 1. Code 500 shows a toast, and code 400 opens the
 * recharge dialog with the stored dialog and view. A transport failure only logs and dismisses the
 * progress dialog.
 */
package com.brirara.shopper.callback;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.utils.ToastUtils;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.DiceRoomActivity;
import com.brirara.shopper.bean.CreateRoomBean;
import com.brirara.shopper.utils.DiceDialogUtils;

import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class MatchRoomCallback extends HttpCallBack{
    private Context context;
    private ProgressDialog progressDialog;
    private int goldNum;
    private Dialog dialog;
    private View inflate;
    private CountDownTimer timer;
    private List<CreateRoomBean> list;

    public MatchRoomCallback(Context context, ProgressDialog progressDialog, Dialog dialog, View inflate, int goldNum) {
        this.progressDialog = progressDialog;
        this.context = context;
        this.dialog = dialog;
        this.inflate = inflate;
        this.goldNum = goldNum;
    }

    @Override
    public void onSuccess(String t) {
        AutoLog.e("t : " + t);
        // Dismissed before parsing, so it closes for any successful response, including one
        // without "code".
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Responses without the key, or with a code other than 200, 500 or 400, do nothing more.
        if(t.contains("code")) {
            int code = Integer.parseInt(JSON.parseObject(t).getString("code"));
            if (code == 200) {
                int playId = JSON.parseObject(t).getInteger("playId");
                int seconds = JSON.parseObject(t).getInteger("seconds");
                int resultPublishTime = JSON.parseObject(t).getInteger("resultPublishTime");
                matchRoomDialog(playId, seconds, resultPublishTime);
            } else if (code == 500) {
                ToastUtils.showLongToast("匹配失败");
            } else if (code == 400) {
                //余额不足的时候
                new DiceDialogUtils(context, dialog, inflate).ShowRechargeDialog();
            }
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        AutoLog.e("onFailure: " + errorNo);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /** 显示匹配倒计时对话框，倒计时结束后进入房间 */
    private void matchRoomDialog(final int playId, int secondss, final int resultPublishTime){
        // Overwrites the dialog and view fields given at construction; onFinish dismisses whatever
        // dialog the field holds when the timer ends.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(context).inflate(R.layout.dialog_matchroom, null);
        final TextView seconds = (TextView) inflate.findViewById(R.id.seconds);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Founder_SemiBold.ttf");
        seconds.setTypeface(tf);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Back presses cannot close it, so the countdown always runs to onFinish unless the timer
        // is stopped elsewhere.
        dialog.setCancelable(false);

        dialog.show();

        // The extra 200 ms makes the first tick show the full count. Example: secondss 5 gives
        // 5200 ms; the first tick shows 5S, later ticks show 4S to 1S, and then onFinish runs.
        timer = new CountDownTimer(1000 * secondss + 200, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining milliseconds to whole seconds.
                seconds.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                if(dialog !=  null)
                    dialog.dismiss();
                Intent intent = new Intent(context, DiceRoomActivity.class);
                Bundle bundle = new Bundle();
                // The response's playId is passed under the key roomId.
                bundle.putInt("roomId", playId);
                bundle.putInt("goldNum", goldNum);
                bundle.putInt("resultPublishTime", resultPublishTime);
                bundle.putInt("mode",1);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        };
        timer.start();
    }
}
