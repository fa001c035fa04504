/*
 * Lets a user rate an order item with one to five hearts, write up to 100 characters, attach
 * photos and submit the review. On start it fetches the order and keeps the first detail entry's
 * name, image and group id for the submission. Submitting runs a fixed chain of steps: a
 * sensitive-word check, then compressing and uploading any attached photos one at a time, then
 * posting the evaluation with the comma-joined upload URLs, and finally opening the success
 * screen. The confirmation, chooser, progress and failure dialogs all share one `dialog` field.
 * The release button stays unclickable while the chain runs, so a second tap cannot start another
 * submission.
 */
package com.brirara.shopper.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.EvaluationAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.OrderInfoBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.luban.Luban;
import com.brirara.shopper.utils.luban.OnCompressListener;
import com.brirara.shopper.view.BrowsePhotoDialog;
import com.brirara.shopper.view.EvaluationItemOrition;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * The ids handled in widgetClick are exactly the views bound here with click = true: the five
 * hearts, the title back arrow and the release button.
 */
public class EvaluationActivity extends BaseActivity {
    /**
     * Also serves as the placeholder entry in datas that marks the add-photo tile, so the item
     * click listener compares tile data against this string.
     */
    private String TAG = "EvaluationActivity";
    @BindView(id = R.id.edit_connect)
    EditText editText;
    private Context context;
    /**
     * Both come from the launching intent and are passed unchanged to httpEvaluation.
     */
    private int resourceId, orderid;
    private String ordernum, detaname, detaimg;
    /**
     * 0 means no rating chosen; heartSelect sets 1 to 5. releasr refuses to submit at 0, and
     * selectfinish treats 0 as nothing entered.
     */
    private int heartposition = 0;
    @BindView(click = true, id = R.id.imgheart_one)
    ImageView imgheart_one;
    @BindView(click = true, id = R.id.imgheart_two)
    ImageView imgheart_two;
    @BindView(click = true, id = R.id.imgheart_three)
    ImageView imgheart_three;
    @BindView(click = true, id = R.id.imgheart_four)
    ImageView imgheart_four;
    @BindView(click = true, id = R.id.imgheart_five)
    ImageView imgheart_five;
    @BindView(id = R.id.tvheart_show)
    TextView tvheart_show;
    @BindView(id = R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(id = R.id.textshowone)
    TextView tvone;
    @BindView(id = R.id.textshowtwo)
    TextView tvtwo;
    private EvaluationAdapter adapter;
    /**
     * The adapter's list; it starts with the single TAG placeholder, which the click listener
     * treats as the add-photo tile rather than a photo.
     */
    private List<String> datas;
    @BindView(click = true, id = R.id.title_left_iv)
    private ImageView mIvLeftBack;
    @BindView(id = R.id.title_middle_tv)
    private TextView mTvLeftTitleText;
    @BindView(id = R.id.img_head)
    ImageView img_head;
    @BindView(id = R.id.tv_number)
    TextView tv_number;
    @BindView(click = true, id = R.id.bt_release)
    Button bt_release;
    /**
     * Result string of the sensitive-word check, forwarded as-is to the evaluation request.
     */
    private String givegold;
    private ImageCaptureManager captureManager; // 相机拍照处理类
    /**
     * Null until the first photo result arrives. After that it holds the chosen local paths, which
     * are uploaded in order on submit, shown by BrowsePhotoDialog and deleted from by index.
     */
    private ArrayList<String> imagePaths;
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    private Dialog dialog;
    private List<File> imgfiles;
    /**
     * Comma-joined list of uploaded file URLs built up by filecall; it is reset to null at the
     * start of each upload run.
     */
    private String imgdata;//图片
    private String imagepath;
    /**
     * Set to 1 when the sensitive-word check passes and 0 when it rejects the text; sent with the
     * evaluation.
     */
    private int senwordindex;
    private String usename, useheard, usephone, contect;
    private int i = 0;
    /**
     * Reset to 0 whenever a new upload run begins, then advanced once per successful upload.
     */
    private int imgindex = 0;//图片上传的下标
    private int groupid;
    /**
     * Optional extra; null when absent, and forwarded to the success screen only when non-empty.
     */
    private String tagIndex;//评论标签


    @Override
    public void setRootView() {
        this.setContentView(R.layout.activity_evaluation);
        context = this;
        // Expects the intent to carry extras. resourceID, orderid and ordernumber are read without
        // fallbacks, while tag falls back to null.
        Bundle extras = getIntent().getExtras();
        resourceId = extras.getInt("resourceID");
        orderid = extras.getInt("orderid");
        ordernum = extras.getString("ordernumber");
        tagIndex = extras.getString("tag", null);
    }

    @Override
    public void initData() {
        // The order request started in setTitleInfo is asynchronous. detaname, detaimg and groupid
        // keep their field defaults until httpcallback succeeds.
        setTitleInfo();
        setReady();
        setEdit();
    }

    /**
     * 设置输入框
     */

    private void setEdit() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AutoLog.e("edit_changer", s.toString() + " " + start + " " + before + " " + count);
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    // Setting the truncated text fires this listener again with exactly 100
                    // characters. That call passes the length check and only refreshes the
                    // counter, so the truncation does not recurse.
                    if (content.length() > 100) {
                        ViewInject.toast("字数超过限制~");
                        content = content.substring(0, 100);
                        editText.setText(content);
                        editText.setSelection(content.length());
                    }
                }
                // Remaining count is read after any truncation. Pasting 103 characters cuts
                // them to 100 and shows 0, 37 characters shows 63, and no text shows 100.
                tv_number.setText(String.valueOf(100 - editText.getText().toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void setTitleInfo() {
        mTvLeftTitleText.setText("评价晒单");
        mIvLeftBack.setVisibility(View.VISIBLE);
        mTvLeftTitleText.setVisibility(View.VISIBLE);
        editText.clearFocus();
        // The response is handled by httpcallback, which fills in the item fields used on submit.
        KJHttpUtil.getOrderInfo(context, ordernum, httpcallback);
    }

    private void setReady() {
        // Photos are laid out four per row, with EvaluationItemOrition decorating the spacing
        // between cells.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(manager);
        EvaluationItemOrition itemOrition = new EvaluationItemOrition(28);
        recyclerView.addItemDecoration(itemOrition);
        datas = new ArrayList<>();
        // Starting the list with the placeholder gives the grid an add tile before any photo is
        // chosen.
        datas.add(TAG);
        Collections.reverse(datas);
        // Hint one is shown while no photo has been added; loadAdpater swaps to hint two once
        // photos arrive.
        tvone.setVisibility(View.VISIBLE);
        tvtwo.setVisibility(View.GONE);
        adapter = new EvaluationAdapter(context, datas);
        recyclerView.setAdapter(adapter);
        adapter.setmOnItemClickListener(new EvaluationAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                // The placeholder opens the chooser only while datas has fewer than 10 entries.
                // Any other tile opens the photo viewer at that tile's adapter position.
                if (data.equals(TAG)) {
                    if (datas.size() < 10) {
                        startGetHeadImage();
                    } else {
                        ViewInject.toast("图片选择已经达到上限");
                    }
                } else {
                    int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                    showImgInfo(childAdapterPosition);
                }
            }
        });
    }

