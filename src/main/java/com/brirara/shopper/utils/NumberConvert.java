/*
 * Formats counts for display: values of 10000 and above become one-decimal multiples of 10000 or
 * 100000000 with a unit suffix, and smaller values stay plain.
 */
package com.brirara.shopper.utils;

import java.text.DecimalFormat;

/**
 * 数字转换工具
 */
public class NumberConvert {
    /**
     * 数字转换String
     * @param num
     * @param nf
     * @return
     */
    public static String getNumConvert(int num, DecimalFormat nf){
        String m="";
        if (num>=100000000){
            double d = Double.parseDouble(String.valueOf(num))/100000000;
            String s = String.valueOf(d);
            // Cuts the decimal string one digit after the point, so the value is truncated rather
            // than rounded: 123456 / 10000 = 12.3456 becomes 12.3 before nf formats it.
            double remainder = Double.parseDouble(s.substring(0,s.indexOf(".")+2));
            m = nf.format(remainder)+"亿";
        }else if (num>=10000){
            double d = Double.parseDouble(String.valueOf(num))/10000;
            String s = String.valueOf(d);
            double remainder = Double.parseDouble(s.substring(0,s.indexOf(".")+2));
            m = nf.format(remainder)+"万";
        }else {
            m = String.valueOf(num);
        }
        return m;
    }

    public static String getNumConvertDouble(double num, DecimalFormat nf){
        String m="";
        if (num>=100000000){
            double d = Double.parseDouble(String.valueOf(num))/100000000;
            String s = String.valueOf(d);
            double remainder = Double.parseDouble(s.substring(0,s.indexOf(".")+2));
            m = nf.format(remainder)+"亿";
        }else if (num>=10000){
            double d = Double.parseDouble(String.valueOf(num))/10000;
            String s = String.valueOf(d);
            double remainder = Double.parseDouble(s.substring(0,s.indexOf(".")+2));
            m = nf.format(remainder)+"万";
        }else {
            // Below 10000 the double's String.valueOf form is kept as it is, so 12.5 gives "12.5"
            // and 12 gives "12.0".
            m = String.valueOf(num);
        }
        return m;
    }
}
