/*
 * Builds the header of the classroom evaluation screen: class name, main points and message
 * fields, a quick-phrase link and a photo grid. Each field's trimmed text is mirrored into a
 * public string, or null when blank. checkVal enables the footer's publish button only when all
 * three are set, so the activity's footView must exist before any text changes. The photo grid
 * works on the activity's datas list and treats its last entry as the add cell. A tap opens a
 * viewer, the camera or a multi-select picker; each first removes that cell and uses request code
 * 103, 101 or 102.
 */
package com.brirara.shopper.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ClassroomEvaluationActivity;
import com.brirara.shopper.activity.ShowBigPicActivity;
import com.brirara.shopper.activity.TooSayActivity;
import com.brirara.shopper.application.AppLication;

import java.io.IOException;

import lib.auto.utils.AutoIntent;
import lib.auto.view.layout.SelectLayout;
import lib.auto.view.popup.AutoPopupWindow;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * 功能：头部布局
 */
public class ClassEvalHeadView implements View.OnClickListener
{
    public EditText classNameEt;
    public EditText classMainEt;
    public EditText classMessageEt;
    public TextView tooSayTv;
    public NoScrollGridView gvSelectPhotos;
    public LinearLayout evaluationLl;
    public TextView promptTv;

    /**
     * Trimmed text of each field, or null when blank; read by the footer when building the publish
     * data.
     */
    public String classNameEtVal;
    public String classMainEtVal;
    public String classMessageEtVal;
    private ClassroomEvaluationActivity act;
    /**
     * Holds the camera-or-album popup so its listener can dismiss it.
     */
    private AutoPopupWindow autoPopupWindow;

    public ClassEvalHeadView(ClassroomEvaluationActivity act)
    {
        this.act = act;
    }

    /**
     * 功能：创建头部布局
     *
     * @return
     */
    public View creatHeadView()
    {
        // Inflated from the application context with no parent; the caller attaches the view.
        View headView = ((LayoutInflater) AppLication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.head_class_room_eval, null);
        headFindViewById(headView);
        initData();
        return headView;
    }

    private void headFindViewById(View headView)
    {
        classNameEt = (EditText) headView.findViewById(R.id.class_name_et);
        classMainEt = (EditText) headView.findViewById(R.id.class_main_et);
        classMessageEt = (EditText) headView.findViewById(R.id.class_message_et);
        tooSayTv = (TextView) headView.findViewById(R.id.too_say_tv);
        tooSayTv.setOnClickListener(this);
        gvSelectPhotos = (NoScrollGridView) headView.findViewById(R.id.gv_select_photos);
        promptTv = (TextView) headView.findViewById(R.id.camera_prompt_tv);
        evaluationLl = (LinearLayout) headView.findViewById(R.id.evaluation_ll);
    }

    /**
     * 功能：初始化监听和数据
     */
    private void initData()
    {
        classNameEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Whitespace-only input counts as empty, so "  " stores null and keeps publish
                // disabled.
                String val = s.toString().trim();
                if (val.length() < 1) {
                    classNameEtVal = null;
                } else {
                    classNameEtVal = val;
                }
                checkVal();
            }
        });
        classMainEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String val = s.toString().trim();
                if (val.length() < 1)
                {
                    classMainEtVal = null;
                }
                else
                {
                    classMainEtVal = val;
                }
                checkVal();
            }
        });
        classMessageEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String val = s.toString().trim();
                if (val.length() < 1)
                {
                    classMessageEtVal = null;
                }
                else
                {
                    classMessageEtVal = val;
                }
                checkVal();
            }
        });

        gvSelectPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Example: datas [p1, p2, add] has size 3; taps on 0 or 1 open the viewer, and a
                // tap on 2 adds photos.
                if (position != act.datas.size() - 1)
                {
                    Intent intent = new Intent(act, ShowBigPicActivity.class);
                    // The last cell is dropped so the viewer receives only real paths; position
                    // still matches because that cell is last.
                    act.datas.remove(act.datas.size() - 1);
                    intent.putStringArrayListExtra("photo_list", act.datas);
                    intent.putExtra("position", position);
                    intent.putExtra("rightType", 2);
                    intent.putExtra("isShowReward", false);
                    act.startActivityForResult(intent, 103);
                }
                else
                {
                    // Adding is allowed while the size is below 10, i.e. up to 8 photos plus the
                    // add cell; with 9 photos the size is 10 and a toast is shown.
                    if (act.datas.size() < 10)
                    {
                        cameraOrPics();
                    }
                    else
                    {
                        ViewInject.toast("最多9张哦!");
                    }
                }
            }
        });
    }

    /**
     * 功能：检测提交按钮点亮
     */
    public void checkVal()
    {
        // All three fields are required; clearing any one disables the button again.
        if (classMainEtVal != null && classNameEtVal != null && classMessageEtVal != null)
        {
            act.footView.publishTv.setEnabled(true);
            act.footView.publishTv.setBackgroundResource(R.drawable.full_blue_round5);
        }
        else
        {
            act.footView.publishTv.setEnabled(false);
            act.footView.publishTv.setBackgroundResource(R.drawable.full_dfdfdf_round5);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.too_say_tv:
                // Opens the quick-phrase screen with request code 100.
                AutoIntent.backIntent(act, TooSayActivity.class, null, 100);
                break;
        }
    }

    /**
     * 功能：弹出拍照选择图片添加窗口
     */
    public void cameraOrPics()
    {
        View view = SelectLayout.cameraOralbumView(act, OnClick);
        autoPopupWindow = new AutoPopupWindow(act, view, R.style.popup_anim_style, act.titLayout.popBg);// 窗口背景
        autoPopupWindow.showAtLocation(act.titLayout.MiddleTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The dim background layer fades in alongside the popup.
        Animation inAnim = AnimationUtils.loadAnimation(act, R.anim.popshow_bg_anim);
        act.titLayout.popBg.setVisibility(View.VISIBLE);
        act.titLayout.popBg.setAnimation(inAnim);
    }

    View.OnClickListener OnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The popup is dismissed before either action starts.
            autoPopupWindow.dismiss();
            switch (v.getId())
            {
                case R.id.get_pic_tv:
                    openCamera();
                    break;
                case R.id.from_pic_tv:
                    openPhoto();
                    break;
            }
        }
    };

    /**
     * 功能：打开照相机
     */
    public void openCamera()
    {
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            // The permission request does not block. The capture intent is not dispatched
            // until the permission has been granted.
            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        try
        {
            // The capture manager lives on the activity, is created once and is reused across
            // captures.
            if (act.captureManager == null)
            {
                act.captureManager = new ImageCaptureManager(act);
            }
            Intent intent = act.captureManager.dispatchTakePictureIntent();
            // The add-picture cell is removed before capture. This happens after the IOException
            // can be thrown.
            act.datas.remove(act.datas.size() - 1);
            // Request code 101 marks a camera capture.
            act.startActivityForResult(intent, 101);
        }
        catch (IOException e)
        {
            Toast.makeText(act, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 功能：在手机相册中选择照片
     */
    public void openPhoto()
    {
        // The add cell is removed so only real photo paths are preselected.
        act.datas.remove(act.datas.size() - 1);
        PhotoPickerIntent intent = new PhotoPickerIntent(act);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        // The cap of 9 matches the grid's limit in the add-cell check.
        intent.setMaxTotal(9); // 最多选择照片数量
        intent.setSelectedPaths(act.datas); // 已选中的照片地址， 用于回显选中状态
        act.startActivityForResult(intent, 102);
    }
}
