package com.brirara.shopper.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 给大图 ImageView 加点击回调：单击图片时回调 onPhotoTap，x、y 为点击点在控件内的相对位置(0~1)
 */
public class PhotoViewAttacher {

    private OnPhotoTapListener onPhotoTapListener;
    private float lastX, lastY;

    public PhotoViewAttacher(ImageView imageView) {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoTapListener != null) {
                    float x = v.getWidth() > 0 ? lastX / v.getWidth() : 0;
                    float y = v.getHeight() > 0 ? lastY / v.getHeight() : 0;
                    onPhotoTapListener.onPhotoTap(v, x, y);
                }
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    /**
     * 图片单击回调
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
