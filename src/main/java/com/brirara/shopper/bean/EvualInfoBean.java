/*
 * Holds one review entry: its id, reviewer name and picture, satisfaction number, time, text,
 * status code, resource fields, group and order numbers, and a list of image strings. Two fields,
 * baskOrderUserPhone and topTime, are typed Object, so they accept any value and whatever is read
 * back must be cast. All fields are plain mutable state reached through getters and setters, with
 * no validation.
 */
package com.brirara.shopper.bean;

import java.util.List;

/**
 * 评价内容列表的实体类
 */
public class EvualInfoBean {

    /**
     * id : 8b22fb76-018e-4d2f-9287-7eb7ba12279a
     * baskOrderUser : Android-v3.3返利
     * baskOrderUserImg : http://img.example/UploadImages/sample.png
     * baskOrderSatisfaction : 3
     * baskOrderTime : 2016-09-22
     * baskOrderContent : 上传评价内容
     * baskOrderUserPhone : null
     * baskOrderStatus : 0
     * topTime : null
     * resourceId : 28
     * resourceName : APP端返利接口20160822110340
     * resourceImg : null
     * groupid : 1
     * orderid : 0
     */

    private String id;
    /**
     * id is a String while resourceId, groupid and orderid are ints, so they cannot be compared
     * without conversion.
     */
    private String baskOrderUser;
    private String baskOrderUserImg;
    private int baskOrderSatisfaction;
    private String baskOrderTime;
    private String baskOrderContent;
    /**
     * Typed Object, so the setter accepts any value, including null, and the getter returns it
     * unchanged; casting it to String without an instanceof check throws ClassCastException if
     * another type was stored.
     */
    private Object baskOrderUserPhone;
    /**
     * An int code with no meaning defined in this class; it defaults to 0.
     */
    private int baskOrderStatus;
    /**
     * Same Object typing as baskOrderUserPhone; it is neither a String nor a date type, so reading
     * it needs a type check before use.
     */
    private Object topTime;
    private int resourceId;
    private String resourceName;
    private String resourceImg;
    private int groupid;
    private int orderid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getBaskOrderContent() {
        return baskOrderContent;
    }

    public void setBaskOrderContent(String baskOrderContent) {
        this.baskOrderContent = baskOrderContent;
    }

    public Object getBaskOrderUserPhone() {
        return baskOrderUserPhone;
    }

    public void setBaskOrderUserPhone(Object baskOrderUserPhone) {
        this.baskOrderUserPhone = baskOrderUserPhone;
    }

    public int getBaskOrderStatus() {
        return baskOrderStatus;
    }

    public void setBaskOrderStatus(int baskOrderStatus) {
        this.baskOrderStatus = baskOrderStatus;
    }

    public Object getTopTime() {
        return topTime;
    }

    public void setTopTime(Object topTime) {
        this.topTime = topTime;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceImg() {
        return resourceImg;
    }

    public void setResourceImg(String resourceImg) {
        this.resourceImg = resourceImg;
    }

    /**
     * Returns the stored list reference, not a copy, so edits through it change this object; it is
     * null until set.
     */
    public List<String> getBaskOrderImage() {
        return baskOrderImage;
    }

    /**
     * Stores the given reference directly; the field is declared at the end of the class, which
     * does not matter because Java fields are visible throughout the class body.
     */
    public void setBaskOrderImage(List<String> baskOrderImage) {
        this.baskOrderImage = baskOrderImage;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    // 晒单图片
    private  List<String > baskOrderImage;

}
