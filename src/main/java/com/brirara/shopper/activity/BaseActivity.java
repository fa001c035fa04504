package com.brirara.shopper.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.utils.Yanzhengma;
import com.brirara.shopper.utils.net.MyHttpCallBack;

import lib.auto.utils.AutoDialog;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 所有页面的基类：进度框、键盘、验证码等公用方法，以及 IMService/IMManager 广播
 * （"com.brirara.shopper.service.IMServer"，按 type 区分）转给页面的 Push* 回调
 */
public class BaseActivity extends KJActivity {

    public Context ctxbase;
    /** 登录冲突标记，自动登录前置为 true */
    public boolean bconfilict = false;
    private ProgressDialog progressDialog;

    private BroadcastReceiver imReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getIntExtra("type", -1)) {
                case 0: // 新消息
                    PushData(String.valueOf(intent.getExtras().get("ChatId")),
                            (MessageInfo) intent.getSerializableExtra("MessageInfo"),
                            (HBChatInfo) intent.getSerializableExtra("HBChatInfo"));
                    PushData();
                    break;
                case 1: // 好友变动
                    PushFriendData(PreferenceHelper.readBoolean(context, "IMfirst", "friend_icon_not"));
                    break;
                case 2: // 入群申请
                    PushAddFriendData(intent.getStringExtra("ChatId"));
                    break;
                case 4: // 群信息
                    PushGroupData(Integer.parseInt(String.valueOf(intent.getExtras().get("ChatId"))),
                            intent.getIntExtra("INum", 0));
                    break;
                case 5: // 云信在线状态
                    PushIMStatus(intent.getIntExtra("ctype", 0));
                    PushIM(intent.getIntExtra("ctype", 0));
                    break;
                case 6: // 备注
                    PushIMFriend(intent.getStringExtra("mark"));
                    break;
                case 9: // 好友资料
                    PushDataFresh(intent.getStringExtra("strtype"));
                    break;
                case 10: // 删除会话
                    PushDelChat(intent.getStringExtra("strdel"));
                    break;
                case 11: // 删除好友
                    PushFriendDel(intent.getStringExtra("strdel"));
                    break;
                case 12: // 昵称、头像
                    PushNickHead(intent.getStringExtra("userid"), intent.getStringExtra("nick"),
                            intent.getStringExtra("head"));
                    break;
                case 13: // 清空消息
                    PushDelMsg();
                    break;
                case 14:
                    PushLogin();
                    break;
                case 15:
                    PushIMLogin();
                    break;
                case 16:
                    PushIMInErr();
                    break;
                case 17: // 群扩展信息
                    PushIMExtension(intent.getStringExtra("ID"));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(imReceiver, new IntentFilter("com.brirara.shopper.service.IMServer"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(imReceiver);
        super.onDestroy();
    }

    public void startProgressDialog(String msg, Context context) {
        stopProgressDialog();
        progressDialog = AutoDialog.progressDialog(context, msg);
    }

    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * 显示或隐藏软键盘
     */
    public void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (isShow) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void intent(Class cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 读取云信 appID
     */
    public static String readAppID(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                return appInfo.metaData.getString("com.netease.nim.appID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 当前用户昵称
     */
    public String getShowName() {
        if (TextUtils.isEmpty(AppLication.userInfoBean.getNickname())) {
            return "匿名用户";
        }
        return AppLication.userInfoBean.getNickname();
    }

    public String getVersionName() {
        return SystemTool.getAppVersionName(this);
    }

    public String getShowNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * 获取短信验证码并开始按钮倒计时
     *
     * @param status 1 登录，2 绑定手机，3 支付密码
     */
    public void getYanzhengma(Context context, String phone, int millis, int status, Button button, MyHttpCallBack callBack) {
        new Yanzhengma().getYanzhengma(context, phone, millis, status, button, callBack);
    }

    public boolean isMobile(String phone) {
        return StringUtils.isPhone(phone);
    }

    // ---- IMService/IMManager 广播回调，子类按需重写 ----

    public void PushData() {
    }

    void PushData(String ChatId, MessageInfo msginfo, HBChatInfo coachinfo) {
    }

    void PushFriendData(boolean isshow) {
    }

    void PushAddFriendData(String strChatId) {
    }

    void PushGroupData(int tid, int inum) {
    }

    void PushIMStatus(int icode) {
    }

    void PushIM(int itype) {
    }

    void PushIMFriend(String strMark) {
    }

    void PushDataFresh(String strtype) {
    }

    void PushDelChat(String strid) {
    }

    void PushFriendDel(String struserid) {
    }

    void PushNickHead(String struserid, String strNick, String strHead) {
    }

    void PushDelMsg() {
    }

    void PushLogin() {
    }

    void PushIMLogin() {
    }

    void PushIMInErr() {
    }

    void PushIMExtension(String strId) {
    }
}
