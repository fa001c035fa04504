/*
 * Lets the user pick friends from a pinyin-sorted list and then acts on the selection according to
 * the TYPE extra: 0 creates a new group, 1 invites into an existing group, 2 turns a one-to-one
 * chat into a group, and 3 shares a message. initData builds the friend list and a parallel
 * IsSelect array, and initWidget binds both to the adapter. Each tap keeps IsSelect, the static
 * addfriends list and the strip of avatars above the list in step. The OK button sends one request
 * for the current mode. The create and invite requests then call GetChatMMinfo, which saves the
 * group locally, notifies the chat screen or the IM service, and finishes the activity.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.SelectFriendInChatAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.CoachChatInfo;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.bean.PinyinComparator;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.TeamIcon;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

// 新创建暂无聊天记录的可直接跳转 , 显示已创建在群列表中 , 结束当前页
public class SelectFriendInChatActivity extends BaseActivity {

    /**
     * Group being invited into, loaded from ChatId for types 1 and 2; its Members list is filled
     * from memlist so that existing members can be filtered out.
     */
    CoachChatInfo info;
    /**
     * Friends shown in the list; an index into it is a list position and also an index into
     * IsSelect.
     */
    List<FriendInfo> mfriends;
    /**
     * Selection flag for each entry of mfriends, created in initData with the same length; the
     * click listener passes it to the adapter after every toggle.
     */
    boolean[] IsSelect;
    @BindView(id = R.id.sidrbar)
    private SideBar sideBar;
    @BindView(id = R.id.dialog)
    private TextView dialog;
    @BindView(id = R.id.chat_title_text)
    private TextView titleTv;// 顶部标题
    @BindView(click = true, id = R.id.back_rl)
    private RelativeLayout backRl;//返回按钮
    @BindView(click = true, id = R.id.ok_btn)
    private Button ok_btn;
    @BindView(id = R.id.selsect_friend_list)
    ListView selsect_friend_list;
    @BindView(id = R.id.selsect_hor_list)
    LinearLayout selsect_hor_list;
    @BindView(click = true, id = R.id.progressBar2)
    AVLoadingIndicatorView progressBar2;
    /**
     * Set while a request is in flight; widgetClick ignores the OK button until a failure or a
     * non-200 reply resets it.
     */
    Boolean bclick = false;
    /**
     * Screen mode read from the TYPE extra; it picks the title, the data loaded and the action run
     * on OK.
     */
    int type = 0;

    private CharacterParser characterParser;
    SelectFriendInChatAdapter adapter;
    private PinyinComparator pinyinComparator;

    /**
     * Name text from the MARK extra (type 2), put after the user's own name in the new group name.
     */
    String strmark;
    private KJDB db;
    /**
     * Avatar options: the head image stands in for an empty or failed URI, corners are rounded
     * with radius 10, and the bitmap is cached in memory and on disk.
     */
    DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.head).displayer(new RoundedBitmapDisplayer(10)).showImageOnFail(R.mipmap.head).cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

    /**
     * Endpoint used both to create a new group and to turn a one-to-one chat into a group.
     */
    String CreatChat = com.brirara.shopper.configer.Configer.IM_HOST + "/Group/Creat";
    /**
     * Endpoint queried after create or invite for the group's member details.
     */
    String ChatInfo = com.brirara.shopper.configer.Configer.IM_HOST + "/Group/MemberInfo";

    /**
     * Endpoint that adds members to an existing group, called by InviteFriend.
     */
    String Invitation=com.brirara.shopper.configer.Configer.IM_HOST + "/Group/Join";
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_selectfriendinchat);
        ctxbase = this;
        // Shared database handle, used by initData, so setRootView must run before it.
        db = SingletonDB.getInstance().db;
    }

    /**
     * Selected friends in the order they were tapped; initData gives it a fresh empty list each
     * time the screen is built.
     */
    public static List<FriendInfo> addfriends;

    SharedMessageBean Shareinfo;
    String strtype;
    @Override
    public void initData() {
        super.initData();


        // Mode defaults to 0 (create a group) when no TYPE extra is given.
        type=getIntent().getIntExtra("TYPE",0);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        if(type==0){
            // Create mode reuses MainActivity's friend list without filtering and loads all local
            // chats, newest weight first, for isChat.
            mfriends = MainActivity.mfriends;
            //查询所有群聊信息
            mDatas = db.findAll(CoachChatInfo.class, "Weight desc , CreatTime desc");
        }else if(type==3){
            // Share mode takes the payload and its kind from the intent and lists every friend row
            // with IsFriend=1.
            Shareinfo=(SharedMessageBean)getIntent().getSerializableExtra("ShareInfo");
            strtype=getIntent().getStringExtra("ShareType");
            mfriends=filledData(null,null);
        }else{
            // Types 1 and 2 both need the existing chat; for type 2 ChatId is also matched against
            // friend UserIds so the chat partner is left out of the list.
            ChatId = getIntent().getStringExtra("ChatId");
            info=CoachChatInfo.GetChatInfo(ChatId);
            info.Members=CoachChatInfo.GetMembers(info.memlist);

            if(type==2){
                strmark = getIntent().getStringExtra("MARK");
                List<FriendInfo> infost=db.findAll(FriendInfo.class,"AccId="+DatabaseUtils.sqlEscapeString(ChatId));
                if(infost.size()>0){
                    MemberInfo ssinfo=new MemberInfo();
                    ssinfo.userId=infost.get(0).getUserId();
                }
                mfriends=filledData(null,null);
            }else{
                // Invite mode removes friends who are already members, so only people outside the
                // group can be picked.
                mfriends=filledData(info.Members,null);
            }
        }
        //查询所有朋友信息
        if (AppLication.isIMLogin == 0) {
            // When the IM login flag is 0 this replaces whatever list the mode built, whatever the
            // type, with the IsFriend=10 rows.
            mfriends = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "IsFriend=10");
        }
        // IsSelect is sized only after mfriends is final, so positions stay aligned even after the
        // override above.
        IsSelect = new boolean[mfriends.size()];
        for (int i = 0; i < IsSelect.length; i++) {
            IsSelect[i] = false;
        }
        addfriends=new ArrayList<>();
        addfriends.clear();
    }

    List<CoachChatInfo> mDatas;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        backRl.setVisibility(View.VISIBLE);
        // Title per mode: start group chat for 0, share to friends for 3, invite into group for 1
        // and 2.
        if(type==0){
            titleTv.setText("发起群聊");
        }else if(type==3){
            titleTv.setText("分享至好班好友");
        }
        else{
            titleTv.setText("邀请入群");
        }


        //添加默认图标
        selsect_hor_list.addView(GetItemView(true,null,-1));
        adapter = new SelectFriendInChatAdapter(aty, mfriends,IsSelect);
        selsect_friend_list.setAdapter(adapter);

        //设置右侧的触摸监听
        sideBar.setTextView(dialog);
        // Jumps the list to the first friend under the touched letter; -1 means no friend has that
        // sort letter, and the list stays where it is.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    selsect_friend_list.setSelection(position);
                }
            }
        });

        selsect_friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second tap on the same row undoes the first: the flag is cleared, the avatar
                // with this position's tag is removed, and the friend is taken out of addfriends.
                if(IsSelect[position]){
                    IsSelect[position]=false;
                    //删除logo
                    delView(position);
                    addfriends.remove(mfriends.get(position));
                }else{
                    IsSelect[position]=true;

                    // The avatar view carries the list position as its tag, which is how delView
                    // finds it again.
                    selsect_hor_list.addView(GetItemView(false,mfriends.get(position),position), 0);

                    addfriends.add(mfriends.get(position));
                }
                // The adapter gets the array again before refreshing so that its check marks match
                // IsSelect.
                adapter.SetSelect(IsSelect);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Scans the avatar strip for the child whose Integer tag equals the list position and removes
     * it; each child comes from GetItemView, so each carries such a tag.
     */
    void delView(int pos){
        for(int i=0;i<selsect_hor_list.getChildCount();i++){
            int tag=(Integer)selsect_hor_list.getChildAt(i).getTag();
            if(tag==pos){
                selsect_hor_list.removeView(selsect_hor_list.getChildAt(i));
            }
        }
    }

    //添加图标
    View GetItemView(boolean isdef,FriendInfo info,int pos){
        // The view is inflated with no parent, so its layout params and 15-pixel side margins are
        // set by hand below.
        View v= LayoutInflater.from(this).inflate(R.layout.selsect_friend_list_item, null);
        ImageView headportrait=(ImageView)v.findViewById(R.id.image_item_headportrait);
        v.setTag(pos);
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(15,0,15,0);
        v.setLayoutParams(lp);
        // The placeholder gets the fixed vac image; friend icons are loaded from Avatar and fall
        // back to the head image on an empty URI or an error.
        if(isdef){
            headportrait.setImageResource(R.mipmap.vac);
        }else{
            ImageLoader.getInstance().displayImage(info.Avatar, headportrait, RoundedOptions);
        }
        return v;
    }

    //查询所有好友并按拼音排序
    private List<FriendInfo> filledData() {
        List<FriendInfo> mSortList = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "IsFriend=1");


        for (int i = 0; i < mSortList.size(); i++) {
            if (!StringUtils.isEmpty(mSortList.get(i).Alias)) {
                mSortList.get(i).NickName = mSortList.get(i).Alias;
            }
            // A blank name becomes a space, so the NickName check below never yields "#";
            // getSelling then decides the letter for such a row.
            if (StringUtils.isEmpty(mSortList.get(i).NickName)) {
                mSortList.get(i).NickName = " ";
            }
            //拼音过滤
            String pinyin;
            // Mark is preferred over the name for sorting; only when both are empty does the entry
            // go straight to "#".
            if (StringUtils.isEmpty(mSortList.get(i).Mark)) {
                if (StringUtils.isEmpty(mSortList.get(i).NickName)) {
                    pinyin = "#";
                } else {
                    pinyin = characterParser.getSelling(mSortList.get(i).NickName);
                }

            } else {
                pinyin = characterParser.getSelling(mSortList.get(i).Mark);
            }

            if (StringUtils.isEmpty(pinyin)) {
                pinyin = "#";
            }

            //获取名字第一个字母并将其转为大写
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                mSortList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                mSortList.get(i).setSortLetters("#");
            }
        }

        if (mSortList != null) {
            Collections.sort(mSortList, pinyinComparator);//排序
        }
        return mSortList;
    }

    //filter members
    private List<FriendInfo> filledData(List<MemberInfo> info,MemberInfo minfo) {
        List<FriendInfo> mSortList = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "IsFriend=1");
        for (int i = 0; i < mSortList.size(); i++) {
            if (!StringUtils.isEmpty(mSortList.get(i).Alias)) {
                mSortList.get(i).NickName = mSortList.get(i).Alias;
            }
            //拼音过滤
            String pinyin;
            if (StringUtils.isEmpty(mSortList.get(i).Mark)) {
                if (StringUtils.isEmpty(mSortList.get(i).NickName)) {
                    pinyin = "#";
                } else {
                    pinyin = characterParser.getSelling(mSortList.get(i).NickName);
                }
            } else {
                pinyin = characterParser.getSelling(mSortList.get(i).Mark);
            }

            if (StringUtils.isEmpty(pinyin)) {
                pinyin = "#";
            }

            //获取名字第一个字母并将其转为大写
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                mSortList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                mSortList.get(i).setSortLetters("#");
            }
        }
        if (mSortList != null) {
            Collections.sort(mSortList, pinyinComparator);
        }

        //根据members在mSortList中删除已有好友
        if (info != null) {
            for (MemberInfo memberInfo : info) {
                int index = GetDuplication(mSortList, memberInfo.userId);
                if (index > -1) {
                    mSortList.remove(index);
                }
            }
        }
        if (minfo != null) {
            int index = GetDuplication(mSortList, minfo.userId);
            if (index > -1) {
                mSortList.remove(index);
            }
        }
        // In type 2 ChatId is treated as the partner's UserId, so the partner, who is added to the
        // group anyway, cannot be picked twice.
        if(type==2){
            int index = GetDuplication(mSortList, ChatId);
            if (index > -1) {
                mSortList.remove(index);
            }
        }
        return mSortList;
    }

    /**
     * Linear scan returning the index of the first friend whose UserId equals userid, or -1 when
     * none does.
     */
    int GetDuplication(List<FriendInfo> mSortList,String userid) {
        for (int i = 0; i < mSortList.size(); i++) {
            if(mSortList.get(i).UserId.equals(userid)){
                return i;
            }
        }
        return -1;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ok_btn:
                // Guard against a second request while the first is still running.
                if(!bclick){
                    ok_btn_click();
                }
                break;
            case R.id.back_rl:
                finish();
                break;
            default:
                break;
        }
    }

    String ChatId;

    private String newTid;

    void ok_btn_click(){
        // An empty selection only warns in types 0 and 1; in types 2 and 3 the tap does nothing.
        if(addfriends.size()<=0&&type==0){
            ViewInject.toast("请选择邀请加入的人");
        }
        else if(addfriends.size()<=0&&type==1){
            ViewInject.toast("请选择邀请加入的人");
        }else if(addfriends.size()>0&&type==0){
            // Create mode; requestChatInfo builds its member list from all of addfriends.
            requestChatInfo(AppLication.userInfoBean.getUserId(),addfriends.get(0).UserId);
        }else if(addfriends.size()>0&&type==1){
            InviteFriend();
        }else if(addfriends.size()>0&&type==2){
            ChangeP2TChat(AppLication.userInfoBean.getUserId(),addfriends.get(0).UserId);
        }else if(addfriends.size()>0&&type==3){
            ShareToFriends();
        }
    }

    /**
     * Sends the shared item to each selected friend's AccId, then shows success and closes; bclick
     * and the spinner are set and cleared within this one call.
     */
    void ShareToFriends(){
        if (addfriends != null) {
            bclick = true;
            progressBar2.setVisibility(View.VISIBLE);
            for(FriendInfo p2pinfo : addfriends){
                IMManager.DoSendChatMsg(p2pinfo.AccId,0,Shareinfo,strtype,0);
            }
            bclick = false;
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("分享成功");
            finish();
        }
    }

    /**
     * Reached only with at least one friend selected, so the trailing comma stripped below always
     * exists.
     */
    void InviteFriend(){
        bclick = true;
        progressBar2.setVisibility(View.VISIBLE);
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        // members: 多个帐号以","分割
        String finalUserID="";
        String finalUserNM="" ;
        for (FriendInfo friend:addfriends){
            finalUserID= finalUserID +friend.UserId+",";
            if (!StringUtils.isEmpty(friend.getMark())) {
                finalUserNM= finalUserNM +friend.getMark() + ",";
            }else
            finalUserNM= finalUserNM +friend.getNickName() + ",";
        }
        finalUserID=finalUserID.substring(0, finalUserID.length() - 1);
        finalUserNM=finalUserNM.substring(0, finalUserNM.length() - 1);

        HttpParams params = new HttpParams();
        // Only the group id, the new member ids and the app id are posted to the join endpoint.
        params.put("tid", info.TId);
        params.put("members", finalUserID);
        params.put("appId", readAppID(this));
        kjh.post(Invitation, params, new HttpCallBack() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                bclick = false;
                progressBar2.setVisibility(View.GONE);
                ViewInject.toast("邀请群聊失败:"+strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // A 200 code starts the member refresh, which ends by closing the screen, so
                // bclick is left set; any other code clears the busy state and shows the server's
                // desc.
                if (JSON.parseObject(t).getString("code").equals("200")) {
                    ViewInject.toast("邀请群聊成功");
                    GetChatMMinfo(info.TId,0);
                } else {
                    bclick = false;
                    progressBar2.setVisibility(View.GONE);
                    ViewInject.toast(JSON.parseObject(t).getString("desc"));
                }

            }
        });
    }

    /**
     * Builds a group name from the user's own display name plus each friend's Mark or NickName,
     * with the current user as owner and the selected friends as members.
     */
    void requestChatInfo(String managerID,String userid) {
        bclick = true;
        progressBar2.setVisibility(View.VISIBLE);
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();

        String finalUserID="";
        String finalUserNM=getShowName()+"," ;

        for (FriendInfo friend:addfriends){
            finalUserID= finalUserID +friend.UserId+",";
            if (!StringUtils.isEmpty(friend.getMark())) {
                finalUserNM= finalUserNM +friend.getMark() + ",";
            }else
                finalUserNM= finalUserNM +friend.getNickName() + ",";

        }
        finalUserID=finalUserID.substring(0, finalUserID.length() - 1);
        finalUserNM=finalUserNM.substring(0, finalUserNM.length() - 1);
        // Names over 12 characters keep their first 11 plus "..", e.g. "Me,Alice,Bobby" (14)
        // becomes "Me,Alice,Bo..", while "Me,Alice,Bob" (12) is kept.
        if(finalUserNM.length()>12){
            finalUserNM=finalUserNM.substring(0,11)+"..";
        }
        params.put("tname",finalUserNM);
        params.put("owner", AppLication.userInfoBean.getUserId());
        params.put("members", finalUserID);
        params.put("appId", readAppID(this));
        params.put("msg", "欢迎加入群");
        params.put("use-agent", "Android");
        params.put("magree", 0);
        params.put("joinmode", 1);
        kjh.post(CreatChat, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                bclick = false;
                progressBar2.setVisibility(View.GONE);
                ViewInject.toast("发起群聊失败:"+strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (JSON.parseObject(t).getString("code").equals("200")) {
                    // The new group id comes back as an integer and is kept as a string in newTid
                    // for GetChatMMinfo and for the type-2 result.
                    newTid=String.valueOf(JSON.parseObject(t).getInteger("tid"));

                    GetChatMMinfo(newTid,0);

                    ViewInject.toast("发起群聊成功");
                    // Finishing here does not cancel the member-info request; its callback still
                    // saves the group and opens the chat.
                    finish();
                } else {
                    bclick = false;
                    progressBar2.setVisibility(View.GONE);
                    ViewInject.toast(JSON.parseObject(t).getString("desc"));
                }

            }
        });
    }

    /**
     * Like requestChatInfo, but the chat partner's ChatId leads the member list and strmark
     * follows the user's own name, so the partner is part of the new group.
     */
    void ChangeP2TChat(String managerID,String userid) {
        bclick = true;
        progressBar2.setVisibility(View.VISIBLE);
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();

        String finalUserID="";
        String finalUserNM=getShowName()+"," ;
        finalUserNM=finalUserNM+strmark+",";
        finalUserID=ChatId+",";
        for (FriendInfo friend:addfriends){
            finalUserID= finalUserID +friend.UserId+",";
            if (!StringUtils.isEmpty(friend.getMark())) {
                finalUserNM= finalUserNM +friend.getMark() + ",";
            }else
                finalUserNM= finalUserNM +friend.getNickName() + ",";

        }
        finalUserID=finalUserID.substring(0, finalUserID.length() - 1);
        finalUserNM=finalUserNM.substring(0, finalUserNM.length() - 1);
        if(finalUserNM.length()>12){
            finalUserNM=finalUserNM.substring(0,11)+"..";
        }
        params.put("tname",finalUserNM);
        params.put("owner", AppLication.userInfoBean.getUserId());
        params.put("members", finalUserID);
        params.put("appId", readAppID(this));
        params.put("msg", "欢迎加入群");
        params.put("use-agent", "Android");
        params.put("magree", 0);
        params.put("joinmode", 1);
        kjh.post(CreatChat, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                bclick = false;
                progressBar2.setVisibility(View.GONE);
                ViewInject.toast("发起群聊失败:"+strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (JSON.parseObject(t).getString("code").equals("200")) {
                    newTid=String.valueOf(JSON.parseObject(t).getInteger("tid"));

                    // Passing 1 makes GetChatMMinfo return newTid to the caller with result code
                    // 200; this success path does not finish, and GetChatMMinfo does.
                    GetChatMMinfo(newTid,1);

                    ViewInject.toast("发起群聊成功");
                } else {
                    bclick = false;
                    progressBar2.setVisibility(View.GONE);
                    ViewInject.toast(JSON.parseObject(t).getString("desc"));
                }

            }
        });
    }


    /**
     * Fetches the group's member info after it is created or joined, then writes the GroupInfo and
     * CoachChatInfo rows. For type 0 it opens the chat screen; for the other types it broadcasts
     * the new message. A successful response always ends by hiding the spinner and finishing, even
     * when the body is null and nothing is saved. Failure hides the spinner, shows a toast and
     * finishes too, as the invite or group it follows is already made.
     */
    void GetChatMMinfo(String chatid,int inewtype){
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        params.put("ope", 1);
        params.put("tid", chatid);
        kjh.post(ChatInfo, params, new HttpCallBack() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressBar2.setVisibility(View.GONE);
                ViewInject.toast("获取群聊信息失败:" + strMsg);
                finish();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // A null body means no usable payload: nothing is saved, but the spinner is still
                // hidden and the screen still closes below.
                String IMbodyVal= HttpHelp.getIMBody(t);
                if (IMbodyVal!=null) {
                    // The existing local row for this group is fetched first to choose between
                    // update and save, and to keep its unread count in type 0.
                    List<CoachChatInfo> list= db.findAllByWhere(CoachChatInfo.class, "TId=" + DatabaseUtils.sqlEscapeString(chatid));

                    CoachChatInfo tmp = JSON.parseObject(IMbodyVal, CoachChatInfo.class);
                    // With no title, the alias lists the other members' nicknames, e.g. members A
                    // and B give "A ,B ," and, with the last character cut, "A ,B ".
                    if (StringUtils.isEmpty(tmp.Title)) {
                        tmp.ChatNameAlias="";
                        for(MemberInfo member : tmp.Members){
                            if(!member.userId.equals(AppLication.userInfoBean.getUserId())){
                                tmp.ChatNameAlias=tmp.ChatNameAlias+member.getNickName()+" ,";
                            }
                        }
                        if (!StringUtils.isEmpty(tmp.ChatNameAlias)) {
                            tmp.ChatNameAlias = tmp.ChatNameAlias.substring(0, tmp.ChatNameAlias.length() - 1);
                        }
                    } else {
                        tmp.ChatNameAlias = tmp.Title;
                    }

                    Gson gson=new Gson();
                    // Members are stored as JSON text in memlist, which the icon builder also
                    // reads.
                    tmp.memlist=CoachChatInfo.Memlist2Json(gson, tmp.Members);

                    String s = System.currentTimeMillis() / 1000 + "";
                    // chatid is parsed as an integer here, so a non-numeric group id throws.
                    String sAvatar = TeamIcon.CreateTeamIcon(SelectFriendInChatActivity.this, Integer.valueOf(chatid),tmp.memlist);
                    tmp.ChatIcon=sAvatar;
                    List<GroupInfo> listteam = SingletonDB.getInstance().db.findAllByWhere(GroupInfo.class, "tid=" + tmp.TId);
                    // A GroupInfo row is made only when none exists for this tid, so repeat calls
                    // do not duplicate it.
                    if (listteam.size() <= 0) {
                        GroupInfo gpinfo = new GroupInfo();
                        gpinfo.tid = Integer.valueOf(tmp.TId);
                        gpinfo.title = tmp.ChatNameAlias;
                        gpinfo.IsShow = 1;
                        gpinfo.IsInTeam = 1;
                        gpinfo.type = 1;
                        gpinfo.Avatar = sAvatar;
                        db.save(gpinfo);
                    }

                    // Create mode: the group row's avatar is refreshed, and the chat gets weight
                    // 1000 and the current time in milliseconds, the two columns initData sorts
                    // by.
                    if(type==0){
                         listteam = SingletonDB.getInstance().db.findAllByWhere(GroupInfo.class, "tid=" + tmp.TId);
                        if (listteam.size() > 0) {
                            listteam.get(0).Avatar=sAvatar;
                            db.update(listteam.get(0), "tid=" + tmp.TId);
                        }
                        sAvatar = TeamIcon.CreateTeamIcon(SelectFriendInChatActivity.this, Integer.valueOf(chatid),tmp.memlist);
                        tmp.Weight = 1000;
                        tmp.CreatTime = System.currentTimeMillis() + "";
                        tmp.ChatIcon=sAvatar;
                        // An existing chat keeps its unread count; a new one starts at 1.
                        if (list.size() > 0) {
                            tmp.ContentNum =list.get(0).ContentNum;
                            db.update(tmp, "TId=" + DatabaseUtils.sqlEscapeString(tmp.TId));
                        } else {
                            tmp.ContentNum = 1;
                            db.save(tmp);
                        }
                        String Msg="你邀请了"+CoachChatInfo.getToName(tmp.Members)+"加入群";
                        MessageInfo.InsertMessage("", String.valueOf(tmp.TId), Msg, AppLication.userInfoBean.getUserId());

                        // Registers the group with the IM manager before the chat screen opens.
                        IMManager.doAddTeam(String.valueOf(tmp.TId), 1);

                        Intent it = new Intent();
                        it.putExtra("ChatId", tmp.TId);
                        it.putExtra("ChatName", tmp.Title);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CoachChatInfo", tmp);
                        it.putExtras(bundle);

                        // CLEAR_TOP opens the chat screen with the saved CoachChatInfo attached.
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        it.setClass(SelectFriendInChatActivity.this, ChatMessageActivity.class);
                        startActivity(it);
                    }
                    else{
                        // Invite and convert modes record an invite message naming the selected
                        // friends, make it the chat's last content, and save or update the group
                        // and chat rows.
                        tmp.Weight=1000;
                        String Msg="你邀请了"+CoachChatInfo.getToNames(addfriends,1)+"加入群";
                        tmp.LastContent=Msg;
                        MessageInfo msginfo = MessageInfo.InsertMessage("", String.valueOf(tmp.TId), Msg, AppLication.userInfoBean.getUserId());

                        sAvatar = TeamIcon.CreateTeamIcon(SelectFriendInChatActivity.this, Integer.valueOf(chatid),tmp.memlist);
                        tmp.ChatIcon = sAvatar;
                        List<GroupInfo> listtm = db.findAllByWhere(GroupInfo.class, "tid=" + tmp.TId);
                        if (listtm.size() > 0) {
                            listtm.get(0).Avatar=sAvatar;
                            db.update(listtm.get(0), "tid=" + tmp.TId);
                        }
                        else{
                            GroupInfo gpinfo = new GroupInfo();
                            gpinfo.tid = Integer.valueOf(tmp.TId);
                            gpinfo.title = tmp.ChatNameAlias;
                            gpinfo.IsShow = 1;
                            gpinfo.IsInTeam = 1;
                            gpinfo.Avatar = sAvatar;
                            db.save(gpinfo);
                        }
                        if (list.size() > 0) {
                            db.update(tmp, "TId=" + DatabaseUtils.sqlEscapeString(tmp.TId));
                        } else {
                            tmp.ContentNum = 1;
                            db.save(tmp);
                        }

                        IMManager.doAddTeam(tmp.TId, 1);

                        // The broadcast carries the chat and the new message so that listeners of
                        // the IM service action can update.
                        SendBroadcasMsg(SelectFriendInChatActivity.this,tmp,msginfo);
                        if(inewtype==1){
                            Intent intent = new Intent();
                            intent.putExtra("newTid", newTid);
                            setResult(200, intent);
                        }
                    }

                }
                // Every success path, with or without a body, ends here.
                progressBar2.setVisibility(View.GONE);
                finish();
            }
        });
    }

    /**
     * Sends the IM service action with type 0; the ChatId comes from the chat when given,
     * otherwise from the message, and both objects are attached serialized.
     */
    void SendBroadcasMsg(Context context, CoachChatInfo Coachinfo, MessageInfo msginfo){
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 0);
        if(Coachinfo==null)
            intent.putExtra("ChatId", msginfo.ChatId);
        else
            intent.putExtra("ChatId", Coachinfo.TId);

        Bundle bundle = new Bundle();
        bundle.putSerializable("MessageInfo", msginfo);
        bundle.putSerializable("CoachChatInfo", Coachinfo);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    //判断是否创建聊天
    CoachChatInfo isChat(){
        for (CoachChatInfo info : mDatas) {
            if (TextUtils.isEmpty(info.AccId)) {
                return info;
            }
        }
        return null;
    }
}
