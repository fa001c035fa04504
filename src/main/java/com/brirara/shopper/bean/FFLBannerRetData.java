package com.brirara.shopper.bean;

import java.util.List;

/**
 * 翻翻乐轮播图
 */
public class FFLBannerRetData {
    private List<FFLBannerData> data;

    public List<FFLBannerData> getData() {
        return data;
    }

    public void setData(List<FFLBannerData> data) {
        this.data = data;
    }
}
