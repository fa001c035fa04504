/*
 * Shows a user's profile fetched from the server for the "ID" intent extra, copies the returned
 * avatar and nickname into the local KJDB rows for that user, and lets a friend's mark be edited,
 * a chat opened or the friend deleted. setRootView reads the id and database, initData starts the
 * request, and callBack.onSucceed fills the views, sets the static friend from the local friend
 * row and finally sets bok to true. The click handlers do nothing while bok is false. A returned
 * mark is written to the friend, conversation and message rows, and each change is announced by a
 * broadcast to the IMServer action.
 */
package com.brirara.shopper.activity;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CoachChatInfo;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.utils.JSONHelper;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.net.MyHttpCallBack;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.DelClearPopup;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.StringUtils;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 用户信息
 *
 */
public class UserInformationActivity extends com.brirara.shopper.activity.BaseActivity {

    /*************************页面参数******************************/
    public static final int MODE_ME = 0; //个人信息
    public static final int MODE_FRI = 1;//好友信息
    public static final int MODE_OTHER = 2;//陌生人信息
    /**
     * Request codes for the mark editor and the ChatPlusActivity menu; onActivityResult tells the
     * two results apart by these values.
     */
    public static final int MARK_CODE = 160;
    private static final int PLUS_CODE = 200;
    private static final String TAG = "UserInformationActivity";
    private static final int TYPE_INFO = 1;

    String UserId;
    /**
     * Static, so every instance of this screen shares it; each profile load overwrites it, and
     * DoonChat and DoDeleteFriend read it.
     */
    public static FriendInfo friend;
    UserInfoBean userBean;
    /**
     * Stays false until a profile load succeeds; initData, onError and onFailure reset it, and the
     * mark, chat and delete clicks are ignored while it is false.
     */
    private Boolean bok = false;
    /**
     * The mark returned by the editor; while it is empty, the screen falls back to the mark stored
     * on friend.
     */
    private String retmark = "";
    List<FriendInfo> addfriends = new ArrayList<FriendInfo>();

    /**
     * Uses the default head image for empty or failing URIs, rounds corners with radius 10, caches
     * in memory and on disk, and decodes as RGB_565 at 2 bytes per pixel.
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
     * Set only in initWidget, to 1, which equals MODE_FRI, so the mark row's friend check passes
     * whenever friend is non-null.
     */
    private int ifriendmod;


    /**
     * click = true routes taps to widgetClick, where this icon and rl_userdel open the same menu.
     */
    @BindView(id = R.id.titlebar_userdel, click = true)
    private ImageView titlebar_userdel;

    @BindView(id = R.id.back_rl, click = true)
    private RelativeLayout back_rl;
    @BindView(id = R.id.headportrait)//头像
    private ImageView headportrait;
    @BindView(id = R.id.nc_user)//昵称
    private TextView nc_user;
    @BindView(id = R.id.sf_user)//身份
    private TextView sf_user;
    @BindView(id = R.id.xb_user)//性别
    private TextView xb_user;
    @BindView(id = R.id.age_user)//年龄
    private TextView age_user;
    @BindView(id = R.id.city_user)//城市
    private TextView city_user;

    @BindView(id = R.id.begin_chat, click = true)
    private Button chatBtn;

    @BindView(id = R.id.progressBar2)
    private AVLoadingIndicatorView progressBar2;

    @BindView(id = R.id.relbeizhu, click = true)
    private RelativeLayout relbeizhu;

    @BindView(id = R.id.valuebz)
    private TextView valuebz;

    @BindView(id = R.id.imgbznext)
    private ImageView imgbznext;

    @BindView(id = R.id.rl_userdel, click = true)
    private RelativeLayout imgdel;

    @BindView(id = R.id.chat_title_text)
    private TextView chat_title_text;

