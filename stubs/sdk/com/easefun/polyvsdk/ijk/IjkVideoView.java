// Stand-in for the Polyv video SDK's IjkVideoView (Polyv's cloud and the native ijkplayer are
// not rebuilt): a SurfaceView usable from layouts that accepts the app's calls and plays
// nothing. setVid shows the buffering indicator and, on the main thread's next turn, reports
// the video prepared (indicator hidden, controller enabled, OnPreparedListener told, with no
// IMediaPlayer). start/pause keep the playing state and tell the OnPlayPauseListener; seekTo
// keeps the position; the duration is 0. A touch shows or hides the media controller once
// prepared.
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;

public class IjkVideoView extends SurfaceView implements IjkBaseMediaController.MediaPlayerControl {

    public interface OnPlayPauseListener {
        void onPlay();

        void onPause();

        void onCompletion();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean prepared;
    private boolean playing;
    private int position;
    private IjkBaseMediaController mediaController;
    private ProgressBar bufferingIndicator;
    private OnPreparedListener onPreparedListener;
    private OnPlayPauseListener onPlayPauseListener;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            prepared = true;
            if (bufferingIndicator != null) {
                bufferingIndicator.setVisibility(View.GONE);
            }
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(null);
            }
        }
    };

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVid(String vid, boolean isLocal) {
        prepared = false;
        position = 0;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.VISIBLE);
        }
        handler.removeCallbacks(prepare);
        handler.post(prepare);
    }

    public void setMediaController(IjkBaseMediaController controller) {
        mediaController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
        controller.setEnabled(prepared);
    }

    public void setMediaBufferingIndicator(ProgressBar indicator) {
        bufferingIndicator = indicator;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnPlayPauseListener(OnPlayPauseListener listener) {
        onPlayPauseListener = listener;
    }

    public void setAutoContinue(boolean autoContinue) {
    }

    @Override
    public void start() {
        playing = true;
        if (onPlayPauseListener != null) {
            onPlayPauseListener.onPlay();
        }
    }

    @Override
    public void pause() {
        playing = false;
        if (onPlayPauseListener != null) {
            onPlayPauseListener.onPause();
        }
    }

    @Override
    public void pause(boolean fromUser) {
        pause();
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public void seekTo(long pos) {
        position = (int) pos;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    public void destroy() {
        handler.removeCallbacks(prepare);
        playing = false;
        prepared = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && prepared && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return true;
    }
}
