// Replacement for the KJFrame library, written from the app's calls: short toasts.
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ViewInject {

    /**
     * Shows msg on the top KJActivity (on its UI thread); with no screen open nothing is shown.
     */
    public static void toast(final String msg) {
        final Activity aty = KJActivityStack.create().topActivity();
        if (aty != null) {
            aty.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast(aty, msg);
                }
            });
        }
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
