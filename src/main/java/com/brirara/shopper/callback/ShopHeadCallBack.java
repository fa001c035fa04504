/*
 * Feeds an image carousel from an HTTP response. It falls back to three bundled pictures when the
 * response contains "content", has no banners, or the request fails. The constructor shows the
 * fallback at once, so the carousel has slides while the request runs. Every later path ends in
 * setImageResources on the same view, passing the shared picListBeans object.
 */
package com.brirara.shopper.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.widget.cycle.ShopImageCyceView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.bean.PicItemBean;
import lib.auto.bean.PicListBean;
import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.SystemTool;

public class ShopHeadCallBack extends HttpCallBack {

    private static final String TAG = "ShopHeadCallBack";
    private List<PicItemBean> beans;
    private List<PicListBean> mPicList;
    /**
     * Fallback pictures; their order here is the order of the default slides.
     */
    private int[] carouses = {R.mipmap.carouse1, R.mipmap.carouse2, R.mipmap.carouse3,};
    private PicListBean picListBeans;
    private ShopImageCyceView imageCycleView;
    private Context context;

    public ShopHeadCallBack(ShopImageCyceView imageCycleView, Context context) {
        super();
        this.imageCycleView = imageCycleView;
        this.context = context;

        if (mPicList == null) {
            mPicList = new ArrayList<PicListBean>();
        }
        defultImageCycle();
    }

    @Override
    public void onSuccess(String t) {
        AutoLog.v(TAG, "轮播图：" + t);
        if (t != null) {
            // A body containing "content" is treated as carrying no banners and gets the defaults;
            // any other body is parsed whole as a banner list.
            if (t.contains("content")) {
                defultImageCycle();
            } else {
                picListBeans = JSON.parseObject(t, PicListBean.class);
            }
            if (picListBeans != null && picListBeans.getBanners() != null
                    && picListBeans.getBanners().size() > 0) {
                imageCycleView.setImageResources(picListBeans);
            } else {
                defultImageCycle();
            }
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        AutoLog.v(TAG, "轮播图错误：" + errorNo + " , " + strMsg);
        defultImageCycle();
    }

    public void defultImageCycle() {
        if (!SystemTool.checkNet(context)) {
        }
        if (picListBeans == null) {
            picListBeans = new PicListBean();
        }
        beans = new ArrayList<>();
        for (int item : carouses) {
            PicItemBean bean = new PicItemBean();
            // The resource id goes into the URL field in its decimal string form.
            bean.setImgUrl(item + "");
            beans.add(bean);
        }
        // Reuses the last parsed object when there is one, so only its banner list is overwritten.
        picListBeans.setBanners(beans);
        imageCycleView.setImageResources(picListBeans);
    }
}
