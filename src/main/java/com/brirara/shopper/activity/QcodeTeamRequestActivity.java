/*
 * Sends a request to join the group whose numeric id arrives as the "TeamId" string extra, with an
 * optional message of at most 12 characters. Tapping the request button calls
 * TeamService.applyJoinTeam, and the callback branches on the result. Success saves a placeholder
 * GroupInfo. Failure code 808 records the team through IMManager and closes. Failure code 809
 * fetches the group's member info from the server, stores the chat and group rows locally and then
 * closes. Results go back to the caller with the extra "teamadd"="teamback" and result code
 * REQUEST_CODE, or 200 when the back icon is tapped. DoAddFirstGroup posts a join request over
 * HTTP and closes on a State of "200" or on failure.
 */
package com.brirara.shopper.activity;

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
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CoachChatInfo;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.TeamIcon;
import com.brirara.shopper.widget.ClearableEditTextWithIcon;

import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class QcodeTeamRequestActivity extends BaseActivity {
    /**
     * Passed to setResult as a result code, not used as a request code in this class.
     */
    public static final int REQUEST_CODE = 1000;
    @BindView(click = true, id = R.id.chat_back)
    private ImageView newsback;
    @BindView(id = R.id.chat_title_text)
    private TextView newstitletext;
    @BindView(id = R.id.edittext)
    private ClearableEditTextWithIcon editText;
    @BindView(click = true, id = R.id.team_request)
    private Button btnjoinrequest;
    private String data;
    private Context mcontext;
    /**
     * -1 means no extras arrived; DoAddTeamBB refuses to apply while it holds that value.
     */
    private int teamId;
    private KJDB db;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.qcode_team_addinfo);
        this.ctxbase = this;
        Bundle bundle = this.getIntent().getExtras();
        teamId = -1;
        if(bundle != null){
            // If extras exist but TeamId is missing or not numeric, parseInt throws
            // NumberFormatException here.
            teamId = Integer.parseInt(bundle.getString("TeamId"));
        }
        mcontext = this;
        db = SingletonDB.getInstance().db;
    }

    @Override
    public void initData() {
        // Caps the join message at 12 characters; longer input is cut by the filter.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(12)});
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
        // Hides the keyboard before the default back handling finishes the activity.
        showKeyboard(false);
        super.onBackPressed();
    }


    /**
     * 请求将当前用户加入指定群组
     *
     * @param groupid
     */
    void DoAddFirstGroup(int groupid) {

        final String _URL = "";
        HttpConfig config = new HttpConfig();
        final KJHttp kjh = new KJHttp(config);

        kjh.cleanCache();
        HttpParams params = new HttpParams();
        params.put("userId", AppLication.userInfoBean.getUserId());
        params.put("groupid", groupid);

        kjh.post(_URL, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                Intent intent = new Intent();
                intent.putExtra("teamadd", "teamback");
                setResult(REQUEST_CODE, intent);
                finish();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // State is read as a string and compared with "200"; any other value shows the
                // body's desc and keeps the screen open, while a transport failure closes it with
                // the same result as success.
                if (JSON.parseObject(t).getString("State").equals("200")) {
                    Intent intent = new Intent();
                    intent.putExtra("teamadd", "teamback");
                    setResult(REQUEST_CODE, intent);
                    finish();
                } else {
                    ViewInject.toast(JSON.parseObject(t).getString("desc"));
                }
            }
        });

    }

    /**
     * 获取组的聊天信息
     */
    void GetTeamChatinfo(String chatid) {

        final String _UrlChatInfo = "https://api.im.shopper.example/Group/MemberInfo";
        HttpConfig config = new HttpConfig();
        final KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        // The body carries ope=1 and the group id as tid.
        params.put("ope", 1);
        params.put("tid", chatid);
        kjh.post(_UrlChatInfo, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast("获取群聊信息失败:" + strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // HttpHelp.getIMBody yields the payload; when it is null nothing is stored and the
                // screen stays open.
                String IMbodyVal = HttpHelp.getIMBody(t);
                if (IMbodyVal != null) {
                    // The existing row is looked up before the parsed object is built, and that
                    // lookup decides between update and save at the end.
                    List<CoachChatInfo> list = db.findAllByWhere(CoachChatInfo.class, "TId='" + chatid + "'");
                    CoachChatInfo tmp = JSON.parseObject(IMbodyVal, CoachChatInfo.class);
                    // With no title, an alias is built from other members' nicknames, each
                    // followed by " ,", and then the last character is dropped: members A, B and
                    // self give "A ,B ," and then "A ,B ".
                    if (StringUtils.isEmpty(tmp.Title)) {
                        tmp.ChatNameAlias = "";
                        for (MemberInfo member : tmp.Members) {
                            if (!member.userId.equals(AppLication.userInfoBean.getUserId())) {
                                tmp.ChatNameAlias += member.getNickName() + " ,";
                            }
                        }
                        if (!StringUtils.isEmpty(tmp.ChatNameAlias)) {
                            tmp.ChatNameAlias = tmp.ChatNameAlias.substring(0, tmp.ChatNameAlias.length() - 1);
                        }
                    }
                    // A GroupInfo row is created only when none exists for this tid; it gets type
                    // 1, while the applyJoinTeam success path uses 0, and its avatar is generated
                    // from the server's memlist.
                    List<GroupInfo> listteam = db.findAllByWhere(GroupInfo.class, "tid=" + Integer.valueOf(chatid));
                    if (listteam.size() <= 0) {
                        GroupInfo gpinfo = new GroupInfo();
                        gpinfo.tid = Integer.valueOf(chatid);
                        gpinfo.title = tmp.ChatNameAlias;
                        gpinfo.Avatar = tmp.ChatIcon;
                        gpinfo.IsShow = 1;
                        gpinfo.IsInTeam = 1;
                        gpinfo.type = 1;
                        String sAvatar = TeamIcon.CreateTeamIcon(QcodeTeamRequestActivity.this, Integer.valueOf(chatid), tmp.memlist);
                        gpinfo.Avatar = sAvatar;
                        db.save(gpinfo);
                    }

                    Gson gson = new Gson();
                    // memlist is re-serialised with Gson from Members, and the second icon below
                    // is built from this rebuilt string rather than the server's.
                    tmp.memlist = CoachChatInfo.Memlist2Json(gson, tmp.Members);
                    String s = (System.currentTimeMillis() / 1000) + "";


                    String sAvatar = TeamIcon.CreateTeamIcon(QcodeTeamRequestActivity.this, Integer.valueOf(chatid), tmp.memlist);
                    tmp.ChatIcon = sAvatar;
                    // CreatTime is in milliseconds; LastContent holds the joined-chat notice shown
                    // as the preview.
                    tmp.Weight = 1000;
                    tmp.CreatTime = (System.currentTimeMillis()) + "";
                    tmp.LastContent = "你加入了群聊";
                    if (list.size() > 0) {
                        db.update(tmp, "TId='" + chatid + "'");
                    } else {
                        // Only a newly saved row starts with ContentNum 1.
                        tmp.ContentNum = 1;
                        db.save(tmp);
                    }


                    Intent intent = new Intent();
                    intent.putExtra("teamadd", "teamback");
                    setResult(REQUEST_CODE, intent);
                    finish();
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_back:
                Intent intent = new Intent();
                intent.putExtra("teamadd", "teamback");
                // The back icon returns result code 200, not REQUEST_CODE, with the same extra.
                setResult(200, intent);
                finish();
                break;
            case R.id.team_request:
                DoAddTeamBB();
                break;
            default:
                break;
        }
    }

    private void DoAddTeamBB(){
        if(teamId == -1){
            ViewInject.toast("获取群信息异常，请返回上一层重试！");
        }else{
            // The id goes back to a string for the SDK, and the edit text is sent as the request
            // message.
            NIMClient.getService(TeamService.class).applyJoinTeam(String.valueOf(teamId), editText.getText().toString()).setCallback(new RequestCallback<Team>() {
                @Override
                public void onSuccess(Team team) {
                    // The button is disabled with the pressed background so the same request
                    // cannot be sent again; this branch leaves the screen open.
                    btnjoinrequest.setEnabled(false);
                    btnjoinrequest.setBackgroundResource(R.mipmap.sysbtn_press);
                    // Saves a placeholder GroupInfo with empty title and avatar and type 0 only if
                    // none exists for this tid.
                    List<GroupInfo> listteam = db.findAllByWhere(GroupInfo.class, "tid=" + teamId);
                    if (listteam.size() <= 0) {
                        GroupInfo gpinfo = new GroupInfo();
                        gpinfo.tid = teamId;
                        gpinfo.title = "";
                        gpinfo.Avatar = "";
                        gpinfo.IsShow = 1;
                        gpinfo.IsInTeam = 1;
                        gpinfo.type = 0;
                        String sAvatar = "";
                        gpinfo.Avatar = sAvatar;
                        db.save(gpinfo);
                    }
                    ViewInject.toast("你加入了该群聊");
                }

                @Override
                public void onFailed(int code) {
                    // Code 808 records the team through IMManager with 0 and closes with
                    // REQUEST_CODE. Code 809 calls GetTeamChatinfo, which closes the screen itself
                    // once the data is stored. Any other code leaves the button enabled so the
                    // user can retry.
                    if (code == 808) {
                        ViewInject.toast("验证信息已发送");
                        btnjoinrequest.setEnabled(false);
                        btnjoinrequest.setBackgroundResource(R.mipmap.sysbtn_press);
                        IMManager.doAddTeam(String.valueOf(teamId), 0);
                        Intent intent = new Intent();
                        intent.putExtra("teamadd", "teamback");
                        setResult(REQUEST_CODE, intent);
                        finish();
                    } else if (code == 809) {

                        ViewInject.toast("你已加入该群聊");
                        btnjoinrequest.setEnabled(false);
                        btnjoinrequest.setBackgroundResource(R.mipmap.sysbtn_press);
                        Intent intent = new Intent();
                        GetTeamChatinfo(String.valueOf(teamId));
                    } else {
                        ViewInject.toast("加入群聊失败, error code =" + code);
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    // Shows the exception message; the button state is unchanged, so the user can
                    // try again.
                    ViewInject.toast("加入群聊失败:" + exception.getMessage());
                }
            });
        }
    }
}
