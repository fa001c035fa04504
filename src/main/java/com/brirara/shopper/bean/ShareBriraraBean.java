package com.brirara.shopper.bean;

/**
 * 分享菜单项: text 是渠道名, name 是显示的名字
 */
public class ShareBriraraBean {
    private String text;
    private String name;

    public ShareBriraraBean(String text, String name) {
        this.text = text;
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
