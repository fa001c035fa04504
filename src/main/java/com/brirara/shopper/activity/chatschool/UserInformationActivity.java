/*
 * Shows the profile of the user whose id arrives in the "ID" extra and lets the signed-in user act
 * on that contact. initData starts a chain of requests: p2pcallBack fills the screen and refreshes
 * the local FriendInfo and HBChatInfo rows, then asks for the first footprint, and rootCallBack
 * fills the image grid and sets bok. The remark, chat and delete clicks do nothing until bok is
 * set. The remark editor, the single chat screen and the delete menu pass their results back
 * through onActivityResult. A separate chain that starts in DoOpenPublish turns the private chat
 * into a team chat, and state changes are announced by broadcasts to the IMServer action with type
 * codes 6, 9, 10 and 12.
 */
package com.brirara.shopper.activity.chatschool;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.activity.ChatMessageActivity;
import com.brirara.shopper.activity.PersonalFootActivity;
import com.brirara.shopper.adapter.ChatMessageChageInfoAdapter;
import com.brirara.shopper.adapter.P2PRootAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.GroupTeacherInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.bean.PerFootBean;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.JSONHelper;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.ChatInfoGridView;
import com.brirara.shopper.view.DelClearPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.StringUtils;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 用户详细信息
 */
public class UserInformationActivity extends BaseActivity {
    /**
     * Log tag used when the parsed profile is printed in p2pcallBack.
     */
    private static final String TAG = "UserInformationActivity";
    /**
     * Mode values for ifriendmod. initWidget always assigns MODE_FRI, and widgetClick only opens
     * the remark editor when the mode equals MODE_FRI.
     */
    public static final int MODE_ME = 0;
    public static final int MODE_FRI = 1;
    public static final int MODE_OTHER = 2;
    private int ifriendmod;
    /**
     * Sent as the "STYPE" extra when ChatPlusActivity is opened for the delete menu.
     */
    private static final int TYPE_INFO = 1;

    /**
     * Target user id read from the "ID" extra in setRootView. It is the key for every local query
     * and for the profile and footprint requests, and initWidget calls equals on it, so the extra
     * must be present.
     */
    private String UserId;
    /**
     * Server profile parsed in p2pcallBack. It stays null until that response arrives, and the
     * remark and team-name code later read its nickname.
     */
    private UserInfoBean userBean;


    /**
     * Display name passed to PersonalFootActivity: the profile nickname, or "匿名用户" when it is
     * empty. It is null until the profile loads.
     */
    private String mstrname;
    /**
     * Avatar URL passed to PersonalFootActivity. It is set only when the icon is empty or "''", or
     * when it contains "http" (then with the size query added), so any other icon value leaves it
     * null.
     */
    private String mstrurl;
    /**
     * Gate for the chat, remark and delete clicks. initData and a failed profile request set it to
     * false, and only rootCallBack sets it to true, on both footprint success and failure.
     */
    private Boolean bok = false;
    /**
     * Request code for UserMarkEditActivity, matched in onActivityResult.
     */
    public final static int MARK_CODE = 160;
    /**
     * Remark returned by the remark editor. It stays empty until an edit returns, and when it is
     * non-empty it wins over friend.getMark() for the header, the chat name and the editor's
     * starting value.
     */
    private String retmark = "";
    List<FriendInfo> addfriends = new ArrayList<>();
    /**
     * Team metadata built by setGpInfo. It is sent with the team creation request and written into
     * the team's Extension field by updateIMExtension.
     */
    private GroupTeacherInfo gpteachinfo;
    private
    @BindView(id = R.id.back_rl, click = true)
    RelativeLayout back_rl;
    private
    @BindView(id = R.id.chat_title_text)
    TextView chat_title_text;
    private
    @BindView(id = R.id.gpnm_nm)
    TextView gpnm_nm;
    private
    @BindView(id = R.id.headportrait)
    ImageView headportrait;
    private
    @BindView(id = R.id.nc_user)
    TextView nc_user;
    private
    @BindView(id = R.id.sf_user)
    TextView sf_user;
    private
    @BindView(id = R.id.imgbznext)
    ImageView imgbznext;
    private
    @BindView(id = R.id.valuebz)
    TextView valuebz;
    private
    @BindView(id = R.id.relroot, click = true)
    RelativeLayout relroot;
    private
    @BindView(id = R.id.begin_chat, click = true)
    Button chatBtn;
    private
    @BindView(id = R.id.relbeizhu, click = true)
    RelativeLayout relbeizhu;
    private
    @BindView(id = R.id.begin_publish, click = true)
    Button begin_publish;
    private
    @BindView(id = R.id.xb_user)
    TextView xb_user;
    private
    @BindView(id = R.id.age_user)
    TextView age_user;
    private
    @BindView(id = R.id.city_user)
    TextView city_user;
    private
    @BindView(id = R.id.titlebar_userdel, click = true)
    ImageView titlebar_userdel;
    private
    @BindView(id = R.id.rl_userdel, click = true)
    RelativeLayout imgdel;
    /**
     * Shared KJDB from SingletonDB. It is the same handle that other methods reach through
     * SingletonDB.getInstance().db.
     */
    private KJDB mdb;
    private Dialog dialog;
    /**
     * Id of the team created in createNewTeamCallBack, read by updateIMExtension and by the member
     * lookup in getMembersCallBack.
     */
    private String mstrChatId;

