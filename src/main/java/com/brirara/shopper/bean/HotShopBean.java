package com.brirara.shopper.bean;

/**
 * 热门商品
 */
public class HotShopBean {
    private String name;
    private String recommend;
    private String img;
    private double price;
    private double changePrice;
    private double gold;
    private int hotCount;
    private int stockCount;
    private String qrUrl;
    private int activeTagsIsShow;
    private String activeTagsUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getChangePrice() {
        return changePrice;
    }

    public void setChangePrice(double changePrice) {
        this.changePrice = changePrice;
    }

    public double getGold() {
        return gold;
    }

    public void setGold(double gold) {
        this.gold = gold;
    }

    public int getHotCount() {
        return hotCount;
    }

    public void setHotCount(int hotCount) {
        this.hotCount = hotCount;
    }

    public int getStockCount() {
        return stockCount;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public int getActiveTagsIsShow() {
        return activeTagsIsShow;
    }

    public void setActiveTagsIsShow(int activeTagsIsShow) {
        this.activeTagsIsShow = activeTagsIsShow;
    }

    public String getActiveTagsUrl() {
        return activeTagsUrl;
    }

    public void setActiveTagsUrl(String activeTagsUrl) {
        this.activeTagsUrl = activeTagsUrl;
    }
}
