package com.brirara.shopper.bean;

/**
 * 商品
 */
public class CommBean {
    private String name;
    private String price;
    private String qrUrl;
    private String themePicUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public String getThemePicUrl() {
        return themePicUrl;
    }

    public void setThemePicUrl(String themePicUrl) {
        this.themePicUrl = themePicUrl;
    }
}
