/*
 * Shows whether the signed-in user has bound a mobile number and set a payment password, and sends
 * taps to the screens that change them. setData reads the global AppLication.userInfoBean, fills
 * the status labels and stores the phone state in index. select then uses index to choose between
 * opening PhoneSetActivity or PayPassSettingActivity and showing a toast. setData runs from
 * initData and again in onResume, so the labels follow any changes made on those screens.
 */
package com.brirara.shopper.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.application.AppLication;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 *
 * 功能描述 安全设置 包含手机绑定跟支付密码管理
 *
 */
public class SafeSettingActivity extends BaseActivity {
    private static final String TAG = "SafeSettingActivity";
    /**
     * Set in setRootView and used by setData for colour lookups and by intent to build Intents, so
     * setRootView must run before either of them.
     */
    private Context context = null;

    @BindView(id = R.id.title_middle_tv)
    private TextView mTitleMiddleTv;
    @BindView(id = R.id.tv_phonesetshow)
    private TextView tv_phonesetshow;
    @BindView(id = R.id.tv_paypasssetshow)
    private TextView tv_paysetshow;

    @BindView(id = R.id.img_phoneset, click = true)
    private ImageView img_phoneset;
    @BindView(id = R.id.img_payset, click = true)
    private ImageView img_payset;

    @BindView(id = R.id.lin_phoneset, click = false)
    private LinearLayout lin_phoneset;
    @BindView(id = R.id.tv_phonenumber)
    private TextView tv_phonenumber;

    @BindView(id = R.id.rela_phoneset, click = true)
    private RelativeLayout rela_phoneset;
    @BindView(id = R.id.rela_payset, click = true)
    private RelativeLayout rela_payset;
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView mTitleLeftIv;


    /**
     * Phone binding state set by setData: 1 when userInfoBean has a non-empty mobile, 0 otherwise.
     * Phone setup is offered only at 0, and payment password setup only at 1.
     */
    private int index = 0;

    public void setRootView() {
        setContentView(R.layout.activity_safe_setting);
        context = this;
        ctxbase = this;
    }

    @Override
    public void initData() {
        super.initData();
        setTitle();
        setData();
    }

    public void setTitle() {
        mTitleLeftIv.setVisibility(View.VISIBLE);
        mTitleMiddleTv.setVisibility(View.VISIBLE);
        mTitleMiddleTv.setText("安全设置");

    }

    private void setData() {
        // Null and empty both count as unbound: a mobile of "" has length 0, so it takes the else
        // branch and sets index to 0.
        if (AppLication.userInfoBean.getMobile() != null && AppLication.userInfoBean.getMobile().length() > 0) {
            tv_phonesetshow.setText(R.string.safe_phoneset);        //已绑定
            tv_phonesetshow.setTextColor(ContextCompat.getColor(context, R.color.button_back));
            tv_phonenumber.setText("(" + AppLication.userInfoBean.getMobile() + ")");
            tv_phonenumber.setVisibility(View.VISIBLE);
            index = 1;
        } else {
            tv_phonesetshow.setText(R.string.safe_phonenoset);          //未绑定
            tv_phonesetshow.setTextColor(ContextCompat.getColor(context, R.color.text_noset));
            // INVISIBLE rather than GONE keeps the number's space in the row, so the layout does
            // not shift between the two states.
            tv_phonenumber.setVisibility(View.INVISIBLE);
            index = 0;
        }

        // Only null counts as not set here, so any non-null value, even an empty string, shows the
        // set label.
        if (AppLication.userInfoBean.getPayPassword() == null) {      //未设置
            tv_paysetshow.setText(R.string.safe_noset);
            tv_paysetshow.setTextColor(ContextCompat.getColor(context, R.color.text_noset));
        } else {      //已设置
            tv_paysetshow.setText(R.string.safe_set);
            tv_paysetshow.setTextColor(ContextCompat.getColor(context, R.color.button_back));
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        select(v.getId());
    }

    /**
     * Each setting's row and its image share one branch, so tapping either one gives the same
     * result.
     */
    private void select(int resid) {
        switch (resid) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.rela_phoneset:
                if (index == 0) {
                    intent(PhoneSetActivity.class);
                } else {
                    ViewInject.toast("你的手机号已验证，无需再次验证");
                }
                break;
            case R.id.rela_payset:
                // A payment password can only be managed after a phone is bound; with index 0 the
                // user gets this toast instead.
                if (index == 0) {         //还未绑定手机
                    ViewInject.toast("请先验证手机号");
                } else {
                    intent(PayPassSettingActivity.class);
                }
                break;
            case R.id.img_phoneset:
                if (index == 0) {
                    intent(PhoneSetActivity.class);
                } else {
                    ViewInject.toast("你的手机号已验证，无需再次验证");
                }
                break;
            case R.id.img_payset:
                if (index == 0) {         //还未绑定手机
                    ViewInject.toast("请先验证手机号");
                } else {
                    intent(PayPassSettingActivity.class);
                }
                break;

        }
    }

    @Override
    public void intent(Class cz) {
        Intent intent = new Intent(context, cz);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading userInfoBean here refreshes the labels and index after the user returns from
        // another screen, so changes made there take effect without reopening this one.
        setData();
    }
}
