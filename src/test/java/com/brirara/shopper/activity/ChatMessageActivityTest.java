package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.utils.SingletonDB;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A conversation (ChatMessageActivity with FragmentSchool) sends each kind of message and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageActivityTest {

    /** The messages the IM cloud took, as the NIM stand-in reports their status. */
    private final List<String> sent = new ArrayList<>();

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // decoding the picked file needs the legacy bitmaps here
    public void sendsTextEmojiPictureVoiceAndVideoAndKeepsThem() throws Exception {
        AppRun run = openGroupChat();
        // text
        run.type(R.id.et_id, "你好");
        run.click(R.id.tv_send_msg);
        // an emoji from the expression panel
        run.click(R.id.tv_expression);
        GridView emojis = (GridView) ((ViewPager) run.view(R.id.vp_id)).getChildAt(0);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        run.click(R.id.tv_send_msg);
        // a picture from the gallery
        File picture = picture();
        run.click(R.id.tv_send_msg);
        run.click(R.id.xiangpian_layout);
        run.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // a voice note: press and hold the mic, then let go
        run.click(R.id.switch_button);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        hold(run.view(R.id.mic), 1200);
        run.settle();
        // a video from the recorder stand-in, which takes a video already on the phone
        File movie = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "class.mp4");
        movie.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(movie)) {
            out.write(new byte[4096]);
        }
        run.click(R.id.tv_send_msg);
        run.click(R.id.video_layout);
        ListView videos = run.view(R.id.camera_recoder_lv);
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        run.settle();

        assertEquals("[text:success, text:success, image:success, audio:success, video:success]", sent.toString());
        assertEquals("[201 你好, 201 [#1], 202, 203, 209]", shown(1));

        // kept: back to the list and in again
        run.click(R.id.back_rl);
        ListView chats = run.view(R.id.coach_list);
        chats.performItemClick(chats.getChildAt(0), 0, 0);
        run.waitFor(ChatMessageActivity.class);
        run.settle();
        assertEquals("[201 你好, 201 [#1], 202, 203, 209]", shown(1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendsNothingEmptyTooShortOrCancelled() throws Exception {
        AppRun run = openGroupChat();
        // an empty text: the send key opens the panel of pictures and videos instead
        run.click(R.id.tv_send_msg);
        assertEquals(View.VISIBLE, run.view(R.id.ll_camera).getVisibility());
        // the gallery left without a choice
        run.click(R.id.xiangpian_layout);
        run.answerOutside(Activity.RESULT_CANCELED, null);
        // a voice note shorter than a second
        run.click(R.id.switch_button);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        hold(run.view(R.id.mic), 200);
        run.settle();
        assertEquals("录音时间太短！", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", sent.toString());
        assertEquals("[201 作业已布置]", shown(0));
        run.click(R.id.switch_button);
        run.type(R.id.et_id, "收到");
        run.click(R.id.tv_send_msg);
        run.screenshot("j24-conversation");
        assertEquals("[text:success]", sent.toString());

        // the official account's chat has no input bar
        MsgService.receive("sys_10000", MessageBuilder.createTextMessage("hb_10001", SessionTypeEnum.P2P, "欢迎登录好班"));
        run.click(R.id.back_rl);
        run.settle();
        ListView chats = run.view(R.id.coach_list);
        chats.performItemClick(chats.getChildAt(1), 1, 1);
        run.waitFor(ChatMessageActivity.class);
        run.settle();
        run.waitForTexts("欢迎登录好班");
        assertEquals(View.GONE, run.view(R.id.bottom_button).getVisibility());
    }

    /** "@" in a group opens the member picker; leaving it without a choice goes back to the chat, which still sends. */
    @Test
    public void leavesTheMemberPickerWithoutAChoice() {
        AppRun run = openGroupChat();
        // the group message carries its sender's name from the group's members
        assertEquals("赵老师", SingletonDB.getInstance().db.findAllByWhere(MessageInfo.class, "Msg='作业已布置'").get(0).NikeName);
        run.type(R.id.et_id, "@");
        run.waitFor(com.brirara.shopper.activity.chatschool.SelectTeamMemberActivity.class);
        run.backPressed();
        run.waitFor(ChatMessageActivity.class);
        run.type(R.id.et_id, "收到");
        run.click(R.id.tv_send_msg);
        assertEquals("[text:success]", sent.toString());
    }

    /** Logs in, lets a group message come in and opens that group's chat from the Chat tab. */
    private AppRun openGroupChat() {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        MsgService.receive("hb_10004", MessageBuilder.createTextMessage("6001", SessionTypeEnum.Team, "作业已布置"));
        run.settle();
        run.tab(1);
        ListView chats = run.view(R.id.coach_list);
        chats.performItemClick(chats.getChildAt(0), 0, 0);
        run.waitFor(ChatMessageActivity.class);
        run.settle();
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
                if (message.getStatus() != MsgStatusEnum.sending) {
                    sent.add(message.getMsgType() + ":" + message.getStatus());
                }
            }
        }, true);
        return run;
    }

    /** The messages the conversation holds from the given one on: type, and the text of text messages. */
    private static String shown(int from) {
        List<String> out = new ArrayList<>();
        List<MessageInfo> all = ChatMessageActivity.l_msg;
        for (int i = from; i < all.size(); i++) {
            out.add(all.get(i).Type + (all.get(i).Type == 201 ? " " + all.get(i).Msg : ""));
        }
        return out.toString();
    }

    /** A picture in the phone's gallery. */
    private static File picture() throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "board.png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Presses a button, holds it (a long press, for real milliseconds) and lets go on it. */
    private static void hold(View button, long millis) throws InterruptedException {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.performLongClick();
        Thread.sleep(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
