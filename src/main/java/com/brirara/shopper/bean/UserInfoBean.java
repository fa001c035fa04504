/*
 * Holds a user's account profile as a plain mutable object: identifiers, contact and location
 * fields, messaging-account values, and cash, gold and red-packet balances. It carries the KJFrame
 * @Table annotation naming user_info_sql. There is only the implicit no-argument constructor, so
 * each field starts at its Java default (0, 0.0 or null) until a setter assigns it. Accessors pass
 * values straight through without checks, and toString lists all forty fields.
 */
package com.brirara.shopper.bean;

import org.kymjs.kjframe.database.annotate.Table;

@Table(name = "user_info_sql")
public class UserInfoBean {

    /**
     * id is a primitive int that reads 0 until set, so a fresh object cannot be told apart from
     * one whose id really is 0.
     */
    private int id;
    private String userId;
    private String unionId;
    private String openId;
    private String mobile;
    private String iconImg;
    private String nickname;
    /**
     * gender, age and identity are plain ints with no range checks, and an unset one reads 0.
     */
    private int gender;
    private int age;
    private int identity;
    /**
     * Fields typed Object accept any value. Their getters return Object, so callers must cast, and
     * toString prints whatever that object's own toString gives, or null.
     */
    private Object payPassword;
    private Object largeAreaCode;
    private Object areaCode1;
    private Object areaCode2;
    private Object areaCode3;
    private String address;
    private Object receiptAddress;
    /**
     * registerTime is a String that is never parsed here, while updateTime and loginTime are
     * Object, so the three time values may hold different representations.
     */
    private String registerTime;
    private Object updateTime;
    private Object loginType;
    private Object loginTime;
    private String agentId;
    private String operateId;
    /**
     * province, city and district are text kept apart from the Object area codes above; nothing
     * here keeps the two in step.
     */
    private String province;
    private String city;
    private String district;
    private int orderNum;
    private String spUserId;
    private String bindAgentId;
    private String imtoken;
    private String imaccid;
    private String imname;
    private String imappleid;
    /**
     * imflag and groupid are ints defaulting to 0, whereas the other im-prefixed values are
     * Strings defaulting to null.
     */
    private int imflag;
    private int groupid;
    private String teacherid;

    private double cashBalance;//现金账户余额
    private int goldBalance;//金币余额
    /**
     * payPwd is a String separate from the Object payPassword above; each has its own accessors
     * and neither is ever derived from the other.
     */
    private String payPwd;//支付密码标志
    /**
     * Unlike the primitive cashBalance, redpackBalance is a boxed Double that stays null until
     * set. Assigning getRedpackBalance() to a double while it is null throws NullPointerException,
     * whereas getCashBalance() on a fresh object returns 0.0.
     */
    private Double redpackBalance;//红包余额

    /**
     * Setters keep the reference they are given, and getters for the Object fields return that
     * same reference, so a mutable object stored here is shared with the caller.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSpUserId() {
        return spUserId;
    }

    public void setSpUserId(String spUserId) {
        this.spUserId = spUserId;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getBindAgentId() {
        return bindAgentId;
    }

    public void setBindAgentId(String bindAgentId) {
        this.bindAgentId = bindAgentId;
    }

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }

    public String getImaccid() {
        return imaccid;
    }

    public void setImaccid(String imaccid) {
        this.imaccid = imaccid;
    }

    public String getImname() {
        return imname;
    }

    public void setImname(String imname) {
        this.imname = imname;
    }

    public String getImappleid() {
        return imappleid;
    }

    public void setImappleid(String imappleid) {
        this.imappleid = imappleid;
    }

    public int getImflag() {
        return imflag;
    }

    public void setImflag(int imflag) {
        this.imflag = imflag;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public Object getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(Object payPassword) {
        this.payPassword = payPassword;
    }

    public Object getLargeAreaCode() {
        return largeAreaCode;
    }

    public void setLargeAreaCode(Object largeAreaCode) {
        this.largeAreaCode = largeAreaCode;
    }

    public Object getAreaCode1() {
        return areaCode1;
    }

    public void setAreaCode1(Object areaCode1) {
        this.areaCode1 = areaCode1;
    }

    public Object getAreaCode2() {
        return areaCode2;
    }

    public void setAreaCode2(Object areaCode2) {
        this.areaCode2 = areaCode2;
    }

    public Object getAreaCode3() {
        return areaCode3;
    }

    public void setAreaCode3(Object areaCode3) {
        this.areaCode3 = areaCode3;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Object getReceiptAddress() {
        return receiptAddress;
    }

    public void setReceiptAddress(Object receiptAddress) {
        this.receiptAddress = receiptAddress;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public Object getLoginType() {
        return loginType;
    }

    public void setLoginType(Object loginType) {
        this.loginType = loginType;
    }

    public Object getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Object loginTime) {
        this.loginTime = loginTime;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getOperateId() {
        return operateId;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public double getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(double cashBalance) {
        this.cashBalance = cashBalance;
    }

    public int getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(int goldBalance) {
        this.goldBalance = goldBalance;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public Double getRedpackBalance() {
        return redpackBalance;
    }

    public void setRedpackBalance(Double redpackBalance) {
        this.redpackBalance = redpackBalance;
    }

    /**
     * Fields are listed mostly in declaration order, but cashBalance, goldBalance, redpackBalance
     * and payPwd are moved up to follow payPassword. String values are quoted, so an unset
     * nickname prints nickname='null', while an unset Object such as loginTime prints
     * loginTime=null without quotes.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", unionId='" + unionId + '\'' +
                ", openId='" + openId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", iconImg='" + iconImg + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", age=" + age +
                ", identity=" + identity +
                ", payPassword=" + payPassword +
                ", cashBalance=" + cashBalance +
                ", goldBalance=" + goldBalance +
                ", redpackBalance=" + redpackBalance +
                ", payPwd='" + payPwd + '\'' +
                ", largeAreaCode=" + largeAreaCode +
                ", areaCode1=" + areaCode1 +
                ", areaCode2=" + areaCode2 +
                ", areaCode3=" + areaCode3 +
                ", address='" + address + '\'' +
                ", receiptAddress=" + receiptAddress +
                ", registerTime='" + registerTime + '\'' +
                ", updateTime=" + updateTime +
                ", loginType=" + loginType +
                ", loginTime=" + loginTime +
                ", agentId='" + agentId + '\'' +
                ", operateId='" + operateId + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", orderNum=" + orderNum +
                ", spUserId='" + spUserId + '\'' +
                ", bindAgentId='" + bindAgentId + '\'' +
                ", imtoken='" + imtoken + '\'' +
                ", imaccid='" + imaccid + '\'' +
                ", imname='" + imname + '\'' +
                ", imappleid='" + imappleid + '\'' +
                ", imflag=" + imflag +
                ", groupid=" + groupid +
                ", teacherid='" + teacherid + '\'' +
                '}';
    }
}
