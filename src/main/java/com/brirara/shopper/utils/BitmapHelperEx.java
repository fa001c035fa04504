package com.brirara.shopper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩保存
 */
public class BitmapHelperEx {

    /** 保存图片的最大边长 */
    private static final int MAX_SIDE = 1280;

    /**
     * 把 srcPath 的图片缩小到最大边长 1280 以内，按 quality 存为 JPEG 到 path
     *
     * @return 是否保存成功
     */
    public static boolean SaveBitmap(Context context, String path, String srcPath, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        boolean isSave = save(path, bitmap, Bitmap.CompressFormat.JPEG, quality);
        bitmap.recycle();
        return isSave;
    }

    /**
     * 把图片存为 JPEG
     *
     * @return 是否保存成功
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        return bitmap != null && save(path, bitmap, Bitmap.CompressFormat.JPEG, 100);
    }

    static boolean save(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
