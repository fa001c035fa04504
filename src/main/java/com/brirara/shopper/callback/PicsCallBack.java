/*
 * Fills a banner carousel from a JSON array of SmallAdBean and handles taps on its slides. The
 * constructor shows the default image at once, and onSuccess replaces it only when the array is
 * non-empty; an empty array or a failure restores the default. A tap opens the slide's link in the
 * app through JumpDirection or outside through OuterWebViewUtil. It then reports the click through
 * KJHttpUtil with adCallBack, which only logs.
 */
package com.brirara.shopper.callback;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.OuterWebViewUtil;

import java.util.List;

import lib.auto.bean.SmallAdBean;
import lib.auto.interfaces.IImageCycleOnClick;
import lib.auto.log.AutoLog;
import lib.auto.widget.cycle.IndianaCycleView;

import org.kymjs.kjframe.http.HttpCallBack;

public class PicsCallBack extends HttpCallBack {

    private static final String TAG = "PicsCallBack";
    private IndianaCycleView imageCycleView;
    private Activity act;
    /**
     * Set by onSuccess and read by the tap handler and getSmallAdBeens. It stays null until a
     * reply arrives.
     */
    private List<SmallAdBean> smallAdBeens;

    public PicsCallBack(IndianaCycleView imageCycleView, Activity act){
        this.imageCycleView = imageCycleView;
        this.act = act;
        imageCycleView.setDefultImageCycle(null);
    }
    @Override
    public void onSuccess(String t) {
        AutoLog.v(TAG, "轮播图：" + t);
        // A null body leaves the carousel unchanged.
        if (t != null) {
            smallAdBeens = JSON.parseArray(t, SmallAdBean.class);
            if (smallAdBeens != null && smallAdBeens.size() > 0) {
                imageCycleView.setImageResources(smallAdBeens);
                imageCycleView.getmAdvAdapter().setiOnClick(cycleOnClick);
            }else {
                imageCycleView.setDefultImageCycle(null);
            }
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        AutoLog.v(TAG, "轮播图错误：" + errorNo + " , " + strMsg);
        imageCycleView.setDefultImageCycle(null);
    }

    public List<SmallAdBean> getSmallAdBeens(){
        return smallAdBeens;
    }

    IImageCycleOnClick cycleOnClick = new IImageCycleOnClick() {
        @Override
        public void cycleOnClick(int position) {
            if(smallAdBeens != null){
                String stringLink = smallAdBeens.get(position).getLink();
                // Slides with a null or empty link do nothing on tap and are not reported.
                if(stringLink != null && stringLink.length()>0){
                    // An isOut of 0 takes the in-app JumpDirection path, and any other value opens
                    // the link outside.
                    if(smallAdBeens.get(position).getIsOut() == 0){
                        JumpDirection.jumpClass(act, smallAdBeens.get(position).getLink(), TAG, 1);
                    }else{
                        OuterWebViewUtil.outerOpen(act, smallAdBeens.get(position).getLink());
                    }
                    //曝光
                    KJHttpUtil.httpSmAdClick(act, smallAdBeens.get(position), adCallBack);
                }
            }
        }
    };

    HttpCallBack adCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            AutoLog.v(TAG, "轮播图广告曝光成功：" + t);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.v(TAG, "轮播图广告曝光失败：" + errorNo + " -=- " + strMsg);
        }
    };

}
