/*
 * Shows another user's profile, identified by the "ID" extra, by fetching it with
 * KJHttpUtil.httpgetP2PInfo. The success callback fills the views and brings the local KJDB rows
 * up to date: the matching FriendInfo row, looked up by UserId, and the matching HBChatInfo row,
 * looked up by TId, both get the fetched avatar, and the friend row also gets the nickname. The
 * remark shown in valuebz comes from retmark. retmark is filled from the local friend row or from
 * a MARK_CODE result, and onResume shows it again. The add button opens UserMarkEditActivity with
 * request 901, and any return from that screen closes this one.
 */
package com.brirara.shopper.activity.chatschool;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.net.MyHttpCallBack;
import com.brirara.shopper.view.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class AddFriendActivity extends BaseActivity {

    private static final String TAG = "AddFriendActivity";
    /**
     * Target user id taken from the "ID" extra; it is used in every server request and database
     * where-clause here.
     */
    String UserId;
    private int ifriendmod;
    /**
     * Public request code. A result under this code carries the new remark in the "backmark"
     * extra.
     */
    public static final int MARK_CODE = 160;
    private static final int PLUS_CODE = 200;
    private static final int TYPE_INFO = 1;
    private KJDB mdb;
    private String mstrname;
    /**
     * Static, so it outlives this screen and other classes can read it. It is set only when a
     * local friend row matches; otherwise it keeps whatever value was set before.
     */
    public static FriendInfo friend;
    private UserInfoBean userBean;

    @BindView(id = R.id.sf_user)
    private TextView sf_user;
    @BindView(id = R.id.city_user)
    private TextView city_user;
    @BindView(id = R.id.xb_user)
    private TextView xb_user;
    @BindView(id = R.id.age_user)
    private TextView age_user;
    @BindView(click = true, id = R.id.relbeizhu)
    private RelativeLayout relbeizhu;
    @BindView(id = R.id.valuebz)
    private TextView valuebz;
    @BindView(id = R.id.gpnm_nm)
    private TextView gpnm_nm;
    @BindView(id = R.id.nc_user)
    private TextView nc_user;
    @BindView(id = R.id.headportrait)
    private ImageView headportrait;
    @BindView(id = R.id.imgbznext)
    private ImageView imgbznext;
    @BindView(id = R.id.chat_title_text)
    private TextView chat_title_text;
    @BindView(click = true, id = R.id.titlebar_userdel)
    private ImageView titlebar_userdel;
    @BindView(click = true, id = R.id.back_rl)
    private RelativeLayout back_rl;
    @BindView(click = true, id = R.id.relroot)
    private RelativeLayout relroot;
    @BindView(click = true, id = R.id.add_friend)
    private Button chatBtn;
    @BindView(id = R.id.progressBar2)
    private AVLoadingIndicatorView progressBar2;

    /**
     * Starts as "" so onResume shows a blank remark until one is known.
     */
    private String retmark = "";
    List<FriendInfo> addfriends = new ArrayList<FriendInfo>();
    private String mstrurl;
    /**
     * Shared by every avatar load: the head image is used for an empty URI and on failure, corners
     * are rounded by 10, and images are cached in memory and on disk as RGB_565.
     */
    DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.head)
            .displayer(new RoundedBitmapDisplayer(10))
            .showImageOnFail(R.mipmap.head)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true).build();

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_addfriend);
        // ctxbase must be set here because initData passes it to the request; mdb comes from the
        // shared SingletonDB.
        ctxbase = this;
        UserId = getIntent().getStringExtra("ID");
        mdb = SingletonDB.getInstance().db;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applies the remark after returning from another screen, or clears the text when none
        // is known.
        if (!StringUtils.isEmpty(retmark)) {
            valuebz.setText(retmark);
        } else if (!StringUtils.isEmpty(retmark)) {
            valuebz.setText(retmark);
        } else {
            valuebz.setText("");
        }

    }

    @Override
    public void initData() {
        super.initData();
        // The spinner stays visible until onError, onSucceed or onFailure hides it.
        progressBar2.setVisibility(View.VISIBLE);
        //获取用户资料信息
        KJHttpUtil.httpgetP2PInfo(ctxbase, UserId, p2pcallBack);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        chat_title_text.setText("详细资料");
        back_rl.setVisibility(View.VISIBLE);
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.add_friend:
                Intent it = new Intent();
                it.putExtra("UserId", UserId);
                it.putExtra("type", "0");
                it.setClass(AddFriendActivity.this, UserMarkEditActivity.class);
                // Request 901 is handled in onActivityResult by finishing this screen.
                startActivityForResult(it, 901);
                break;
            case R.id.back_rl:
                finish();
                break;

            default:
                break;
        }
    }

    MyHttpCallBack p2pcallBack = new MyHttpCallBack() {

        @Override
        public void onError(int code, String message) {
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("获取用户资料失败！" + code + " , " + message);
        }

        @Override
        public void onSucceed(String t) {
            progressBar2.setVisibility(View.GONE);
            // The whole response body is parsed as a UserInfoBean.
            userBean = JSON.parseObject(t, UserInfoBean.class);
            AutoLog.d(TAG, userBean.toString());

            // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, for
            // example ab'c becomes 'ab''c', so the where-clauses below stay valid SQL.
            String userIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(UserId));
            List<FriendInfo> mufriends = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class,
                    "UserId=" + userIdLiteral);

            // An empty nickname falls back to the anonymous label, both on screen and in mstrname.
            if (StringUtils.isEmpty(userBean.getNickname())) {
                mstrname = "匿名用户";
                gpnm_nm.setText("匿名用户");
                nc_user.setText("好班昵称: " + "匿名用户");
            } else {
                mstrname = userBean.getNickname();
                gpnm_nm.setText(userBean.getNickname());
                nc_user.setText("好班昵称: " + userBean.getNickname());
            }
            // Only the first matching friend row is used. Its mark overrides the nickname line,
            // and it fills retmark only when retmark is still empty, so a remark returned by the
            // editor is not overwritten.
            if (mufriends.size() > 0) {
                valuebz.setText(mufriends.get(0).getMark());
                friend = mufriends.get(0);
                if (StringUtils.isEmpty(retmark)) {
                    retmark = friend.getMark();
                }
                if (!StringUtils.isEmpty(friend.getMark())) {
                    nc_user.setText("好班昵称: " + friend.getMark());
                }
                // Each non-empty field is copied into the first row, which is then written back
                // under the same UserId clause. The row can therefore be written twice.
                if (!StringUtils.isEmpty(userBean.getIconImg())) {
                    mufriends.get(0).Avatar = userBean.getIconImg()
                            .toString();
                    mdb.update(mufriends.get(0), "UserId=" + userIdLiteral);
                }
                if (!StringUtils.isEmpty(userBean.getNickname())) {
                    mufriends.get(0).NickName = userBean.getNickname()
                            .toString();
                    mdb.update(mufriends.get(0), "UserId=" + userIdLiteral);
                }
            }
            List<HBChatInfo> listco = mdb.findAllByWhere(HBChatInfo.class,
                    "TId=" + userIdLiteral);
            // The chat row is written back even when the icon is empty, in which case it is
            // unchanged.
            if (listco.size() > 0) {
                if (!StringUtils.isEmpty(userBean.getIconImg())) {
                    listco.get(0).ChatIcon = userBean.getIconImg().toString();
                }
                mdb.update(listco.get(0), "TId=" + userIdLiteral);
            }

            String striconurl;
            if (userBean.getIconImg() == null) {
                striconurl = "";
            } else {
                striconurl = userBean.getIconImg().toString();
            }
            // An empty value or the literal two-quote string is passed as it is, so the loader
            // falls back to the head placeholder.
            if (StringUtils.isEmpty(striconurl) || striconurl.equals("''")) {
                mstrurl = striconurl;
                ImageLoader.getInstance().displayImage(striconurl, headportrait,
                        RoundedOptions);
            } else {
                if (striconurl.contains("http")) {
                    String scale = striconurl + "?w=" + 100 + "&h=" + 100;
                    mstrurl = scale;
                    ImageLoader.getInstance().displayImage(scale, headportrait,
                            RoundedOptions);
                }
            }
            // Gender code 1 shows male, 2 shows female, and any other value shows not set.
            if (userBean.getGender() == 1) {
                xb_user.setText("男");
            } else if (userBean.getGender() == 2) {
                xb_user.setText("女");
            } else {
                xb_user.setText("未设置");
            }

            // Zero or negative ages show not set.
            if (userBean.getAge() > 0) {
                age_user.setText(String.valueOf(userBean.getAge()));
            } else {
                age_user.setText("未设置");
            }
            // Identity code 1 shows parent, 2 shows student, and any other value shows not set.
            if (userBean.getIdentity() == 1) {
                sf_user.setText("家长");
            } else if (userBean.getIdentity() == 2) {
                sf_user.setText("学生");
            } else {
                sf_user.setText("未设置");
            }

            // The address is shown only when a province is present; province, city and district
            // are joined with three spaces.
            if (!StringUtils.isEmpty(userBean.getProvince())) {
                String stradd = userBean.getProvince() + "   " + userBean.getCity()
                        + "   " + userBean.getDistrict();
                city_user.setText(stradd);
            } else {
                city_user.setText("未设置");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            progressBar2.setVisibility(View.GONE);
            ViewInject.toast("服务器错误！" + errorNo + " , " + strMsg);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A MARK_CODE result updates the remark at once. A 901 result finishes this screen
        // whatever its result code.
        switch (requestCode) {
            case MARK_CODE:
                if (data != null && !"".equals(data)) {
                    retmark = data.getStringExtra("backmark");
                    valuebz.setText(retmark);
                }
                break;
            case 901:
                finish();
                break;
            default:
                break;
        }

    }


    /**
     * Sends the friend request for UserId with an empty third argument; addFriendCallBack handles
     * the reply.
     */
    void DoAddFriend() {
        KJHttpUtil.httpsetAddFriend(this, UserId, "", addFriendCallBack);
    }

    HttpCallBack addFriendCallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();

        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // The code is compared as the string "200". The screen closes after any 200 reply,
            // whether or not "info" is present.
            if (JSON.parseObject(t).getString("code").equals("200")) {
                String data = JSON.parseObject(t).getString("info");
                if (data != null) {
                    String strsuccess = JSON.parseObject(data).getString(
                            "success");
                    // An empty "success" value means the request is waiting for the other user to
                    // accept. A non-empty value is passed to IMManager.GetHttpFirendInfo with 802.
                    if (StringUtils.isEmpty(strsuccess)) {
                        ViewInject.toast("验证信息已发送，等待对方同意！");
                    } else {
                        IMManager.GetHttpFirendInfo(strsuccess, 802);
                        ViewInject.toast("好友添加成功");
                    }
                }
                finish();
            } else {
                // For any code other than 200, the server's "desc" text is shown and the screen
                // stays open.
                ViewInject.toast(JSON.parseObject(t).getString("desc"));
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // A network failure shows a toast, and the screen stays open.
            ViewInject.toast("发送好友申请失败");
        }

    };
}
