/*
 * Parses display data from the server. It splits comma-separated image paths and strips the
 * "/Date(...)/" wrapper from timestamps. It also turns a millisecond timestamp into a relative day
 * label, measured against the start of today that getTotalDay computes.
 */
package com.brirara.shopper.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.blankj.utilcode.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

public class ImageViewUtil {


    /**
     * 将","分割的字符串加入到list中
     * @param data
     * @return
     */
    public static List<String> getImagePaths(@Nullable String data) {
        List<String> images = new ArrayList<>();
        String[] list;
        if (TextUtils.isEmpty(data)) {
            // Null or empty input returns null rather than an empty list, so callers must check
            // for null.
            images = null;
        }else {
            list = data.split(",");
            for (int i=0;i<list.length;i++){
                images.add(list[i]);
            }
        }
        return images;
    }

    /**
     * 去掉/Date()前后的内容，只保留时间戳
     * @param s
     * @return
     */
    public static String dataTime(String s){
        // For example, "/Date(123)/" becomes "123".
        String realStamp = s.replace("/Date(","").replace(")/","");
        return realStamp;
    }
    /**
     * 根据时间戳返回表示时间比较精准的语句
     */
    public static String viewholderTime(@Nullable String s){
        String realStamp = s.replace("/Date(","").replace(")/","");
        long stamp = Long.parseLong(realStamp);
        long currentStamp = getTotalDay();
        AutoLog.e("时间",stamp + " " + currentStamp);
        String time;
        // Timestamps from today's midnight onward are shown as a full date-time string. Earlier
        // ones are grouped by their distance before midnight.
        if (stamp >= currentStamp) {
            time = TimeUtils.millis2String(stamp);
        }else {
            long gapStamp = currentStamp - stamp;
            // Anything up to 24 hours before midnight falls on the previous day. For example, a
            // 30-hour gap exceeds one day but not two, giving 前天. The largest product,
            // 6*24*60*60*1000 = 518,400,000, still fits in an int.
            if (gapStamp <= 24 * 60 * 60 * 1000) {
                time = "昨天";
            }else if (gapStamp <= 2* 24 * 60 * 60 * 1000){
                time = "前天";
            }else if (gapStamp <= 3* 24 * 60 * 60 * 1000){
                time = "三天前";
            }else if (gapStamp <= 4* 24 * 60 * 60 * 1000){
                time = "四天前";
            }else if (gapStamp <= 5* 24 * 60 * 60 * 1000){
                time = "五天前";
            }else if (gapStamp <= 6* 24 * 60 * 60 * 1000){
                time = "六天前";
            }else {
                time = "一周前";
            }
        }
        return time;
    }

    /**
     * 返回今天开始的时间戳
     * @return
     */
    public static long getTotalDay() {
        long s = System.currentTimeMillis();//获取当前时间的时间戳
        String want = TimeUtils.millis2String(s);//将当前时间戳转换成时间
        // Keeps the first ten characters, the date part of the default pattern, and appends
        // midnight, so parsing the result gives today's starting timestamp.
        String want2 = want.substring(0,10) + " 00:00:00";//获取今天开始的时间
        long want3 = TimeUtils.string2Millis(want2);//今天开始的时间戳
        AutoLog.e("时间",s + " " + want + " " + want2 + " " + want3);
        return want3;
    }

}
