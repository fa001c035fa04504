/*
 * Matches the phone's address book against registered accounts. initData reads the contacts, keeps
 * numbers that pass StringUtils.isPhone after spaces and "+86" are stripped, assigns index letters
 * and sorts them, then sends every kept number, comma-joined, to the server. telCallBack takes the
 * matches as serverlist, builds the adapter, copies each match's contact name and index letter
 * from phonelist by equal mobile number, marks local friends, and then pushes the list to the
 * adapter. With no matches an empty background is shown. Tapping a row opens UserMarkEditActivity
 * for that user with request code 901.
 */
package com.brirara.shopper.activity.chatschool;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.adapter.TelPhoneAdapter;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.PinyinPhoneComparator;
import com.brirara.shopper.bean.TelPhoneInfo;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 功能描述：手机通讯录
 */
public class TelPhoneActivity extends BaseActivity {
    /**
     * The column order here fixes the cursor indexes: the display name is at 0 and the number at
     * 1.
     */
    private static final String[] PHONES_PROJECTION = new String[] {
            Phone.DISPLAY_NAME, Phone.NUMBER};

    /**
     * Codes stored through setIadd: this class gives every contact and match "0" and turns matches
     * found among local friends into "1".
     */
    private static final String TEL_NULL = "0";
    private static final String TEL_FRI = "1";
    private static final String TEL_NOTFRI = "2";
    private static final String TEL_SENDMSG = "3";

    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;

    /**
     * phonelist holds the device contacts; serverlist holds the registered matches the server
     * returns and feeds the adapter.
     */
    List<TelPhoneInfo> phonelist;
    List<TelPhoneInfo> serverlist;

    TelPhoneAdapter adapter;

    @BindView(id = R.id.chat_title_text)
    private TextView chat_title_text;

    @BindView(id = R.id.back_rl,click = true)
    private RelativeLayout back_rl;

    @BindView(id = R.id.progressBar2)
    AVLoadingIndicatorView progressBar2;

    @BindView(id = R.id.rl_tel_list)
    private RelativeLayout rl_tel_list;

    @BindView(id = R.id.emptyBg)
    private RelativeLayout emptyBg;

    @BindView(id = R.id.list_telphone)
    private ListView mList;

    private ProgressDialog progressDialog;
    private CharacterParser characterParser;
    private PinyinPhoneComparator pinyinComparator;

    /**
     * Remember the row tapped last, before UserMarkEditActivity is opened.
     */
    private int mipos;
    private TelPhoneInfo mtelInfo;

    @BindView(id = R.id.sidrbar)
    private SideBar sideBar;

