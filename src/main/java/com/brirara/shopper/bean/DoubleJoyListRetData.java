package com.brirara.shopper.bean;

import java.util.List;

/**
 * 翻翻乐活动列表
 */
public class DoubleJoyListRetData {
    private List<DoubleJoyData> data;

    public List<DoubleJoyData> getData() {
        return data;
    }

    public void setData(List<DoubleJoyData> data) {
        this.data = data;
    }
}
