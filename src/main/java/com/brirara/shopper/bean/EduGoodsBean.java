package com.brirara.shopper.bean;

/**
 * 教育超市商品
 */
public class EduGoodsBean {
    private String name;
    private String img;
    private String themePicUrl;
    private String qrUrl;
    private String qrDescribe;
    private double changePrice;
    private int gold;
    private double hotCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getThemePicUrl() {
        return themePicUrl;
    }

    public void setThemePicUrl(String themePicUrl) {
        this.themePicUrl = themePicUrl;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public String getQrDescribe() {
        return qrDescribe;
    }

    public void setQrDescribe(String qrDescribe) {
        this.qrDescribe = qrDescribe;
    }

    public double getChangePrice() {
        return changePrice;
    }

    public void setChangePrice(double changePrice) {
        this.changePrice = changePrice;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public double getHotCount() {
        return hotCount;
    }

    public void setHotCount(double hotCount) {
        this.hotCount = hotCount;
    }
}
