/*
 * Loads agency users into a pick list hosted by SelectMemberInChatActivity and lets the user
 * toggle them into the activity's horizontal selection strip. initData reads TYPE, AgentId and
 * ChatId from the activity's intent and starts one of two HTTP requests; the matching callback
 * drops the logged-in user and, outside type 2, any existing chat members, then assigns letter
 * keys, sorts, builds selection flags and calls setInitInfo to attach the adapter and listeners.
 * The list, the flag array, the friend list and the strip all live on the activity and are written
 * here, so magencyList and mAgencyIsSelect must keep the same length and order.
 */
package com.brirara.shopper.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.SelectMemberInChatActivity;
import com.brirara.shopper.adapter.SelectAgencyUserAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AgencySort;
import com.brirara.shopper.bean.AgencyUserBean;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.auto.utils.AutoDialog;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * Select AgencyUser
 */

public class FragmentSelectAgency extends SupportFragment {
    private final static String TAG = "FragmentSelectAgency";
    /**
     * 排序（升序）
     */
    private AgencySort AgencySortComparator;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    @BindView(id = R.id.status_notify_bar)
    private RelativeLayout notifyBar;
    /**
     * Host activity, set in inflaterView; every callback and listener in this fragment reads or
     * writes its shared fields through this reference.
     */
    private SelectMemberInChatActivity aty;
    private View view;
    @BindView(id = R.id.status_desc_label)
    private TextView notifyBarText;
    boolean binit = false;
    @BindView(id = R.id.agency_user_list)
    private ListView mList;
    @BindView(id = R.id.sidrbar)
    private SideBar sideBar;
    @BindView(id = R.id.dialog)
    private TextView dialog;
    @BindView(id = R.id.search_edit)
    private TextView search_edit;
    @BindView(id = R.id.search, click = true)
    private RelativeLayout search;
    /**
     * Shared by both HTTP callbacks: created in onPreStart and dismissed in either onSuccess or
     * onFailure, so only one load should be in flight at a time.
     */
    private ProgressDialog progressDialog;

