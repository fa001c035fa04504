package lib.auto.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import lib.auto.R;

/**
 * 常用 dialog，创建后直接显示并返回
 */
public class AutoDialog {

    /**
     * 进度 dialog，默认不可取消（需要时调用者再 setCancelable）
     */
    public static ProgressDialog progressDialog(Context context, String msg) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 提示 dialog：一个确定按钮（文字 btnTxt，点击 onClick）和一个取消按钮
     */
    public static void dialog(Context context, String msg, String btnTxt, DialogInterface.OnClickListener onClick) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(btnTxt, onClick)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 自定义 dialog，各项为 null（图标为 0）时不设置；按钮在 isShow 为 true 时显示，
     * 监听为 null 时点击只关闭 dialog。
     *
     * @param act         所在界面
     * @param title       标题
     * @param msg         内容
     * @param iconId      图标资源
     * @param view        自定义布局
     * @param posTxt      确定按钮文字
     * @param posOnClick  确定按钮监听
     * @param isShowPos   是否显示确定按钮
     * @param negTxt      取消按钮文字
     * @param negOnClick  取消按钮监听
     * @param isShowNeg   是否显示取消按钮
     */
    public static void getCustomDialog(Activity act, String title, String msg, int iconId, View view,
                                       String posTxt, DialogInterface.OnClickListener posOnClick, boolean isShowPos,
                                       String negTxt, DialogInterface.OnClickListener negOnClick, boolean isShowNeg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        if (title != null) {
            builder.setTitle(title);
        }
        if (msg != null) {
            builder.setMessage(msg);
        }
        if (iconId != 0) {
            builder.setIcon(iconId);
        }
        if (view != null) {
            builder.setView(view);
        }
        if (isShowPos) {
            builder.setPositiveButton(posTxt, posOnClick);
        }
        if (isShowNeg) {
            builder.setNegativeButton(negTxt, negOnClick);
        }
        builder.show();
    }

    /**
     * 以 view 为内容的无标题 dialog，宽高为屏幕的 widthScale、heightScale 倍
     */
    public static Dialog gridDialog(Activity act, View view, float widthScale, float heightScale) {
        Dialog dialog = new Dialog(act, R.style.mystyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialogWidthAndHeight(act, dialog, widthScale, heightScale);
        dialog.show();
        return dialog;
    }

    /**
     * 设置 dialog 宽高为屏幕的 widthScale、heightScale 倍
     */
    public static void dialogWidthAndHeight(Activity act, Dialog dialog, double widthScale, double heightScale) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (dm.widthPixels * widthScale);
        lp.height = (int) (dm.heightPixels * heightScale);
        window.setAttributes(lp);
    }
}
