package com.brirara.shopper.bean;

/**
 * 二级商品列表的商品
 */
public class EduGoodsListData {
    private String name;
    private float price;
    private double marketPrice;
    private String themePicUrl;
    private String qrUrl;
    private String qrDescribe;
    private float hotCount;
    private int stockCount;
    private int activeTagsIsShow;
    private String activeTagsUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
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

    public float getHotCount() {
        return hotCount;
    }

    public void setHotCount(float hotCount) {
        this.hotCount = hotCount;
    }

    public int getStockCount() {
        return stockCount;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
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
