package com.brirara.shopper.utils;

import android.app.Activity;
import android.view.View;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

/**
 * 加载进度圈的显示与隐藏
 */
public class ProgressUtils {

    private CircleProgressBar progressBar;
    private Activity activity;

    public ProgressUtils(CircleProgressBar progressBar, Activity activity) {
        this.progressBar = progressBar;
        this.activity = activity;
    }

    public void showLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    public void closeLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
