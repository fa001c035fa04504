package lib.auto.bitmap;

import android.graphics.Bitmap;

/**
 * 图片显示相关，ImageCache 为图片的内存缓存接口（见 BitmapConfig.mMemoryCache）。
 */
public class ImageDisplayer {

    /**
     * 以图片地址为 key 的内存缓存
     */
    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }
}
