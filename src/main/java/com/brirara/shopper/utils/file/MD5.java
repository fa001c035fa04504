/*
 * Computes MD5 digests as hex strings for a string's UTF-8 bytes, a byte array, or a file's
 * contents read in chunks. The string and array paths wrap any failure in a RuntimeException,
 * while the file path prints the error and returns null instead.
 */
package com.brirara.shopper.utils.file;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 获取字符串和文件 MD5 值的工具类
 */
public class MD5 {
    public static String getStringMD5(String input) {
        // Null or whitespace-only input returns null, but non-blank input is hashed untrimmed, so
        // "a " and "a" give different digests.
        if (input != null && input.trim().length() >= 1) {
            try {
                return getMD5(input.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        } else {
            return null;
        }
    }

    public static String getMD5(byte[] buf) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return HexDump.toHex(md.digest(buf));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static String getStreamMD5(String fileName) {

        MessageDigest digest = null;
        BufferedInputStream in = null;
        String hexStr = null;

        byte buffer[] = new byte[4096];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new BufferedInputStream(new FileInputStream(fileName));

            // read returns -1 at end of stream, which ends the loop; each chunk of up to 4096
            // bytes is fed to the digest in file order.
            while ((len = in.read(buffer)) > 0)
                digest.update(buffer, 0, len);

            in.close();

            hexStr = HexDump.toHex(digest.digest());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return hexStr;
    }

}
