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
import com.brirara.shopper.adapter.GoldenPopuAdapter;

import java.util.List;

/**
 * A full-screen popup holding a grid of text items. It is shown below an anchor view and closes
 * when the area outside the grid is tapped. Item clicks go to the listener passed in. When the
 * popup closes, onDismiss puts back the image saved by showPopupWindow if the anchor is an
 * ImageView. showPopupWindow must be called before any dismissal for that image reset to have a
 * value.
 */
public class TabMorePopup extends PopupWindow implements PopupWindow.OnDismissListener {

    private View parentView;
    private int imgRes;

    public TabMorePopup(Activity act, List<String> list,
                        AdapterView.OnItemClickListener onItemClick) {
        View conentView = loadView(act, list, onItemClick);
        initConfiger(conentView);
    }

    /**
     * 初始化配置
     */
    private void initConfiger(View conentView) {
        setContentView(conentView);
        // Width and height match the parent, so the transparent root covers the screen and catches
        // taps outside the grid.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A transparent background drawable is set so the popup can be dismissed by outside
        // touches and the back key.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setOnDismissListener(this);
    }

    private View loadView(Activity act, List<String> list, AdapterView.OnItemClickListener onItemClick) {
        View view = LayoutInflater.from(act).inflate(R.layout.goldengoodindex_grid, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setBackgroundResource(R.drawable.gold_shop_boder);
        gridView.setOnItemClickListener(onItemClick);
        gridView.setAdapter(new GoldenPopuAdapter(act, list));
        // Taps on the root that miss the grid land here and close the popup.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }

        });
        return view;
    }

    /**
     * 显示PopupWindow
     */
    public void showPopupWindow(View pv, int imgResId) {
        this.parentView = pv;
        this.imgRes = imgResId;
        // On API 24 the popup is placed by hand just below the anchor, using its window
        // coordinates plus its height, and it is always shown. On other versions each call
        // toggles: it shows as a dropdown, or dismisses if already open.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            parentView.getLocationInWindow(location);
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0,
                    location[1] + parentView.getHeight() + 0);
        } else {
            if (!isShowing()) {
                showAsDropDown(pv);
            } else {
                dismiss();
            }
        }
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal; only an ImageView anchor has its image set back to the resource
        // saved by showPopupWindow.
        if (parentView instanceof ImageView) {
            ImageView imageView = (ImageView) parentView;
            imageView.setImageResource(imgRes);
        }
    }

}
