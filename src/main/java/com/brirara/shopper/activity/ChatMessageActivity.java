/*
 * Hosts one conversation in a ViewPager: a one-to-one chat when the intent carries a PSId,
 * otherwise a team chat keyed by ChatId. The first page is always the chat fragment, and a second
 * classroom-footprint page exists only in team mode. initData reads the intent, clears the
 * conversation's unread and @ state in the local database and registers a team-update observer.
 * The pages are built by initShowInfo either at once or after getGroupTeacher has stored the
 * team's extension JSON as a TeamTeacherBean row. Only after that do onResume refreshes run, and
 * the Push* overrides forward events for this ChatId to the pages or close the screen.
 */
package com.brirara.shopper.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.chatschool.AddFriendActivity;
import com.brirara.shopper.activity.chatschool.P2pUserInfoActivity;
import com.brirara.shopper.adapter.chatPageAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.JoinUserInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.bean.TeamTeacherBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.fragment.FragmentRoot;
import com.brirara.shopper.fragment.FragmentSchool;
import com.brirara.shopper.utils.AndroidBug54971Workaround;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * Extends BaseActivity and overrides its setRootView, initWidget and initData hooks; views bound
 * with click = true have their taps handled by the switch in widgetClick.
 */
public class ChatMessageActivity extends BaseActivity {

    @BindView(id = R.id.school_tab, click = true)
    private TabLayout tabLayout;

    @BindView(id = R.id.shcool_viewpage, click = true)
    private ViewPager viewpager;
    @BindView(id = R.id.back_rl, click = true)
    private RelativeLayout backRl;

    @BindView(id = R.id.titlebar_teaminfo, click = true)
    ImageView titlebar_teaminfo;

    @BindView(id = R.id.titlebar_userinfo, click = true)
    ImageView titlebar_userinfo;



    @BindView(id = R.id.gp_icon)
    ImageView gp_icon;
    @BindView(id = R.id.chat_title_text)
    public TextView titleTv;
    /**
     * Team id in team mode. In one-to-one mode it also serves as the other user's id for the
     * friend lookup and the friend-deletion check, and as the TId of the HBChatInfo row.
     */
    public String ChatId;



    boolean binit = false;
    String UserId;
    /**
     * A non-empty PSID selects one-to-one mode: the tabs are hidden and onResume registers it as
     * the P2P chatting account.
     */
    String PSID;
    String mAccid;


    private boolean bdel = false;


    @BindView(id = R.id.progressBarChat)
    AVLoadingIndicatorView progressBar2;
    /**
     * Stays false until initShowInfo has built the pages, so any onResume before then skips the
     * whole refresh.
     */
    private boolean mbOK = false;
    /**
     * Checked and cleared inside the synchronized getGroupTeacher, so the pages are built at most
     * once from that path, even when both the team fetch and the team-update observer deliver an
     * extension.
     */
    private boolean mbteaOK = true;
    /**
     * True when no PSID was passed; decides whether the footprint page is added and whether
     * isInTeam can return true.
     */
    public boolean mbTeam = false;
    /**
     * Holds the intent's "from" extra, defaulting to "ChatMessageActivity", so the equals call in
     * initShowInfo never runs on null.
     */
    private String mFrom;
    private ProgressDialog progressDialog;

    public String mstrteacherIds;   //团队中老师的id列表
    public String mstrfounderId;    //团队创始人id

    public String mstrAgentId;    //学校id
    public String mstrmanagerId;    //任课老师id
    public boolean mbAgent;    //是否是学校用户
    public String mstrorgName;    //学校名字
    public String mstrorgId;    //学校ORGId

    public HBChatInfo info;       // 团队记录
    public TeamTeacherBean teaInfo; // 老师团队记录

    @BindView(id = R.id.tabline)
    View tabline;


    public static List<MessageInfo> l_msg;  //消息列表



    private List<String> fragtitles;
    private List<Fragment> fragments;

