/*
 * Lists the users of the signed-in user's agency with a letter index bar, and sends a tapped user
 * to either a profile screen or an add-friend screen. initData starts the request for all agency
 * users. getAgencyAllUsercallBack removes the current user from the reply, gives each entry a sort
 * letter from the spelling of its name, sorts the list, and passes it to agencyAdapter. initWidget
 * creates that adapter and wires it to the list and the SideBar. The host activity is cast to
 * FriendActivity and may call FragPushIM to show or hide a status bar. binit keeps that call from
 * touching views before initWidget has run.
 */
package com.brirara.shopper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.FriendActivity;
import com.brirara.shopper.activity.chatschool.AddFriendActivity;
import com.brirara.shopper.activity.chatschool.SelectByAgencyActivity;
import com.brirara.shopper.activity.chatschool.UserInformationActivity;
import com.brirara.shopper.adapter.AgencyUserAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AgencySort;
import com.brirara.shopper.bean.AgencyUserBean;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.SideBar;

import java.util.Collections;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

public class FragmentAgency extends SupportFragment {
    private FriendActivity aty;
    @BindView(id = R.id.sidrbar)
    private SideBar sideBar;
    @BindView(id = R.id.dialog)
    private TextView dialog;
    @BindView(id = R.id.progressBar2)
    private AVLoadingIndicatorView progressBar;
    @BindView(id = R.id.agency_user_list)
    private ListView mList;
    @BindView(click = true, id = R.id.search)
    private RelativeLayout search;
    @BindView(id = R.id.search_edit)
    private TextView search_edit;
    @BindView(id = R.id.status_notify_bar)
    private RelativeLayout notifyBar;
    @BindView(id = R.id.status_desc_label)
    private TextView notifyBarText;
    @BindView(click = true, id = R.id.select_byagency)
    private RelativeLayout new_group_layout;

    @BindView(id = R.id.line1)
    private ImageView line1;


