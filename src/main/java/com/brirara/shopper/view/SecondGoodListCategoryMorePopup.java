/*
 * Full-screen popup showing a grid of category names. Item clicks go to the caller's listener, and
 * a tap on the surrounding area dismisses it. The popup is opened below a parent view. When it
 * closes, a parent that is an ImageView gets the image resource passed in at show time, so the
 * caller can swap the parent's icon while the popup is open. The parent and image are stored only
 * in showPopupWindow, so onDismiss does nothing until that has run.
 */
package com.brirara.shopper.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brirara.shopper.R;
import com.brirara.shopper.adapter.SecondGoodListContentAdapter;

import java.util.List;

public class SecondGoodListCategoryMorePopup extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Set in showPopupWindow and read in onDismiss to restore the icon.
     */
    private View parentView;//记录父容器
    private int imgRes;//父容器的背景图

    public SecondGoodListCategoryMorePopup(Activity context, List<String> childList, AdapterView.OnItemClickListener onItemClick) {
        // 设置视图
        View conentView = loadView(context, childList, onItemClick);
        // 设置PopupWindow的属性
        initConfiger(conentView);
    }

    /**
     * 初始化 popup 样式
     */
    private void initConfiger(View conentView) {
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable together with outside-touchable lets touches outside the content and the back
        // key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A transparent background is set because, on older platform versions, outside touches
        // only dismiss a popup that has a background drawable.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setOnDismissListener(this);
    }

    private View loadView(Activity context, List<String> data, AdapterView.OnItemClickListener onItemClick) {
        // 加载自定义视图
        View view = LayoutInflater.from(context).inflate(R.layout.goldengoodindex_grid, null);
        // 获取需要操作的控件
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setBackgroundResource(R.drawable.gold_shop_boder);
        gridView.setOnItemClickListener(onItemClick);
        // 为视图添加数据
        gridView.setAdapter(new SecondGoodListContentAdapter(context, data));

        // The root view covers the area around the grid, so a click there closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * 显示 popupWindow
     */
    public void showPopupWindow(View parent, int imgRes) {
        this.parentView =parent;
        this.imgRes = imgRes;
        // On API 24 the popup is placed by window coordinates just below the parent. For example,
        // a parent at y 200 with height 48 gives y 248. This branch shows the popup without the
        // toggle used on other versions.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N){//7.0
            int[] location = new int[2];
            parentView.getLocationInWindow(location);
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, location[1]+parentView.getHeight()+0);
        }else {//其他版本
            // On other versions a second call while the popup is showing closes it, making the
            // call a toggle.
            if (!this.isShowing()) {
                // 以下拉方式显示popupwindow
                this.showAsDropDown(parent);
            } else {
                this.dismiss();
            }
        }
    }

    @Override
    public void onDismiss() {
        // Only an ImageView parent gets the stored image back. For any other parent the dismiss
        // has no further effect.
        if (parentView instanceof ImageView ){
            ImageView imageView = (ImageView) parentView;
            imageView.setImageResource(imgRes);
            dismiss();
        }
    }

}
