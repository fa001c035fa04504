/*
 * Keeps one user's counters (cloud wifi, friend and group-application numbers) plus an int type as
 * a single database row, using public fields with plain accessors.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class MorePopBean implements Serializable {
    @Id
    public int IndexId;
    public String UserId; //用户id
    public int IWifiNum; //云wifi
    public int IFriendNum;
    public int IGroupNum; //群申请
    public int Itype;

    public int getIWifiNum() {
        return IWifiNum;
    }

    public void setIWifiNum(int IWifiNum) {
        this.IWifiNum = IWifiNum;
    }

    public int getIndexId() {
        return IndexId;
    }

    public void setIndexId(int indexId) {
        IndexId = indexId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getIFriendNum() {
        return IFriendNum;
    }

    public void setIFriendNum(int IFriendNum) {
        this.IFriendNum = IFriendNum;
    }

    public int getIGroupNum() {
        return IGroupNum;
    }

    public void setIGroupNum(int IGroupNum) {
        this.IGroupNum = IGroupNum;
    }

    public int getItype() {
        return Itype;
    }

    public void setItype(int itype) {
        Itype = itype;
    }
}
