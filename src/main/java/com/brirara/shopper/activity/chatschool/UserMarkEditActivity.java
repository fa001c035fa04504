/*
 * Edits one short text in two modes, chosen by the "type" extra: with "0" it sends a friend
 * request carrying the typed message to "UserId", otherwise it sets a remark name for "account".
 * initData reads the extras, then findEditText sets up the layout and the length limit. The save
 * button goes through widgetClick to DoAddFriend or DoSaveMark. A remark is stored in the local
 * AddMarkBean table when "AddMark" is "1", or otherwise sent by HTTP; both HTTP callbacks share
 * progressDialog and the bclick guard.
 */
package com.brirara.shopper.activity.chatschool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.bean.AddMarkBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.widget.MyEditText;

import java.util.List;

import lib.auto.utils.AutoDialog;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class UserMarkEditActivity extends BaseActivity {
    /**
     * Result code set after a remark is saved; the friend-request path uses 901 instead, so the
     * caller can tell the two results apart.
     */
    public static final int MARK_CODE = 160;

    public static final int REQUEST_CODE = 1000;

    private static final String EXTRA_KEY = "EXTRA_KEY";

    private static final String EXTRA_DATA = "EXTRA_DATA";

    /**
     * Shared by both HTTP callbacks: created in onPreStart and dismissed on success or failure.
     */
    private ProgressDialog progressDialog;

    @BindView(id = R.id.chat_title_text)
    private TextView titleTv;

    @BindView(click = true, id = R.id.back_rl)
    private RelativeLayout backRl;

    @BindView(click = true, id = R.id.btn_cancel)
    private Button btn_cancel;

    @BindView(click = true, id = R.id.btn_save)
    private Button btn_save;

    @BindView(id = R.id.edittext)
    private MyEditText editText;

    @BindView(id = R.id.rl_addview)
    private RelativeLayout rl_addview;

    @BindView(id = R.id.rl_left)
    private RelativeLayout rl_left;

    @BindView(id = R.id.vw_show)
    private View vw_show;

    private String strappid;

    private String stradd;

    private String struserId;

    /**
     * Guards the save button: set before a request starts and reset to false only in the HTTP
     * callbacks, so taps while a request is pending do nothing.
     */
    private boolean bclick = false;

    private String straccid;

    private String strmark;

    /**
     * Mode from the "type" extra: "0" means friend request and any other value means remark edit;
     * it is read again in widgetClick and findEditText.
     */
    private String strtype;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.user_mark_edit_layout);
        ctxbase = this;
    }

    @Override
    public void initData() {
        super.initData();

        // Every later branch calls equals on strtype, so the "type" extra must be present.
        strtype = getIntent().getStringExtra("type");
        if (strtype.equals("0")) {// 添加好友
            titleTv.setText("朋友验证");
            btn_save.setText("发送");
            struserId = getIntent().getStringExtra("UserId");
        } else {
            strmark = getIntent().getStringExtra("Mark");
            straccid = getIntent().getStringExtra("account");
            stradd = getIntent().getStringExtra("AddMark");// 1为本地加备注
                                                           // 其他为接口
            strappid = readAppID(this);

            btn_save.setText(R.string.btn_save);
            titleTv.setText("设置备注");
        }
        // Runs after the extras are read, because it depends on strtype and strmark.
        findEditText();

        // The usual back areas are hidden, and the cancel and save buttons take their place in the
        // title bar.
        backRl.setVisibility(View.GONE);
        rl_left.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_cancel.setText(R.string.btn_cancel);
    }


    @Override
    public void initWidget() {
        super.initWidget();

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_save:
                if (!bclick)
                {
                    // Set before the request is dispatched, so a fast double tap cannot start two
                    // requests.
                    bclick = true;
                    if (strtype.equals("0")) {// 添加好友
                        DoAddFriend();
                    } else {
                        DoSaveMark();
                    }
                }
                break;
            case R.id.btn_cancel:
                // Hides the soft keyboard before the screen closes.
                showKeyboard(false);
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        showKeyboard(false);
        super.onBackPressed();
    }

    private void DoSaveMark() {
        showKeyboard(false);
        // Local mode writes the remark to the database, keyed by account id, and returns at once
        // without a network call.
        if (this.stradd.equals("1")) {
            // 转义单引号，避免拼接进查询语句时出错
            String safeAccid = this.straccid == null ? null : this.straccid.replace("'", "''");
            List<AddMarkBean> nimlist = SingletonDB.getInstance().db
                    .findAllByWhere(AddMarkBean.class, "UserId='" + safeAccid + "'");
            // When rows already exist, only the first match is updated; otherwise a new row is
            // saved with the account id and the text.
            if (nimlist.size()>0) {
                nimlist.get(0).setStrMark(editText.getText().toString());
                SingletonDB.getInstance().db.update(nimlist.get(0));
            } else {
                AddMarkBean tmp = new AddMarkBean();
                tmp.setUserId(this.straccid);
                tmp.setStrMark(editText.getText().toString());
                SingletonDB.getInstance().db.save(tmp);
            }

            ViewInject.toast("添加备注成功");
            Intent intent = new Intent();
            intent.putExtra("backmark", editText.getText().toString());
            // The typed text goes back under "backmark" with MARK_CODE, the same result the server
            // path returns on success.
            setResult(MARK_CODE, intent);
            finish();
        } else {
            // Server mode: the response arrives in addFriendMarkCallBack, which also clears
            // bclick.
            KJHttpUtil.httpsetFriendMark(this, straccid, editText.getText().toString(),
                    addFriendMarkCallBack);
        }

    }

    /**
     * Handles the remark update response. Code "200" returns the text just as the local path does;
     * any other code shows the server's ErrorMessage and keeps the screen open for another try.
     */
    HttpCallBack addFriendMarkCallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(UserMarkEditActivity.this, "保存中……");
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The code is read as a string, so success is a text match on "200".
            String code = JSON.parseObject(result).getString("code");
            // Cleared before the code check, so save can be pressed again after a rejected
            // request.
            bclick = false;
            if (code.equals("200")) {
                ViewInject.toast("备注修改成功");
                Intent intent = new Intent();
                intent.putExtra("backmark", editText.getText().toString());
                setResult(MARK_CODE, intent);
                finish();
            } else {
                ViewInject.toast(JSON.parseObject(result).getString("ErrorMessage"));
            }

        }

        // A network failure also clears bclick and dismisses the dialog, so the user can retry.
        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            bclick = false;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ViewInject.toast("备注修改失败！");

        }

    };

    /**
     * 添加好友
     */
    HttpCallBack addFriendCallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(UserMarkEditActivity.this, "发送中……");
        }

        // On code "200", the "info" object decides the outcome. An empty or missing "success"
        // means a verification request was sent, and the caller gets result 901 with backret "OK".
        // A non-empty value is passed to IMManager.GetHttpFirendInfo with 802, and the friend is
        // reported as added. Any other code shows the server's "desc" text.
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            String code = JSON.parseObject(result).getString("code");
            bclick = false;
            if (code.equals("200")) {
                String data = JSON.parseObject(result).getString("info");
                // When "info" is absent, no message is shown.
                if (data != null) {
                    String strsuccess = JSON.parseObject(data).getString("success");
                    if (StringUtils.isEmpty(strsuccess)) {
                        ViewInject.toast("验证信息已发送");
                        Intent intent = new Intent();
                        intent.putExtra("backret", "OK");
                        setResult(901, intent);
                        finish();
                    } else {
                        IMManager.GetHttpFirendInfo(strsuccess, 802);
                        ViewInject.toast("好友添加成功");
                    }
                }
                finish();
            } else {
                ViewInject.toast(JSON.parseObject(result).getString("desc"));
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            bclick = false;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ViewInject.toast("发送好友申请失败");

        }

    };

    /**
     * Sends the typed verification message to struserId; addFriendCallBack handles the response.
     */
    void DoAddFriend() {
        KJHttpUtil.httpsetAddFriend(this, struserId, editText.getText().toString(),
                addFriendCallBack);
    }

    /**
     * Sets up the input for the current mode. Friend requests use the rl_addview layout, allow up
     * to 16 characters and show no hint. Remarks use the vw_show layout and allow up to 10
     * characters.
     */
    private void findEditText() {


        if (strtype.equals("0")) {
            vw_show.setVisibility(View.GONE);
            rl_addview.setVisibility(View.VISIBLE);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            editText.setHint("");

        } else {
            vw_show.setVisibility(View.VISIBLE);
            rl_addview.setVisibility(View.GONE);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            // Prefills the current remark, so saving without edits keeps it; a null or empty mark
            // shows the hint instead.
            if (strmark != null && !TextUtils.isEmpty(strmark)) {
                editText.setText(strmark);
            } else {
                editText.setHint("填写备注名");
            }
        }
    }
}
