package com.brirara.shopper.bean;

/**
 * 金币商品
 */
public class GoldGoodsBean {
    private String name;
    private String themePicUrl;
    private String qrUrl;
    private double gold;
    private double changePrice;
    private double marketPrice;
    private int hotCount;
    private int stockCount;
    private int activeTagsIsShow;
    private String activeTagsUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public double getGold() {
        return gold;
    }

    public void setGold(double gold) {
        this.gold = gold;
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
