/*
 * Shows the members of one chat group, sorted by pinyin initial, and lets the user tick some of
 * them; the TYPE extra decides whether the ticks are returned as @ targets, sent to the server as
 * deletions, or sent as the group's teacher list. initData starts two loads that run side by side.
 * The NIM team cache fills the visible list through updateTeamMember and setGPInfo, while an HTTP
 * request stores the group record locally and keeps it in mygtmp. Row clicks keep IsSelect, the
 * avatar chips and mAddGpMember in step. The OK handlers need mygtmp to look up user ids, and the
 * results go back through setResult with code 600.
 */
package com.brirara.shopper.activity.chatschool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.adapter.SeletcTeamMemberAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MemberSort;
import com.brirara.shopper.bean.PinyinComparator;
import com.brirara.shopper.bean.TeamTeacherBean;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.JsonUtil;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.NewRoundAngleImageView;
import com.brirara.shopper.view.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * Function:选择群成员
 */
public class SelectTeamMemberActivity extends BaseActivity {
    /**
     * 汉字转拼音
     */
    private CharacterParser characterParser;
    /**
     * Comparator applied in setSortLetters once every member has its sortLetters set.
     */
    private MemberSort MemberSortComparator;
    /**
     * Members shown in the list after sorting; an index here is also an index into IsSelect and
     * the tag of that member's chip.
     */
    private List<MemberInfo> mGPMember;
    /**
     * Hash codes of the user ids chosen as teachers, joined into the TEANAMES result when the role
     * request succeeds.
     */
    private List<String> SelectTeaList;
    /**
     * Members passed in under "InAtMember"; in modes 2 and 3 they are ticked when the list is
     * built, and the value may be null.
     */
    private List<MemberInfo> mInaddMember;
    /**
     * Current selection, returned as "AtMember". Because it is static, all instances share it, and
     * initData replaces it with a fresh list.
     */
    public static List<MemberInfo> mAddGpMember;
    private int mtype = TYPE_CHAT;
    @BindView(id = R.id.selsect_friend_list)
    ListView selsect_friend_list;
    private SeletcTeamMemberAdapter adapter;
    @BindView(id = R.id.dialog)
    private TextView dialog;
    @BindView(id = R.id.sidrbar)
    private SideBar sideBar;// findview SideBar
    private PinyinComparator pinyinComparator;
    @BindView(id = R.id.selsect_hor_list)
    LinearLayout selsect_hor_list;
    /**
     * Own IM account id; it is left out of the list and sent as the operator of a deletion. It
     * stays empty until it is known, and while it is empty a deletion stops with an error toast.
     */
    private String mstrme;
    /**
     * OK only acts while this is false.
     */
    private Boolean bclick = false;

    @BindView(id = R.id.ok_btn, click = true)
    private Button ok_btn;

    @BindView(id = R.id.back_rl, click = true)
    private RelativeLayout backRl;

    @BindView(id = R.id.btn_close, click = true)
    private Button btn_close;

    @BindView(id = R.id.progressBar2, click = true)
    AVLoadingIndicatorView progressBar2;

