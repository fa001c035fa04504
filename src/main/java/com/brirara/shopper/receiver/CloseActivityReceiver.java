/*
 * Forwards certain broadcasts to one listener: when the intent's flag extra names one of the
 * listed screens, UpdataListener.updata is called.
 */
package com.brirara.shopper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 关闭被弹出的界面的广播，监听接口控制需要弹出的固定界面，
 * （被弹出的界面不被初始化）。
 */
public class CloseActivityReceiver extends BroadcastReceiver {
    private UpdataListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String flag = intent.getStringExtra("flag");
        // A broadcast is ignored if it has no flag, arrives before setUpdataListener, or carries
        // an unlisted flag. Both listed flags trigger the same call.
        if (listener != null && flag != null) {
            //监听要关闭的页面，写在case后面
            switch (flag) {
                case "EvaluaSuccessActivity":
                    listener.updata();
                    break;
                case "PaymentSuccessActivity":
                    listener.updata();
                    break;
            }
        }
    }

    /**
     * Holds one listener only; a later call replaces it, and null turns forwarding off.
     */
    public void setUpdataListener(UpdataListener listener) {
        this.listener = listener;
    }

    public interface UpdataListener {
        void updata();
    }
}
