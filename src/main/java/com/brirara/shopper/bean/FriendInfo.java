/*
 * Holds a friend entry as public fields with matching getters and setters, so callers can use
 * either route to the same values. It also offers a static helper, GetSort, that reduces a string
 * to its upper-cased first letter or to #.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class FriendInfo implements Serializable {
    @Id
    public int indexId;

    public String UserId;//用户ID
    public String AccId;//用户云信Id
    public String NickName;//用户昵称
    public String Mark;//备注昵称
    public String Avatar;//用户头像
    public String Alias;//用户名
    public String strMsg;//打招呼信息
    public int IsFriend;//好友关系

    public String sortLetters;

    public int getIndexId() {
        return indexId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getAccId() {
        return AccId;
    }

    public void setAccId(String accId) {
        AccId = accId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getMark() {
        return Mark;
    }

    public void setMark(String mark) {
        Mark = mark;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public int getIsFriend() {
        return IsFriend;
    }

    public void setIsFriend(int isFriend) {
        IsFriend = isFriend;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getStrMsg() {
        return strMsg;
    }

    public void setStrMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    /**
     * Takes the first character and upper-cases it, then returns that letter if it is A to Z and #
     * otherwise; for example, zhang gives Z and 3d gives #. An empty string makes substring throw
     * StringIndexOutOfBoundsException and null throws NullPointerException, so callers must pass
     * at least one character.
     */
    public static String GetSort(String pinyin) {
        String sort = pinyin.substring(0, 1).toUpperCase();
        if (sort.matches("[A-Z]")) {
            return sort.toUpperCase();
        } else {
            return "#";
        }
    }
}
