package com.brirara.shopper.utils.file;

/**
 * 字节数组转十六进制文本
 */
public class HexDump {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] data) {
        char[] buf = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            buf[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0f];
            buf[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0f];
        }
        return new String(buf);
    }
}
