/*
 * Shows the first entry of a small-ad list in one of two rounded image slots, chosen by isLeft at
 * construction. onSuccess parses the whole body as a JSON array and keeps it for getSmallAdBeens.
 * It then hands the list to extension, which loads the image and sets the matching tag icon's
 * visibility. Failures are only logged, leaving both slots as they were.
 */
package com.brirara.shopper.callback;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.List;

import lib.auto.bean.SmallAdBean;
import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class SpecialCallBack extends HttpCallBack {


    private static final String TAG = "SpecialCallBack";
    private List<SmallAdBean> smallAdBeens;
    private ImageView specialIv1;
    private ImageView avTagLeftIv;
    private ImageView specialIv2;
    private ImageView avTagRightIv;
    /**
     * True targets specialIv1 and avTagLeftIv, and false targets specialIv2 and avTagRightIv; the
     * other pair is not touched.
     */
    private boolean isLeft;

    public SpecialCallBack(ImageView specialIv1, ImageView avTagLeftIv, ImageView specialIv2, ImageView avTagRightIv, boolean isLeft) {
        super();
        this.specialIv1 = specialIv1;
        this.avTagLeftIv = avTagLeftIv;
        this.specialIv2 = specialIv2;
        this.avTagRightIv = avTagRightIv;
        this.isLeft = isLeft;
    }


    public List<SmallAdBean> getSmallAdBeens() {
        return smallAdBeens;
    }


    @Override
    public void onSuccess(String t) {
        AutoLog.v(TAG, "专题：" + t);
        if (t != null) {
            // The response must be a top-level array, and the parsed list replaces any earlier
            // one.
            smallAdBeens = JSON.parseArray(t, SmallAdBean.class);
            extension(smallAdBeens);
        }
    }


    @Override
    public void onFailure(int errorNo, String strMsg) {
        AutoLog.v(TAG, "专题错误：" + errorNo + " , " + strMsg);
    }


    private void extension(List<SmallAdBean> smallAdBeans) {
        // A null list changes neither slot.
        if (smallAdBeans != null) {
            if (smallAdBeans.size() > 0) {
                String oneImg = smallAdBeans.get(0).getUrl();
                // Only the first entry is used. An isShowIco of 0 shows the tag icon, and any
                // other value hides it.
                int isShowIco = smallAdBeans.get(0).getIsShowIco();
                if (isLeft) {
                    ImageLoader.getInstance().displayImage(oneImg, specialIv1, ImageLoderOption.roundImage(20));
                    if (isShowIco == 0) {
                        avTagLeftIv.setVisibility(View.VISIBLE);
                    } else {
                        avTagLeftIv.setVisibility(View.GONE);
                    }

                } else {
                    ImageLoader.getInstance().displayImage(oneImg, specialIv2, ImageLoderOption.roundImage(20));
                    if (isShowIco == 0) {
                        avTagRightIv.setVisibility(View.VISIBLE);
                    } else {
                        avTagRightIv.setVisibility(View.GONE);
                    }

                }

            } else {
                // An empty list hides the tag and asks the loader for an empty URI in the chosen
                // slot.
                if (isLeft) {
                    ImageLoader.getInstance().displayImage("", specialIv1, ImageLoderOption.roundImage(20));
                    avTagLeftIv.setVisibility(View.GONE);
                } else {
                    ImageLoader.getInstance().displayImage("", specialIv2, ImageLoderOption.roundImage(20));
                    avTagRightIv.setVisibility(View.GONE);
                }
            }
        }

    }

}
