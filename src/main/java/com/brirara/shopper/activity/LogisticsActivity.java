/*
 * Shows shipping details for the order held in AppLication.orderInfoBean: carrier name, tracking
 * number, the first item of its detail list and the price text passed in the intent. The tracking
 * steps come from AppLication.logisticsDatas through an adapter handed to NodeProgressView.
 * setRootView reads the intent extras, then initData fills the header and views. orderInfoBean
 * must be set before this screen starts; an absent step list just shows no nodes.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.LogistInfoBean;
import com.brirara.shopper.view.NodeProgress.LogisticsData;
import com.brirara.shopper.view.NodeProgress.NodeProgressAdapter;
import com.brirara.shopper.view.NodeProgress.NodeProgressView;

import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.ui.BindView;

public class LogisticsActivity extends BaseActivity {
    private Context context;

    @BindView(click = true, id = R.id.title_left_iv)
    private ImageView img_left;
    @BindView(id = R.id.title_middle_tv)
    private TextView tv_title;

    @BindView(id = R.id.logisticeinfo_couriercompany)
    private TextView tv_logisticeinfo_couriercompany;
    @BindView(id = R.id.logisticeinfo_couriernumber)
    private TextView tv_logisticeinfo_couriernumber;
    @BindView(id = R.id.logis_imghead)
    private ImageView img_goods_img;
    @BindView(id = R.id.goods_name)
    private TextView tv_goods_name;
    @BindView(id = R.id.goods_price)
    private TextView tv_goods_price;
    @BindView(id = R.id.goods_number)
    private TextView tv_goods_number;
    @BindView(id = R.id.goods_color)
    private TextView tv_goods_color;

    private String ordernumber;
    private String goldAndPrice;
    private DisplayImageOptions options;
    private NodeProgressView progressView;
    private LogistInfoBean logistInfoBean;
    private int code;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_logistics);
        context = this;
        // Images load with corners rounded to a 20 px radius.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(20))//加载轮廓
                .build();
        // The extras must be present; both strings are read once here, before initData runs.
        ordernumber = getIntent().getExtras().getString("orderNumber");
        goldAndPrice = getIntent().getExtras().getString("goldAndPrice");
    }

    @Override
    public void initData() {
        super.initData();
        setHead();
        setData();
    }

    private void setData() {
        tv_logisticeinfo_couriercompany.setText(AppLication.orderInfoBean.getLogisticsName());
        tv_logisticeinfo_couriernumber.setText(AppLication.orderInfoBean.getLogisticsNum());

        // Only detail item 0 is shown, so the list needs at least one entry; an order with three
        // items still shows just the first.
        ImageLoader.getInstance().displayImage(AppLication.orderInfoBean.getDetailList().get(0).getImg(), img_goods_img, options);
        tv_goods_name.setText(AppLication.orderInfoBean.getDetailList().get(0).getName());
        tv_goods_price.setText(goldAndPrice);
        // The count is prefixed with x, e.g. 2 shows as x2.
        tv_goods_number.setText("x" + AppLication.orderInfoBean.getDetailList().get(0).getBuyCount());
        tv_goods_color.setText(AppLication.orderInfoBean.getDetailList().get(0).getAttrContent());

        setDatas();
    }

    private void setHead() {
        img_left.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("物流详情");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            default:
                break;
        }
    }

    public void setDatas() {
        // The adapter reads AppLication.logisticsDatas on each call instead of copying it, so a
        // later change to that field shows on the next query; null or empty gives count 0 and a
        // null list.
        NodeProgressAdapter progressAdapter = new NodeProgressAdapter() {
            @Override
            public int getCount() {
                int count = 0;
                if(AppLication.logisticsDatas != null && AppLication.logisticsDatas.size() > 0) {
                    AutoLog.d("测试错误", AppLication.logisticsDatas.size());
                    count = AppLication.logisticsDatas.size();
                }
                return count;
            }

            @Override
            public List<LogisticsData> getData() {

                List<LogisticsData> list = null;

                if(AppLication.logisticsDatas != null && AppLication.logisticsDatas.size() > 0) {
                    list = AppLication.logisticsDatas;
                }
                return list;
            }
        };
        progressView = (NodeProgressView) findViewById(R.id.logis_nodeprogressview);
        // Clears the will-not-draw flag so the view's onDraw runs and the nodes are painted.
        progressView.setWillNotDraw(false);
        progressView.setNodeProgressAdapter(progressAdapter);
    }
}
