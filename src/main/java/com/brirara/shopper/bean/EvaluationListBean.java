/*
 * Holds one review entry: its text, a satisfaction number, a time string, the reviewer's name and
 * picture address, and a list of image strings. Each field is read and written through a getter
 * and setter with no checks.
 */
package com.brirara.shopper.bean;

import java.util.List;

/**
 * 评价列表实体类
 */
public class EvaluationListBean {
    /**
     * baskOrderContent : 上传评价内容
     * baskOrderSatisfaction : 3
     * baskOrderTime : 2016-09-22
     * baskOrderUser : Android-v3.3返利
     * baskOrderUserImg : http://img.example/UploadImages/sample.png
     */

    private String baskOrderContent;
    /**
     * A plain int with no range enforced here, so any value, including 0 or a negative number, is
     * stored as given.
     */
    private int baskOrderSatisfaction;
    /**
     * Kept as text and never parsed or validated here.
     */
    private String baskOrderTime;
    private String baskOrderUser;
    private String baskOrderUserImg;

    public String getBaskOrderContent() {
        return baskOrderContent;
    }

    public void setBaskOrderContent(String baskOrderContent) {
        this.baskOrderContent = baskOrderContent;
    }

    public int getBaskOrderSatisfaction() {
        return baskOrderSatisfaction;
    }

    public void setBaskOrderSatisfaction(int baskOrderSatisfaction) {
        this.baskOrderSatisfaction = baskOrderSatisfaction;
    }

    public String getBaskOrderTime() {
        return baskOrderTime;
    }

    public void setBaskOrderTime(String baskOrderTime) {
        this.baskOrderTime = baskOrderTime;
    }

    public String getBaskOrderUser() {
        return baskOrderUser;
    }

    public void setBaskOrderUser(String baskOrderUser) {
        this.baskOrderUser = baskOrderUser;
    }

    public String getBaskOrderUserImg() {
        return baskOrderUserImg;
    }

    public void setBaskOrderUserImg(String baskOrderUserImg) {
        this.baskOrderUserImg = baskOrderUserImg;
    }

    // 晒单图片
    private List<String> baskOrderImage;

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in this object; it is null until setBaskOrderImage is called.
     */
    public List<String> getBaskOrderImage() {
        return baskOrderImage;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list by the caller also change
     * what this bean returns.
     */
    public void setBaskOrderImage(List<String> baskOrderImage) {
        this.baskOrderImage = baskOrderImage;
    }
}
