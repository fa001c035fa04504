/*
 * Holds review counters: a total, counts in three grades, and a count tied to images, each an int
 * with a getter and setter.
 */
package com.brirara.shopper.bean;

/**
 * 评价统计实体类
 */
public class EvaluationStatisticsBean {
    /**
     * evaluateTotal : 10
     * goodNum : 10
     * middleNum : 0
     * badNum : 0
     * hasImg : 2
     */

    private int evaluateTotal;
    /**
     * The counts are set independently; nothing here makes goodNum, middleNum and badNum add up to
     * evaluateTotal, so a mismatch is stored as given.
     */
    private int goodNum;
    private int middleNum;
    private int badNum;
    /**
     * hasImg is an int, not a boolean, so it holds a number such as 2 rather than a yes/no flag,
     * and defaults to 0.
     */
    private int hasImg;

    public int getEvaluateTotal() {
        return evaluateTotal;
    }

    public void setEvaluateTotal(int evaluateTotal) {
        this.evaluateTotal = evaluateTotal;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public int getMiddleNum() {
        return middleNum;
    }

    public void setMiddleNum(int middleNum) {
        this.middleNum = middleNum;
    }

    public int getBadNum() {
        return badNum;
    }

    public void setBadNum(int badNum) {
        this.badNum = badNum;
    }

    public int getHasImg() {
        return hasImg;
    }

    public void setHasImg(int hasImg) {
        this.hasImg = hasImg;
    }
}
