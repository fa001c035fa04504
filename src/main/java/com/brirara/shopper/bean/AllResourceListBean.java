package com.brirara.shopper.bean;

/**
 * 店铺商品
 */
public class AllResourceListBean {
    private int ResourceId;
    private String ResourceTitle;
    private String BigImage;
    private String Price;

    public int getResourceId() {
        return ResourceId;
    }

    public void setResourceId(int ResourceId) {
        this.ResourceId = ResourceId;
    }

    public String getResourceTitle() {
        return ResourceTitle;
    }

    public void setResourceTitle(String ResourceTitle) {
        this.ResourceTitle = ResourceTitle;
    }

    public String getBigImage() {
        return BigImage;
    }

    public void setBigImage(String BigImage) {
        this.BigImage = BigImage;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }
}
