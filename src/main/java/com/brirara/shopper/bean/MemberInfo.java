package com.brirara.shopper.bean;

import java.io.Serializable;

/**
 * 群成员信息
 */
public class MemberInfo implements Serializable {
    public String userId;
    public String accId;
    public String nickName;
    public String avatar;
    public String markName;
    public int MemberRole;
    public int iadddel;
    public String sortLetters;

    /**
     * 首字母: an upper-case letter A to Z stays as it is, anything else gives "#".
     */
    public static String GetSort(String pinyin) {
        return FriendInfo.GetSort(pinyin);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public int getMemberRole() {
        return MemberRole;
    }

    public void setMemberRole(int MemberRole) {
        this.MemberRole = MemberRole;
    }

    public int getIadddel() {
        return iadddel;
    }

    public void setIadddel(int iadddel) {
        this.iadddel = iadddel;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
