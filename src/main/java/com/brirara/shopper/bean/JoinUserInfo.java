package com.brirara.shopper.bean;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 入群申请
 */
public class JoinUserInfo {
    @Id
    public int indexId;
    public int TId;
    public String UserId;
    public String NickName;
    public String Avatar;
    public String Straccid;
    public String Joinmsg;
    public String date;
    public int Joinflag;

    public int getIndexId() {
        return indexId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public int getTId() {
        return TId;
    }

    public void setTId(int TId) {
        this.TId = TId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }

    public String getStraccid() {
        return Straccid;
    }

    public void setStraccid(String Straccid) {
        this.Straccid = Straccid;
    }

    public String getJoinmsg() {
        return Joinmsg;
    }

    public void setJoinmsg(String Joinmsg) {
        this.Joinmsg = Joinmsg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getJoinflag() {
        return Joinflag;
    }

    public void setJoinflag(int Joinflag) {
        this.Joinflag = Joinflag;
    }
}
