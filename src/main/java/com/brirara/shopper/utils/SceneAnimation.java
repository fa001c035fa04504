package com.brirara.shopper.utils;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 逐帧动画：依次显示 frameRess 中的图片，每帧停留 durations 中对应的毫秒数，播完回调 AnimcloseClick
 */
public class SceneAnimation {

    private ImageView imageView;
    private int[] frameRess;
    private int[] durations;
    private AnimcloseClick animCloseClick;

    public SceneAnimation(Activity activity, ImageView imageView, int[] frameRess, int[] durations) {
        this.imageView = imageView;
        this.frameRess = frameRess;
        this.durations = durations;
        play(0);
    }

    private void play(final int index) {
        imageView.setImageResource(frameRess[index]);
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index + 1 < frameRess.length) {
                    play(index + 1);
                } else if (animCloseClick != null) {
                    animCloseClick.Animclose();
                }
            }
        }, durations[index % durations.length]);
    }

    public void setAnimCloseClick(AnimcloseClick animCloseClick) {
        this.animCloseClick = animCloseClick;
    }

    /**
     * 动画播放结束
     */
    public interface AnimcloseClick {
        void Animclose();
    }
}
