/*
 * Shows the profile of the partner in a one-to-one chat and lets the user clear that chat's
 * history or go on to pick friends for a new chat. setRootView reads the partner id from the "ID"
 * extra and loads the shared KJDB and the local CoachChatInfo row. initData then starts the
 * profile request, and its callback fills in the avatar and display name and keeps that name in
 * strselect. openSelectFriend passes that name to the selection screen, and onActivityResult opens
 * the chat it returns and resets that chat's unread counters. Clearing history goes through a
 * confirmation popup whose listener deletes the stored messages and blanks the chat's last
 * content.
 */
package com.brirara.shopper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.CoachChatInfo;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.utils.JSONHelper;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.net.MyHttpCallBack;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.DelClearPopup;

import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.StringUtils;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class P2pUserInfoActivity extends BaseActivity {
    private static final String TAG = "P2pUserInfoActivity";

    /**
     * Partner id from the "ID" extra; it is the profile request key and also the ChatId of stored
     * messages and the TId of the chat row in every database filter here.
     */
    String UserId;
    UserInfoBean userBean;

    @BindView(id = R.id.img_p2p_head)
    private ImageView img_p2p_head;
    @BindView(id = R.id.text_item_name)
    private TextView text_item_name;
    @BindView(click = true, id = R.id.img_p2p_add)
    private ImageView img_p2p_add;
    @BindView(click = true, id = R.id.back_rl)
    private RelativeLayout backRl;
    @BindView(id = R.id.chat_title_text)
    private TextView titleTv;
    @BindView(click = true, id = R.id.delete_p2p_message)
    private RelativeLayout delete_p2p_message;

    @BindView(id = R.id.pic5)
    private TextView pic5;
    @BindView(id = R.id.progressBar2)
    private AVLoadingIndicatorView progressBar2;

    /**
     * Missing or failed avatar URLs fall back to the default head image, and loaded images get
     * corners rounded by 10 px and are cached in memory and on disk; RGB_565 uses 2 bytes per
     * pixel instead of 4, with no alpha.
     */
    DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.head)
            .displayer(new RoundedBitmapDisplayer(10))
            .showImageOnFail(R.mipmap.head)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true)
            .build();

    /**
     * Chat row loaded in setRootView; the clear action changes and writes back this same object,
     * so it must be loaded before the popup can be confirmed.
     */
    CoachChatInfo info;
    private KJDB mdb;
    private DelClearPopup cleardelpop;

    /**
     * Only the btn_yes button acts; any other id leaves messages and the chat row untouched.
     */
    private View.OnClickListener cleardelOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    cleardelpop.dismiss();
                    // Empties the static message list held by ChatMessageActivity as well as the
                    // stored rows, so both the in-memory and the stored copy of the history are
                    // cleared.
                    ChatMessageActivity.l_msg.clear();
                    mdb.deleteByWhere(MessageInfo.class, "ChatId='" + quoteSql(UserId) + "'");
                    info.LastContent = "";
                    // LastContent is blanked so the chat row no longer shows a preview of deleted
                    // messages; the row itself is kept.
                    mdb.update(info, "TId='" + quoteSql(UserId) + "'");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Doubles every single quote so the value can sit inside a '...' SQL literal, e.g. ab'c
     * becomes ab''c; a null value becomes the text null through String.valueOf.
     */
    private static String quoteSql(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_p2p_userinfo);
        this.ctxbase = this;
        UserId = this.getIntent().getStringExtra("ID");
        mdb = SingletonDB.getInstance().db;
        info = CoachChatInfo.GetChatInfo(UserId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        // The spinner stays visible until the callback's onSucceed, onError or onFailure hides it.
        progressBar2.setVisibility(View.VISIBLE);
        KJHttpUtil.httpgetP2PInfo(ctxbase, UserId, callBack);
    }

    @Override
    public void initWidget() {
        titleTv.setText("聊天信息");
        super.initWidget();
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.img_p2p_add:
                openSelectFriend();
                break;
            case R.id.delete_p2p_message:
                deletemessage();
                break;
            case R.id.back_rl:
                finish();
                break;
            default:
                break;
        }
    }

    void deletemessage() {
        // A new popup is built on each tap and kept in the field so the listener can dismiss the
        // one currently shown.
        cleardelpop = new DelClearPopup(P2pUserInfoActivity.this, "确定要删除聊天记录吗？", cleardelOnClick);
        //显示窗口
        cleardelpop.showAtLocation(img_p2p_head, Gravity.CENTER, 0, 0);
    }

    String strselect;

    /**
     * strselect is only set after the profile loads, so a tap before that sends the placeholder
     * name as MARK.
     */
    void openSelectFriend() {
        String strmark = "";
        if (!StringUtils.isEmpty(strselect)) {
            strmark = strselect;
        } else {
            strmark = "匿名用户";
        }

        Intent it = new Intent();
        it.putExtra("TYPE", 2);
        it.putExtra("ChatId", UserId);
        it.putExtra("MARK", strmark);
        it.setClass(P2pUserInfoActivity.this, SelectFriendInChatActivity.class);
        // Request code 200 is the value onActivityResult checks for.
        startActivityForResult(it, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (data != null && !"".equals(data)) {
                String retcode = data.getStringExtra("newTid");
                // Only a non-empty newTid leads to opening a chat; otherwise the screen just
                // closes below.
                if (!StringUtils.isEmpty(retcode)) {

                    Intent it = new Intent();
                    // The new chat must already exist in the local chat table; if no row has this
                    // TId, no chat is opened.
                    List<CoachChatInfo> listco = SingletonDB.getInstance().db.findAllByWhere(CoachChatInfo.class, "TId='" + quoteSql(retcode) + "'");
                    if (listco.size() > 0) {
                        CoachChatInfo info = listco.get(0);
                        try {
                            // Rebuilds Members from the stored memlist JSON before the object is
                            // serialised into the intent; on a parse error the trace is printed
                            // and Members keeps its previous value.
                            info.Members = (List<MemberInfo>) JSONHelper.parseCollection(info.memlist, List.class, MemberInfo.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!StringUtils.isEmpty(info.AccId)) {
                            it.putExtra("PSId", info.getAccId());
                        }
                        it.putExtra("ChatId", info.TId);
                        it.putExtra("ChatName", info.Title);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CoachChatInfo", info);
                        it.putExtras(bundle);
                        // With CLEAR_TOP, if a ChatMessageActivity is already in the task, the
                        // activities above it are finished and the intent goes to that instance.
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        it.setClass(P2pUserInfoActivity.this, ChatMessageActivity.class);

                        aty.startActivity(it);
                        // Unread counters are zeroed and written back so the chat list shows the
                        // opened chat as read.
                        info.UnMessage = 0;
                        info.ContentNum = 0;
                        SingletonDB.getInstance().db.update(info, "TId='" + quoteSql(info.TId) + "'");
                        finish();
                    }
                }
            }
            // For request 200 the screen closes whether or not a chat was opened.
            finish();
        }
    }

    MyHttpCallBack callBack = new MyHttpCallBack() {

        @Override
        public void onError(int code, String message) {
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("获取用户资料失败！" + message);
        }

        @Override
        public void onSucceed(String t) {
            // fastjson maps the response body onto UserInfoBean.
            userBean = JSON.parseObject(t, UserInfoBean.class);
            AutoLog.d(TAG, userBean.toString());
            String striconurl = "";
            if (userBean.getIconImg() == null) {
                striconurl = "";
            } else {
                striconurl = userBean.getIconImg().toString();
            }


            // An empty or literal '' icon is still passed to the loader so it shows the empty-URI
            // default; a value containing http gets ?w=400&h=400 appended; any other value loads
            // nothing and leaves the view unchanged.
            if (StringUtils.isEmpty(striconurl) || striconurl.equals("''")) {
                ImageLoader.getInstance().displayImage(striconurl, img_p2p_head, RoundedOptions);
            } else {
                if (striconurl.contains("http")) {
                    striconurl = striconurl+"?w=400&h=400";
                    ImageLoader.getInstance().displayImage(striconurl, img_p2p_head, RoundedOptions);
                }
            }

            // Name priority: local friend Mark, then friend NickName, then server nickname, then
            // the placeholder; e.g. a friend row with empty Mark and NickName abc shows abc. The
            // result is also kept in strselect for openSelectFriend.
            List<FriendInfo> mufriends = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + quoteSql(userBean.getUserId()) + "'");
            if (mufriends.size() > 0) {
                if (StringUtils.isEmpty(mufriends.get(0).Mark) && StringUtils.isEmpty(mufriends.get(0).NickName)) {
                    text_item_name.setText("匿名用户");
                    strselect="匿名用户";
                } else {
                    if (!StringUtils.isEmpty(mufriends.get(0).Mark)) {
                        text_item_name.setText(mufriends.get(0).Mark);
                        strselect=mufriends.get(0).Mark;

                    } else {
                        text_item_name.setText(mufriends.get(0).NickName);
                        strselect=mufriends.get(0).NickName;
                    }
                }
            } else {
                if (StringUtils.isEmpty(userBean.getNickname())) {
                    text_item_name.setText("匿名用户");
                    strselect="匿名用户";
                } else {
                    text_item_name.setText(userBean.getNickname());
                    strselect=userBean.getNickname();
                }
            }
            progressBar2.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(final int errorNo, final String strMsg) {
            // Hides the spinner and shows the error number and message together.
            super.onFailure(errorNo, strMsg);
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("服务器错误！" + errorNo + strMsg);
        }
    };
}
