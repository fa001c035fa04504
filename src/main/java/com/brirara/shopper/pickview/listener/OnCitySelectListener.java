/*
 * Callback for a city choice in three forms: one text, three names, or the three selected records.
 * CityPickerView calls only the record form.
 */
package com.brirara.shopper.pickview.listener;

import com.brirara.shopper.bean.CityListObject;

/**
 * Description: 选中地区操作(回调)
 */
public interface OnCitySelectListener {
    void onCitySelect(String text);

    void onCitySelect(String provincetName, String cityName, String areaName);

    void onCitySelect(CityListObject.RECORDSBean provinceBean, CityListObject.RECORDSBean cityBean, CityListObject.RECORDSBean areaBean);
}
