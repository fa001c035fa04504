package com.brirara.shopper.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 新版本下载完成（点击下载完成的通知进入）：安装 LoadApkService 下载好的安装包 AppLication.loadfile
 */
public class LoadApkActivity extends BaseActivity {
    @BindView(id = R.id.title_middle_tv)
    private TextView tv_title;
    @BindView(click = true, id = R.id.title_left_tv)
    private TextView tv_back;
    @BindView(click = true, id = R.id.load_apk_install_btn)
    private Button btn_install;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_load_apk);
    }

    @Override
    public void initData() {
        super.initData();
        tv_title.setText("版本更新");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_tv:
                finish();
                break;
            case R.id.load_apk_install_btn:
                if (AppLication.loadfile == null || !AppLication.loadfile.exists()) {
                    ViewInject.toast("安装包不存在，请重新下载");
                    break;
                }
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(Uri.fromFile(AppLication.loadfile), "application/vnd.android.package-archive");
                startActivity(installIntent);
                finish();
                break;
            default:
                break;
        }
    }
}
