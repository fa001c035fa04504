/*
 * Passes broadcasts on to one registered listener. When the intent's "name" extra is
 * "upDateBalance" or "xwsuccess", the listener's updata callback runs. Other values, a missing
 * extra or no listener are ignored.
 */
package com.brirara.shopper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdataGoldReceiver extends BroadcastReceiver {
    private UpdataListener listener;
    @Override
    public void onReceive(Context context, Intent intent) {
        String flag = intent.getStringExtra("name");
        if (listener != null && flag != null) {
            switch (flag){
                case "upDateBalance":
                    listener.updata();
                    break;
                case "xwsuccess":
                    listener.updata();
                    break;
            }
        }

    }
    /**
     * Replaces any earlier listener; passing null stops callbacks without unregistering the
     * receiver.
     */
    public void setUpdataListener(UpdataListener listener) {
        this.listener = listener;
    }

    public interface UpdataListener {
        void updata();
    }
}
