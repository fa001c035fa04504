/*
 * Serializable record of a chat-room exit that carries the user id, TId, AccId and a room type.
 * The public fields can be written directly or through the setters with the same effect.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 退出聊天室的，队列服务器
 */
public class QuiteChatBean implements Serializable {
    @Id
    public String UserId;//用户Id
    public String TId;
    public String AccId;
    public int Type;//聊天室类型

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTId() {
        return TId;
    }

    public void setTId(String TId) {
        this.TId = TId;
    }

    public String getAccId() {
        return AccId;
    }

    public void setAccId(String accId) {
        AccId = accId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
