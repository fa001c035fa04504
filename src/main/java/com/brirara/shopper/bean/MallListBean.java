package com.brirara.shopper.bean;

/**
 * 首页商城的商品
 */
public class MallListBean {
    private int id;
    private String name;
    private String img;
    private double price;
    private double changePrice;
    private double marketPrice;
    private int gold;
    private int hotCount;
    private int activeTagsIsShow;
    private String activeTagsUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getHotCount() {
        return hotCount;
    }

    public void setHotCount(int hotCount) {
        this.hotCount = hotCount;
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
