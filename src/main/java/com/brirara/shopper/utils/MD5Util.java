package com.brirara.shopper.utils;

import com.brirara.shopper.utils.file.MD5;

import java.nio.charset.Charset;

/**
 * 字符串的 MD5（小写十六进制）
 */
public class MD5Util {

    public static String getMD5String(String str) {
        return MD5.getMD5(str.getBytes(Charset.forName("UTF-8")));
    }
}