    private KJDB mdb;
    private DelClearPopup cleardelpop;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_userinformation);
        ctxbase = this;
        // If the extra is absent, UserId is null and sqlLiteral turns it into the text 'null' in
        // every query.
        UserId = getIntent().getStringExtra("ID");
        mdb = SingletonDB.getInstance().db;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the last mark saved on this screen once an edit has returned one.
        if (!StringUtils.isEmpty(retmark)) {
            valuebz.setText(retmark);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Shows the spinner and clears bok so that clicks wait until the callback has filled the
        // screen.
        progressBar2.setVisibility(View.VISIBLE);
        bok = false;
        imgdel.setVisibility(View.VISIBLE);
        KJHttpUtil.httpgetP2PInfo(ctxbase, UserId, callBack);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        chat_title_text.setText("用户信息");
        ifriendmod = 1;
        back_rl.setVisibility(View.VISIBLE);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.relbeizhu:
                // The Mark extra takes retmark first, then friend's stored mark, then "": with
                // retmark empty and a stored mark "Amy", the editor receives "Amy".
                if (bok) {
                    if (ifriendmod == MODE_FRI && friend != null) {
                        Intent it = new Intent();

                        if (!StringUtils.isEmpty(retmark)) {
                            it.putExtra("Mark", retmark);
                        } else {
                            if (!StringUtils.isEmpty(friend.getMark())) {
                                it.putExtra("Mark", friend.getMark());
                            } else {
                                it.putExtra("Mark", "");
                            }
                        }

                        it.putExtra("AddMark","0");
                        it.putExtra("account", friend.getUserId());
                        it.setClass(UserInformationActivity.this, UserMarkEditActivity.class);
                        startActivityForResult(it, MARK_CODE);
                    }
                }
                break;
            case R.id.begin_chat:
                //发起聊天
                if (bok) {
                    DoonChat();
                }
                break;
            case R.id.back_rl:
                //返回上一页
                finish();
                break;
            // Both ids share one case, so the title-bar icon and the delete row behave the same.
            case R.id.titlebar_userdel:
            case R.id.rl_userdel: {
                if (bok) {
                    DoOpenDelInfo();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * The menu's answer comes back under PLUS_CODE, where a StrIndex of "0" asks for delete
     * confirmation.
     */
    void DoOpenDelInfo() {
        Intent intent = new Intent(this, ChatPlusActivity.class);
        intent.putExtra("STYPE", 1);
        startActivityForResult(intent, PLUS_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MARK_CODE:
                // resultCode is not checked; only a null data Intent stops the handling here.
                if (data == null || "".equals(data)) {
                    return;
                } else {
                    // An empty backmark means the mark was cleared, and it is still written
                    // everywhere below.
                    retmark = data.getStringExtra("backmark");
                    valuebz.setText(retmark);
                    // Only the first matching friend row is updated, and friend is swapped to it
                    // so that later chat and mark actions see the new mark.
                    List<FriendInfo> infolist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId=" + sqlLiteral(UserId) + "AND IsFriend=1");
                    if (infolist.size() > 0) {
                        infolist.get(0).setMark(retmark);
                        mdb.update(infolist.get(0), "UserId=" + sqlLiteral(UserId));
                        friend = infolist.get(0);
                    }
                    List<CoachChatInfo> listco = mdb.findAllByWhere(CoachChatInfo.class, "TId=" + sqlLiteral(UserId));
                    if (listco.size() > 0) {

                        // Clearing the mark reverts the conversation title to the user's nickname.
                        if (StringUtils.isEmpty(retmark)) {
                            // userBean is set by then, because the mark row only opens after
                            // onSucceed has set bok.
                            listco.get(0).Title = userBean.getNickname();
                        } else {
                            listco.get(0).Title = retmark;
                        }
                        mdb.update(listco.get(0), "TId=" + sqlLiteral(UserId));
                    }
                    //多里需要将消息的备注名改过来
                    List<MessageInfo> msglist = SingletonDB.getInstance().db.findAllByWhere(MessageInfo.class, "UserId=" + sqlLiteral(UserId));
                    if (msglist.size() > 0) {
                        for (int i = 0; i < msglist.size(); i++) {
                            msglist.get(i).setMarkName(retmark);
                            if (!StringUtils.isEmpty(msglist.get(i).GUID)) {

                                mdb.update
                                        (msglist.get(i), "UserId=" + sqlLiteral(UserId)
                                                + " AND GUID=" + sqlLiteral(msglist.get(i).GUID.toString()));
                            } else if (!StringUtils.isEmpty(msglist.get(i).IMUUID)) {
                                mdb.update
                                        (msglist.get(i), "UserId=" + sqlLiteral(UserId)
                                                + " AND IMUUID=" + sqlLiteral(msglist.get(i).IMUUID.toString()));
                            }
                        }
                    }
                    // Sends the type 6 mark broadcast first, then the type 9 one with strtype "0".
                    SetMarkChange(retmark);//发送通知通知修改备注名
                    SendBroadcasMsg("0");
                }
                break;
            case PLUS_CODE:
                if (data == null || "".equals(data)) {
                    return;
                } else {
                    // Only "0" shows the confirmation popup, centred on the screen; any other
                    // index is ignored.
                    if (data.getStringExtra("StrIndex").equals("0")) {
                        //删除记录
                        cleardelpop = new DelClearPopup(aty, "确定删除好友？", cleardelOnClick);
                        cleardelpop.showAtLocation(imgdel,
                                Gravity.CENTER, 0, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    //发送通知面板消息更新
    void SendBroadcasMsg(String strtype) {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 9);
        intent.putExtra("strtype", strtype);
        sendBroadcast(intent);
    }


    //发送手动备注名改变的通知
    private void SetMarkChange(String strmark) {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 6);
        intent.putExtra("mark", strmark);
        sendBroadcast(intent);

    }

    /**
     * Returns the first conversation whose TId is friend's user id, or null if none exists or if
     * its memlist fails to parse; friend must be non-null, which DoonChat checks first.
     */
    CoachChatInfo isChat() {
        List<CoachChatInfo> mDatas = mdb.findAllByWhere(CoachChatInfo.class, "TId=" + sqlLiteral(friend.getUserId()));
        List<MemberInfo> memlist = null;
        CoachChatInfo item = null;

        for (CoachChatInfo cci : mDatas) {
            item = cci;
            try {
                memlist = (List<MemberInfo>) JSONHelper.parseCollection(
                        cci.memlist, List.class, MemberInfo.class);
            } catch (JSONException e) {
                item = null;
                e.printStackTrace();
            }
            break;
        }
        return item;
    }

    //跳转聊天界面
    private void DoonChat() {
        // friend is null for a stranger, so chatting is refused for anyone without a local friend
        // row.
        if (friend == null) {
            ViewInject.toast("好友信息获取失败，请退出重试！");
            return;
        }
        CoachChatInfo ChatInfo = isChat();//目前为单聊,但是如何区分群聊和单聊
        if (ChatInfo != null) {
            //存在聊天数据--跳转聊天界面

            Intent it = new Intent();

            // ChatId and ChatName from the stored conversation are overwritten below: ChatId by
            // the friend's user id, ChatName by retmark, else the friend's mark, else the
            // nickname.
            it.putExtra("ChatId", ChatInfo.TId);//房间号
            it.putExtra("ChatName", ChatInfo.Title);//房间名称
            if (!StringUtils.isEmpty(ChatInfo.memlist)) {
                try {
                    ChatInfo.Members = (List<MemberInfo>) JSONHelper.parseCollection(
                            ChatInfo.memlist, List.class, MemberInfo.class);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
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
            bundle.putSerializable("CoachChatInfo", ChatInfo);
            it.putExtras(bundle);
            // CLEAR_TOP removes any activities above an existing ChatMessageActivity in the task
            // before it is shown.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.setClass(UserInformationActivity.this, ChatMessageActivity.class);
            startActivity(it);
            // Closing this screen means Back from the chat does not return here.
            finish();

        } else {
            //新建显示界面
            CoachChatInfo tmp = new CoachChatInfo();
            tmp.Weight = 1000;
            tmp.CreatTime = "" + System.currentTimeMillis();
            if (!StringUtils.isEmpty(friend.Mark)) {
                tmp.Title = friend.Mark;
            }
            else if(!StringUtils.isEmpty(friend.getNickName())){
                tmp.Title = friend.getNickName().toString();
            }
            tmp.memlist = "";
            String imaccid = friend.getAccId().toString();
            tmp.Count = 2;
            if (!StringUtils.isEmpty(friend.getAvatar())) {
                tmp.ChatIcon = friend.getAvatar();//群组的图标
            }
            tmp.TId = friend.UserId;
            tmp.setAccId(imaccid);

            if (!StringUtils.isEmpty(friend.getAccId())) {
                tmp.AccId = friend.getAccId().toString();
            }

            // Saved before the chat opens, so the next isChat call for this friend finds this row.
            mdb.save(tmp);

            Intent it = new Intent();
            it.putExtra("PSId", friend.getAccId());
            it.putExtra("ChatId", friend.getUserId());

            it.putExtra("ChatName", tmp.Title);

            Bundle bundle = new Bundle();
            bundle.putSerializable("CoachChatInfo", tmp);
            it.putExtras(bundle);
            it.setClass(this, ChatMessageActivity.class);
            startActivity(it);
            finish();

        }
    }


    /**
     * Only the yes button acts: it closes the popup and then starts the delete request.
     */
    private View.OnClickListener cleardelOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    cleardelpop.dismiss();
                    DoDeleteFriend();
                    break;
            }

        }
    };


    //删除好友
    void DoDeleteFriend() {
        if (friend == null) {
            ViewInject.toast("好友信息获取失败，请退出重试！");
        }
        String _URL = "https://api.example/Friend/DelFriend";
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        if (friend == null) {
            ViewInject.toast("无法获取好友信息，无法删除好友");

        } else {
            // Posts the signed-in user's id, the friend's id and the app id read by readAppID.
            HttpParams params = new HttpParams();

            params.put("userId", AppLication.userInfoBean.getUserId());
            params.put("friendUserId", friend.getUserId());
            params.put("appId", readAppID(this));
            kjh.post(_URL, params, new HttpCallBack() {

                // Only the base handling runs, so a failed request shows nothing and the screen
                // stays open.
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);

                    // Success means a JSON code of "200"; the friend and conversation rows are
                    // deleted, a type 10 broadcast carries the user id and the screen closes. Any
                    // other code shows the server's desc text.
                    if (JSON.parseObject(t).getString("code").equals("200")) {

                        ViewInject.toast("好友删除成功");
                        mdb.deleteByWhere(FriendInfo.class, "UserId=" + sqlLiteral(friend.UserId));
                        SingletonDB.getInstance().db.deleteByWhere(CoachChatInfo.class, "TId=" + sqlLiteral(friend.UserId));
                        //通知删除
                        SendBroadDelMsg(friend.UserId);
                        finish();
                    } else {
                        ViewInject.toast(JSON.parseObject(t).getString("desc"));

                    }
                }
            });
        }
    }

    //发送服务器接受删除好友命令并通知主页面删除
    void SendBroadDelMsg(String struserid) {
        // Type 10 carries the deleted user's id in strdel.
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 10);
        intent.putExtra("strdel", struserid);
        sendBroadcast(intent);
    }

	/*--------------------------------------回调方法--------------------------------------*/

    MyHttpCallBack callBack = new MyHttpCallBack() {
        @Override
        public void onError(int code, String message) {
            // Leaves bok false, so the mark, chat and delete clicks stay disabled after a failed
            // load.
            progressBar2.setVisibility(View.GONE);
            bok = false;
            ViewInject.toast("数据获取失败，请重新登录");
        }

        @Override
        public void onSucceed(String t) {
            // The nickname and icon are broadcast before any local row is touched.
            userBean = JSON.parseObject(t, UserInfoBean.class);
            AutoLog.d(TAG, userBean.toString());
            SetNickHead(userBean.getUserId(),userBean.getNickname(),userBean.getIconImg());
            List<FriendInfo> mufriends=SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId=" + sqlLiteral(UserId));
            // friend is set from the local FriendInfo row for this id. For a stranger it is
            // cleared to null.
            if(mufriends.size()>0){
                // The mark shown comes from the local row, not from the server.
                valuebz.setText(mufriends.get(0).getMark());
                friend=mufriends.get(0);
                //开始存储数据
                if(!StringUtils.isEmpty(userBean.getIconImg()))
                {
                    // The local avatar and nickname are replaced only by non-empty server values,
                    // and each replacement writes the row.
                    mufriends.get(0).Avatar=userBean.getIconImg().toString();
                    mdb.update(mufriends.get(0), "UserId=" + sqlLiteral(UserId));
                }
                if(!StringUtils.isEmpty(userBean.getNickname())){
                    mufriends.get(0).NickName=userBean.getNickname().toString();
                    mdb.update(mufriends.get(0), "UserId=" + sqlLiteral(UserId));
                }
            } else {
                friend = null;
            }

            List<CoachChatInfo> listco = mdb.findAllByWhere(CoachChatInfo.class, "TId=" + sqlLiteral(UserId));
            if (listco.size() > 0) {
                // The icon is changed only when the server sent one, but the conversation row is
                // written either way.
                if(!StringUtils.isEmpty(userBean.getIconImg()))
                    listco.get(0).ChatIcon=userBean.getIconImg().toString();
                mdb.update(listco.get(0), "TId=" + sqlLiteral(UserId));
            }

            // A null or empty icon, or the literal two-quote text, is passed to the loader as is,
            // so the options' default head is shown.
            String striconurl = (userBean.getIconImg() == null) ? "" : userBean.getIconImg().toString();
            if (StringUtils.isEmpty(striconurl) || striconurl.equals("''")) {
                //没有图标
                ImageLoader.getInstance().displayImage(striconurl, headportrait,
                        RoundedOptions);
            } else if (striconurl.contains("http")) {
                //存在图标
                String scale = striconurl + "?w=400&h=400";

                // An http URL gets "?w=400&h=400" appended, e.g. ".../a.png" becomes
                // ".../a.png?w=400&h=400"; an icon without "http" leaves the view unchanged.
                ImageLoader.getInstance().displayImage(scale, headportrait,
                        RoundedOptions);
            }
            if (StringUtils.isEmpty(userBean.getNickname()))
                nc_user.setText("匿名用户");
            else
                nc_user.setText(userBean.getNickname());

            // Gender 1 and 2 map to the two labels; any other value shows "未设置", as does an age of
            // 0 or less.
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

            // Identity 1 and 2 map to the two roles; any other value shows "未设置".
            if (userBean.getIdentity() == 1) {
                sf_user.setText("家长");
            } else if (userBean.getIdentity() == 2) {
                sf_user.setText("学生");
            } else
                sf_user.setText("未设置");
            if (!StringUtils.isEmpty(userBean.getProvince())) {

                // Joins the parts with single spaces, e.g. province A, city B and district C show
                // as "A B C".
                String stradd = userBean.getProvince() + " "
                        + userBean.getCity() + " " + userBean.getDistrict();

                city_user.setText(stradd);
            } else
                city_user.setText("未设置");
            SendBroadcasMsg("0");
            progressBar2.setVisibility(View.GONE);
            // bok is set last, so clicks only act once every view is filled.
            bok = true;




        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Same reset as onError, with a server-error toast instead.
            super.onFailure(errorNo, strMsg);
            progressBar2.setVisibility(View.GONE);
            bok = false;
            ViewInject.toast("服务器错误！");
        }
    };

    private static String sqlLiteral(String value) {
        // String.valueOf turns null into "null", then sqlEscapeString quotes the value and doubles
        // inner quotes, e.g. O'Neil becomes 'O''Neil'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private void SetNickHead(String strid,String strnick,String strhead){
        // Type 12 carries the user id, nickname and icon URL as sent by the server.
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 12);
        intent.putExtra("userid",strid);
        intent.putExtra("nick",strnick);
        intent.putExtra("head",strhead);
        sendBroadcast(intent);
    }
}
