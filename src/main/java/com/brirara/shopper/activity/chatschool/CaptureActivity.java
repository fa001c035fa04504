package com.brirara.shopper.activity.chatschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.activity.LoginActivity;
import com.brirara.shopper.activity.QcodeChatActivity;
import com.brirara.shopper.activity.ShowH5Activity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.service.IMManager;

import lib.auto.bean.H5Bean;
import lib.auto.utils.AutoIntent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 扫一扫。相机扫码是设备的事，这里由用户输入二维码的内容代替扫描。
 * 应用自己的二维码：.../user/info/{用户id} 打开本人或好友的资料页，否则打开加好友页；
 * .../group/info/{群id} 打开群二维码页（Flag 1：显示加入或进入该群）；其它 http(s) 链接在 ShowH5Activity 打开。
 * 其它内容提示无法识别。
 */
public class CaptureActivity extends BaseActivity {
    private static final Pattern QR_CODE = Pattern.compile("/(user|group)/info/\\{(\\w+)\\}");

    @BindView(id = R.id.title_middle_tv)
    private TextView tv_title;
    @BindView(click = true, id = R.id.title_left_tv)
    private TextView tv_back;
    @BindView(id = R.id.capture_code_et)
    private EditText et_code;
    @BindView(click = true, id = R.id.capture_confirm_btn)
    private Button btn_confirm;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_capture);
    }

    @Override
    public void initData() {
        super.initData();
        tv_title.setText("扫一扫");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_tv:
                finish();
                break;
            case R.id.capture_confirm_btn:
                onCode(et_code.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    private void onCode(String code) {
        Matcher matcher = QR_CODE.matcher(code);
        if (!matcher.find()) {
            if (code.startsWith("http://") || code.startsWith("https://")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("H5Bean", new H5Bean(code, "CaptureActivity"));
                AutoIntent.bundleIntent(this, ShowH5Activity.class, bundle);
                finish();
                return;
            }
            ViewInject.toast("无法识别该二维码");
            return;
        }
        if (AppLication.isLogin == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        String id = matcher.group(2);
        Intent it = new Intent();
        if ("group".equals(matcher.group(1))) {
            it.putExtra("ChatID", id);
            it.putExtra("Flag", 1);
            it.setClass(this, QcodeChatActivity.class);
        } else {
            it.putExtra("ID", id);
            if (id.equals(AppLication.userInfoBean.getUserId()) || IMManager.isMyFriend(id)) {
                it.setClass(this, UserInformationActivity.class);
            } else {
                it.setClass(this, AddFriendActivity.class);
            }
        }
        startActivity(it);
        finish();
    }
}
