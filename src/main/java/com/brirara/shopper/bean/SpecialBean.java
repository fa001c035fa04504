/*
 * Describes two slots, each with an image string, a URL string and an int type, as plain mutable
 * data. Unlike the sign beans, it does not implement Serializable. Values arrive through the
 * six-argument constructor or through the setters, and toString prints all six.
 */
package com.brirara.shopper.bean;

public class SpecialBean {

    private String specialOneImg;
    private String specialTwoImg;
    private String specialOneUrl;
    private int specialTwoType;
    private int specialOneType;
    private String specialTwoUrl;

    /**
     * Leaves every string null and both type ints 0 until setters run.
     */
    public SpecialBean() {
    }

    /**
     * The parameters interleave the two slots: one image, two image, one URL, two type, one type,
     * two URL. Four are Strings and two are ints, so swapped arguments still compile and silently
     * land in the wrong slot.
     */
    public SpecialBean(String specialOneImg, String specialTwoImg, String specialOneUrl, int specialTwoType, int specialOneType, String specialTwoUrl) {
        this.specialOneImg = specialOneImg;
        this.specialTwoImg = specialTwoImg;
        this.specialOneUrl = specialOneUrl;
        this.specialTwoType = specialTwoType;
        this.specialOneType = specialOneType;
        this.specialTwoUrl = specialTwoUrl;
    }

    public String getSpecialOneImg() {
        return specialOneImg;
    }

    public void setSpecialOneImg(String specialOneImg) {
        this.specialOneImg = specialOneImg;
    }

    public String getSpecialTwoImg() {
        return specialTwoImg;
    }

    public void setSpecialTwoImg(String specialTwoImg) {
        this.specialTwoImg = specialTwoImg;
    }

    public String getSpecialOneUrl() {
        return specialOneUrl;
    }

    public void setSpecialOneUrl(String specialOneUrl) {
        this.specialOneUrl = specialOneUrl;
    }

    public int getSpecialTwoType() {
        return specialTwoType;
    }

    public void setSpecialTwoType(int specialTwoType) {
        this.specialTwoType = specialTwoType;
    }

    public int getSpecialOneType() {
        return specialOneType;
    }

    public void setSpecialOneType(int specialOneType) {
        this.specialOneType = specialOneType;
    }

    public String getSpecialTwoUrl() {
        return specialTwoUrl;
    }

    public void setSpecialTwoUrl(String specialTwoUrl) {
        this.specialTwoUrl = specialTwoUrl;
    }
    @Override
    public String toString() {
        // Strings are wrapped in single quotes and the two ints are printed bare, so an unset
        // string shows as 'null'.
        return "InitBean{" +
                "specialOneImg='" + specialOneImg + '\'' +
                ",specialTwoImg='" + specialTwoImg + '\'' +
                ",specialOneUrl='" + specialOneUrl + '\'' +
                ",specialTwoType=" + specialTwoType +
                ",specialOneType=" + specialOneType +
                ",specialTwoUrl='" + specialTwoUrl + '\'' +
                '}';
    }
}
