package com.brirara.shopper.utils.camera;

import android.content.Context;

/**
 * Shows and hides a dialog; both calls receive the caller's context.
 */
public interface OnDialogListener {
    /**
     * 显示对话框
     *
     * @param context 上下文
     */
    void onShowDialog(Context context);

    /**
     * 隐藏对话框
     *
     * @param context 上下文
     */
    void onHideDialog(Context context);
}
