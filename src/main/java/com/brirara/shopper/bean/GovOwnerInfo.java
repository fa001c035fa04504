package com.brirara.shopper.bean;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 非好友的用户信息 (如官方账号), 按云信 accid 存在本地数据库
 */
public class GovOwnerInfo {
    @Id
    private int indexId;
    private String userId;
    private String nickname;
    private String iconImg;
    private String imaccid;
    private String imname;

    public int getIndexId() {
        return indexId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
}
