/*
 * Three-level area picker: province, then city, then district, built from the area lists cached in
 * AppLication. initView copies the provinces into parallel name and code lists by position, and
 * initFirstListView shows them. A province click keeps the cities whose top_area_code equals that
 * province's area_code and fills the city list. A city click does the same for districts. A
 * district click sends the large area code and the three chosen area codes to the server. On
 * success, updataPCDCallBack stores the three names in userInfoBean, saves it to the database,
 * posts an EventBaseData of type 6 and closes the screen.
 */
package com.brirara.shopper.activity.userinfo;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.adapter.FirstSearchAreaAdapter;
import com.brirara.shopper.adapter.SecondSearchAreaAdapter;
import com.brirara.shopper.adapter.ThirdSearchAreaAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CityListObject.RECORDSBean;
import com.brirara.shopper.databale.DBHelper;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.net.MyHttpCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.auto.log.AutoLog;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

public class CityActivity extends BaseActivity {

    private static final String TAG = "CityActivity";
    private DBHelper db;
    private Context context;
    private SecondSearchAreaAdapter secondSearchAreaAdapter;
    private ThirdSearchAreaAdapter thirdSearchAreaAdapter;
    private FirstSearchAreaAdapter firstSearchAreaAdapter;

    @BindView(id = R.id.title_middle_tv)
    private TextView mTitleMiddleTv;
    @BindView(id = R.id.title_middle_rl)
    private RelativeLayout rela_title;

    @BindView(id = R.id.province_list)
    private ListView mLvProvince;
    @BindView(id = R.id.city_list)
    private ListView mLvCity;
    @BindView(id = R.id.district_list)
    private ListView mLvDistrict;

    @BindView(click = true, id = R.id.title_left_iv)
    private ImageView mIvLeftBack;
    @BindView(id = R.id.title_left_back_tv)
    private TextView mTvLeftTitleText;

    private String userId;
    private List<String> provinceNameData;
    private List<String> provinceCodeData;
    /**
     * Maps a province area code to its cities. keyc names the entry that the city list is showing.
     */
    private HashMap<String, List<RECORDSBean>> citiesNameData;
    /**
     * Area codes of the cities now shown, in the same order as the rows of the city list, so a row
     * position indexes straight into it.
     */
    private List<String> citiesCodeData;
    /**
     * Maps a city area code to its districts. keyd names the entry that the district list is
     * showing. The map is emptied whenever a new province is chosen.
     */
    private HashMap<String, List<RECORDSBean>> districtNameData;
    private String keyc;
    private String keyd;
    private String provinceName;
    private String cityName;
    private String districtName;

