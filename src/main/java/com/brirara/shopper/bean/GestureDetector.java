/*
 * Contract for feeding MotionEvents to a detector and reporting scaling.
 */
package com.brirara.shopper.bean;

import android.view.MotionEvent;

public interface GestureDetector {

    void setOnGestureListener(OnGestureListener listener);

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();
}
