/*
 * Lets the current user hand team ownership to another member of the team whose id arrives as the
 * "ChatId" extra. Members come from the team cache and lose the current user and the owner. They
 * are then sorted by the first pinyin letter of their display names and listed beside a letter
 * side bar. Picking a member asks for confirmation and resolves the member's user id. It then
 * writes the team extension with that id as manager and asks the server to change the owner.
 * Results go back with code 700: "SubmitOK" "1" with "NAME" and "UID" after a transfer, or "0"
 * with empty values on cancel or back.
 */
package com.brirara.shopper.activity.chatschool;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.adapter.ExchangeManagerAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.GroupTeacherInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MemberSort;
import com.brirara.shopper.bean.PinyinComparator;
import com.brirara.shopper.bean.TeamTeacherBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.ChatSchoolPopup;
import com.brirara.shopper.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class ExchangeManagerActivity extends BaseActivity {
    private static final int TYPE_CHAT = 0;
    private static final int TYPE_ROOT = 1;
    ExchangeManagerAdapter adapter;
    @BindView(id = R.id.chat_title_text)
    private TextView titleTv;
    @BindView(click = true, id = R.id.back_rl)
    private RelativeLayout backRl;
    @BindView(click = true, id = R.id.btn_close)
    private Button btn_close;
    String ChatId;
    @BindView(click = true, id = R.id.progressBar2)
    AVLoadingIndicatorView progressBar2;
    @BindView(click = true, id = R.id.ok_btn)
    private Button ok_btn;
    Boolean bclick = false;
    @BindView(id = R.id.selsect_friend_list)
    ListView selsect_friend_list;
    HBChatInfo info;
    /**
     * Members shown in the list. The adapter gets this same list after sorting, so a tapped list
     * position indexes straight into it.
     */
    List<MemberInfo> mGPMember;
    @BindView(id = R.id.dialog)
    private TextView dialog;
    private UserInfoObservable.UserInfoObserver uinfoObserver;
    int mtype = TYPE_CHAT;
    /**
     * User id of the chosen new owner. It is set by SubmitChangeManager or accidCallBack and
     * returned as "UID".
     */
    private String mstruId = "";
    private KJDB db;
    @BindView(id = R.id.sidrbar)
    private SideBar sideBar;
    private CharacterParser characterParser;
    private MemberSort MemberSortComparator;
    private PinyinComparator pinyinComparator;
    /**
     * Display name of the chosen member. It is used in the 806 message and returned as "NAME".
     */
    private String mstrName;
    private String  newTid;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_changemanager);
        ctxbase = this;
        db = SingletonDB.getInstance().db;
    }

    @Override
    public void initData() {
        super.initData();
        // Paired with registerObservers(false) in onDestroy, so the observer is removed when the
        // screen is destroyed.
        registerObservers(true);
        mstrName = "";
        mGPMember = new ArrayList<>();
        mGPMember.clear();
        characterParser = CharacterParser.getInstance();
        MemberSortComparator = new MemberSort();
        ChatId = getIntent().getStringExtra("ChatId");
        // Asynchronous: the list is built in updateTeamMember once the cache answers.
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initWidget() {
        backRl.setVisibility(View.GONE);
        btn_close.setVisibility(View.VISIBLE);
        btn_close.setText("取消");
        titleTv.setText("群主管理员权限转让");

    }

    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
    }

    private void setGPInfo() {
        // Sorting happens before the adapter is built, so adapter rows, side-bar jumps and click
        // positions all follow the sorted order.
        setSortLetters(mGPMember);
        adapter = new ExchangeManagerAdapter(aty, ChatId, mGPMember);
        selsect_friend_list.setAdapter(adapter);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection returns -1 when no member sorts under the touched letter,
                // and in that case the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    selsect_friend_list.setSelection(position);
                }
            }
        });
        selsect_friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name shown in the confirm popup comes from IMManager.doGetTeamName, not from
                // the nickname shown in the row.
                changClick(mGPMember.get(position).accId,IMManager.doGetTeamName(ChatId,mGPMember.get(position).accId));
            }
        });
    }

    private void requestData() {
        TeamDataCache.getInstance().fetchTeamMemberList(ChatId, new SimpleCallback<List<TeamMember>>() {
            @Override
            public void onResult(boolean success, List<TeamMember> members) {
                // On failure or an empty list nothing happens, and the list stays empty.
                if (success) {
                    if ((members != null) && (!members.isEmpty())) {
                        updateTeamMember(members);
                    }
                }
            }
        });
    }

    private void updateTeamMember(List<TeamMember> members) {
        if ((members == null) || (members.isEmpty()))
            return;
        // Drops the current user. The loop breaks right after remove, so the iterator is never
        // advanced after the list changes, which would throw ConcurrentModificationException.
        for (TeamMember tm : members) {
            if (tm.getAccount().equals(AppLication.userInfoBean.getImaccid())) {
                members.remove(tm);
                break;
            }
        }
        // Drops the first member whose type is Owner in the same way, so only non-owners can be
        // picked.
        for (TeamMember tm : members) {
            if (tm.getType() == TeamMemberType.Owner) {
                members.remove(tm);
                break;
            }
        }

        // Keeps only members still in the team. The index i equals the list size here, so add(i,
        // memberInfo) appends in team order.
        int i = 0;
        for (TeamMember tm : members) {
            if (tm.isInTeam()) {
                MemberInfo memberInfo = new MemberInfo();
                memberInfo.accId = tm.getAccount();
                memberInfo.setNickName(getAitName(tm));
                mGPMember.add(i, memberInfo);
                i++;
            }
        }
        setGPInfo();
    }

    /**
     * Picks a display name in this order: the team nickname, then the remark on a local FriendInfo
     * row with IsFriend=1, then the cached user name. When the cache gives back the account
     * itself, no name is known and the anonymous placeholder is used. For example, account "abc"
     * with no team nick, no friend row and a cache answer of "abc" gives the placeholder. A null
     * member gives an empty string.
     */
    public static String getAitName(TeamMember member) {
        if (member == null) {
            return "";
        }
        String memberNick = member.getTeamNick();
        if (StringUtils.isEmpty(memberNick)) {
            List<FriendInfo> nimlist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "AccId=" + sqlLiteral(member.getAccount()) + " AND IsFriend=1");
            if (nimlist.size() > 0 && !StringUtils.isEmpty(nimlist.get(0).getMark())) {
                memberNick = nimlist.get(0).getMark();
            } else {
                String strname = NimUserInfoCache.getInstance().getUserName(member.getAccount());
                if (strname.equals(member.getAccount())) {
                    strname = "匿名用户";
                }
                memberNick = strname;
            }
        }
        return memberNick;
    }

    /**
     * Quotes a value for the hand-built where clauses. sqlEscapeString wraps it in single quotes
     * and doubles inner quotes, so O'Neil becomes 'O''Neil'. String.valueOf first turns a null
     * into the text null.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Fills sortLetters for each member, then sorts the list in place with MemberSort. Empty
     * nicknames are replaced by the anonymous placeholder, and a name whose pinyin is empty gets
     * "#". Otherwise the upper-cased first pinyin letter is passed to MemberInfo.GetSort, for
     * example "Z" for pinyin starting with "zhang".
     */
    private void setSortLetters(List<MemberInfo> mlist) {
        for (int i = 0; i < mlist.size(); i++) {
            String strtemp = mlist.get(i).getNickName();
            if (StringUtils.isEmpty(strtemp)) {
                strtemp = "匿名用户";
                mlist.get(i).setNickName("匿名用户");
            }
            String pinyin = characterParser.getSelling(strtemp);

            if (StringUtils.isEmpty(pinyin)) {
                pinyin = "#";
            }
            String sortString = pinyin.substring(0, 1).toUpperCase();
            mlist.get(i).sortLetters = MemberInfo.GetSort(sortString);
        }
        if (mlist != null && mlist.size() > 0) {
            Collections.sort(mlist, MemberSortComparator);
        }
    }

    /**
     * Linear scan that returns the index of the first member whose user id equals userid, or -1
     * when none does.
     */
    int GetDuplication(List<MemberInfo> mSortList, String userid) {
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

            // Cancel: reports "SubmitOK" "0" with an empty name and id.
            case R.id.btn_close:
                Intent intent = new Intent();
                intent.putExtra("SubmitOK", "0");
                intent.putExtra("NAME", "");
                intent.putExtra("UID", "");
                setResult(700, intent);
                finish();

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showKeyboard(false);
        super.onBackPressed();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports the same cancel result as btn_close before the default key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("SubmitOK", "0");
            intent.putExtra("NAME", "");
            intent.putExtra("UID", "");
            setResult(700, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void registerUserInfoObserver() {
        // The observer is created once and reused across register calls, so unregister removes the
        // same instance. It only redraws rows so that changed user names appear.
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
    private ChatSchoolPopup changeManagerPop;
    private void changClick(String strAccid,String straName) {
		// Stored before the popup opens, because the result extras and the 806 message read it
		// later.
		mstrName = straName;
        changeManagerPop = new ChatSchoolPopup(aty,straName,0,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button is handled; other popup buttons fall through to default.
                switch (v.getId()) {
                    case R.id.btn_yes:
                        SubmitChangeManager(strAccid);
                        changeManagerPop.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        changeManagerPop.showAtLocation(dialog, Gravity.CENTER, 0, 0);
    }

    /**
     * Starts the transfer for an account id. The user id is looked up among the members saved in
     * the local chat record. If it is found, ChangeManager runs at once; otherwise the id is
     * fetched over HTTP and accidCallBack continues.
     */
    void  SubmitChangeManager(String accid){
        progressBar2.setVisibility(View.VISIBLE);
        info = HBChatInfo.GetChatInfo(ChatId);
        info.Members = HBChatInfo.GetMembers(info.memlist);
        // Reset so that an id left over from an earlier pick is never reused for this account.
        mstruId ="";
        for (int i = 0; i < info.Members.size(); i++) {
            if (accid.equals(info.Members.get(i).accId)) {
                mstruId = info.Members.get(i).userId;
                break;
            }
        }
        if (!StringUtils.isEmpty(mstruId)) {
            ChangeManager(mstruId);
        } else {
            KJHttpUtil.httpGetUserIdByAccid(this, accid, accidCallBack);
        }

	}

    /**
     * Image options: rounded corners of radius 10, the head image for empty or failed loads,
     * memory and disk caching, and RGB_565 bitmaps.
     */
    DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.head).displayer(new RoundedBitmapDisplayer(10)).showImageOnFail(R.mipmap.head).cacheInMemory(true).bitmapConfig(android.graphics.Bitmap.Config.RGB_565).cacheOnDisk(true).build();

    HttpCallBack accidCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            String IMbodyVal = HttpHelp.getIMBody(t);
            // A null body means the lookup gave no user. The progress bar is hidden, the server's
            // desc text is shown and the transfer is not started.
            if (IMbodyVal != null) {
                String strname = JSON.parseObject(IMbodyVal).getString("name");
                String struserid = JSON.parseObject(IMbodyVal).getString("userId");
                mstruId = struserid;
                ChangeManager(struserid);
            } else {
                progressBar2.setVisibility(View.GONE);
                ViewInject.toast(JSON.parseObject(t).getString("desc"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // A failed id lookup ends the attempt here, and the screen stays open for another
            // pick.
            ViewInject.toast("群主转让失败！" + strMsg);
            progressBar2.setVisibility(View.GONE);
        }
    };
    public void ChangeManager(String userid) {
        // Looks up the saved teacher record for this user and team. When one exists, the team
        // extension is rewritten with the new owner's id as manager before the owner change is
        // requested. If that request comes back with a non-200 code, changeTeamOwnerCallBack
        // writes the saved manager back through setExtentionInfo.
        List<TeamTeacherBean> list = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class, "userId=" + sqlLiteral(AppLication.userInfoBean.getUserId()) + " AND teamId=" + sqlLiteral(ChatId));
        if (list.size() > 0) {
            TeamTeacherBean tinfo = list.get(0);
            GroupTeacherInfo gpteachinfo = new GroupTeacherInfo();
            // Teacher ids are saved without brackets and are wrapped here to form JSON array text.
            gpteachinfo.setTeacherIds("[" + tinfo.getTeacherIds() + "]");
            gpteachinfo.setManagerId(userid);
            gpteachinfo.setFounderId(tinfo.getFounderId());//创建者id
            gpteachinfo.setOrgId(tinfo.getOrgId());//机构名称ID
            gpteachinfo.setOrgName(tinfo.getOrgName());//机构名称
            gpteachinfo.setIsOrgUser(tinfo.getIsOrgUser());
            updateIMExtension(gpteachinfo);
        }
        // Sent whether or not a teacher record exists.
        KJHttpUtil.httpSetChangeOwnerChat(ctxbase, ChatId, userid, 2, changeTeamOwnerCallBack);
    }
    HttpCallBack changeTeamOwnerCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            progressBar2.setVisibility(View.GONE);
            String code = JSON.parseObject(t).getString("code");
            // Only code "200" counts as success. The member list is then fetched again so the
            // local chat record matches the new owner.
            if (code.equals("200")) {
                ViewInject.toast("群主转让成功");
                KJHttpUtil.httpGetTeamMembers(ExchangeManagerActivity.this, ChatId, getMembersCallBack);
            } else {
                // Any other code restores the extension that ChangeManager wrote.
                setExtentionInfo();
                // 806: the message says the chosen member has reached the limit of group chats
                // they created.
                if (code.equals("806")) {
                    changeManagerPop.dismiss();
                    ViewInject.toast(mstrName+"创建的群聊已达上限，操作失败!");
                    mstrName = "";
                }else{
                    String sdesc = JSON.parseObject(t).getString("desc");
                    // Known desc values map to fixed messages. "check tid" means the chat no
                    // longer exists and "not team member" means the user has left it. Any other
                    // desc is shown as sent.
                    if(StringUtils.isEmpty(sdesc)){
                        ViewInject.toast("服务器错误！"+code);
                    }else if(sdesc.equals("check tid")){
                        ViewInject.toast("该聊天群不存在!");
                    }else if(sdesc.equals("not team member")){
                        ViewInject.toast("你已不在群聊!");
                    }else{
                        ViewInject.toast(JSON.parseObject(t).getString("desc"));
                    }
                }

            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(strMsg);
            progressBar2.setVisibility(View.GONE);
        }
    };
    HttpCallBack getMembersCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            String IMbodyVal = HttpHelp.getIMBody(t);
            if (IMbodyVal != null) {
                List<HBChatInfo> list = db.findAllByWhere(HBChatInfo.class, "TId=" + sqlLiteral(ChatId));
                // The server body is parsed straight into a chat record, which then replaces or
                // creates the row for this team.
                HBChatInfo tmp = JSON.parseObject(IMbodyVal, HBChatInfo.class);
                // Untitled chats get an alias built from the other members' nicknames, each
                // followed by " ,", and the last comma is cut off. Members A and B give "A ,B ,"
                // and then "A ,B ".
                if (StringUtils.isEmpty(tmp.Title)) {
                    tmp.ChatNameAlias = "";
                    for (MemberInfo member : tmp.Members) {
                        if (!member.userId.equals(AppLication.userInfoBean.getUserId())) {
                            tmp.ChatNameAlias = tmp.ChatNameAlias + member.getNickName() + " ,";
                        }
                    }
                    if (!StringUtils.isEmpty(tmp.ChatNameAlias)) {
                        tmp.ChatNameAlias = tmp.ChatNameAlias.substring(0, tmp.ChatNameAlias.length() - 1);
                    }
                }
                Gson gson = new Gson();
                // Members are also serialized into memlist, the field that HBChatInfo.GetMembers
                // reads back in SubmitChangeManager.
                tmp.memlist = HBChatInfo.Memlist2Json(gson, tmp.Members);
                String s = System.currentTimeMillis() / 1000L + "";
                tmp.ChatIcon = "";
                tmp.Weight = 1000;
                tmp.CreatTime = System.currentTimeMillis() + "";
                // An existing row is updated in place; a new row also gets ContentNum 1.
                if (list.size() > 0) {
                    db.update(tmp, "TId=" + sqlLiteral(ChatId));
                } else {
                    tmp.ContentNum = 1;
                    db.save(tmp);
                }
                Intent intent = new Intent();
                intent.putExtra("SubmitOK", "1");
                intent.putExtra("NAME", mstrName);
                intent.putExtra("UID", mstruId);
                setResult(700, intent);
                finish();
            } else {
                // Without a body the owner change has still succeeded, so the caller still gets
                // "SubmitOK" "1".
                finishTransferred();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("获取群成员信息失败！" + strMsg);
            // The owner change already succeeded before this refetch, so a failure here still
            // reports success.
            finishTransferred();
        }
    };

    /**
     * Success result sent without refreshing the local chat record.
     */
    private void finishTransferred() {
        Intent intent = new Intent();
        intent.putExtra("SubmitOK", "1");
        intent.putExtra("NAME", mstrName);
        intent.putExtra("UID", mstruId);
        setResult(700, intent);
        finish();
    }

    /**
     * Rewrites the extension from the saved record with its own managerId, undoing the manager
     * that ChangeManager set.
     */
    private void setExtentionInfo(){
        List<TeamTeacherBean> list = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class, "userId=" + sqlLiteral(AppLication.userInfoBean.getUserId()) + " AND teamId=" + sqlLiteral(ChatId));
        if (list.size() > 0) {
            TeamTeacherBean tinfo = list.get(0);
            GroupTeacherInfo gpteachinfo = new GroupTeacherInfo();
            gpteachinfo.setTeacherIds("[" + tinfo.getTeacherIds() +"]");
            gpteachinfo.setManagerId(tinfo.getManagerId());
            gpteachinfo.setFounderId(tinfo.getFounderId());//创建者id
            gpteachinfo.setOrgId(tinfo.getOrgId());//机构名称ID
            gpteachinfo.setOrgName(tinfo.getOrgName());//机构名称
            gpteachinfo.setIsOrgUser(tinfo.getIsOrgUser());
            updateIMExtension(gpteachinfo);
        }
    }
    private void updateIMExtension(GroupTeacherInfo teaInfo){
        // Sends GroupTeacherInfo as fastjson text into the team's Extension field. Results are
        // only logged, so a failed write neither stops nor changes the transfer.
        NIMClient.getService(TeamService.class).updateTeam(ChatId, TeamFieldEnum.Extension, JSON.toJSONString(teaInfo)).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                AutoLog.v("Extension OK");
            }

            @Override
            public void onFailed(int code) {
                // 802: no permission to update the team
                if (code == 802) {
                    AutoLog.v("Extension No premission");
                } else {
                    AutoLog.v("Extension Save Err");
                }
            }

            @Override
            public void onException(Throwable exception) {
                AutoLog.v("Extension Save Err " + exception);
            }
        });
    }
}
