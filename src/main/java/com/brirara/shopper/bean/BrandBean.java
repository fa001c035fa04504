package com.brirara.shopper.bean;

/**
 * 品牌
 */
public class BrandBean {
    private int image;
    private String price;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
