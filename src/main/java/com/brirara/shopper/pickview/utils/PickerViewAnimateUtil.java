/*
 * Maps a gravity to the picker's slide animation resource.
 */
package com.brirara.shopper.pickview.utils;

import android.view.Gravity;

import com.brirara.shopper.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * Only Gravity.BOTTOM has animations, slide in or slide out depending on isInAnimation. Any
     * other gravity returns -1.
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        int resId = INVALID;
        if (gravity == Gravity.BOTTOM) {
            resId = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return resId;
    }

}
