/*
 * Image-loading settings: a static debug flag and shared memory cache, plus per-instance cache
 * time and delay.
 */
package lib.auto.bitmap;

import lib.auto.log.AutoLog;

public final class BitmapConfig
{
    public static boolean isDEBUG = AutoLog.IS_DEBUG;

    public static ImageDisplayer.ImageCache mMemoryCache;

    /**
     * 网络缓存时间
     */
    public int cacheTime = 1000 * 60 * 24;
    public long delayTime = 0;

}
