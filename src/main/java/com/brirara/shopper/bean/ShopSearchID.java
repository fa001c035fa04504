package com.brirara.shopper.bean;

import java.util.List;

/**
 * 机构店铺的商品 id
 */
public class ShopSearchID {
    private String code;
    private String lastUpdate;
    private List<Integer> commodityIds;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public List<Integer> getCommodityIds() {
        return commodityIds;
    }

    public void setCommodityIds(List<Integer> commodityIds) {
        this.commodityIds = commodityIds;
    }
}