    /**
     * 0:表示按人员选
     * 1:按部门选
     * 2:2P转3P
     * 3:跟机构无关
     */
    private int mitype = 0;
    /**
     * 机构的子机构Id
     */
    private String strAgentId;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        // The cast means this fragment only works inside SelectMemberInChatActivity; any other
        // host throws ClassCastException here.
        aty = (SelectMemberInChatActivity) getActivity();
        view = arg0.inflate(R.layout.frag_select_agencyuser, null);
        return view;
    }

    /**
     * In type 2 this value is compared against agent user ids, so it names the user who is
     * pre-selected and locked in the list; when empty, info stays null and no members are
     * excluded.
     */
    private String ChatId;
    private HBChatInfo info;

    @Override
    public void initData() {
        super.initData();
        try {
            characterParser = CharacterParser.getInstance();
            AgencySortComparator = new AgencySort();
            mitype = aty.getIntent().getIntExtra("TYPE", 0);
            strAgentId = aty.getIntent().getStringExtra("AgentId");
            // Replaces the activity's list before any request, so nothing from an earlier load
            // stays visible until a callback assigns the new result.
            aty.magencyList = new ArrayList<AgencyUserBean>();
            aty.magencyList.clear();
            ChatId = aty.getIntent().getStringExtra("ChatId");
            // Parses the chat's member list up front so both callbacks can pass info.Members to
            // filledData and hide people already in the chat.
            if (!StringUtils.isEmpty(ChatId)) {
                info = HBChatInfo.GetChatInfo(ChatId);
                info.Members = HBChatInfo.GetMembers(info.memlist);
            }
            //按人员选择时查询全部机构用户
            if (mitype == 0) {
                // Type 0 asks for every user of the agency tied to the logged-in user's mobile
                // number; type 3 sends no request and leaves the list empty.
                KJHttpUtil.httpGetAgencyAllUser(aty, AppLication.userInfoBean.getMobile(), getAgencyAllUsercallBack);
            }
            //非处理机构
            else if (mitype == 3) {

            }
            //其他情况按机构id查询
            else {
                //如果机构id为空，就查询所有
                if (StringUtils.isEmpty(strAgentId))
                    KJHttpUtil.httpGetAgencyAllUser(aty, AppLication.userInfoBean.getMobile(), getAgencyAllUsercallBack);
                else KJHttpUtil.httpGetSubAgencyUser(aty, strAgentId, getSubAgencyCallBack);
            }
        } catch (Exception e) {
            // Any exception here is only printed, so a failure before the request leaves an empty
            // list and no adapter.
            e.printStackTrace();
        }
    }

    /**
     * Handles the per-agency request sent when AgentId is present and the type is neither 0 nor 3.
     */
    HttpCallBack getSubAgencyCallBack = new HttpCallBack() {
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(aty, "加载中……");
        }

        public void onSuccess(final String t) {
            super.onSuccess(t);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A status other than "SUCCESS" shows the server's errDesc and leaves the previous
            // list and adapter untouched.
            if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                String body = JSON.parseObject(t).getString("data");
                List<AgencyUserBean> listtemp = JSON.parseArray(body, AgencyUserBean.class);
                // Removes only the first entry whose id matches the logged-in user; the break is
                // required because removing inside a for-each and then continuing the loop throws
                // ConcurrentModificationException.
                for (AgencyUserBean tm : listtemp) {
                    if (tm.getAgentUserId().equals(AppLication.userInfoBean.getUserId())) {
                        listtemp.remove(tm);
                        break;
                    }
                }
                // Type 2 keeps current chat members in the list; the other types drop them. When
                // info is null, the list is filled with no members excluded.
                if (mitype == 2) {
                    aty.magencyList = filledData(listtemp, null);
                } else {
                    if (info != null)
                        aty.magencyList = filledData(listtemp, info.Members);
                    else aty.magencyList = filledData(listtemp, null);
                }
                // Sorting must happen before the flag array is built, because flags are indexed by
                // position in the sorted list.
                setSortLetters(aty.magencyList);
                aty.mAgencyIsSelect = new boolean[aty.magencyList.size()];
                for (int i = 0; i < aty.mAgencyIsSelect.length; i++) {
                    aty.mAgencyIsSelect[i] = false;
                }
                // For type 2, finds the first row whose id equals ChatId, marks it selected, and,
                // unless bp2p is already set, appends a chip for it to the end of the strip when
                // that user is not yet in the static mAddfriends list; if the user is already
                // there, bp2p is set instead.
                if (mitype == 2) {
                    for (int j = 0; j < aty.magencyList.size(); j++) {
                        if (ChatId.equals(aty.magencyList.get(j).getAgentUserId())) {
                            aty.mAgencyIsSelect[j] = true;
                            if (!aty.bp2p) {
                                boolean badd = false;
                                for (int i = 0; i < SelectMemberInChatActivity.mAddfriends.size(); i++) {
                                    if (SelectMemberInChatActivity.mAddfriends.get(i).getUserId().equals(ChatId)) {
                                        badd = true;
                                        break;
                                    }
                                }
                                if (!badd) {
                                    FriendInfo finfo = new FriendInfo();
                                    finfo.UserId = aty.magencyList.get(j).getAgentUserId();
                                    finfo.Avatar = aty.magencyList.get(j).getImgUrl();
                                    finfo.NickName = aty.magencyList.get(j).getAgentUserName();
                                    finfo.Mark = "";
                                    aty.selsect_hor_list.addView(aty.GetItemView(false, finfo, j), aty.selsect_hor_list.getChildCount());
                                } else {
                                    aty.bp2p = true;
                                }
                            }
                            break;
                        }
                    }
                }
                // setInitInfo builds a fresh adapter on every successful load, so agencyAdapter is
                // non-null by the time setDatas runs on the next line.
                setInitInfo();
                agencyAdapter.setDatas(aty.magencyList);
            } else {
                ViewInject.toast(JSON.parseObject(t).getString("errDesc"));
            }

        }

        // On a failed request the dialog is closed and the error text is appended to the toast;
        // the list is left as it was.
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ViewInject.toast("获取机构用户信息失败！" + strMsg);

        }
    };
    /**
     * Handles the all-users request sent for type 0, and for other non-3 types when AgentId is
     * empty; its success path mirrors the sub-agency callback.
     */
    HttpCallBack getAgencyAllUsercallBack = new HttpCallBack() {
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(aty, "加载中……");
        }

        public void onSuccess(final String t) {
            super.onSuccess(t);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                String body = JSON.parseObject(t).getString("data");
                List<AgencyUserBean> listtemp = JSON.parseArray(body, AgencyUserBean.class);
                for (AgencyUserBean tm : listtemp) {
                    if (tm.getAgentUserId().equals(AppLication.userInfoBean.getUserId())) {
                        listtemp.remove(tm);
                        break;
                    }
                }
                // As in the sub-agency callback, a null info here still fills the list, with no
                // members excluded.
                if (mitype == 2) {
                    aty.magencyList = filledData(listtemp, null);
                } else {
                    if (info != null)
                        aty.magencyList = filledData(listtemp, info.Members);
                    else aty.magencyList = filledData(listtemp, null);
                }
                setSortLetters(aty.magencyList);
                aty.mAgencyIsSelect = new boolean[aty.magencyList.size()];
                for (int i = 0; i < aty.mAgencyIsSelect.length; i++) {
                    aty.mAgencyIsSelect[i] = false;
                }
                // Type 2 pre-selects the ChatId row and appends its chip when bp2p is false and
                // the user is not already in mAddfriends; when bp2p is already true nothing is
                // added.
                if (mitype == 2) {
                    for (int j = 0; j < aty.magencyList.size(); j++) {
                        if (ChatId.equals(aty.magencyList.get(j).getAgentUserId())) {
                            aty.mAgencyIsSelect[j] = true;
                            if (!aty.bp2p) {
                                boolean badd = false;
                                for (int i = 0; i < SelectMemberInChatActivity.mAddfriends.size(); i++) {
                                    if (SelectMemberInChatActivity.mAddfriends.get(i).getUserId().equals(ChatId)) {
                                        badd = true;
                                        break;
                                    }
                                }
                                if (!badd) {
                                    FriendInfo finfo = new FriendInfo();
                                    finfo.UserId = aty.magencyList.get(j).getAgentUserId();
                                    finfo.Avatar = aty.magencyList.get(j).getImgUrl();
                                    finfo.NickName = aty.magencyList.get(j).getAgentUserName();
                                    finfo.Mark = "";
                                    aty.selsect_hor_list.addView(aty.GetItemView(false, finfo, j), aty.selsect_hor_list.getChildCount());
                                }
                            } else aty.bp2p = true;
                            break;
                        }
                    }
                }
                setInitInfo();

                agencyAdapter.setDatas(aty.magencyList);
            } else {
                ViewInject.toast(JSON.parseObject(t).getString("errDesc"));
            }
        }

        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ViewInject.toast("获取机构用户信息失败！" + strMsg);

        }
    };

    /**
     * Wires the list to the shared data: the adapter reads aty.magencyList and
     * aty.mAgencyIsSelect, the item click toggles one row, and the side bar scrolls to a letter.
     */
    private void setInitInfo() {
        try {
            agencyAdapter = new SelectAgencyUserAdapter(aty, aty.magencyList, aty.mAgencyIsSelect);
            mList.setAdapter(agencyAdapter);
            sideBar.setTextView(dialog);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // In type 2 the ChatId row ignores clicks, so the pre-selected user cannot be
                    // removed from the selection.
                    if (mitype != 2 || !aty.magencyList.get(position).getAgentUserId().equals(ChatId)) {
                        // Deselecting: if the same user is in the activity's friend list, that
                        // friend's flag is cleared and delView gets the friend index; otherwise
                        // delView gets the list position. For example, user "u7" at row 3 who is
                        // friend 1 gives mFriendIsSelect[1]=false and delView(1,"u7"); with no
                        // friend match it gives delView(3,"u7").
                        if (aty.mAgencyIsSelect[position]) {
                            aty.mAgencyIsSelect[position] = false;
                            boolean badd = false;
                            if (aty.mfriends != null) {
                                for (int i = 0; i < aty.mfriends.size(); i++) {
                                    if (aty.magencyList.get(position).getAgentUserId().equals(aty.mfriends.get(i).UserId)) {
                                        badd = true;
                                        aty.mFriendIsSelect[i] = false;
                                        aty.delView(i, aty.magencyList.get(position).getAgentUserId());
                                    }
                                }
                                // Refreshes the friend tab so its checkboxes mirror this change;
                                // the null check covers a friend fragment whose adapter has not
                                // been built yet.
                                if (aty.friendFragment.adapter != null)
                                    aty.friendFragment.adapter.notifyDataSetChanged();
                            }
                            if (!badd) {
                                aty.delView(position, aty.magencyList.get(position).getAgentUserId());
                            }
                        } else {
                            // Selecting: a matching friend's own record is used for the chip and
                            // its friend flag set; otherwise a FriendInfo is built from the agency
                            // row with an empty Mark.
                            aty.mAgencyIsSelect[position] = true;
                            boolean badd = false;
                            if (aty.mfriends != null) {
                                for (int i = 0; i < aty.mfriends.size(); i++) {
                                    if (aty.magencyList.get(position).getAgentUserId().equals(aty.mfriends.get(i).UserId)) {
                                        badd = true;
                                        aty.mFriendIsSelect[i] = true;
                                        aty.selsect_hor_list.addView(aty.GetItemView(false, aty.mfriends.get(i), i), aty.selsect_hor_list.getChildCount());
                                    }
                                }
                                if (aty.friendFragment.adapter != null)
                                    aty.friendFragment.adapter.notifyDataSetChanged();
                            }
                            if (!badd) {
                                FriendInfo finfo = new FriendInfo();
                                finfo.UserId = aty.magencyList.get(position).getAgentUserId();
                                finfo.Avatar = aty.magencyList.get(position).getImgUrl();
                                finfo.NickName = aty.magencyList.get(position).getAgentUserName();
                                finfo.Mark = "";
                                aty.selsect_hor_list.addView(aty.GetItemView(false, finfo, position), aty.selsect_hor_list.getChildCount());
                            }
                        }
                        // Hands the updated flag array back to the adapter before redrawing, so
                        // row checkmarks match the strip.
                        agencyAdapter.SetSelect(aty.mAgencyIsSelect);
                        agencyAdapter.notifyDataSetChanged();
                    }
                }

            });
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    //该字母首次出现的位置
                    int position = agencyAdapter.getPositionForSection(s.charAt(0));
                    // getPositionForSection returns -1 when no row starts with the touched letter;
                    // the list then stays where it is.
                    if (position != -1) {
                        mList.setSelection(position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initWidget(View arg0) {

    }

    /**
     * Null until the first successful load calls setInitInfo; the side-bar listener and both
     * callbacks use it after that point.
     */
    public SelectAgencyUserAdapter agencyAdapter;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置排序字母并排序
     */
    private void setSortLetters(List<AgencyUserBean> mlist) {
        // An empty name is replaced with a placeholder and written back into the bean, so the row
        // shows it too; an empty pinyin falls back to "#". For a name whose pinyin is "zhang",
        // GetSort receives "Z".
        for (int i = 0; i < mlist.size(); i++) {
            //汉字转换成拼音
            String strname = mlist.get(i).getAgentUserName();
            if (StringUtils.isEmpty(strname)) {
                strname = "匿名用户";
                mlist.get(i).setAgentUserName(strname);
            }
            String pinyin = characterParser.getSelling(strname);
            if (StringUtils.isEmpty(pinyin)) {
                pinyin = "#";
            }
            mlist.get(i).sortLetters = AgencyUserBean.GetSort(pinyin.substring(0, 1).toUpperCase());
        }
        // 根据a-z进行排序
        if (mlist != null && mlist.size() > 0)
            Collections.sort(mlist, AgencySortComparator);
    }

    /**
     * 去掉重复的人员
     *
     * @param agencybean
     * @param info
     * @return
     */
    private List<AgencyUserBean> filledData(List<AgencyUserBean> agencybean, List<MemberInfo> info) {
        // Works in place: the same list object is returned with the first entry matching each
        // member's userId removed. For example, list [a,b,c] with members [b,x] removes b at index
        // 1, finds no x (-1) and returns [a,c].
        if (info != null) {
            for (MemberInfo memberInfo : info) {
                int i = GetDuplication(agencybean, memberInfo.userId);
                if (i > -1) {
                    agencybean.remove(i);
                }
            }
        }
        return agencybean;
    }

    /**
     * 判断是不是存在此UserId
     *
     * @param mSortList
     * @param userid
     * @return
     */
    int GetDuplication(List<AgencyUserBean> mSortList, String userid) {
        // Linear scan that returns the first index whose agent user id equals userid, or -1 when
        // none does; filledData relies on -1 to skip members absent from the list.
        for (int i = 0; i < mSortList.size(); i++) {
            if (mSortList.get(i).getAgentUserId().equals(userid)) {
                return i;
            }
        }
        return -1;
    }
}
