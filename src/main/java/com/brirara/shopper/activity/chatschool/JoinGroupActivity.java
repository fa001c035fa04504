/*
 * Lists the pending join requests for one group chat, read from the local KJDB store, and lets the
 * user approve a request by tapping it or delete it by long-pressing it. Approval is a chain of
 * asynchronous steps: the server approval call, then a fetch of the group's member info, then
 * local updates to the chat row and the request row, then a broadcast to the IM service action.
 * The steps pass data to each other through instance fields (selectJoin, mstrchatId, mstrmsg,
 * ChatId), so only one approval may run at a time; the passing flag enforces this.
 */
package com.brirara.shopper.activity.chatschool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.adapter.JoinGroupAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.JoinUserInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.JSONHelper;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class JoinGroupActivity extends BaseActivity {

    /**
     * Local database handle, taken from SingletonDB in initData; every later query and update here
     * goes through it.
     */
    private KJDB db;

    @BindView(id = R.id.join_list)
    private ListView mList;
    /**
     * Loaded once in initData and passed to the adapter, so the tap and long-press handlers index
     * into this same list; removing from it must keep positions aligned with the adapter.
     */
    List<JoinUserInfo> joinlist;
    JoinGroupAdapter adapter;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_join);
        ctxbase = this;
        mcontext = this;
    }

    @BindView(id = R.id.back_rl, click = true)
    private RelativeLayout backRl;

    @BindView(id = R.id.progressBar2, click = true)
    AVLoadingIndicatorView progressBar2;

    @BindView(id = R.id.chat_title_text)
    private TextView titleTv;

    @BindView(id = R.id.list_new)
    private FrameLayout list_new;
    @BindView(id = R.id.emptyBg)
    private RelativeLayout emptyBg;

    @Override
    public void widgetClick(android.view.View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initWidget() {
        super.initWidget();
        mList.setAdapter(adapter);
        backRl.setVisibility(View.VISIBLE);
        titleTv.setText("验证请求");
    }

    JoinUserInfo selectJoin;
    /**
     * Set on tap. Cleared when the server rejects the request, when the approval call fails, or
     * when the member fetch finishes. A successful approval reply alone leaves it set.
     */
    private boolean passing;

    @Override
    public void initData() {
        super.initData();

        Intent intent1 = getIntent();
        // The Room_Id extra must be a decimal integer string; Integer.valueOf throws
        // NumberFormatException for a missing or non-numeric value.
        ChatId = Integer.valueOf(intent1.getStringExtra("Room_Id"));


        db = SingletonDB.getInstance().db;
        // Only requests whose Joinflag is 0 are loaded, newest first, so requests later marked 1
        // drop out the next time the screen opens.
        joinlist = db.findAllByWhere(JoinUserInfo.class, "TId=" + ChatId + " AND Joinflag=0", "date desc");
        adapter = new JoinGroupAdapter(this, joinlist, onlongclk, new JoinGroupAdapter.OnItemListener() {
            @Override
            public void OnTouchItemEvent(View v, int index) {
                // selectJoin is the field that every later callback reads, so a second tap is
                // ignored until the current approval has finished.
                if (passing) {
                    return;
                }
                passing = true;
                selectJoin = joinlist.get(index);
                DoPassTeamMember(selectJoin);
            }
        });

        // Exactly one of the empty background and the list frame is shown, decided from the
        // initial load only.
        if (joinlist.size() > 0) {
            emptyBg.setVisibility(View.GONE);
            list_new.setVisibility(View.VISIBLE);
        } else {
            emptyBg.setVisibility(View.VISIBLE);
            list_new.setVisibility(View.GONE);
        }

    }

    JoinGroupAdapter.OnLongClick onlongclk = new JoinGroupAdapter.OnLongClick() {
        @Override
        public void OnLong(int position) {
            dialog2(position);
        }
    };

    /**
     * Shows a one-item menu; choosing it deletes the request both from the database and from the
     * in-memory list at the long-pressed position.
     */
    private void dialog2(final int position) {
        String[] items = {"刪除"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete matches on TId and UserId, so every stored request from that user for
                // this room is removed, while only the one list entry at position is dropped.
                SingletonDB.getInstance().db.deleteByWhere(JoinUserInfo.class, "TId=" + ChatId + " AND UserId=" + sqlValue(joinlist.get(position).UserId));

                joinlist.remove(position);
                adapter.setDatas(joinlist);
                dialog.dismiss();
            }
        });
        AlertDialog b = builder.create();
        b.show();
    }


    HttpCallBack passTeamJoinCallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();

        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);

            // The code field is compared as the string "200". Any other value shows the server's
            // ErrorMessage and unlocks the list for another tap.
            if (JSON.parseObject(t).getString("code").equals("200")) {

                onProcessSuccess(selectJoin);
            } else {

                ViewInject.toast(JSON.parseObject(t).getString("ErrorMessage"));
                passing = false;
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("申请失败！");
            passing = false;
        }
    };

    /**
     * Starts the server approval for the request's TId and user id; the reply arrives in
     * passTeamJoinCallBack.
     */
    void DoPassTeamMember(JoinUserInfo selectJoin) {
        KJHttpUtil.httpSetjoinToTheTeamChat(this, String.valueOf(selectJoin.TId), selectJoin.getUserId(), passTeamJoinCallBack);

    }

    /**
     * Picks the name for the local notice: the friend's Mark if set, else the friend's NickName,
     * else the applicant's NickName. Example: a friend row with an empty Mark and NickName "Amy"
     * gives "Amy". With no friend row, the applicant's own NickName is used.
     */
    private void onProcessSuccess(JoinUserInfo selectJoin) {

        List<HBChatInfo> Chatlist = db.findAllByWhere(HBChatInfo.class, "TId=" + sqlValue(String.valueOf(selectJoin.TId)));
        String strnn;
        List<FriendInfo> msglist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId=" + sqlValue(selectJoin.getUserId()));
        if (msglist.size() > 0) {
            if (StringUtils.isEmpty(msglist.get(0).Mark) && StringUtils.isEmpty(msglist.get(0).NickName)) {
                strnn = selectJoin.NickName;
            } else {
                if (!StringUtils.isEmpty(msglist.get(0).Mark)) {
                    strnn = msglist.get(0).Mark;
                } else {
                    strnn = msglist.get(0).NickName;
                }
            }
        } else {
            strnn = selectJoin.NickName;
        }

        String msg = "你同意了" + strnn + "加入群";
        AddTeamChatinfo(selectJoin.TId, msg);

    }

    String ChatInfo = Configer.IM_HOST + "/Group/MemberInfo";
    /**
     * Filled by AddTeamChatinfo or GetChatinfo just before a request, and read back when its
     * callback runs.
     */
    private String mstrchatId;
    private String mstrmsg;
    HttpCallBack getMembersCallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();

        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // When getIMBody returns null, nothing is stored or sent, but onFinish still clears
            // passing.
            String IMbodyVal = HttpHelp.getIMBody(t);

            if (IMbodyVal != null) {
                List<HBChatInfo> list = db.findAllByWhere(HBChatInfo.class, "TId=" + sqlValue(String.valueOf(mstrchatId)));
                HBChatInfo tmp = JSON.parseObject(IMbodyVal, HBChatInfo.class);
                // With no title, an alias is built from every member except the current user. Each
                // name is followed by " ,".
                if (StringUtils.isEmpty(tmp.Title)) {
                    tmp.ChatNameAlias = "";
                    for (MemberInfo member : tmp.Members) {
                        if (!member.userId.equals(AppLication.userInfoBean.getUserId())) {
                            tmp.ChatNameAlias += member.getNickName() + " ,";
                        }
                    }
                    if (!StringUtils.isEmpty(tmp.ChatNameAlias)) {
                        // Only the final comma is cut. Members Bob and Cy give "Bob ,Cy ," and
                        // then "Bob ,Cy ", keeping the trailing space.
                        tmp.ChatNameAlias = tmp.ChatNameAlias.substring(0, tmp.ChatNameAlias.length() - 1);
                    }

                }
                Gson gson = new Gson();
                tmp.memlist = HBChatInfo.Memlist2Json(gson, tmp.Members);
                String s = "" + System.currentTimeMillis() / 1000;
                // Weight is fixed at 1000 and CreatTime is set in milliseconds on every approval.
                tmp.Weight = 1000;
                tmp.CreatTime="" + System.currentTimeMillis();
                // An existing chat row is updated in place; a new row starts with ContentNum 1.
                if (list.size() > 0) {

                    db.update(tmp, "TId=" + sqlValue(tmp.TId));
                } else {

                    tmp.ContentNum=1;
                    db.save(tmp);
                }
                // Registers the team with IMManager, then finishes the chain with the message text
                // stored by AddTeamChatinfo.
                IMManager.doAddTeam(tmp.TId, 2);
                sendteammsg(mstrmsg, tmp.TId,false);
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after both success and failure, so the list unlocks whether or not the member
            // fetch worked.
            passing = false;
        }
    };


    /**
     * Unlike getMembersCallBack, this parses the whole response with Gson as an HBChatInfo,
     * without extracting an IM body first.
     */
    HttpCallBack getChatMembersCallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();

        }

        @Override
        public void onSuccess(String t) {

            super.onSuccess(t);

            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<HBChatInfo>() {
            }.getType();
            HBChatInfo tmp = gson.fromJson(t, type);

            if (StringUtils.isEmpty(tmp.Title)) {
                // Build the title from member nick names, starting from an empty string
                tmp.Title = "";
                for (MemberInfo member : tmp.Members) {
                    tmp.Title += member.getNickName() + "  ";
                }
            }

            // Members is serialized to memlist and then parsed back from it, so Members ends up as
            // whatever memlist holds; on a parse error the original list is kept.
            tmp.memlist = HBChatInfo.Memlist2Json(gson, tmp.Members);
            if (!StringUtils.isEmpty(tmp.memlist)) {
                try {
                    tmp.Members = JSONHelper.parseCollection(tmp.memlist, List.class,
                            MemberInfo.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            String s = "" + System.currentTimeMillis() / 1000;
            tmp.Weight = 1000;
            // Only updates an existing chat row; no row is created when none matches TId.
            db.update(tmp, "TId=" + sqlValue(tmp.TId));


            String Msg = "你邀请了" + selectJoin.NickName + "加入了辅导";
            MessageInfo.InsertMessage(AppLication.userInfoBean.getImaccid(), String.valueOf(ChatId), Msg, AppLication.userInfoBean.getUserId());


            // Marks the selected request as handled in the database and redraws the list; the
            // entry stays in joinlist with its flag changed.
            selectJoin.Joinflag=1;
            db.update(selectJoin,"TId="+ChatId+" AND UserId="+sqlValue(selectJoin.UserId));
            adapter.setDatas(joinlist);

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {

            super.onFailure(errorNo, strMsg);

        }
    };

    /**
     * Room id parsed from the intent; used unquoted in the JoinUserInfo where clauses because it
     * is an int.
     */
    int ChatId;


    /**
     * Stores the chat id and notice text for getMembersCallBack, then requests the group's member
     * info.
     */
    void AddTeamChatinfo(int chatid, String msgtext) {
        mstrchatId = String.valueOf(chatid);
        mstrmsg = msgtext;
        KJHttpUtil.httpGetTeamMembers(this, mstrchatId, getMembersCallBack);
    }

    private Context mcontext;

    /**
     * Writes a fresh HBChatInfo for teamId. The kicking flag comes from bkick, and memlist, Count
     * and Title are copied from the stored row when one exists, with ContentNum raised by one. It
     * then marks the selected request as handled and broadcasts the chat.
     */
    void sendteammsg(final String msgtext, final String teamId, boolean bkick) {
        List<HBChatInfo> list = db.findAllByWhere(HBChatInfo.class, "TId=" + sqlValue(teamId));
        MessageInfo msginfo = null;

        HBChatInfo info = new HBChatInfo();
        info.TId = teamId;
        info.Weight = 1000;
        info.CreatTime=""+System.currentTimeMillis();
        Gson gson = new Gson();

        if(bkick){
            info.kicking=1;
        }else {
            info.kicking=0;
        }

        // Without a stored row, a new one is saved with ContentNum 1 and no members or title.
        if (list.size() > 0) {

            info.memlist = list.get(0).memlist;
            info.Count=list.get(0).Count;
            info.Title=list.get(0).Title;
            info.ContentNum = list.get(0).ContentNum+1;
            db.update(info, "TId=" + sqlValue(info.TId));
        } else {
            info.ContentNum = 1;
            db.save(info);
        }

        selectJoin.Joinflag=1;
        db.update(selectJoin,"TId="+ChatId+" AND UserId="+sqlValue(selectJoin.UserId));
        adapter.setDatas(joinlist);
        // msginfo is always null here, so the broadcast takes its ChatId from info.
        SendBroadcasMsg(mcontext, info, msginfo);
    }

    /**
     * Quotes and escapes a value for the hand-built where clauses. "O'Neil" becomes 'O''Neil', and
     * a null value becomes the quoted text 'null'.
     */
    private static String sqlValue(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    /**
     * Broadcasts with type 0 to the IM service action. ChatId comes from Coachinfo when it is
     * given, otherwise from msginfo, so at least one must be non-null. Both objects travel as
     * Serializable extras.
     */
    public static void SendBroadcasMsg(Context context, HBChatInfo Coachinfo, MessageInfo msginfo) {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 0);

        if (Coachinfo == null) {
            intent.putExtra("ChatId", msginfo.ChatId);
        } else {
            intent.putExtra("ChatId", Coachinfo.TId);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("MessageInfo", msginfo);
        bundle.putSerializable("HBChatInfo", Coachinfo);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Same member request as AddTeamChatinfo, but the reply goes to getChatMembersCallBack, which
     * writes an invitation message instead of sending the approval notice.
     */
    void GetChatinfo(int chatid) {
        mstrchatId = String.valueOf(chatid);
        KJHttpUtil.httpGetTeamMembers(this, mstrchatId, getChatMembersCallBack);
    }

}