    /**
     * This value and the three area codes below are built up across the three clicks and sent
     * together once a district is picked.
     */
    private int largeAreaCode;
    private String province_area_code;
    private String cities_area_code;
    private String district_area_code;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_city);
        context = this;
        ctxbase = this;
        db = new DBHelper(this);
    }


    @Override
    public void initData() {
        super.initData();
        setTitle();

        // Without a logged-in user, only a toast is shown. userId stays null, and a later district
        // click still sends it.
        if (AppLication.userInfoBean != null) {
            userId = AppLication.userInfoBean.getUserId();
            AutoLog.v(TAG, "userId one:" + userId);
        } else {
            ViewInject.toast("用户未登录！");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // initView must run first, because the province adapter is built on the lists it fills.
        initView();
        initFirstListView();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
        }
    }

    private void initFirstListView() {
        if (citiesNameData != null) {
            citiesNameData.clear();
        }
        firstSearchAreaAdapter = new FirstSearchAreaAdapter(this, provinceNameData);
        mLvProvince.setAdapter(firstSearchAreaAdapter);

        mLvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firstSearchAreaAdapter.clearSelection(position);// 调用adapter里面的，更新的方法
                firstSearchAreaAdapter.notifyDataSetChanged();
                // Name and code are read at the same position, because provinceNameData and
                // provinceCodeData were filled in the same order.
                provinceName = provinceNameData.get(position);
                List<RECORDSBean> citiesData = new ArrayList<>();
                // Scans the whole cached city list on each click and keeps only the cities whose
                // top_area_code matches the clicked province's code.
                for (RECORDSBean bean : AppLication.getCityList()) {
                    String code = provinceCodeData.get(position);
                    if (code.equals(bean.getTop_area_code())) {
                        citiesData.add(bean);
                    }
                }

                province_area_code = provinceCodeData.get(position);
                citiesNameData.put(provinceCodeData.get(position), citiesData);

                keyc = provinceCodeData.get(position);
                // The districts of a previous city are hidden until a city of the new province is
                // picked.
                mLvDistrict.setVisibility(View.INVISIBLE);
                initSecondListView();
            }
        });
    }

    private void initSecondListView() {

        // The code list is rebuilt so that index i matches row i of the new city adapter. Old
        // district entries are dropped along with it.
        if (citiesCodeData != null) {
            citiesCodeData.clear();
        }
        if (districtNameData != null) {
            districtNameData.clear();
        }
        // This relies on the province click having just put the entry for keyc.
        for (RECORDSBean bean : citiesNameData.get(keyc)) {
            citiesCodeData.add(bean.getArea_code());
        }

        // A new adapter and a new listener are set on each province change, so the city list only
        // refers to the current province.
        secondSearchAreaAdapter = new SecondSearchAreaAdapter(this, citiesNameData.get(keyc));
        mLvCity.setAdapter(secondSearchAreaAdapter);

        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                secondSearchAreaAdapter.clearSelection(position);// 调用adapter里面的，更新的方法
                secondSearchAreaAdapter.notifyDataSetChanged();

                CityActivity.this.cityName = citiesNameData.get(keyc).get(position).getArea_name();
                List<RECORDSBean> districtData = new ArrayList<>();
                // Same filtering as for cities: districts whose top_area_code equals the clicked
                // city's area code.
                for (RECORDSBean bean : AppLication.getDistrictList()) {
                    String code = citiesCodeData.get(position);
                    if (code.equals(bean.getTop_area_code())) {
                        districtData.add(bean);
                    }
                }

                cities_area_code = citiesCodeData.get(position);
                districtNameData.put(citiesCodeData.get(position), districtData);

                keyd = citiesCodeData.get(position);

                for (RECORDSBean bean : districtNameData.get(keyd)) {
                    AutoLog.e(TAG, "cityName:" + bean.toString());
                }

                // The district adapter is set before the list is shown, so the list never shows
                // the previous city's districts.
                initThirdListView();
                mLvDistrict.setVisibility(View.VISIBLE);

            }
        });
    }

    private void initThirdListView() {

        // Relies on keyd and its map entry, which the city click sets just before calling this
        // method.
        thirdSearchAreaAdapter = new ThirdSearchAreaAdapter(this, districtNameData.get(keyd));
        mLvDistrict.setAdapter(thirdSearchAreaAdapter);

        mLvDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                thirdSearchAreaAdapter.clearSelection(position);// 调用adapter里面的，更新的方法
                thirdSearchAreaAdapter.notifyDataSetChanged();

                CityActivity.this.districtName = districtNameData.get(keyd).get(position).getArea_name();

                // The large area code and the district code come from the clicked row. The
                // province and city codes were stored by the earlier clicks.
                largeAreaCode = districtNameData.get(keyd).get(position).getLarge_area_code();
                district_area_code = districtNameData.get(keyd).get(position).getArea_code();

                // When offline, only a toast appears, no request is sent, and the user can pick a
                // district again.
                if (SystemTool.checkNet(context)) {//网络是否可用
                    startProgressDialog("修改中", context);
                    KJHttpUtil.httpUpdataUserInfopcd(context, userId, largeAreaCode,
                            province_area_code,
                            cities_area_code,
                            district_area_code,
                            updataPCDCallBack);
                } else {
                    ViewInject.toast("网络不可用，请检查网络设置");
                }

            }
        });
    }


    private void setTitle() {
        mTitleMiddleTv.setText(R.string.city_activity_title);
        mIvLeftBack.setVisibility(View.VISIBLE);
        mTitleMiddleTv.setVisibility(View.VISIBLE);
        rela_title.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // Province names and codes are appended in one loop, so the two lists share positions.
        provinceNameData = new ArrayList<>();
        provinceCodeData = new ArrayList<>();
        citiesNameData = new HashMap<>();
        citiesCodeData = new ArrayList<>();
        districtNameData = new HashMap<>();

        if (provinceNameData != null) {
            provinceNameData.clear();
        }

        if (provinceCodeData != null) {
            provinceCodeData.clear();
        }

        for (RECORDSBean bean : AppLication.getProvinceList()) {
            provinceNameData.add(bean.getArea_name());
            provinceCodeData.add(bean.getArea_code());
        }

    }

    /**
     * Results of the area update request. Every path stops the progress dialog started before the
     * request.
     */
    MyHttpCallBack updataPCDCallBack = new MyHttpCallBack() {

        @Override
        public void onSucceed(String t) {
            // 城市修改成功
            AutoLog.e(TAG, "城市修改成功" + t);

            // The names are written to the shared bean only after the server accepts the change,
            // so a failed request leaves the bean as it was.
            AppLication.userInfoBean.setProvince(CityActivity.this.provinceName);
            AppLication.userInfoBean.setCity(CityActivity.this.cityName);
            AppLication.userInfoBean.setDistrict(CityActivity.this.districtName);

            db.loginUpData(AppLication.userInfoBean, "userId='" + AppLication.userInfoBean.getUserId() + "'");
            // Event type 6 carries the names joined by "-". For example, the names A, B and C give
            // "A-B-C".
            EventBus.getDefault().post(new EventBaseData(provinceName + "-"+cityName + "-"+districtName, 6));
            finish();
            stopProgressDialog();
            ViewInject.toast("城市修改成功！");

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // 服务器错误
            stopProgressDialog();
            AutoLog.v(TAG, "服务器错误！" + errorNo + " , " + strMsg);
            ViewInject.toast("服务器错误" + errorNo + " , " + strMsg);
        }

        @Override
        public void onError(int responseCode, String urlString) {
            stopProgressDialog();
            AutoLog.v(TAG, "城市修改失败！" + responseCode + " , " + responseCode);
            ViewInject.toast("城市修改失败" + responseCode + " , " + responseCode);
        }
    };

}
