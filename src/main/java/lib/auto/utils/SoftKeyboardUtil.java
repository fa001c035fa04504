/*
 * Shows and hides the soft keyboard through one InputMethodManager fetched at construction. The
 * EditText methods post their work 100 ms later on a Handler bound to the constructing thread's
 * looper, while showKeyboard acts at once on the activity's currently focused view.
 */
package lib.auto.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

//此类操作软键盘常用方法
public class SoftKeyboardUtil {

    private Context context;
    /**
     * Created with no arguments, so the constructing thread must have a Looper, and the delayed
     * runnables run on that thread.
     */
    public Handler handler = new Handler();
    InputMethodManager inputManager;

    public SoftKeyboardUtil(Context context) {
        this.context = context;
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showInputMethod(final EditText etContent) {
        handler.postDelayed(new Runnable() {
            public void run() {
                etContent.requestFocus();
                inputManager.showSoftInput(etContent, 0);
            }
        }, 100L);
    }


    public void hideInputMethod(final EditText etContent) {
        handler.postDelayed(new Runnable() {

            public void run() {
                inputManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            }
        }, 100L);
    }

    public void showKeyboard(boolean isShow) {
        // The context must be an Activity here, or this cast throws. When no view has focus,
        // showing falls back to a forced toggle and hiding does nothing.
        View view = ((Activity) context).getCurrentFocus();
        if (isShow) {
            if (view == null) {
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); // 显示软键盘
            } else {
                inputManager.showSoftInput(view, 0); // 显示软键盘
            }
        } else {
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏软键盘
            }
        }
    }
}
