package com.brirara.shopper.bean;

import java.util.List;

/**
 * 教育超市轮播图
 */
public class BannerRetData {
    private List<BannerData> data;

    public List<BannerData> getData() {
        return data;
    }

    public void setData(List<BannerData> data) {
        this.data = data;
    }
}
