/*
 * Shows a group chat's members in a grid and lets the current user open a member's profile or, as
 * role 2, open the screens for adding or removing members. setRootView loads the chat from the
 * local cache, works out the user's role and collects the members listed as teachers for this
 * team. onResume reloads the cache, marks pending join records as joined and rebuilds the shared
 * src list the adapter draws from. ExitChat saves its arguments in fields and starts an exit
 * request. On success its callback either clears local data for the chat, fetches fresh chat info
 * and closes the screen, or removes one member tile.
 */
package com.brirara.shopper.activity.chatschool;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.activity.ChatMessageActivity;
import com.brirara.shopper.activity.SelectMemberInChatActivity;
import com.brirara.shopper.adapter.ChatMessageChageInfoAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.JoinUserInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.bean.QuiteChatBean;
import com.brirara.shopper.bean.TeamTeacherBean;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.ChatInfoGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 聊天群成员GridView显示，管理员增加和删除
 *
 */

public class ChatGroupMemberActivity extends BaseActivity {

    /**
     * Made visible when the exit request starts and hidden again on success or on failure.
     */
    @BindView(click = true, id = R.id.progressBar2)
    AVLoadingIndicatorView progressBar2;
    @BindView(click = true, id = R.id.back_rl)
    private RelativeLayout backRl;
    @BindView(id = R.id.chat_title_text)
    public TextView titleTv;
    @BindView(id = R.id.gridview)
    ChatInfoGridView gridview;
    /**
     * Chat id read from the "ChatId" intent extra; used for every cache query and request on this
     * screen.
     */
    String ChatId;
    ChatMessageChageInfoAdapter adapter;
    HBChatInfo info;
    /**
     * Backing list handed to the adapter by reference. It holds the real members, plus two tile
     * entries at the end when the user has role 2.
     */
    List<MemberInfo> src;
    /**
     * Starts at 1. chat_memrole overwrites it with the current user's MemberRole, and only the
     * value 2 adds the add and delete tiles.
     */
    int iTeamRole = 1;
    private KJDB db;
    /**
     * mInType, mInmeminfo and mstrChatId are written by ExitChat and read later by
     * setExitChatCallBack, so each new request overwrites the state of the previous one.
     */
    private int mInType;
    private MemberInfo mInmeminfo;
    private String mstrChatId;
    /**
     * Marker values for MemberInfo.iadddel that tell the two tiles apart from real members in the
     * click handler.
     */
    public final static int add = -100;
    public final static int delete = -200;
    /**
     * Static list, rebuilt on every setRootView and passed to the delete screen as the
     * "InAtMember" extra.
     */
    static public List<MemberInfo> teaMember;

    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_chatgroupmember);

        ctxbase = this;

        ChatId = getIntent().getStringExtra("ChatId");
        info = HBChatInfo.GetChatInfo(ChatId);
        // Members are parsed from the stored memlist text, so they match whatever was last cached
        // for this chat.
        info.Members = HBChatInfo.GetMembers(info.memlist);

        chat_memrole();

        db = SingletonDB.getInstance().db;
        src = new ArrayList<>();
        src.addAll(info.Members);
        // 群中的老师成员
        teaMember = new ArrayList<>();
        teaMember.clear();
        // The teacher ids come from the cached TeamTeacherBean row for this user and team, as one
        // comma-separated string with spaces removed. Example: " 12, 34" gives ["12","34"], and
        // the members whose userId is 12 or 34 are added in that order. A repeated id adds the
        // same member twice.
        List<TeamTeacherBean> list = SingletonDB.getInstance().db.
                findAllByWhere(TeamTeacherBean.class, "userId='" + escapeSql(AppLication.userInfoBean.getUserId()) + "' AND teamId='" + escapeSql(info.TId) + "'");
        if (list.size() > 0 && !StringUtils.isEmpty(list.get(0).getTeacherIds())) {
            List<String> strteaIds = Arrays.asList(list.get(0).getTeacherIds().replace(" ", "").split(","));
            for (int i = 0; i < strteaIds.size(); i++) {
                for (int j = 0; j < info.Members.size(); j++) {
                    if (strteaIds.get(i).equals(info.Members.get(j).userId)) {
                        teaMember.add(info.Members.get(j));
                    }
                }
            }
        }


    }

    public void initWidget() {
        super.initWidget();

        // The click handler switches on the tapped entry's iadddel. Real members keep the default
        // value and reach the profile branch.
        adapter = new ChatMessageChageInfoAdapter(ChatGroupMemberActivity.this, ChatId, src,
                new ChatMessageChageInfoAdapter.OnItemListener() {
                    public void OnTouchItemEvent(View v, int index, boolean isdel) {
                        switch (src.get(index).iadddel) {
                            case delete:
                                openDelSelectFriend();
                                break;
                            case add:
                                // Turns off the adapter's delete flag before the add screen opens.
                                adapter.SetDelFlag(false);
                                openAddSelectFriend();
                                break;
                            default:
                                // For another user, the profile screen opens only if a FriendInfo
                                // row with IsFriend=1 exists for that user; otherwise
                                // AddFriendActivity opens. The user's own tile always opens the
                                // profile screen.
                                if (!src.get(index).userId.equals(AppLication.userInfoBean.getUserId())) {
                                    Intent it = new Intent();
                                    it.putExtra("ID", src.get(index).userId);
                                    List<FriendInfo> nimlist = SingletonDB.getInstance().db.
                                            findAllByWhere(FriendInfo.class, "UserId='" + escapeSql(src.get(index).userId) + "'AND IsFriend=1");
                                    if (nimlist.size() > 0) {
                                        it.setClass(ChatGroupMemberActivity.this, UserInformationActivity.class);

                                    } else {
                                        it.setClass(ChatGroupMemberActivity.this, AddFriendActivity.class);
                                    }

                                    startActivity(it);
                                } else {
                                    Intent it = new Intent();
                                    it.putExtra("ID", src.get(index).userId);
                                    it.setClass(ChatGroupMemberActivity.this, UserInformationActivity.class);
                                    startActivity(it);
                                }
                                break;
                        }
                        // Hands src back to the adapter after every tap so the grid redraws from
                        // the current list.
                        adapter.setDatas(src);
                        adapter.notifyDataSetChanged();
                    }
                });
        gridview.setAdapter(adapter);

    }

    //跳转到增加群成员的界面
    private void openAddSelectFriend() {
        // TYPE 1 and the chat id tell SelectMemberInChatActivity which chat to add members to.
        Intent it = new Intent();
        it.putExtra("TYPE", 1);
        it.putExtra("ChatId", ChatId);

        it.setClass(ChatGroupMemberActivity.this, SelectMemberInChatActivity.class);
        startActivity(it);
    }

    //跳转到删除群成员的界面
    private void openDelSelectFriend() {
        // Starts the removal screen for a result, with request code 600, and passes the teacher
        // members collected in setRootView.
        Intent intent = new Intent();
        intent.setClass(this,SelectTeamMemberActivity.class);
        intent.putExtra("ChatId", ChatId);
        intent.putExtra("TYPE", 1);
        intent.putExtra("InAtMember", (Serializable) teaMember);
        startActivityForResult(intent, 600);
    }


    /**
     * Runs again after the add or remove screens close, so membership changes made there appear
     * here.
     */
    protected void onResume() {
        super.onResume();

        //重新刷新群中的成员变化
        info = HBChatInfo.GetChatInfo(ChatId);
        info.Members = HBChatInfo.GetMembers(info.memlist);

        // Pending join records (Joinflag=0) for this chat, newest first. Each one whose user is
        // now in the member list is set to 1 and saved by TId plus UserId, so it stops being
        // pending.
        List<JoinUserInfo> joinlist = db.findAllByWhere(JoinUserInfo.class, "TId='" + escapeSql(ChatId) + "' AND Joinflag=0", "date desc");

        if (joinlist.size() > 0) {
            for (int i = 0; i < info.Members.size(); i++) {
                for (int j = 0; j < joinlist.size(); j++) {
                    if (info.Members.get(i).userId.equals(joinlist.get(j).getUserId())) {
                        joinlist.get(j).Joinflag = 1;
                        db.update(joinlist.get(j), "TId='" + escapeSql(ChatId) + "' AND UserId='" + escapeSql(joinlist.get(j).getUserId()) + "'");
                    }
                }
            }
        }

        // The role is recomputed because the refreshed member list may hold a different
        // MemberRole.
        chat_memrole();

        // src is cleared and refilled in place rather than replaced, so the adapter keeps pointing
        // at the same list.
        src.clear();
        src.addAll(info.Members);
        // The count covers real members only, because the tiles are appended afterwards. Example:
        // 5 members gives "Title(5)".
        String strtt = info.Title + "(" + String.valueOf(info.Members.size()) + ")";
        titleTv.setText(strtt);

        // For role 2 the "添加" (add) tile and then the "删除" (delete) tile go at the end of the
        // grid, tagged with add and delete.
        if (iTeamRole == 2) {
            MemberInfo mem = new MemberInfo();
            mem.iadddel = add;
            mem.nickName = "添加";
            src.add(mem);
            MemberInfo tmp = new MemberInfo();
            tmp.iadddel = delete;
            tmp.nickName = "删除";
            src.add(tmp);
        }
        adapter.notifyDataSetChanged();
    }

    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back_rl:
                this.finish();
                break;
        }
    }

    /**
     * Scans the members for the logged-in user's id and copies that member's MemberRole. If the
     * user is not found, iTeamRole keeps its previous value. Any exception during the scan is
     * printed and ignored.
     */
    public void chat_memrole() {
        try {

            for (int i = 0; i < info.Members.size(); i++) {
                if (info.Members.get(i).userId.equals(AppLication.userInfoBean.getUserId())) {
                    //1普通成员 2管理员
                    iTeamRole = info.Members.get(i).MemberRole;
                    break;
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    void openSelectFriend() {
        Intent it = new Intent();
        it.putExtra("TYPE", 1);
        it.putExtra("ChatId", ChatId);

        it.setClass(ChatGroupMemberActivity.this, SelectMemberInChatActivity.class);
        startActivity(it);
    }

    /**
     * itype 1 means the current user is leaving the chat. Any other value means meminfo is being
     * removed. The arguments are kept in fields for the callback.
     */
    public void ExitChat(MemberInfo meminfo, String userid, int itype, String chatId) {
        mstrChatId = chatId;
        mInmeminfo = meminfo;
        mInType = itype;
        KJHttpUtil.httpSetExitTeam(this, userid, chatId, setExitChatCallBack);
    }

    //退群请求的回调
    HttpCallBack setExitChatCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            progressBar2.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            progressBar2.setVisibility(View.GONE);
            // Only a reply code of "200" counts as success.
            if (JSON.parseObject(t).getString("code").equals("200")) {
                if (mInType == 1) {
                    //退群
                    SingletonDB.getInstance().db.deleteByWhere(GroupInfo.class, "tid=" + Integer.valueOf(mstrChatId));
                    // Local messages are cleared before the chat info is fetched again.
                    SendCleardelMsg(info.TId);
                    GetTeamChatinfo(mstrChatId);
                } else {
                    if (mInmeminfo != null) {
                        src.remove(mInmeminfo);
                        adapter.setDatas(src);
                    }
                }
            } else {
                String sdesc = JSON.parseObject(t).getString("desc");
                // A "not team member" reply is treated like a successful removal and drops the
                // tile. "check tid" shows a chat-not-found toast, and any other desc is shown as
                // it is.
                if (!sdesc.equals("not team member")) {
                    if (sdesc.equals("check tid")) {
                        ViewInject.toast("该聊天群不存在");
                    } else {
                        ViewInject.toast(JSON.parseObject(t).getString("desc"));
                    }

                } else {
                    if (mInmeminfo != null) {
                        src.remove(mInmeminfo);
                        adapter.setDatas(src);
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast(strMsg);
        }
    };

    void SendCleardelMsg(String Tid) {
        ClearQuiteInfo();
    }

    /**
     * Empties ChatMessageActivity's static message list, deletes the cached messages for this
     * chat, blanks LastContent, and saves a QuiteChatBean row only if none exists yet for the
     * chat. Exceptions are printed and ignored.
     */
    private void ClearQuiteInfo() {
        try {
            ChatMessageActivity.l_msg.clear();
            db.deleteByWhere(MessageInfo.class, "ChatId='" + escapeSql(info.TId) + "'");

            info.LastContent = "";

            db.update(info, "TId='" + escapeSql(info.TId) + "'");

            List<QuiteChatBean> mDatas = db.findAllByWhere(QuiteChatBean.class, "TId='" + escapeSql(info.TId) + "'");
            if (mDatas.size() <= 0) {
                QuiteChatBean sq = new QuiteChatBean();
                sq.TId = info.TId;
                db.save(sq);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //退群成功后,获得聊天室信息并更新本地缓存
    void GetTeamChatinfo(String chatid) {
        mstrChatId = chatid;
        KJHttpUtil.httpGetTeamMembers(this, chatid, getMembersCallBack);
    }

    HttpCallBack getMembersCallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);

            // When getIMBody returns null, nothing is stored and the screen stays open.
            String IMbodyVal = HttpHelp.getIMBody(t);
            if (IMbodyVal != null) {


                List<HBChatInfo> list = db.findAllByWhere(HBChatInfo.class, "TId='" + escapeSql(mstrChatId) + "'");

                HBChatInfo tmp = JSON.parseObject(IMbodyVal, HBChatInfo.class);
                // With no title, the alias is built from the other members' nicknames, each
                // followed by " ,", and the last character is then dropped. Example: A and B give
                // "A ,B ," and then "A ,B ".
                if (StringUtils.isEmpty(tmp.Title)) {
                    // 单聊默认聊天标题
                    tmp.ChatNameAlias = "";
                    for (MemberInfo member : tmp.Members) {
                        if (!member.userId.equals(AppLication.userInfoBean.getUserId()))
                            tmp.ChatNameAlias += member.getNickName() + " ,";
                    }
                    if (!StringUtils.isEmpty(tmp.ChatNameAlias))
                        tmp.ChatNameAlias = tmp.ChatNameAlias.substring(0, tmp.ChatNameAlias.length() - 1);
                }

                Gson gson = new Gson();
                // The fetched members are turned back into memlist text, which is the form the
                // cache stores.
                tmp.memlist = HBChatInfo.Memlist2Json(gson, tmp.Members);

                String s = "" + System.currentTimeMillis() / 1000;
                tmp.ChatIcon = "";
                tmp.Weight = 1000;
                tmp.CreatTime = System.currentTimeMillis() + "";
                tmp.kicking = 1;
                // If a cached row exists, ContentNum is one more than its stored value and that
                // row is updated; otherwise a new row is saved with ContentNum 1.
                if (list.size() > 0) {
                    tmp.ContentNum = list.get(0).ContentNum + 1;
                    db.update(tmp, "TId='" + escapeSql(tmp.TId) + "'");
                } else {
                    tmp.ContentNum = 1;
                    db.save(tmp);
                }
                // The screen closes only after the refreshed chat has been stored.
                finish();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("获取群聊信息失败:" + strMsg);
        }
    };

    /**
     * Doubles single quotes so the value stays inside its quoted SQL literal: O'Neil becomes
     * O''Neil. A null input stays null, and string concatenation then writes it as the text null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
