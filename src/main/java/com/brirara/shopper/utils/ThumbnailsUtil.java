package com.brirara.shopper.utils;

import java.util.HashMap;

/**
 * 相册缩略图缓存：图片 id 对应缩略图路径
 */
public class ThumbnailsUtil {

    private static HashMap<Integer, String> hash = new HashMap<Integer, String>();

    public static void put(int imageId, String path) {
        hash.put(imageId, path);
    }

    public static void clear() {
        hash.clear();
    }
}
