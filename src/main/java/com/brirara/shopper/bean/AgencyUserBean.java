package com.brirara.shopper.bean;

/**
 * 机构成员
 */
public class AgencyUserBean {
    private String agentUserId;
    private String agentUserName;
    private String imgUrl;

    public String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * 首字母: an upper-case letter A to Z stays as it is, anything else gives "#".
     */
    public static String GetSort(String pinyin) {
        return FriendInfo.GetSort(pinyin);
    }

    public String getAgentUserId() {
        return agentUserId;
    }

    public void setAgentUserId(String agentUserId) {
        this.agentUserId = agentUserId;
    }

    public String getAgentUserName() {
        return agentUserName;
    }

    public void setAgentUserName(String agentUserName) {
        this.agentUserName = agentUserName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
