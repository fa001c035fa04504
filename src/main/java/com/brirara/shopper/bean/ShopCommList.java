package com.brirara.shopper.bean;

import java.util.List;

/**
 * 分类下的商品 id
 */
public class ShopCommList {
    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }

    public void setData(List<Integer> data) {
        this.data = data;
    }
}
