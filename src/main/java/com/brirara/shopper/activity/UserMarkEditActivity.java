/*
 * Lets the user edit a display remark for one account, capped at 12 characters, and hands it back
 * to the caller. The starting remark, the account and a mode flag arrive as intent extras in
 * setRootView, and initData then fills the input box from them. On save, mode "1" stores the
 * remark in the local AddMarkBean table, while any other mode posts it to the friend-remark web
 * service. Both paths return the text under "backmark" with result code MARK_CODE and close the
 * screen.
 */
package com.brirara.shopper.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AddMarkBean;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.widget.MyEditText;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class UserMarkEditActivity extends BaseActivity {

    private static final String EXTRA_KEY = "EXTRA_KEY";
    private static final String EXTRA_DATA = "EXTRA_DATA";
    public static final int REQUEST_CODE = 1000;
    /**
     * Used as the result code, not a request code, on every successful save, so callers compare
     * resultCode against it.
     */
    public static final int MARK_CODE = 160;
    private String strmark;
    private String straccid;
    private String strappid;
    private String stradd;

    @BindView(click = true, id = R.id.back_rl)
    private RelativeLayout backRl;
    @BindView(click = true, id = R.id.beizhu_save)
    private RelativeLayout btnsave;
    @BindView(id = R.id.chat_title_text)
    private TextView titleTv;
    @BindView(id = R.id.edittext)
    private MyEditText editText;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.user_mark_edit_layout);
        ctxbase = this;

        strmark = this.getIntent().getStringExtra("Mark");
        straccid = this.getIntent().getStringExtra("account");
        stradd = this.getIntent().getStringExtra("AddMark");
        // The app ID is read once here and is sent later only by the server-side save.
        strappid = this.readAppID(this);
    }

    @Override
    public void initData() {
        super.initData();
        findEditText();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        backRl.setVisibility(View.VISIBLE);
        titleTv.setText("用户信息");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back_rl:
                // The keyboard is hidden before finishing, here and in onBackPressed, so it does
                // not stay open over the previous screen.
                showKeyboard(false);
                finish();
                break;
            case R.id.beizhu_save:
                DoSaveMark();
                break;
            default:
                break;
        }
    }

    // 实现点击返回键时的操作
    @Override
    public void onBackPressed() {
        showKeyboard(false);
        super.onBackPressed();
    }

    //提交保存
    private void DoSaveMark() {
        showKeyboard(false);

        // The AddMark extra selects the storage: "1" keeps the remark only in the local database,
        // and any other value saves it on the server.
        if (stradd.equals("1")) {
            // 单引号转义，避免拼接到查询条件中出错
            List<AddMarkBean> nimlist = SingletonDB.getInstance().db
                    .findAllByWhere(AddMarkBean.class, "UserId='" + String.valueOf(straccid).replace("'", "''")
                            + "'");
            // Only the first row for the account is updated; if there is none a new row is
            // created, so repeated saves for one account keep reusing that row.
            if (nimlist.size() > 0) {
                nimlist.get(0).setStrMark(editText.getText().toString());
                SingletonDB.getInstance().db.update(nimlist.get(0));
            } else {
                AddMarkBean tmp = new AddMarkBean();
                tmp.setUserId(straccid);
                tmp.setStrMark(editText.getText().toString());
                SingletonDB.getInstance().db.save(tmp);
            }

            ViewInject.toast("添加备注成功");
            Intent intent = new Intent();
            intent.putExtra("backmark", editText.getText().toString());
            setResult(MARK_CODE, intent);
            finish();
        } else {
            KJHttp kjh = new KJHttp();
            kjh.cleanCache();

            HttpParams params = new HttpParams();
            params.put("userid", AppLication.userInfoBean.getUserId());
            params.put("friendUserId", straccid);
            params.put("appId", strappid);
            params.put("mark", editText.getText().toString());
            String url = "https://api.im.example/Friend/SetMark";

            kjh.post(url, params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // A save counts as successful only when the reply's code field is the string
                    // "200"; any other code shows the server's ErrorMessage and leaves the screen
                    // open for another try.
                    if (JSON.parseObject(t).getString("code").equals("200")) {
                        ViewInject.toast("备注修改成功");
                        Intent intent = new Intent();
                        // The text is read when the reply arrives, so it matches whatever is in
                        // the box at that moment.
                        intent.putExtra("backmark", editText.getText().toString());
                        setResult(MARK_CODE, intent);
                        finish();
                    } else {
                        ViewInject.toast(JSON.parseObject(t).getString(
                                "ErrorMessage"));
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    ViewInject.toast("备注修改失败！");
                }
            });
        }
    }

    private void findEditText() {
        // Input is capped at 12 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        // A missing or empty remark leaves the box blank and shows a hint instead of prefilling
        // it.
        if (strmark != null && !TextUtils.isEmpty(strmark)) {
            editText.setText(strmark);
        } else {
            editText.setHint("填写备注名");
        }
    }
}
