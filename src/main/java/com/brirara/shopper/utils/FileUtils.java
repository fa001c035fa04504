package com.brirara.shopper.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.brirara.shopper.configer.Configer;

import java.io.File;

/**
 * 拍照、选图用的文件路径
 */
public class FileUtils {

    /**
     * 新图片文件（FILE_PIC_PATH 下，以时间命名）
     */
    public static File getOutputMediaFile() {
        File dir = new File(Configer.FILE_PIC_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static String getOutputMediaFilePath() {
        return getOutputMediaFile().getPath();
    }

    /**
     * Uri 对应的文件路径，取不到时为 null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cursor.close();
            }
        }
        return path;
    }
}
