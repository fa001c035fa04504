/*
 * No-op implementation of all three OnCitySelectListener methods. A caller can subclass it and
 * override only the form it needs, such as the record form CityPickerView calls.
 */
package com.brirara.shopper.pickview.listener;

import com.brirara.shopper.bean.CityListObject;

public class OnSimpleCitySelectListener implements OnCitySelectListener {


    @Override
    public void onCitySelect(String text) {

    }

    @Override
    public void onCitySelect(String provincetName, String cityName, String areaName) {

    }

    @Override
    public void onCitySelect(CityListObject.RECORDSBean provinceBean, CityListObject.RECORDSBean cityBean, CityListObject.RECORDSBean areaBean) {

    }

}
