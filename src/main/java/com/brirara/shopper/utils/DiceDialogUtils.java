package com.brirara.shopper.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.DiceRoomActivity;
import com.brirara.shopper.activity.UserAccountRechargeActivity;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 开心大比拼的提示框
 */
public class DiceDialogUtils {

    private Context context;

    /**
     * dialog、inflate 不再使用：每次提示都新建对话框
     */
    public DiceDialogUtils(Context context, Dialog dialog, View inflate) {
        this.context = context;
    }

    /**
     * 金币不足，提示充值
     */
    public void ShowRechargeDialog() {
        show("您的金币不足，是否去充值？", "取消", null, "去充值", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, UserAccountRechargeActivity.class));
            }
        });
    }

    /**
     * 不能进入房间的原因
     */
    public void showCanNotInRoomDialog(String msg) {
        show(msg, null, null, "确定", null);
    }

    /**
     * 被房主请出房间
     */
    public void showGetAwayDialog() {
        show("您已被房主请出房间", null, null, "确定", null);
    }

    /**
     * 原房主离开，成为新房主
     */
    public void NewRoomDialog() {
        show("房主已离开，您成为新的房主", null, null, "确定", null);
    }

    /**
     * 匹配房赢了
     */
    public void victoryDialog(int goldNum, DiceRoomActivity act) {
        resultDialog("恭喜您赢了！", goldNum, act);
    }

    /**
     * 匹配房输了
     */
    public void lostDialog(int goldNum, DiceRoomActivity act) {
        resultDialog("很遗憾，您输了", goldNum, act);
    }

    /**
     * 结果框：“再来一局”记下 again 和金币数，回到 DiceActivity 后按同样金币重新匹配；“返回”直接离开房间
     */
    private void resultDialog(String msg, final int goldNum, final DiceRoomActivity act) {
        show(msg + "\n再来一局（" + goldNum + "金币）？", "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finish();
            }
        }, "再来一局", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.write(context, "again", "again", 1);
                PreferenceHelper.write(context, "goldnum", "goldnum", goldNum);
                act.finish();
            }
        });
    }

    /**
     * cancelText 为 null 时只有一个按钮
     */
    private void show(String msg, String cancelText, final View.OnClickListener onCancel,
                      String okText, final View.OnClickListener onOk) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_dice_tip, null);
        ((TextView) inflate.findViewById(R.id.dice_tip_msg)).setText(msg);
        Button btnCancel = (Button) inflate.findViewById(R.id.dice_tip_cancel);
        Button btnOk = (Button) inflate.findViewById(R.id.dice_tip_ok);
        btnOk.setText(okText);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onOk != null) {
                    onOk.onClick(v);
                }
            }
        });
        if (cancelText == null) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancelText);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onCancel != null) {
                        onCancel.onClick(v);
                    }
                }
            });
        }
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
    }
}
