/*
 * Demo screen. It fills four avatar views with one to four copies of the same image URL to show
 * multi-picture layouts. It also wires two switch buttons and a toggle button, with toasts on
 * state changes.
 */
package com.brirara.shopper.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.brirara.shopper.R;
import com.brirara.shopper.view.AvatarView;
import com.brirara.shopper.widget.SwitchButton;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class TestActivity extends BaseActivity {

    @BindView(id = R.id.btn_sb)
    private SwitchButton btn_sb;
    @BindView(id = R.id.btn_sb1)
    private SwitchButton btn_sb1;

    /**
     * 多头像图标
     */
    @BindView(id = R.id.test1_iv)
    private AvatarView avatarView1;
    @BindView(id = R.id.test2_iv)
    private AvatarView avatarView2;
    @BindView(id = R.id.test3_iv)
    private AvatarView avatarView3;
    @BindView(id = R.id.test4_iv)
    private AvatarView avatarView4;

    /**
     * 双色开关
     */
    @BindView(id = R.id.mTogBtn)
    private ToggleButton mTogBtn;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_test);
    }

    @Override
    public void initData() {
        super.initData();
        String strurl = "https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=2108377379,3316406023&fm=80&w=179&h=119&img.JPEG";
        avatarView1.setPics(new String[]{strurl});
        avatarView2.setPics(new String[]{strurl, strurl});
        avatarView3.setPics(new String[]{strurl, strurl, strurl});
        avatarView4.setPics(new String[]{strurl, strurl, strurl, strurl});

        // The listener writes the new state back with setCheck, so the switch displays each
        // change; btn_sb1 only gets an initial checked state and no listener.
        btn_sb.setCheck(false);
        btn_sb.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (checkState) {
                    ViewInject.toast("sdd:" + true);    //打开
                } else {
                    ViewInject.toast("sdd:" + false);   //关闭
                }
                btn_sb.setCheck(checkState);
            }
        });

        btn_sb1.setCheck(true);

        // The initial state is set before the listener is attached, so it produces no toast.
        mTogBtn.setChecked(false);
        mTogBtn.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ViewInject.toast("On");
                } else {
                    ViewInject.toast("Off");
                }
            }
        });
    }

    /**
     * Both overrides only defer to BaseActivity.
     */
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }
}
