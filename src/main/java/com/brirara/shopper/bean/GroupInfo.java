/*
 * Holds a group entry as public fields with getters and setters that store and return values
 * unchanged; ints read 0 and strings read null until set.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class GroupInfo implements Serializable {
    @Id
    public int indexId;
    public int tid;              //	int	群ID
    public String title;           //	string	群标题
    public String Avatar;           //	string	群头像
    /**
     * IsShow and IsInTeam are plain ints rather than booleans, so any int value can be stored, and
     * nothing here limits them to 0 or 1.
     */
    public int IsShow;         //	int	消息是否显示提醒
    public int IsInTeam;         //	int	是否是群成员
    public int type;
    public String strMsg;
    public String sortLetters;

    public int getIndexId() {
        return indexId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }

    public int getIsInTeam() {
        return IsInTeam;
    }

    public void setIsInTeam(int isInTeam) {
        IsInTeam = isInTeam;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStrMsg() {
        return strMsg;
    }

    public void setStrMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
