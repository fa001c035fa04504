package lib.auto.utils;

import java.util.regex.Pattern;

/**
 * 字符串常用方法
 */
public class StringUtils {

    // 手机号：1 开头的 11 位数字，第二位 3-9
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null、空字符串、只有空白字符时返回 true
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        for (int i = 0, len = str.length(); i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是手机号码（不含空格、+86 等，调用前需去掉）
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 把 11 位手机号分成 3-4-4 段显示，如 13812345678 变为 138 1234 5678；
     * 其他号码原样返回
     */
    public static String SplitPhone(String phone) {
        if (isPhone(phone)) {
            return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
        }
        return phone;
    }

    /**
     * str 是否包含全部的 subs
     */
    public static boolean isAllContain(String str, String... subs) {
        if (str == null) {
            return false;
        }
        for (String sub : subs) {
            if (sub == null || !str.contains(sub)) {
                return false;
            }
        }
        return true;
    }
}
