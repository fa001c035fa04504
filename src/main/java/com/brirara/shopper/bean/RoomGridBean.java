/*
 * Plain holder for one member of a group room: id, avatar, nickname, host and ready flags, and a
 * result publish time, all kept as Strings. Unlike most neighbouring beans it does not implement
 * Serializable. It therefore cannot be written with ObjectOutputStream or passed where a
 * Serializable is required.
 */
package com.brirara.shopper.bean;

/**
 * Function:
 * 商城群聊房间成员的Bean
 */

public class RoomGridBean {
    private String userId;
    private String iconImg;
    private String nickName;
    /**
     * isHost and readyStatus are text, so callers compare string values rather than booleans, and
     * both are null until set.
     */
    private String isHost;
    private String readyStatus;
    /**
     * The publish time is kept unparsed, and no date handling happens in this class.
     */
    private String resultPublishTime;
    public String getResultPublishTime() {
        return resultPublishTime;
    }

    public void setResultPublishTime(String resultPublishTime) {
        this.resultPublishTime = resultPublishTime;
    }


    public String getReadyStatus() {
        return readyStatus;
    }

    public void setReadyStatus(String readyStatus) {
        this.readyStatus = readyStatus;
    }

    public String getIsHost() {
        return isHost;
    }


    public void setIsHost(String isHost) {
        this.isHost = isHost;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    @Override
    public String toString() {
        return "RoomGridBean{" +
                "resultPublishTime='" + resultPublishTime + '\'' +
                ", userId='" + userId + '\'' +
                ", iconImg='" + iconImg + '\'' +
                ", nickName='" + nickName + '\'' +
                ", isHost='" + isHost + '\'' +
                ", readyStatus='" + readyStatus + '\'' +
                '}';
    }
}
