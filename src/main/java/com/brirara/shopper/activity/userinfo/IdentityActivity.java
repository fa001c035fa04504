/*
 * Lets the user set an identity: 0 for unset, 1 for parent and 2 for student. initData checks the
 * radio button that matches userInfoBean's identity. A tap on a radio button or on its row selects
 * it, writes the value to the bean, sends it to the server, saves the bean locally, posts an
 * EventBaseData of type 4 with the label text and closes the screen. The save, the event and the
 * close all happen without waiting for the server, whose callback only shows a toast.
 */
package com.brirara.shopper.activity.userinfo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.databale.DBHelper;
import com.brirara.shopper.utils.KJHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class IdentityActivity extends BaseActivity {

    private DBHelper db;
    private Context context;
    @BindView(id = R.id.radio_noset, click = true)
    private RadioButton radio_noset;
    @BindView(id = R.id.radio_student, click = true)
    private RadioButton radio_student;
    @BindView(id = R.id.radio_parent, click = true)
    private RadioButton radio_parent;

    @BindView(id = R.id.rela_noset, click = true)
    private RelativeLayout rela_noset;
    @BindView(id = R.id.rela_student, click = true)
    private RelativeLayout rela_student;
    @BindView(id = R.id.rela_parent, click = true)
    private RelativeLayout rela_parent;

    @BindView(id = R.id.title_middle_tv)
    private TextView mTitleMiddleTv;
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView mTitleLeftIv;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_identity);
        context = this;
        ctxbase = this;
        db = new DBHelper(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Every bound click, from rows, radios and the back icon, is passed to onclick by view id.
        onclick(v.getId());
    }

    @Override
    public void initData() {
        super.initData();
        setTitle();
        // Any value other than 1 or 2, including 0, shows as unset.
        int type = AppLication.userInfoBean.getIdentity();
        if (type == 1) {
            radio_noset.setChecked(false);
            radio_parent.setChecked(true);
            radio_student.setChecked(false);
        } else if (type == 2) {
            radio_noset.setChecked(false);
            radio_parent.setChecked(false);
            radio_student.setChecked(true);
        } else {
            radio_noset.setChecked(true);
            radio_student.setChecked(false);
            radio_parent.setChecked(false);
        }
    }

    public void setTitle() {
        mTitleLeftIv.setVisibility(View.VISIBLE);
        mTitleMiddleTv.setVisibility(View.VISIBLE);
        mTitleMiddleTv.setText("修改身份");
    }

    /**
     * A row and its radio share one case, so a tap on either has the same effect. Each case checks
     * one radio and clears the other two.
     */
    private void onclick(int which) {
        switch (which) {
            case R.id.rela_noset:
            case R.id.radio_noset:
                radio_noset.setChecked(true);
                radio_parent.setChecked(false);
                radio_student.setChecked(false);
                intent("未设置", 0);
                break;
            case R.id.rela_parent:
            case R.id.radio_parent:
                radio_noset.setChecked(false);
                radio_parent.setChecked(true);
                radio_student.setChecked(false);
                intent("家长", 1);
                break;
            case R.id.rela_student:
            case R.id.radio_student:
                radio_noset.setChecked(false);
                radio_parent.setChecked(false);
                radio_student.setChecked(true);
                intent("学生", 2);
                break;
            case R.id.title_left_iv:
                finish();
                break;
        }
    }

    /**
     * The bean is changed, the request sent, the database row updated and the event posted in this
     * order, all before the HTTP result arrives. The success toast can therefore appear after the
     * screen has closed.
     */
    private void intent(String result, int index) {
        AppLication.userInfoBean.setIdentity(index);
        KJHttpUtil.httpupdataUserInfo(context, AppLication.userInfoBean.getUserId(), "identity", String.valueOf(index), httpCallBack);
        db.loginUpData(AppLication.userInfoBean, "userId='" + AppLication.userInfoBean.getUserId() + "'");
        EventBus.getDefault().post(new EventBaseData(result, 4));
        finish();
    }

    /**
     * Only onSuccess is overridden, and it just shows a toast, because the local save already
     * happened in intent().
     */
    HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            ViewInject.toast("保存成功");
        }
    };

}
