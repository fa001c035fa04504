/*
 * Shows the users of one sub-agency as an alphabetically indexed list. initWidget titles the
 * screen from the "agentName" extra, wires the list and the side letter bar, and requests the
 * users for the "agentID" extra through KJHttpUtil. getAgencyCallBack parses the reply into
 * agencyList, drops the signed-in user, and lets setSortLetters give each user an index letter and
 * sort them before the adapter gets the list. Tapping a user opens their profile when the local
 * database marks them as a friend, or the add-friend screen otherwise. FragPushIM toggles a
 * connection-error bar only while binit is true.
 */
package com.brirara.shopper.activity.chatschool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.adapter.AgencyUserAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AgencySort;
import com.brirara.shopper.bean.AgencyUserBean;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.SideBar;

import java.util.Collections;
import java.util.List;

import lib.auto.utils.AutoDialog;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 功能描述：某个机构子机构用户面板
 */
public class SubAgencyUserActivity extends BaseActivity {
    private static final String TAG = "SubAgencyUserActivity";
    @BindView(id = R.id.chat_title_text)
    private TextView chat_title_text;

    @BindView(id = R.id.agency_user_list)
    private ListView mList;

    @BindView(id = R.id.back_rl,click = true)
    private RelativeLayout back_rl;

    @BindView(id = R.id.search_edit)
    private TextView search_edit;//搜索编辑框

    @BindView(click = true, id = R.id.search)
    private RelativeLayout search;

    @BindView(id = R.id.status_notify_bar)
    private RelativeLayout notifyBar;

    @BindView(id = R.id.status_desc_label)
    private TextView notifyBarText;

    @BindView(id = R.id.line1)
    private ImageView line1;

    @BindView(id = R.id.sidrbar)
    private SideBar sideBar;

    @BindView(id = R.id.dialog)
    private TextView dialog;

    //机构用户列表
    List<AgencyUserBean> agencyList;
    private AgencyUserAdapter agencyAdapter;
    private ProgressDialog progressDialog;

    private CharacterParser characterParser;
    private AgencySort AgencySortComparator;

    private View view;
    /**
     * Gates FragPushIM; while false, network status calls leave the notify bar untouched.
     */
    boolean binit = false;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_sub_agency);
        ctxbase = this;
    }

    @Override
    public void initData() {
        super.initData();
        try {
            characterParser = CharacterParser.getInstance();
            AgencySortComparator = new AgencySort();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initWidget() {
        try {
            String strname = getIntent().getStringExtra("agentName");
            chat_title_text.setText(strname);

            // agencyList has not been loaded yet at this point; the data reaches the adapter later
            // through setDatas in the callback.
            agencyAdapter = new AgencyUserAdapter(ctxbase, agencyList);
            mList.setAdapter(agencyAdapter);

            //索引//
            sideBar.setTextView(dialog);
            //列表单击事件
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent it = new Intent();
                    // The user id is passed as "ID" to both possible target screens.
                    it.putExtra("ID", agencyList.get(position).getAgentUserId());
                    // 转义单引号，避免拼接查询条件时被注入
                    String userId = String.valueOf(agencyList.get(position).getAgentUserId()).replace("'", "''");
                    // Any local FriendInfo row with this UserId and IsFriend=1 counts as a friend
                    // and opens the profile screen.
                    List<FriendInfo> nimlist = SingletonDB.getInstance().db.
                            findAllByWhere(FriendInfo.class, "UserId='" + userId + "'AND IsFriend=1");
                    if (nimlist.size() > 0) {
                        it.setClass(aty, UserInformationActivity.class);
                    } else {
                        it.setClass(aty, AddFriendActivity.class);
                    }
                    startActivity(it);
                }
            });

            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // Maps the first character of the touched letter to the adapter's first row in
                    // that section; -1 means no row has that letter, so the list does not scroll.
                    int position = agencyAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        mList.setSelection(position);
                    }
                }
            });
            String strid = getIntent().getStringExtra("agentID");
            // The request runs only after the adapter and listeners exist, because its callback
            // feeds agencyAdapter.
            KJHttpUtil.httpGetSubAgencyUser(ctxbase, strid, getAgencyCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces empty names with a placeholder that is stored on the bean so the list also shows
     * it. Each name is turned into pinyin, empty pinyin falls back to "#", and the first letter is
     * uppercased and passed to GetSort to fill sortLetters. For example, a name starting with 张
     * yields pinyin starting "z", so GetSort receives "Z". The list is then sorted with
     * AgencySort.
     */
    private void setSortLetters(List<AgencyUserBean> mlist) {
        for (int i = 0; i < mlist.size(); i++) {
            String strname = mlist.get(i).getAgentUserName();
            if (StringUtils.isEmpty(strname)) {
                strname = "匿名用户";
                mlist.get(i).setAgentUserName(strname);
            }

            // 将每一个汉字转化为拼音，以判断首字母
            String pinyin = characterParser.getSelling(strname);
            if (StringUtils.isEmpty(pinyin)) {
                pinyin = "#";
            }
            // 根据拼音获取首字母
            mlist.get(i).sortLetters = AgencyUserBean.GetSort(pinyin.substring(0, 1).toUpperCase());
        }
        if (mlist != null && mlist.size() > 0) {
            Collections.sort(mlist, AgencySortComparator);
        }
    }

    //更新好友通讯录
    public void FragPushFriendData(boolean isshow) {
        // Only re-runs onResume, which here just calls the superclass, and the isshow argument is
        // ignored.
        onResume();
    }

    //网络监测
    public void FragPushIM(int itype) {
        if (binit) {
            // Type 0 hides the bar; types 1 and 2 both show it with the same im_conerr text.
            if (itype == 0) {
                notifyBar.setVisibility(View.GONE);
            } else if (itype == 1) {
                notifyBar.setVisibility(View.VISIBLE);
                notifyBarText.setText(R.string.im_conerr);
            } else if (itype == 2) {
                notifyBar.setVisibility(View.VISIBLE);
                notifyBarText.setText(R.string.im_conerr);
            }
        }
    }


    //机构用户列表回调
    HttpCallBack getAgencyCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(aty, "加载中……");
        }

        @Override
        public void onSuccess(String t)// onSuccess -- 成功回调
        {
            super.onSuccess(t);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The reply must carry status "SUCCESS"; otherwise its errDesc is toasted and the list
            // keeps its previous contents.
            if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                String body = JSON.parseObject(t).getString("data");
                agencyList = JSON.parseArray(body, AgencyUserBean.class);
                //这里面虽然有自己 但是实际上自己是看不到的 需删掉
                for(AgencyUserBean tm:agencyList){
                    if(tm.getAgentUserId().equals(AppLication.userInfoBean.getUserId())){
                        agencyList.remove(tm);
                        break;
                    }
                }
                setSortLetters(agencyList);
                // Pushes the sorted list to the adapter, which the item-click and side-bar code
                // then index into through agencyList.
                agencyAdapter.setDatas(agencyList);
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
            ViewInject.toast("获取机构用户信息失败！" + strMsg);
        }
    };
}
