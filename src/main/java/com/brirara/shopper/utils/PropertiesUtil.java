package com.brirara.shopper.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 raw 资源里的 properties
 */
public class PropertiesUtil {

    /**
     * raw 资源 resId 中 key 的值，读取失败时为 null
     */
    public static String readData(Context context, String key, int resId) {
        Properties props = new Properties();
        try {
            InputStream in = context.getResources().openRawResource(resId);
            props.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return props.getProperty(key);
    }
}
