package com.brirara.shopper.bean;

import java.io.Serializable;

/**
 * 分享消息
 */
public class SharedMessageBean implements Serializable {
    private String title;
    private String desc;
    private String link;
    private String imageUrl;
    private String itemText;

    public SharedMessageBean() {
    }

    public SharedMessageBean(String title, String desc, String link, String imageUrl, String itemText) {
        this.title = title;
        this.desc = desc;
        this.link = link;
        this.imageUrl = imageUrl;
        this.itemText = itemText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }
}
