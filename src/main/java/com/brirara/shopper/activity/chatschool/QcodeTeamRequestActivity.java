/*
 * Lets the user apply to join a NetEase IM team whose id arrives as the string extra "TeamId",
 * sending the edit-text contents as the verification message. The request goes through the NIM
 * TeamService, and its outcome decides what happens next: a local GroupInfo row is written, the
 * screen closes at once, or full team details are fetched over HTTP first. That fetch stores the
 * team id in mstrchatId, and getMembersCallBack later reads it to key the HBChatInfo and GroupInfo
 * rows it saves in the shared KJDB. When the join flow ends, the caller gets REQUEST_CODE with the
 * extra teamadd=teamback.
 */
package com.brirara.shopper.activity.chatschool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.widget.ClearableEditTextWithIcon;

import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class QcodeTeamRequestActivity extends BaseActivity {
    @BindView(id = R.id.chat_back, click = true)
    private ImageView newsback;
    @BindView(id = R.id.chat_title_text)
    private TextView newstitletext;

    @BindView(id = R.id.edittext)
    private ClearableEditTextWithIcon editText;

    @BindView(id = R.id.team_request, click = true)
    private Button btnjoinrequest;

    private Context mcontext;

    /**
     * Stays -1 when the intent carries no extras, and DoAddTeamBB refuses to send a request while
     * it holds that value.
     */
    private int teamId = -1;
    private String data;


    /**
     * Result code sent back when the join flow ends, either on the 808 path or after team details
     * are saved; the back icon sends 200 instead.
     */
    public static final int REQUEST_CODE = 1000;

    private KJDB db;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.qcode_team_addinfo);
        ctxbase = this;
        Bundle bundle = getIntent().getExtras();
        teamId = -1;
        if(bundle!=null)
        {
            // The extra is a string, so a missing or non-numeric TeamId inside a non-null bundle
            // makes parseInt throw NumberFormatException.
            teamId = Integer.parseInt(bundle.getString("TeamId"));
        }

        mcontext = this;

        db = SingletonDB.getInstance().db;
    }


    @Override
    public void initData() {
        // Caps the verification message at 12 characters before it is passed to applyJoinTeam.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        editText.setDeleteImage(R.mipmap.nim_grey_delete_icon);

        newstitletext.setText(R.string.join_request);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void onBackPressed() {
        showKeyboard(false);
        super.onBackPressed();
    }

    /**
     * Team id of the pending member fetch. GetTeamChatinfo sets it before the request so that
     * getMembersCallBack can key its database lookups and writes.
     */
    private String mstrchatId;

    HttpCallBack getMembersCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // When getIMBody yields null, nothing is saved, no message is shown and the activity
            // stays open.
            String IMbodyVal = HttpHelp.getIMBody(t);
            if( IMbodyVal != null)
            {
                // Queried before any saving so the final step knows whether to update the existing
                // chat row or insert a new one.
                List<HBChatInfo> list = db.findAllByWhere(HBChatInfo.class, "TId='" + mstrchatId + "'");
                HBChatInfo tmp = JSON.parseObject(IMbodyVal, HBChatInfo.class);

                //获取群成员,更新群昵称
                if(StringUtils.isEmpty(tmp.Title)){
                    tmp.ChatNameAlias = "";

                    for (MemberInfo member: tmp.Members) {
                        if (!member.userId.equals(AppLication.userInfoBean.getUserId()))
                            tmp.ChatNameAlias += member.getNickName() +" ,";
                    }
                    if (!StringUtils.isEmpty(tmp.ChatNameAlias))
                        tmp.ChatNameAlias = tmp.ChatNameAlias.substring(0, tmp.ChatNameAlias.length() - 1);
                }

                // mstrchatId always comes from String.valueOf(teamId), so Integer.valueOf parses
                // it. A GroupInfo row with type 1 is written only when none exists yet for this
                // tid.
                List<GroupInfo> listteam =db.findAllByWhere(GroupInfo.class,"tid="+ Integer.valueOf(mstrchatId));
                if(listteam.size()<=0)
                {
                    GroupInfo gpinfo = new GroupInfo();

                    gpinfo.tid = Integer.valueOf(mstrchatId);
                    gpinfo.title = tmp.ChatNameAlias;
                    gpinfo.Avatar = tmp.ChatIcon;
                    gpinfo.IsShow = 1;
                    gpinfo.IsInTeam = 1;
                    gpinfo.type = 1;
                    gpinfo.Avatar = "";

                    db.save(gpinfo);
                }

                Gson gson = new Gson();



                // Members are serialized into memlist so the whole member list can be stored in
                // the single chat row.
                tmp.memlist = HBChatInfo.Memlist2Json(gson,tmp.Members);

                String s = ""+System.currentTimeMillis()/1000;

                tmp.ChatIcon="";
                tmp.Weight=1000;
                tmp.CreatTime = ""+System.currentTimeMillis();
                tmp.LastContent = "你加入了群聊";

                // An existing chat row is updated by TId; only a newly inserted row has ContentNum
                // set to 1.
                if(list.size()>0)
                {
                    db.update(tmp,"TId='"+mstrchatId+"'");
                }
                else
                {
                    tmp.ContentNum = 1;
                    db.save(tmp);
                }
                Intent intent = new Intent();
                intent.putExtra("teamadd", "teamback");

                setResult(REQUEST_CODE, intent);

                finish();

            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("获取群聊信息失败:"+strMsg);
        }


    };

    void GetTeamChatinfo(String chatid)
    {
        mstrchatId = chatid;
        KJHttpUtil.httpGetTeamMembers(this, chatid, getMembersCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_back:
                Intent intent = new Intent();
                intent.putExtra("teamadd", "teamback");

                // The back icon reports 200 with the same extra, which lets the caller tell it
                // apart from a finished join (1000). The system back key goes through
                // onBackPressed and sets no result here.
                setResult(200, intent);

                finish();
                break;
            case R.id.team_request:     //加入群聊
                DoAddTeamBB();
                break;
            default:
                break;
        }
    }

    private void DoAddTeamBB()
    {
        if (teamId == -1) {
            ViewInject.toast("获取群信息异常，请返回上一层重试！");
            return;
        }
        // 申请加入群
        NIMClient.getService(TeamService.class).applyJoinTeam(String.valueOf(teamId), editText.getText().toString()).setCallback(new RequestCallback<Team>() {

            @Override
            public void onSuccess(Team team) {
                // Disabling the button blocks a second request for the same team.
                btnjoinrequest.setEnabled(false);
                btnjoinrequest.setBackgroundResource(R.mipmap.sysbtn_press);

                // Records the team locally with type 0 if no row for this tid exists yet. Unlike
                // the 808 path, the activity stays open after this success.
                List<GroupInfo> listteam =db.findAllByWhere(GroupInfo.class,"tid="+ teamId);
                if(listteam.size()<=0)
                {
                    GroupInfo gpinfo = new GroupInfo();

                    gpinfo.tid = teamId;
                    gpinfo.title = "";
                    gpinfo.Avatar = "";
                    gpinfo.IsShow = 1;
                    gpinfo.IsInTeam = 1;
                    gpinfo.type = 0;
                    gpinfo.Avatar = "";

                    db.save(gpinfo);
                }
                // 申请成功
                ViewInject.toast("你加入了该群聊");


            }

            @Override
            public void onFailed(int code) {


                // 808 is handled as an application that was already sent: the team is passed to
                // IMManager.doAddTeam with 0, and the screen closes with REQUEST_CODE.
                if (code == 808)
                {
                    // 已经申请过
                    ViewInject.toast("验证信息已发送");

                    btnjoinrequest.setEnabled(false);
                    btnjoinrequest.setBackgroundResource(R.mipmap.sysbtn_press);

                    IMManager.doAddTeam(String.valueOf(teamId), 0);

                    Intent intent = new Intent();
                    intent.putExtra("teamadd", "teamback");

                    setResult(REQUEST_CODE, intent);

                    finish();

                }
                else if(code == 809)
                {
                    // 809 means the user is already a member, so team details are fetched and
                    // saved, and getMembersCallBack closes the screen afterwards.
                    ViewInject.toast("你已加入该群聊");

                    btnjoinrequest.setEnabled(false);
                    btnjoinrequest.setBackgroundResource(R.mipmap.sysbtn_press);

                    new Intent();

                    //update teaminfo and Allteaminfo.


                    GetTeamChatinfo(String.valueOf(teamId));

                }
                else {
                    ViewInject.toast("加入群聊失败, error code =" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                //申请失败
                ViewInject.toast("加入群聊失败:" + exception.getMessage());
            }
        });

    }
}
