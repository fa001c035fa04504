package com.brirara.shopper.bean;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 置顶的聊天
 */
public class ChatOnTopBean {
    @Id
    private int indexId;
    private String userId;
    private String chatId;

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

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
