/*
 * Shows a group's QR code page: group name with member count, admin name, and a QR image that is
 * either loaded from a stored URL or generated locally. The group comes from the local KJDB table
 * by TId when cached; otherwise it is fetched over HTTP and getMembersCallBack fills chatinfo and
 * draws it. For cached groups the stored member JSON is parsed, and the current user's membership
 * picks the submit label. The submit button then opens the chat for members or a join request for
 * everyone else. The "Flag" extra decides whether that button or a hint text is shown.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.chatschool.QcodeTeamRequestActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.JSONHelper;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.QRCodeUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.AvatarView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class QcodeChatActivity extends BaseActivity {
    public final static int REQUEST_CODE = 1000;
    private final String QRURL = "http://www.shop.example/group/info/";
    @BindView(click = true, id = R.id.back_rl)
    private RelativeLayout backRl;
    @BindView(id = R.id.chat_title_text)
    private TextView titleTv;
    @BindView(click = true, id = R.id.qcode_img)
    ImageView qcode_img;
    @BindView(id = R.id.user_head_image)
    AvatarView groupicon;
    @BindView(id = R.id.chat_name)
    TextView chat_name;
    @BindView(id = R.id.chat_teach_name)
    TextView chat_teach_name;
    @BindView(click = true, id = R.id.qcode_layout)
    RelativeLayout qcode_layout;
    @BindView(click = true, id = R.id.submit)
    RelativeLayout submit;
    @BindView(id = R.id.submit_text)
    TextView submit_text;
    @BindView(id = R.id.progressBar2)
    AVLoadingIndicatorView progressBar2;
    @BindView(id = R.id.qrcode_sys)
    TextView qrcode_sys;
    HBChatInfo chatinfo = null;
    String submittext = "";
    /**
     * Parsed from the "ChatID" string extra in setRootView; Integer.valueOf throws
     * NumberFormatException if the extra is not a decimal integer.
     */
    int ChatId;
    /**
     * 0 shows the qrcode_sys hint instead of the submit button; any other value shows the button.
     */
    int flag = 0;
    /**
     * Holds the local lookup result; it stays empty when the group came from the network, so
     * OnSubmitClick then takes the join-request branch.
     */
    List<HBChatInfo> list;
    boolean issave = false;
    private Context context;
    private KJDB db;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_chat_qcode);
        ctxbase = this;
        ChatId = Integer.valueOf(getIntent().getStringExtra("ChatID"));
        flag = getIntent().getIntExtra("Flag", 0);
        db = SingletonDB.getInstance().db;
        context = this;
    }

    @Override
    public void initData() {
        super.initData();
        // ChatId is an int here, so the where clause only ever holds digits.
        list = db.findAllByWhere(HBChatInfo.class, "TId='"
                + ChatId + "'");
        // When the group is cached, initMember must run before issave(), which reads the parsed
        // Members list.
        if (list.size() > 0) {
            chatinfo = list.get(0);
            initMember();
            if (issave()) {
                issave = true;
                submittext = "进入该群聊";
            } else {
                issave = false;
                submittext = "加入该群聊";
            }
        } else {
            // On a cache miss chatinfo stays null, so initWidget skips init(), and the HTTP
            // callback draws the page instead.
            getChatInfoUrl(String.valueOf(ChatId));
            submittext = "加入该群聊";
        }


    }

    /**
     * True only when some parsed member's userId equals the logged-in user's id; with Members null
     * it returns false.
     */
    boolean issave() {
        if (chatinfo.Members != null) {
            for (MemberInfo iterable_element : chatinfo.Members) {

                if (AppLication.userInfoBean.getUserId().equals(iterable_element.userId)) {
                    return true;
                }
            }
        }

        return false;
    }

    void initMember() {
        try {
            // Turns the stored memlist JSON into MemberInfo objects; if parsing fails, Members
            // keeps whatever it held before.
            chatinfo.Members = (List) JSONHelper.parseCollection(chatinfo.memlist,
                    List.class, MemberInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the nickname of the first member whose MemberRole is 2, or "无" if there is none or
     * Members is null.
     */
    public String chat_main_name(HBChatInfo info) {
        if (info.Members != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < info.Members.size(); i++) {
                if (info.Members.get(i).MemberRole == 2) {
                    // StringBuffer.append writes "null" for a null nickname, which init() later
                    // swaps for an anonymous label.
                    sb.append(info.Members.get(i).nickName);
                    String s = sb.toString();
                    if (s.length() > 6) {

                        // Example: "abcdefgh" becomes "abcdef..".
                        s = s.substring(0, 6) + "..";

                    }
                    return s;
                }
            }

            return "无";
        } else {
            return "无";
        }
    }
    /**
     * Shows the head placeholder for an empty or failed URI, rounds corners with radius 18, caches
     * in memory and on disk, and decodes as RGB_565, which uses half the memory per pixel of
     * ARGB_8888.
     */
    DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.head)
            .displayer(new RoundedBitmapDisplayer(18))
            .showImageOnFail(R.mipmap.head)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

    /**
     * Decodes the file at the given path and returns null when the file is missing or cannot be
     * decoded; the stream is closed in finally either way.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);

            bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Requires chatinfo to be non-null; it is called from initWidget, PushData and the HTTP
     * callback once chatinfo is set.
     */
    void init() {
        if (StringUtils.isEmpty(chatinfo.Title)) {
            chat_name.setText("群聊(" + chatinfo.Count + "人)");
        } else {
            String Strname = chatinfo.Title;
            // Example: a 10-character title shows its first 8 characters, "..", then the member
            // count in parentheses.
            if (chatinfo.Title.length() > 8) {

                Strname = chatinfo.Title.substring(0, 8) + "..";
            }
            chat_name.setText(Strname + "(" + chatinfo.Count + "人)");

        }
        groupicon.setId(String.valueOf(chatinfo.TId), "");
        String strtname = chat_main_name(chatinfo);
        if (strtname.equals("null") || strtname.equals("(null)") || strtname.equals("{(null)}")) {
            strtname = "匿名用户";
        }
        chat_teach_name.setText("管理员:" + strtname);
        // With no stored QR image URL, a code is generated locally from the base URL plus the
        // activity's ChatId in braces, e.g. ChatId 42 appends "{42}".
        if (chatinfo.QrCodeImg == null) {
            QRCodeUtil qr = new QRCodeUtil(context);

            qr.createQR(QRURL + "{" + ChatId + "}", qcode_img);

        } else {
            ImageLoader.getInstance().displayImage(chatinfo.QrCodeImg, qcode_img);

        }
        progressBar2.setVisibility(View.GONE);
        qcode_layout.setVisibility(View.VISIBLE);
        if (flag == 0) {

            submit.setVisibility(View.GONE);
            qrcode_sys.setVisibility(View.VISIBLE);
        } else {
            qrcode_sys.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            submit_text.setText(submittext);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        progressBar2.setVisibility(View.VISIBLE);
        backRl.setVisibility(View.VISIBLE);
        titleTv.setText("二维码");
        if (chatinfo != null) {
            init();
        }
    }

    @Override
    void PushData(String ChatId, MessageInfo msginfo, HBChatInfo coachinfo) {
        progressBar2.setVisibility(View.VISIBLE);
        // escape quotes so the id cannot break out of the where clause
        String safeChatId = ChatId == null ? null : ChatId.replace("'", "''");
        list = db.findAllByWhere(HBChatInfo.class, "TId='"
                + safeChatId + "'");
        if (list.size() > 0) {
            chatinfo = list.get(0);
            initMember();
            if (issave()) {
                issave = true;
                submittext = "进入该群聊";
            } else {
                issave = false;
                submittext = "加入该群聊";
            }
        } else {
            // The raw, unescaped id is what gets sent to the server request.
            getChatInfoUrl(ChatId);
            submittext = "加入该群聊";
        }
        backRl.setVisibility(View.VISIBLE);
        titleTv.setText("二维码");
        if (chatinfo != null) {
            init();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back_rl:

                finish();
                break;
            case R.id.submit:

                OnSubmitClick();

                break;
            default:
                break;
        }
    }

    void OnSubmitClick() {
        // Opening the chat directly needs both a cached record and membership; everything else
        // goes to the join request screen with request code 200.
        if (list.size() > 0 && issave) {
            Intent it = new Intent();
            it.putExtra("ChatId", chatinfo.TId);
            it.putExtra("ChatName", chatinfo.Title);
            Bundle bundle = new Bundle();
            bundle.putSerializable("HBChatInfo", chatinfo);
            it.putExtras(bundle);
            it.setClass(this, ChatMessageActivity.class);
            startActivity(it);
            finish();
        } else {
            submit.setClickable(false);
            Intent intent = new Intent(this, QcodeTeamRequestActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("TeamId", chatinfo.TId);//写数据
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
            submit.setClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    String Memlist2Json(Gson gson, List<MemberInfo> list) {
        StringBuffer sb = new StringBuffer();
        sb.append(gson.toJson(list));
        return sb.toString();
    }

    String getteaminfo = Configer.IM_HOST+"/Group/MemberInfo";

    void getChatInfoUrl(String ChatId) {
        // Asynchronous; the result arrives in getMembersCallBack on success or failure.
        KJHttpUtil.httpGetTeamMembers(this, ChatId, getMembersCallBack);

    }


    HttpCallBack getMembersCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // A null IM body leaves the page as it is, with the progress indicator still showing.
            String IMbodyVal = HttpHelp.getIMBody(t);
            if (IMbodyVal != null) {
                // Records parsed here do not go through initMember or issave, so submittext keeps
                // the join label set on the cache miss.
                chatinfo = JSON.parseObject(IMbodyVal, HBChatInfo.class);
                init();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("获取群成员信息失败！" + strMsg);
        }
    };
}