    @BindView(id = R.id.dialog)
    private TextView dialog;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_telphone);
        ctxbase = this;
    }

    @Override
    public void initData() {
        super.initData();
        phonelist = new ArrayList<>();
        serverlist = new ArrayList<>();

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinPhoneComparator();
        // The order matters: contacts are read, then lettered and sorted, then requested, because
        // httpRequest reads phonelist's mobiles and the callback copies its sortLetters.
        getPhoneContacts();
        PhoneSort();
        httpRequest();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        chat_title_text.setText("手机通讯录");
    }

    private void initShowInfo(){
        // A new adapter is built on each successful search; the side bar scrolls to the first row
        // whose section matches the touched letter, and -1 means no such row.
        adapter = new TelPhoneAdapter(this,serverlist,Listener);
        mList.setAdapter(adapter);
        //移动//
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mList.setSelection(position);
                }
            }
        });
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //设置与发送
    TelPhoneAdapter.OnItemListener Listener = new TelPhoneAdapter.OnItemListener() {
        @Override
        public void OnTouchItemEvent(final TelPhoneInfo telInfo, int position) {
            mipos = position;
            mtelInfo = telInfo;
            Intent it = new Intent();
            it.putExtra("UserId", telInfo.getUserId());
            it.putExtra("type", "0");
            it.setClass(TelPhoneActivity.this, UserMarkEditActivity.class);
            // Request code 901 is what onActivityResult matches for the reply from the edit
            // screen.
            startActivityForResult(it, 901);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 901:
                if(data!=null) {
                    if(data.getStringExtra("backret").equals("OK")){
                    }
                }
                break;
        }
    }

    //通讯录排序
    private void PhoneSort(){
        // Takes the first pinyin letter of each contact name in uppercase and keeps it only if it
        // is A–Z, otherwise "#". For example, a name "123" gives "1" and is filed under "#".
        // PinyinPhoneComparator then orders the list.
        for(int i=0; i<phonelist.size(); i++){
            //取得拼音首字母
            String sortString = characterParser.getSelling(phonelist.get(i).getPhoneName()).substring(0,1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                phonelist.get(i).setSortLetters(sortString.toUpperCase());
            }else{
                phonelist.get(i).setSortLetters("#");
            }
        }
        Collections.sort(phonelist, pinyinComparator);
    }

    //获取手机号码对应的人的信息
    private void getPhoneContacts() {
        ContentResolver resolver = getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);
        // A null cursor skips reading entirely, so no toast is shown and phonelist stays empty.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                TelPhoneInfo item = new TelPhoneInfo();

                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                if(StringUtils.isEmpty(phoneNumber))
                    continue;

                //过滤手机号码中的空格和+86
                if(phoneNumber.contains(" "))
                    phoneNumber = phoneNumber.replace(" ", "");
                // Spaces are removed before "+86", so "+86 138 0000 0000" becomes "+8613800000000"
                // and then "13800000000".
                if(phoneNumber.contains("+86"))
                    phoneNumber = phoneNumber.replace("+86", "");


                //电话标识
                item.setIadd(TEL_NULL);
                if(StringUtils.isPhone(phoneNumber)){
                    //得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    item.setMobile(phoneNumber);
                    item.setPhoneName(contactName);

                    // Inserting at the front reverses the cursor order; the final order comes from
                    // PhoneSort anyway.
                    phonelist.add(0,item);
                }
            }
            // The toast appears only when no row survived the filtering.
            if(phonelist.size()<=0){
                ViewInject.toast("无法获取联系人");
            }
            phoneCursor.close();
        }
    }

    //联系人转字符串
    private String listToString(List<String> list) {
        // A null list returns null, an empty list returns "", and ["a","b"] becomes "a,b".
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

    //查询是否已注册
    public void httpRequest() {
        // With no usable contacts no request is sent, so neither the list nor the empty background
        // is switched by the callback.
        if(phonelist.size()>0) {
            List<String> SelTeaList = new ArrayList<String>();
            SelTeaList.clear();
            for (int i = 0; i < phonelist.size(); i++)
                SelTeaList.add(phonelist.get(i).getMobile());
            KJHttpUtil.httpGetWXTelphones(TelPhoneActivity.this, listToString(SelTeaList), telCallBack);
        }
    }

    //根据注册的手机号码列表搜索微讯用户
    HttpCallBack telCallBack = new HttpCallBack()
    {
        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(TelPhoneActivity.this, "搜索中……");
        }

        @Override
        public void onSuccess(String t)// onSuccess -- 成功回调
        {
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            if (JSON.parseObject(t).getString("status").equals("SUCCESS"))
            {
                String body = JSON.parseObject(t).getString("data");
                // Replaces serverlist with the server's matches; the rows from phonelist are not
                // reused.
                serverlist = JSON.parseArray(body, TelPhoneInfo.class);
                if(serverlist.size()>0) {
                    initShowInfo();
                    emptyBg.setVisibility(View.GONE);
                    rl_tel_list.setVisibility(View.VISIBLE);
                    //将通讯录号码名字引入
                    for(int i=0;i<serverlist.size();i++){
                        for(int j=0; j<phonelist.size(); j++){
                            // Numbers must match exactly after the stripping done in
                            // getPhoneContacts; the first contact with that number supplies the
                            // name and letter.
                            if(serverlist.get(i).getMobile().equals(phonelist.get(j).getMobile())){
                                serverlist.get(i).setPhoneName(phonelist.get(j).getPhoneName());
                                serverlist.get(i).setIadd(TEL_NULL);
                                //还应该加上首字母
                                serverlist.get(i).setSortLetters(phonelist.get(j).getSortLetters());
                                break;
                            }
                        }
                    }
                    //////////////////////////////////////////判断是否在好友列表//////////////////////////////////////////////////
                    List<FriendInfo> friendslist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "IsFriend=1");
                    if (friendslist.size() > 0) {
                        for (int i = 0; i < friendslist.size(); i++) {
                            for (int j = 0; j < serverlist.size(); j++) {
                                if (serverlist.get(j).getUserId().equals(friendslist.get(i).getUserId())) {
                                    serverlist.get(j).setIadd(TEL_FRI);
                                    serverlist.get(j).setBadd(true);
                                    break;
                                }
                            }
                        }
                    }

                    adapter.setDatas(serverlist);
                }else{
                    rl_tel_list.setVisibility(View.GONE);
                    emptyBg.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                ViewInject.toast(JSON.parseObject(t).getString("errDesc"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // A failed search is only logged, so the user sees no message.
            AutoLog.v("搜索好友失败："+errorNo+" , "+strMsg);
        }
    };
}
