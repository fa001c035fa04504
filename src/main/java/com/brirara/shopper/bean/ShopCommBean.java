package com.brirara.shopper.bean;

import java.util.List;

/**
 * 店铺商品分类列表
 */
public class ShopCommBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
