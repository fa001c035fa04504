package lib.auto.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密
 */
public class CipherUtils {

    private static final char[] HEX_BIG = "0123456789ABCDEF".toCharArray();

    /**
     * 字符串（UTF-8）的 MD5，32 位大写十六进制
     */
    public static String md5Big(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                chars[i * 2] = HEX_BIG[(digest[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX_BIG[digest[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
