package com.brirara.shopper.activity.userinfo.imageutils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.configer.Configer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 裁剪头像：显示参数 path 的图片，确定后取图片中间的正方形（边长最大 640 像素）存为新的 JPEG，
 * 以 path 返回新文件；返回则为取消。
 */
public class CropImageActivity extends BaseActivity {
    private static final int MAX_SIZE = 640;

    @BindView(id = R.id.title_middle_tv)
    private TextView tv_title;
    @BindView(click = true, id = R.id.title_left_tv)
    private TextView tv_back;
    @BindView(id = R.id.crop_image_iv)
    private ImageView imageView;
    @BindView(click = true, id = R.id.crop_image_confirm_btn)
    private Button btn_confirm;

    private Bitmap bitmap;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_crop_image);
    }

    @Override
    public void initData() {
        super.initData();
        tv_title.setText("裁剪头像");
        String path = getIntent().getStringExtra("path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(path, options);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_tv:
                finish();
                break;
            case R.id.crop_image_confirm_btn:
                if (bitmap == null) {
                    ViewInject.toast("没有获取到照片，请重新选取");
                    break;
                }
                saveCrop();
                break;
            default:
                break;
        }
    }

    private void saveCrop() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        File file = new File(Configer.FILE_PIC_PATH, "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            ViewInject.toast("图片保存失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", file.getPath());
        setResult(RESULT_OK, data);
        finish();
    }
}
