/*
 * Passes the answerType extra of broadcasts flagged AnswerProcessActivity to the registered
 * UpdateListener.
 */
package com.brirara.shopper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通知答题类型更新的广播，由监听接口接收新的答题类型。
 */
public class UpDateAnswerTypeReceiver extends BroadcastReceiver {
    private UpdateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String flag = intent.getStringExtra("flag");
        String answerType = intent.getStringExtra("answerType");
        // Nothing happens without a listener or a flag. answerType itself may be null and is
        // passed on as it is.
        if (listener != null && flag != null) {
            switch (flag) {
                case "AnswerProcessActivity":
                    listener.update(answerType);
                    break;
            }
        }
    }

    /**
     * Only one listener is kept; setting another replaces it.
     */
    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    public interface UpdateListener {
        void update(String answerType);
    }
}
