/*
 * Three-level province, city and district picker built on OptionsPickerView. initJsonData supplies
 * parallel nested lists, where pcityList.get(i) holds the cities of province i and
 * pcdistrictList.get(i).get(j) holds the districts of city j in that province. initCitySelect then
 * loads them into the wheels, preselects by area code and installs the confirm listener that
 * reports the chosen records to mOnCitySelectListener.
 */
package com.brirara.shopper.pickview;

import android.content.Context;

import com.brirara.shopper.bean.CityListObject;
import com.brirara.shopper.pickview.listener.OnCitySelectListener;
import com.brirara.shopper.pickview.widget.OptionsPickerView;

import java.util.ArrayList;

import org.json.JSONObject;

public class CityPickerView extends OptionsPickerView {
    private ArrayList<CityListObject.RECORDSBean> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<CityListObject.RECORDSBean>> pcityList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<CityListObject.RECORDSBean>>> pcdistrictList = new ArrayList<>();

    private final Context mContext;
    /**
     * Wheel indexes matched by initCitySelect and passed to setSelectOptions; they start at 0.
     */
    int defaultPosition1, defaultPosition2, defaultPosition3;
    public OnCitySelectListener mOnCitySelectListener;
    private JSONObject mJsonObj;

    public CityPickerView(Context context) {
        super(context);
        mContext = context;
        setTextSize(10);
    }

    /**
     * Replaces the lists rather than filling the existing ones. Call this before initCitySelect,
     * which reads them.
     */
    public void initJsonData(ArrayList<CityListObject.RECORDSBean> provinceList, ArrayList<ArrayList<CityListObject.RECORDSBean>> pcityList, ArrayList<ArrayList<ArrayList<CityListObject.RECORDSBean>>> pcdistrictList) {
        this.provinceList = provinceList;
        this.pcityList = pcityList;
        this.pcdistrictList = pcdistrictList;
    }

    /**
     * 默认选中地址
     */
    public void initCitySelect(String code1, String code2, String code3) {
        // The wheels are loaded as linked, so the city and district wheels follow the chosen
        // province, and none of the three wheels wraps around.
        setTitle("选择城市");
        setPicker(provinceList, pcityList, pcdistrictList, true);
        setCyclic(false, false, false);
        //设置默认选中的三级项目
        //监听确定选择按钮
        if (code1 == null) setSelectOptions(0, 0, 0);
        else {
            // Codes are matched level by level against getArea_code, so a district is searched
            // only inside the matched city of the matched province. For codes matching province 2,
            // its city 0 and that city's district 3, the picker opens at (2, 0, 3).
            for (int i = 0; i < provinceList.size(); i++) {
                if (code1.equals(provinceList.get(i).getArea_code())) {
                    defaultPosition1 = i;
                    for (int j = 0; j < pcityList.get(defaultPosition1).size(); j++) {
                        if (code2.equals(pcityList.get(defaultPosition1).get(j).getArea_code())) {
                            defaultPosition2 = j;
                            for (int z = 0; z < pcdistrictList.get(defaultPosition1).get(defaultPosition2).size(); z++) {
                                if (code3.equals(pcdistrictList.get(defaultPosition1).get(defaultPosition2).get(z).getArea_code())) {
                                    defaultPosition3 = z;
                                }
                            }
                        }
                    }
                }
            }
            setSelectOptions(defaultPosition1, defaultPosition2, defaultPosition3);
        }
        setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Reports the choice only when a listener is set and every index falls inside its
                // list, so an index past the end of a shorter city or district list sends nothing.
                if (mOnCitySelectListener != null
                        && pcityList.size() > options1 && pcityList.get(options1).size() > option2
                        && pcdistrictList.size() > options1 && pcdistrictList.get(options1).size() > option2
                        && pcdistrictList.get(options1).get(option2).size() > options3) {
                    mOnCitySelectListener.onCitySelect(provinceList.get(options1), pcityList.get(options1).get(option2), pcdistrictList.get(options1).get(option2).get(options3));
                }
            }
        });
    }

    //设置监听
    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.mOnCitySelectListener = listener;
    }
}
