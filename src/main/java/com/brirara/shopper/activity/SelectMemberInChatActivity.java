/*
 * Lets the user pick friends (and, for agency accounts, agency users) and then acts on the picks
 * according to the TYPE extra. Depending on that extra it creates a group chat, invites the picks
 * into an existing team, turns a one-to-one chat into a group, or shares a message to each pick.
 * initData starts an agency check, and its callback builds the tab pager from the fragment lists
 * that initWidget prepared. Picks live in the static mAddfriends list, which GetItemView fills and
 * delView trims. A successful team request leads to GetChatMMinfo, whose callback stores the chat
 * row, opens or refreshes the chat, and finishes; bclick blocks a second submit meanwhile.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brirara.shopper.adapter.chatPageAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AgencyUserBean;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.GroupTeacherInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.bean.TeamTeacherBean;
import com.brirara.shopper.fragment.FragmentSelectAgency;
import com.brirara.shopper.fragment.FragmentSelectFriend;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.service.ShareCallBackService;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.auto.log.AutoLog;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * Screen behaviour is driven by mitype: 0 starts a new group, 1 invites into the chat given by the
 * ChatId extra, 2 converts a chat into a group, and 3 shares the ShareInfo extra to friends.
 */
public class SelectMemberInChatActivity extends BaseActivity {

    @BindView(click = true, id = R.id.btn_cancel)
    private Button btn_cancel;
    @BindView(id = R.id.back_rl)
    private RelativeLayout backRl;
    @BindView(id = R.id.chat_title_text)
    private TextView chat_title_text;
    @BindView(id = R.id.rl_left)
    private RelativeLayout rl_left;
    /**
     * The TabLayout is hidden unless the agency check succeeds, and in share mode it stays hidden
     * even for agency users.
     */
    @BindView(click = true, id = R.id.friend_tab)
    private TabLayout tabLayout;
    @BindView(click = true, id = R.id.friend_viewpage)
    private ViewPager viewpager;
    /**
     * Its label shows the current pick count, refreshed by GetItemView and delView.
     */
    @BindView(click = true, id = R.id.ok_btn)
    public Button ok_btn;

    @BindView(click = true, id = R.id.progressBar2)
    AVLoadingIndicatorView progressBar2;

    @BindView(id = R.id.selsect_hor_list)
    public LinearLayout selsect_hor_list;

    @BindView(id = R.id.tabline)
    View tabline;

    /**
     * fragments and fragtitles are parallel lists: index i of one pairs with index i of the other,
     * and both are handed to chatPageAdapter.
     */
    private List<Fragment> fragments;
    private List<String> fragtitles;

    public FragmentSelectFriend friendFragment;
    public FragmentSelectAgency agencyFragment;
    String ChatId;
    HBChatInfo info;

    public SharedMessageBean Shareinfo;

    private static List<AgencyUserBean> mAddAgemcyUsers;
    /**
     * Static, so it outlives this instance; initWidget replaces it with a new empty list each time
     * the screen opens.
     */
    public static List<FriendInfo> mAddfriends;
    public List<AgencyUserBean> magencyList;
    public List<FriendInfo> mfriends;

    public boolean[] mAgencyIsSelect;
    public boolean[] mFriendIsSelect;

    public List<HBChatInfo> mDatas;

    /**
     * Set by isAgencyUsercallback; it decides whether the agency tab appears and which isOrgUser
     * value setGpInfo and the team request send.
     */
    boolean mbagency = false;
    /**
     * Read from the TYPE extra in initData and defaulting to 0 when the extra is absent.
     */
    private int mitype = 0;
    public String strtype;
    /**
     * True from the start of a submit until its request chain fails or the member fetch answers,
     * so further taps on ok_btn are ignored.
     */
    Boolean bclick = false;

    /**
     * Team id returned by the create or convert request, stringified from the integer tid field.
     */
    private String newTid;

    private KJDB db;

