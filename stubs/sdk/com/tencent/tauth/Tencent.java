// Stand-in for the QQ SDK (com.tencent.tauth). QQ is not rebuilt: shareToQzone accepts the
// app's share and answers at once through the app's IUiListener as cancelled (onCancel).
// Only a test may set another answer: setTestAnswer(true) makes it answer onComplete with an
// empty JSON object.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {

    private static boolean answerComplete;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** For tests only: true makes the next shares complete instead of being cancelled. */
    public static void setTestAnswer(boolean complete) {
        answerComplete = complete;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (answerComplete) {
            listener.onComplete(new JSONObject());
        } else {
            listener.onCancel();
        }
    }
}
