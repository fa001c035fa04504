package com.brirara.shopper.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换
 */
public class TimeUtil {

    /**
     * 当前时间 yyyyMMddHHmmss
     */
    public static String getNowDatetime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转 "yyyy.MM.dd"，无法解析时原样返回
     */
    public static String strToDateSpot(String strDate) {
        Date date = parse(strDate, "yyyy-MM-dd");
        return date == null ? strDate : new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转 "yyyy.MM.dd HH:mm"，无法解析时原样返回
     */
    public static String strToDateLong(String strDate) {
        Date date = parse(strDate, "yyyy-MM-dd HH:mm:ss");
        return date == null ? strDate : new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * 发现列表的时间：1 小时内显示“x分钟前”，当天显示“x小时前”，昨天显示“昨天”，更早显示日期
     *
     * @param addDate yyyy.MM.dd
     * @param addTime HH:mm:ss
     */
    public static String getFindFormatTime(String addDate, String addTime) {
        Date date = parse(addDate + " " + addTime, "yyyy.MM.dd HH:mm:ss");
        if (date == null) {
            return addDate;
        }
        long gap = System.currentTimeMillis() - date.getTime();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (gap < 60 * 1000L) {
            return "刚刚";
        } else if (gap < 60 * 60 * 1000L) {
            return gap / (60 * 1000L) + "分钟前";
        } else if (date.getTime() >= today.getTimeInMillis()) {
            return gap / (60 * 60 * 1000L) + "小时前";
        } else if (date.getTime() >= today.getTimeInMillis() - 24 * 60 * 60 * 1000L) {
            return "昨天";
        }
        return addDate;
    }

    private static Date parse(String strDate, String pattern) {
        if (strDate == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(strDate, new ParsePosition(0));
    }
}