    /**
     * Team whose members GetChatMMinfo fetches and whose NIM extension updateIMExtension writes;
     * each team callback sets it before either call.
     */
    private String mstrChatId;
    /**
     * 1 only after a successful conversion, which makes getMembersCallBack return newTid to the
     * caller through setResult.
     */
    private int michatType;

    /**
     * Built by setGpInfo just before a create or convert request; it is sent with that request and
     * later written as the team extension.
     */
    private GroupTeacherInfo gpteachinfo;

    String strmark;

    public boolean bp2p;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_selectfriendinchat);
        // ctxbase is assigned here, so it is set before the binding and init steps that follow
        // setRootView.
        ctxbase = this;
    }


    @Override
    public void initData() {
        super.initData();
        // initWidget branches on mitype, so this value must be in place before initWidget runs.
        mitype = getIntent().getIntExtra("TYPE", 0);
        bp2p = false;
        backRl.setVisibility(View.GONE);
        rl_left.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_cancel.setText(R.string.btn_cancel);
        // The answer arrives later and calls initViewShow, which appends to fragtitles and
        // fragments; those lists only exist once initWidget has run.
        KJHttpUtil.httpIsSmSchool(this, AppLication.userInfoBean.getUserId(), "", isAgencyUsercallback);

    }


    /**
     * Shared by every avatar in the pick strip: corners rounded by 10 pixels, the default head
     * image for empty or failed URIs, and memory and disk caching.
     */
    DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.head)
            .displayer(new RoundedBitmapDisplayer(10))
            .showImageOnFail(R.mipmap.head)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565) //设置最低配置
            .cacheOnDisk(true).build();

    /**
     * Agency status is true only when status is SUCCESS and data is the string "true"; any other
     * answer leaves it false.
     */
    HttpCallBack isAgencyUsercallback = new HttpCallBack() {
        public void onSuccess(String response) {
            super.onSuccess(response);
            mbagency = false;
            if (JSON.parseObject(response).getString("status").equals("SUCCESS")) {

                if (JSON.parseObject(response).getString("data").equals("true")) {
                    mbagency = true;
                } else {
                    mbagency = false;
                }

            }

            initViewShow(mbagency);
        }

        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // A failed check still builds the pager, using whatever mbagency holds (false unless
            // an earlier success set it).
            initViewShow(mbagency);
        }

    };


    /**
     * Handles the invite request sent by joinToTheTeamChat; the response code is compared as the
     * string "200".
     */
    HttpCallBack joinToTheTeamCallBack = new HttpCallBack() {
        public void onPreStart() {
            super.onPreStart();
        }

        public void onSuccess(String response) {
            super.onSuccess(response);
            if (JSON.parseObject(response).getString("code").equals("200")) {
                ViewInject.toast("邀请群聊成功");
                // Members are refetched for the existing team; michatType 0 means no result is
                // returned to the caller.
                mstrChatId = info.TId;
                michatType = 0;
                GetChatMMinfo(info.TId);
            } else {
                // Clearing bclick and hiding the spinner lets the user try again after a rejected
                // invite.
                bclick = false;
                progressBar2.setVisibility(View.GONE);
                ViewInject.toast(JSON.parseObject(response).getString("desc"));
            }
        }

        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            bclick = false;
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("邀请群聊失败:" + strMsg);
        }
    };


    /**
     * Handles the request sent by createNewTeamChat; on success the chain continues with the
     * extension update and the member fetch.
     */
    HttpCallBack createNewTeamCallBack = new HttpCallBack() {
        public void onPreStart() {
            super.onPreStart();
        }

        public void onSuccess(String response) {
            super.onSuccess(response);

            String code = JSON.parseObject(response).getString("code");
            if (code.equals("200")) {
                // tid is read as an integer and stringified, so a numeric 12345 becomes "12345"
                // for the later TId lookups.
                newTid = String.valueOf(JSON.parseObject(response).getInteger("tid"));
                mstrChatId = newTid;
                michatType = 0;
                // Both calls read mstrChatId, which is assigned just above, so it must be set
                // before they run.
                updateIMExtension(gpteachinfo);
                GetChatMMinfo(mstrChatId);
                ViewInject.toast("发起群聊成功");

            } else {

                progressBar2.setVisibility(View.GONE);
                bclick = false;
                // Code 806 gets its own message about the group-creation limit; any other failure
                // shows the server's desc text, or a generic error with the code when desc is
                // empty.
                if (code.equals("806")) {
                    ViewInject.toast("创建群聊已达上限，请删除不常用的群聊!");
                } else {
                    String sdesc = JSON.parseObject(response).getString("desc");
                    if (StringUtils.isEmpty(sdesc)) {
                        ViewInject.toast("服务器错误！" + code);
                    } else {
                        ViewInject.toast(JSON.parseObject(response).getString("desc"));
                    }
                }
            }
        }

        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            bclick = false;
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("发起群聊失败:" + strMsg);
        }
    };


    HttpCallBack getTeachersCallBack = new HttpCallBack() {
        public void onPreStart() {
            super.onPreStart();
        }

        public void onSuccess(String response) {
            super.onSuccess(response);

            if (JSON.parseObject(response).getString("status").equals("SUCCESS")) {

                String data = JSON.parseObject(response).getString("data");
                TeamTeacherBean teainfo = JSON.parseObject(data, TeamTeacherBean.class);
                teainfo.userId = AppLication.userInfoBean.getUserId();
                teainfo.teamId = newTid;
                teainfo.setTeacherIds(teainfo.getTeacherIds().replace("[", "").replace("]",""));
                List<TeamTeacherBean> list = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class, "userId=" + sqlLiteral(AppLication.userInfoBean.getUserId()) + " AND teamId=" + sqlLiteral(newTid));
                if (list.size() > 0) {

                    SingletonDB.getInstance().db.update(teainfo, "userId=" + sqlLiteral(AppLication.userInfoBean.getUserId()) + " AND teamId =" + sqlLiteral(newTid));

                } else {

                    SingletonDB.getInstance().db.save(teainfo);
                }
            } else {

                TeamTeacherBean teainfo=new TeamTeacherBean();
                teainfo.setUserId(AppLication.userInfoBean.getUserId());
                teainfo.setTeamId(newTid);
                teainfo.setOrgName("");
                teainfo.setManagerId(AppLication.userInfoBean.getUserId());
                teainfo.setOrgId("");
                teainfo.setIsOrgUser(mbagency?"0":"1");
                teainfo.setTeacherIds("");
                SingletonDB.getInstance().db.save(teainfo);

            }

            GetChatMMinfo(mstrChatId);
        }

        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);

            TeamTeacherBean teainfo=new TeamTeacherBean();
            teainfo.setUserId(AppLication.userInfoBean.getUserId());
            teainfo.setTeamId(newTid);
            teainfo.setOrgName("");
            teainfo.setManagerId(AppLication.userInfoBean.getUserId());
            teainfo.setOrgId("");
            teainfo.setIsOrgUser(mbagency?"0":"1");
            teainfo.setTeacherIds("");
            SingletonDB.getInstance().db.save(teainfo);

            GetChatMMinfo(mstrChatId);
        }
    };


    /**
     * Mirrors createNewTeamCallBack for changeP2PToTeamChat, except that it sets michatType to 1
     * so the new tid is handed back to the calling screen.
     */
    HttpCallBack P2PToTeamChatCallBack = new HttpCallBack() {
        public void onPreStart() {
            super.onPreStart();
        }

        public void onSuccess(String response) {
            super.onSuccess(response);

            String code = JSON.parseObject(response).getString("code");
            if (code.equals("200")) {
                newTid = String.valueOf(JSON.parseObject(response).getInteger("tid"));
                mstrChatId = newTid;
                michatType = 1;
                updateIMExtension(gpteachinfo);
                GetChatMMinfo(mstrChatId);
                ViewInject.toast("发起群聊成功");

            } else {

                bclick = false;
                progressBar2.setVisibility(View.GONE);
                if (code.equals("806")) {
                    ViewInject.toast("创建群聊已达上限，请删除不常用的群聊!");
                } else {
                    String sdesc = JSON.parseObject(response).getString("desc");
                    if (StringUtils.isEmpty(sdesc)) {
                        ViewInject.toast("服务器错误！" + code);
                    } else {
                        ViewInject.toast(JSON.parseObject(response).getString("desc"));
                    }
                }

            }
        }

        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            bclick = false;
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("发起群聊失败:" + strMsg);
        }
    };

    /**
     * Final step of every successful team flow: it stores the team as an HBChatInfo row and closes
     * the screen.
     */
    HttpCallBack getMembersCallBack = new HttpCallBack() {
        public void onPreStart() {
            super.onPreStart();
        }

        public void onSuccess(String response) {
            super.onSuccess(response);
            // bclick is cleared at once because every path through this success handler ends in
            // finish.
            bclick = false;
            String IMbodyVal = HttpHelp.getIMBody(response);
            HBChatInfo Coachinfo = null;
            // When getIMBody yields null nothing is stored, but the spinner is still hidden and
            // the screen still finishes.
            if (IMbodyVal != null) {
                List<HBChatInfo> list = SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, "TId=" + sqlLiteral(mstrChatId));

                HBChatInfo tmp = JSON.parseObject(IMbodyVal, HBChatInfo.class);

                // Without a title, the alias joins the nicknames of every member except the
                // current user. For Ann and Bo it becomes "Ann ,Bo ,", and trimming one character
                // leaves "Ann ,Bo ".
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
                } else {
                    tmp.ChatNameAlias = tmp.Title;
                }

                Coachinfo = tmp;

                Gson gson = new Gson();
                // memlist stores the member list as a JSON string for the database row; initWidget
                // later rebuilds Members from it with GetMembers.
                Coachinfo.memlist = HBChatInfo.Memlist2Json(gson, Coachinfo.Members);//组信息
                String s = System.currentTimeMillis() / 1000 + "";
                Coachinfo.ChatIcon = "";
                MessageInfo msginfo = null;

                // In new-group mode the stored row gets weight 1000 and a millisecond creation
                // time, keeps its unread count if a row for this TId already exists, and the chat
                // screen opens.
                if (mitype == 0) {

                    Coachinfo.Weight = 1000;
                    Coachinfo.CreatTime = "" + System.currentTimeMillis();
                    Coachinfo.ChatIcon = "";
                    // An existing row is updated in place, so a repeated fetch for the same TId
                    // does not add a duplicate row.
                    if (list.size() > 0) {
                        Coachinfo.ContentNum = list.get(0).ContentNum;
                        SingletonDB.getInstance().db.update(Coachinfo, "TId=" + sqlLiteral(Coachinfo.TId));
                    } else {
                        Coachinfo.ContentNum = 1;
                        SingletonDB.getInstance().db.save(Coachinfo);
                    }

                    IMManager.doAddTeam((Coachinfo.TId + ""), 1);
                    Intent it = new Intent();
                    it.putExtra("ChatId", Coachinfo.TId);
                    it.putExtra("ChatName", Coachinfo.Title);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("HBChatInfo", Coachinfo);
                    it.putExtras(bundle);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 将新的activity置于栈顶
                    it.setClass(SelectMemberInChatActivity.this, ChatMessageActivity.class);
                    startActivity(it);

                } else {
                    // In invite and convert modes no chat screen opens; instead the row is saved
                    // with an empty last message and a broadcast tells the IM listener to refresh
                    // this chat.
                    Coachinfo.Weight = 1000;
                    String Msg = "";

                    Coachinfo.LastContent = Msg;
                    Coachinfo.ChatIcon = "";
                    if (list.size() > 0) {
                        SingletonDB.getInstance().db.update(Coachinfo, "TId=" + sqlLiteral(Coachinfo.TId));
                    } else {
                        Coachinfo.ContentNum = 1;
                        SingletonDB.getInstance().db.save(Coachinfo);
                    }

                    IMManager.doAddTeam(Coachinfo.TId, 1);
                    SendBroadcasMsg(SelectMemberInChatActivity.this, Coachinfo, msginfo);//刷新
                    // Only the convert flow returns a result; code 200 with the newTid extra lets
                    // the caller switch to the new team.
                    if (michatType == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("newTid", newTid);
                        setResult(200, intent);
                    }
                }


            }
            progressBar2.setVisibility(View.GONE);
            finish();
        }

        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            bclick = false;
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("获取群聊信息失败:" + strMsg);
        }
    };


    private void initViewShow(boolean bagency) {

        // The agency tab is added after the friend tab, so the friend list is always page 0.
        if (bagency) {

            if (mitype == 3) {
                tabLayout.setVisibility(View.GONE);
                tabline.setVisibility(View.GONE);
            } else {

                tabLayout.setVisibility(View.VISIBLE);
                tabline.setVisibility(View.VISIBLE);
                fragtitles.add("机构用户");
                agencyFragment = new FragmentSelectAgency();
                fragments.add(agencyFragment);

            }


        } else {
            tabLayout.setVisibility(View.GONE);
            tabline.setVisibility(View.GONE);

        }

        // Posted so the reflection-based spacing runs after the tabs have been created by
        // setupWithViewPager below.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 54, 54); // 处理Tab之间的间距
            }
        });


        // The adapter gets the same list objects that onDestroy later clears.
        chatPageAdapter adapter = new chatPageAdapter(
                getSupportFragmentManager(), this, fragments, fragtitles);

        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Fixed mode splits the width evenly, which matches the equal-weight layout params
        // setIndicator gives each tab.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewpager);
    }


    @Override
    public void initWidget() {
        // A fresh list is created on each launch, so picks left over from a previous instance are
        // dropped.
        mAddfriends = new ArrayList<FriendInfo>();
        mAddfriends.clear();

        if (mitype == 0) {
            chat_title_text.setText("发起群聊");
        } else if (mitype == 3) {
            chat_title_text.setText("分享至好班好友");
            ChatId = aty.getIntent().getStringExtra("ChatId");
            strtype = getIntent().getStringExtra("ShareType");
            Shareinfo = (SharedMessageBean) aty.getIntent().getSerializableExtra("ShareInfo");
            // Share type "10004" with a link that does not contain "http" is titled as a friend
            // invitation rather than a share.
            if (strtype.equals("10004")) {
                if (!Shareinfo.getLink().contains("http")) {
                    chat_title_text.setText("邀请好友");
                }
            }
        } else {
            chat_title_text.setText("邀请入群");
            ChatId = aty.getIntent().getStringExtra("ChatId");
            // Loads the stored chat for ChatId and decodes its member list; info.TId is later the
            // target of the invite request.
            info = HBChatInfo.GetChatInfo(ChatId);
            info.Members = HBChatInfo.GetMembers(info.memlist);
            if (mitype == 2) {
                strmark = getIntent().getStringExtra("MARK");
            }
        }


        // The friend tab is always added here; initViewShow may append the agency tab once the
        // agency check answers.
        fragtitles = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
        fragtitles.add("我的好友");
        friendFragment = new FragmentSelectFriend();
        fragments.add(friendFragment);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void widgetClick(View v) {
        if (null != v) {
            super.widgetClick(v);
            switch (v.getId()) {
                case R.id.btn_cancel: {
                    // A pending share type is reset so a cancelled share leaves no shareType
                    // behind for ShareCallBackService.
                    if (AppLication.shareType != 0) {
                        AppLication.shareType = 0;
                    }
                    finish();
                }
                break;
                case R.id.ok_btn:
                    // Ignored while a request chain is running, so one tap sends only one request.
                    if (!bclick) {
                        btnSubmitclick();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both lists are shared with the pager adapter, so clearing them empties what it holds.
        if (fragtitles != null) {
            fragtitles.clear();
        }
        if (fragments != null) {
            fragments.clear();
        }
    }


    // 通过反射修改Tab的间距
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // The tab strip is reached by reflection because TabLayout does not expose it.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads the private slidingTabIndicator field of the support TabLayout; if the field is absent,
            // tabStrip stays null and the next line throws.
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

        // Converts dips to pixels with the system display metrics and truncates; at density 2, 54
        // dip gives 108 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip, and the margins
            // then space the tabs apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    /**
     * Removes the strip view tagged with pos and the selected friend with UserId struId, then
     * refreshes the count on ok_btn.
     */
    public void delView(int pos, String struId) {
        for (int i = 0; i < selsect_hor_list.getChildCount(); i++) {

            // Tags are set by GetItemView as the position, so each view is matched by the pos
            // value it was created with.
            int tag = (int) selsect_hor_list.getChildAt(i).getTag();

            if (tag == pos) {
                selsect_hor_list.removeView(selsect_hor_list.getChildAt(i));
            }
        }
        if (mAddfriends != null) {
            Iterator<FriendInfo> keys = mAddfriends.iterator();

            while (keys.hasNext()) {

                FriendInfo sm = keys.next();


                // struId is quoted literally and must match the whole UserId, so only the entry
                // with exactly that id is removed.
                Pattern p = Pattern.compile(Pattern.quote(struId));

                Matcher matcher = p.matcher(sm.UserId);
                if (matcher.matches()) {
                    keys.remove();//删除指定成员信息
                }
            }
            ok_btn.setText("确定(" + mAddfriends.size() + ")");
        }

    }

    /**
     * Inflates one avatar for the pick strip, tags it with pos, and records finfo as picked; the
     * caller is left to add the returned view to the layout.
     */
    public View GetItemView(boolean isdef, FriendInfo finfo, int pos) {
        final View v = LayoutInflater.from(this).inflate(R.layout.selsect_friend_list_item, null);
        ImageView headportrait = (ImageView) v.findViewById(R.id.image_item_headportrait);
        v.setTag(pos);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 10, 0);// 4个参数按顺序分别是左上右下
        v.setLayoutParams(lp);
        // With isdef the fixed placeholder image is shown instead of loading finfo.Avatar.
        if (isdef) {
            headportrait.setImageResource(R.mipmap.vac);
        } else {
            ImageLoader.getInstance().displayImage(finfo.Avatar, headportrait, RoundedOptions);
        }

        if (finfo != null) {

            String strtname = finfo.getNickName();
            // Nicknames holding a literal null marker ("null", "(null)" or "{(null)}") are
            // replaced by the anonymous-user label before the friend is stored.
            if (strtname.equals("null") || strtname.equals("(null)") || strtname.equals("{(null)}")) {
                finfo.setNickName("匿名用户");
            }
            mAddfriends.add(finfo);
        }
        ok_btn.setText("确定(" + mAddfriends.size() + ")");

        return v;
    }

    private void btnSubmitclick() {

        // Each branch pairs the pick count with mitype. With no picks, modes 0 and 1 show a
        // prompt, while modes 2 and 3 match no branch, so the tap does nothing.
        if (mAddfriends.size() <= 0 && mitype == 0) {
            ViewInject.toast("请选择邀请入群的人");
        } else if (mAddfriends.size() <= 0 && mitype == 1) {
            ViewInject.toast("请选择邀请加入的人");
        } else if (mAddfriends.size() > 0 && mitype == 0) {
            // setGpInfo must run first, because the create and convert requests send gpteachinfo.
            setGpInfo();
            // The second argument is the first pick's UserId, but every pick is sent, since
            // createNewTeamChat walks all of mAddfriends.
            createNewTeamChat(AppLication.userInfoBean.getUserId(), mAddfriends.get(0).UserId);
        } else if (mAddfriends.size() > 0 && mitype == 1) {
            joinToTheTeamChat();
        } else if (mAddfriends.size() > 0 && mitype == 2) {
            setGpInfo();
            changeP2PToTeamChat(AppLication.userInfoBean.getUserId(), mAddfriends.get(0).UserId);
        } else if (mAddfriends.size() > 0 && mitype == 3) {
            shareToFriends();
        }

    }

    private void setGpInfo() {
        // Builds the team extension with an empty teacher list and the current user as both
        // manager and founder. isOrgUser is "0" for agency accounts and "1" otherwise.
        gpteachinfo = new GroupTeacherInfo();
        gpteachinfo.setTeacherIds("[]");
        gpteachinfo.setManagerId(AppLication.userInfoBean.getUserId());
        gpteachinfo.setFounderId(AppLication.userInfoBean.getUserId());
        gpteachinfo.setOrgId("");
        gpteachinfo.setOrgName("");
        gpteachinfo.setIsOrgUser(mbagency ? "0" : "1");
    }

    private void shareToFriends() {

        if (mAddfriends != null) {
            bclick = true;
            progressBar2.setVisibility(View.VISIBLE);
            // The share type is copied before sending; if it is non-zero, ShareCallBackService is
            // started once with the number of friends reached.
            int itype = AppLication.shareType;
            for (FriendInfo p2pinfo : mAddfriends) {
                // Sends the same shared message to each picked friend's IM account, one call per
                // friend.
                IMManager.DoSendChatMsg(p2pinfo.AccId, 0, Shareinfo, strtype,0);
            }


            if (itype != 0) {
                if (mAddfriends.size() > 0) {
                    ShareCallBackService.startShareCallBack(SelectMemberInChatActivity.this, AppLication.shareType, mAddfriends.size());
                }
            }

            // Sending happens synchronously in the loop above, so the busy state is cleared and
            // the screen closes right away, with no server confirmation.
            bclick = false;
            progressBar2.setVisibility(View.GONE);
            if (strtype.equals("10004")) {
                if (!Shareinfo.getLink().contains("http")) {
                    ViewInject.toast("发送成功");
                } else {
                    ViewInject.toast("分享成功");
                }
            } else {
                ViewInject.toast("分享成功");
            }

            finish();
        }
    }

    /**
     * Joins the picked UserIds with commas and asks the server to add them to info.TId;
     * joinToTheTeamCallBack continues the flow.
     */
    private void joinToTheTeamChat() {

        bclick = true;
        progressBar2.setVisibility(View.VISIBLE);
        String finalUserID = "";
        String finalUserNM = "";
        for (FriendInfo friend : mAddfriends) {
            finalUserID += friend.UserId + ",";

            if (!StringUtils.isEmpty(friend.getMark())) {
                finalUserNM += friend.getMark() + ",";
            } else {
                finalUserNM += friend.getNickName() + ",";
            }

        }

        // Drops the trailing comma, so "u1,u2," becomes "u1,u2"; this needs at least one pick,
        // which btnSubmitclick ensures.
        finalUserID = finalUserID.substring(0, finalUserID.length() - 1);
        finalUserNM.substring(0, finalUserNM.length() - 1);
        KJHttpUtil.httpSetjoinToTheTeamChat(this, info.TId, finalUserID, joinToTheTeamCallBack);

    }

    private void setTeacherBean(String strtmId) {
    }

    /**
     * The group name starts with getShowName() and then lists each pick's remark, or their
     * nickname when the remark is empty. All of it is sent with the joined UserIds and
     * gpteachinfo.
     */
    private void createNewTeamChat(String managerID, String userid) {

        bclick = true;
        progressBar2.setVisibility(View.VISIBLE);
        String finalUserID = "";
        String finalUserNM = getShowName() + ",";
        for (FriendInfo friend : mAddfriends) {

            finalUserID += friend.UserId + ",";

            if (!StringUtils.isEmpty(friend.getMark())) {
                finalUserNM += friend.getMark() + ",";
            } else {
                finalUserNM += friend.getNickName() + ",";
            }
        }

        finalUserID = finalUserID.substring(0, finalUserID.length() - 1);
        finalUserNM = finalUserNM.substring(0, finalUserNM.length() - 1);
        // Names longer than 20 characters are cut to 11 characters plus "..": a 25-character name
        // becomes 13 characters.
        if (finalUserNM.length() > 20) {
            finalUserNM = finalUserNM.substring(0, 11) + "..";
        }
        // Shares its request with changeP2PToTeamChat; only the callback and the name's first
        // entry differ.
        KJHttpUtil.httpSetchangeP2PToTeamChat(this, finalUserNM, finalUserID, gpteachinfo, createNewTeamCallBack);
    }


    private void updateIMExtension(GroupTeacherInfo teaInfo) {

        // Writes gpteachinfo as JSON into the team's NIM Extension field for mstrChatId; the
        // result is only logged and does not block the member fetch.
        NIMClient.getService(TeamService.class).updateTeam(
                mstrChatId,
                TeamFieldEnum.Extension,
                JSON.toJSONString(teaInfo))
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        AutoLog.v("Extension OK");
                    }

                    @Override
                    public void onFailed(int code) {
                        // Code 802 is logged as a missing-permission failure; any other code is
                        // logged as a save error.
                        if (code == 802) {
                            AutoLog.v("Extension No premission");
                        } else {
                            AutoLog.v("Extension Save Err");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // An exception in the extension update clears bclick, so the button
                        // accepts taps again.
                        bclick = false;
                    }
                });

    }

/**
 * Builds the group name from picks only, without getShowName(), then sends the conversion request
 * with P2PToTeamChatCallBack.
 */
private void changeP2PToTeamChat(String managerID, String userid)
    {
        bclick = true;
        progressBar2.setVisibility(View.VISIBLE);
        String finalUserID="";
        String finalUserNM="";
        for (FriendInfo friend : mAddfriends )
        {
            finalUserID+=friend.UserId+",";

            if(!StringUtils.isEmpty(friend.getMark())){
                finalUserNM+=friend.getMark()+",";
            }else{
                finalUserNM+=friend.getNickName()+",";
            }

        }

        finalUserID=finalUserID.substring(0,finalUserID.length()-1);
        finalUserNM=finalUserNM.substring(0,finalUserNM.length()-1);
        // Long names are cut the same way as in createNewTeamChat: over 20 characters becomes the
        // first 11 plus "..".
        if(finalUserNM.length()>20){
            finalUserNM=finalUserNM.substring(0,11)+"..";
        }
        KJHttpUtil.httpSetchangeP2PToTeamChat(this, finalUserNM,finalUserID,gpteachinfo, P2PToTeamChatCallBack);
    }


    /**
     * String.valueOf turns null into "null" before escaping, so every value becomes a
     * single-quoted SQL literal for the where clauses.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Shared final request for the create, convert and invite flows; getMembersCallBack handles
     * its answer.
     */
    private void GetChatMMinfo(String chatid) {

        KJHttpUtil.httpGetTeamMembers(this, chatid, getMembersCallBack);

    }

    /**
     * Broadcasts to the IM service action with type 0. ChatId comes from Coachinfo when present,
     * otherwise from msginfo, and both objects travel as serializable extras, even when msginfo is
     * null.
     */
    void SendBroadcasMsg(Context context, HBChatInfo Coachinfo, MessageInfo msginfo) {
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

    HBChatInfo isChat() {
        for (HBChatInfo info : mDatas) {
            if (TextUtils.isEmpty(info.AccId)) {
                return info;
            }
        }
        return null;
    }

}
