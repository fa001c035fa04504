package com.brirara.shopper.bean;

/**
 * 手机联系人
 */
public class TelPhoneInfo {
    private String userId;
    private String mobile;
    private String nickname;
    private String iconImg;
    private String phoneName;
    private String sortLetters;
    private String iadd;
    private boolean badd;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getIadd() {
        return iadd;
    }

    public void setIadd(String iadd) {
        this.iadd = iadd;
    }

    public boolean isBadd() {
        return badd;
    }

    public void setBadd(boolean badd) {
        this.badd = badd;
    }
}
