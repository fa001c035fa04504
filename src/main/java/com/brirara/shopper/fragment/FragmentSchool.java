/*
 * Runs one chat screen inside a ChatMessageActivity. It loads the chat's messages from a local
 * KJDB table into the activity's shared list aty.l_msg, shows them through ChatAdapter, and
 * composes and sends text, @-mention, voice, image and video messages through the NIM SDK. Each
 * outgoing message is first saved locally with IsLoad 2 and the IMMessage UUID. The NIM status and
 * attachment-progress observers later find that row by UUID and write back IsLoad, remote URLs and
 * Percent. The session is a team chat on ChatId when PSID is empty or null, and a P2P chat with
 * PSID otherwise. initWidget and onResume rely on the list, db and info that initData sets up.
 */
package com.brirara.shopper.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.utils.ToastUtils;
import com.buihha.audiorecorder.Mp3Recorder;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ChatMessageActivity;
import com.brirara.shopper.activity.ClassEvalShowActivity;
import com.brirara.shopper.activity.ClassroomEvaluationActivity;
import com.brirara.shopper.activity.DiceActivity;
import com.brirara.shopper.activity.DiceRoomActivity;
import com.brirara.shopper.activity.ShowOrDeleteImageActivity;
import com.brirara.shopper.activity.chatschool.AddFriendActivity;
import com.brirara.shopper.activity.chatschool.CameraRecoderActivity;
import com.brirara.shopper.activity.chatschool.SelectTeamMemberActivity;
import com.brirara.shopper.activity.chatschool.UserInformationActivity;
import com.brirara.shopper.activity.chatschool.WatchVideoActivity;
import com.brirara.shopper.adapter.ChatAdapter;
import com.brirara.shopper.adapter.ChatPagerAdapter;
import com.brirara.shopper.adapter.ExpressionImageAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.Expression;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.BitmapHelperEx;
import com.brirara.shopper.utils.FileUtils;
import com.brirara.shopper.utils.JsonUtil;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.file.AttachmentStore;
import com.brirara.shopper.utils.file.FileUtil;
import com.brirara.shopper.utils.sys.NetworkUtils;
import com.brirara.shopper.view.ChatSchoolPopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;
import lib.auto.utils.AutoIntent;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class FragmentSchool extends SupportFragment {
    /**
     * Host activity, cast in inflaterView; it owns the shared message list l_msg, the title view
     * and the team flags read here.
     */
    private ChatMessageActivity aty;
    /**
     * Both are read from the host intent in initData; an empty or null PSID selects the team
     * session on ChatId everywhere a message is built.
     */
    String PSID, ChatId;
    String mAccid;
    /**
     * Static list of members picked for an @-mention; it is filled from request 600 results,
     * shared by every instance, and cleared after each text send.
     */
    public static List<MemberInfo> AtGPMember;
    public static final int COATH_VEDIO = 23;
    ViewPager vp_id;
    @BindView(id = R.id.bottom_button)
    LinearLayout bottom_button;
    @BindView(click = true, id = R.id.switch_button)
    ImageButton switch_button;
    @BindView(click = true, id = R.id.img_gif)
    ImageView myGifView;
    @BindView(click = true, id = R.id.mic)
    Button mic;
    @BindView(click = true, id = R.id.et_id)
    EditText et_id;
    @BindView(click = true, id = R.id.root_layout)
    RelativeLayout root_layout;
    @BindView(click = true, id = R.id.tv_expression)
    TextView tv_expression;
    @BindView(click = true, id = R.id.tv_send_msg)
    ImageView tv_send_msg;
    @BindView(click = true, id = R.id.camera_layout)
    RelativeLayout camera_layout;
    @BindView(click = true, id = R.id.video_layout)
    RelativeLayout video_layout;
    @BindView(click = true, id = R.id.ll_expression)
    LinearLayout ll_expression;
    ListView message_list;
    SwipeRefreshLayout swipeRefreshLayout;
    ChatPagerAdapter myPagerAdapter;
    /**
     * mu is the voice item whose audio is being prepared; the prepared listener copies it into
     * musicTmp so that stop and completion reset the icon of the item that is actually playing.
     */
    MusicInfo mu;
    ChatAdapter dapter;
    MusicInfo musicTmp;
    @BindView(click = true, id = R.id.ll_camera)
    RelativeLayout ll_camera;
    @BindView(click = true, id = R.id.xiangpian_layout)
    RelativeLayout xiangpian_layout;
    ClipboardManager myClipboard;
    /**
     * ShowAlertDialog picks between these arrays by dialog type, and its switch relies on their
     * positions: in the three-entry array index 0 copies and index 1 deletes, while in the
     * two-entry array index 0 deletes; the last entry of each has no case.
     */
    final String[] menu = {"复制文字", "删除", "取消"};
    final String[] menu1 = {"删除", "取消"};
    public List<Expression> expressionList = new ArrayList<Expression>();
    ArrayList<GridView> grids;
    /**
     * Seven columns by three rows gives 21 cells, which holds the 20 expressions per page plus the
     * backspace item that initGridViewData appends to each page.
     */
    int columns = 7;
    int rows = 3;
    int pageExpressionCount = 20;
    /**
     * Offset into the newest-first query for paging. It starts at 0 and grows by 10 per older page
     * and by 1 for every message added to the list. Example: after the first 10 rows are shown and
     * one message is sent, INDEX is 1, so a pull-to-refresh reads offset 11 and skips the 11 rows
     * already in the list.
     */
    int INDEX = 0;
    EditText message_edit;
    @BindView(id = R.id.emptyBg)
    private RelativeLayout nodata;
    @BindView(id = R.id.status_notify_bar)
    private RelativeLayout notifyBar;
    @BindView(id = R.id.status_desc_label)
    private TextView notifyBarText;
    @BindView(id = R.id.chat_main)
    private FrameLayout chat_main;
    private ProgressDialog progressDialog;
    /**
     * Set by FragPushIMStatus: false for status code 0 and true for any other code.
     */
    private boolean bimerr = false;
    /**
     * Gates the record-on-long-press path and the release handling of the mic button.
     */
    private boolean bluyin = true;
    /**
     * Set once readchatlist has built the list; FragPushIM ignores connection updates until then.
     */
    boolean binit = false;
    protected Handler uiHandler = new Handler();
    /**
     * Drives timeRunnable, the repeating list refresh started by FragPushData for incoming videos
     * and stopped in onDestroy.
     */
    private Handler handlerTimes = new Handler();
    /**
     * Gold count and room id parsed from a dice message's custom URL in openCrapsDetail;
     * joinRoomCallBack passes both to DiceRoomActivity on success.
     */
    private int miGold;
    private int iRoomId;
    /**
     * Playback intent built in openPlayVideo and kept in a field so the data-usage popup's confirm
     * button can start it later.
     */
    Intent vintent;
    private ChatSchoolPopup cleardelpop;
    /**
     * Long-press handler: a long press on the plain text content area opens the copy-and-delete
     * menu (type 0), and a long press on any other listed bubble or image opens the delete-only
     * menu (type 1). Other view ids do nothing.
     */
    ChatAdapter.OnItemLongListener OnTouchLong = new ChatAdapter.OnItemLongListener() {
        @Override
        public void OnLongItemEvent(View v, MessageInfo message, final int index) {
            switch (v.getId()) {
                case R.id.layout_justtext:
                case R.id.layout_textpic:
                case R.id.layout_pic:
                case R.id.layout_root:
                case R.id.layout_craps:
                case R.id.layout_video:
                case R.id.chat_item_content_image:
                    ShowAlertDialog(message, index, 1);
                    break;
                case R.id.chat_item_layout_content:
                    ShowAlertDialog(message, index, 0);
                    break;
            }
        }
    };

    /**
     * Tap handler for list items. A null message means a tap outside any bubble and only hides the
     * keyboard. The failure icon resends, the avatar opens a profile, and any other view
     * dispatches on the message Type code.
     */
    ChatAdapter.OnItemListener Listener = new ChatAdapter.OnItemListener() {
        @Override
        public void OnTouchItemEvent(View v, MessageInfo message, int index) {
            if (message == null) {

                InputMethodManager imm = (InputMethodManager) aty
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_id.getWindowToken(), 0);
                return;
            }
            if (v.getId() == R.id.chat_item_fail) {
                // Marks the entry as sending again before the resend; the status observer later
                // sets it to 1 on success or 3 on failure.
                aty.l_msg.get(index).IsLoad = 2;
                dapter.refresh(aty.l_msg);
                sendFailMsg(v, message, index);
                return;
            }

            // For an avatar tap with no UserId, the sender is found among the team members by
            // Accid and the id is cached on the message. Own id opens the profile screen, a local
            // FriendInfo row with IsFriend=1 also opens the profile, and anyone else opens the
            // add-friend screen. The IM_BASEUSERID account opens nothing.
            if (v.getId() == R.id.chat_item_avatar) {
                String strusid = message.UserId;
                if (StringUtils.isEmpty(strusid)) {
                    for (int i = 0; i < info.Members.size(); i++) {
                        if (message.Accid.equals(info.Members.get(i).accId)) {
                            strusid = info.Members.get(i).userId;
                            message.UserId = strusid;
                            break;
                        }
                    }
                }
                if (StringUtils.isEmpty(message.UserId)) return;
                if (!message.UserId.equals(Configer.IM_BASEUSERID)) {
                    Intent it = new Intent();
                    if (message.UserId.equals(AppLication.userInfoBean.getUserId())) {
                        it.putExtra("ID", message.UserId);
                        it.setClass(aty, UserInformationActivity.class);
                    } else {
                        // The id is quoted through sqlLiteral before it is placed into the where
                        // clause.
                        List<FriendInfo> nimlist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId=" + sqlLiteral(message.UserId) + " AND IsFriend=1");
                        it.putExtra("ID", message.UserId);
                        if (nimlist.size() > 0) {
                            it.setClass(aty, UserInformationActivity.class);
                        } else {
                            it.setClass(aty, AddFriendActivity.class);
                        }
                    }
                    startActivity(it);
                }
                return;
            }

            // The Type codes are the same ones FragBackSave turns into list summaries: 202 image,
            // 203 voice, 209 video, 210 plain-text link, 211 and 212 shares, 214 class evaluation,
            // 215 dice game. Code 211 reaches an empty handler, and codes not listed do nothing.
            switch (message.Type) {
                case 212:
                    openChatPic(v, message, index);
                    break;
                case 211:
                    openChatTextPic(v, message, index);
                    break;
                case 210:
                    openChatJustText(v, message, index);
                    break;
                case 209:
                    openPlayVideo(v, message, index);
                    break;
                case 203:
                    openAAC(v, message, index);
                    break;
                case 202:
                    openShowImageActivity(v, message, index);
                    break;
                case 214:
                    openRootDetail(v, message, index);
                    break;
                case 215:
                    openCrapsDetail(v, message, index);
                    break;
            }


        }
    };

    /**
     * Shows the long-press menu for one message. Type 0 offers copy, delete and cancel; Type 1
     * offers delete and cancel. Deleting removes the row matching the message GUID, drops position
     * index from aty.l_msg and refreshes the adapter, so index must still point at this message
     * when the user picks an entry.
     */
    void ShowAlertDialog(final MessageInfo message, final int index, final int Type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aty);
        builder.setItems(Type == 0 ? menu : menu1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (Type == 0) {
                            // Copies the message text to the clipboard manager obtained in
                            // readchatlist under the label "text".
                            ClipData textcont = ClipData.newPlainText("text", message.getMsg().toString());
                            myClipboard.setPrimaryClip(textcont);
                        } else {
                            db.deleteByWhere(MessageInfo.class, "GUID=" + sqlLiteral(message.GUID));
                            aty.l_msg.remove(index);
                            dapter.refresh(aty.l_msg);
                        }
                        break;
                    case 1:
                        if (Type == 0) {
                            db.deleteByWhere(MessageInfo.class, "GUID=" + sqlLiteral(message.GUID));
                            aty.l_msg.remove(index);
                            dapter.refresh(aty.l_msg);
                        }
                        break;


                }
            }
        });
        builder.show();

    }

    /**
     * Shared KJDB handle from SingletonDB, assigned in initData; every message and chat update in
     * this class goes through it.
     */
    private KJDB db;
    public File destDir;
    private AnimationDrawable animationDrawable;
    private UserInfoObservable.UserInfoObserver uinfoObserver;
    /**
     * Output URI of the last camera capture, set in Camera_layoutClick and read back when request
     * 1 returns.
     */
    Uri cameraUri = null;

    /**
     * Request codes used with startActivityForResult: 1 camera, 2 album, 5 local video pick, 66
     * in-app video capture, 88 video playback, 104 class evaluation, 600 @-member pick.
     */
    private static final int VIDEO_PLAY = 88;
    private static final int VIDEO_CAPTURE = 66;
    public LinearLayout ll_vp_selected_index;
    private static final String TAG = "FragmentSchool";

    /**
     * Callback for the dice room join request. A progress dialog is shown before the request and
     * dismissed on both success and failure. A response without "code" is ignored. A "success"
     * code opens the room with mode 0, the room id and the gold count. Any other code that carries
     * a "message" writes that message to the "MSG" preference and opens DiceActivity, which reads
     * it there.
     */
    HttpCallBack joinRoomCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(aty, "加载中……");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (t.contains("code")) {
                String code = JSON.parseObject(t).getString("code");
                if (code.equals("success")) {

                    Intent intent = new Intent(getActivity(), DiceRoomActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("mode", 0);
                    bundle.putInt("roomId", iRoomId);
                    bundle.putInt("CreateGoldRoom", miGold);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (t.contains("message")) {
                    String strmsg = JSON.parseObject(t).getString("message");

                    // Server-side error texts that contain "java" or "server" are logged and
                    // replaced by a generic error string before they reach the user.
                    if (strmsg.contains("java") || strmsg.contains("server")) {
                        AutoLog.v("OpenCraps:" + strmsg);
                        strmsg = "服务器返回错误！";
                    }

                    Intent intent = new Intent(getActivity(), DiceActivity.class);
                    PreferenceHelper.write(getActivity(), "MSG", "MSG", strmsg);
                    startActivity(intent);
                }
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);

            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            AutoLog.v("OpenCraps:" + strMsg);

            // On failure the same filter applies: server-looking errors go through the
            // DiceActivity preference path, and any other error text is shown in a long toast.
            if (strMsg.contains("java") || strMsg.contains("server")) {
                String strmsg = "服务器返回错误！";

                Intent intent = new Intent(getActivity(), DiceActivity.class);
                PreferenceHelper.write(getActivity(), "MSG", "MSG", strmsg);
                startActivity(intent);
            } else {
                ToastUtils.showLongToast(strMsg);
            }
        }
    };

    /**
     * Click handler of the data-usage popup; only the confirm button acts, closing the popup and
     * starting the stored playback intent under VIDEO_PLAY.
     */
    private View.OnClickListener cleardelOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    cleardelpop.dismiss();
                    startActivityForResult(vintent, VIDEO_PLAY);
                    break;
            }
        }
    };

    /**
     * Handles a dice message. A custom URL containing "http" opens as a link in jump mode 4.
     * Otherwise the URL must be "roomId,gold"; for example "123,50" sets iRoomId 123 and miGold 50
     * and then requests to join. An empty URL, or one with any other number of comma parts, shows
     * a failure text through DiceActivity. A non-numeric part makes Integer.valueOf throw
     * NumberFormatException, which this method does not catch.
     */
    private void openCrapsDetail(View v, MessageInfo message, int index) {
        AutoLog.d("openCraps", message.getCustomUrl());
        if (message.getCustomUrl().contains("http")) {
            JumpDirection.jumpClass(aty, message.getCustomUrl(), "FragmentSchool", 4);
        } else {
            String strCUrl = message.getCustomUrl(); // 房间号,金币个数

            if (!StringUtils.isEmpty(strCUrl)) {
                List<String> strteaIds = Arrays.asList(strCUrl.split(","));
                if (strteaIds.size() == 2) {

                    iRoomId = Integer.valueOf(strteaIds.get(0));
                    miGold = Integer.valueOf(strteaIds.get(1));

                    KJHttpUtil.JoinRoom(getActivity(), AppLication.userInfoBean.getUserId(), iRoomId, joinRoomCallBack);
                } else {
                    String strmsg = "获取数据失败";

                    Intent intent = new Intent(getActivity(), DiceActivity.class);
                    PreferenceHelper.write(getActivity(), "MSG", "MSG", strmsg);
                    startActivity(intent);
                }
            } else {
                String strmsg = "获取数据失败";

                Intent intent = new Intent(getActivity(), DiceActivity.class);
                PreferenceHelper.write(getActivity(), "MSG", "MSG", strmsg);
                startActivity(intent);
            }
        }
    }

    /**
     * First visible list position, updated whenever scrolling comes to rest; it is passed as the
     * image position and stored as the voice item index.
     */
    int position;

    /**
     * Class evaluation message: a URL containing "http" opens as a link in mode 4, and any other
     * value is passed as the classId of ClassEvalShowActivity.
     */
    private void openRootDetail(View v, MessageInfo message, int index) {
        AutoLog.d("openRootDetail", message.getCustomUrl());
        if (message.getCustomUrl().contains("http")) {

            JumpDirection.jumpClass(aty, message.getCustomUrl(), "FragmentSchool", 4);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("classId", message.getCustomUrl());
            AutoIntent.bundleIntent(getActivity(), ClassEvalShowActivity.class, bundle);
        }
    }

    /**
     * Returns "" for null or empty input and for any decoding exception. Otherwise it rebuilds the
     * string from its default-charset bytes as UTF-8 and then URL-decodes it, so "a%20b+c" becomes
     * "a b c".
     */
    public static String toURLDecoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLDecoder.decode(str, "UTF-8");
            return str;
        } catch (Exception localException) {

        }
        return "";
    }

    /**
     * Msg must hold a decimal user id; Integer.parseInt throws NumberFormatException on anything
     * else, and the id is sent as an int extra.
     */
    void openUserInfoFormation(MessageInfo message) {
        Intent it = new Intent();
        it.putExtra("ID", Integer.parseInt(message.Msg));
        it.setClass(aty, UserInformationActivity.class);
        startActivity(it);
    }

    /**
     * Opens the image viewer on a one-item list holding the message's Image path, with the last
     * resting scroll position as the position extra.
     */
    void openShowImageActivity(View v, MessageInfo message, int index) {
        Intent intent = new Intent();
        intent.setClass(aty, ShowOrDeleteImageActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<String> chatPic = new ArrayList<String>();
        chatPic.add(message.Image);
        bundle.putStringArrayList("origin_imgpath", chatPic);
        bundle.putInt("img_position", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * A share with an empty CustomUrl does nothing. Custom type "10002" opens the URL in jump mode
     * 4, and every other type uses mode 1.
     */
    void openChatPic(View v, MessageInfo message, int index) {
        if (!StringUtils.isEmpty(message.CustomUrl)) {
            if (message.getCustomtype().equals("10002")) {
                JumpDirection.jumpClass(aty, message.getCustomUrl(), "FragmentSchool", 4);
            } else
                JumpDirection.jumpClass(aty, message.getCustomUrl(), "FragmentSchool", 1);
        }


    }

    void openChatTextPic(View v, MessageInfo message, int index) {


    }

    /**
     * Custom type "1" opens the account screen for the current user; every other type opens the
     * message's custom URL in an H5 view.
     */
    void openChatJustText(View v, MessageInfo message, int index) {
        if (message.getCustomtype().equals("1")) {
            IMManager.intAccount(aty,AppLication.userInfoBean.getUserId());
        }else {
            IMManager.intH5View(aty,message.getCustomUrl());
        }
    }

    /**
     * Plays a video message. The data-usage popup is shown only when the file is not fully
     * downloaded, the device is not on Wi-Fi, and AppLication.isWifi is 0. In every other case
     * playback starts at once. The player reports progress back through VIDEO_PLAY.
     */
    void openPlayVideo(View v, MessageInfo message, int index) {
        vintent = new Intent(aty, WatchVideoActivity.class);
        vintent.putExtra("EXTRA_DATA", message);
        if (!isVideoHasDownloaded(message) && !NetworkUtils.isWifi(aty) && AppLication.isWifi == 0) {
            cleardelpop = new ChatSchoolPopup(aty, "您不在无线局域网环境，继续会消耗较多流量", 1, cleardelOnClick);
            cleardelpop.showAtLocation(aty.titleTv, Gravity.CENTER, 0, 0);
        } else
            startActivityForResult(vintent, VIDEO_PLAY);
    }


    /**
     * Plays a voice message through the single shared player. An unread message is first marked
     * read in the database. Any clip already playing is stopped and its icon reset. The player is
     * then reset and loaded from message.Image. prepareAsync returns immediately, and the prepared
     * listener set in initData starts playback and the animation from mu. Admin 1 selects the
     * right-side icons (2); any other value selects the left side (1).
     */
    void openAAC(View v, MessageInfo message, int index) {


        try {
            if (message.UnMessage) {
                message.UnMessage = false;
                db.update(message, "GUID=" + sqlLiteral(message.GUID));
            }
            // musicTmp is set by the prepared listener, so it is non-null whenever the player is
            // playing.
            if (mp != null && mp.isPlaying())
            {
                mp.stop();

                musicTmp.StopMusic();
            }
            mu = new MusicInfo();
            mu.MusicView = (ImageView) v;
            mu.Index = position;
            mp.reset();
            mp.setDataSource(message.Image);
            mp.prepareAsync();
            if (message.Admin == 1) {
                mu.LeftOrRight = 2;
            } else {
                mu.LeftOrRight = 1;

            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Local chat record for ChatId; HBChatInfo.GetChatInfo can return null when no record exists,
     * and onResume and FragBackSave reload it.
     */
    public HBChatInfo info;
    /**
     * The active MP3 recorder and its output file. fmic stays pointed at the last recording so the
     * release handlers can measure and send it.
     */
    Mp3Recorder mRecorder;
    File fmic;
    /**
     * Single player shared by all voice messages; created in initData and released and nulled in
     * onDestroy.
     */
    private MediaPlayer mp;

    /**
     * Factory that stores the flag under the "times" argument key.
     */
    public static FragmentSchool newInstance(String flag) {
        FragmentSchool newScFragment = new FragmentSchool();
        Bundle bundle = new Bundle();
        bundle.putString("times", flag);
        newScFragment.setArguments(bundle);
        return newScFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View view;

    /**
     * Casts the host activity, so this fragment throws ClassCastException outside
     * ChatMessageActivity. The layout is inflated without a parent and kept in view for the
     * findViewById calls in initWidget.
     */
    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                                Bundle bundle) {
        aty = (ChatMessageActivity) getActivity();
        view = layoutInflater.inflate(R.layout.frag_chatschool, null);
        return view;
    }

    String StrMainPath;

    /**
     * Reads the session ids from the host intent, binds the shared database and cache directory,
     * loads the chat record and resets the static mention list. It then wires the voice player,
     * runs the microphone probe and loads the first page of messages. Any exception is printed and
     * the remaining steps are skipped.
     */
    @Override
    protected void initData() {
        try {
            StrMainPath = Configer.FILE_MAIN_PATH + "/";
            // The second assignment sets the final value: the main path, then the package name,
            // then "/haoban/video/". isVideoHasDownloaded looks for downloaded videos there.
            StrMainPath = Configer.FILE_MAIN_PATH + "/" + aty.getPackageName() + "/haoban/video/";

            PSID = aty.getIntent().getStringExtra("PSId");
            ChatId = aty.getIntent().getStringExtra("ChatId");
            UserId = AppLication.userInfoBean.getUserId();
            mAccid = AppLication.userInfoBean.getImaccid();
            db = SingletonDB.getInstance().db;
            destDir = SingletonDB.getInstance().destDir;
            info = HBChatInfo.GetChatInfo(ChatId);
            AtGPMember = new ArrayList<MemberInfo>();
            AtGPMember.clear();
            mp = new MediaPlayer();
            // Playback starts only after asynchronous preparation, and musicTmp is set at the same
            // time so the stop paths reset the icon of the clip that is actually playing.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    musicTmp = mu;
                    musicTmp.StartMusic();
                    mp.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    if (musicTmp != null) {
                        musicTmp.StopMusic();
                    }
                }
            });
            initAudio();

            readchatlist();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.initData();
    }

    String UserId;

    /**
     * Returns true when the team role is 2, or when the activity's teacher id string contains the
     * hash of the current user id; otherwise it returns false. mTeamRole must be filled by
     * chat_memrole first, which onResume does just before calling this.
     */
    private boolean IsTeacher() {

        if (mTeamRole == 2) {

        } else {
            if (StringUtils.isEmpty(aty.mstrteacherIds) || !aty.mstrteacherIds.contains(JsonUtil.getHashCode(AppLication.userInfoBean.getUserId()))) {
                if (!aty.mbAgent) {
                    return false;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Copies the current user's MemberRole from the chat's member list into mTeamRole. If the user
     * is not listed, the previous value stays. A null info or member list is caught and printed.
     */
    private void chat_memrole() {
        try {
            for (int j = 0; j < info.Members.size(); j++) {
                if (info.Members.get(j).userId.equals(AppLication.userInfoBean.getUserId())) {
                    mTeamRole = info.Members.get(j).MemberRole;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int mTeamRole;

    /**
     * Wires every view of the chat screen. It registers the NIM observers, hides the input bar for
     * the IM_BASEUSERID chat, and attaches ChatAdapter to the list that readchatlist built in
     * initData. It then installs the refresh, scroll, text, mic and mode-switch listeners.
     */
    @Override
    protected void initWidget(View parentView) {
        registerObservers(true);

        if (ChatId.equals(Configer.IM_BASEUSERID)) {
            bottom_button.setVisibility(View.GONE);//底部
        }
        message_edit = (EditText) view.findViewById(R.id.et_id);
        ll_vp_selected_index = (LinearLayout) view.findViewById(R.id.ll_vp_selected_index);
        vp_id = (ViewPager) view.findViewById(R.id.vp_id);
        message_list = (ListView) view.findViewById(R.id.message_list);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        dapter = new ChatAdapter(aty, aty.l_msg, expressionList, Listener, OnTouchLong);
        message_list.setAdapter(dapter);
        // Starts the list at its newest message, which sits at the end because readchatlist
        // reverses the newest-first query.
        message_list.setSelection(aty.l_msg.size() - 1);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Loads the next older page at INDEX+10, reverses it to oldest-first and prepends
                // it. Example: with INDEX 0 a refresh reads rows 10 to 19 and INDEX becomes 10; a
                // returned page of 10 sets the selection to 9, the newest of the prepended rows,
                // so the view stays where the user was reading.
                List<MessageInfo> list = ReadDbInfo(INDEX + 10);
                if (list.size() > 0) {

                    INDEX = INDEX + 10;
                    Collections.reverse(list);
                    aty.l_msg.addAll(0, list);
                    dapter.refresh(aty.l_msg);
                    if (list.size() < 3)
                        message_list.setSelection(0);
                    else
                        message_list.setSelection(list.size() - 1);

                } else {
                    ViewInject.toast("无更多数据");
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        message_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE, so position only changes once a fling or drag has
                // finished.
                if (scrollState == 0) {
                    position = message_list.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The send button's tag tells SendClick what to do: true sends the typed text, and false
        // toggles the attachment panel.
        tv_send_msg.setTag(false);

        et_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus == true && nodata.isShown()) {
                    nodata.setVisibility(View.GONE);
                }

            }


        });
        // Switches the send button between send and add icons as the box becomes non-empty or
        // empty. It also records where the last edit happened so that afterTextChanged can see
        // what was just inserted.
        et_id.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                this.start = start;
                this.count = count;
                if (et_id.getText().toString().length() > 0) {
                    tv_send_msg.setImageResource(R.mipmap.send_msg1);
                    tv_send_msg.setTag(true);
                } else {

                    tv_send_msg.setImageResource(R.mipmap.message_add);
                    tv_send_msg.setTag(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In a team chat, when the inserted text is exactly "@", the member picker opens
                // with request 600. Example: typing "@" at offset 5 gives start 5 and count 1, so
                // the subsequence is "@". A paste such as "@ab" does not match. The picked members
                // come back in onActivityResult.
                if ((PSID == "" || PSID == null)
                        && count > 0
                        && editable.length() >= start + count) {
                    CharSequence s = editable.subSequence(start, start
                            + count);
                    if (s != null && s.toString().equals("@")) {
                        Intent intent = new Intent(aty,
                                SelectTeamMemberActivity.class);
                        intent.putExtra("ChatId", ChatId);
                        intent.putExtra("TYPE", 0);
                        intent.putExtra("InAtMember", (Serializable) AtGPMember);
                        startActivityForResult(intent, 600);
                    }
                }

            }
        });


        // Any touch on the list hides the keyboard; returning false lets the list still scroll and
        // deliver item clicks.
        this.message_list.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) aty
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_id.getWindowToken(), 0);
                return false;
            }
        });
        // Starts a voice recording on long press. It shows the recording animation, names a new
        // MP3 after the current millisecond time in destDir, and stops any recorder left over from
        // before. If starting fails, a toast is shown, the recorder is stopped and cleared, and
        // the label is reset.
        mic.setOnLongClickListener(new View.OnLongClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public boolean onLongClick(View v) {
                if (bluyin)//有录音权限
                {
                    myGifView.setVisibility(View.VISIBLE);
                    myGifView.setImageResource(R.drawable.recording_list);
                    myGifView.setBackgroundColor(getResources().getColor(R.color.plugin_camera_black));
                    myGifView.setAlpha(0.5f);
                    animationDrawable = (AnimationDrawable) myGifView.getDrawable();
                    animationDrawable.start();//播放动画

                    mic.setBackgroundResource(R.drawable.btn_mic);
                    mic.setText("松开结束");
                    fmic = new File(destDir, System.currentTimeMillis() + ".mp3");
                    ll_camera.setVisibility(View.GONE);
                    if (mRecorder != null) {
                        try {
                            mRecorder.stopRecording();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mRecorder = null;
                    }
                    mRecorder = new Mp3Recorder(fmic.getAbsolutePath());
                    try {
                        mRecorder.startRecording(aty);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ViewInject.toast("录音出现问题，无法录音");
                        try {
                            mRecorder.stopRecording();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        mic.setText("按住说话");
                        mRecorder = null;
                    }
                } else {
                    ViewInject.toast("请检查录音权限是否开启");
                }
                return false;
            }
        });
        // Touch handling of the mic button. Press-down stops any voice playback. On release the
        // recording is stopped; if the finger's distance from the button's top edge is less than
        // the button height, the file is measured and sent. Example: with a height of 120,
        // releasing at y=-50 sends the clip and releasing at y=-200 discards it. The animation and
        // label are reset in both cases.
        mic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        FragLeaveHome();
                        break;
                    case MotionEvent.ACTION_UP://抬起
                        if (bluyin)//有录音权限
                        {
                            if (mRecorder != null) {
                                try {
                                    mRecorder.stopRecording();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                mRecorder = null;
                                // The clip length is only known after a temporary player prepares
                                // the file; onPrepared passes the duration in milliseconds to
                                // sendMicMsg and releases that player, and each failure path
                                // releases it too.
                                if (Math.abs(event.getY()) < v.getHeight()) {
                                    MediaPlayer m = new MediaPlayer();
                                    m.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            int musiclenth = mp.getDuration();
                                            sendMicMsg(fmic.getAbsolutePath(), musiclenth);
                                            mp.release();
                                        }
                                    });
                                    m.reset();
                                    try {
                                        m.setDataSource(fmic.getAbsolutePath());
                                        m.prepareAsync();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                        m.release();
                                    } catch (SecurityException e) {
                                        e.printStackTrace();
                                        m.release();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                        m.release();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        m.release();
                                    }
                                }

                            }
                            myGifView.setBackgroundResource(R.mipmap.recording7);
                            myGifView.setVisibility(View.GONE);

                            if (mRecorder != null) {
                                try {
                                    mRecorder.stopRecording();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                mRecorder = null;
                            }

                            mic.setText("按住说话");
                            mic.setBackgroundResource(R.drawable.btn_mic);
                        }

                        break;


                    // A cancelled gesture sends the recording whenever a recorder is active,
                    // without the position check used on release; the recorder is stopped
                    // afterwards and the UI is reset.
                    case MotionEvent.ACTION_CANCEL:
                        if (mRecorder != null) {
                            MediaPlayer m = new MediaPlayer();
                            m.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    int musiclenth = mp.getDuration();
                                    sendMicMsg(fmic.getAbsolutePath(), musiclenth);
                                    mp.release();

                                }
                            });
                            m.reset();
                            try {
                                m.setDataSource(fmic.getAbsolutePath());
                                m.prepareAsync();

                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                m.release();

                            } catch (SecurityException e) {
                                e.printStackTrace();
                                m.release();

                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                m.release();

                            } catch (IOException e) {
                                e.printStackTrace();
                                m.release();
                            }

                        }
                        //结束动画：
                        myGifView.setBackgroundResource(R.mipmap.recording7);
                        myGifView.setVisibility(View.GONE);

                        if (mRecorder != null) {
                            try {
                                mRecorder.stopRecording();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            mRecorder = null;

                        }

                        mic.setText("按住说话");
                        mic.setBackgroundResource(R.drawable.btn_mic);

                        break;

                }
                return false;
            }
        });
        // The switch button's tag holds the input mode: false shows the hold-to-talk button, and
        // true shows the text box with the keyboard. Leaving text mode with an empty message list
        // shows the empty placeholder again. Both panels close on every switch.
        switch_button.setTag(false);
        switch_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean switch_tag = (boolean) switch_button.getTag();

                InputMethodManager imm = (InputMethodManager) aty
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!switch_tag) {
                    switch_button.setBackgroundResource(R.mipmap.icon_mic);
                    if (nodata.isShown()) {
                        nodata.setVisibility(View.GONE);
                    }

                    mic.setVisibility(View.GONE);
                    et_id.setVisibility(View.VISIBLE);//显示输入
                    et_id.requestFocus();
                    switch_button.setTag(true);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    if (aty.l_msg.size() <= 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }

                    switch_button.setBackgroundResource(R.mipmap.mess_switch_press);
                    tv_expression.setBackgroundResource(R.mipmap.expression);
                    mic.setVisibility(View.VISIBLE);
                    et_id.setVisibility(View.GONE);
                    switch_button.setTag(false);
                    imm.hideSoftInputFromWindow(et_id.getWindowToken(), 0);

                }
                ll_camera.setVisibility(View.GONE);
                ll_expression.setVisibility(View.GONE);
            }
        });
        // Tapping the text box hides the empty placeholder, the expression panel and the
        // attachment panel, so only the keyboard stays up.
        et_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nodata.isShown()) {
                    nodata.setVisibility(View.GONE);
                }
                if (ll_expression.getVisibility() == View.VISIBLE)
                    ll_expression.setVisibility(View.GONE);

                ll_camera.setVisibility(View.GONE);
                tv_expression.setBackgroundResource(R.mipmap.expression);
            }
        });


        super.initWidget(parentView);

    }

    /**
     * Clicks on views bound with click=true arrive here. Actions that record, capture or leave the
     * screen call FragLeaveHome first, so a voice clip never keeps playing behind them.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.root_layout:
                FragLeaveHome();
                openPublicRoot();
                break;
            case R.id.tv_send_msg:
                SendClick();
                break;
            case R.id.et_id:
                EditClick();
                break;
            case R.id.camera_layout:
                FragLeaveHome();
                Camera_layoutClick();
                break;
            case R.id.tv_expression:
                expressionClick();
                break;
            case R.id.switch_button:
                switchClick();
                break;

            case R.id.video_layout:
                FragLeaveHome();
                chooseVideoFromCamera();
                break;
            case R.id.xiangpian_layout:
                FragLeaveHome();
                OpenAlbum();
                break;


        }
    }

    /**
     * Clears and nulls the activity's shared message list; AddMsg rebuilds it from the database if
     * it is still needed. The voice player is released, the refresh loop is removed and the NIM
     * and user-info observers are unregistered.
     */
    @Override
    public void onDestroy() {
        if (aty.l_msg != null) {
            aty.l_msg.clear();
            aty.l_msg = null;
        }
        mRecorder = null;
        if (mp != null) {
            mp.release();
            mp = null;
        }
        handlerTimes.removeCallbacks(timeRunnable);
        registerObservers(false);
        super.onDestroy();
    }

    /**
     * Stops any running recording and resets the recording UI, so recording does not continue
     * while the screen is hidden.
     */
    @Override
    public void onStop() {
        myGifView.setBackgroundResource(R.mipmap.recording7);
        myGifView.setVisibility(View.GONE);
        mic.setText("按住说话");
        if (mRecorder != null) {
            try {
                mRecorder.stopRecording();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mRecorder = null;
        }
        super.onStop();
    }

    /**
     * Reloads the chat record and member list, refreshes the list, and builds the expression pager
     * on the first resume only. It sets the title and, for team chats, decides whether the
     * evaluation entry is visible. Any exception is printed and the remaining steps are skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        AutoLog.d("Chat aaa Sub onResume");
        try {
            info = HBChatInfo.GetChatInfo(ChatId);
            // info is null when no local chat record exists; the title code below handles that.
            if (info != null) info.Members = HBChatInfo.GetMembers(info.memlist);
            dapter.refresh(aty.l_msg);

            // myPagerAdapter doubles as the build-once flag; without it each resume would append
            // the expressions and page dots again.
            if (myPagerAdapter == null) {
                initExpression();// 初始化图标数据
                List<List<Expression>> lists = initGridViewData();// 对默认图标进行分页
                grids = new ArrayList<GridView>();
                int gv_padding_lr = (int) getResources().getDimension(R.dimen.chat_gv_padding_lr);
                int gv_spacing = (int) getResources().getDimension(R.dimen.chat_gv_spacing);
                int chat_dot_margin_lr = (int) getResources().getDimension(R.dimen.chat_dot_margin_lr);
                int chat_dot_wh = (int) getResources().getDimension(R.dimen.chat_dot_wh);
                // 有多少个页面就添加多少个GridView
                for (int i = 0; i < lists.size(); i++) {
                    final List<Expression> l = lists.get(i);
                    if (l != null) {
                        final GridView gv = new GridView(aty);
                        gv.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        gv.setNumColumns(columns);
                        gv.setGravity(Gravity.CENTER);
                        // Only the first page gets a 28-pixel top padding; later pages use just
                        // the left and right padding.
                        if (i == 0)
                            gv.setPadding(gv_padding_lr, 28, gv_padding_lr, 0);
                        else
                            gv.setPadding(gv_padding_lr, 0, gv_padding_lr, 0);
                        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
                        gv.setHorizontalSpacing(gv_spacing);
                        gv.setVerticalSpacing(gv_spacing);
                        ExpressionImageAdapter expressionImageAdapter = new ExpressionImageAdapter(
                                aty, l);
                        gv.setAdapter(expressionImageAdapter);
                        // 单击GridView里的每一个item事件处理
                        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> arg0,
                                                    View arg1, int arg2, long arg3) {
                                Expression e = (Expression) gv
                                        .getItemAtPosition(arg2);
                                int index = message_edit.getSelectionStart(); // 取得文本编辑框，当前光标的位置
                                Editable edit = message_edit.getEditableText();
                                String content_forward = edit.toString()
                                        .substring(0, index);
                                // Matches "[" followed by one or two ideographs in the range 一 to
                                // 龥 and then "]", so every tag is three or four characters long.
                                String reg = "\\[[一-龥][一-龥]?\\]";
                                if (e.getDrableId() == -1) {
                                    if (index > 0) {
                                        boolean delExpression = false;
                                        Pattern p = Pattern.compile(reg);
                                        Matcher matcher = p
                                                .matcher(content_forward);
                                        // The search starts three characters before the cursor
                                        // when exactly three characters precede it, and four
                                        // characters before it otherwise, so that both tag lengths
                                        // can be caught. Example: "ab[哈哈]" has six characters, the
                                        // search starts at 2 and finds "[哈哈]". For "x[这]" it
                                        // starts at 0 and finds "[这]".
                                        if (content_forward.length() >= 3) {
                                            boolean found;
                                            if (content_forward.length() == 3) {
                                                found = matcher
                                                        .find(content_forward
                                                                .length() - 3);
                                            } else {
                                                found = matcher
                                                        .find(content_forward
                                                                .length() - 4);
                                            }
                                            // 判断字符串中是否含有表情标识符
                                            if (found) {
                                                // 判断截取此光标位置后输出字符串中的符号是否是表情标识符
                                                String flag = matcher.group();
                                                // The match only counts if it ends exactly at the
                                                // cursor; in that case the full tag length is
                                                // deleted before the cursor.
                                                if (content_forward.substring(
                                                        content_forward
                                                                .length()
                                                                - flag.length(),
                                                        content_forward.length())
                                                        .equals(flag)) {
                                                    delExpression = true;
                                                    // 删除满足条件集合的位置
                                                    edit.delete(index
                                                                    - flag.length(),
                                                            index);
                                                }
                                            }
                                        }
                                        // When no tag ends at the cursor, backspace removes a
                                        // single character.
                                        if (!delExpression) {
                                            edit.delete(index - 1, index);
                                        }
                                    }
                                } else if (e.getDrableId() > 0) {
                                    SpannableString spannableString = new SpannableString(e.code);
                                    edit.insert(index, spannableString);
                                }
                            }
                        });
                        grids.add(gv);
                        // 添加pageview底下的白色圆点
                        ImageView iv = new ImageView(aty);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                chat_dot_wh, chat_dot_wh);
                        lp.leftMargin = chat_dot_margin_lr;
                        lp.rightMargin = chat_dot_margin_lr;
                        iv.setLayoutParams(lp);
                        if (i == 0)
                            iv.setBackgroundResource(R.mipmap.page_focused);
                        else
                            iv.setBackgroundResource(R.mipmap.page_unfocused);
                        ll_vp_selected_index.addView(iv);
                    }
                }
                myPagerAdapter = new ChatPagerAdapter(grids);
                vp_id.setAdapter(myPagerAdapter);
            }

            // Titles longer than 18 characters are cut to their first 18, for example 25
            // characters become 18, and the input filter enforces the same limit on the view. A
            // missing chat record falls back to the team name from TeamDataCache.
            aty.titleTv.setMaxEms(11);
            aty.titleTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    18)});
            if (info == null) {
                aty.titleTv.setText(TeamDataCache.getInstance().getTeamName(ChatId));
            } else {
                if (!StringUtils.isEmpty(info.Title)) {
                    String Strne = info.Title;
                    if (info.Title.length() > 18)
                        Strne = info.Title.substring(0, 18);
                    aty.titleTv.setText(Strne);
                } else {
                    String Strne = info.ChatNameAlias;
                    if (StringUtils.isEmpty(Strne)) {
                        aty.titleTv.setText("");
                    } else {
                        if (info.ChatNameAlias.length() > 18)
                            Strne = info.ChatNameAlias.substring(0, 18);
                        aty.titleTv.setText(Strne);

                    }
                }

            }


            // A P2P chat hides the class evaluation entry. A team chat replaces the title with
            // Title plus the member count, e.g. "Math(32)", and shows the entry only when
            // IsTeacher is true. A null info makes the inner try print and skip this.
            if (PSID != "" && PSID != null) {
                root_layout.setVisibility(View.GONE);
            } else {
                try {
                    aty.titleTv.setMaxEms(11);
                    info.Members = HBChatInfo.GetMembers(info.memlist);
                    String strtt = info.Title + "(" + String.valueOf(info.Members.size()) + ")";
                    aty.titleTv.setText(strtt);
                    chat_memrole();
                    if (IsTeacher()) root_layout.setVisibility(View.VISIBLE);
                    else root_layout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the shared list from the newest ten rows and reverses them so the oldest is first for
     * display. It shows the empty placeholder when there are none, obtains the clipboard, and sets
     * binit so FragPushIM starts acting.
     */
    private void readchatlist() {
        try {
            aty.l_msg = new ArrayList<MessageInfo>();
            aty.l_msg.addAll(ReadDbInfo(INDEX));
            if (aty.l_msg.size() <= 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            Collections.reverse(aty.l_msg);
            myClipboard = (ClipboardManager) aty.getSystemService(Context.CLIPBOARD_SERVICE);
            binit = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Probes the microphone by recording to a timestamped file for one second. After the delay a
     * non-empty file is deleted, an empty one leads to a fresh recorder for the same path, and the
     * recorder is then stopped. A failure to start recording shows a permission toast.
     */
    private void initAudio()

    {
        fmic = new File(destDir, System.currentTimeMillis() + ".mp3");
        mRecorder = new Mp3Recorder(fmic.getAbsolutePath());
        try {
            mRecorder.startRecording(aty);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getFileSize(fmic) <= 0) { //没有权限手机录音
                            mRecorder.stopRecording();
                            mRecorder = new Mp3Recorder(fmic.getAbsolutePath());
                        } else {
                            fmic.delete();
                        }
                        mRecorder.stopRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            ViewInject.toast("录音出现问题，请检查权限");
            e.printStackTrace();
        }
    }

    /**
     * Returns at most ten rows of this chat, newest first, beginning at row index; ChatId is
     * quoted through sqlLiteral.
     */
    List<MessageInfo> ReadDbInfo(int index) {
        return SingletonDB.getInstance().db.findAllByWhere(MessageInfo.class, "ChatId=" + sqlLiteral(ChatId) + " ORDER BY Date DESC LIMIT 10 OFFSET " + index);
    }

    /**
     * String.valueOf turns null into "null", so a null value becomes the literal 'null'.
     * sqlEscapeString wraps the value in single quotes and doubles inner quotes, so it's becomes
     * 'it''s'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Opens the in-app recorder; it returns the file under the "video_path" extra with request
     * code VIDEO_CAPTURE.
     */
    protected void chooseVideoFromCamera() {
        CameraRecoderActivity.launchActivity(aty, VIDEO_CAPTURE);
    }

    protected void ChooseVideoFromLocal() {
        // 4.4及以上版本使用这种方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            chooseVideoFromLocalKitKat();
        } else {
            // 4.4以下使用这种方式
            chooseVideoFromLocalBeforeKitKat();
        }
    }

    /**
     * Picks a local video through MediaStore with request code 5; a missing picker shows a toast,
     * and a SecurityException is ignored.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void chooseVideoFromLocalKitKat() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择视频"),
                    5);
        } catch (ActivityNotFoundException noFoundException) {
            ViewInject.toast("视频选择失败");
        } catch (SecurityException securityException) {
        }
    }

    protected void chooseVideoFromLocalBeforeKitKat() {
        Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
        mIntent.setType("video/*");
        mIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            startActivityForResult(Intent.createChooser(mIntent, "选择视频"),
                    5);
        } catch (ActivityNotFoundException noFoundException) {
            ViewInject.toast("视频选择失败");
        }
    }

    /**
     * The capture is written to a new media file whose URI is kept in cameraUri, so the request 1
     * result can locate and convert it.
     */
    void Camera_layoutClick() {//打开拍照界面
        cameraUri = Uri.fromFile(FileUtils.getOutputMediaFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 1);

    }

    void EditClick() {

        if (ll_expression.getVisibility() == View.VISIBLE)
            ll_expression.setVisibility(View.GONE);

        ll_camera.setVisibility(View.GONE);
        tv_expression.setBackgroundResource(R.mipmap.expression);
    }

    /**
     * Same mode toggle as the switch button's own listener, without the empty-placeholder
     * handling.
     */
    void switchClick() {
        boolean switch_tag = (boolean) switch_button.getTag();

        InputMethodManager imm = (InputMethodManager) aty
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!switch_tag) {
            switch_button.setBackgroundResource(R.mipmap.icon_mic);

            mic.setVisibility(View.GONE);
            et_id.setVisibility(View.VISIBLE);
            et_id.requestFocus();
            switch_button.setTag(true);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            switch_button.setBackgroundResource(R.mipmap.mess_switch_press);
            tv_expression.setBackgroundResource(R.mipmap.expression);
            mic.setVisibility(View.VISIBLE);
            et_id.setVisibility(View.GONE);
            switch_button.setTag(false);
            imm.hideSoftInputFromWindow(et_id.getWindowToken(), 0);
        }
        ll_camera.setVisibility(View.GONE);
        ll_expression.setVisibility(View.GONE);

    }

    /**
     * Opening the expression panel forces text mode and hides the keyboard so the panel takes its
     * place. Closing it brings the keyboard back. The attachment panel is always closed.
     */
    void expressionClick() {
        InputMethodManager imm = (InputMethodManager) aty
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ll_expression.getVisibility() == View.GONE) {
            ll_expression.setVisibility(View.VISIBLE);//显示表情
            mic.setVisibility(View.GONE);
            et_id.setVisibility(View.VISIBLE);
            switch_button.setBackgroundResource(R.mipmap.icon_mic);

            switch_button.setTag(true);
            tv_expression.setBackgroundResource(R.mipmap.mess_switch_press);
            imm.hideSoftInputFromWindow(et_id.getWindowToken(), 0);
        } else {
            ll_expression.setVisibility(View.GONE);
            tv_expression.setBackgroundResource(R.mipmap.expression);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        ll_camera.setVisibility(View.GONE);//图库视频等消失
    }

    /**
     * With text typed, the button sends it. Otherwise it toggles the attachment panel; opening the
     * panel switches to text mode and clears focus so the keyboard stays away. The expression
     * panel and keyboard are closed in the toggle case.
     */
    void SendClick() {
       InputMethodManager imm = (InputMethodManager) aty
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((Boolean) tv_send_msg.getTag()) {
            sendMsg();
            tv_expression.setBackgroundResource(R.mipmap.expression);
        } else {
            if (ll_camera.getVisibility() == View.GONE) {
                if(nodata.isShown()) {
                    nodata.setVisibility(View.GONE);
                }
                switch_button.setBackgroundResource(R.mipmap.icon_mic);
                tv_expression.setBackgroundResource(R.mipmap.expression);
                mic.setVisibility(View.GONE);
                et_id.setVisibility(View.VISIBLE);
                et_id.clearFocus();
                ll_camera.setVisibility(View.VISIBLE);
                switch_button.setTag(true);
            } else {
                ll_camera.setVisibility(View.GONE);
            }

            ll_expression.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(et_id.getWindowToken(), 0);
        }
    }

    /**
     * Appends 18 image expressions and two placeholders with drawable id -2 to expressionList, 20
     * items in all. That fills exactly one page of pageExpressionCount. onResume calls it only
     * while the pager is unbuilt, so the list is filled once per fragment.
     */
    public void initExpression() {
        Expression exp1 = new Expression(R.mipmap.e_1, "[哈哈]", "[#1]");
        Expression exp2 = new Expression(R.mipmap.e_2, "[嘿嘿]", "[#2]");
        Expression exp3 = new Expression(R.mipmap.e_3, "[囧笑]", "[#3]");
        Expression exp4 = new Expression(R.mipmap.e_4, "[得意]", "[#4]");
        Expression exp5 = new Expression(R.mipmap.e_5, "[害怕]", "[#5]");
        Expression exp6 = new Expression(R.mipmap.e_6, "[冷笑]", "[#6]");
        Expression exp7 = new Expression(R.mipmap.e_7, "[无视]", "[#7]");
        Expression exp8 = new Expression(R.mipmap.e_8, "[生气]", "[#8]");
        Expression exp9 = new Expression(R.mipmap.e_9, "[委屈]", "[#9]");
        Expression exp10 = new Expression(R.mipmap.e_10, "[嘻嘻]", "[#10]");
        Expression exp11 = new Expression(R.mipmap.e_11, "[捂脸]", "[#11]");
        Expression exp12 = new Expression(R.mipmap.e_12, "[抠鼻]", "[#12]");
        Expression exp13 = new Expression(R.mipmap.e_13, "[贱笑]", "[#13]");
        Expression exp14 = new Expression(R.mipmap.e_14, "[这]", "[#14]");
        Expression exp15 = new Expression(R.mipmap.e_15, "[大哭]", "[#15]");
        Expression exp16 = new Expression(R.mipmap.e_16, "[冷汗]", "[#16]");
        Expression exp17 = new Expression(R.mipmap.e_17, "[憨笑]", "[#17]");
        Expression exp18 = new Expression(R.mipmap.e_18, "[白眼]", "[#18]");
        Expression exp19 = new Expression(-2, "", "[#19]");
        Expression exp20 = new Expression(-2, "", "[#20]");
        expressionList.add(exp1);
        expressionList.add(exp2);
        expressionList.add(exp3);
        expressionList.add(exp4);
        expressionList.add(exp5);
        expressionList.add(exp6);
        expressionList.add(exp7);
        expressionList.add(exp8);
        expressionList.add(exp9);
        expressionList.add(exp10);
        expressionList.add(exp11);
        expressionList.add(exp12);
        expressionList.add(exp13);
        expressionList.add(exp14);
        expressionList.add(exp15);
        expressionList.add(exp16);
        expressionList.add(exp17);
        expressionList.add(exp18);
        expressionList.add(exp19);
        expressionList.add(exp20);
    }

    /**
     * Splits expressionList into pages of pageExpressionCount and ends each page with a backspace
     * item (id -1). Example: 20 items give one page of 21 cells, a full 7 by 3 grid. With 25
     * items, index 20 closes the first page and index 24 closes a second page of 5 items plus
     * backspace. An empty list gives no pages.
     */
    private List<List<Expression>> initGridViewData() {
        List<List<Expression>> lists = new ArrayList<List<Expression>>();
        List<Expression> list = null;
        for (int i = 0; i < expressionList.size(); i++) {
            if (i % pageExpressionCount == 0) {
                if (list != null) {
                    list.add(new Expression(-1, "backSpace", "[#-1]"));
                    lists.add(list);
                }
                list = new ArrayList<Expression>();
            }
            list.add(expressionList.get(i));
            if (i >= expressionList.size() - 1) {
                list.add(new Expression(-1, "backSpace", "[#-1]"));
                lists.add(list);
            }
        }
        return lists;
    }

    /**
     * Picks an image with request code 2: ACTION_GET_CONTENT before KitKat, and the MediaStore
     * image picker from KitKat on.
     */
    void OpenAlbum() {//打开图库
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"),
                    2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"),
                    2);
        }
    }


    /**
     * Opens the class evaluation editor with request 104, passing the chat id, chat record and
     * teacher info. In agent mode it refuses with a toast when the activity has no organisation
     * name.
     */
    void openPublicRoot() {

        if (aty.mbAgent) {
            if (StringUtils.isEmpty(aty.mstrorgName)) {
                ViewInject.toast("请通知管理员进行“群机构设置”，才可以发布课堂评价");
                return;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ChatId", ChatId);
                bundle.putSerializable("info", info);
                bundle.putSerializable("teamTeacherBean", aty.teaInfo);

                AutoIntent.backIntent(getActivity(),
                        ClassroomEvaluationActivity.class, bundle, 104);
            }

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("ChatId", ChatId);

            bundle.putSerializable("info", info);
            bundle.putSerializable("teamTeacherBean", aty.teaInfo);

            AutoIntent.backIntent(getActivity(),
                    ClassroomEvaluationActivity.class, bundle, 104);
        }


    }

    /**
     * Registers or unregisters the same observer objects, so the true call in initWidget and the
     * false call in onDestroy must stay paired.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(attachmentProgressObserver, register);
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

    }
    /**
     * Tracks delivery of this device's outgoing messages. The entry is looked up by UUID from the
     * newest end. A failure sets IsLoad 3. Success sets IsLoad 1; for file attachments it also
     * replaces Image with the remote URL, except for videos (type 209), whose VideoUrl is cleared.
     * Each change is written to the row with the same GUID. Messages not found in the list are
     * ignored.
     */
    private Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage msg) {
            if (msg.getDirect() == MsgDirectionEnum.Out) {
                String uuid = msg.getUuid();
                MessageInfo baseInfo = null;
                if (msg.getStatus() == MsgStatusEnum.fail) {
                    for (int i = aty.l_msg.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(msg.getUuid(), aty.l_msg.get(i).IMUUID)) {
                            baseInfo = aty.l_msg.get(i);
                            break;
                        }
                    }
                    if(baseInfo == null) {
                        return;
                    }
                    baseInfo.IsLoad = 3;

                    if (aty.l_msg != null) {
                        db.update(baseInfo, "GUID=" + sqlLiteral(baseInfo.GUID));
                        dapter.refresh(aty.l_msg);
                        message_list.setSelection(aty.l_msg.size() - 1);
                    } else
                        db.update(baseInfo, "GUID=" + sqlLiteral(baseInfo.GUID));
                } else if (msg.getStatus() == MsgStatusEnum.success) {
                    boolean bcheck = false;

                    for (int i = aty.l_msg.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(msg.getUuid(), aty.l_msg.get(i).IMUUID)) {
                            baseInfo = aty.l_msg.get(i);
                            bcheck = true;
                            break;
                        }
                    }
                    if (baseInfo == null || !bcheck) {
                        return;
                    }
                    if (aty.l_msg.size() <= 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                    }
                    // Success on a message that is neither text nor a file attachment changes
                    // nothing here.
                    if (msg.getMsgType() == MsgTypeEnum.text) {
                        baseInfo.IsLoad = 1;
                        if (aty.l_msg != null) {
                            db.update(baseInfo, "GUID=" + sqlLiteral(baseInfo.GUID));
                            dapter.refresh(aty.l_msg);
                            message_list.setSelection(aty.l_msg.size() - 1);
                        } else
                            db.update(baseInfo, "GUID=" + sqlLiteral(baseInfo.GUID));
                    } else {
                        if (msg.getAttachment() instanceof FileAttachment) {
                            FileAttachment attachment = (FileAttachment) msg.getAttachment();
                            String strurl=attachment.getUrl();
                            baseInfo.IsLoad = 1;
                            if (baseInfo.getType() != 209) {
                                baseInfo.Image=strurl;
                            } else {
                                baseInfo.setVideoUrl("");
                            }
                            if (aty.l_msg != null) {
                                db.update(baseInfo,
                                        "GUID=" + sqlLiteral(baseInfo.GUID));
                                dapter.refresh(aty.l_msg);
                                message_list
                                        .setSelection(aty.l_msg.size() - 1);
                            } else
                                db.update(baseInfo,
                                        "GUID=" + sqlLiteral(baseInfo.GUID));
                        }
                    }
                }
            }
        }
    };

    /**
     * Forwards upload progress to onAttachmentProgressChange, which updates the matching list
     * entry.
     */
    Observer<AttachmentProgress> attachmentProgressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress progress) {
            onAttachmentProgressChange(progress);
        }
    };

    /**
     * Resends a failed message as a new IMMessage of the same kind: text (201), audio (203), image
     * (202) or video (209). The list entry takes the new UUID so later status and progress events
     * can find it. Team sends carry push payload sessionType 1 with ChatId; P2P sends carry
     * sessionType 0 with mAccid. It does nothing when the user has left the team.
     */
    void sendFailMsg(View v, final MessageInfo message, int Index) {

        if (CheckFriendTeamMember()) return;//检查是否存在
        switch (message.Type) {
            case 201:

                IMMessage immsg = null;
                if (PSID == "" || PSID == null) {
                    immsg = MessageBuilder.createTextMessage(String
                                    .valueOf(ChatId), SessionTypeEnum.Team,
                            message.getMsg());
                    db.update(message, "IMUUID=" + sqlLiteral(immsg.getUuid()));
                    aty.l_msg.get(Index).setIMUUID(immsg.getUuid());
                    Map<String, Object> pushPayload = new HashMap<>();
                    pushPayload.put("sessionType", 1);
                    pushPayload.put("session", String.valueOf(ChatId));

                    immsg.setPushPayload(pushPayload);
                    NIMClient.getService(MsgService.class).sendMessage(immsg, false);
                } else {
                    immsg = MessageBuilder.createTextMessage(PSID,
                            SessionTypeEnum.P2P, message.getMsg());
                    db.update(message, "IMUUID=" + sqlLiteral(immsg.getUuid()));
                    aty.l_msg.get(Index).setIMUUID(immsg.getUuid());
                    Map<String, Object> pushPayload = new HashMap<>();
                    pushPayload.put("sessionType", 0);
                    pushPayload.put("session", mAccid);
                    immsg.setPushPayload(pushPayload);
                    NIMClient.getService(MsgService.class).sendMessage(immsg, false);
                }

                break;

            case 203:
                File aacfile = new File(message.Image);
                if (PSID == "" || PSID == null) {
                    immsg = MessageBuilder.createAudioMessage(String
                                    .valueOf(ChatId), SessionTypeEnum.Team,
                            aacfile, Integer.parseInt(message.MusicTime) * 1000);
                    db.update(message, "IMUUID=" + sqlLiteral(immsg.getUuid()));
                    aty.l_msg.get(Index).setIMUUID(immsg.getUuid());
                    Map<String, Object> pushPayload = new HashMap<>();
                    pushPayload.put("sessionType", 1);
                    pushPayload.put("session", String.valueOf(ChatId));

                    immsg.setPushPayload(pushPayload);
                    NIMClient.getService(MsgService.class).sendMessage(immsg, false);
                } else {
                    immsg = MessageBuilder.createAudioMessage(PSID,
                            SessionTypeEnum.P2P, aacfile, Integer.parseInt(message.MusicTime) * 1000);
                    db.update(message, "IMUUID=" + sqlLiteral(immsg.getUuid()));
                    aty.l_msg.get(Index).setIMUUID(immsg.getUuid());
                    Map<String, Object> pushPayload = new HashMap<>();
                    pushPayload.put("sessionType", 0);
                    pushPayload.put("session", mAccid);
                    immsg.setPushPayload(pushPayload);
                    NIMClient.getService(MsgService.class).sendMessage(immsg, false);
                }
                break;
            case 202:
                File imgfile = new File(message.Image);
                if (PSID == "" || PSID == null) {
                    immsg = MessageBuilder.createImageMessage(String
                                    .valueOf(ChatId), SessionTypeEnum.Team,
                            imgfile, null);
                    db.update(message, "IMUUID=" + sqlLiteral(immsg.getUuid()));
                    aty.l_msg.get(Index).setIMUUID(immsg.getUuid());
                    Map<String, Object> pushPayload = new HashMap<>();
                    pushPayload.put("sessionType", 1);
                    pushPayload.put("session", String.valueOf(ChatId));
                    immsg.setPushPayload(pushPayload);
                    NIMClient.getService(MsgService.class).sendMessage(immsg, false);
                } else {
                    immsg = MessageBuilder.createImageMessage(PSID,
                            SessionTypeEnum.P2P, imgfile, null);
                    db.update(message, "IMUUID=" + sqlLiteral(immsg.getUuid()));
                    aty.l_msg.get(Index).setIMUUID(immsg.getUuid());
                    Map<String, Object> pushPayload = new HashMap<>();
                    pushPayload.put("sessionType", 0);
                    pushPayload.put("session", mAccid);
                    immsg.setPushPayload(pushPayload);
                    NIMClient.getService(MsgService.class).sendMessage(immsg, false);
                }
                break;

            case 209:
                File vofile = new File(message.getVideo());
                // Duration and size come from a temporary player that is released right away; if
                // the file cannot be opened all three are 0.
                MediaPlayer mediaPlayer = getVideoMediaPlayer(vofile);
                final long duration = mediaPlayer == null ? 0 :mediaPlayer.getDuration();
                final int height = mediaPlayer == null ? 0 :mediaPlayer.getVideoHeight();
                final int width = mediaPlayer == null ? 0 :mediaPlayer.getVideoWidth();
                if (mediaPlayer != null) mediaPlayer.release();

                if (PSID == "" || PSID == null) {
                    immsg = MessageBuilder.createVideoMessage(String
                                    .valueOf(ChatId), SessionTypeEnum.Team,
                            vofile, duration, width, height, null);

                    db.update(message, "IMUUID=" + sqlLiteral(immsg.getUuid()));
                    aty.l_msg.get(Index).setIMUUID(immsg.getUuid());
                    Map<String, Object> pushPayload = new HashMap<>();
                    pushPayload.put("sessionType", 1);
                    pushPayload.put("session", String.valueOf(ChatId));
                    immsg.setPushPayload(pushPayload);
                    NIMClient.getService(MsgService.class).sendMessage(immsg, false);
                } else {
                    immsg = MessageBuilder.createVideoMessage(PSID,
                            SessionTypeEnum.P2P, vofile, duration, width, height, null);
                    db.update(message, "IMUUID=" + sqlLiteral(immsg.getUuid()));
                    aty.l_msg.get(Index).setIMUUID(immsg.getUuid());
                    Map<String, Object> pushPayload = new HashMap<>();
                    pushPayload.put("sessionType", 0);
                    pushPayload.put("session", mAccid);
                    immsg.setPushPayload(pushPayload);
                    NIMClient.getService(MsgService.class).sendMessage(immsg, false);
                }

                break;
        }
    }

    /**
     * Builds and stores the local record of an outgoing message. Non-text types keep msg as the
     * Image path. Videos keep the thumbnail as Image, the file as Video and vpath as VideoUrl.
     * Each record starts with IsLoad 2 and a random GUID. It appends the record, saves it, bumps
     * INDEX so paging offsets stay aligned, clears the input box and returns the new entry's
     * position.
     */
    int AddMsg(int type, String msg, String MusicLenth, String imuuid, String imgpath, String vpath) {
        MessageInfo cm = new MessageInfo();
        cm.setChatId(ChatId);
        cm.setMsg(msg);
        cm.setType(type);
        cm.setDate("" + System.currentTimeMillis());
        cm.setMusicTime(MusicLenth);
        cm.setIMUUID(imuuid);
        cm.setAccid(AppLication.userInfoBean.getImaccid());
        if (type != 201) {
            cm.setImage(msg);
        }
        if (type == 209) {
            cm.setImage(imgpath);
            cm.setVideo(msg);
            cm.setVideoUrl(vpath);
        }
        cm.IsLoad = 2;
        cm.setNikeName(AppLication.userInfoBean.getNickname());
        cm.setUserId(AppLication.userInfoBean.getUserId());
        cm.setHeadPortrait(AppLication.userInfoBean.getIconImg());
        if (!StringUtils.isEmpty(ChatId)) {
            // Admin is 1 whenever ChatId is non-empty; openAAC uses 1 to draw the voice bubble on
            // the right.
            cm.Admin = 1;
        } else {
            cm.Admin = 2;
        }
        cm.GUID = UUID.randomUUID().toString();
        // The list is nulled in onDestroy; here it is rebuilt from the database, oldest first,
        // before the new record is appended.
        if (aty.l_msg == null) {
            aty.l_msg = new ArrayList<MessageInfo>();
            aty.l_msg.addAll(ReadDbInfo(INDEX));
            Collections.reverse(aty.l_msg);
        }
        aty.l_msg.add(cm);
        db.save(cm);
        INDEX = INDEX + 1;
        if (ll_expression.getVisibility() == View.VISIBLE)
            ll_expression.setVisibility(View.GONE);
        // Clearing the box also fires the TextWatcher, which switches the send button back to the
        // add icon and tag false.
        et_id.setText("");
        return aty.l_msg.size() - 1;
    }

    /**
     * Returns the user's nickname, or a fixed anonymous label when it is empty.
     */
    public String getShowName() {
        String strname;
        if (StringUtils.isEmpty(AppLication.userInfoBean.getNickname())) {
            strname = "匿名用户";
        } else {
            strname = AppLication.userInfoBean.getNickname().toString();
        }
        return strname;
    }

    /**
     * Returns true, after a toast, only in a team chat the user no longer belongs to; every send
     * path returns early on true.
     */
    boolean CheckFriendTeamMember() {
        if (StringUtils.isEmpty(PSID) && !aty.isInTeam()) {
            ViewInject.toast("你已不在该群聊，无法发送消息");
            return true;
        }
        return false;
    }

    /**
     * Sends the typed text. With pending mentions it always builds a team message, removes
     * duplicate accIds and lets IMManager adjust the members and push options. It stores
     * immsg.getContent(), so the saved text matches what was sent. The local record is added
     * before sendMessage so that status events can find it by UUID.
     */
    void sendMsg() {
        String msg = et_id.getText().toString();
        IMMessage immsg = null;
        if (StringUtils.isEmpty(msg)) return;
        if (CheckFriendTeamMember()) return;//检查是否存在

        if (AtGPMember.size() > 0) {
            // 处理重复id号
            for (int i = 0; i < AtGPMember.size(); i++)
                for (int j = AtGPMember.size() - 1; j > i; j--) {
                    if (AtGPMember.get(i).accId
                            .equals(AtGPMember.get(j).accId)) {
                        AtGPMember.remove(j);
                    }
                }

            Map<String, Object> pushPayload = new HashMap<>();
            immsg = MessageBuilder.createTextMessage(String
                            .valueOf(ChatId), SessionTypeEnum.Team,
                    msg);

            pushPayload.put("sessionType", 1);
            pushPayload.put("session", String.valueOf(ChatId));
            IMManager.removeInvalidAccount(AtGPMember, immsg);
            IMManager.setMemPushOption(AtGPMember, immsg);
            IMManager.replaceNickName(AtGPMember, immsg);//替换apns推送里面的字段

            immsg.setPushPayload(pushPayload);
            //添加要此处显示的文字
            AddMsg(201, immsg.getContent(), "0", immsg.getUuid(), "", "");
            dapter.refresh(aty.l_msg); // 刷新UI操作
            message_list.setSelection(aty.l_msg.size() - 1);
            NIMClient.getService(MsgService.class).sendMessage(immsg, false);

            AtGPMember.clear();
        } else {
            Map<String, Object> pushPayload = new HashMap<>();
            if(PSID == "" || PSID == null) {
                immsg = MessageBuilder.createTextMessage(String
                                .valueOf(ChatId), SessionTypeEnum.Team,
                        msg);
                pushPayload.put("sessionType", 1);
                pushPayload.put("session", String.valueOf(ChatId));
            }else {
                immsg = MessageBuilder.createTextMessage(PSID,
                        SessionTypeEnum.P2P, msg);
                pushPayload.put("sessionType", 0);
                pushPayload.put("session", mAccid);
            }
            immsg.setPushPayload(pushPayload);
            //添加要此处显示的文字
            AddMsg(201, msg, "0", immsg.getUuid(), "", "");
            dapter.refresh(aty.l_msg); // 刷新UI操作
            message_list.setSelection(aty.l_msg.size() - 1);
            NIMClient.getService(MsgService.class).sendMessage(immsg, false);
        }
        AtGPMember.clear();

    }

    /**
     * Joins the user ids of every member except the current user with commas; for members 1, 2 and
     * 3 with self 2 it returns "1,3". It returns "" when ChatId is empty or null or no other
     * member exists.
     */
    String getTo(List<MemberInfo> Members) {
        String to = "";
        if (ChatId != "" && ChatId != null) {
            for (MemberInfo Member : Members) {
                if (!Member.userId.equals(AppLication.userInfoBean.getUserId())) {
                    to += Member.userId + ",";
                }
            }
            if (!StringUtils.isEmpty(to))
                to = to.substring(0, to.length() - 1);
        }
        return to;
    }

    /**
     * Sends a recorded clip. An empty path or a duration under 1000 ms only shows a toast. The
     * stored MusicTime is whole seconds, so 2750 ms becomes "2", while the IM message carries the
     * full millisecond length. The record is added and the list scrolled before sendMessage.
     */
    void sendMicMsg(String micpath, int MusicLenth) {
        if (StringUtils.isEmpty(micpath)) {
            ViewInject.toast("录音文件出现错误");
            return;
        } else if (MusicLenth < 1000) {
            ViewInject.toast("录音时间太短！");
            return;
        }

        if (CheckFriendTeamMember()) return;//检查是否存在
        File file = new File(micpath);
        IMMessage immsg = null;
        Map<String, Object> pushPayload = new HashMap<>();
        if(PSID == "" || PSID == null) {
            immsg = MessageBuilder.createAudioMessage(String
                            .valueOf(ChatId), SessionTypeEnum.Team,
                    file, MusicLenth);
            pushPayload.put("sessionType", 1);
            pushPayload.put("session", String.valueOf(ChatId));
        }else {
            immsg = MessageBuilder.createAudioMessage(PSID,
                    SessionTypeEnum.P2P, file, MusicLenth);
            pushPayload.put("sessionType", 0);
            pushPayload.put("session", mAccid);
        }
        int Index = AddMsg(203, micpath, "" + (MusicLenth / 1000), immsg.getUuid(), "", "");
        MessageInfo baseinfo = aty.l_msg.get(Index);
        dapter.refresh(aty.l_msg); // 刷新UI操作
        message_list.setSelection(aty.l_msg.size() - 1);//最下面
        immsg.setPushPayload(pushPayload);
        NIMClient.getService(MsgService.class).sendMessage(immsg, false);

    }

    /**
     * Stores upload progress on the matching entry as a truncated percentage. For example, 512 of
     * 2048 bytes gives 25. A total of 0 gives NaN or infinity, which the int cast turns into 0 or
     * Integer.MAX_VALUE. Unknown UUIDs are ignored.
     */
    private void onAttachmentProgressChange(AttachmentProgress progress) {
        MessageInfo baseInfo = null;
        for (int i = aty.l_msg.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(progress.getUuid(), aty.l_msg.get(i).IMUUID)) {
                baseInfo = aty.l_msg.get(i);
                break;
            }
        }
        if (baseInfo == null) {
            return;
        }
        float vv = (float) progress.getTransferred() / progress.getTotal();

        if (aty.l_msg != null) {

            baseInfo.Percent = (int) (vv * 100);

            db.update(baseInfo, "IMUUID=" + sqlLiteral(progress.getUuid()));
            dapter.refresh(aty.l_msg);
        } else
            db.update(baseInfo, "IMUUID=" + sqlLiteral(progress.getUuid()));
    }
    /**
     * Returns 0 for a missing file; otherwise it uses FileInputStream.available() as the size and
     * always closes the stream.
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }
    /**
     * Handles every request started here, and returns early for all of them when the user has left
     * the team. Camera (1) and album (2) results are copied to a new output file and, when that
     * succeeds, sent as an image through the shared block at the end. VIDEO_CAPTURE sends a
     * checked video, VIDEO_PLAY copies playback progress back, and 600 inserts the picked
     * mentions. Case 5 and unknown codes only close the attachment panel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (CheckFriendTeamMember()) return;//检查是否存在


        boolean issave = false;
        String path = "";
        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK)
                {
                    path = FileUtils.getOutputMediaFilePath();
                    try {
                        // A null cameraUri, for example after the fragment was recreated, lands in
                        // the NullPointerException path and asks the user to take the picture
                        // again.
                        issave = BitmapHelperEx.SaveBitmap(aty, path, cameraUri.getPath(), 100);
                   } catch (NullPointerException e) {
                        ViewInject.toast("图片出现问题重新拍照");
                        return;
                    }


                }

            }
            break;
            case 2: {
                if (resultCode == Activity.RESULT_OK)
                {
                    Uri uri = data.getData();
                    String imgPath = FileUtils.getRealFilePath(aty, uri);
                    if (StringUtils.isEmpty(imgPath)) {

                        ViewInject.toast("无法获取本地图片,请检查图片是否存在");
                        return;
                    }

                    path = FileUtils.getOutputMediaFilePath();
                    issave = BitmapHelperEx.SaveBitmap(aty, path, imgPath, 100);
                }
            }
            break;
            case VIDEO_CAPTURE:
                if (data != null) {
                    String filePath = data.getStringExtra("video_path");
                    String strts=data.getStringExtra("video_path");
                    AutoLog.d("dasdasdasdasd   "+""+filePath+strts);
                    // For an MP4 recording the sibling file with the same name and a ".ts"
                    // extension is deleted; "/x/clip.mp4" removes "/x/clip.ts".
                    if(strts.contains("mp4")) {
                        String ssfile=getFileNameNoEx(strts);

                        AttachmentStore.delete(ssfile+".ts" );

                    }

                    // Only a file that passes checkVideoFile is sent; in every other case the
                    // method returns without closing the attachment panel.
                    if (!StringUtils.isEmpty(filePath) && checkVideoFile(filePath)) {
                        SendVideo(filePath);
                        break;
                    }
                }
                return;
            case VIDEO_PLAY:
                if (data != null) {
                    String strIMMID = data.getStringExtra("IMMUUID");
                    String strUUID = data.getStringExtra("GUID");
                    String strvurl = data.getStringExtra("VIDEOURL");
                    int iper = data.getIntExtra("PERCENT", 0);
                    // The player returns the GUID, new UUID, progress and local file URL; the list
                    // entry and the row matching that UUID are updated so the next open can tell
                    // whether the file is fully downloaded.
                    for (int i = 0; i < aty.l_msg.size(); i++) {
                        if (aty.l_msg.get(i).GUID.equals(strUUID)) {
                            aty.l_msg.get(i).Percent = iper;
                            aty.l_msg.get(i).IMUUID = strIMMID;
                            break;
                        }
                    }
                    List<MessageInfo> listmsg = SingletonDB.getInstance().db
                            .findAllByWhere(MessageInfo.class, "IMUUID=" + sqlLiteral(strIMMID));
                    if (listmsg.size() > 0) {
                        listmsg.get(0).setVideo(strvurl);
                        listmsg.get(0).setPercent(iper);
                        SingletonDB.getInstance().db.update(listmsg.get(0),
                                " IMUUID=" + sqlLiteral(strIMMID));
                    }
                    dapter.refresh(aty.l_msg);
                    break;
                }
                return;
            case 600:
                if (data == null) break;
                // New picks are appended to AtGPMember, and duplicates are removed later in
                // sendMsg.
                List<MemberInfo> newadd = (List<MemberInfo>) data.getSerializableExtra("AtMember");
                AtGPMember.addAll(newadd);
                if (newadd.size() > 0)
                    onAitTeamMemberAdded(newadd);
                break;
        }
        // issave is true only after a camera or album image was written to path; the image is then
        // sent to the current session and recorded as type 202.
        if (issave) {
            if (CheckFriendTeamMember()) return;//检查是否存在
            File file = new File(path);

            IMMessage immsg = null;
            Map<String, Object> pushPayload = new HashMap<>();
            if(PSID == "" || PSID == null) {
                immsg = MessageBuilder.createImageMessage(String
                                .valueOf(ChatId), SessionTypeEnum.Team,
                        file, null);
                pushPayload.put("sessionType", 1);
                pushPayload.put("session", String.valueOf(ChatId));
            }else {
                immsg = MessageBuilder.createImageMessage(PSID,
                        SessionTypeEnum.P2P, file, null);
                pushPayload.put("sessionType", 0);
                pushPayload.put("session", mAccid);
            }
            AddMsg(202, path, "0", immsg.getUuid(), "", "");
            immsg.setPushPayload(pushPayload);
            NIMClient.getService(MsgService.class).sendMessage(immsg, false);
        }
        ll_camera.setVisibility(View.GONE);
    }



    /**
     * Hides the empty placeholder and inserts one mention per picked member, using the member's
     * display name in the team.
     */
    private void onAitTeamMemberAdded(List<MemberInfo> mlist) {
        if(nodata.isShown()) {
            nodata.setVisibility(View.GONE);
        }
        for (int i = 0; i < mlist.size(); i++) {
            String account = mlist.get(i).accId;
            String aitName = IMManager.doGetTeamName(ChatId, mlist.get(i).accId);
            insertAitMember(account, aitName, false);
        }
    }

    private void insertAitMember(String account, String aitName, boolean force) {
        String text = account + " ";
        String content = aitName + " ";
        int start = et_id.getSelectionStart();

        if (start >= 0 && start < et_id.length()) {
            et_id.getEditableText().insert(start, text);
        } else {
            et_id.append(text);
        }

        Editable editable = et_id.getText();
        String aitName_ = "@" + content;
        int offset = force ? 0 : 1;
        editable.setSpan(TeamMemberAitHelper.getInputAitSpan(aitName_, et_id.getTextSize(), et_id.getMeasuredWidth()),
                start - offset, start + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 延时弹开输入法
        uiHandler.postDelayed(showTextRunnable, 200);
    }

    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(et_id);
        }
    };
    /**
     * Focuses the box, moves the cursor to the end of the text and asks the input method to show.
     */
    private void showInputMethod(EditText editTextMessage) {
        editTextMessage.requestFocus();
        editTextMessage.setSelection(editTextMessage.getText().length());
        InputMethodManager inputManager = (InputMethodManager) aty
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editTextMessage, 0);
    }

    /**
     * Strips the last extension: "/x/v.mp4" becomes "/x/v". Null, empty and dotless names come
     * back unchanged.
     */
    private static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Sends a local video file. Duration and size come from a temporary player, and all are 0 if
     * it cannot open the file. The message is sent first and then recorded. The thumbnail path
     * replaces everything from the first "video" in the path with "thumb/" plus the file name:
     * "/sd/app/video/a.mp4" gives "/sd/app/thumb/a.mp4". MusicTime holds whole seconds.
     */
    private void SendVideo(String filePath) {
        if (CheckFriendTeamMember()) return;//检查是否存在
        File file = new File(filePath);
        MediaPlayer mediaPlayer = getVideoMediaPlayer(file);
        final long duration = mediaPlayer == null ? 0 :mediaPlayer.getDuration();
        final int height = mediaPlayer == null ? 0 :mediaPlayer.getVideoHeight();
        final int width = mediaPlayer == null ? 0 :mediaPlayer.getVideoWidth();
        if (mediaPlayer != null) mediaPlayer.release();


        IMMessage immsg = null;
        Map<String, Object> pushPayload = new HashMap<>();
        if(PSID == "" || PSID == null) {
            immsg = MessageBuilder.createVideoMessage(String
                            .valueOf(ChatId), SessionTypeEnum.Team,
                    file, duration, width, height, null);
            pushPayload.put("sessionType", 1);
            pushPayload.put("session", String.valueOf(ChatId));
        }else {
            immsg = MessageBuilder.createVideoMessage(PSID,
                    SessionTypeEnum.P2P, file, duration, width, height, null);
            pushPayload.put("sessionType", 0);
            pushPayload.put("session", mAccid);
        }

        immsg.setPushPayload(pushPayload);
        NIMClient.getService(MsgService.class).sendMessage(immsg, false);

        VideoAttachment msgAttachment = (VideoAttachment) immsg.getAttachment();

        msgAttachment.getThumbPathForSave();
        msgAttachment.getThumbPath();
        msgAttachment.getUrl();

        String strf1=FileUtil.getFileNameFromPath(filePath);

        int index=filePath.indexOf("video");
        String strf2= filePath.substring(0,index);

        String imgthumb=strf2+"thumb/"+strf1;

        AddMsg(209, filePath, "" + (duration / 1000), immsg.getUuid(), imgthumb, filePath);
    }

    /**
     * Returns null when MediaPlayer.create fails or throws; a non-null player must be released by
     * the caller.
     */
    private MediaPlayer getVideoMediaPlayer(File file){
        MediaPlayer player = null;
        try {
            player = MediaPlayer.create(aty, Uri.fromFile(file));
        } catch (Exception e){
            e.printStackTrace();
        }
        return player;
    }


    /**
     * Resolves a picked content URI to a file path through the DATA column. With no cursor it uses
     * the URI's own path, and on any exception it returns null.
     */
    private String filePathFromIntent(Intent data) {
        String strImagePath = null;
        Uri originalUri = data.getData();
        try {

            ContentResolver resolver = aty.getContentResolver();
            Cursor cursor = resolver.query(originalUri, null, null, null, null);
            if (cursor == null) {
                strImagePath = originalUri.getPath();
            } else {
                cursor.moveToFirst();
                strImagePath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.Media.DATA));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return strImagePath;
    }

    /**
     * Returns true only for an existing file of at most 20 MiB (20,971,520 bytes) whose name ends
     * in .3gp or .mp4, case-insensitively. An oversized file or other extension shows a toast, and
     * a missing file just returns false.
     */
    private boolean checkVideoFile(String file) {

        if (AttachmentStore.isFileExist(file)) {
            long size = new File(file).length();
            if (size > MAX_LOCAL_VIDEO_FILE_SIZE) {
                Toast.makeText(aty, R.string.im_choose_video_file_size_too_large,
                        Toast.LENGTH_SHORT).show();
            }else if (isInvalidVideoFile(file)) {
                return true;
            } else {
                Toast.makeText(aty, R.string.im_choose_video, Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    public static final long MAX_LOCAL_VIDEO_FILE_SIZE = 20 * 1024 * 1024;

    /**
     * True when the path ends in ".3gp" or ".mp4", ignoring case.
     */
    public static boolean isInvalidVideoFile(String filePath) {
        return filePath.toLowerCase().endsWith(".3gp") || filePath.toLowerCase().endsWith(".mp4");
    }
    /**
     * True only when a file with the same name as the message's Image exists under StrMainPath and
     * the stored download progress is exactly 100.
     */
    private boolean isVideoHasDownloaded(MessageInfo message) {
        String strdlimg=message.getImage();
        String strdlfile= FileUtil.getFileNameFromPath(strdlimg);
        File source=new File(  StrMainPath+strdlfile);
        if(source.exists()&& message.getPercent()==100)
            return true;
        else
            return false;
    }

    /**
     * Stops voice playback and resets the playing item's icon; recorder and view callbacks call it
     * before any action that records or leaves the screen.
     */
    public void FragLeaveHome() {
        if (mp != null && mp.isPlaying())
        {
            mp.stop();

            musicTmp.StopMusic();
        }

    }

    /**
     * Holds one voice bubble's icon view, list position and side (1 left, any other value right).
     * Both icon methods act only while musicTmp is set.
     */
    class MusicInfo {
        int Index;
        ImageView MusicView;
        int LeftOrRight;

        void StopMusic() {
            if (musicTmp != null)
            {
                if (LeftOrRight == 1)
                    MusicView.setImageResource(R.mipmap.luyin_left3);
                else
                    MusicView.setImageResource(R.mipmap.luyin_right3);
            }
        }

        void StartMusic() {
            if (musicTmp != null)
            {
                if (LeftOrRight == 1)
                    MusicView.setImageResource(R.drawable.luyin_left);
                else
                    MusicView.setImageResource(R.drawable.luyin_right);
                // The icon drawable must be an AnimationDrawable for this cast; the animation it
                // starts is the one stopped visually by StopMusic's static icon.
                animationDrawable = (AnimationDrawable) MusicView.getDrawable();
                animationDrawable.start();
            }
        }
    }

    /**
     * Creates the observer once and registers it; any user info change redraws the list so names
     * and avatars update.
     */
    private void registerUserInfoObserver() {
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    dapter.notifyDataSetChanged();
                }
            };
        }

        UserInfoHelper.registerObserver(uinfoObserver);
    }

    private void unregisterUserInfoObserver() {
        if (uinfoObserver != null) {
            UserInfoHelper.unregisterObserver(uinfoObserver);
        }
    }

    /**
     * Appends a pushed message when it belongs to this chat and has text, and bumps INDEX to keep
     * paging aligned. It keeps the list scrolled to the end and updates the title as onResume
     * does, from the pushed chat record. A video message restarts the one-second refresh loop.
     * Exceptions are printed and ignored.
     */
    public void FragPushData(final String strChatId, final MessageInfo info, final HBChatInfo coachinfo) {
        try {
            if (strChatId.equals(ChatId) && !StringUtils.isEmpty(info.Msg)) {
                INDEX = INDEX + 1;

                aty.l_msg.add(info);
                dapter.refresh(aty.l_msg); // 刷新UI操作
                if (aty.l_msg.size() <= 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                if (aty.l_msg.size() < 3)
                    message_list.setSelection(0);
                else
                    message_list.setSelection(aty.l_msg.size() - 1);

                if (info.getType() == 209) {
                    // Removing the pending run first keeps a single refresh loop however many
                    // video messages arrive; the first refresh runs after 100 ms.
                    handlerTimes.removeCallbacks(timeRunnable);
                    handlerTimes.postDelayed(timeRunnable, 100);//定时刷新列表
                }

                if (coachinfo == null) {
                    aty.titleTv.setText(TeamDataCache.getInstance().getTeamName(ChatId));
                } else {
                    if (!StringUtils.isEmpty(coachinfo.Title)) {
                        String Strne = coachinfo.Title;
                        if (coachinfo.Title.length() > 18)
                            Strne = coachinfo.Title.substring(0, 18);
                        aty.titleTv.setText(Strne);
                    } else {
                        String Strne = coachinfo.ChatNameAlias;
                        if (StringUtils.isEmpty(Strne)) {
                            aty.titleTv.setText("");
                        } else {
                            if (coachinfo.ChatNameAlias.length() > 18)
                                Strne = coachinfo.ChatNameAlias.substring(0, 18);
                            aty.titleTv.setText(Strne);

                        }
                    }

                }


                if (PSID != "" && PSID != null) {
                } else {
                    try {
                        aty.titleTv.setMaxEms(11);
                        coachinfo.Members = HBChatInfo.GetMembers(coachinfo.memlist);
                        String strtt = coachinfo.Title + "(" + String.valueOf(coachinfo.Members.size()) + ")";
                        aty.titleTv.setText(strtt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The activity's chat record is replaced only when the pushed record came with a
                // member list.
                if (coachinfo.Members != null) {
                    aty.info = coachinfo;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Refreshes the list and posts itself again every second until onDestroy or FragPushData
     * removes it.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            dapter.refresh(aty.l_msg);
            handlerTimes.postDelayed(timeRunnable, 1000);
        }
    };

    /**
     * Lets the host activity run this fragment's resume logic directly.
     */
    public void FragResume() {
        this.onResume();
    }

    /**
     * Status 0 shows the chat and hides the notice bar; statuses 1 and 2 hide the chat and show
     * the network-broken notice. It does nothing before readchatlist has run.
     */
    public void FragPushIM(final int itype) {
        if (binit) {
            if (itype == 0) {
                notifyBar.setVisibility(View.GONE);
                chat_main.setVisibility(View.VISIBLE);
            } else if (itype == 1) {
                notifyBar.setVisibility(View.VISIBLE);
                notifyBarText.setText(R.string.im_netbroken);
                chat_main.setVisibility(View.GONE);
            } else if (itype == 2){
                notifyBar.setVisibility(View.VISIBLE);
                notifyBarText.setText(R.string.im_netbroken);
                chat_main.setVisibility(View.GONE);
            }
        }
    }
    public void FragPushIMStatus(int icode) {
        if (icode == 0) {
            bimerr = false;
        } else {
            bimerr = true;
        }
    }
    public void FragPushNickHead(String strid, String strNick, String strHead) {
    }

    /**
     * Stores the same remark name on every loaded message and redraws, then lets the activity
     * update its icons.
     */
    public void FragPushIMFriend(String strMark) {
        try {
            int i;
            for (i = 0; i < aty.l_msg.size(); i++) {
                aty.l_msg.get(i).MarkName = strMark;
            }
            dapter.refresh(aty.l_msg);

            aty.Icon_Visibility();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the newest message into the chat record as its summary and clears the unread
     * counters. For a TId of at most 20 characters, messages from others get the sender's team
     * name and a colon as a prefix. Type 210 uses a fixed prefix plus the custom title, type 501
     * uses the raw text, and any other unlisted type leaves the summary empty. The record is saved
     * by TId and reloaded.
     */
    public void FragBackSave() {
        try {
            if (aty.l_msg != null && aty.l_msg.size() > 0) {

             List<MessageInfo> msall = aty.l_msg;
                final MessageInfo msginfo = msall.get(aty.l_msg.size() - 1);

                info.CreatTime = msginfo.Date;
                String msg = "";
                String Strname = "";
                if (info.TId.length() <= 20) {
                    if (!msginfo.Accid.equals(AppLication.userInfoBean.getImaccid())) Strname = getTeamUserDisplayName(info.TId, msginfo.Accid) + ":";
                }
                switch (msginfo.getType()) {
                    case 201:
                        msg = Strname + msginfo.Msg;
                        break;
                    case 202:
                        msg = Strname + "[图片]";
                        break;
                    case 203:
                        msg = Strname + "[语音]";
                        break;
                    case 209:
                        msg = Strname + "[视频]";
                        break;
                    case 212:
                        msg = Strname + "[分享]";
                        break;
                    case 211:
                        msg = Strname + "[分享]";
                        break;
                    case 210:
                        msg = "好班" + msginfo.getCustomTitle();
                        break;
                    case 214:
                        msg = Strname + "[课堂评价]";
                        break;
                    case 215:
                        msg = Strname + "[开心大比拼]";
                        break;
                    case 501:
                        msg = msginfo.Msg;
                        break;

                }
                info.LastContent = msg;
                info.UnMessage = 0;
                info.ContentNum = 0;
                db.update(info, "TId=" + sqlLiteral(info.TId));
                info = HBChatInfo.GetChatInfo(ChatId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getTeamUserDisplayName(String tid, String account) {
        return IMManager.doGetTeamName(tid, account);
    }
}
