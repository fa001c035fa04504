package com.brirara.shopper.bean;

import java.io.Serializable;

/**
 * 聊天表情: drableId 是图片资源 (-1 删除键, -2 空位), name 是名字, code 是发送的文字
 */
public class Expression implements Serializable {
    public int drableId;
    public String name;
    public String code;

    public Expression(int drableId, String name, String code) {
        this.drableId = drableId;
        this.name = name;
        this.code = code;
    }

    public int getDrableId() {
        return drableId;
    }

    public void setDrableId(int drableId) {
        this.drableId = drableId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
