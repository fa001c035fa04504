/*
 * Shows the signed-in user's avatar, display name and a QR code, all built in initWidget from
 * AppLication.userInfoBean. The QR text is the QRURL prefix followed by the user id in braces, and
 * QRCodeUtil draws it into qrIv. The back area only closes the screen.
 */
package com.brirara.shopper.activity.chatschool;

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
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.utils.QRCodeUtil;

import org.kymjs.kjframe.ui.BindView;

/**
 * 显示个人二维码界面
 */
public class UserQrActivity extends BaseActivity {

    private static final String TAG = "TeachQrActivity";
    /**
     * Prefix of the QR payload; initWidget appends the user id to it, wrapped in braces.
     */
    private final String QRURL = "http://www.qrhost.example/user/info/";
    @BindView(id = R.id.title_text)
    private TextView titleTv;

    @BindView(id = R.id.name_tv)
    private TextView nameTv;

    @BindView(click = true, id = R.id.back_rl)
    private RelativeLayout backRl;

    @BindView(id = R.id.icon_iv)
    private ImageView iconIv;// 头像

    @BindView(id = R.id.qr_iv)
    private ImageView qrIv;// 二维码

    private Context context;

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
        // A missing icon becomes an empty string, which showHead skips, so the avatar view keeps
        // its layout default.
        showHead(AppLication.userInfoBean.getIconImg() == null ? "" : AppLication.userInfoBean.getIconImg());
        nameTv.setText(getShowName());
        QRCodeUtil qr = new QRCodeUtil(context);
        // For user id 42, the encoded text is the prefix followed by "{42}".
        qr.createQR(QRURL + "{" + AppLication.userInfoBean.getUserId() + "}", qrIv);

    }

    /**
     * Loads the avatar asynchronously with disk caching only and RGB_565 bitmaps, which use two
     * bytes per pixel instead of four; a null or empty path does nothing.
     */
    private void showHead(String headPic) {
        if (headPic != null && headPic.length() > 0) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
                    .cacheOnDisk(true).showImageOnFail(null).bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();// 获取本地缓存的图片，并把图片显示到ImageView中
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
