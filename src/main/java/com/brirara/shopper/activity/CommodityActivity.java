/*
 * Education marketplace screen: a tab strip over a ViewPager, both filled by CommodityCallBack
 * from the category request started in initWidget. The more button opens a popup grid of category
 * names, and picking a cell switches the pager to the same position.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.CommTypeBean;
import com.brirara.shopper.callback.CommodityCallBack;
import com.brirara.shopper.utils.KJHttpUtil;

import java.util.ArrayList;
import java.util.List;

import lib.auto.utils.DensityUtils;
import lib.auto.view.layout.SelectLayout;
import lib.auto.view.popup.AutoPopupWindow;
import lib.auto.view.tab.TabSliding;

import org.kymjs.kjframe.ui.BindView;

/**
 * 教育超市
 */

public class CommodityActivity extends BaseActivity {

    /**
     * Views are bound by id. click = true sends their clicks to widgetClick.
     */
    @BindView(id = R.id.title_left_rl, click = true)
    private RelativeLayout backRl;
    @BindView(id = R.id.title_left_iv)
    private ImageView backIv;
    @BindView(id = R.id.title_middle_tv)
    private TextView titleTv;
    @BindView(id = R.id.comm_more_ib, click = true)
    private ImageButton commMoreIb;
    @BindView(id = R.id.comm_vp)
    private ViewPager commVp;
    @BindView(id = R.id.comm_tabs_c)
    private TabSliding commTabsC;


    private List<String> list;
    private List<CommTypeBean> moreBeans;
    private AutoPopupWindow autoPopupWindow;
    private Context context;

    private CommodityCallBack callBack;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_commodity);
        ctxbase = this;
        context = this;
    }

    @Override
    public void initWidget() {
        titleTv.setText("教育超市");
        backIv.setVisibility(View.VISIBLE);
        commTabsC.setTabOrTxt(false);
        callBack = new CommodityCallBack(this, commTabsC, commVp);
        // A default tab is shown before the category request returns.
        callBack.defShowTab();
        KJHttpUtil.httpCommTypeReq(context, callBack);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_rl:
                finish();
                break;
            case R.id.comm_more_ib:
                moreBeans = callBack.getCommTypeBeans();
                // Categories are null until the request returns, so the button does nothing before
                // then.
                if (moreBeans != null){
                    commMoreIb.setImageResource(R.mipmap.tab_more);
                    list = new ArrayList<>();
                    for (CommTypeBean item : moreBeans) {
                        list.add(item.getCategoryName());
                    }
                    //添加空格补齐最后一行布局
                    if (list.size()%4!=0) {
                        int len = 4-list.size()%4;
                        for (int i = 0; i < len; i++) {
                            list.add("");
                        }
                    }
                    View view = SelectLayout.gridView(this, list, onItemClick,onClick);
                    // A new popup is built on every click.
                    autoPopupWindow = new AutoPopupWindow(this, view,1426063360);
                    autoPopupWindow.setOpenBtn(commMoreIb,R.mipmap.tab_more);
                    autoPopupWindow.showAsDropDown(commMoreIb,0, DensityUtils.dip2px(context,1.0f));
                }
                break;
        }
    }

    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            autoPopupWindow.dismiss();
            // Padding cells sit at positions ≥ moreBeans.size(), so they only close the popup.
            // Real cells assume grid position equals pager page.
            if (position<moreBeans.size()){
                commVp.setCurrentItem(position);
            }
        }
    };

    /**
     * Second listener passed to the grid; it only closes the popup.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            autoPopupWindow.dismiss();
        }
    };
}
