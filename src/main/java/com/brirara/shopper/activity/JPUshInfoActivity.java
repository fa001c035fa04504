package com.brirara.shopper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 消息中心：系统消息（推送类型 1）和精彩活动（推送类型 2）两项，有未读推送时显示红点。
 * 点击一项打开该类型的推送列表（JPushInfoShowActivity，参数 index），并清除该项的未读标记。
 */
public class JPUshInfoActivity extends BaseActivity {
    @BindView(id = R.id.title_middle_tv)
    private TextView tv_title;
    @BindView(click = true, id = R.id.title_left_tv)
    private TextView tv_back;
    @BindView(click = true, id = R.id.jpush_sys_ll)
    private LinearLayout ll_sys;
    @BindView(id = R.id.jpush_sys_dot)
    private ImageView img_sys_dot;
    @BindView(click = true, id = R.id.jpush_act_ll)
    private LinearLayout ll_act;
    @BindView(id = R.id.jpush_act_dot)
    private ImageView img_act_dot;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_jpush_info);
    }

    @Override
    public void initData() {
        super.initData();
        tv_title.setText("消息中心");
    }

    @Override
    protected void onResume() {
        super.onResume();
        img_sys_dot.setVisibility(AppLication.jpushSysIndex == 1 ? View.VISIBLE : View.GONE);
        img_act_dot.setVisibility(AppLication.jpushIndex == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_tv:
                finish();
                break;
            case R.id.jpush_sys_ll:
                PreferenceHelper.write(this, "UserLogin", "jpushindexsys", 0);
                AppLication.jpushSysIndex = 0;
                showInfo(1);
                break;
            case R.id.jpush_act_ll:
                PreferenceHelper.write(this, "UserLogin", "jpushindex", 0);
                AppLication.jpushIndex = 0;
                showInfo(2);
                break;
            default:
                break;
        }
    }

    private void showInfo(int index) {
        Intent intent = new Intent(this, JPushInfoShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
