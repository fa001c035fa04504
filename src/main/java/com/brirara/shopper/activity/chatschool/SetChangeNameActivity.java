/*
 * Lets the user edit their own nickname in one chat team: setRootView reads the team id and
 * current nickname from the "ChatId" and "Mark" extras, initData prefills a 20-character edit box,
 * and the save button sends the text through the NIM TeamService. The bclick flag blocks further
 * saves until the request's callback clears it. On success the new nickname goes back to the
 * caller with result code 500 under the "backmark" extra.
 */
package com.brirara.shopper.activity.chatschool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.widget.MyEditText;

import lib.auto.utils.AutoDialog;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 功能描述：修改群昵称
 */
public class SetChangeNameActivity extends BaseActivity {
    private Context context;

    @BindView(id = R.id.back_rl)
    private RelativeLayout backRl;

    @BindView(id = R.id.rl_left)
    private RelativeLayout rl_left;

    @BindView(id = R.id.chat_title_text)
    private TextView titleTv;

    @BindView(id = R.id.edittext)
    private MyEditText editText;

    @BindView(id = R.id.btn_save,click = true)
    private Button btn_save;

    @BindView(id = R.id.btn_cancel,click = true)
    private Button btn_cancel;

    private ProgressDialog progressDialog;
    /**
     * Team id passed unchanged to updateMyTeamNick; strmark is only used to prefill the edit box.
     */
    private String strId;
    private String strmark;
    // 防止重复点击保存
    private boolean bclick = false;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_setchange_name);
        ctxbase = this;
        context = this;
        strId = getIntent().getStringExtra("ChatId");
        strmark = getIntent().getStringExtra("Mark");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        // Hides the usual back controls, so the screen is left only through cancel, save or the
        // system back key.
        backRl.setVisibility(View.GONE);
        rl_left.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.changename);

        btn_save.setText(R.string.btn_save);

        btn_cancel.setText(R.string.btn_cancel);

        findEditText();
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the activity closes so it does not stay over the previous
        // screen.
        showKeyboard(false);
        super.onBackPressed();
    }

    // 控件的点击事件
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_cancel:
                showKeyboard(false);
                finish();
                break;
            case R.id.btn_save:
                // Ignores taps while a save request is pending; all three callbacks reset the
                // flag.
                if(!bclick) {
                    bclick = true;
                    DoSaveMark();
                }
                break;
            default:
                break;
        }
    }

    private void findEditText(){
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // A null or empty "Mark" leaves the box blank instead of showing placeholder text.
        if(strmark != null && !TextUtils.isEmpty(strmark)) {
            editText.setText(strmark);
        }
    }

    private void DoSaveMark(){
        // Hides the keyboard and shows a progress dialog first; each callback path dismisses that
        // dialog.
        showKeyboard(false);
        progressDialog = AutoDialog.progressDialog(context, "保存中……");
        // 修改群昵称
        NIMClient.getService(TeamService.class).updateMyTeamNick(strId, editText.getText().toString()).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // Clearing the flag in every callback lets the user retry after a failure or
                // exception.
                bclick = false;
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                ViewInject.toast("群昵称保存成功");

                Intent intent = new Intent();
                // Returns the box's text as read when the reply arrives, which the caller receives
                // with result code 500.
                intent.putExtra("backmark", editText.getText().toString());
                setResult(500, intent);

                finish();
            }

            @Override
            public void onFailed(int code) {
                bclick = false;
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                ViewInject.toast("群昵称保存失败，errcode：" + code);
            }

            @Override
            public void onException(Throwable exception) {
                bclick = false;
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                ViewInject.toast("群昵称保存失败，errmsg：" + exception.getMessage());
            }
        });
    }
}
