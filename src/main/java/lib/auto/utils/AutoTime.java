package lib.auto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class AutoTime {

    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT_DAY = "yyyy-MM-dd";

    /**
     * 毫秒时间戳转为 yyyy-MM-dd HH:mm:ss
     */
    public static String longToTime(long time) {
        return new SimpleDateFormat(FORMAT_TIME, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 今天的日期 yyyy-MM-dd
     */
    public static String nowDay() {
        return new SimpleDateFormat(FORMAT_DAY, Locale.getDefault()).format(new Date());
    }

    /**
     * 把 yyyy-MM-dd HH:mm:ss 转为友好的显示：刚刚、N分钟前、N小时前、昨天、N天前，
     * 更早的（或将来的）显示日期；格式不对时原样返回
     */
    public static String goodTime(String time) {
        Date date;
        try {
            date = new SimpleDateFormat(FORMAT_TIME, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 0) {
            return time.substring(0, FORMAT_DAY.length());
        }
        long minute = diff / (60 * 1000);
        if (minute < 1) {
            return "刚刚";
        }
        if (minute < 60) {
            return minute + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        if (date.getTime() >= dayStart) {
            return (minute / 60) + "小时前";
        }
        // 按日历天数算：昨天、N天前
        long days = (dayStart - date.getTime()) / (24 * 60 * 60 * 1000L) + 1;
        if (days == 1) {
            return "昨天";
        }
        if (days < 30) {
            return days + "天前";
        }
        return time.substring(0, FORMAT_DAY.length());
    }
}
