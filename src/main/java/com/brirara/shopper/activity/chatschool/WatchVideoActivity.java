package com.brirara.shopper.activity.chatschool;

import android.content.Intent;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.file.FileUtil;

import java.io.File;

import org.kymjs.kjframe.ui.BindView;

/**
 * 播放聊天中的视频（参数 EXTRA_DATA 为该条消息）：录像目录（.../haoban/video/）下已有该视频时播放本地文件，
 * 否则播放消息中的视频地址。返回 IMMUUID、GUID、VIDEOURL（播放的文件或地址）和
 * PERCENT（本地已有时为 100，否则为消息原来的进度）。
 */
public class WatchVideoActivity extends BaseActivity {
    @BindView(id = R.id.title_middle_tv)
    private TextView tv_title;
    @BindView(click = true, id = R.id.title_left_tv)
    private TextView tv_back;
    @BindView(id = R.id.watch_video_vv)
    private VideoView videoView;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_watch_video);
    }

    @Override
    public void initData() {
        super.initData();
        tv_title.setText("视频");
        MessageInfo message = (MessageInfo) getIntent().getSerializableExtra("EXTRA_DATA");
        File file = new File(Configer.FILE_MAIN_PATH + "/" + getPackageName() + "/haoban/video/"
                + FileUtil.getFileNameFromPath(message.getImage()));
        String path;
        int percent;
        if (file.exists()) {
            path = file.getPath();
            percent = 100;
        } else {
            path = message.getVideo();
            percent = message.getPercent();
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        videoView.start();

        Intent data = new Intent();
        data.putExtra("IMMUUID", message.getIMUUID());
        data.putExtra("GUID", message.getGUID());
        data.putExtra("VIDEOURL", path);
        data.putExtra("PERCENT", percent);
        setResult(RESULT_OK, data);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_tv:
                finish();
                break;
            default:
                break;
        }
    }
}
