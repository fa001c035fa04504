package lib.auto.utils;

/**
 * 时间字符串处理
 */
public class AutoTimeStamp {

    /**
     * 按正则拆分时间，如 division("2017-05-08 12:30:00", "[- :]") 得到 [2017, 05, 08, 12, 30, 00]
     */
    public static String[] division(String time, String regex) {
        return time.split(regex);
    }
}