    private static final int TYPE_CHAT = 0;
    private static final int TYPE_ROOT = 1;
    /**
     * Group id from the "ChatId" extra; it keys the cache fetch, the HTTP calls and the local
     * HBChatInfo rows.
     */
    private String ChatId;
    private String newTid;
    private UserInfoObservable.UserInfoObserver uinfoObserver;
    /**
     * One flag per entry of mGPMember, rebuilt in setGPInfo and shared by reference with the
     * adapter.
     */
    boolean[] IsSelect;
    @BindView(id = R.id.chat_title_text)
    private TextView titleTv;
    private ProgressDialog progressDialog;
    /**
     * Server copy of the group, including its Members; the at, delete and teacher handlers match
     * selected accIds against it to find userIds.
     */
    private HBChatInfo mygtmp;
    private KJDB db;
    /**
     * Image options with rounded corners of radius 10, the head image for empty or failed loads,
     * memory and disk caching and RGB_565 bitmaps.
     */
    DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.head)
            .displayer(new RoundedBitmapDisplayer(10)).showImageOnFail(R.mipmap.head).cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_at_teammember);
        // The shared database is taken here so that the member callbacks can read and write
        // HBChatInfo rows.
        ctxbase = this;
        // 初始化DB
        this.db = SingletonDB.getInstance().db;
    }

    @Override
    public void initData() {
        // Resets the lists, works out the own account id, reads the mode extras, then starts both
        // member loads and the user-info observer.
        super.initData();
        characterParser = CharacterParser.getInstance();
        MemberSortComparator = new MemberSort();
        mGPMember = new ArrayList<MemberInfo>();
        mGPMember.clear();
        SelectTeaList = new ArrayList<String>();
        mAddGpMember = new ArrayList<MemberInfo>();
        mAddGpMember.clear();
        mstrme = "";
        // When the profile has no IM account id, one is requested using the nickname (or the
        // anonymous label) and the icon; getTokenCallBack stores the id it gets back.
        if (!StringUtils.isEmpty(AppLication.userInfoBean.getImaccid())) {
            mstrme = AppLication.userInfoBean.getImaccid();
        } else {
            String strinName = "";
            if (StringUtils.isEmpty(AppLication.userInfoBean.getNickname())) {
                strinName = "匿名用户";
            } else {
                strinName = AppLication.userInfoBean.getNickname();
            }

            // With no icon, the default avatar path under the file host is sent instead.
            String s = StringUtils.isEmpty(AppLication.userInfoBean.getIconImg()) ? com.brirara.shopper.configer.Configer.HTTP_HOST_FILE + "M00/04/8F/default_avatar.png" : AppLication.userInfoBean.getIconImg();

            KJHttpUtil.httpgetUserToken(SelectTeamMemberActivity.this, AppLication.userInfoBean.getUserId(), strinName, s, getTokenCallBack);
        }

        // Modes: 0 and 3 pick members to @, 1 deletes members, 2 sets group teachers. Only 0 and 1
        // have named constants (TYPE_CHAT and TYPE_ROOT).
        mtype = getIntent().getIntExtra("TYPE", TYPE_CHAT);
        ChatId = getIntent().getStringExtra("ChatId");
        // Unchecked cast of the serialized extra; the value is null when the caller sent none, and
        // setGPInfo checks for that.
        mInaddMember = (List<MemberInfo>) getIntent().getSerializableExtra("InAtMember");

        // The cache load that fills the list and the HTTP load that fills mygtmp are not ordered,
        // so the list can show before mygtmp exists and OK then shows the data-error toast.
        requestData();
        // Refreshes the adapter when NIM user info changes, so names and avatars update; onDestroy
        // undoes this.
        registerObservers(true);
        KJHttpUtil.httpGetTeamMembers(this, ChatId, getMembersCallBack);
    }

    /**
     * Takes "accid" from the IM body of the token response into mstrme. If the body is null,
     * mstrme stays empty.
     */
    HttpCallBack getTokenCallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            String IMbodyVal = HttpHelp.getIMBody(t);
            if (IMbodyVal != null) {
                mstrme = JSON.parseObject(IMbodyVal).getString("accid").toString();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };

    /**
     * Handles the delete response. On code 200 with an empty "fail" field it sets result 600 with
     * TEANAMES "OK" and refetches the group, and that refetch closes the screen. Otherwise it
     * names the members that failed and reloads everything.
     */
    HttpCallBack setDelCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(SelectTeamMemberActivity.this, "删除中……");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            if (JSON.parseObject(t).getString("code").equals("200")) {
                String strinfo = JSON.parseObject(t).getString("info");
                String strsuc = JSON.parseObject(strinfo).getString("success");
                String strerr = JSON.parseObject(strinfo).getString("fail");
                if (StringUtils.isEmpty(strerr)) {
                    ViewInject.toast("群成员删除成功");
                    Intent intent = new Intent();
                    intent.putExtra("TEANAMES", "OK");
                    intent.putExtra("TYPE", mtype);
                    setResult(600, intent);

                    GetgroupChatinfo(ChatId);

                } else {
                    // Builds the failure toast from each member whose "@accId" appears in the fail
                    // text. Example: a fail text containing "@abc" where member abc is named Li
                    // gives "Duang，Li、"; the last character is cut to give "Duang，Li", and then
                    // the retry message is appended.
                    String text = strerr;
                    String strpop = "Duang，";
                    for (MemberInfo sm : mGPMember) {
                        Pattern p = Pattern.compile("@" + sm.accId);
                        Matcher matcher = p.matcher(text);
                        if (matcher.find()) {
                            strpop = strpop + sm.getNickName() + "、";
                        }
                    }
                    strpop = strpop.substring(0, strpop.length() - 1);
                    strpop = strpop + "删除失败，高抬贵手再试一次哦！";
                    // Clears the selection and reloads both lists so the screen reflects the group
                    // as the server now has it.
                    resetdelerr();
                    ViewInject.toast(strpop);
                }
            } else {
                ViewInject.toast(JSON.parseObject(t).getString("errDesc"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("请检查网络！" + errorNo + strMsg);
        }
    };


    /**
     * Parses "info" into an HBChatInfo and fills memlist from Members. It fixes ChatIcon, Weight
     * and kicking, then updates the local row for this TId or, if none exists, saves a new one
     * stamped with the current millis. The object is kept in mygtmp, and the IM service is told to
     * refresh the group.
     */
    HttpCallBack getMembersCallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(SelectTeamMemberActivity.this, "加载中……");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // This dismiss has no null check, unlike the dismiss in the other callbacks.
            progressDialog.dismiss();
            if (JSON.parseObject(t).getString("code").equals("200")) {

                String IMbodyVal = JSON.parseObject(t).getString("info");
                if (IMbodyVal != null) {

                    // Group ids are quoted through sqlLiteral before being placed in the where
                    // clause.
                    List<HBChatInfo> list = db.findAllByWhere(HBChatInfo.class, "TId='" + sqlLiteral(ChatId) + "'");
                    mygtmp = JSON.parseObject(IMbodyVal, HBChatInfo.class);
                    Gson gson = new Gson();
                    // memlist holds Members as JSON for storage; updateTeamMember reads it back
                    // with GetMembers.
                    mygtmp.memlist = HBChatInfo.Memlist2Json(gson, mygtmp.Members);
                    mygtmp.ChatIcon = "";
                    mygtmp.Weight = 1000;
                    mygtmp.kicking = 1;
                    if (list.size() > 0) {
                        db.update(mygtmp, "TId='" + sqlLiteral(mygtmp.TId) + "'");
                    } else {
                        mygtmp.CreatTime = "" + System.currentTimeMillis();
                        db.save(mygtmp);
                    }
                    SendGroupMsg(ChatId, 1);
                }
            } else {
                // Errors from this endpoint carry their text under "desc", not under "errDesc".
                ViewInject.toast(JSON.parseObject(t).getString("desc"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("请检查网络！" + errorNo + strMsg);
        }
    };

    /**
     * Used after a successful deletion. It persists the refreshed group in the same way as
     * getMembersCallBack, but does not touch mygtmp. It then broadcasts and closes even when the
     * IM body is null. On failure only a toast is shown and the screen stays open.
     */
    HttpCallBack getNewMembersCallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            String IMbodyVal = HttpHelp.getIMBody(t);
            if (IMbodyVal != null) {
                List<HBChatInfo> list = db.findAllByWhere(HBChatInfo.class, "TId='" + sqlLiteral(ChatId) + "'");
                HBChatInfo tmp = JSON.parseObject(IMbodyVal, HBChatInfo.class);
                Gson gson = new Gson();
                tmp.memlist = HBChatInfo.Memlist2Json(gson, tmp.Members);
                tmp.ChatIcon = "";
                tmp.Weight = 1000;
                tmp.kicking = 1;
                if (list.size() > 0) {
                    db.update(tmp, "TId='" + sqlLiteral(tmp.TId) + "'");
                } else {
                    tmp.CreatTime = "" + System.currentTimeMillis();
                    db.save(tmp);
                }
            }
            SendGroupMsg(ChatId, 1);
            finish();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("获取成员信息失败");
        }
    };

    /**
     * This endpoint reports success through "status" equal to "SUCCESS". TEANAMES carries the
     * hashed teacher ids joined by commas, or "1" when none were chosen, so the caller always
     * receives a non-empty value. Example: ["a1","b2"] gives "a1,b2".
     */
    HttpCallBack setAgentCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(SelectTeamMemberActivity.this, "设置中……");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            AutoLog.d("ssss:" + t);
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                ViewInject.toast("群教师设置成功");
                Intent intent = new Intent();
                String strs = listToString(SelectTeaList);
                if (StringUtils.isEmpty(strs)) {
                    strs = "1";
                }
                intent.putExtra("TEANAMES", strs);
                intent.putExtra("TYPE", mtype);
                setResult(600, intent);
                finish();
            } else {
                ViewInject.toast(JSON.parseObject(t).getString("errDesc"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            progressDialog.dismiss();
            ViewInject.toast("请检查网络！" + errorNo + strMsg);
        }
    };

    @Override
    public void initWidget() {
        // Swaps the back layout for a close button and titles the screen by mode; modes outside 0
        // to 3 keep the layout's own title.
        backRl.setVisibility(View.GONE);
        btn_close.setVisibility(View.VISIBLE);
        btn_close.setText("关闭");
        switch (mtype) {
            case TYPE_CHAT:
            case 3:
                titleTv.setText("选择@的群用户");
                break;
            case TYPE_ROOT:
                titleTv.setText("删除成员");
                break;
            case 2:
                titleTv.setText("群教师设置");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * true registers the user-info observer and false unregisters it.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the observer registered in initData.
        super.onDestroy();
        registerObservers(false);
    }

    /**
     * 填充群组成员适配器
     */
    private void setGPInfo() {
        // 根据a-z进行排序
        setSortLetters(mGPMember);

        // Built only after sorting, so index j here matches the sorted mGPMember.
        IsSelect = new boolean[mGPMember.size()];
        for (int i = 0; i < IsSelect.length; i++) {
            IsSelect[i] = false;
        }

        // Ticks the passed-in members in modes 2 and 3 by accId. Each one matches at most one row,
        // gets a chip tagged with that row's index, and is added to the selection.
        if ((mtype == 3 || mtype == 2) && mInaddMember != null) {
            for (int i = 0; i < mInaddMember.size(); ++i) {
                String straccid = mInaddMember.get(i).accId;
                for (int j = 0; j < mGPMember.size(); ++j) {
                    if (straccid.equals(mGPMember.get(j).accId)) {
                        IsSelect[j] = true;
                        selsect_hor_list.addView(GetItemView(false, mGPMember.get(j), j), selsect_hor_list.getChildCount());
                        mAddGpMember.add(mGPMember.get(j));
                        break;
                    }
                }
            }
        }
        // The adapter holds this same IsSelect array; clicks still push it again through
        // SetSelect.
        adapter = new SeletcTeamMemberAdapter(aty, ChatId, mGPMember, IsSelect);
        selsect_friend_list.setAdapter(adapter);
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    selsect_friend_list.setSelection(position);
                }
            }
        });
        selsect_friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles one row. Deselecting removes the chip tagged with this position and the
                // same MemberInfo object from the selection. Selecting appends both. The OK label
                // then shows the new count.
                if (IsSelect[position]) {
                    IsSelect[position] = false;
                    delView(position);
                    mAddGpMember.remove(mGPMember.get(position));
                    ok_btn.setText("确定(" + mAddGpMember.size() + ")");
                } else {
                    IsSelect[position] = true;
                    selsect_hor_list.addView(GetItemView(false, mGPMember.get(position), position), selsect_hor_list.getChildCount());
                    mAddGpMember.add(mGPMember.get(position));
                    ok_btn.setText("确定(" + mAddGpMember.size() + ")");
                }

                adapter.SetSelect(IsSelect);
                adapter.notifyDataSetChanged();
            }
        });
    }


    @SuppressWarnings("serial")
    private void requestData() {
        // Fetches the members through the NIM team cache; a failed or empty result leaves the list
        // as it was.
        TeamDataCache.getInstance().fetchTeamMemberList(ChatId, new SimpleCallback<List<TeamMember>>() {
            @Override
            public void onResult(boolean success, List<TeamMember> result) {
                if (success && result != null && !result.isEmpty()) {
                    updateTeamMember(result);
                }
            }
        });

    }

    /**
     * 更新讨论组成员
     *
     * @param result
     */
    private void updateTeamMember(List<TeamMember> result) {
        // Turns the NIM team members into sorted MemberInfo rows. In mode 3 it also drops
        // teachers, and then it builds the adapter.
        if (result == null || result.isEmpty())
            return;
        // Drops the profile's own account. The break right after remove stops the loop before its
        // iterator runs over the changed list.
        for (TeamMember tm : result) {
            if (tm.getAccount().equals(AppLication.userInfoBean.getImaccid())) {
                result.remove(tm);
                break;
            }
        }
        mGPMember.clear();
        int i = 0;
        for (TeamMember tm : result) {
            // Keeps only members still in the group, skipping mstrme again in case it came from
            // the token request rather than the profile.
            if (tm.isInTeam()) {
                if (tm.getAccount().equals(mstrme)) {
                    continue;
                }
                MemberInfo memberInfo = new MemberInfo();
                memberInfo.accId=tm.getAccount();
                memberInfo.setNickName(getAitName(tm));
                // Inserting at i, which counts the rows added so far, appends in the cache's
                // order.
                mGPMember.add(i, memberInfo);
                i++;
            }
        }
        // Mode 3 hides teachers from the @ list: members with MemberRole 2 in the stored group
        // record, plus any user whose hashed id appears in this user's saved TeamTeacherBean for
        // the group.
        if (mtype == 3) {
            HBChatInfo info = HBChatInfo.GetChatInfo(ChatId);
            if (info != null) {
                info.Members = HBChatInfo.GetMembers(info.memlist);
                List<String> teacherAccIds=new ArrayList<>();
                for (int m=0;m<info.Members.size();m++){
                    if (info.Members.get(m).MemberRole==2){
                        teacherAccIds.add(info.Members.get(m).accId);
                    }
                }
                List<TeamTeacherBean> list = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class, "userId='" + sqlLiteral(AppLication.userInfoBean.getUserId()) + "' AND teamId='" + sqlLiteral(ChatId) + "'");
                if (list.size() > 0 ) {
                    if (!StringUtils.isEmpty(list.get(0).getTeacherIds())) {
                        // Saved teacher ids are comma separated and lose their spaces first; for
                        // example, "h1, h2" becomes ["h1","h2"].
                        List<String> teacherIds = Arrays.asList(list.get(0).getTeacherIds().replace(" ", "").split(","));
                        for (int n=0;n<teacherIds.size();n++) {
                            for (int m=0;m<info.Members.size();m++){
                                if (teacherIds.get(n).equals(JsonUtil.getHashCode(info.Members.get(m).userId))) {
                                    teacherAccIds.add(info.Members.get(m).accId);
                                }
                            }
                        }
                    }
                    // Each teacher accId removes at most one matching row.
                    for (int j=0;j<teacherAccIds.size();j++) {
                        for (int k=0;k<mGPMember.size();k++){
                            if (teacherAccIds.get(j).equals(mGPMember.get(k).accId)) {
                                mGPMember.remove(k);
                                break;
                            }
                        }
                    }
                } else {
                    for (int j=0;j<teacherAccIds.size();j++) {
                        for (int k=0;k<mGPMember.size();k++){
                            if (teacherAccIds.get(j).equals(mGPMember.get(k).accId)) {
                                mGPMember.remove(k);
                                break;
                            }
                        }
                    }
                }
            }
        }

        setGPInfo();
    }

    /**
     * 获取@显示的名字：优先群昵称，否则用户名
     */
    public static String getAitName(final TeamMember member) {
        // Shows the group nickname first, and otherwise the name from the NIM cache. If the cache
        // name equals the account id, the anonymous label is used instead. A null member gives "".
        if (member == null) {
            return "";
        }
        String memberNick = member.getTeamNick();
        if (StringUtils.isEmpty(memberNick)) {
            String strname = NimUserInfoCache.getInstance().getUserName(member.getAccount());
            if (strname.equals(member.getAccount())) {
                strname = "匿名用户";
            }
            memberNick = strname;
        }
        return memberNick;
    }

    /**
     * 填充数据 给list赋值
     */
    private void setSortLetters(List<MemberInfo> mlist) {
        // Gives every member a sortLetters value from the first pinyin letter in upper case, or
        // "#" when there is no pinyin. Empty nicknames are replaced with the anonymous label in
        // the model as well, and the list is then sorted in place.
        for (int i = 0; i < mlist.size(); i++) {
            String strname = mlist.get(i).getNickName();
            if (StringUtils.isEmpty(strname)) {
                strname = "匿名用户";
                mlist.get(i).setNickName("匿名用户");
            }
            String pinyin = characterParser.getSelling(strname);
            if (StringUtils.isEmpty(pinyin)) {
                pinyin = "#";
            }
            // Example: a name whose pinyin starts with "z" passes "Z" to MemberInfo.GetSort.
            mlist.get(i).sortLetters = MemberInfo.GetSort(pinyin.substring(0, 1).toUpperCase());
        }
        if (mlist != null && mlist.size() > 0) {
            Collections.sort(mlist, MemberSortComparator);
        }
    }

    void delView(int pos) {
        // Removes chips whose tag equals the given list position; GetItemView sets that tag.
        for (int i = 0; i < selsect_hor_list.getChildCount(); ++i) {
            int tag = (Integer) selsect_hor_list.getChildAt(i).getTag();
            if (tag == pos) {
                selsect_hor_list.removeView(selsect_hor_list.getChildAt(i));
            }
        }
    }

    View GetItemView(boolean isdef, MemberInfo info, int pos) {
        // Inflates a chip tagged with the member's list position, with 10 px margins on the left
        // and right. isdef shows the fixed vac image instead of loading the avatar for accId.
        View v = LayoutInflater.from(this).inflate(R.layout.selsect_friend_list_item, null);
        NewRoundAngleImageView headportrait = (NewRoundAngleImageView) v.findViewById(R.id.image_item_headportrait);
        v.setTag(pos);
        // 构建一个RelativeLayout的布局参数
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 10, 0);
        // 为条目设置这个布局参数
        v.setLayoutParams(lp);
        if (isdef) {
            headportrait.setImageResource(R.mipmap.vac);
        } else {

            headportrait.loadBuddyAvatar(info.accId);
        }
        return v;
    }

    /**
     * 群成员查重
     *
     * @return
     */
    int GetDuplication(List<MemberInfo> mSortList, String userid) {
        // Linear search by userId; returns the first index or -1.
        for (int i = 0; i < mSortList.size(); i++) {
            if (mSortList.get(i).getUserId().equals(userid)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // OK runs the handler for the current mode; close empties the selection and returns an
            // empty AtMember list with code 600.
            case R.id.ok_btn:
                if (!bclick) {
                    btn_OKClick();
                }
                break;
            case R.id.btn_close:
                mAddGpMember.clear();
                Intent intent = new Intent();
                intent.putExtra("AtMember", (Serializable) mAddGpMember);
                intent.putExtra("TYPE", mtype);
                setResult(600, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling.
        showKeyboard(false);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key down, the screen returns an empty selection with code 600 in the same way as
        // the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mAddGpMember.clear();
            Intent intent = new Intent();
            intent.putExtra("AtMember", (Serializable) mAddGpMember);
            intent.putExtra("TYPE", mtype);
            setResult(600, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void registerUserInfoObserver() {
        // The observer is created only once, so unregister removes the same instance that register
        // added.
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            };
        }

        UserInfoHelper.registerObserver(uinfoObserver);
    }

    private void unregisterUserInfoObserver() {
        if (uinfoObserver != null) {
            UserInfoHelper.unregisterObserver(uinfoObserver);
        }
    }

    private void btn_OKClick() {
        // Chooses the confirm handler by mode.
        switch (mtype) {
            case TYPE_CHAT:
            case 3:
                atCallback();
                break;
            case TYPE_ROOT:
                delCallback();
                break;
            case 2:
                setTeacherCallback();
                break;
            default:
                break;
        }
    }

    private void atCallback() {
        // Needs a selection and mygtmp. It copies the userId of the matching Members entry onto
        // each selected member, so the caller gets both ids; a member with no match keeps its old
        // userId.
        if (mAddGpMember.size() <= 0) {
            ViewInject.toast("请选择需要@的人");
        } else if (mygtmp == null) {
            ViewInject.toast("数据错误，请稍后再试！");
        } else {
            for (int i = 0; i < mAddGpMember.size(); ++i) {
                for (int j = 0; j < mygtmp.Members.size(); ++j) {
                    if (mAddGpMember.get(i).accId.equals(mygtmp.Members.get(j).accId)) {
                        mAddGpMember.get(i).accId = mygtmp.Members.get(j).accId;
                        mAddGpMember.get(i).userId = mygtmp.Members.get(j).userId;
                        break;
                    }
                }
            }

            Intent intent = new Intent();
            intent.putExtra("AtMember", (Serializable) mAddGpMember);
            intent.putExtra("TYPE", mtype);
            setResult(600, intent);
            finish();
        }

    }

    private void delCallback() {
        // Joins the accIds of selected members that appear in mygtmp.Members and drops the
        // trailing comma ("a,b," becomes "a,b"). The request is sent only once mstrme is known.
        if (mAddGpMember.size() > 0 && mygtmp == null) {
            ViewInject.toast("数据错误，请稍后再试！");
        } else if (mAddGpMember.size() > 0) {
            String strdelaccids = "";
            for (int i = 0; i < mAddGpMember.size(); ++i) {
                for (int j = 0; j < mygtmp.Members.size(); ++j) {
                    if (mAddGpMember.get(i).accId.equals(mygtmp.Members.get(j).accId)) {
                        strdelaccids = strdelaccids + mygtmp.Members.get(j).accId + ",";
                    }
                }
            }
            if (strdelaccids.length() > 0) {
                strdelaccids = strdelaccids.substring(0, strdelaccids.length() - 1);
            }

            if (StringUtils.isEmpty(mstrme)) {
                ViewInject.toast("数据错误，请稍后再试！");
            } else {

                KJHttpUtil.httpSetGroupDelUser(this, mstrme, strdelaccids, ChatId, setDelCallBack);
            }
        } else {
            ViewInject.toast("请先选择要删除的群成员！");
        }
    }

    private void setTeacherCallback() {
        // Sends raw userIds in the role request and keeps their hashes for the result. With
        // nothing selected, the request still goes out with an empty user list.
        if (mAddGpMember.size() > 0 && mygtmp == null) {
            ViewInject.toast("数据错误，请稍后再试！");
        } else if (mAddGpMember.size() > 0) {
            List<String> SelTeaList = new ArrayList<String>();
            SelTeaList.clear();
            SelectTeaList.clear();
            for (int i = 0; i < mAddGpMember.size(); ++i) {
                for (int j = 0; j < mygtmp.Members.size(); ++j) {
                    if (mAddGpMember.get(i).accId.equals(mygtmp.Members.get(j).accId)) {
                        SelTeaList.add(mygtmp.Members.get(j).userId);
                        SelectTeaList.add(JsonUtil.getHashCode(mygtmp.Members.get(j).userId));
                        break;
                    }
                }
            }
            KJHttpUtil.httpSetGroupUserRole(this,
                    listToString(SelTeaList),
                    ChatId, setAgentCallBack);
        } else {
            KJHttpUtil.httpSetGroupUserRole(this,
                    "",
                    ChatId, setAgentCallBack);
        }

    }

    private static String sqlLiteral(Object value) {
        // Doubles single quotes for the SQL string literal, so O'Neil becomes O''Neil; null
        // becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    private String listToString(List<String> list) {
        // Joins with commas and no trailing comma; ["a","b"] gives "a,b", an empty list gives ""
        // and null gives null.
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }

    //IM群消息通知
    void SendGroupMsg(String Tid, int inum) {
        // Broadcasts to the IM service action with type 4, the group id and INum; the added Bundle
        // holds no keys.
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 4);
        intent.putExtra("ChatId", Tid);
        intent.putExtra("INum", inum);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        sendBroadcast(intent);

    }

    //获取群信息
    void GetgroupChatinfo(String chatid) {
        // Refetches the group through getNewMembersCallBack, which closes the screen afterwards.
        KJHttpUtil.httpGetTeamMembers(this, chatid, getNewMembersCallBack);
    }

    /**
     * The member lists, the selection and its chips are emptied before reloading.
     */
    private void resetdelerr() {
        // mInaddMember is cleared as well, so the reload does not tick the earlier selection
        // again; setGPInfo rebuilds IsSelect, and both loads start over.
        if (mInaddMember != null) {
            mInaddMember.clear();
        }
        mGPMember.clear();
        mAddGpMember.clear();
        selsect_hor_list.removeAllViews();
        ok_btn.setText("确定(" + mAddGpMember.size() + ")");
        requestData();
        KJHttpUtil.httpGetTeamMembers(this, ChatId, getMembersCallBack);
    }
}