    private
    @BindView(id = R.id.gridview)
    ChatInfoGridView gridview;
    private P2PRootAdapter adapter;
    private List<String> lstsrc;  //个人足迹
    private
    @BindView(id = R.id.progressBar2)
    AVLoadingIndicatorView progressBar2;
    private
    @BindView(id = R.id.rl_line)
    RelativeLayout rl_line;
    private
    @BindView(id = R.id.rl_ok)
    RelativeLayout rl_ok;
    private DelClearPopup cleardelpop;
    /**
     * Static, so it outlives this screen and holds the friend row of the last profile loaded, or
     * null when that user has no local FriendInfo row, so code that reads it checks for null first.
     */
    public static FriendInfo friend;

    /**
     * Reads the target id and the shared database handle; initWidget and initData both depend on
     * UserId being set here.
     */
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_userinformation);
        ctxbase = this;
        UserId = getIntent().getStringExtra("ID");
        mdb = SingletonDB.getInstance().db;

    }

    /**
     * Shows the latest remark again when the screen returns, so an edited remark stays visible
     * over the value written by the profile callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtils.isEmpty(retmark))
            valuebz.setText(retmark);
    }

    /**
     * Resets bok and starts the profile request; the progress bar stays visible until rootCallBack
     * or a failure callback hides it.
     */
    @Override
    public void initData() {
        super.initData();
        progressBar2.setVisibility(View.VISIBLE);
        bok = false;
        imgdel.setVisibility(View.VISIBLE);

        KJHttpUtil.httpgetP2PInfo(ctxbase, UserId, p2pcallBack);
    }

    /**
     * Sets the static UI and the footprint grid adapter; viewing one's own id hides the remark
     * row, the ok row, the divider and the delete button.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        chat_title_text.setText("详细资料");
        ifriendmod = UserInformationActivity.MODE_FRI;

        back_rl.setVisibility(View.VISIBLE);
        if (UserId.equals(AppLication.userInfoBean.getUserId())) {
            relbeizhu.setVisibility(View.GONE);
            rl_ok.setVisibility(View.GONE);
            rl_line.setVisibility(View.GONE);
            imgdel.setVisibility(View.GONE);
        }
        lstsrc = new ArrayList<>();
        // Tapping any grid item opens the footprint screen with the same three extras as the
        // relroot click, whatever index or delete flag is reported.
        adapter = new P2PRootAdapter(this, lstsrc, new ChatMessageChageInfoAdapter.OnItemListener() {
            @Override
            public void OnTouchItemEvent(View v, int index, boolean isdel) {
                Intent it = new Intent();
                it.putExtra("seeUserId", UserId);
                it.putExtra("seeUserName", mstrname);
                it.putExtra("seeUserHeadImg", mstrurl);
                it.setClass(UserInformationActivity.this, PersonalFootActivity.class);
                startActivity(it);
            }
        });
        gridview.setAdapter(adapter);
    }

    /**
     * Dispatches the bound views' clicks. The chat, remark and delete branches first check bok, so
     * taps made before the footprint request finishes are ignored.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.begin_chat://单聊按钮
                if (bok)
                    DoonChat();//发起单聊
                break;
            case R.id.back_rl://返回
                finish();
                break;
            case R.id.begin_publish:
                // The publish button stays unclickable while the team-creation chain runs, so
                // repeated taps cannot start a second team. The failure paths and
                // getMembersCallBack turn it back on.
                begin_publish.setClickable(false);
                DoOpenPublish();
                break;
            case R.id.relroot:
            case R.id.gridview:
                Intent it = new Intent();
                it.putExtra("seeUserId", UserId);
                it.putExtra("seeUserName", mstrname);
                it.putExtra("seeUserHeadImg", mstrurl);
                it.setClass(this, PersonalFootActivity.class);
                startActivity(it);
                break;
            case R.id.relbeizhu:
                if (bok) {
                    if (ifriendmod == UserInformationActivity.MODE_FRI) {
                        Intent it1 = new Intent();
                        // The editor's starting text comes from the fresh remark first, then the
                        // stored friend remark, and is otherwise empty; "AddMark" 0 and "type" 1
                        // travel with the target account.
                        if (!StringUtils.isEmpty(retmark))
                            it1.putExtra("Mark", retmark);
                        else if (friend != null && !StringUtils.isEmpty(friend.getMark()))
                            it1.putExtra("Mark", friend.getMark());
                        else
                            it1.putExtra("Mark", "");
                        it1.putExtra("AddMark", "0");
                        it1.putExtra("account", UserId);
                        it1.putExtra("type", "1");
                        it1.setClass(this, UserMarkEditActivity.class);
                        startActivityForResult(it1, MARK_CODE);

                    }
                }
                break;
            case R.id.titlebar_userdel:
            case R.id.rl_userdel:
                // Deletion goes through the ChatPlusActivity menu first; the actual confirm dialog
                // opens from the request-code-200 result.
                if (bok)
                    DoOpenDelInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the action menu; onActivityResult opens the delete confirmation only when the result's
     * "StrIndex" is "0".
     */
    void DoOpenDelInfo() {
        Intent intent = new Intent(this,
                ChatPlusActivity.class);
        intent.putExtra("STYPE", TYPE_INFO);
        startActivityForResult(intent, 200);
    }

    private View.OnClickListener cleardelOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    cleardelpop.dismiss();
                    DoDeleteFriend();
                    break;
                default:
                    break;
            }
        }
    };

    // 响应startActivityForResult，用于处理其他Activity返回来的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case MARK_CODE:
                if (data != null && !"".equals(data)) {
                    // An empty remark clears the remark label. The header then falls back to the
                    // profile nickname, or to "匿名用户" when that is empty.
                    retmark = data.getStringExtra("backmark");
                    valuebz.setText(retmark);

                    try {
                        if (!StringUtils.isEmpty(retmark))
                            gpnm_nm.setText(retmark);
                        else {
                            if (StringUtils.isEmpty(userBean.getNickname()))
                                gpnm_nm.setText("匿名用户");
                            else
                                gpnm_nm.setText(userBean.getNickname());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only a row with IsFriend=1 receives the remark. The update is keyed by
                    // UserId alone, and the updated row becomes the static friend.
                    List<FriendInfo> infolist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId=" + sqlQuote(UserId) + " AND IsFriend=1");
                    if (infolist.size() > 0) {
                        infolist.get(0).setMark(retmark);
                        mdb.update(infolist.get(0), "UserId=" + sqlQuote(UserId));
                        friend = infolist.get(0);
                    }
                    List<HBChatInfo> listco = mdb.findAllByWhere(HBChatInfo.class, "TId=" + sqlQuote(UserId));
                    if (listco.size() > 0) {
                        // The chat list title follows the remark. When the remark is cleared it
                        // reverts to the profile nickname, so "Tom" edited to "" shows "Tom"
                        // again.
                        if (StringUtils.isEmpty(retmark))
                            listco.get(0).Title = userBean.getNickname();
                        else
                            listco.get(0).Title = retmark;
                        mdb.update(listco.get(0), "TId=" + sqlQuote(UserId));
                    }
                    List<MessageInfo> msglist = SingletonDB.getInstance().db.findAllByWhere(MessageInfo.class, "UserId=" + sqlQuote(UserId));
                    if (msglist.size() > 0) {
                        for (int i = 0; i < msglist.size(); i++) {
                            msglist.get(i).setMarkName(retmark);
                            // Each message is written back by GUID when it has one and otherwise
                            // by IMUUID; a message with neither keeps its old mark in the
                            // database.
                            if (!StringUtils.isEmpty(msglist.get(i).GUID))
                                mdb.update(msglist.get(i), "UserId=" + sqlQuote(UserId) + " AND GUID=" + sqlQuote(msglist.get(i).GUID.toString()));
                            else if (!StringUtils.isEmpty(msglist.get(i).IMUUID))
                                mdb.update(msglist.get(i), "UserId=" + sqlQuote(UserId) + " AND IMUUID=" + sqlQuote(msglist.get(i).IMUUID.toString()));
                        }
                    }
                    // Type 6 carries the new remark and type 9 with "0" follows, both to the
                    // IMServer action.
                    SetMarkChange(retmark);
                    SendBroadcasMsg("0");
                }
                break;
            case 200:
                if (data != null && !"".equals(data)) {
                    // "StrIndex" "0" is the delete choice; any other value is ignored here.
                    String strindex = data.getStringExtra("StrIndex");
                    if (strindex.equals("0"))
                        delFriend();
                }
                break;
            default:
                break;
        }


    }

    /**
     * Builds a full-screen confirmation dialog. The name shown is the friend's remark, then the
     * nickname, then "匿名用户", and confirming runs DoDeleteFriend.
     */
    private void delFriend() {

        dialog = new Dialog(this, R.style.MyDialog);
        View v = LayoutInflater.from(this).inflate(R.layout.item_exit_group, null);
        TextView et_ok = (TextView) v.findViewById(R.id.exit_ok);
        TextView et_cancel = (TextView) v.findViewById(R.id.cancel_ok);
        TextView get_pic_tv = (TextView) v.findViewById(R.id.get_pic_tv);

        et_ok.setText("删除联系人");
        String strname = "匿名用户";
        if (friend != null) {

            if (!StringUtils.isEmpty(friend.getMark()))
                strname = friend.getMark();
            else
                strname = friend.getNickName();
            if (StringUtils.isEmpty(strname))
                strname = "匿名用户";
        }
        String strtitle = "将联系人\"" + strname + "\"删除，\n同时删除与联系人的聊天记录";
        get_pic_tv.setText(strtitle);
        et_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DoDeleteFriend();

            }
        });
        et_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(v, layoutParams);
        dialog.show();

    }

    /**
     * Broadcasts type 9 with the given subtype string to the IMServer action; the profile load and
     * the remark change both send "0".
     */
    void SendBroadcasMsg(String strtype) {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 9);
        intent.putExtra("strtype", strtype);
        sendBroadcast(intent);
    }

    /**
     * Turns any value into an SQL string literal for the where clauses: String.valueOf makes it
     * text (null becomes "null"), and sqlEscapeString wraps it in single quotes and doubles inner
     * quotes, so O'Neil becomes 'O''Neil'.
     */
    private static String sqlQuote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Broadcasts type 6 with the new remark to the IMServer action.
     */
    private void SetMarkChange(String strmark) {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 6);
        intent.putExtra("mark", strmark);
        sendBroadcast(intent);
    }

    //得到当前单聊对象，没有建立，返回空
    HBChatInfo isChat() {

        HBChatInfo v = null;
        List<HBChatInfo> mDatas;

        mDatas = mdb.findAllByWhere(HBChatInfo.class, "TId=" + sqlQuote(friend.getUserId()));

        for (HBChatInfo info : mDatas) {
            try {
                List<MemberInfo> list = JSONHelper.parseCollection(info.memlist, List.class, MemberInfo.class);
                v = info;
                break;
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return v;

    }

    /**
     * Opens the one-to-one chat and closes this screen. An existing chat row is reused, otherwise
     * a new row is saved first; friend must be loaded, or only a toast is shown.
     */
    private void DoonChat() {
        if (friend == null) {
            ViewInject.toast("好友信息获取失败，请退出重试！");
            return;
        }
        HBChatInfo ChatInfo = isChat();
        //是否已有单聊
        if (ChatInfo != null) {
            Intent it = new Intent();
            it.putExtra("ChatId", ChatInfo.TId);
            it.putExtra("ChatName", ChatInfo.Title);
            if (!StringUtils.isEmpty(ChatInfo.memlist)) {
                try {
                    ChatInfo.Members = JSONHelper.parseCollection(ChatInfo.memlist, List.class, MemberInfo.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The chat id and chat name put earlier from the stored row are replaced here by the
            // friend's user id and by retmark, then the friend's mark, then the nickname.
            it.putExtra("PSId", friend.getAccId());
            it.putExtra("ChatId", friend.getUserId());
            if (!StringUtils.isEmpty(retmark))
                it.putExtra("ChatName", retmark);
            else {
                if (StringUtils.isEmpty(friend.Mark))
                    it.putExtra("ChatName", friend.getNickName().toString());
                else
                    it.putExtra("ChatName", friend.Mark.toString());
            }
            Bundle bundle = new Bundle();
            //将对象传到bundle中
            bundle.putSerializable("HBChatInfo", ChatInfo);
            it.putExtras(bundle);
            // CLEAR_TOP is used only when reopening an existing chat, so an open chat screen
            // further down the stack is brought back instead of a second one being stacked.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.setClass(this, ChatMessageActivity.class);
            startActivity(it);
            finish();
        } else {
            //新建一个单聊
            HBChatInfo tmp = new HBChatInfo();
            tmp.Weight = 1000;
            tmp.CreatTime = "" + System.currentTimeMillis();
            if (!StringUtils.isEmpty(friend.Mark))
                tmp.Title = friend.Mark;
            else if (!StringUtils.isEmpty(friend.getNickName()))
                tmp.Title = friend.getNickName().toString();

            tmp.memlist = "";
            String imaccid = friend.getAccId().toString();
            tmp.Count = 2;
            if (!StringUtils.isEmpty(friend.getAvatar()))
                tmp.ChatIcon = friend.getAvatar();
            tmp.TId = friend.UserId;
            tmp.setAccId(imaccid);
            if (!StringUtils.isEmpty(friend.getAccId()))
                tmp.AccId = friend.getAccId().toString();

            // The row is saved before the chat screen starts, so a later DoonChat call finds it
            // through isChat instead of creating a duplicate.
            mdb.save(tmp);

            Intent it = new Intent();

            it.putExtra("PSId", friend.getAccId());
            it.putExtra("ChatId", friend.getUserId());
            it.putExtra("ChatName", tmp.Title);
            Bundle bundle = new Bundle();
            //将对象传到bundle中
            bundle.putSerializable("HBChatInfo", tmp);
            it.putExtras(bundle);
            it.setClass(this, ChatMessageActivity.class);
            startActivity(it);
            finish();

        }
    }

    /**
     * Without a friend row both toasts are shown and no request is sent; otherwise the server
     * deletion starts and friendDelCallBack handles the reply.
     */
    void DoDeleteFriend() {
        if (friend == null)
            ViewInject.toast("好友信息获取失败，请退出重试！");


        if (friend == null)
            ViewInject.toast("无法获取好友信息，无法删除好友");
        else
            KJHttpUtil.httpsetFriendDel(UserInformationActivity.this, friend.getUserId(), friendDelCallBack);
    }

    /**
     * Server reply for friend deletion; the progress bar covers the request.
     */
    HttpCallBack friendDelCallBack = new HttpCallBack() {


        @Override
        public void onPreStart() {
            super.onPreStart();
            progressBar2.setVisibility(View.VISIBLE);
        }


        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            progressBar2.setVisibility(View.GONE);
            String desc = JSON.parseObject(t).getString("code");
            // Only code "200" counts as success. Local friend, chat and message rows keyed by the
            // friend's id are deleted before the type-10 broadcast, so receivers find the database
            // already cleared.
            if (desc.equals("200")) {
                ViewInject.toast("好友删除成功");
                //删除好友
                SingletonDB.getInstance().db.deleteByWhere(FriendInfo.class, "UserId=" + sqlQuote(friend.UserId));
                SingletonDB.getInstance().db.deleteByWhere(HBChatInfo.class, "TId=" + sqlQuote(friend.UserId));
                SingletonDB.getInstance().db.deleteByWhere(MessageInfo.class, "ChatId=" + sqlQuote(friend.UserId));
                //发送广播
                SendBroadDelMsg(friend.UserId);
                finish();
            } else {
                ViewInject.toast(JSON.parseObject(t).getString("desc"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("好友删除失败");
        }
    };
    /**
     * First step of loading the profile; on success it fills the UI, updates local rows and then
     * requests footprints through rootCallBack.
     */
    HttpCallBack p2pcallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();

        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            userBean = JSON.parseObject(t, UserInfoBean.class);
            AutoLog.d(TAG, userBean.toString());


            // Type 12 shares the fresh nickname and avatar with the IMServer action before the
            // local rows are touched.
            SetNickHead(userBean.getUserId(), userBean.getNickname(), userBean.getIconImg());

            List<FriendInfo> mufriends = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId=" + sqlQuote(UserId));
            if (StringUtils.isEmpty(userBean.getNickname())) {
                mstrname = "匿名用户";
                gpnm_nm.setText("匿名用户");
                nc_user.setText("好班昵称: 匿名用户");
            } else {
                mstrname = userBean.getNickname();
                gpnm_nm.setText(userBean.getNickname());
                nc_user.setText("好班昵称: " + userBean.getNickname());
            }
            // With a local friend row, the remark label and static friend are set, a non-empty
            // remark overrides the header name, and a non-empty server avatar or nickname is
            // written back into that row. Without a row, friend becomes null, which makes DoonChat
            // and DoDeleteFriend stop with a toast.
            if (mufriends.size() > 0) {
                valuebz.setText(mufriends.get(0).getMark());
                friend = mufriends.get(0);
                if (!StringUtils.isEmpty(friend.getMark()))
                    gpnm_nm.setText(friend.getMark());
                if (!StringUtils.isEmpty(userBean.getIconImg())) {
                    mufriends.get(0).Avatar = userBean.getIconImg().toString();
                    mdb.update(mufriends.get(0), "UserId=" + sqlQuote(UserId));
                }
                if (!StringUtils.isEmpty(userBean.getNickname())) {
                    mufriends.get(0).NickName = userBean.getNickname().toString();
                    mdb.update(mufriends.get(0), "UserId=" + sqlQuote(UserId));
                }
            } else {
                friend = null;
            }
            // The stored chat with this user takes the new avatar when there is one; the row is
            // written back in either case.
            List<HBChatInfo> listco = mdb.findAllByWhere(HBChatInfo.class, "TId=" + sqlQuote(UserId));
            if (listco.size() > 0) {
                if (!StringUtils.isEmpty(userBean.getIconImg()))
                    listco.get(0).ChatIcon = userBean.getIconImg().toString();
                mdb.update(listco.get(0), "TId=" + sqlQuote(UserId));
            }


            String striconurl;
            if (userBean.getIconImg() == null) {
                striconurl = "";
            } else {
                striconurl = userBean.getIconImg().toString();
            }
            if (StringUtils.isEmpty(striconurl) || striconurl.equals("''")) {
                mstrurl = striconurl;
                ImageLoader.getInstance().displayImage(striconurl, headportrait, RoundedOptions);
            } else {
                if (striconurl.contains("http")) {
                    striconurl = striconurl + "?w=400&h=400";
                    mstrurl = striconurl;
                    ImageLoader.getInstance().displayImage(striconurl, headportrait, RoundedOptions);
                }
            }

            // Gender 1 and 2 and identity 1 and 2 map to fixed labels, an age above 0 is shown as
            // is, and every other value reads "未设置".
            if (userBean.getGender() == 1)
                xb_user.setText("男");
            else if (userBean.getGender() == 2)
                xb_user.setText("女");
            else
                xb_user.setText("未设置");
            if (userBean.getAge() > 0)
                age_user.setText(String.valueOf(userBean.getAge()));
            else
                age_user.setText("未设置");
            if (userBean.getIdentity() == 1)
                sf_user.setText("家长");
            else if (userBean.getIdentity() == 2)
                sf_user.setText("学生");
            else
                sf_user.setText("未设置");
            // Only the province is checked; when it is present, province, city and district are
            // joined with three spaces.
            if (!StringUtils.isEmpty(userBean.getProvince())) {
                String stradd = userBean.getProvince() + "   " + userBean.getCity() + "   " + userBean.getDistrict();
                city_user.setText(stradd);
            } else
                city_user.setText("未设置");
            SendBroadcasMsg("0");
            // The footprint request is sent last; rootCallBack hides the progress bar and sets
            // bok.
            KJHttpUtil.selectPerFoot(UserInformationActivity.this, UserId, 1, 0, 0, null, 0, rootCallBack);
        }

        // A failed profile request keeps bok false, so the chat, remark and delete clicks stay
        // inert for this visit.
        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            progressBar2.setVisibility(View.GONE);
            bok = false;
            ViewInject.toast("服务器错误！");
        }

    };
    /**
     * Options for the round avatar: the head placeholder for empty or failed URLs, corner radius
     * 10, memory and disk caching, and RGB_565 decoding.
     */
    DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.head)
            .displayer(new RoundedBitmapDisplayer(10))
            .showImageOnFail(R.mipmap.head)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true)
            .build();
    /**
     * Footprint reply; bok becomes true on both success and failure, so missing footprints never
     * block the other actions.
     */
    HttpCallBack rootCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            progressBar2.setVisibility(View.GONE);
            bok = true;
            AutoLog.v("全个人足迹：" + t);
            if (t != null) {
                String bodyVal = JSON.parseObject(t).getString("data");
                if (bodyVal != null) {
                    List<PerFootBean> perFootBeens = JSON.parseArray(bodyVal, PerFootBean.class);
                    if (perFootBeens.size() > 0) {
                        lstsrc.clear();
                        // Only the first footprint is used. Its image-list text loses brackets,
                        // spaces and quotes and is split on commas, so ["a.jpg", "b.jpg"] gives
                        // two items, a.jpg and b.jpg.
                        String strimgs = perFootBeens.get(0).getSimpleImgUrl().replace("[", "").replace("]", "").replace(" ", "").replace("\"", "").replace("\"", "");
                        if (!StringUtils.isEmpty(strimgs)) {

                            // lstsrc is replaced by the fixed-size list from Arrays.asList, and
                            // the adapter gets that new list.
                            lstsrc = Arrays.asList(strimgs.split(","));
                            adapter.setDatas(lstsrc);
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            progressBar2.setVisibility(View.GONE);
            bok = true;
            AutoLog.v("全个人足迹失败：" + errorNo + "-=-" + strMsg);
        }
    };

    /**
     * Broadcasts type 10 with the removed friend's user id after the local rows are deleted.
     */
    void SendBroadDelMsg(String struserid) {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 10);
        intent.putExtra("strdel", struserid);
        sendBroadcast(intent);
    }

    /**
     * Broadcasts type 12 with the viewed user's id, nickname and avatar.
     */
    private void SetNickHead(String strid, String strnick, String strhead) {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 12);
        intent.putExtra("userid", strid);
        intent.putExtra("nick", strnick);
        intent.putExtra("head", strhead);
        sendBroadcast(intent);
    }

    /**
     * Current user's nickname, or "匿名用户" when it is empty; it is used as the first part of the new
     * team's name.
     */
    @Override
    public String getShowName() {
        String strname;
        if (StringUtils.isEmpty(AppLication.userInfoBean.getNickname()))
            strname = "匿名用户";
        else {
            strname = AppLication.userInfoBean.getNickname().toString();
        }
        return strname;
    }

    /**
     * Makes the current user both manager and founder, with an empty teacher list and empty
     * organisation fields. IsOrgUser is "0" when the agency check was true and "1" otherwise.
     */
    private void setGpInfo(boolean bagency) {
        gpteachinfo = new GroupTeacherInfo();
        gpteachinfo.setTeacherIds("[]");
        gpteachinfo.setManagerId(AppLication.userInfoBean.getUserId());
        gpteachinfo.setFounderId(AppLication.userInfoBean.getUserId());
        gpteachinfo.setOrgId("");
        gpteachinfo.setOrgName("");
        gpteachinfo.setIsOrgUser((bagency == true) ? "0" : "1");

    }

    /**
     * Reply to the agency check. Agency is true only when status is "SUCCESS" and data is "true",
     * and any other reply counts as false but still goes on to team creation.
     */
    HttpCallBack isAgencyUsercallback = new HttpCallBack() {


        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);

            boolean mbagency = false;
            if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                if (JSON.parseObject(t).getString("data").equals("true"))
                    mbagency = true;
                else
                    mbagency = false;
            }
            setGpInfo(mbagency);
            String finalUserID = UserId;
            // The team name is "<my name>,<their name>", with "匿名用户" for any missing nickname. For
            // example, an empty own nickname and a target named Tom give "匿名用户,Tom".
            String finalUserNM = getShowName() + ",";
            if (userBean == null || StringUtils.isEmpty(userBean.getNickname()))
                finalUserNM += "匿名用户";
            else
                finalUserNM += userBean.getNickname();
            KJHttpUtil.httpSetchangeP2PToTeamChat(UserInformationActivity.this, finalUserNM, finalUserID, gpteachinfo, createNewTeamCallBack);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            begin_publish.setClickable(true);
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("发起群聊失败:" + strMsg);
        }
    };
    /**
     * Reply to team creation. On code "200" the new tid is stored, the Extension update and the
     * member request start, and the progress bar and disabled button are left for
     * getMembersCallBack.
     */
    HttpCallBack createNewTeamCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);

            String code = JSON.parseObject(t).getString("code");
            if (code.equals("200")) {
                mstrChatId = String.valueOf(JSON.parseObject(t).getInteger("tid"));

                updateIMExtension(gpteachinfo);
                //更新群对象
                KJHttpUtil.httpGetTeamMembers(UserInformationActivity.this, "" + mstrChatId, getMembersCallBack);
                ViewInject.toast("发起群聊成功");

            } else {
                progressBar2.setVisibility(View.GONE);
                begin_publish.setClickable(true);
                // Code "806" means the team limit is reached. Any other failure code shows the
                // server's desc, or "服务器错误！" followed by the code when desc is empty.
                if (code.equals("806")) {
                    ViewInject.toast("创建群聊已达上限，请删除不常用的群聊!");
                } else {
                    String sdesc = JSON.parseObject(t).getString("desc");
                    if (StringUtils.isEmpty(sdesc))
                        ViewInject.toast("服务器错误！" + code);
                    else
                        ViewInject.toast(JSON.parseObject(t).getString("desc"));
                }
            }


        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            begin_publish.setClickable(true);
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("发起群聊失败:" + strMsg);
        }
    };

    /**
     * Final step of the team chain. It saves the new team as a chat row, joins it through
     * IMManager, opens the chat screen and then closes this screen.
     */
    HttpCallBack getMembersCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            begin_publish.setClickable(true);

            String IMbodyVal = HttpHelp.getIMBody(t);
            if (IMbodyVal != null) {
                List<HBChatInfo> list = SingletonDB.getInstance().
                        db.findAllByWhere(HBChatInfo.class, "TId=" + sqlQuote(mstrChatId));
                HBChatInfo tmp;
                tmp = JSON.parseObject(IMbodyVal, HBChatInfo.class);
                // Without a title, the alias lists every other member's nickname followed by " ,",
                // and the last character is then cut. With members me, A and B, "A ,B ," becomes
                // "A ,B ".
                if (StringUtils.isEmpty(tmp.Title)) {
                    tmp.ChatNameAlias = "";
                    for (MemberInfo member : tmp.Members) {
                        if (!member.userId.equals(AppLication.userInfoBean.getUserId()))
                            tmp.ChatNameAlias = tmp.ChatNameAlias + member.getNickName() + " ,";
                    }
                    if (!StringUtils.isEmpty(tmp.ChatNameAlias))
                        tmp.ChatNameAlias = tmp.ChatNameAlias.substring(0, tmp.ChatNameAlias.length() - 1);
                } else
                    tmp.ChatNameAlias = tmp.Title;
                Gson gson = new Gson();
                tmp.memlist = HBChatInfo.Memlist2Json(gson, tmp.Members);
                String s = "" + System.currentTimeMillis() / 1000L;
                tmp.ChatIcon = "";
                tmp.Weight = 1000;
                tmp.CreatTime = "" + System.currentTimeMillis();

                tmp.ChatIcon = "";
                // An existing row for this tid keeps its ContentNum and is updated; a new row
                // starts with ContentNum 1 and is saved.
                if (list.size() > 0) {
                    tmp.ContentNum = list.get(0).ContentNum;
                    SingletonDB.getInstance().db.update(tmp, "TId=" + sqlQuote(tmp.TId));
                } else {
                    tmp.ContentNum = 1;
                    SingletonDB.getInstance().db.save(tmp);
                }
                //加到云信群中
                IMManager.doAddTeam(String.valueOf(tmp.TId), 1);
                Intent it = new Intent();
                it.putExtra("ChatId", tmp.TId);
                it.putExtra("ChatName", tmp.Title);
                it.putExtra("from", "UserInformationActivity");
                Bundle bundle = new Bundle();
                //将对象传到bundle中
                bundle.putSerializable("HBChatInfo", tmp);
                it.putExtras(bundle);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.setClass(UserInformationActivity.this, ChatMessageActivity.class);
                startActivity(it);
            }
            // This screen finishes even when the IM body is null and no chat screen was opened.
            progressBar2.setVisibility(View.GONE);
            finish();

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            begin_publish.setClickable(true);
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("获取群聊信息失败:" + strMsg);
        }
    };

    /**
     * Starts the team chain: agency check, then setGpInfo and team creation, then the Extension
     * update and member fetch, then the chat screen.
     */
    void DoOpenPublish() {
        progressBar2.setVisibility(View.VISIBLE);
        KJHttpUtil.httpIsSmSchool(this, AppLication.userInfoBean.getUserId(), "", isAgencyUsercallback);
    }

    /**
     * Writes the team metadata as JSON into the team's Extension field through the NIM
     * TeamService. The call is not awaited: success and failures are only logged, with 802 logged
     * as no permission, and an exception turns the publish button back on.
     */
    private void updateIMExtension(GroupTeacherInfo teaInfo) {
        TeamService teamService = NIMClient.getService(TeamService.class);
        teamService.updateTeam(mstrChatId, TeamFieldEnum.Extension, JSON.toJSONString(teaInfo)).setCallback(
                new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        AutoLog.v("Extension OK");
                    }

                    @Override
                    public void onFailed(int code) {
                        if (code == 802) {
                            AutoLog.v("Extension No premission");
                        } else {
                            AutoLog.v("Extension Save Err");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        begin_publish.setClickable(true);
                    }
                }
        );
    }

}
