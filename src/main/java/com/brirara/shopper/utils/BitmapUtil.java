package com.brirara.shopper.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.brirara.shopper.configer.Configer;

import java.util.List;

/**
 * 群头像拼接
 */
public class BitmapUtil {

    /**
     * 把 bitmaps 按 entitys 给出的位置和大小画到一张图上
     *
     * @param count 图片个数
     * @return 拼好的图，位置数据为空时为 null
     */
    public static Bitmap getCombineBitmaps(Context context, int count, List<TeamIcon.MyBitmapEntity> entitys, Bitmap[] bitmaps) {
        float width = 0;
        float height = 0;
        for (TeamIcon.MyBitmapEntity entity : entitys) {
            width = Math.max(width, entity.x + entity.width);
            height = Math.max(height, entity.y + entity.height);
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap combine = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combine);
        for (int i = 0; i < count; i++) {
            TeamIcon.MyBitmapEntity entity = entitys.get(i);
            canvas.drawBitmap(bitmaps[i], null, new RectF(entity.x, entity.y, entity.x + entity.width, entity.y + entity.height), null);
        }
        return combine;
    }

    /**
     * 读取资源图片
     */
    public static Bitmap getScaleBitmap(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * 保存群头像到 FILE_MAIN_PATH/MSG/Team/name（PNG）
     */
    public static void saveMyBitmap(Context context, Bitmap bitmap, String name) {
        BitmapHelperEx.save(Configer.FILE_MAIN_PATH + "/MSG/Team/" + name, bitmap, Bitmap.CompressFormat.PNG, 100);
    }
}
