/*
 * Builds the pickable friend list for a member-selection screen and keeps its selection state on
 * the host SelectMemberInChatActivity. inflaterView saves the host activity and database handle,
 * initData fills the activity's mfriends list and the matching mFriendIsSelect flags, and
 * initWidget then wraps those same objects in an adapter, so it relies on initData having run
 * first. The intent extra TYPE decides where the friends come from and which ones are left out.
 * Each tap flips one flag and keeps the activity's horizontal chip strip and its agency flags in
 * step with it.
 */
package com.brirara.shopper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.MainActivity;
import com.brirara.shopper.activity.SelectMemberInChatActivity;
import com.brirara.shopper.adapter.SelectMemberInChatAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.PinyinComparator;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class FragmentSelectFriend extends SupportFragment
{
    @BindView(click = true, id = R.id.back_rl)
    private RelativeLayout backRl;
    @BindView(id = R.id.chat_title_text)
    private TextView titleTv;
    @BindView(id = R.id.selsect_friend_list)
    ListView selsect_friend_list;
    /**
     * Created in initWidget; the sidebar listener uses it to map a letter to a list position.
     */
    public SelectMemberInChatAdapter adapter;
    private KJDB db;
    /**
     * Read from the intent only when TYPE is neither 0 nor 3, so it stays null in those two modes.
     */
    private String ChatId;
    private HBChatInfo info;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    //右侧字母索引栏
    @BindView(id = R.id.sidrbar)
    private SideBar sideBar;
    //显示当前触摸字母的提示框
    @BindView(id = R.id.dialog)
    private TextView dialog;
    private String strmark;
    private SelectMemberInChatActivity aty;
    /**
     * TYPE from the intent. The code handles 0, 3 and 2 separately, and every other value takes
     * the generic chat branch.
     */
    int type = 0;
    private View view;
    boolean binit = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast means this fragment can only be hosted by SelectMemberInChatActivity; any other
        // host throws ClassCastException here.
        aty = (SelectMemberInChatActivity) getActivity();
        view = inflater.inflate(R.layout.frag_select_frend, null);
        db = SingletonDB.getInstance().db;
        return view;
    }
    @BindView(click = true, id = R.id.ok_btn)
    private Button ok_btn ;

    @BindView(id = R.id.progressBar2)
    AVLoadingIndicatorView progressBar2 ;
    @Override
    public void initData() {
        super.initData();
        type = aty.getIntent().getIntExtra("TYPE",0);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // TYPE 0 reuses MainActivity's static friend list and loads every chat record, ordered by
        // Weight and then CreatTime, both descending.
        if (type == 0) {
            aty.mfriends = MainActivity.mfriends;
            aty.mDatas = db.findAll(HBChatInfo.class, "Weight desc , CreatTime desc");
        } else if (type == 3) {
            aty.Shareinfo = (SharedMessageBean) aty.getIntent().getSerializableExtra("ShareInfo");
            aty.strtype = aty.getIntent().getStringExtra("ShareType");
            // For share type "10004" whose link has no "http", the list leaves out the ids in the
            // comma-separated InMembers extra; for example "a,b" drops users a and b. Any other
            // share gets the full friend list.
            if (aty.strtype.equals("10004") && !aty.Shareinfo.getLink().contains("http")) {
                String strList = aty.getIntent().getStringExtra("InMembers");
                if (StringUtils.isEmpty(strList)) {
                    aty.mfriends = filledCrapsData(null);
                } else {

                    List<String> strIds = Arrays.asList(strList.split(","));
                    aty.mfriends = filledCrapsData(strIds);
                }
            } else {
                aty.mfriends = filledData(null, null);
            }
        } else {
            ChatId = aty.getIntent().getStringExtra("ChatId");
            // Non-share modes look up the chat by ChatId and parse its stored member list before
            // choosing exclusions.
            info = HBChatInfo.GetChatInfo(ChatId);
            info.Members = HBChatInfo.GetMembers(info.memlist);
            if (type == 2) {
                strmark = aty.getIntent().getStringExtra("MARK");
                // 转义单引号，避免拼接进 SQL 时被注入
                String safeChatId = ChatId == null ? null : ChatId.replace("'", "''");
                List<FriendInfo> infost = db.findAll(FriendInfo.class, "AccId='" + safeChatId + "'");
                MemberInfo ssinfo = null;
                if (infost.size() > 0) {
                    ssinfo = new MemberInfo();
                    ssinfo.userId = infost.get(0).getUserId();
                }
                // In TYPE 2 nothing is excluded, so the user whose id equals ChatId stays in the
                // list and is pre-selected further down.
                aty.mfriends = filledData(null, null);
            } else {
                // The generic chat mode leaves out users who are already members, so only
                // non-members are offered.
                aty.mfriends = filledData(info.Members, null);
            }

        }
         // When isIMLogin is 0, whatever the branches above built is replaced by rows with
         // IsFriend=10. These rows skip the sort-letter and pinyin sorting step.
         if(AppLication.isIMLogin==0 ){
             aty.mfriends =SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class,"IsFriend=10");
          }
        // One flag per entry of mfriends, matched by index. The adapter and the click handler both
        // depend on the two staying the same length and order.
        aty.mFriendIsSelect = new boolean[aty.mfriends.size()];
        for (int i = 0; i < aty.mFriendIsSelect.length; i++) {
            aty.mFriendIsSelect[i] = false;
        }
        // TYPE 2 searches for the entry whose user id equals ChatId, marks it selected and stops
        // at the first match. Entries that do not match are skipped by the continue.
        if(type==2){
            for (int i = 0; i < aty.mfriends.size(); i++) {
                    if (ChatId.equals(aty.mfriends.get(i).getUserId())) {
                        aty.mFriendIsSelect[i] = true;
                    }else{
                        continue;
                    }
                    // When bp2p is false, a chip is added to the strip only if mAddfriends does
                    // not already hold that user, so the same user never gets two chips.
                    if (!aty.bp2p) {
                        boolean badd = false;
                        for (int i2 = 0; i2 < aty.mAddfriends.size(); i2++) {
                            if (aty.mAddfriends.get(i2).getUserId().equals(ChatId)) {
                                badd = true;
                                break;
                            }
                        }
                        if (!badd) {
                            aty.selsect_hor_list.addView(aty.GetItemView(false, aty.mfriends.get(i), i), aty.selsect_hor_list.getChildCount());
                        }
                    } else {
                        aty.bp2p = true;
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The adapter gets the activity's own list and flag array, so flag changes made by index
        // show up after notifyDataSetChanged.
        adapter = new SelectMemberInChatAdapter(aty, aty.mfriends, aty.mFriendIsSelect);
        selsect_friend_list.setAdapter(adapter);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // A position of -1 means no entry starts with that letter, so the list is left
                    // where it is.
                    selsect_friend_list.setSelection(position);
                }
            }
        });
        selsect_friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In TYPE 2 the pre-selected chat user cannot be toggled, so it always stays
                // selected.
                if (type != 2 || !aty.mfriends.get(position).getUserId().equals(ChatId)) {
                    // Deselecting clears the flag, removes the chip through delView, and clears
                    // every agency flag whose AgentUserId matches this user. The agency list is
                    // refreshed only when its adapter exists.
                    if (aty.mFriendIsSelect[position]) {
                        aty.mFriendIsSelect[position] = false;
                        aty.delView(position, aty.mfriends.get(position).UserId);
                        if (aty.magencyList != null) {
                            for (int i = 0; i < aty.magencyList.size(); i++) {
                                if (aty.mfriends.get(position).UserId.equals(aty.magencyList.get(i).getAgentUserId())) {
                                    aty.mAgencyIsSelect[i] = false;
                                }
                            }
                            if (aty.agencyFragment.agencyAdapter != null)
                                aty.agencyFragment.agencyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Selecting mirrors the path above: it sets the flag, appends a chip at
                        // the end of the strip and sets the matching agency flags.
                        aty.mFriendIsSelect[position] = true;
                        aty.selsect_hor_list.addView(aty.GetItemView(false, aty.mfriends.get(position), position), aty.selsect_hor_list.getChildCount());
                        if (aty.magencyList != null) {
                            for (int i = 0; i < aty.magencyList.size(); i++) {
                                if (aty.mfriends.get(position).UserId.equals(aty.magencyList.get(i).getAgentUserId())) {
                                    aty.mAgencyIsSelect[i] = true;
                                }
                            }
                            if (aty.agencyFragment.agencyAdapter != null)
                                aty.agencyFragment.agencyAdapter.notifyDataSetChanged();
                        }
                    }
                    // Passes the flag array to the adapter again before refreshing, so the rows
                    // redraw with the current selection.
                    adapter.SetSelect(aty.mFriendIsSelect);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    boolean isShowIcon;
    ArrayList<FriendInfo> searchlist;

    /**
     * Loads friends with IsFriend=1 and gives each one a sort letter, sorts them, then removes one
     * row for each id in the given list. A null list removes nothing.
     */
    private List<FriendInfo> filledCrapsData(List<String> info) {

        List<FriendInfo> mSortList = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "IsFriend=1");

        for (int i = 0; i < mSortList.size(); i++) {
            // A non-empty Alias overwrites NickName on the loaded objects, so the alias is what
            // gets shown.
            if (!StringUtils.isEmpty(mSortList.get(i).Alias)) {
                mSortList.get(i).NickName = mSortList.get(i).Alias;
            }
            //汉字转换成拼音
            String pinyin = "";
            // The sort letter comes from the pinyin of Mark if Mark is set, otherwise from the
            // pinyin of NickName, otherwise from "#".
            if (StringUtils.isEmpty(mSortList.get(i).Mark)) {
                if (StringUtils.isEmpty(mSortList.get(i).NickName)) {
                   pinyin="#";
                }else{
                    pinyin= characterParser.getSelling(mSortList.get(i).NickName);
                }
            } else {
                pinyin = characterParser.getSelling(mSortList.get(i).Mark);
            }
            // This keeps an empty pinyin from reaching substring(0, 1).
            if (StringUtils.isEmpty(pinyin)) {
                pinyin = "#";
            }
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                mSortList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                mSortList.get(i).setSortLetters("#");
            }
        }
        if (mSortList != null) {
            Collections.sort(mSortList, pinyinComparator);
        }
        // Removal happens after sorting, so the remaining rows keep their alphabetical order.
        if (info != null) {
            for (String struuid : info) {
                int index = GetDuplication(mSortList, struuid);
                if (index > -1) {
                    mSortList.remove(index);
                }
            }
        }
        return mSortList;
    }

    /**
     * Prepares the list the same way as filledCrapsData, but it leaves out the users in a member
     * list and, if given, one extra member. Either argument may be null.
     */
    private List<FriendInfo> filledData(List<MemberInfo> info, MemberInfo minfo) {

        List<FriendInfo> mSortList = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "IsFriend=1");

        for (int i = 0; i < mSortList.size(); i++) {
            if (!StringUtils.isEmpty(mSortList.get(i).Alias)) {
                mSortList.get(i).NickName = mSortList.get(i).Alias;
            }
            //汉字转换成拼音
            String pinyin="";
            if (StringUtils.isEmpty(mSortList.get(i).Mark)) {
                if (StringUtils.isEmpty(mSortList.get(i).NickName)) {
                    pinyin="#";
                }else{
                    pinyin= characterParser.getSelling(mSortList.get(i).NickName);
                }
            } else {
                pinyin = characterParser.getSelling(mSortList.get(i).Mark);
            }
            if (StringUtils.isEmpty(pinyin)) {
                pinyin = "#";
            }
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                mSortList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                mSortList.get(i).setSortLetters("#");
            }
        }
        if (mSortList != null) {
            Collections.sort(mSortList, pinyinComparator);
        }
        if (info != null) {
            for (MemberInfo m : info) {
                int index = GetDuplication(mSortList, m.userId);
                if (index > -1) {
                    mSortList.remove(index);
                }
            }
        }
        // Removes one more user, checked after the member list has been removed.
        if (minfo != null) {
            int index = GetDuplication(mSortList, minfo.userId);
            if (index > -1) {
                mSortList.remove(index);
            }
        }
        return mSortList;
    }

    /**
     * Linear search that returns the index of the first friend whose UserId equals userid, or -1
     * if there is none. The callers remove only that first match.
     */
    int GetDuplication(List<FriendInfo> mSortList, String userid) {
        for (int i = 0; i < mSortList.size(); i++) {
            if (mSortList.get(i).UserId.equals(userid)) {
                return i;
            }
        }
        return -1;
    }
}
