package com.brirara.shopper.bean;

import java.io.Serializable;

/**
 * 商品图片
 */
public class ProductDetailsImageBean implements Serializable {
    private String path;
    private int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
