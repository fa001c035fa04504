package com.brirara.shopper.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CityListObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityListIntentService extends IntentService {

    private final static String TAG = "CityListIntentService";

    public CityListIntentService(){
        super(TAG);
        Log.i(TAG,"=>CityListIntentService");
    }

    @Override
    public void onCreate() {
        Log.i(TAG,"=>onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG,"=>onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent arg0) {
        Log.i(TAG,"IntentService 线程："+ Thread.currentThread().getId());
        initCityList();
    }

    private void initCityList() {
        Gson gson = new Gson();

        List<CityListObject.RECORDSBean> recordsBeanList = gson.fromJson(readJson("mst_area.json"), CityListObject.class).getRECORDS();

        List<CityListObject.RECORDSBean> provinceList = new ArrayList<>();
        List<CityListObject.RECORDSBean> cityList = new ArrayList<>();
        List<CityListObject.RECORDSBean> districtList = new ArrayList<>();
        if (provinceList != null) {
            provinceList.clear();
        }
        if (provinceList != null) {
            cityList.clear();
        }
        if (provinceList != null) {
            districtList.clear();
        }
        CityListObject.RECORDSBean cityBeanSelectProvince = new CityListObject.RECORDSBean();
        cityBeanSelectProvince.setArea_code("1314");
        cityBeanSelectProvince.setArea_level("1");
        cityBeanSelectProvince.setArea_name("请选择");
        cityBeanSelectProvince.setIs_last("0");
        cityBeanSelectProvince.setLarge_area_code(7);
        cityBeanSelectProvince.setTop_area_code("0");
        provinceList.add(cityBeanSelectProvince);
        CityListObject.RECORDSBean cityBeanSelectCity = new CityListObject.RECORDSBean();
        cityBeanSelectCity.setArea_code("13141");
        cityBeanSelectCity.setArea_level("2");
        cityBeanSelectCity.setArea_name("请选择");
        cityBeanSelectCity.setIs_last("0");
        cityBeanSelectCity.setLarge_area_code(7);
        cityBeanSelectCity.setTop_area_code("1314");
        cityList.add(cityBeanSelectCity);
        CityListObject.RECORDSBean cityBeanSelect = new CityListObject.RECORDSBean();
        cityBeanSelect.setArea_code("131415");
        cityBeanSelect.setArea_level("3");
        cityBeanSelect.setArea_name("请选择");
        cityBeanSelect.setIs_last("0");
        cityBeanSelect.setLarge_area_code(7);
        cityBeanSelect.setTop_area_code("13141");
        districtList.add(cityBeanSelect);
        for (CityListObject.RECORDSBean recordsBean : recordsBeanList) {
            if (("1").equals(recordsBean.getArea_level())) {
                provinceList.add(recordsBean);
            } else if (("2").equals(recordsBean.getArea_level())) {
                cityList.add(recordsBean);
            } else if (("3").equals(recordsBean.getArea_level())) {
                districtList.add(recordsBean);
            }
        }
        AppLication.setProvinceList(provinceList);
        AppLication.setCityList(cityList);
        AppLication.setDistrictList(districtList);
    }

    private String readJson(String fileName) {
        StringBuilder stringBuffer = new StringBuilder();
        InputStream inputStream = null;
        try {
            inputStream = AppLication.context.getAssets().open(fileName);
            byte[] buffer = new byte[inputStream.available()];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                stringBuffer.append(new String(buffer, 0, len, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuffer.toString();
    }
}
