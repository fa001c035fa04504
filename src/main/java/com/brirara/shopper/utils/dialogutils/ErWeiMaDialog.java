package com.brirara.shopper.utils.dialogutils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.utils.QRCodeUtil;

/**
 * 我的二维码弹框
 */
public class ErWeiMaDialog {

    private static final String QRURL = "http://www.qrhost.example/user/info/";

    /**
     * 显示当前用户的二维码（内容同 UserQrActivity），点击框外关闭
     */
    public static void show(Context context) {
        Dialog dialog = new Dialog(context, R.style.ErWeiMaDialog);
        ImageView qrIv = new ImageView(context);
        qrIv.setBackgroundColor(0xffffffff);
        new QRCodeUtil(context).createQR(QRURL + "{" + AppLication.userInfoBean.getUserId() + "}", qrIv);
        dialog.setContentView(qrIv);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
