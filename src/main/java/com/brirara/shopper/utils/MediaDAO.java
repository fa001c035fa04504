package com.brirara.shopper.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * 查询系统媒体库的照片和缩略图
 */
public class MediaDAO {

    /**
     * 所有照片，新的在前
     */
    public static Cursor getAllMediaPhotos(Context context) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
    }

    /**
     * 所有照片的缩略图
     */
    public static Cursor getAllMediaThumbnails(Context context) {
        String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        return context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                null, null, null);
    }
}
