/*
 * Handles the reply to creating a dice room. It closes the caller's progress dialog, and on code
 * "success" it takes the first room id from the data array and opens DiceRoomActivity with roomId
 * and the CreateGoldRoom value in the extras. A non-success reply that carries a message opens
 * either a recharge dialog or a dialog showing that message, through DiceDialogUtils. A network
 * failure shows the error text as a toast.
 */
package com.brirara.shopper.callback;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.utils.ToastUtils;
import com.brirara.shopper.activity.DiceRoomActivity;
import com.brirara.shopper.bean.CreateRoomBean;
import com.brirara.shopper.utils.DiceDialogUtils;

import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class CreateRoomCallBack extends HttpCallBack {

    private Context context;
    private int CreateGoldRoom;
    private ProgressDialog progressDialog;
    private List<CreateRoomBean> list;
    private Dialog dialog;
    private View inflate;

    public CreateRoomCallBack(Context context, int CreateGoldRoom, ProgressDialog progressDialog) {
        this.context = context;
        this.CreateGoldRoom = CreateGoldRoom;
        this.progressDialog = progressDialog;
    }


    @Override
    public void onSuccess(String t) {

        AutoLog.e("t : " + t);

        // The caller owns this dialog; it is dismissed here and again on the failure path.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Raw substring checks decide which branches run; a reply without "code" is ignored with
        // no message.
        if (t.contains("code")) {

            if (JSON.parseObject(t).getString("code").equals("success")) {

                if (t.contains("data")) {

                    String data = JSON.parseObject(t).getString("data");
                    if (data != null) {
                        list = JSON.parseArray(data, CreateRoomBean.class);
                        // Only the first element is used, so the data array must hold at least one
                        // room.
                        int roomId = list.get(0).getRoomId();

                        //进入房间
                        Intent intent = new Intent(context, DiceRoomActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("roomId", roomId);
                        bundle.putInt("CreateGoldRoom", CreateGoldRoom);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }

            } else if (t.contains("message")) {

                // The insufficient-coins case is found by matching that exact text in the raw
                // reply and leads to the recharge dialog; any other message is shown as it is.
                if (t.contains("用户金币数不足")) {
                    new DiceDialogUtils(context,dialog,inflate).ShowRechargeDialog();
                } else {
                    new DiceDialogUtils(context,dialog,inflate).showCanNotInRoomDialog(JSON.parseObject(t).getString("message"));
                }
            }

        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        ToastUtils.showLongToast(strMsg);
         if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
