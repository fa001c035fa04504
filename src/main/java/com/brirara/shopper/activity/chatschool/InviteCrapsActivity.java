/*
 * Lets the user pick chats to share a message into, then sends it to each pick. initWidget fills
 * the list from MainActivity.mDatas, while initData downloads the saved teams into the local KJDB
 * store. The picks live in the static addShares list, and each position has a flag in
 * isChatSelect: "0" not picked, "1" picked here, "2" picked on the search screen. Taps, search
 * results and the OK button all read or change that list, and the button label always shows its
 * size.
 */
package com.brirara.shopper.activity.chatschool;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.activity.MainActivity;
import com.brirara.shopper.adapter.InviteAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MyInviteBean;
import com.brirara.shopper.bean.MySaveTeamBean;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.service.ShareCallBackService;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class InviteCrapsActivity extends BaseActivity {

    @BindView(id = R.id.status_notify_bar)
    private RelativeLayout notifyBar;
    @BindView(id = R.id.back_rl)
    private RelativeLayout backRl;
    @BindView(id = R.id.chat_title_text)
    private TextView chat_title_text;
    @BindView(id = R.id.status_desc_label)
    private TextView notifyBarText;
    @BindView(id = R.id.coach_list)
    private ListView mList;
    @BindView(click = true, id = R.id.btn_close)
    private Button btn_close;
    @BindView(click = true, id = R.id.btn_ok)
    private Button btn_ok;
    @BindView(click = true, id = R.id.rl_search)
    private RelativeLayout search;
    @BindView(id = R.id.search_edit)
    private TextView search_edit;
    @BindView(id = R.id.progressBar2)
    AVLoadingIndicatorView progressBar2;

    /**
     * Teams parsed from the server reply; they are sorted by letter and saved to the database, not
     * shown in this list.
     */
    private List<MySaveTeamBean> commBeans;
    private int pageIndex = 1;
    /**
     * The request asks for page 1 with this size, so one call returns the whole list.
     */
    private int pageSize = 100000;
    private int mtotal = 0;
    private CharacterParser characterParser;
    private KJDB crapdb;
    private InviteAdapter adapter;

    /**
     * Static, so other screens in the process can see it. Each entry's ifrom is 0 when it was
     * picked in this list and 1 when it came from the search screen.
     */
    private static List<MyInviteBean> addShares;// 分享对象
    /**
     * Holds the list that this instance made, so onDestroy can tell whether addShares was replaced
     * by a later instance.
     */
    private List<MyInviteBean> ownShares;
    private String strtype;
    private SharedMessageBean Shareinfo;
    /**
     * One flag per row of MainActivity.mDatas, shared with the adapter through SetSelect.
     */
    private String[] isChatSelect;

    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_invitecraps);
        crapdb = SingletonDB.getInstance().db;
        ctxbase = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static list only if it is still the one this instance made; a newer
        // instance's picks stay untouched.
        if (addShares != null && addShares == ownShares) {
            addShares.clear();
            addShares = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initData() {
        super.initData();
        characterParser = CharacterParser.getInstance();
        // A fresh list at each start, so picks from an earlier visit are never carried over.
        addShares = new ArrayList<MyInviteBean>();
        ownShares = addShares;
        addShares.clear();
        KJHttpUtil.httpGetSaveTeamList(this, pageIndex, pageSize, myTeamCallBack);
    }

    public void initWidget() {
        super.initWidget();
        backRl.setVisibility(View.GONE);
        btn_close.setVisibility(View.VISIBLE);
        btn_ok.setVisibility(View.VISIBLE);
        chat_title_text.setText("选择聊天");
        strtype = getIntent().getStringExtra("ShareType");
        Shareinfo = (SharedMessageBean) getIntent().getSerializableExtra("ShareInfo");
        // The list is built only when chat data exists and the user is logged in; otherwise the
        // list view stays empty.
        if (MainActivity.mDatas != null && AppLication.isLogin == 1){
            SetinitChat();
        }
        // IM status 0 shows the broken-network bar, and any status except 2 hides it. Status 2
        // leaves the bar as the layout set it.
        if (AppLication.isIMLogin == 0) {
            notifyBar.setVisibility(View.VISIBLE);
            notifyBarText.setText(R.string.im_netbroken);
        } else if (AppLication.isIMLogin != 2) {
            notifyBar.setVisibility(View.GONE);
        }
    }

    void SetinitChat() {
        // Built once, and only while IM is logged in (status 1).
        if (adapter == null && AppLication.isIMLogin == 1) {
            isChatSelect = new String[MainActivity.mDatas.size()];
            for (int i = 0; i < isChatSelect.length; i++) {
                isChatSelect[i] = "0";
            }
            adapter = new InviteAdapter(this, MainActivity.mDatas, isChatSelect);
            mList.setAdapter(adapter);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap toggles only "0" and "1"; a row flagged "2" stays as it is. Untoggling
                    // removes the first entry from the end whose tid matches the row's TId.
                    if (isChatSelect[position].equals("1")) {
                        isChatSelect[position] = "0";
                        for (int j = addShares.size() - 1; j >= 0; j--) {
                            if (addShares.get(j).getTid().equals(MainActivity.mDatas.get(position).TId)) {
                                addShares.remove(j);
                                break;
                            }
                        }
                    } else if (isChatSelect[position].equals("0")) {
                        isChatSelect[position] = "1";
                        HBChatInfo hbInfo = MainActivity.mDatas.get(position);
                        MyInviteBean temp = new MyInviteBean();
                        temp.setTitle(hbInfo.Title);
                        temp.setTid(hbInfo.TId);
                        temp.setAccid(hbInfo.AccId);
                        // Marks the pick as made in this list (ifrom 0), so a later search result
                        // can tell it apart from its own picks.
                        temp.setIfrom(0);
                        temp.setItype(0);
                        addShares.add(temp);
                    }
                    adapter.SetSelect(isChatSelect);
                    adapter.notifyDataSetChanged();
                    btn_ok.setText("完成(" + addShares.size() + ")");
                }
            });
            btn_ok.setText("完成(" + addShares.size() + ")");
        }
    }

    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_close:
                // Resets the shared share type on cancel, so other screens do not keep it.
                if (AppLication.shareType != 0){
                    AppLication.shareType = 0;
                }
                finish();
                break;
            case R.id.btn_ok:
                onOKClick();
                break;
            case R.id.rl_search:
                onSearchClick();
                break;
        }
    }

    private void onSearchClick() {
        Intent intent = new Intent();
        intent.setClass(this, InviteSearchCrapsActivity.class);
        // Sends the current picks, so the search screen can show them as already chosen.
        intent.putExtra("InSelMember", (Serializable) addShares);
        // The request code must match the check in onActivityResult.
        startActivityForResult(intent, 567);
    }

    private void onOKClick() {
        if (addShares.size() > 0) {
            // Blocks a second tap while the sends run, so no chat gets the message twice.
            btn_ok.setClickable(false);
            for (MyInviteBean gpinfo : addShares) {
                // An entry without an accid is sent as a team message (mode 1) to its tid, and the
                // tid is also parsed as an int. Otherwise it goes to the accid as a single chat
                // (mode 0).
                if (StringUtils.isEmpty(gpinfo.getAccid())) {
                    IMManager.DoSendChatMsg(gpinfo.getTid(), 1, Shareinfo, strtype, Integer.valueOf(gpinfo.getTid()));
                } else {
                    IMManager.DoSendChatMsg(gpinfo.getAccid(), 0, Shareinfo, strtype, 0);
                }
            }
            // Reports how many chats got the share, e.g. 3 picks gives a count of 3.
            ShareCallBackService.startShareCallBack(this, 4, addShares.size());
            ViewInject.toast("发送成功");
            finish();
        } else {
            ViewInject.toast("请先选择聊天后再邀请！");
        }
    }

    // 设置排序名称
    private void setSortLetters(List<MySaveTeamBean> mlist) {
        // Takes the first letter of each title's spelling in upper case, or "#" when the spelling
        // is empty. MemberInfo.GetSort turns that letter into sortLetters.
        for (int i = 0; i < mlist.size(); i++) {
            String pinyin = characterParser.getSelling(mlist.get(i).getTitle());
            if (StringUtils.isEmpty(pinyin))
                pinyin = "#";
            String sortString = pinyin.substring(0, 1).toUpperCase();
            mlist.get(i).sortLetters = MemberInfo.GetSort(sortString);
        }
    }

    HttpCallBack myTeamCallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
            progressBar2.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            progressBar2.setVisibility(View.GONE);
            // Only code "200" counts as success. Any other reply shows the server's ErrorMessage
            // text.
            if (JSON.parseObject(t).getString("code").equals("200")) {
                mtotal = JSON.parseObject(t).getInteger("total");
                String bodyVal = JSON.parseObject(t).getString("info");
                if (bodyVal != null) {
                    commBeans = JSON.parseArray(bodyVal, MySaveTeamBean.class);
                    setSortLetters(commBeans);
                    // The stored team rows are deleted before the fresh list is saved. When info
                    // is missing, only the delete runs.
                    crapdb.deleteByWhere(MySaveTeamBean.class, "");
                    crapdb.save(commBeans);
                } else {
                    crapdb.deleteByWhere(MySaveTeamBean.class, "");
                }
            } else {
                ViewInject.toast(JSON.parseObject(t).getString("ErrorMessage"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("获取聊天列表失败！");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only results from the search screen that carry data.
        if (requestCode == 567 && data != null && !"".equals(data)) {
            ArrayList<MyInviteBean> addtemp = (ArrayList<MyInviteBean>) data.getSerializableExtra("InSelMember");
            if (addtemp == null || addtemp.size() == 0) {
                btn_ok.setText("完成(" + addShares.size() + ")");
                return;
            }
            // Replaces the search picks: old ifrom 1 entries are dropped from addShares, and ifrom
            // 0 entries are dropped from the result, so picks made here are not added twice.
            // Example: addShares [A(0), C(1)] and a result [A(0), B(1)] give [A(0), B(1)].
            for (int j = addShares.size() - 1; j >= 0; j--) {
                if (addShares.get(j).getIfrom() == 1) {
                    addShares.remove(j);
                }
            }
            for (int j = addtemp.size() - 1; j >= 0; j--) {
                if (addtemp.get(j).getIfrom() == 0) {
                    addtemp.remove(j);
                }
            }
            for (int i = 0; i < addtemp.size(); i++) {
                addShares.add(addtemp.get(i));
            }
            // Without a built list there are no flags to update, so only the count is refreshed.
            if (isChatSelect == null || adapter == null) {
                btn_ok.setText("完成(" + addShares.size() + ")");
                return;
            }
            // Clears the old search flags first, so a chat dropped on the search screen goes back
            // to "0".
            for (int i = 0; i < isChatSelect.length; i++) {
                if (isChatSelect[i].equals("2")) {
                    isChatSelect[i] = "0";
                }
            }
            // Sets flags again from addShares by matching tid to each row's TId. In the example,
            // row A gets "1" and row B gets "2", and C, no longer picked, stays "0".
            for (int i = 0; i < MainActivity.mDatas.size(); i++) {
                for (int j = 0; j < addShares.size(); j++) {
                    MyInviteBean sp = addShares.get(j);
                    if (sp.getTid().equals(MainActivity.mDatas.get(i).TId)) {
                        if (sp.getIfrom() == 1) {
                            isChatSelect[i] = "2";
                        } else if (sp.getIfrom() == 0) {
                            isChatSelect[i] = "1";
                        }
                    }
                }
            }
            adapter.SetSelect(isChatSelect);
            adapter.notifyDataSetChanged();
            btn_ok.setText("完成(" + addShares.size() + ")");
        }
    }

}
