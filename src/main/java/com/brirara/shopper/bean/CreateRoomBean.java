package com.brirara.shopper.bean;

/**
 * 创建的房间
 */
public class CreateRoomBean {
    private int roomId;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
