/*
 * Form for adding or editing a delivery address. If the activity is started with extras, initData
 * fills the fields from a "resultBean" entry, and submit later sends an update carrying its
 * deliveryId; without extras, submit sends an add. A background task builds nested province, city
 * and district lists from the application-wide lists. These feed the city picker, which writes the
 * chosen area codes and names back into shared fields. submit validates the inputs in a fixed
 * order and calls the add or update request with the shared callBack. On success, the callback
 * posts an EventBus event and closes the screen. Both the title back icon and the back key go
 * through checkfinish, which asks for confirmation once anything has been entered.
 */
package com.brirara.shopper.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.userinfo.EventBaseData;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CityListObject;
import com.brirara.shopper.bean.ReceivingAddressBean;
import com.brirara.shopper.pickview.CityPickerView;
import com.brirara.shopper.pickview.listener.OnSimpleCitySelectListener;
import com.brirara.shopper.utils.KJHttpUtil;

import java.util.ArrayList;

import lib.auto.log.AutoLog;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class AddressActivity extends BaseActivity {
    private static final String TAG = AddressActivity.class.getSimpleName();
    @BindView(id = R.id.ll_address, click = true)
    private LinearLayout mLlAddress;
    @BindView(id = R.id.iv_default_btn)
    private ImageView mIvDefaultAddress;
    /**
     * True means the address is marked as default. The row toggles it, setOnclickView draws the
     * matching icon, and submit maps it to defaultFlag 1 or 0.
     */
    private boolean isOnclick = true;//判断点击的选择框
    @BindView(id = R.id.rl_default_address, click = true)
    private RelativeLayout mRlDefaultAddress;
    @BindView(id = R.id.spinner1)
    private TextView spinner1;
    @BindView(id = R.id.spinner2)
    private TextView spinner2;
    @BindView(id = R.id.spinner3)
    private TextView spinner3;
    private String userId;
    @BindView(id = R.id.name_et)
    private EditText nameEt;
    @BindView(id = R.id.phone_et)
    private EditText phoneEt;
    @BindView(id = R.id.more2_address_et)
    private EditText more2AddressEt;
    private String receiverName;
    private String receiverMobile;
    /**
     * The three area codes are kept as strings. They stay null until preset from nonzero codes in
     * the passed bean or chosen in the picker, and submit refuses to send while the district code
     * is null.
     */
    private String province_area_code;
    private String cities_area_code;
    private String district_area_code;
    private String address;
    private int defaultFlag;
    @BindView(id = R.id.address_btn, click = true)
    private Button addressBtn;
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView backIv;
    @BindView(id = R.id.title_middle_tv)
    private TextView titleTv;
    @BindView(id = R.id.title_right_tv, click = true)
    private TextView tv_title_righr;
    //选省市区
    private CityPickerView mCityPickerView;
    private ArrayList<CityListObject.RECORDSBean> provinceList = new ArrayList<>();
    private ArrayList<CityListObject.RECORDSBean> cityList = new ArrayList<>();
    private ArrayList<CityListObject.RECORDSBean> districtList = new ArrayList<>();
    /**
     * Parallel-index structure for the picker: pcityList.get(i) holds the cities of
     * provinceList.get(i), and pcdistrictList.get(i).get(j) holds the districts of city j in
     * province i.
     */
    private ArrayList<ArrayList<CityListObject.RECORDSBean>> pcityList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<CityListObject.RECORDSBean>>> pcdistrictList = new ArrayList<>();
    /**
     * Sent only with the update request. It stays 0 when the extras carry no "resultBean".
     */
    private int deliveryId;
    /**
     * Whether this is non-null decides between update and add in submit, and picks the success and
     * failure messages in callBack.
     */
    private Bundle bundles;
    private ReceivingAddressBean.ListBean listBean;
    private int areaCode1;
    private int areaCode2;
    private int areaCode3;
    private String provinceName;
    private String citiesName;
    private String districtName;
    private Context context;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_address);
        ctxbase = this;
        context = this;
    }


    @Override
    public void initData() {
        titleTv.setText("收货地址");
        backIv.setVisibility(View.VISIBLE);
        tv_title_righr.setVisibility(View.VISIBLE);
        tv_title_righr.setText("确定");
        bundles = this.getIntent().getExtras();
        if (bundles != null) {
            // If the bean is absent, every field keeps its default. The text views then receive
            // null, which TextView shows as empty text.
            listBean = (ReceivingAddressBean.ListBean) bundles.getSerializable("resultBean");
            if (listBean != null) {
                receiverName = listBean.getReceiverName();
                receiverMobile = listBean.getReceiverMobile();
                areaCode1 = listBean.getAreaCode1();
                areaCode2 = listBean.getAreaCode2();
                areaCode3 = listBean.getAreaCode3();
                provinceName = listBean.getProvince();
                citiesName = listBean.getCity();
                districtName = listBean.getDistrict();
                address = listBean.getAddress();
                defaultFlag = listBean.getDefaultFlag();
                deliveryId = listBean.getDeliveryId();
            }
            nameEt.setText(receiverName);
            phoneEt.setText(receiverMobile);
            more2AddressEt.setText(address);
            spinner1.setText(provinceName);
            spinner2.setText(citiesName);
            spinner3.setText(districtName);
            // A stored flag of 0 starts the checkbox unchecked; any other value starts it checked.
            if (defaultFlag == 0) {
                isOnclick = false;
            } else {
                isOnclick = true;
            }
            setOnclickView(isOnclick);
            // A code of 0 counts as unset and leaves the string null. For example, an areaCode3 of
            // 0 keeps district_area_code null, so submit asks for an area until one is picked.
            if (areaCode1 != 0) {
                province_area_code = String.valueOf(areaCode1);
            }
            if (areaCode2 != 0) {
                cities_area_code = String.valueOf(areaCode2);
            }
            if (areaCode3 != 0) {
                district_area_code = String.valueOf(areaCode3);
            }
        }
        // myTask is created by its field initializer when the activity is constructed, so it
        // already exists here. An AsyncTask can run only once, and it is started only here.
        myTask.execute();
    }

    /**
     * Runs the list building off the main thread, with a progress dialog shown before it starts
     * and removed after it finishes.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startProgressDialog("正在加载中..", context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            initJsonDatas();
            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            super.onPostExecute(o);
            stopProgressDialog();
        }
    }

    private void initJsonDatas() {
        // The casts require the application to hand back ArrayList instances; any other List type
        // would throw ClassCastException here.
        provinceList = (ArrayList<CityListObject.RECORDSBean>) AppLication.getProvinceList();
        cityList = (ArrayList<CityListObject.RECORDSBean>) AppLication.getCityList();
        districtList = (ArrayList<CityListObject.RECORDSBean>) AppLication.getDistrictList();
        // Cities are grouped under each province by string equality of the city's top area code
        // with the province's area code. The cost is provinces times cities comparisons, e.g. 34 x
        // 300 = 10,200.
        for (int i = 0; i < provinceList.size(); i++) {
            ArrayList<CityListObject.RECORDSBean> option2Items01 = new ArrayList<>();
            for (int j = 0; j < cityList.size(); j++) {
                if (cityList.get(j).getTop_area_code().equals(provinceList.get(i).getArea_code())) {
                    option2Items01.add(cityList.get(j));
                }
            }
            pcityList.add(option2Items01);
        }
        // This pass walks pcityList rather than cityList, so each district group lines up by index
        // with its city in the picker.
        for (int i = 0; i < pcityList.size(); i++) {//遍历省份
            ArrayList<ArrayList<CityListObject.RECORDSBean>> option3Items01 = new ArrayList<>();
            for (int j = 0; j < pcityList.get(i).size(); j++) {//遍历该省份的所有城市
                ArrayList<CityListObject.RECORDSBean> option3Items02 = new ArrayList<>();
                for (int z = 0; z < districtList.size(); z++) {//遍历所有区县
                    if (districtList.get(z).getTop_area_code().equals(pcityList.get(i).get(j).getArea_code())) {
                        option3Items02.add(districtList.get(z));
                    }
                }
                option3Items01.add(option3Items02);
            }
            pcdistrictList.add(option3Items01);
        }
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_default_address:
                isOnclick = !isOnclick;
                setOnclickView(isOnclick);
                break;
            case R.id.title_left_iv:
                checkfinish();
                break;
            case R.id.title_right_tv://确定
            case R.id.address_btn://确定
                submit();
                break;
            case R.id.ll_address:
                // The soft keyboard is hidden first so it does not cover the picker.
                hintKbTwo();
                // A new picker is built on each tap and preselected from the current codes. The
                // codes are null on a fresh form.
                mCityPickerView = new CityPickerView(this);
                mCityPickerView.initJsonData(provinceList, pcityList, pcdistrictList);
                mCityPickerView.initCitySelect(province_area_code, cities_area_code, district_area_code);
                mCityPickerView.setTextSize(10);
                mCityPickerView.setOnCitySelectListener(new OnSimpleCitySelectListener() {
                    @Override
                    public void onCitySelect(CityListObject.RECORDSBean province, CityListObject.RECORDSBean city, CityListObject.RECORDSBean area) {
                        //在这个地方刷新TextView
                        //选中省市区的code
                        province_area_code = province.getArea_code();
                        cities_area_code = city.getArea_code();
                        district_area_code = area.getArea_code();

                        provinceName = province.getArea_name();
                        citiesName = city.getArea_name();
                        districtName = area.getArea_name();

                        spinner1.setText(provinceName);
                        spinner2.setText(citiesName);
                        spinner3.setText(districtName);
                    }
                });
                mCityPickerView.show();
                break;
        }
    }

    private void checkfinish() {
        receiverName = nameEt.getText().toString().trim();//收货人姓名
        receiverMobile = phoneEt.getText().toString().trim();//收货人手机号
        address = more2AddressEt.getText().toString().trim();//收货详细地址

        // The screen closes at once only when the district code and all three text fields are
        // empty; the default toggle is not considered. For example, typing only a name brings up
        // the confirmation dialog.
        if (TextUtils.isEmpty(district_area_code) && TextUtils.isEmpty(receiverName) && TextUtils.isEmpty(receiverMobile) && TextUtils.isEmpty(address)) {
            finish();
        } else {
            final Dialog dialog = new Dialog(context, R.style.MyDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_address, null);
            TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Window window = dialog.getWindow();

            // Fresh match-parent layout params are set on the window and also passed to
            // setContentView, so the confirmation view fills the screen. Sure closes the activity;
            // cancel only closes the dialog.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);

            dialog.setContentView(view, params);
            dialog.show();

        }
    }

    /**
     * 设置默认地址勾选框的显示
     *
     * @param isOnclick 是否设为默认地址
     */
    private void setOnclickView(boolean isOnclick) {
        if (isOnclick) {
            mIvDefaultAddress.setImageResource(R.mipmap.select_address_icon);
        } else {
            mIvDefaultAddress.setImageResource(R.mipmap.default_address_icon);
        }
    }

    private void submit() {
        // Submitting needs a loaded user; with no userInfoBean the tap does nothing and shows no
        // message.
        if (AppLication.userInfoBean != null) {
            userId = AppLication.userInfoBean.getUserId();
            receiverName = nameEt.getText().toString().trim();//收货人姓名
            receiverMobile = phoneEt.getText().toString().trim();//收货人手机号
            address = more2AddressEt.getText().toString().trim();//收货详细地址
            //默认收货地址（0：否 1:是）
            if (isOnclick) {
                defaultFlag = 1;
            } else {
                defaultFlag = 0;
            }
            // The checks run in order: name, mobile present, the isMobile check, district code,
            // then detailed address. The first failure shows its toast and nothing is sent.
            if (receiverName == null || receiverName.length() == 0) {
                ViewInject.toast("收货人不能为空！");
            } else {
                if (receiverMobile == null || receiverMobile.length() == 0) {
                    ViewInject.toast(getString(R.string.login_activity_phone_num_no_null));
                } else {
                    if (!isMobile(receiverMobile)) {
                        ViewInject.toast(getString(R.string.login_activity_phone_num_no_legal));
                    } else {
                        // Only the district code is checked, because the picker always sets the
                        // province, city and district codes together.
                        if (district_area_code == null) {
                            ViewInject.toast("所在地区不能为空！");
                        } else {
                            if (address == null || address.length() == 0) {
                                ViewInject.toast("详细地址不能为空！");
                            } else {
                                // Without extras an add is sent; with extras an update is sent
                                // carrying deliveryId.
                                if (bundles == null) {
                                    KJHttpUtil.getAddReceive(userId, receiverName, receiverMobile, province_area_code, cities_area_code, district_area_code, address, defaultFlag, callBack);
                                } else {
                                    KJHttpUtil.getUpDateReceive(userId, receiverName, receiverMobile, province_area_code, cities_area_code, district_area_code, address, defaultFlag, deliveryId, callBack);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myTask != null) {
            myTask.cancel(true);
        }
    }

    private MyTask myTask = new MyTask();

    //新增或修改收货地址的回调
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
           startProgressDialog("请稍等...", context);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            AutoLog.v("Tag", "编辑：" + t);
            // An empty response shows nothing and leaves the screen open. Otherwise the body is
            // parsed as a JSON object, and only a "code" value of "success" counts as success.
            if (!TextUtils.isEmpty(t)) {
                String code = JSON.parseObject(t).getString("code");
                if ("success".equals(code)) {
                    if (bundles == null) {
                        ViewInject.toast("新增成功！");
                    } else {
                        ViewInject.toast("修改成功！");
                    }
                    // The event text joins the three names with "-", e.g. "A-B-C", and is sent
                    // with the integer 43. A name that was never set appears as "null" in the
                    // text.
                    EventBus.getDefault().post(new EventBaseData(provinceName + "-" + citiesName + "-" + districtName, 43));
                    finish();
                } else {
                    if (bundles == null) {
                        ViewInject.toast("新增失败！");
                    } else {
                        ViewInject.toast("修改失败！");
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // The failure toast appends the library's error message to the add or edit failure
            // text.
            if (bundles == null) {
                ViewInject.toast("新增失败！" + strMsg);
            } else {
                ViewInject.toast("修改失败！" + strMsg);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            stopProgressDialog();
        }
    };

    /**
     * 自动隐藏软键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists, since hideSoftInputFromWindow needs that token.
        if (imm.isActive() && getCurrentFocus() != null) {

            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key runs the same confirmation as the title back icon and consumes the
        // event; other keys pass on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回键
            checkfinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