    private FragmentSchool schoolFragment;
    private FragmentRoot fragroot;
    private KJDB db;     //数据库对象

    private Context context;




    @Override
    protected void onUserLeaveHint() {
        // Lets the chat page react when the user sends the activity to the background, before the
        // base class handles the hint.
        if (schoolFragment != null) {
            schoolFragment.FragLeaveHome();
        }
        super.onUserLeaveHint();
    }

    @Override
    public void setRootView() {
        super.setRootView();

        try {
            setContentView(R.layout.activity_chatmessage);
            //键盘弹出与listview固定问题
            AndroidBug54971Workaround.assistActivity(findViewById(R.id.ll_chat_main));
            // If setContentView or the workaround throws, context stays null, and PushDelChat and
            // PushGroupData then skip closing the screen.
            ctxbase = this;
            context = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();


    }

    /**
     * Builds the pager from the teacher row already in the database, which getTeamStatus loads
     * first. It touches views, so it must run on the main thread; getGroupTeacher posts it through
     * runOnUiThread for that reason.
     */
    private void initShowInfo() {
        progressBar2.setVisibility(View.GONE);
        getTeamStatus();
        fragtitles = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
        fragtitles.add("在线聊天");
        schoolFragment = new FragmentSchool();
        fragments.add(schoolFragment);
        if (mbTeam ){
            fragtitles.add("课堂足迹");
            fragroot = new FragmentRoot();
            fragments.add(fragroot);
            tabLayout.setVisibility(View.VISIBLE);
            tabline.setVisibility(View.VISIBLE);
        }else {
            tabLayout.setVisibility(View.GONE);
            tabline.setVisibility(View.GONE);
        }

        // Posted so the margins are applied after the TabLayout has created its tab views; a
        // direct call could find no tabs to adjust.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                //设置tablayout指示器的边距
                setIndicator(tabLayout, 54, 54);
            }
        });
        chatPageAdapter adapter = new chatPageAdapter(getSupportFragmentManager(), this, fragments, fragtitles);

        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.setupWithViewPager(viewpager);
        // When opened from the user-information screen, the footprint tab is selected after
        // layout, through the same posting as the indicator change.
        if (mFrom.equals("UserInformationActivity")) {
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.getTabAt(1).select();
                }
            });
        }
        mbOK = true;
    }

    /**
     * Copies the cached TeamTeacherBean for the logged-in user and ChatId into the public m*
     * fields. With no row, every string becomes empty and mbAgent false. mbAgent is true only when
     * isOrgUser is "0", so the placeholder rows written with "1" always give false.
     */
    private void getTeamStatus() {

        List<TeamTeacherBean> lstteacher = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class, "userId='" + AppLication.userInfoBean.getUserId() + "' AND teamId='" + ChatId + "'");
        if (lstteacher.size() > 0) {
            teaInfo = lstteacher.get(0);
            mstrteacherIds = lstteacher.get(0).teacherIds;
            mstrfounderId = lstteacher.get(0).founderId;

            mstrAgentId = lstteacher.get(0).orgId;
            mstrmanagerId = lstteacher.get(0).managerId;
            mbAgent = lstteacher.get(0).isOrgUser.equals("0") ? true : false;
            mstrorgName = lstteacher.get(0).orgName;
            mstrorgId = lstteacher.get(0).orgId;
        } else {
            mstrteacherIds = "";
            mstrfounderId = "";
            mstrAgentId = "";
            mstrmanagerId = "";
            mbAgent = false;
            mstrorgName = "";
            mstrorgId = "";
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped until the pages exist. Each refresh re-reads the HBChatInfo row, its member list
        // and the teacher row; PushGroupData calls this method directly to pick up a group change.
        if (mbOK) {


            AutoLog.d("Chat aaa Main onResume");

            try {
                info = HBChatInfo.GetChatInfo(ChatId);
                info.Members = HBChatInfo.GetMembers(info.memlist);
                getTeamStatus();

                Icon_Visibility();

                // Tells the IM SDK which session is on screen: P2P by PSID or Team by ChatId.
                // onPause resets it to none.
                if (!StringUtils.isEmpty(PSID)) {
                    NIMClient.getService(MsgService.class).setChattingAccount(PSID, SessionTypeEnum.P2P);
                } else {
                    NIMClient.getService(MsgService.class).setChattingAccount(String.valueOf(ChatId), SessionTypeEnum.Team);
                }


                if (StringUtils.isEmpty(PSID)) {
                    {

                        titleTv.setMaxEms(11);
                        String strtt = info.Title + "(" + String.valueOf(info.Members.size()) + ")";
                        titleTv.setText(strtt);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //标题显示团号和成员数
            try {
                // Second pass at the title: with no HBChatInfo row, the team name from
                // TeamDataCache is used; otherwise Title is used, or ChatNameAlias when Title is
                // empty, each cut to 18 characters.
                titleTv.setMaxEms(11);
                titleTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)}); //最大显示字数
                if ((info == null)) {
                    titleTv.setText(TeamDataCache.getInstance().getTeamName(ChatId));
                } else if (StringUtils.isEmpty(info.Title)) {
                    String Strne = info.ChatNameAlias;
                    if (StringUtils.isEmpty(Strne)) {
                        titleTv.setText("");
                    } else {
                        if (info.ChatNameAlias.length() > 18)  //最大显示字数
                            Strne = info.ChatNameAlias.substring(0, 18);
                        titleTv.setText(Strne);
                    }
                } else {
                    String Strne = info.Title;
                    if (info.Title.length() > 18)  //最大显示字数
                        Strne = info.Title.substring(0, 18);
                    titleTv.setText(Strne);
                }
                // In team mode the title is replaced again by Title plus the member count; Title
                // "Math" with 3 members gives "Math(3)", and the 18-character length filter set
                // above cuts anything longer.
                if (StringUtils.isEmpty(PSID)) {
                    try {
                        /* 显示团号和成员人数--------------------*/
                        {
                            titleTv.setMaxEms(11);
                            info.Members = HBChatInfo.GetMembers(info.memlist);
                            String strtt = info.Title + "(" + String.valueOf(info.Members.size()) + ")";
                            titleTv.setText(strtt);
                        }
                        /* -------------------- 显示团号和成员人数*/
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void initData() {
        super.initData();

        progressBar2.setVisibility(View.VISIBLE);
        PSID = getIntent().getStringExtra("PSId");
        ChatId = getIntent().getStringExtra("ChatId");
        mFrom = getIntent().getStringExtra("from");
        mFrom = mFrom == null ? "ChatMessageActivity" : mFrom;
        UserId = AppLication.userInfoBean.getUserId();
        mAccid = AppLication.userInfoBean.getImaccid();

        db = SingletonDB.getInstance().db;

        info = HBChatInfo.GetChatInfo(ChatId);

        // Registered here and unregistered in onDestroy; the observer stores fresh teacher data
        // when this team changes.
        NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(teamUpdateObserver, true);

        // Opening the conversation marks it read: the last @ mark and both counters are cleared
        // and written back to the row keyed by TId.
        if (info != null) {
            info.setLastAit("");
            info.UnMessage = 0;
            info.ContentNum = 0;     //清除@记录
            SingletonDB.getInstance().db.update(info, "TId='" + info.TId + "'");
        }

        //如果 PSID不为空，则为P2P模式
        if (!StringUtils.isEmpty(PSID)) {
            mbTeam = false;
            tabLayout.setVisibility(View.GONE);
            tabline.setVisibility(View.GONE);
            titlebar_teaminfo.setVisibility(View.GONE);
            titlebar_userinfo.setVisibility(View.VISIBLE);

        } else {
            titlebar_teaminfo.setVisibility(View.VISIBLE);
            titlebar_userinfo.setVisibility(View.GONE);
            tabline.setVisibility(View.VISIBLE);

            mbTeam = true;
            // Asks TeamDataCache to fetch this team's member list.
            requestData(ChatId);
            if (info != null) info.Members = HBChatInfo.GetMembers(info.memlist);

            /* 显示团号和成员人数--------------------*/
            if (info != null) {
                titleTv.setMaxEms(11);
                String strtt = info.Title + "(" + String.valueOf(info.Members.size()) + ")";
                titleTv.setText(strtt);
            }
            /* -------------------- 显示团号和成员人数*/

        }

        //如果是基础课堂，则不显示
        if (ChatId.equals(Configer.IM_BASEUSERID)) {
            titlebar_teaminfo.setVisibility(View.GONE);
            titlebar_userinfo.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            tabline.setVisibility(View.GONE);
        }
        backRl.setVisibility(View.VISIBLE);
        Icon_Visibility();
        // Ids longer than 20 characters go straight to initShowInfo with whatever teacher row is
        // cached. Shorter ones fetch the team on a worker thread, and the pages appear only once
        // getGroupTeacher has stored its extension; if the fetch does not succeed, no pages are
        // built and mbOK stays false.
        if ((info != null ? info.TId : ChatId).length() > 20) {
            initShowInfo();
        } else {

            new Thread() {
                public void run() {
                    super.run();
                    requestTeamInfo();
                }
            }.start();

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // With the chatting account cleared, the SDK treats no session as on screen while this
        // activity is paused.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Back lets the chat page save before finishing; the two title icons open team settings or
        // the other user's page.
        switch (v.getId()) {
            case R.id.back_rl:
                BackSave();
                finish();
                break;
            case R.id.titlebar_teaminfo:
                OpenSetChatInfo();
                break;
            case R.id.titlebar_userinfo:
                OpenUserChatInfo();
                break;
        }
    }

    private void requestData(final String ChatId) {

        TeamDataCache.getInstance().fetchTeamMemberList(ChatId, new SimpleCallback<List<TeamMember>>() {

            @Override
            public void onResult(boolean success, List<TeamMember> members) {
                if (success && members != null && !members.isEmpty()) {
                }
            }
        });


    }

    /**
     * Re-reads the HBChatInfo row and member list and looks for the logged-in user's id. It
     * returns false in one-to-one mode or when there is no row, and it also refreshes the info
     * field that OpenSetChatInfo then passes on.
     */
    public boolean isInTeam() {

        if (!mbTeam) return false;
        info = HBChatInfo.GetChatInfo(ChatId);

        if (info == null) return false;
        info.Members = HBChatInfo.GetMembers(info.memlist);
        for (int i = 0; i < info.Members.size(); i++) {
            if (info.Members.get(i).userId.equals(AppLication.userInfoBean.getUserId()))
                return true;
        }
        return false;
    }

    //打开用户信息
    void OpenUserChatInfo() {
        Intent it = new Intent();
        it.putExtra("ID", ChatId);

        // The profile page opens when the local FriendInfo table has a row for ChatId with
        // IsFriend=1, and the add-friend page otherwise; both receive ChatId as "ID".
        List<FriendInfo> nimlist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + ChatId + "'" + "AND IsFriend=1");
        if (nimlist.size() > 0) {
            it.setClass(this, P2pUserInfoActivity.class);

        } else {
            it.setClass(this, AddFriendActivity.class);
        }
        startActivity(it);
    }

    @Override
    void PushDelChat(String strid) {
        // Closes the screen when the chat is removed. The page lists are emptied, and the back
        // view's click runs BackSave and finish through widgetClick; bdel records that the close
        // came from a deletion.
        bdel = true;
        if (context != null) {
            if (fragments != null) {
                fragments.clear();
                fragments = null;
            }
            if (fragtitles != null) {
                fragtitles.clear();
                fragtitles = null;
            }
            backRl.performClick();
        }
    }

    @Override
    void PushGroupData(int tid, int inum) {
        try {
            // An inum of 0 closes the screen the same way PushDelChat does; any other value reruns
            // onResume to refresh the title, members and teacher status.
            if (inum == 0) {
                bdel = true;
                if (context != null) {
                    if (fragments != null) {
                        fragments.clear();
                        fragments = null;
                    }
                    if (fragtitles != null) {
                        fragtitles.clear();
                        fragtitles = null;
                    }
                    backRl.performClick();
                }
            } else {
                onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void OpenSetChatInfo() {
        // Only members may open the settings page. The HBChatInfo sent as a Serializable is the
        // one isInTeam has just reloaded.
        if (!isInTeam()) {
            ViewInject.toast("你已不在这个聊天群，无法查看");
        } else {
            Intent intent = new Intent();
            intent .putExtra("ChatId", ChatId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("HBChatInfo", info);
            intent.putExtras(bundle);

            intent.setClass(this, ChatMessageChageInfo.class);
            startActivity(intent);

        }
    }

    private void requestTeamInfo() {

        // Prefers the team already held in TeamDataCache and fetches it otherwise; either way its
        // extension string goes to getGroupTeacher. It runs on the worker thread started in
        // initData.
        Team t = TeamDataCache.getInstance().getTeamById(ChatId);
        if (t != null) {
            getGroupTeacher(t.getExtension());
        } else {
            TeamDataCache.getInstance().fetchTeamById(ChatId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result) {
                    if (success && result != null) {
                        getGroupTeacher(result.getExtension());
                    }
                }
            });
        }
    }

    /**
     * Upserts the TeamTeacherBean for this user and team. An empty extension stores empty fields
     * with isOrgUser "1"; otherwise the extension is parsed as JSON. synchronized because the
     * worker thread and the team-update observer can both call it.
     */
    private synchronized void getGroupTeacher(String t) {

        if (StringUtils.isEmpty(t)) {
            TeamTeacherBean teainfo = new TeamTeacherBean();
            teainfo.userId = AppLication.userInfoBean.getUserId();
            teainfo.teamId = ChatId;
            teainfo.setTeacherIds("");
            teainfo.setManagerId("");
            teainfo.setFounderId("");
            teainfo.setOrgId("");
            teainfo.setOrgName("");
            teainfo.setIsOrgUser("1");
            List<TeamTeacherBean> list = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class, "userId='" + AppLication.userInfoBean.getUserId() + "' AND teamId='" + teainfo.teamId + "'");
            if (list.size() > 0) {
                SingletonDB.getInstance().db.update(teainfo, "userId='" + AppLication.userInfoBean.getUserId() + "'" + "AND teamId ='" + ChatId + "'");
            } else {
                SingletonDB.getInstance().db.save(teainfo);
            }
        } else {
            TeamTeacherBean teainfo = JSON.parseObject(t, TeamTeacherBean.class);
            teainfo.userId = AppLication.userInfoBean.getUserId();
            teainfo.teamId = ChatId;

            // teacherIds arrives as a bracketed list, and the brackets are stripped, so "[12,34]"
            // is stored as "12,34".
            teainfo.setTeacherIds(teainfo.getTeacherIds().replace("[", "").replace("]", ""));

            List<TeamTeacherBean> list = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class, "userId='" + AppLication.userInfoBean.getUserId() + "' AND teamId='" + teainfo.teamId + "'");
            // An existing row for this user and team is updated rather than saved a second time.
            if (list.size() > 0) {
                SingletonDB.getInstance().db.update(teainfo, "userId='" + AppLication.userInfoBean.getUserId() + "'" + "AND teamId ='" + ChatId + "'");
            } else {
                SingletonDB.getInstance().db.save(teainfo);
            }
        }
        // The stored row is read back into the fields. The pages are built only on the first call;
        // later calls just refresh the fields.
        getTeamStatus();
        if (mbteaOK) {
            mbteaOK = false;
            //主线程中操作
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initShowInfo();
                }
            });
        }
    }


    //刷新消息队列
    @Override
    void PushData(final String strChatId, final MessageInfo info, HBChatInfo coachinfo) {
        //分发，至子fragment
        if (schoolFragment != null) {
            // Events for other chats are ignored. In this method, info is the MessageInfo
            // parameter, which hides the HBChatInfo field of the same name.
            if (strChatId.equals(ChatId)) {
                schoolFragment.FragPushData(strChatId, info, coachinfo);
            }
        }
        //分发，至子fragment
        if (info != null && fragroot != null) {
            if (strChatId.equals(ChatId)) {
                if (info.getType() == 214) {       //类型为214时刷新课堂足迹
                    fragroot.FragRefresh();
                }
            }
        }
    }

    //刷新P2P消息队列
    @Override
    void PushIMFriend(String strMark) {
        // Forwarded to the chat page only; the footprint page gets no P2P updates.
        if (schoolFragment != null) {
            schoolFragment.FragPushIMFriend(strMark);
        }
    }

    //刷新昵称，头像
    @Override
    void PushNickHead(String struserid, String strNick, String strHead) {
        if (schoolFragment != null) {
            schoolFragment.FragPushNickHead(struserid, strNick, strHead);
        }
    }

    //好友被删除时，清除当前会话并关闭页面
    @Override
    void PushFriendDel(String struserid) {
        try {
            if (!StringUtils.isEmpty(struserid)) {

                // When the removed friend is this one-to-one partner, its HBChatInfo row (TId
                // equal to the user id) is deleted and the screen finishes without BackSave.
                if (struserid.equals(ChatId)) {
                    SingletonDB.getInstance().db.deleteByWhere(HBChatInfo.class, "TId='" + struserid + "'");
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除消息
    @Override
    public void PushDelMsg() {
        try {
            // Reloads the chat page through FragResume; the team-update observer also calls this
            // after storing new teacher data.
            if (schoolFragment != null) {
                schoolFragment.FragResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void PushIMExtension(String strId) {
        try {
            if (schoolFragment != null) {
                // For this team, the teacher row is re-read before the chat page resumes, so the
                // page sees the new extension; the footprint page then resumes too.
                if ((strId.equals(ChatId))) {
                    getTeamStatus();
                    schoolFragment.FragResume();
                }
            }
            if (fragroot != null) {
                if ((strId.equals(ChatId))) {
                    fragroot.FragResume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Must match the registration in initData: the observer is an inner object that holds this
        // activity, and the SDK would keep it after destruction.
        NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(teamUpdateObserver, false);

        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (fragtitles != null) {
            fragtitles.clear();
            fragtitles = null;
        }


        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves and finishes here, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            BackSave();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //刷新内容
    public void PushIM(final int itype) {
        if (schoolFragment != null) {
            schoolFragment.FragPushIM(itype);
        }

    }

    //刷新添加P2P聊天，界面图标跳变
    @Override
    void PushAddFriendData(String strChatId) {
        try {
            if (!StringUtils.isEmpty(strChatId)) {
                // A change for this chat refreshes the pending-join icon.
                if (strChatId.equals(ChatId)) {
                    //更新状态
                    Icon_Visibility();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //结束链接
    @Override
    void PushIMStatus(int icode) {
        if (schoolFragment != null) {
            schoolFragment.FragPushIMStatus(icode);
        }
    }

    //更新请求是否通过
    public void Icon_Visibility() {
        try {
            // Shows gp_icon while any JoinUserInfo row for this team has Joinflag 0. ChatId is
            // parsed as an integer for the query, so a non-numeric id throws
            // NumberFormatException; the exception is caught and leaves the icon as it was.
            List<JoinUserInfo> joinlist = db.findAllByWhere(JoinUserInfo.class, "TId=" + Integer.valueOf(ChatId) + " AND Joinflag=0");
            if (joinlist.size() > 0) {
                gp_icon.setVisibility(View.VISIBLE);
            } else {
                gp_icon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void BackSave() {
        // Lets the chat page save its state before the activity finishes; both back paths call it.
        if (schoolFragment != null) {
            schoolFragment.FragBackSave();
        }
    }

    /**
     * setting tabLayout indicator's width
     *
     * @param leftDip  unit:dp
     * @param rightDip unit:dp
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Narrows the indicator by shrinking each tab view inside the strip: padding is cleared,
        // width becomes an equal share through weight 1 and zero width, and the given left and
        // right margins are applied.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads the tab strip through the private field slidingTabIndicator of the support TabLayout.
            // The method depends on that field name.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The dp values are converted with the system display metrics; at a density of 2.0, 54 dp
        // becomes 108 px on each side of every tab.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the activity first and are then handed to both pages, whichever page
        // started the request.
        if (schoolFragment != null) {
            schoolFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (fragroot != null) {
            fragroot.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static final String TAG = "ChatMessageActivity";



    /**
     * 判断团老师信息完成
     */
    HttpCallBack getTeachersCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            progressBar2.setVisibility(View.VISIBLE);
        }

        // A status of "SUCCESS" stores the returned teacher record, with teacherIds brackets
        // stripped as in getGroupTeacher; any other status saves an empty record with isOrgUser
        // "1". Both branches then build the pages directly from this callback.
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            progressBar2.setVisibility(View.GONE);
            if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                String data = JSON.parseObject(t).getString("data");
                TeamTeacherBean teainfo = JSON.parseObject(data, TeamTeacherBean.class);
                teainfo.userId = AppLication.userInfoBean.getUserId();
                teainfo.teamId = ChatId;
                teainfo.setTeacherIds(teainfo.getTeacherIds().replace("[", "").replace("]", ""));
                List<TeamTeacherBean> list = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class, "userId='" + AppLication.userInfoBean.getUserId() + "' AND teamId='" + ChatId + "'");
                if (list.size() > 0) {
                    SingletonDB.getInstance().db.update(teainfo, "userId='" + AppLication.userInfoBean.getUserId() + "'" + "AND teamId ='" + ChatId + "'");
                } else {
                    SingletonDB.getInstance().db.save(teainfo);
                }
            } else {
                TeamTeacherBean teainfo = new TeamTeacherBean();
                teainfo.setUserId(AppLication.userInfoBean.getUserId());
                teainfo.setTeamId(ChatId);
                teainfo.setOrgName("");
                teainfo.setOrgId("");
                teainfo.setIsOrgUser("1");
                teainfo.setTeacherIds("");
                SingletonDB.getInstance().db.save(teainfo);
            }
            initShowInfo();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // On failure only the spinner is hidden and a toast shown; no pages are built.
            super.onFailure(errorNo, strMsg);
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("获取群教师列表失败！" + strMsg);
        }
    };

    /**
     * 用户信息接口回调
     */
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            // The dialog is kept in progressDialog so that both success and failure can dismiss
            // it.
            progressDialog = AutoDialog.progressDialog(aty, "加载中……");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Compares status with lower-case "success"; any other status shows the server's
            // errDesc text.
            if (JSON.parseObject(t).getString("status").equals("success")) {
                JSON.parseObject(t).getString("data");
            } else {
                ViewInject.toast(JSON.parseObject(t).getString("errDesc"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ViewInject.toast("获取用户信息失败！" + strMsg);
        }
    };

    private Observer<List<Team>> teamUpdateObserver = new Observer<List<Team>>() {
        @Override
        public void onEvent(List<Team> teams) {
            // Walks the updated teams until one has this ChatId, and returns if none does. The
            // match's extension is stored through getGroupTeacher, which builds the pages only if
            // they have not been built from that path yet, and the chat page is then reloaded.
            if (teams != null) {
                Iterator<Team> iterator = teams.iterator();
                Team team;
                //找到当前会话对应的群
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    team = iterator.next();
                } while (!team.getId().equals(ChatId));
                ChatMessageActivity.this.getGroupTeacher(team.getExtension());
                ChatMessageActivity.this.PushDelMsg();
            }
        }
    };

}