    /**
     * 查看图片
     *
     * @param i
     */
    private void showImgInfo(int i) {
        // Opens the viewer at position i over imagePaths. Deleting from the viewer routes back
        // through deleteImage, so the list and the grid stay in step.
        BrowsePhotoDialog browsePhotoDialog = new BrowsePhotoDialog(context, R.style.LogDialog, i, imagePaths, 1);
        browsePhotoDialog.setDeleteListener(new BrowsePhotoDialog.DeleteListener() {
            @Override
            public void deletePos(int j) {
                deleteImage(j);
            }
        });
        browsePhotoDialog.show();

    }

    /**
     * 删除图片
     */
    private void deleteImage(int currentItem) {
        // Removes by index, then hands the whole list to the adapter to redraw. imagePaths stays
        // non-null even when its last photo is removed.
        imagePaths.remove(currentItem);
        adapter.addData(imagePaths);
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imgheart_one:
                heartSelect(1);
                break;
            case R.id.imgheart_two:
                heartSelect(2);
                break;
            case R.id.imgheart_three:
                heartSelect(3);
                break;
            case R.id.imgheart_four:
                heartSelect(4);
                break;
            case R.id.imgheart_five:
                heartSelect(5);
                break;
            case R.id.title_left_iv:
                selectfinish();

                break;
            case R.id.bt_release:
                // The button is disabled before any network work so repeated taps cannot send
                // duplicate submissions. Each validation or callback failure branch makes it
                // clickable again.
                if (SystemTool.checkNet(context)) {
                    bt_release.setClickable(false);
                    releasr();
                } else {
                    ViewInject.toast("请检查你的网络连接");
                }

                break;
            default:
                break;

        }
    }

    private void selectfinish() {
        // Leaves immediately only when there is no rating, no photo result was ever received
        // (imagePaths is still null) and the text is empty. Otherwise the user must confirm that
        // the unsaved review will be discarded.
        if (heartposition == 0 && imagePaths == null && TextUtils.isEmpty(editText.getText().toString())) {
            finish();
        } else {
            // Full-screen confirmation: sure finishes the activity and cancel only dismisses the
            // dialog.
            dialog = new Dialog(context, R.style.MyDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_address, null);
            TextView tv_contect = (TextView) view.findViewById(R.id.tv_contect);
            TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
            TextView tv_cancel =(TextView) view.findViewById(R.id.tv_cancel);
            tv_contect.setText("确定要返回么？\n如返回，已添加的评价\n晒单信息将不会保存");
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;//设置对齐方式
            window.setAttributes(params);
            dialog.setContentView(view, params);
            dialog.show();
        }
    }


    /**
     * Fills hearts one through i and empties the rest. For example, heartSelect(3) lights the
     * first three hearts, empties hearts four and five, and shows "一般". Values outside 1 to 5 only
     * update heartposition.
     */
    private void heartSelect(int i) {
        heartposition = i;
        if (i == 1) {
            tvheart_show.setText("非常差");
            imgheart_one.setImageResource(R.mipmap.evluation_sure);
            imgheart_two.setImageResource(R.mipmap.evluation_false);
            imgheart_three.setImageResource(R.mipmap.evluation_false);
            imgheart_four.setImageResource(R.mipmap.evluation_false);
            imgheart_five.setImageResource(R.mipmap.evluation_false);

        } else if (i == 2) {
            tvheart_show.setText("差");
            imgheart_one.setImageResource(R.mipmap.evluation_sure);
            imgheart_two.setImageResource(R.mipmap.evluation_sure);
            imgheart_three.setImageResource(R.mipmap.evluation_false);
            imgheart_four.setImageResource(R.mipmap.evluation_false);
            imgheart_five.setImageResource(R.mipmap.evluation_false);

        } else if (i == 3) {
            tvheart_show.setText("一般");
            imgheart_one.setImageResource(R.mipmap.evluation_sure);
            imgheart_two.setImageResource(R.mipmap.evluation_sure);
            imgheart_three.setImageResource(R.mipmap.evluation_sure);
            imgheart_four.setImageResource(R.mipmap.evluation_false);
            imgheart_five.setImageResource(R.mipmap.evluation_false);
        } else if (i == 4) {
            tvheart_show.setText("好");
            imgheart_one.setImageResource(R.mipmap.evluation_sure);
            imgheart_two.setImageResource(R.mipmap.evluation_sure);
            imgheart_three.setImageResource(R.mipmap.evluation_sure);
            imgheart_four.setImageResource(R.mipmap.evluation_sure);
            imgheart_five.setImageResource(R.mipmap.evluation_false);
        } else if (i == 5) {
            tvheart_show.setText("非常好");
            imgheart_one.setImageResource(R.mipmap.evluation_sure);
            imgheart_two.setImageResource(R.mipmap.evluation_sure);
            imgheart_three.setImageResource(R.mipmap.evluation_sure);
            imgheart_four.setImageResource(R.mipmap.evluation_sure);
            imgheart_five.setImageResource(R.mipmap.evluation_sure);
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void startGetHeadImage() {
        // Builds the photo source chooser with take-photo, pick-from-album and cancel choices, in
        // a full-screen dialog.
        dialog = new Dialog(context, R.style.MyDialog);
        final View v = LayoutInflater.from(context).inflate(R.layout.item_evaluationimg, null);
        final LinearLayout lin = (LinearLayout) v.findViewById(R.id.lin_main);
        final View view = lin;
        view.animate().translationY(0).setDuration(500);
        Button bt_photo = (Button) v.findViewById(R.id.bt_photo);
        Button bt_img = (Button) v.findViewById(R.id.bt_imgs);
        Button bt_finish = (Button) v.findViewById(R.id.bt_finish);
        TextView tv = (TextView) v.findViewById(R.id.evaluationimgsele_textnum);
        // Remaining slots are 10 minus the entries in datas. With only the placeholder present
        // (size 1), it reads "您还可以选择9张".
        tv.setText("您还可以选择" + (10 - datas.size()) + "张");
        //拍照
        bt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser is dismissed before launching the camera or album, so it is not left
                // showing when the result returns.
                dialog.dismiss();
                openCamera();
            }
        });
        //从相册中选取
        bt_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openPhoto();
            }
        });
        //取消
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Cancel slides the panel down by its own height plus 500 px over 500 ms. The
                // dialog is dismissed only when the animation ends, so the slide is visible.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", lin.getHeight() + 500);
                animator.setDuration(500);

                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setContentView(v, params);
        dialog.show();
    }


    /**
     * Without camera permission it only asks for it and returns without starting the camera.
     * Taking a photo needs another tap after permission is granted.
     */
    public void openCamera() {
        // Check for the camera permission
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(
                            this,
                            new String[]{android.Manifest.permission.CAMERA},
                            1);
            return;
        }

        try {
            // Created lazily and then kept, because onActivityResult reads the photo path this
            // same instance wrote.
            if (captureManager == null) {
                captureManager = new ImageCaptureManager(this);
            }
            // dispatchTakePictureIntent can throw IOException; that case is reported with the
            // no-camera message instead of launching.
            Intent intent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, 1);

        } catch (IOException e) {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 打开相册
     */
    public void openPhoto() {
        // Multi-select up to 9 photos, with a camera tile in the picker. Passing imagePaths
        // pre-selects earlier choices. The result comes back under REQUEST_CAMERA_CODE.
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        intent.setMaxTotal(9); // 最多选择照片数量
        intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or picker leaves imagePaths as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A camera capture adds its single file to the gallery and is appended to the
                // existing photos (mode 2).
                case 1:
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(captureManager.getCurrentPhotoPath());
                        loadAdpater(paths, 2);
                    }
                    break;
                // An album result replaces the whole list (mode 1), since the picker was seeded
                // with the current selection.
                case REQUEST_CAMERA_CODE:
                    loadAdpater(data.getStringArrayListExtra("select_result"), 1);
                    break;
                case REQUEST_PREVIEW_CODE:
                    loadAdpater(data.getStringArrayListExtra("preview_result"), 3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Modes 1 and 3 replace imagePaths with paths, and mode 2 appends. Example: two album photos
     * plus a camera shot give three; a later album result of four paths leaves exactly those four.
     */
    private void loadAdpater(ArrayList<String> paths, int index) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        if (index == 1 || index == 3)

        {
            imagePaths.clear();
            imagePaths.addAll(paths);
        } else if (index == 2) {
            imagePaths.addAll(paths);
        }
        // Once any result is loaded, the hints switch, even if the list later ends up empty.
        tvone.setVisibility(View.GONE);
        tvtwo.setVisibility(View.VISIBLE);
        adapter.addData(imagePaths);
    }


    HttpCallBack httpcallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // Only code 0 is handled. The first entry of the detail list supplies the header image
            // (with R.mipmap.head on load error), the name, the image URL and the group id.
            if (JSON.parseObject(t).getInteger("code") == 0) {
                String result = JSON.parseObject(t).getString("result");
                OrderInfoBean orderInfoBean = JSON.parseObject(result, OrderInfoBean.class);
                Glide.with(EvaluationActivity.this).load(orderInfoBean.getDetailList().get(0).getImg()).error(R.mipmap.head).into(img_head);
                detaname = orderInfoBean.getDetailList().get(0).getName();
                detaimg = orderInfoBean.getDetailList().get(0).getImg();
                groupid=orderInfoBean.getDetailList().get(0).getGroupId();
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };
    HttpCallBack senwordCallback = new HttpCallBack() {
        @Override
        public void onPreStart() {
            // Shown when the sensitive-word request starts. It cannot be cancelled and stays up
            // through the uploads and the evaluation post, until a result callback or a failure
            // branch dismisses it.
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setCancelable(false);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_evaluation, null);
            LinearLayout lin_ing= (LinearLayout) view.findViewById(R.id.lin_ing);
            LinearLayout lin_fail= (LinearLayout)view.findViewById(R.id.lin_fail);
            lin_ing.setVisibility(View.VISIBLE);
            lin_fail.setVisibility(View.GONE);
            Animation animation= AnimationUtils.loadAnimation(context, R.anim.roateanima);
            // The linear interpolator makes the loading icon spin at a constant speed.
            LinearInterpolator lin=new LinearInterpolator();
            animation.setInterpolator(lin);
            ImageView img=(ImageView)view.findViewById(R.id.dialogeva_img);
            img.startAnimation(animation);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;//设置对齐方式
            window.setAttributes(params);
            dialog.setContentView(view, params);
            dialog.show();
        }

        @Override
        public void onSuccess(String t) {
            AutoLog.e("运行到此处", "1");
            // Code 0 means the text passed the check; any other code is treated as containing
            // sensitive words.
            int code = JSON.parseObject(t).getInteger("code");
            if (code == 0) {
                senwordindex = 1;
                givegold = JSON.parseObject(t).getString("result");
                // User name, avatar and phone are read from the logged-in user held by AppLication
                // and sent with the evaluation.
                usename = AppLication.userInfoBean.getNickname();
                useheard = AppLication.userInfoBean.getIconImg();
                usephone = AppLication.userInfoBean.getMobile();
                // With photos, the upload chain starts at index 0 with imgdata cleared, so a retry
                // after a failed run starts from scratch. Without photos, the evaluation is posted
                // at once with a null image list.
                if (imagePaths != null && imagePaths.size() > 0) {
                    imgindex = 0;
                    imgdata = null;
                    File file = new File(imagePaths.get(imgindex));
                    compressbitmap(file);
                } else {
                    AutoLog.d("数组",""+groupid);
                    KJHttpUtil.httpEvaluation(context, resourceId, detaname, detaimg, orderid, ordernum, usename, useheard, usephone, heartposition, contect, givegold, senwordindex,groupid, null, evaluationhttpcallback);
                }
            } else {
                // Rejected text closes the spinner and re-enables the button so the user can edit
                // and resubmit.
                senwordindex = 0;
                dialog.dismiss();
                ViewInject.toast("你的评论里包含敏感词汇，请改正");
                bt_release.setClickable(true);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            dialog.dismiss();
            AutoLog.e("运行到此处", "1fail");
            bt_release.setClickable(true);
        }
    };

    private void releasr() {
        // The text captured here is what is later submitted, so edits made while the chain runs
        // are not sent.
        contect = editText.getText().toString();
        // The rating is checked before the text. Only a non-empty text reaches the sensitive-word
        // request, and both early exits re-enable the button.
        if (heartposition == 0) {
            ViewInject.toast("请选择满意度");
            bt_release.setClickable(true);
        } else if (TextUtils.isEmpty(contect)) {
            dialogshow();
            bt_release.setClickable(true);

        } else {
            KJHttpUtil.httpSensitiveWords(context, contect, senwordCallback);

        }

    }


    HttpCallBack evaluationhttpcallback = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            // The spinner is dismissed first, whatever the response code.
            dialog.dismiss();
            AutoLog.e("数据返回", t);
            int code = JSON.parseObject(t).getInteger("code");
            // On code 0, the new evaluation id and the gold amount are read from the result and
            // passed to the success screen, and this activity finishes. Any other code only
            // re-enables the button.
            if (code == 0) {
                String result = JSON.parseObject(t).getString("result");
                String evalId = JSON.parseObject(result).getString("id");
                int glod = JSON.parseObject(result).getInteger("giveGold");

                Intent it = new Intent(context, EvaluaSuccessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("evalid", evalId);
                bundle.putString("ordernumber", ordernum);
                bundle.putInt("glod", glod);
                if (!TextUtils.isEmpty(tagIndex)) {
                    bundle.putString("tag", tagIndex);
                }
                it.putExtras(bundle);
                startActivity(it);
                finish();
            } else {
                bt_release.setClickable(true);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (dialog!=null)
            {dialog.dismiss();
            }

            // Replaces the spinner with the failure panel of the same layout. The failure panel
            // closes itself after 1500 ms through a Handler on the main thread.
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setCancelable(false);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_evaluation, null);
            LinearLayout lin_ing= (LinearLayout) view.findViewById(R.id.lin_ing);
            LinearLayout lin_fail= (LinearLayout)view.findViewById(R.id.lin_fail);
            lin_ing.setVisibility(View.GONE);
            lin_fail.setVisibility(View.VISIBLE);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;//设置对齐方式
            window.setAttributes(params);
            dialog.setContentView(view, params);
            dialog.show();
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            },1500);
            bt_release.setClickable(true);
        }
    };

    private void dialogshow() {
        // Single-button notice for empty text: the cancel button and its divider are hidden, and
        // sure only dismisses.
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_address, null);
        TextView tv_contect = (TextView) view.findViewById(R.id.tv_contect);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tv_cancel =(TextView) view.findViewById(R.id.tv_cancel);
        View viewlin=view.findViewById(R.id.view_lin);
        tv_contect.setText("评论字数不能少于1个字");
        tv_cancel.setVisibility(View.GONE);
        viewlin.setVisibility(View.GONE);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;//设置对齐方式
        window.setAttributes(params);
        dialog.setContentView(view, params);
        dialog.show();
    }


    HttpCallBack filecall = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            if (t != null) {
                AutoLog.e("运行到此处", "3");
                // The response's videoUrl is a relative path prefixed with HTTP_HOST_FILE. Two
                // uploads returning a.jpg and b.jpg give
                // HTTP_HOST_FILE+"a.jpg,"+HTTP_HOST_FILE+"b.jpg".
                String s = JSON.parseObject(t).getString("videoUrl");
                imagepath = com.brirara.shopper.configer.Configer.HTTP_HOST_FILE + s;
                if (TextUtils.isEmpty(imgdata)) {
                    imgdata = imagepath;
                } else {
                    imgdata = imgdata + "," + imagepath;
                }

                // Each success advances imgindex. While it is below imagePaths.size(), the next
                // file is compressed and uploaded; after the last one, the evaluation is posted
                // with imgdata. With three photos, indexes 0, 1 and 2 upload, then the post
                // follows.
                imgindex++;
                if (imgindex < imagePaths.size()) {
                    File file = new File(datas.get(imgindex));
                    compressbitmap(file);
                } else {
                    KJHttpUtil.httpEvaluation(context, resourceId, detaname, detaimg, orderid, ordernum, usename, useheard, usephone, heartposition, contect, givegold, senwordindex,groupid, imgdata, evaluationhttpcallback);

                }


            } else {
                // A null response aborts the chain: the dialogs close, a toast asks the user to
                // retry, and the button is re-enabled.
                dialog.dismiss();
                stopProgressDialog();
                AutoLog.e("运行到此处", "3fail");
                ViewInject.toast("选择失败，请检查你的网络，重新选择");
                bt_release.setClickable(true);

            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A network failure during an upload ends the chain the same way.
            stopProgressDialog();
            ViewInject.toast("网络访问失败，请检查网络后重新选择");
            dialog.dismiss();
            bt_release.setClickable(true);
        }
    };
    //压缩
    private void compressbitmap(File file) {
        // Compression runs asynchronously. A non-null compressed file is uploaded with filecall,
        // which continues the chain; a null file or an error stops it and closes the spinner. The
        // catch covers exceptions thrown while setting up or launching the compression.
        try {
            Luban.with(context).load(file).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    if (file == null) {
                        ViewInject.toast(context, "上传出错");
                        bt_release.setClickable(true);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else {
                        KJHttpUtil.httpFilesend(context, file, filecall);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ViewInject.toast(context, "上传出错");
                    bt_release.setClickable(true);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }).launch();
        } catch (Exception e) {
            ViewInject.toast(context, "上传出错");
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses Glide requests on the application context and dismisses whichever dialog the
        // shared field last held, so its window is not left attached after the activity is gone.
        Glide.with(getApplicationContext()).pauseRequests();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            selectfinish();
            // 返回键由 selectfinish 处理，避免系统直接关闭页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