    private View view;
    private static final String TAG = "FragmentAgency";
    List<AgencyUserBean> agencyList;
    private CharacterParser characterParser;
    private AgencySort AgencySortComparator;
    private AgencyUserAdapter agencyAdapter;
    /**
     * Becomes true once initWidget starts, and FragPushIM checks it before using notifyBar and
     * notifyBarText.
     */
    boolean binit=false;
    public FragmentAgency() {
    }
    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The fragment must be hosted by FriendActivity, because this cast fails with any other
        // activity.
        aty = (FriendActivity) getActivity();
        view = layoutInflater.inflate(R.layout.frag_agency, null);
        return view;
    }
    @Override
    public void initData() {
        super.initData();
        try {
            characterParser = CharacterParser.getInstance();
            AgencySortComparator = new AgencySort();
            // The request runs asynchronously, and its callback hands the sorted list to
            // agencyAdapter, which is created in initWidget.
            KJHttpUtil.httpGetAgencyAllUser(aty, AppLication.userInfoBean.getMobile(), getAgencyAllUsercallBack);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initWidget(View parentView) {
        binit=true;
        try {
            // agencyList is assigned only in the response callback, so the adapter can start
            // without data and receive it later through setDatas.
            agencyAdapter = new AgencyUserAdapter(aty,agencyList);
            mList.setAdapter(agencyAdapter);
            sideBar.setTextView(dialog);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent it = new Intent();
                    // The agency user id is passed under "ID" to whichever screen is opened below.
                    it.putExtra("ID",agencyList.get(position).getAgentUserId());
                    // quote the id for the SQL literal
                    String userId = String.valueOf(agencyList.get(position).getAgentUserId()).replace("'", "''");
                    List<FriendInfo> nimlist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + userId+"'AND IsFriend=1");
                    // A matching local FriendInfo row with IsFriend=1 means the user is already a
                    // friend, so the profile screen opens; otherwise the add-friend screen opens.
                    if (nimlist.size() > 0) {
                        it.setClass(aty, UserInformationActivity.class);
                    } else {
                        it.setClass(aty,AddFriendActivity.class);
                    }
                    startActivity(it);
                }
            });
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // Jumps to the first entry for the touched letter; -1 means no entry has that
                    // letter, so the list stays where it is.
                    int position = agencyAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        mList.setSelection(position);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    HttpCallBack getAgencyAllUsercallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            // The spinner shows while the request runs, and both onSuccess and onFailure hide it
            // again.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            if (progressBar!=null)
                progressBar.setVisibility(View.GONE);
            // A "SUCCESS" status means the user array is read from "data"; any other status shows
            // the server's "errDesc" text as a toast.
            if (JSON.parseObject(s).getString("status").equals("SUCCESS")){
                String body=JSON.parseObject(s).getString("data");
                agencyList= JSON.parseArray(body, AgencyUserBean.class);
                // leave the current user out of the list
                for (AgencyUserBean tm:agencyList) {
                    if (tm.getAgentUserId().equals(AppLication.userInfoBean.getUserId())){
                        agencyList.remove(tm);
                        // The break is needed because removing from the list inside a for-each
                        // loop and then continuing would throw ConcurrentModificationException;
                        // only the first match is removed.
                        break;
                    }
                }
                // Names and sort letters must be set before the adapter receives the list, so that
                // the index bar positions match the sorted order.
                setSortLetters(agencyList);
                agencyAdapter.setDatas(agencyList);
            }else {
                ViewInject.toast(JSON.parseObject(s).getString("errDesc"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (progressBar!=null)
                progressBar.setVisibility(View.GONE);
            // The toast joins a fixed failure message with the error text from the framework.
            ViewInject.toast("获取机构用户信息失败！" + strMsg);
        }
    };


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.select_byagency:
                // Opens SelectByAgencyActivity with "Type" set to 1.
                StartAgencyActivity();
                break;
            default:
                break;
        }
    }
    /**
     * Fills in a fixed placeholder for any empty name and stores that placeholder back on the
     * bean. It then takes the first letter of the name's spelling from CharacterParser, uses "#"
     * when the spelling is empty, uppercases the letter, and passes it through
     * AgencyUserBean.GetSort to get sortLetters. Finally it sorts the list in place with
     * AgencySort. For example, a name spelled starting with "z" has "Z" passed to GetSort.
     */
    private void setSortLetters(List<AgencyUserBean> mlist){
        for (int i = 0; i < mlist.size(); i++) {
            String strname = mlist.get(i).getAgentUserName();
            if (StringUtils.isEmpty(strname)){
                strname="匿名用户";
                mlist.get(i).setAgentUserName("匿名用户");
            }
            String pinyin = characterParser.getSelling(strname);
            if (StringUtils.isEmpty(pinyin))
                pinyin="#";
            mlist.get(i).sortLetters = AgencyUserBean.GetSort(pinyin.substring(0, 1).toUpperCase());
        }
        // An empty list is left unsorted.
        if (mlist!=null)
            if (mlist.size()>0)
              Collections.sort(mlist, AgencySortComparator);
    }
    private void StartAgencyActivity(){
        Intent it = new Intent();
        it.setClass(aty, SelectByAgencyActivity.class);
        it.putExtra("Type", 1);
        startActivity(it);
    }

    /**
     * isshow is ignored; onResume here does nothing beyond the superclass call.
     */
    public void FragPushFriendData(boolean isshow) {
        onResume();
    }
    /**
     * 0 hides the status bar, while 1 and 2 both show it with the same im_conerr text; any other
     * value leaves it unchanged, as does any call made before initWidget.
     */
    public void FragPushIM(int itype){
        if (binit){
            if (itype==0){
               notifyBar.setVisibility(View.GONE);
            }else if (itype==1){
                notifyBar.setVisibility(View.VISIBLE);
                notifyBarText.setText(R.string.im_conerr);
            }else if(itype==2){
                notifyBar.setVisibility(View.VISIBLE);
                notifyBarText.setText(R.string.im_conerr);
            }
        }
    }

}
