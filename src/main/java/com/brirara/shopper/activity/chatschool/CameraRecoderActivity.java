package com.brirara.shopper.activity.chatschool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.configer.Configer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 录制视频。摄像头录像是设备的事，这里由用户从手机里已有的视频（Movies、DCIM 目录下的 mp4、3gp）中选一个代替录制：
 * 选中的视频作为一段新录像存到录像目录（.../haoban/video/），并在 .../haoban/thumb/ 下存同名的缩略图，
 * 以 "video_path" 返回录像文件；不选直接返回则为取消。
 */
public class CameraRecoderActivity extends BaseActivity {
    @BindView(id = R.id.title_middle_tv)
    private TextView tv_title;
    @BindView(click = true, id = R.id.title_left_tv)
    private TextView tv_back;
    @BindView(id = R.id.camera_recoder_hint_tv)
    private TextView tv_hint;
    @BindView(id = R.id.camera_recoder_lv)
    private ListView listView;

    private List<File> videos = new ArrayList<File>();

    public static void launchActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraRecoderActivity.class), requestCode);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_camera_recoder);
    }

    @Override
    public void initData() {
        super.initData();
        tv_title.setText("录制视频");
        findVideos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
        findVideos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        if (videos.size() == 0) {
            tv_hint.setText("没有找到视频");
        }
        List<String> names = new ArrayList<String>();
        for (File file : videos) {
            names.add(file.getName());
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saveVideo(videos.get(position));
            }
        });
    }

    private void findVideos(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findVideos(file);
            } else if (name.endsWith(".mp4") || name.endsWith(".3gp")) {
                videos.add(file);
            }
        }
    }

    /**
     * 存为录像目录下的新录像和缩略图，返回录像路径
     */
    private void saveVideo(File source) {
        String name = source.getName();
        String dir = Configer.FILE_MAIN_PATH + "/" + getPackageName() + "/haoban/";
        File video = new File(dir + "video/VID_" + System.currentTimeMillis() + name.substring(name.lastIndexOf('.')));
        File thumb = new File(dir + "thumb/" + video.getName());
        try {
            video.getParentFile().mkdirs();
            copy(source, video);
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                thumb.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(thumb);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            ViewInject.toast("视频保存失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra("video_path", video.getPath());
        setResult(RESULT_OK, data);
        finish();
    }

    private void copy(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        out.close();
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
