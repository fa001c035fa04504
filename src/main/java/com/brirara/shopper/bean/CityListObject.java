package com.brirara.shopper.bean;

import com.brirara.shopper.pickview.model.IPickerViewData;

import java.util.List;

/**
 * 省市区列表 (assets 里的 mst_area.json)
 */
public class CityListObject {
    private List<RECORDSBean> RECORDS;

    public List<RECORDSBean> getRECORDS() {
        return RECORDS;
    }

    public void setRECORDS(List<RECORDSBean> RECORDS) {
        this.RECORDS = RECORDS;
    }

    /**
     * 一条地区记录, 字段同 CityBean
     */
    public static class RECORDSBean extends CityBean implements IPickerViewData {
        @Override
        public String getPickerViewText() {
            return getArea_name();
        }
    }
}
