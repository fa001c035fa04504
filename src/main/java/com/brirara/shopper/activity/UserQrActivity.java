/*
 * Shows the signed-in user's QR card, made of the avatar, the display name and a QR code built
 * from the user's ID. All content comes from AppLication.userInfoBean and is set once in
 * initWidget, and the back bar is the only control that responds to clicks.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.utils.QRCodeUtil;

import org.kymjs.kjframe.ui.BindView;

/**
 * 用户二维码
 */

public class UserQrActivity extends BaseActivity {
    private static final String TAG = "TeachQrActivity";
    private Context context;
    @BindView(click = true, id = R.id.back_rl)
    private RelativeLayout backRl;
    @BindView(id = R.id.title_text)
    private TextView titleTv;
    @BindView(id = R.id.qr_iv)
    private ImageView qrIv;
    @BindView(id = R.id.icon_iv)
    private ImageView iconIv;
    @BindView(id = R.id.name_tv)
    private TextView nameTv;
    private final String QRURL = "http://www.app.example/user/info/";

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_qr);
        ctxbase = this;
        context = this;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        backRl.setVisibility(View.VISIBLE);
        titleTv.setText("二维码");
        // A null avatar URL becomes an empty string, which showHead treats as no image, so the
        // icon view keeps its layout default.
        showHead(AppLication.userInfoBean.getIconImg() == null ? "" : AppLication.userInfoBean.getIconImg());
        nameTv.setText(getShowName());
        QRCodeUtil qr = new QRCodeUtil(context);
        // The encoded text is the profile address followed by the user ID in braces, so ID 42
        // gives .../user/info/{42}; QRCodeUtil draws the code into qrIv.
        qr.createQR("http://www.app.example/user/info/" + "{" + AppLication.userInfoBean.getUserId() + "}", qrIv);
    }

    private void showHead(String headPic) {
        if (headPic != null && headPic.length() > 0) {
            // Avatars are cached on disk but not in memory, and are decoded as RGB_565 with
            // power-of-two downsampling to keep bitmap memory small; a failed load shows no
            // placeholder.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false).cacheOnDisk(true)
                    .showImageOnFail(null).bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
            ImageLoader.getInstance().displayImage(headPic, iconIv, options);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            default:
                break;
        }
    }
}
