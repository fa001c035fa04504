/*
 * Renames a group chat. initData loads the cached chat and switches the header to save and cancel
 * buttons, and initWidget puts the current title in the edit box. Save checks the name (not empty,
 * no spaces) and sends the rename request, with bclick blocking a second submit while one is
 * running. On a "200" reply, saved updates the cached HBChatInfo and GroupInfo titles, records a
 * local message and broadcasts it to the IM service, then closes the screen.
 */
package com.brirara.shopper.activity.chatschool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;

import java.util.List;

import lib.auto.utils.AutoDialog;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/*
 * 群聊名称
 */
public class ChatMsgChageName extends BaseActivity {
    @BindView(id = R.id.rl_left)
    private RelativeLayout rl_left;
    @BindView(id = R.id.chat_title_text)
    private TextView titleTv;
    @BindView(id = R.id.et_reset_name)
    EditText etResetName;
    @BindView(click = true, id = R.id.btn_save)
    private Button btn_save;
    @BindView(click = true, id = R.id.btn_cancel)
    private Button btn_cancel;
    @BindView(id = R.id.back_rl)
    private RelativeLayout back_rl;
    private ProgressDialog progressDialog;

    HBChatInfo info;

    @BindView(id = R.id.progressBar2)
    private AVLoadingIndicatorView progressBar2;

    private KJDB cdb;
    String ChatID;

    /**
     * Set when save is tapped; cleared when validation fails and in both request callbacks, so
     * save can be tried again.
     */
    private boolean bclick = false; //防止重复提交

    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_change_gpname);

        ctxbase = this;
    }

    /**
     * 初始化数据
     */
    public void initData() {
        super.initData();

        progressBar2.setVisibility(View.GONE);
        cdb = SingletonDB.getInstance().db;
        // The chat id comes from the "Room_Id" extra, not "ChatId".
        ChatID = getIntent().getStringExtra("Room_Id");
        info = HBChatInfo.GetChatInfo(ChatID);
        info.Members = HBChatInfo.GetMembers(info.memlist);

        // The back controls are hidden and save and cancel are shown, so the user leaves this
        // screen only through one of those two buttons.
        back_rl.setVisibility(View.GONE);
        rl_left.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_save.setText(R.string.btn_save);
        btn_cancel.setText(R.string.btn_cancel);

    }

    /**
     * 初始化控件
     */
    public void initWidget() {
        super.initWidget();
        titleTv.setText("群聊名称");
        etResetName.setText(info.Title);
    }

    /**
     * 控件点击事件
     *
     * @param v
     */
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_cancel:
                showKeyboard(false);
                this.finish();
                break;
            case R.id.btn_save:
                if (!bclick) {
                    bclick = true;
                    submit();
                }

                break;

        }
    }

    private void submit() {
        // An empty name clears the guard and shows a toast without sending anything.
        if (TextUtils.isEmpty(etResetName.getText().toString())) {
            bclick=false;
            Toast.makeText(ChatMsgChageName.this, R.string.not_allow_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        char[] s = etResetName.getText().toString().toCharArray();
        int i;
        // Any ASCII space rejects the name: the loop breaks with i below the length, so no request
        // is sent. Example: "a b" breaks at i=1. Other whitespace such as tabs passes.
        for (i = 0; i < s.length; i++) {
            if (String.valueOf(s[i]).equals(" ")) {
                bclick = false;
                Toast.makeText(
                        ChatMsgChageName.this,
                        R.string.now_allow_space,
                        Toast.LENGTH_SHORT).show();
                break;
            }
        }

        if (i == s.length) {
            saveTeamProperty();
        }

    }

    private void saveTeamProperty() {
        KJHttpUtil.httpsetChangeTeamName(this, ChatID, etResetName.getText().toString(), setchangeTeamNameCallBack);

    }

    HttpCallBack setchangeTeamNameCallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
            // The progress dialog is created when the request starts and dismissed in both
            // onSuccess and onFailure.
            progressDialog = AutoDialog.progressDialog(ChatMsgChageName.this,
                    "保存中……");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            String code = JSON.parseObject(t).getString("code");
            // bclick is reset before the code is checked, so a non-200 reply allows a retry. That
            // reply shows a failure message and leaves the screen open.
            bclick=false;
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // On success, saved both updates the caches and closes the screen.
            if (code.equals("200")) {
                Toast.makeText(ChatMsgChageName.this, R.string.update_success,
                        Toast.LENGTH_SHORT).show();
                saved();
            } else {
                ViewInject.toast("修改群聊信息失败");
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            bclick=false;
            ViewInject.toast("修改群聊信息失败:" + strMsg);
        }
    };


    /**
     * The HBChatInfo row is matched by quoted TId and gets the new title, a local message, and a
     * broadcast. The GroupInfo row is matched by numeric tid, so a non-numeric ChatID throws
     * NumberFormatException. The screen closes even when neither row exists.
     */
    private void saved() {
        List<HBChatInfo> listco = SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, "TId='" + escapeSql(ChatID) + "'");
        if (listco.size() > 0) {
            listco.get(0).setTitle(etResetName.getText().toString());
            SingletonDB.getInstance().db.update(listco.get(0), "TId='" + escapeSql(ChatID) + "'");

            String Msg = "群名称修改成功！";
            MessageInfo msginfo = MessageInfo.InsertMessage(AppLication.userInfoBean.getImaccid(),
                    String.valueOf(ChatID), Msg, AppLication.userInfoBean.getUserId());
            SendBroadcasMsg(ChatMsgChageName.this, listco.get(0), msginfo);
        }

        List<GroupInfo> listgp = SingletonDB.getInstance().db.findAllByWhere(GroupInfo.class, "tid=" + Integer.valueOf(ChatID));
        if (listgp.size() > 0) {
            listgp.get(0).setTitle(etResetName.getText().toString());
            SingletonDB.getInstance().db.update(listgp.get(0), "tid=" + Integer.valueOf(ChatID));
        }
        finish();
    }

    /**
     * Sends a broadcast with action com.brirara.shopper.service.IMServer and type 0. The ChatId
     * extra comes from the message when the chat info is null, otherwise from its TId, and both
     * objects go into the bundle as serializables.
     */
    void SendBroadcasMsg(Context context, HBChatInfo Coachinfo, MessageInfo msginfo) {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 0);
        if (Coachinfo == null)
            intent.putExtra("ChatId", msginfo.ChatId);
        else intent.putExtra("ChatId", Coachinfo.TId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MessageInfo", msginfo);
        bundle.putSerializable("HBChatInfo", Coachinfo);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Doubles single quotes so names with apostrophes stay inside the quoted SQL literal; null
     * passes through unchanged.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
