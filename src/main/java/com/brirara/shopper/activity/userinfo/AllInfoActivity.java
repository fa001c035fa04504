/*
 * Edits one profile field, the nickname or the age, chosen by the int extra "INDEX" (1 or 3) that
 * setRootView reads from the launching intent. initData then sets the title and fills the edit box
 * from the shared AppLication.userInfoBean. The confirm button checks the input, writes it into
 * that bean, sends it to the server through KJHttpUtil and posts an EventBaseData carrying the
 * value and the index. When the request succeeds, httpCallBack saves the bean to the local
 * database, pushes a changed nickname to IMManager, and closes the screen.
 */
package com.brirara.shopper.activity.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.databale.DBHelper;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.KJHttpUtil;

import lib.auto.log.AutoLog;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

//修改个人资料页面
public class AllInfoActivity extends BaseActivity {

    /**
     * Used only by httpCallBack, to save the updated userInfoBean locally after the server accepts
     * the change.
     */
    private DBHelper db;
    private Context context;
    private Bundle bundle;
    @BindView(id = R.id.edit_userinfoset)
    private EditText edit;
    @BindView(click = true, id = R.id.bt_userinfoset)
    private Button bt;
    @BindView(id = R.id.title_middle_tv)
    private TextView mTitleMiddleTv;
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView mTitleLeftIv;

    /**
     * 1 means nickname and 3 means age. setEdit and widgetClick handle only these two values, so
     * any other value leaves the box unconfigured and makes the confirm button do nothing.
     */
    private int index;
    /**
     * Kept in a field because httpCallBack reads it later, when it sends the new nickname to
     * IMManager.
     */
    private String nickname;//昵称
    private String age;//年龄

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_all_info);
        context = this;
        ctxbase = this;
        bundle = this.getIntent().getExtras();
        // Read here because setEdit, called from initData, and every later click branch on it.
        // Bundle.getInt returns 0 for a missing key, and no case matches 0.
        index = bundle.getInt("INDEX");
        db = new DBHelper(this);
    }

    @Override
    public void initData() {
        super.initData();
        setTitle();
        setEdit();
    }

    public void setTitle() {
        mTitleLeftIv.setVisibility(View.VISIBLE);
        mTitleMiddleTv.setVisibility(View.VISIBLE);
    }

    private void setEdit() {
        // The layout params are changed and then set back on the view, so the 200-pixel height
        // takes effect.
        ViewGroup.LayoutParams para = edit.getLayoutParams();
        switch (index) {
            case 1://修改昵称
                mTitleMiddleTv.setText("修改昵称");
                para.height = 200;//对edit设置参数。
                edit.setLayoutParams(para);
                if (TextUtils.isEmpty(AppLication.userInfoBean.getNickname())) {
                    edit.setHint("输入18个以内的中英文字符");
                } else {
                    edit.setText(AppLication.userInfoBean.getNickname());
                    // Moves the cursor to the end of the filled-in text. For example, the nickname
                    // "Tom" leaves the cursor at position 3.
                    edit.setSelection(AppLication.userInfoBean.getNickname().length());
                }
                break;
            case 3://修改年龄
                mTitleMiddleTv.setText("修改年龄");
                para.height = 200;//对edit设置参数。
                edit.setLayoutParams(para);
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // An age of 0 counts as unset, so the hint is shown instead of the text "0".
                if (AppLication.userInfoBean.getAge() == 0) {
                    edit.setHint("输入8-100的数字");
                } else {
                    edit.setText(String.valueOf(AppLication.userInfoBean.getAge()));
                    edit.setSelection(String.valueOf(AppLication.userInfoBean.getAge()).length());
                }
                break;
        }
        // When the box becomes empty, the hint that matches the current index is set again.
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(edit.getText().toString())) {
                    switch (index) {
                        case 1:
                            edit.setHint("输入18个以内的中英文字符");
                            break;
                        case 3:
                            edit.setHint("输入8-100的数字");
                            break;
                        case 8://个性签名
                            edit.setHint("输入100个以内的中英文字符");
                            break;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_userinfoset://确定按钮
                switch (index) {
                    case 1://昵称
                        // Nickname rule: empty input shows a prompt, and more than 18 chars is
                        // rejected, so 18 characters pass and 19 do not. Only valid input reaches
                        // intent().
                        nickname = edit.getText().toString();
                        if (TextUtils.isEmpty(nickname)) {
                            Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
                        } else if (nickname.length() > 18) {
                            AutoLog.d("测试", nickname.length() + "");
                            ViewInject.toast("输入18个以内的中英文字符");
                        } else {
                            intent(index, nickname);
                        }
                        break;
                    case 3://年龄
                        age = edit.getText().toString();
                        // Age checks run in order. More than 4 chars is rejected first, then blank
                        // input after trim gets the "not filled" toast, and only then is the text
                        // parsed. The accepted range is 8 to 100 inclusive: "7" and "101" are
                        // rejected, while "8" and "100" are sent.
                        if (age.length() > 4) {
                            ViewInject.toast("请输入8-100的数字");
                        } else if (edit.getText().toString().trim().length() > 0) {
                            int ageInt = Integer.parseInt(edit.getText().toString());
                            if (ageInt > 100 || ageInt < 8) {
                                ViewInject.toast("请输入8-100的数字");
                            } else
                                intent(index, age);
                        } else {
                            ViewInject.toast("您还没有填写呢！");
                        }
                        break;
                }
                break;
            case R.id.title_left_iv:
                finish();
                break;
        }

    }

    /**
     * Maps job to the server field name, "nickname" for 1 and "age" for 3, and updates the
     * in-memory bean before the request goes out. The event is posted at once with type equal to
     * job, without waiting for the server's answer.
     */
    private void intent(int job, String result) {
        String type = null;
        if (job == 1) {
            type = "nickname";
            AppLication.userInfoBean.setNickname(result);
        } else if (job == 3) {
            type = "age";
            AppLication.userInfoBean.setAge(Integer.parseInt(result));
        }
        //网络更新用户信息
        KJHttpUtil.httpupdataUserInfo(context, AppLication.userInfoBean.getUserId(), type, result, httpCallBack);
        EventBus.getDefault().post(new EventBaseData(result, job));
    }

    /**
     * Only onSuccess is overridden. It saves the whole bean in the row matched by userId, and for
     * a nickname change it passes the stored nickname and the current icon to both IMManager
     * calls. Both branches close the screen.
     */
    HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            ViewInject.toast("保存成功");
            db.loginUpData(AppLication.userInfoBean, "userId='" + AppLication.userInfoBean.getUserId() + "'");
            if (index == 1) {
                IMManager.doUpdateMe(AppLication.userInfoBean.getUserId(), nickname, AppLication.userInfoBean.getIconImg());
                IMManager.DoUpdateIMInfo(AppLication.userInfoBean.getUserId(), nickname, AppLication.userInfoBean.getIconImg());
                finish();
            } else {
                finish();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
