package com.brirara.shopper.fragment;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ExploreChat {
    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }

    @Test
    public void explore() throws Exception {
        AppRun run = AppRun.toMain();
        run.login("13800000001");
        MsgService.receive("hb_10004", MessageBuilder.createTextMessage("6001", SessionTypeEnum.Team, "作业已布置"));
        run.settle();
        run.tab(1);
        ListView list = run.view(R.id.coach_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        run.settle();
        System.out.println("TOP " + run.top() + " " + run.texts());
        // text
        run.type(R.id.et_id, "你好");
        run.click(R.id.tv_send_msg);
        // emoji
        run.click(R.id.tv_expression);
        GridView grid = (GridView) ((android.support.v4.view.ViewPager) run.view(R.id.vp_id)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        System.out.println("EDIT " + ((android.widget.EditText) run.view(R.id.et_id)).getText());
        run.click(R.id.tv_send_msg);
        run.settle();
        System.out.println("EMO " + run.texts());
        // picture
        File pic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p1.png");
        pic.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream o = new FileOutputStream(pic)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        run.click(R.id.tv_send_msg);
        run.click(R.id.xiangpian_layout);
        run.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        run.settle();
        System.out.println("PIC " + run.texts());
        // voice
        run.click(R.id.switch_button);
        View mic = run.view(R.id.mic);
        System.out.println("MIC vis " + mic.getVisibility());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        mic.performLongClick();
        Thread.sleep(1200);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        run.settle();
        System.out.println("VOICE " + run.texts());
        // video
        File mov = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "m1.mp4");
        mov.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(mov)) { o.write(new byte[2048]); }
        run.click(R.id.tv_send_msg);
        run.click(R.id.video_layout);
        System.out.println("REC " + run.top() + run.texts());
        ListView vl = run.view(R.id.camera_recoder_lv);
        vl.performItemClick(vl.getChildAt(0), 0, 0);
        run.settle();
        System.out.println("VIDEO " + run.top() + run.texts());

        run.click(R.id.back_rl);
        run.settle();
        System.out.println("BACK " + run.top() + run.texts());
        list = run.view(R.id.coach_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        run.settle();
        System.out.println("REOPEN " + run.top() + run.texts());

        dump(run.view(R.id.message_list), "");
    }
}
