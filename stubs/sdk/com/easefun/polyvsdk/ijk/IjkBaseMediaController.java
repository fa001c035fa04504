// Stand-in for the Polyv video SDK: the base of the app's PolyvMediaController, a FrameLayout
// that holds the controls; IjkVideoView.setMediaController hands it the player as a
// MediaPlayerControl.
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class IjkBaseMediaController extends FrameLayout {

    public interface MediaPlayerControl {
        void start();

        void pause();

        void pause(boolean fromUser);

        int getDuration();

        int getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();
    }

    public IjkBaseMediaController(Context context) {
        super(context);
    }

    public IjkBaseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract View makeControllerView();

    protected abstract void initControllerView(View v);

    public abstract void show();

    public abstract void show(int timeout);

    public abstract void hide();

    public abstract boolean isShowing();

    public abstract void setMediaPlayer(MediaPlayerControl player);

    public abstract void setAnchorView(View view);

    public abstract void setViewBitRate(String currentBitRate, int currentBitRateInteger);
}
