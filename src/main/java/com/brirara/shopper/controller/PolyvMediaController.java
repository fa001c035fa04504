/*
 * Custom playback controller for an IjkVideoView. It inflates its own layout and wires play/pause,
 * a seek bar with time labels, and back and full-screen buttons. A private Handler drives two
 * loops: a progress refresh that reposts itself about once a second while visible and not
 * dragging, and a delayed auto-hide. Widgets are bound only when setAnchorView(view, vid,
 * screenType) runs, so that call must come before the controls work. With screenType 1, the
 * full-screen button builds a second controller and video view on a landscape overlay, and a
 * FinishFullListener carries the exit and the playback position back to the small player.
 */
package com.brirara.shopper.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkBaseMediaController;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.brirara.shopper.R;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 描述: 视频播放控制类
 */

public class PolyvMediaController extends IjkBaseMediaController implements View.OnClickListener {
    public static final int FULLSCREEN_ID = 33797;
    private static final int HIDECONTROLLER = 0;//隐藏控制面板
    private static final int SHOW_PROGRESS = 2;//更新进度条
    private Context mContext;
    private MediaPlayerControl mPlayer;
    private View mRoot;
    private boolean mShowing;
    /**
     * Milliseconds the panel stays visible after show() before the Handler hides it.
     */
    private static final int sDefaultTimeout = 3000;
    private boolean mDragging;
    /**
     * True seeks on every drag step; false seeks only when the finger is lifted, which is how the
     * full-screen controller is configured.
     */
    private boolean mInstantSeeking = true;//快进标记
    private View mAnchor;
    private SeekBar sb_bar;
    private MyHandler mHandler = new MyHandler();
    private ImageButton ib_play;
    private TextView tv_end_time;
    private TextView tv_current_time;
    /**
     * Duration cached by setProgress; the seek listener uses it to turn the 0–1000 bar value into
     * milliseconds, so it stays 0 until the first refresh.
     */
    private long mDuration;
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Stops the periodic refresh so it cannot move the thumb under the finger; setProgress
            // also returns early while this flag is set.
            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Programmatic updates from setProgress arrive with fromuser false and must not
            // trigger a seek.
            if (!fromuser)
                return;
            // Bar values are per-mille of the duration, for example mDuration 120000 ms and
            // progress 250 give 30000 ms, shown as "00:30".
            long newposition = (mDuration * progress) / 1000;
            String time = generateTime(newposition);
            if (mInstantSeeking)
                mPlayer.seekTo(newposition);
            if (tv_current_time != null)
                tv_current_time.setText(time);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (!mInstantSeeking)
                mPlayer.seekTo(mDuration * bar.getProgress() / 1000);
            show(PolyvMediaController.sDefaultTimeout);
            // show() has just queued an immediate refresh; removing it and reposting after 1000 ms
            // delays the redraw by a second, and the flag is cleared first so setProgress will not
            // bail out.
            mHandler.removeMessages(SHOW_PROGRESS);
            mDragging = false;
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    };
    public boolean isFullScreen;//是否全屏播放标记
    private FrameLayout fl_full;
    private View fullScreenView;
    private IjkVideoView full_video_view;
    private String vid;
    private View fullView;
    private FinishFullListener listener;
    /**
     * 1 marks the inline controller whose button opens full screen; the full-screen controller is
     * created with 2, so its button exits instead.
     */
    private int screenType;
    private boolean polyv_view_isFull;//是否用于全屏播放标记

    public PolyvMediaController(Context context) {
        super(context);
        initController(context);
    }

    public PolyvMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.polyv_view);
        // Reads the first attribute of the polyv_view styleable; initControllerView later uses it
        // to decide whether the back button is shown.
        polyv_view_isFull=ta.getBoolean(0,false);//获取自定义属性值
        ta.recycle();
        initController(context);
    }
    private void initController(Context context) {//初始化上下文
        this.mContext = context;
        makeControllerView();
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
    @Override
    protected View makeControllerView() {
        // Attaching to this view makes inflate return the controller itself, so mRoot's visibility
        // is the whole panel's visibility.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.polyv_controller_view, this, true);
        return mRoot;
    }
    @Override
    protected void initControllerView(View v) {
        ImageButton ib_back = (ImageButton) v.findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        //如果是用于全屏播放  则显示退出按钮
        if (polyv_view_isFull) {
            ib_back.setVisibility(VISIBLE);
        } else {
            ib_back.setVisibility(GONE);
        }
        ib_play = (ImageButton) v.findViewById(R.id.ib_play);
        ib_play.setOnClickListener(this);

        tv_current_time = (TextView) v.findViewById(R.id.tv_current_time);
        tv_end_time = (TextView) v.findViewById(R.id.tv_end_time);
        sb_bar = (SeekBar) v.findViewById(R.id.sb_bar);
        sb_bar.setOnSeekBarChangeListener(mSeekListener);
        //不管在哪个位置点击SeekBar,都去不到SeekBar的setOnSeekBarChangeListener回调函数。

            sb_bar.setClickable(false);
            sb_bar.setThumbOffset(1);//SeekBar中间到头的时候的点坐标的x坐标偏移值（解决setProgress(15)时SeekBar的dot坐标与控件坐标的X坐标不一致问题）

        ImageButton ib_full_screen = (ImageButton) v.findViewById(R.id.ib_full_screen);
        ib_full_screen.setOnClickListener(this);

    }
    @Override
    public void show() {
        show(sDefaultTimeout);
    }
    @Override
    public void show(int timeout) {
        // Restarts both loops: it kicks off progress refresh immediately, then cancels any pending
        // hide so the new timeout replaces an earlier one instead of firing early.
        mRoot.setVisibility(View.VISIBLE);
        mShowing = true;
        updatePausePlay();//刷新显示状态
        mHandler.sendEmptyMessage(SHOW_PROGRESS);//发送进度消息
        mHandler.removeMessages(HIDECONTROLLER);
        mHandler.sendEmptyMessageDelayed(HIDECONTROLLER, timeout);
    }
    @Override
    public void hide() {
        // Does nothing until setAnchorView has supplied an anchor.
        if (mAnchor == null || mRoot == null) {
            return;
        }
        if (mShowing) {
            try {
                mHandler.removeMessages(HIDECONTROLLER);
                mRoot.setVisibility(View.GONE);
                mShowing = false;
            } catch (Exception ex) {

            }
        }
    }
    @Override
    public boolean isShowing() {
        return mShowing;
    }
    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayerControl) {
        this.mPlayer = mediaPlayerControl;
    }
    /**
     * Left empty; anchoring and widget binding happen only through the overload that also takes
     * vid and screenType.
     */
    @Override
    public void setAnchorView(View view) {

    }

    public void setAnchorView(View view, String vid, int screenType) {
        this.mAnchor = view;
        this.vid = vid;
        this.screenType = screenType;
        initControllerView(mRoot);

    }
    public void setFullScreenView(View view) {
        fullView = view;
    }
    @Override
    public void setViewBitRate(String currentBitRate, int currentBitRateInteger) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                if (listener != null) {
                    listener.cancleFull();
                }
                break;
            case R.id.ib_play:
                doPauseResume();
                show(sDefaultTimeout);
                break;
            case R.id.ib_full_screen:
                // Any other screenType asks the listener to leave full screen.
                if (screenType == 1) { //点击播放：全屏播放
                    startWindowFullscreen();
                } else if (listener != null) {
                    listener.cancleFull();
                }
                break;
        }
    }


    //根据状态暂停/播放
    private void doPauseResume() {
        // The icon shows the next available action: after pausing it shows play, after starting it
        // shows pause.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            ib_play.setImageResource(R.mipmap.media_play);
        } else {
            mPlayer.start();
            ib_play.setImageResource(R.mipmap.media_pause);
        }
    }


    //设置播放进度条，时间
    private long setProgress() {
        // Returns 0 when there is no player or a drag is in progress; the Handler uses the
        // returned position to time the next tick.
        if (mPlayer == null || mDragging)
            return 0;
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (sb_bar != null) {
            if (duration > 0) {
                // Maps position to the 0–1000 scale, for example 45000 of 180000 ms gives 250; a
                // zero or unknown duration leaves the bar untouched.
                long pos = 1000L * position / duration;
                sb_bar.setProgress((int) pos);
            }
            int percent = mPlayer.getBufferPercentage();
            // Buffer percent 0–100 is multiplied by 10 to match the same 0–1000 scale.
            sb_bar.setSecondaryProgress(percent * 10);
        }
        mDuration = duration;
        if (tv_end_time != null)
            tv_end_time.setText(generateTime(mDuration));
        if (tv_current_time != null)
            tv_current_time.setText(generateTime(position));
        return position;
    }
    //更新播放状态图标
    private void updatePausePlay() {
        if (mRoot == null || ib_play == null)
            return;

        if (mPlayer.isPlaying())
            ib_play.setImageResource(R.mipmap.media_pause);
        else
            ib_play.setImageResource(R.mipmap.media_play);
    }

    /**
     * 转换毫秒数为字符串
     */
    private static String generateTime(long position) {
        // Formats milliseconds as mm:ss, or hh:mm:ss from one hour up, for example 3725000 gives
        // "01:02:05" and 65000 gives "01:05".
        int totalSeconds = (int) (position / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }
    public void setInstantSeeking(boolean seekWhenDragging) {
        mInstantSeeking = seekWhenDragging;
    }
    @Override
    public void setEnabled(boolean enabled) {
        if (ib_play != null)
            ib_play.setEnabled(enabled);
        if (sb_bar != null)
            sb_bar.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public MediaPlayerControl getmPlayer() {
        return mPlayer;
    }
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDECONTROLLER:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    long pos = setProgress();
                    // The loop reposts only while visible and not dragging; once hidden or
                    // dragging it stops until show() or the end of a drag restarts it.
                    if (!mDragging && mShowing) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // Aligns ticks to whole seconds of playback, for example at 4300 ms the
                        // next refresh is 700 ms later.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
            }
        }
    }
    //设置播放完成
    public void setProgressMax() {
        if (sb_bar != null) {
            sb_bar.setProgress(sb_bar.getMax());
        }
        // Both labels show the full duration so the display reads as finished; this needs a player
        // already set.
        mDuration = mPlayer.getDuration();
        if (tv_end_time != null)
            tv_end_time.setText(generateTime(mDuration));
        if (tv_current_time != null)
            tv_current_time.setText(generateTime(mDuration));

    }

    //开始全屏播放
    public void startWindowFullscreen() {
        // The overlay, its video view and its nested controller are built only on the first call
        // and reused on later entries.
        if (fullScreenView == null) {
            fullScreenView = LayoutInflater.from(mContext).inflate(R.layout.full_screen_view, null);
            ProgressBar loading_progress = (ProgressBar) fullScreenView.findViewById(R.id.loading_progress);
            fl_full = (FrameLayout) fullScreenView.findViewById(R.id.fl_full);
            full_video_view = (IjkVideoView) fullScreenView.findViewById(R.id.full_video_view);
            PolyvMediaController polyv_full_screen = (PolyvMediaController) fullScreenView.findViewById(R.id.polyv_full_screen);
            full_video_view.setMediaBufferingIndicator(loading_progress);//设置视频缓存
            full_video_view.setVid(vid, false);
            full_video_view.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    Log.e("player", "大屏播放准备完成");
                    int position = mPlayer.getCurrentPosition();
                    // The full-screen player starts 700 ms before the inline player's position,
                    // clamped at 0, for example 5000 becomes 4300 and 500 becomes 0.
                    if (position > 700) {
                        full_video_view.seekTo(position - 700);
                    } else {
                        full_video_view.seekTo(0);
                    }
                }
            });

            // The nested controller gets screenType 2, so its full-screen and back buttons both
            // route through the listener below to this controller's cancleWindowFullscreen.
            polyv_full_screen.setAnchorView(full_video_view, vid, 2);
            polyv_full_screen.setFullScreenView(fl_full);
            polyv_full_screen.setInstantSeeking(false);
            polyv_full_screen.setFinishFullListener(new FinishFullListener() {
                @Override
                public void currentPos(int position) {
                    mPlayer.seekTo(position);
                }

                @Override
                public void cancleFull() {
                    cancleWindowFullscreen();
                }
            });
            full_video_view.setMediaController(polyv_full_screen); //绑定控制器
        }
        // Only the inline player is paused here; it is not resumed when full screen ends.
        boolean playStatus = mPlayer.isPlaying();
        if (playStatus) {
            mPlayer.pause();//停止正在播放的普通播放器
            ib_play.setImageResource(R.mipmap.media_play);
        }

        //切换为横屏
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Requires the context to be an Activity; the overlay frame goes on top of the activity's
        // content root.
        ViewGroup vp = (ViewGroup) (((Activity) mContext).findViewById(android.R.id.content));
        vp.removeView(fl_full);//移除之前添加的，防止重复添加
        full_video_view.setZOrderMediaOverlay(true);//视频播放在顶层（暂停显示在播放上面）
        vp.addView(fl_full);

        full_video_view.start();//全屏播放器开始启动
        isFullScreen = true;
    }

    //取消全屏播放
    public void cancleWindowFullscreen() {
        // Runs on the small controller, so the full-screen video view is full_video_view.
        full_video_view.pause(true);
        int fullPosition = full_video_view.getCurrentPosition();
        // Carries the full-screen position back so the inline player continues from the same
        // point.
        mPlayer.seekTo(fullPosition);
        if (listener != null) {
            // Also forwards the position to this controller's own listener, if one was set by its
            // owner.
            listener.currentPos(fullPosition);
        }
        //切换为竖屏
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewGroup vp = (ViewGroup) (((Activity) mContext).findViewById(android.R.id.content));
        if (vp != null) {
            vp.removeView(fl_full);
        }
        isFullScreen = false;
    }

    public void setFinishFullListener(FinishFullListener listener) {
        this.listener = listener;
    }
    public interface FinishFullListener {
        void currentPos(int position);

        void cancleFull();
    }
}
