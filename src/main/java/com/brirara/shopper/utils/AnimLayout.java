package com.brirara.shopper.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 金币飞出的小动画
 */
public class AnimLayout {

    /**
     * 在 animLayout 上从 startLocation 处向上抛出 view，结束后隐藏
     *
     * @param animMaskLayout 动画所在的层，传入的值不用，改用 animLayout
     * @param animLayout     盖在页面上的透明层
     */
    public static void setAnim(final ImageView view, int[] startLocation, ViewGroup animMaskLayout, ViewGroup animLayout) {
        animMaskLayout = animLayout;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = startLocation[0];
        lp.topMargin = startLocation[1];
        view.setLayoutParams(lp);
        animMaskLayout.addView(view);

        AnimationSet set = new AnimationSet(false);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -startLocation[1]));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(800);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(set);
    }
}
