/*
 * Shows the signed-in user's profile from the shared AppLication.userInfoBean and sends each
 * tapped row to an editor screen along with an INDEX code. Edited values come back as EventBus
 * events keyed by the same codes. A new head image goes through these steps: camera or gallery,
 * then CropImageActivity, then a file upload through filecall, then a profile update through
 * httpCallBack, then a local database write and an IM profile refresh. If the system recreates the
 * activity, it fetches the profile again using the saved user id and repaints the fields through
 * callBack.
 */
package com.brirara.shopper.activity.userinfo;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.utils.FileUtils;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.activity.userinfo.imageutils.CropImageActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.databale.DBHelper;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.service.AgainUserInfoService;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.net.MyHttpCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import lib.auto.log.AutoLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class UserInfoActivity extends BaseActivity {
    private static final String TAG = "UserInfoActivity";
    private Context context;
    @BindView(id = R.id.img_head)
    private ImageView img_head;
    @BindView(id = R.id.tv_nick)
    private TextView tv_nick;
    @BindView(id = R.id.tv_sex)
    private TextView tv_sex;
    @BindView(id = R.id.tv_age)
    private TextView tv_age;
    @BindView(id = R.id.tv_identity)
    private TextView tv_identity;
    @BindView(id = R.id.tv_city)
    private TextView tv_city;
    @BindView(id = R.id.tv_phonenumber)
    private TextView tv_phonenumber;
    private String imagepath;
    private Dialog dialog;
    @BindView(click = true, id = R.id.lin_head)
    private RelativeLayout rela_head;
    @BindView(click = true, id = R.id.lin_nickname)
    private RelativeLayout rela_nickname;
    @BindView(click = true, id = R.id.lin_sex)
    private RelativeLayout rela_sex;
    @BindView(click = true, id = R.id.lin_age)
    private RelativeLayout rela_age;
    @BindView(click = true, id = R.id.lin_identity)
    private RelativeLayout rela_identity;
    @BindView(click = true, id = R.id.lin_city)
    private RelativeLayout rela_city;
    @BindView(click = true, id = R.id.lin_phonenumber)
    private RelativeLayout rela_phonenumber;
    @BindView(click = true, id = R.id.img2)
    private ImageView imghead2;
    @BindView(click = true, id = R.id.imgnick2)
    private ImageView imgnick2;
    @BindView(click = true, id = R.id.imgsex2)
    private ImageView imgsex2;
    @BindView(click = true, id = R.id.imgage2)
    private ImageView imgage2;
    @BindView(click = true, id = R.id.imgidentity2)
    private ImageView imgidentity2;
    @BindView(click = true, id = R.id.imgcity2)
    private ImageView imgcity2;
    @BindView(click = true, id = R.id.imgphonenumber2)
    private ImageView imgphonenumber2;
    @BindView(click = true, id = R.id.title_left_iv)
    private ImageView mIvLeftBack;
    @BindView(id = R.id.title_left_back_tv)
    private TextView mTvLeftTitleText;
    @BindView(id = R.id.title_middle_rl)
    private RelativeLayout rela_title;
    @BindView(id = R.id.title_middle_tv)
    private TextView tv_title_middle2;
    private DBHelper db;
    private static int INDEX;
    /**
     * Folder for camera captures. openCamera creates it if it is missing, and onActivityResult
     * rebuilds the capture file from this folder and localTempImageFileName.
     */
    public static final File FILE_LOCAL = new File(Configer.FILE_PIC_PATH);
    //选择图片
    private static final int FLAG_CHOOSE_IMG = 5;
    //拍照
    private static final int FLAG_CHOOSE_PHONE = 6;
    /**
     * Request code for CropImageActivity. Its result returns the cropped file path in the "path"
     * extra.
     */
    private static final int FLAG_MODIFY_FINISH = 7;
    /**
     * Path of the cropped image. It is set when the crop result arrives and decoded later by
     * httpCallBack, so the new head appears without loading it again from the server.
     */
    private String path;
    private Intent serviceit;
    private Bitmap tempBitmap;
    /**
     * The name is static and is also written in onSaveInstanceState, so the camera result can find
     * its file even if the activity was recreated while the camera app was in front.
     */
    private static String localTempImageFileName;

    /**
     * The quoted 'IMG' is copied literally, so the result is IMG_, eight date digits, an
     * underscore, six time digits, then .jpg.
     */
    public static String getName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void setRootView() {
        // context is assigned first because DBHelper, the service Intent and the memory dialog all
        // use it. Registering with EventBus here lets onEvent receive edits for as long as this
        // screen exists.
        this.setContentView(R.layout.activity_user_info);
        context = this;
        this.ctxbase = this;
        EventBus.getDefault().register(this);
        db = new DBHelper(context);
        // The Intent is kept in a field so onDestroy can stop the same service.
        serviceit = new Intent(this, AgainUserInfoService.class);
        this.startService(serviceit);
        // The warning appears only when free memory is below the fixed byte threshold and
        // AppLication.memory is still 0. The dialog button and onRestoreInstanceState both set it
        // to 1, so later checks skip the warning while it stays 1.
        if (getFreeMemory(UserInfoActivity.this) < 569676288L && AppLication.memory == 0) {
            showMemory();
        }
    }

    private Dialog memorydialog;

    /**
     * Builds a full-screen dialog: MATCH_PARENT params are applied both to the window and to the
     * content view, so the layout fills the screen.
     */
    private void showMemory() {
        memorydialog = new Dialog(context, R.style.MyDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.item_dialogmemory, null);
        Button bt = (Button) v.findViewById(R.id.item_dialogmemorybut);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLication.memory = 1;
                memorydialog.dismiss();
            }
        });
        Window window = memorydialog.getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        memorydialog.setContentView(v, layoutParams);
        memorydialog.show();
    }

    @Override
    public void initData() {
        super.initData();
        setTitle();
        setUserInfo();
    }

    /**
     * If the cached bean is null, nothing is changed and the layout defaults stay. Each text field
     * falls back to "未设置" (not set) when its value is null, empty or zero.
     */
    private void setUserInfo() {
        UserInfoBean userInfoBean = AppLication.userInfoBean;
        if (userInfoBean != null) {
            AutoLog.e(TAG, "获取用户信息2：" + userInfoBean.toString());
            if (userInfoBean.getIconImg() != null && userInfoBean.getIconImg().length() > 0) {
                // When the icon URL equals this one fixed path on the file host, the bundled
                // mipmap head is shown through Glide and nothing is fetched.
                if (userInfoBean.getIconImg().equals(Configer.HTTP_HOST_FILE + "group/M00/04/8F/PMP7Xlh27rSAIASoAAAHO-ArvGk527.png")) {
                    Glide.with(context).load(R.mipmap.fragme_head).into(img_head);
                } else {
                    // Any other icon string is tried first as a local path: if no file exists
                    // there, ImageLoader treats the string as a remote image; if the file exists,
                    // it is decoded directly.
                    File file = new File(userInfoBean.getIconImg());
                    if (!file.exists()) {
                        ImageLoader.getInstance().displayImage(userInfoBean.getIconImg(), img_head);
                    } else {
                        Bitmap b = BitmapFactory.decodeFile(userInfoBean.getIconImg());
                        img_head.setImageBitmap(b);
                    }
                }
            } else {
                img_head.setImageResource(R.mipmap.head);
            }
            if (userInfoBean.getNickname() != null && userInfoBean.getNickname().length() > 0) {
                tv_nick.setText(userInfoBean.getNickname());
            } else {
                tv_nick.setText("未设置");
            }
            // Gender codes: 1 shows male, 2 shows female, and any other value, including 0, shows
            // not set.
            if (userInfoBean.getGender() == 1) {
                tv_sex.setText("男");
            } else if (userInfoBean.getGender() == 2) {
                tv_sex.setText("女");
            } else {
                tv_sex.setText("未设置");
            }
            String ageStr = "未设置";
            // An age of 0 means unset; for example, 12 is shown as "12".
            if (userInfoBean.getAge() != 0) {
                ageStr = String.valueOf(userInfoBean.getAge());
            }
            tv_age.setText(ageStr);
            // Identity codes: 1 shows parent, 2 shows student, and any other value shows not set.
            if (userInfoBean.getIdentity() == 1) {
                tv_identity.setText("家长");
            } else if (userInfoBean.getIdentity() == 2) {
                tv_identity.setText("学生");
            } else {
                tv_identity.setText("未设置");
            }

            if (userInfoBean.getMobile() != null && userInfoBean.getMobile().length() > 0) {
                tv_phonenumber.setText(userInfoBean.getMobile());
            } else {
                tv_phonenumber.setText("未设置");
            }

            // Only the city is checked for emptiness. For example, province A, city B and district
            // C display as "A-B-C".
            if (userInfoBean.getCity() != null && userInfoBean.getCity().length() > 0) {
                tv_city.setText(userInfoBean.getProvince() + "-" + userInfoBean.getCity() + "-" + userInfoBean.getDistrict());
            } else {
                tv_city.setText("未设置");
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        // The views marked click = true in @BindView route their taps here, and the view id
        // decides what happens.
        super.widgetClick(v);
        SwitchFragmentTab(v.getId());
    }

    /**
     * 根据点击的控件打开对应页面
     *
     * @param id 控件ID
     */
    private void SwitchFragmentTab(int id) {
        // The INDEX codes passed here (1 nickname, 2 sex, 3 age, 4 identity, 6 city) are the same
        // numbers onEvent switches on, so an edited value lands in the right TextView. Nickname
        // and age both open AllInfoActivity and differ only by INDEX. The phone row and its arrow
        // match no branch, so tapping them does nothing.
        if (id == R.id.title_left_iv) {
            this.finish();
        } else if (id == R.id.lin_head || id == R.id.img2 || id == R.id.img_head) {
            startGetHeadImage();
        } else if (id == R.id.lin_nickname || id == R.id.imgnick2) {
            intentwith(AllInfoActivity.class, 1);
        } else if (id == R.id.lin_sex || id == R.id.imgsex2) {
            intentwith(SexActivity.class, 2);
        } else if (id == R.id.lin_age || id == R.id.imgage2) {
            intentwith(AllInfoActivity.class, 3);
        } else if (id == R.id.lin_identity || id == R.id.imgidentity2) {
            intentwith(IdentityActivity.class, 4);
        } else if (id == R.id.lin_city || id == R.id.imgcity2) {
            intentwith(CityActivity.class, 6);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void startGetHeadImage() {
        dialog = new Dialog(context, R.style.MyDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.item_headimage, null);
        final LinearLayout lin_main = (LinearLayout) v.findViewById(R.id.lin_main);
        Button bt_photo = (Button) v.findViewById(R.id.bt_photo);
        Button bt_img = (Button) v.findViewById(R.id.bt_imgs);
        Button bt_finish = (Button) v.findViewById(R.id.bt_finish);
        final View view = lin_main;
        // Animates the panel's translationY toward 0 over 500 ms when the dialog opens.
        view.animate().translationY(0).setDuration(500);
        bt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openCamera();
            }
        });
        bt_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openPhoto();
            }
        });
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel slides down by its own height plus 500 px, so it leaves the screen
                // completely; for example, a 600 px panel moves to 1100.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", lin_main.getHeight() + 500);
                animator.setDuration(500);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The dialog is dismissed only when the animation ends, so the slide-out
                        // can play before the window closes.
                        dialog.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();

            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(v, layoutParams);
        dialog.show();
    }

    @Override
    public void intent(Class aClass) {
        Intent intent = new Intent(context, aClass);
        startActivity(intent);
    }

    /**
     * Passes the field code as the "INDEX" extra so the target screen knows which field it is
     * editing.
     */
    public void intentwith(Class aClass, int index) {
        Intent intent = new Intent(context, aClass);
        Bundle bundle = new Bundle();
        bundle.putInt("INDEX", index);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBaseData event) {
        switch (event.getI()) {
            case 1:
                tv_nick.setText(event.getS());
                break;
            case 2:
                tv_sex.setText(event.getS());
                break;
            case 3:
                tv_age.setText(event.getS());
                break;
            case 4:
                tv_identity.setText(event.getS());
                break;
            case 6:
                tv_city.setText(event.getS());
                break;

        }
    }

    private void setTitle() {
        mIvLeftBack.setVisibility(View.VISIBLE);
        mTvLeftTitleText.setVisibility(View.VISIBLE);
        rela_title.setVisibility(View.VISIBLE);
        tv_title_middle2.setVisibility(View.VISIBLE);
        tv_title_middle2.setText(R.string.userinfo_title);
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // Without camera permission, it requests it with request code 1 and returns. The capture
        // starts only on a later call, once permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        // If external storage is not mounted, nothing happens.
        if (Environment.getExternalStorageState().equals(Environment
                .MEDIA_MOUNTED)) {
            try {
                // The name is the current millisecond time followed by .png. It is stored in the
                // static field so the FLAG_CHOOSE_PHONE result can rebuild the same path.
                localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                File filePath = FILE_LOCAL;
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(filePath, localTempImageFileName);

                // The file is created in advance, and its file Uri goes to the camera through
                // EXTRA_OUTPUT so the photo is written there. If the file cannot be created, a
                // toast is shown and the activity closes.
                boolean exists = FileUtils.createOrExistsFile(f);
                if (exists) {
                    Uri u = Uri.fromFile(f);
                    intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                    startActivityForResult(intent, FLAG_CHOOSE_PHONE);
                } else {
                    ViewInject.toast("拍照失败");
                    finish();
                }
            } catch (Exception e) {

            }
        }
    }

    //打开相册
    public void openPhoto() {
        // Picks any image type; the result comes back under FLAG_CHOOSE_IMG.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        /* 取得相片后返回本画面 */
        intent.setType("image/*");
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            it) {
        // Each request code is one stage of the head-image flow. A result other than RESULT_OK for
        // that code is ignored.
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity
                .RESULT_OK) {
            if (it != null) {
                Uri uri = it.getData();
                // A Uri with an authority is resolved through the content provider's DATA column
                // to a file path. A Uri without an authority is treated as a file Uri, and its
                // path is used directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    //查询选择图片
                    Cursor cursor = getContentResolver().query(
                            uri,
                            new String[]{MediaStore.Images.Media.DATA},
                            null,
                            null,
                            null);
                    //返回 没找到选择图片
                    if (null == cursor) {
                        return;
                    }
                    //光标移动至开头 获取图片路径
                    int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // An empty cursor or a missing DATA column stops the flow after the cursor is
                    // closed.
                    if (!cursor.moveToFirst() || dataIndex < 0) {
                        cursor.close();
                        return;
                    }
                    String path = cursor.getString(dataIndex);
                    cursor.close();
                    Intent intent = new Intent(context, CropImageActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                } else {
                    Intent intent = new Intent(UserInfoActivity.this, CropImageActivity.class);
                    intent.putExtra("path", uri.getPath());
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }
            }
        } else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == Activity.RESULT_OK) {
            // Rebuilds the capture path from FILE_LOCAL and the saved name. createOrExistsFile
            // returns true when the file created before the capture is still there.
            File f = new File(FILE_LOCAL, localTempImageFileName);
            boolean exists = FileUtils.createOrExistsFile(f);
            if (exists) {
                Intent it1 = new Intent(UserInfoActivity.this, CropImageActivity.class);
                it1.putExtra("path", f.getAbsolutePath());
                startActivityForResult(it1, FLAG_MODIFY_FINISH);

            } else {
                ViewInject.toast("没有获取到照片，请重新拍照");
                finish();
            }
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == Activity.RESULT_OK) {
            if (it != null) {
                // The cropped path is kept in the field because httpCallBack decodes it after the
                // server accepts the new icon.
                path = it.getStringExtra("path");
                File file = new File(path);

                boolean exists = FileUtils.createOrExistsFile(file);
                if (!exists) {
                    ViewInject.toast("没有获取到照片，请重新选取");
                } else {
                    //上传照片
                    startProgressDialog("正在上传，请等待", context);
                    // The progress dialog stays open across both requests, the upload and the
                    // profile update, until one of the callbacks stops it.
                    KJHttpUtil.httpFilesend(context, file, filecall);

                }
            }
        }
    }

    /**
     * First stage: reads "videoUrl" from the response JSON as a server-relative path and prefixes
     * HTTP_HOST_FILE; for example, "a/b.png" becomes HTTP_HOST_FILE + "a/b.png". That full URL is
     * then sent as the iconImg field, and the dialog is stopped here only on the failure paths.
     */
    HttpCallBack filecall = new HttpCallBack() {
        @Override
        public void onSuccess(String content) {
            if (content != null) {
                //成功
                String s = JSON.parseObject(content).getString("videoUrl");
                imagepath = Configer.HTTP_HOST_FILE + s;
                KJHttpUtil.httpupdataUserInfo(context, AppLication.userInfoBean.getUserId(),
                        "iconImg", imagepath, httpCallBack);
            } else {
                stopProgressDialog();
                ViewInject.toast("上传失败，请检查你的网络，重新上传");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            stopProgressDialog();
            ViewInject.toast("网络访问失败，请检查网络后重新选择");
        }
    };

    /**
     * Second stage: once the server accepts the new iconImg, updates the cached bean and shows the
     * local cropped file. It then saves the bean to the database under its userId and sends the
     * nickname and new icon URL to the IM profile.
     */
    HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String content) {
            //成功
            stopProgressDialog();
            //实体类刷新
            AppLication.userInfoBean.setIconImg(imagepath);
            Bitmap b = BitmapFactory.decodeFile(path);
            img_head.setImageBitmap(b);
            //更新
            db.loginUpData(AppLication.userInfoBean, "userId='" + AppLication.userInfoBean.getUserId() + "'");
            IMManager.doUpdateMe(AppLication.userInfoBean.getUserId(), AppLication.userInfoBean.getNickname(), imagepath);
            IMManager.DoUpdateIMInfo(AppLication.userInfoBean.getUserId(), AppLication.userInfoBean.getNickname(), imagepath);
            ViewInject.toast("保存成功");
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            stopProgressDialog();
            ViewInject.toast("网络连接超时，请检查网络后重新上传");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // context holds this activity, so this undoes the registration from setRootView, and the
        // service started there is stopped.
        EventBus.getDefault().unregister(context);
        this.stopService(serviceit);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the temporary camera file name and the current user id. onRestoreInstanceState
        // uses an empty id to tell that the profile cannot be reloaded.
        outState.putString("imagepath", localTempImageFileName);
        outState.putString("userid", AppLication.userInfoBean.getUserId());
        AutoLog.d(TAG, "被注销");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera file name so a pending FLAG_CHOOSE_PHONE result can still find its
        // file.
        localTempImageFileName = savedInstanceState.getString("imagepath");
        String userid = savedInstanceState.getString("userid");
        // Setting the flag suppresses the low-memory warning after recreation.
        AppLication.memory = 1;
        if (TextUtils.isEmpty(userid)) {
            if (memorydialog != null) {
                memorydialog.dismiss();
            }
            ViewInject.toast("对不起，你的运行内存不够，请重新操作");
        } else {
            if (memorydialog != null && memorydialog.isShowing()) {
                memorydialog.dismiss();
            }
            // Reads the push setting from the "UserLogin" preferences, with false as the default,
            // and passes it to IMManager.SetMsgNotification.
            AppLication.isPush = PreferenceHelper.readBoolean(context, "UserLogin", "isPush", false);
            if (AppLication.isPush) {
                //是否推送消息
                IMManager.SetMsgNotification(true);
            } else {
                IMManager.SetMsgNotification(false);
            }
            bconfilict = true;
            // Fetches the profile again by the saved id; callBack repaints the screen when the
            // response arrives.
            startPage(userid);
            AutoLog.d(TAG, "注销还原");
        }

    }

    private void startPage(String userId) {
        KJHttpUtil.httpgetUserInfo(context, userId, callBack);
    }

    /**
     * Replaces the cached bean with the fetched one and reloads isWifi (default 0) and autoreply
     * (default null) from the "UserLogin" preferences. It then repaints every text field with the
     * same fallbacks as setUserInfo, leaves the head image unchanged, and finally calls
     * IMManager.DologinIM.
     */
    MyHttpCallBack callBack = new MyHttpCallBack() {
        @Override
        public void onError(int code, String message) {
            ViewInject.toast("数据获取失败");
        }

        @Override
        public void onSucceed(String json) {
            UserInfoBean userInfoBean = JSON.parseObject(json, UserInfoBean.class);
            AppLication.isWifi = PreferenceHelper.readInt(context, "UserLogin", "isWifi", 0);
            AppLication.autoreply = PreferenceHelper.readString(context, "UserLogin", "autoreplay", null);
            AutoLog.d(TAG, userInfoBean.getUserId());
            AppLication.userInfoBean = userInfoBean;
            setTitle();
            if (userInfoBean.getNickname() != null && userInfoBean.getNickname().length() > 0) {
                tv_nick.setText(userInfoBean.getNickname());
            } else {
                tv_nick.setText("未设置");
            }
            if (userInfoBean.getGender() == 1) {
                tv_sex.setText("男");
            } else if (userInfoBean.getGender() == 2) {
                tv_sex.setText("女");
            } else {
                tv_sex.setText("未设置");
            }
            String ageStr = "未设置";
            if (userInfoBean.getAge() != 0) {
                ageStr = String.valueOf(userInfoBean.getAge());
            }
            tv_age.setText(ageStr);
            if (userInfoBean.getIdentity() == 1) {
                tv_identity.setText("家长");
            } else if (userInfoBean.getIdentity() == 2) {
                tv_identity.setText("学生");
            } else {
                tv_identity.setText("未设置");
            }

            if (userInfoBean.getMobile() != null && userInfoBean.getMobile().length() > 0) {
                tv_phonenumber.setText(userInfoBean.getMobile());
            } else {
                tv_phonenumber.setText("未设置");
            }

            if (userInfoBean.getCity() != null && userInfoBean.getCity().length() > 0) {
                tv_city.setText(userInfoBean.getProvince() + "-" + userInfoBean.getCity() + "-" + userInfoBean.getDistrict());
            } else {
                tv_city.setText("未设置");
            }

            IMManager.DologinIM(context, 1, 1);
        }
    };

    /**
     * Returns ActivityManager.MemoryInfo.availMem, the system-wide available memory in bytes,
     * which setRootView compares against its fixed threshold.
     */
    public static long getFreeMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }
}
